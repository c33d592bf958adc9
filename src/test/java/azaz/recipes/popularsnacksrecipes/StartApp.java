/*
 * Runs under Robolectric's native graphics mode, so that drawing the decor view produces real
 * pixels in the saved files. The test waits for the three category rows and the two suggested
 * apps, since both can appear after startApp returns. The screenshot helper only captures once
 * every row's icon holds a PicassoDrawable and the main looper has been run a further second.
 */
package azaz.recipes.popularsnacksrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import azaz.recipes.popularsnacksrecipes.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: brings the stand-ins up, launches SplashActivity as the launcher would, follows
 * it into MainActivity, prints what it reached and writes target/main-screen.png and
 * target/drawer.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startsOnTheCategoriesFromTheAssets() throws Exception {
        MainActivity main = startApp();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Rows can appear after startApp returns, so the count is polled.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("Dips & Spreads", "Crunchy Bites", "Sweet Snacks"), names(grid));
        System.out.println("Reached " + main.getClass().getSimpleName() + " titled \"" + main.getTitle()
                + "\" with the categories " + names(grid));
        screenshot(main, grid, "target/main-screen.png");

        toggleDrawer(main);
        RecyclerView suggestedApps = main.findViewById(R.id.suggested_apps_list);
        waitFor(() -> suggestedApps.getChildCount() == 2);
        System.out.println("The drawer suggests " + names(suggestedApps));
        screenshot(main, suggestedApps, "target/drawer.png");
    }

    /** Taken once the list's images have come from the stand-in server and faded in. */
    private static void screenshot(MainActivity activity, RecyclerView list, String file) throws Exception {
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView icon = list.getChildAt(i).findViewById(R.id.iconimage);
                // The check is by simple class name. Until Picasso has set its drawable on every
                // row, the wait goes on.
                if (!icon.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                    return false;
                }
            }
            return true;
        });
        // Runs the main looper clock on by one second so the fade-in finishes before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // The bitmap is the decor view's own size, with 8 bits per channel.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
