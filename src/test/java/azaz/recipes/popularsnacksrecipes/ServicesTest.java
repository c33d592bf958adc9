/*
 * Covers the work the app does away from its screens: the suggestions refresh in MyServerInfo,
 * Volley requests through MyApplication's queue, billing state, the banner view and the Firebase
 * token service. The cache is the KEY_SUGGESTIONS_ENTRIES_JSON preference, and its age is
 * KEY_SUGGESTIONS_TIME, counted in minutes. The refresh helper replaces only the remote fetch with
 * a fixed reply and a call counter, runs update(), and waits for background work, so a fetch count
 * of 0 or 1 tells whether the cache was judged stale.
 */
package azaz.recipes.popularsnacksrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import azaz.recipes.popularsnacksrecipes.activity.RecipeListActivity;
import azaz.recipes.popularsnacksrecipes.firebase.MyFirebaseInstaceIDService;
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.SuggestedAppsManager;
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.SuggestedApp_DrawerItem;
import azaz.recipes.popularsnacksrecipes.utils.MyServerInfo;
import azaz.recipes.popularsnacksrecipes.utils.NotificationCenter;

import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends AppTest {

    /**
     * An empty entry list, so it can be told apart from any reply that replaces it.
     */
    private static final String CACHED = "{\"suggestionEntries\": []}";

    /** Runs a suggestions refresh whose server answers with the reply given, and counts the fetches. */
    private static int refresh(String reply) throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        new MyServerInfo(RuntimeEnvironment.getApplication()) {
            @Override
            public String getRemoteJsonSuggestionEntries() {
                fetches.incrementAndGet();
                return reply;
            }
        }.update();
        // update's background work is awaited before the count is read.
        finishBackgroundWork();
        return fetches.get();
    }

    @Test
    public void suggestionsAreFetchedWhenNoneAreCachedAndPosted() throws Exception {
        AtomicInteger notifications = new AtomicInteger();
        // The counter is registered before update runs, so the notification posted at the end of
        // the refresh is counted.
        NotificationCenter.defaultCenter().addFucntionForNotification(
                MyConstants.Notification_SuggestionEntriesUpdatedInPreferences, notifications::incrementAndGet);
        // No cache exists yet, so the unmodified fetch runs. One notification and two apps are
        // expected from its reply.
        new MyServerInfo(RuntimeEnvironment.getApplication()).update();
        finishBackgroundWork();

        assertEquals(1, notifications.get());
        List<String> names = new ArrayList<>();
        for (SuggestedApp_DrawerItem app : SuggestedAppsManager.defaultManager().getSuggestedApps()) {
            names.add(app.appName + " " + app.appIconAddress);
        }
        assertEquals(List.of("Soup Recipes https://suggestions-server.example/AppsRelated/icons/soups.png",
                "Salad Recipes https://suggestions-server.example/AppsRelated/icons/salads.png"), names);
    }

    @Test
    public void suggestionsAreFetchedAgainOnlyAfterADayAndOnlyValidRepliesReplaceTheCache() throws Exception {
        SharedPreferences preferences = MyApplication.getInstance().sharedPreferences;
        // The time is kept in whole minutes since the epoch, so 60 is one hour and 24 * 60 is one
        // day.
        long now = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
        preferences.edit().putString(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON, CACHED)
                .putLong(MyConstants.KEY_SUGGESTIONS_TIME, now - 60).commit();
        // A cache that is an hour old is not refreshed, so the reply is never fetched.
        assertEquals(0, refresh("{\"suggestionEntries\": [{}, {}]}"));

        preferences.edit().putLong(MyConstants.KEY_SUGGESTIONS_TIME, now - 24 * 60).commit();
        // A day-old cache is fetched again, but the HTML reply is not valid JSON and leaves the
        // cache unchanged.
        assertEquals(1, refresh("<html>the server is down for maintenance</html>"));
        assertEquals(CACHED, preferences.getString(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON, ""));

        String fresh = "{\"suggestionEntries\": [{\"s_appname\": \"Soup Recipes\"}]}";
        // This fetches again, so the invalid reply did not record a new time. The valid reply does
        // record one, and the next refresh at 398 fetches nothing.
        assertEquals(1, refresh(fresh));
        assertEquals(fresh, preferences.getString(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON, ""));
        assertEquals(0, refresh(fresh));
    }

    @Test
    public void volleyRequestsReachTheServerAndCancelledOnesAnswerNothing() throws Exception {
        MyApplication application = MyApplication.getInstance();
        List<String> answers = new ArrayList<>();
        String address = "https://suggestions-server.example/AppsRelated/android/get_suggestions_in_json.php?developer_store_id=Foods+and+Drinks..amazon";
        // The request has no tag and a null error listener. Its success listener collects the
        // reply text.
        application.addToRequestQueue(new StringRequest(address, answers::add, null));
        waitFor(() -> answers.size() == 1);
        assertTrue(answers.get(0).contains("Drink Recipes"));

        // Tagged and then cancelled straight away. A second of waiting plus the background work
        // still brings no second answer.
        application.addToRequestQueue(new StringRequest(address, answers::add, null), "cancelled");
        application.cancelPendingRequests("cancelled");
        Thread.sleep(1000);
        finishBackgroundWork();
        assertEquals(1, answers.size());
    }

    @Test
    public void billingStartsUnpaidAndAPurchaseFiltersTheRecipeListAgain() throws Exception {
        RecipeListActivity list = openCategory(startApp(), 0);
        MyApplication application = MyApplication.getInstance();
        // Waits until billing reports whether subscription updates are supported before checking
        // that nothing is bought.
        waitFor(application::getIsSubsUpdateSupported);
        assertNull(application.monthlySubsDetails);
        assertFalse(application.billingProcessor.isSubscribed(MyConstants.MONTHLY_SUB_ID));
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        View shownBefore = grid.getChildAt(0);
        application.onProductPurchased(MyConstants.MONTHLY_SUB_ID, null);
        // The list builds new row views when its data changes, so a different first child shows
        // that the purchase refreshed it. After the purchase, 3 rows are shown.
        waitFor(() -> grid.getChildAt(0) != shownBefore);
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void theBannerShowsOnceLoadedAndHidesWhenClosed() throws Exception {
        RecipeListActivity list = openCategory(startApp(), 0);
        ViewGroup banner = list.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Clicking the banner's first child hides the whole banner.
        banner.getChildAt(0).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aTokenRefreshRunsOnTokenRefresh() {
        Intent refresh = new Intent(FirebaseInstanceIdService.TOKEN_REFRESH_ACTION);
        // The intent carries the token refresh action, and startCommand passes flags 0 and start
        // id 1.
        Robolectric.buildService(MyFirebaseInstaceIDService.class, refresh).create().startCommand(0, 1);
        assertEquals("Refreshed token: received", ShadowLog.getLogsForTag("MyFirebaseInstaceID").get(0).msg);
    }
}
