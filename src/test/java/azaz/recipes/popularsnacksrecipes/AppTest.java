package azaz.recipes.popularsnacksrecipes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import azaz.recipes.popularsnacksrecipes.activity.MainActivity;
import azaz.recipes.popularsnacksrecipes.activity.RecipeListActivity;
import azaz.recipes.popularsnacksrecipes.activity.SplashActivity;
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.SuggestedAppsManager;
import azaz.recipes.popularsnacksrecipes.utils.NotificationCenter;

import com.android.vending.billing.StoreBillingService;

import example.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stand-ins, the app's start, waiting, and touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void bringUpStandIns() throws Exception {
        // The app's singletons would otherwise still hold the previous test's application.
        for (Class<?> singleton : new Class<?>[] {NotificationCenter.class, SuggestedAppsManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                // Only the static fields of the class's own type are cleared. The next getter call
                // then builds a fresh instance.
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        StandInServer.start();
        // Under Robolectric, the app's bind to the store's billing service is answered by
        // StoreBillingService.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                billing, new ComponentName("com.android.vending", "InAppBillingService"), new StoreBillingService());
    }

    /** Launches the app as the launcher does and follows the splash into the main screen. */
    protected static MainActivity startApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's background work must finish before it starts the next activity.
        finishBackgroundWork();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // Built from the intent the splash started, as the app itself would do.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        finishBackgroundWork();
        return main;
    }

    /** Taps the category's cell, as a user would, and opens the recipe list it starts. */
    protected static RecipeListActivity openCategory(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // A child index equals the adapter position only while the grid is unscrolled.
        grid.getChildAt(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();
    }

    /** The titles of the list's rows, in order. */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    /** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
    protected static void finishBackgroundWork() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so the countdown runs only after every task
        // queued before it. 20 seconds is the limit.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Runs what the tasks posted to the main thread, such as their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread and the clock until the condition holds, as work of other threads arrives. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds of real time and of clock. Sleeping lets
        // other threads work; idleFor delivers their results.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test if the condition never came true.
        assertTrue(condition.call());
    }

    /** A finger put down and lifted on the list's row. */
    protected static void tapRow(RecyclerView list, int position) {
        // Lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Down then up 10 ms later at the row's centre. The pick happens only on the up.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar's navigation button, which opens and closes the drawer. */
    protected static void toggleDrawer(Activity main) {
        ViewGroup topBar = main.findViewById(R.id.topbar);
        for (int i = 0; i < topBar.getChildCount(); i++) {
            // The navigation icon is the toolbar's ImageButton child.
            if (topBar.getChildAt(i) instanceof ImageButton) {
                topBar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
