/*
 * Drives MainActivity through its navigation drawer and checks what each action leaves on screen.
 * The pick helper opens the drawer, taps one of its rows and returns the fragment now in the
 * content frame, asserting along the way that the drawer closed again, so each step starts with
 * the drawer shut. The tests cover three things: which fragment and title each drawer row brings
 * up, how the suggested apps list refills from a preferences entry once its notification is
 * posted, and the toast shown for a failed sign-in.
 */
package azaz.recipes.popularsnacksrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import azaz.recipes.popularsnacksrecipes.activity.CategoriesFragment;
import azaz.recipes.popularsnacksrecipes.activity.MainActivity;
import azaz.recipes.popularsnacksrecipes.activity.RecipeListFragment;
import azaz.recipes.popularsnacksrecipes.activity.ShoppingListFragment;
import azaz.recipes.popularsnacksrecipes.firebase.MyFirebaseAuthSingleton;
import azaz.recipes.popularsnacksrecipes.utils.NotificationCenter;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * The drawer must be closed on entry, because toggling an open one would fail the VISIBLE
     * check. The tap is expected to close it again, which is what lets consecutive picks work.
     */
    private static Fragment pick(MainActivity main, int row) {
        toggleDrawer(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.drawer).getVisibility());
        tapRow(main.findViewById(R.id.main_drawer_list), row);
        assertEquals(View.GONE, main.findViewById(R.id.drawer).getVisibility());
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void eachDrawerEntryShowsItsScreen() throws Exception {
        MainActivity main = startApp();
        // Before any pick, the first screen is the categories fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CategoriesFragment);

        // Row 1 gives a RecipeListFragment in favourites mode rather than a type of its own, so
        // the cast would throw if another fragment came up.
        assertTrue(((RecipeListFragment) pick(main, 1)).isFavoriteFragment);
        assertEquals("Favourites", main.getTitle());
        assertTrue(pick(main, 2) instanceof ShoppingListFragment);
        assertEquals("Shopping list", main.getTitle());
        // Going back to row 0 after the other rows checks that the categories screen can be shown
        // again, not only at start.
        assertTrue(pick(main, 0) instanceof CategoriesFragment);
        assertEquals("Categories", main.getTitle());
    }

    @Test
    public void theSuggestionsNotificationRefillsTheDrawerAndAPickOpensTheApp() throws Exception {
        MainActivity main = startApp();
        // The key holds the whole suggestions JSON. The drawer list is only expected to change
        // once the notification below is posted.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON,
                "{\"suggestionEntries\": [{\"s_appname\": \"Bread Recipes\", \"s_appid\": \"example.bread\","
                        + " \"s_appicon_address\": \"https://suggestions-server.example/AppsRelated/icons/soups.png\", \"developer_store_id\": \"Foods and Drinks..play\"}]}").commit();
        NotificationCenter.defaultCenter().postNotification(MyConstants.Notification_SuggestionEntriesUpdatedInPreferences);

        toggleDrawer(main);
        RecyclerView suggestedApps = main.findViewById(R.id.suggested_apps_list);
        // Only s_appname is shown in the row, so the one entry gives one name.
        assertEquals(Collections.singletonList("Bread Recipes"), names(suggestedApps));
        tapRow(suggestedApps, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The store address is built from s_appid after "id=". The developer_store_id value plays
        // no part in it.
        assertEquals("https://play.google.com/store/apps/details?id=example.bread", opened.getDataString());
    }

    @Test
    public void signInWithAWrongPasswordShowsTheFailureToast() throws Exception {
        startApp();
        MyFirebaseAuthSingleton auth = MyFirebaseAuthSingleton.getInstance();
        auth.createAccountWithEmailAndPassword("cook@mail.example", "secret");
        auth.signInWithEmailAndPassword("cook@mail.example", "wrong");
        // The failure toast is posted to the main looper, so it must run before the count can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());

        auth.signInWithEmailAndPassword("cook@mail.example", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1, so signing in with the right password shows no further toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
