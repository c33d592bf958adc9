/*
 * Turns the suggested-apps JSON cached in default shared preferences into drawer items. A lazily
 * created shared instance, bound to the application object, reads the stored string and expects an
 * object whose array sits under the same key that the string was saved under. It maps each array
 * element to a SuggestedApp_DrawerItem. MyServerInfo's update task writes that cache and this
 * class only reads it, so results reflect whatever was last saved.
 */
package azaz.recipes.popularsnacksrecipes.model.NavDrawerItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;
import azaz.recipes.popularsnacksrecipes.utils.MyServerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedAppsManager {

    private static SuggestedAppsManager defaultInstance = null;
    private Context myContext = null;

    public SuggestedAppsManager(Context context) {
        this.myContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that same instance.
     */
    public synchronized static SuggestedAppsManager defaultManager() {
        if (null == defaultInstance) {
            defaultInstance = new SuggestedAppsManager(MyApplication.getInstance());
        }
        return defaultInstance;
    }

    /**
     * Returns a new list on each call. The list is empty when nothing is cached; if parsing fails
     * part way, it keeps the items built before the failing entry.
     */
    public List<SuggestedApp_DrawerItem> getSuggestedApps() {

        List<SuggestedApp_DrawerItem> suggestedApps = new ArrayList<>();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(myContext);
        // Without this check, a missing key would give an empty string, which is not a valid JSON
        // object.
        if (sharedPreferences.contains(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON)) {
            String jsonEntries = sharedPreferences.getString(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON, "");

            try {

                JSONObject entriesJsonObject = new JSONObject(jsonEntries);

                // The array is nested under the same key name the string was stored with, e.g.
                // {key: [ {...}, {...} ]}.
                JSONArray arrayOfEntries = entriesJsonObject.getJSONArray(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON);

                for (int i = 0; i < arrayOfEntries.length(); i++) {

                    JSONObject anAppEntry = arrayOfEntries.getJSONObject(i);

                    // Each field is required: a missing name, ID or icon throws, which skips this
                    // entry and every later one.
                    String appName = anAppEntry.getString(MyServerInfo.SuggestionsEntry.s_appname);
                    String appID = anAppEntry.getString(MyServerInfo.SuggestionsEntry.s_appid);
                    String appIconAddress = anAppEntry.getString(MyServerInfo.SuggestionsEntry.s_appicon_address);

                    String appStoreID = anAppEntry.getString(MyServerInfo.SuggestionsEntry.developer_store_id);
                    // The store label is extracted but every entry links to the Play Store
                    appStoreID.substring(appStoreID.lastIndexOf(MyConstants.storeSeparator) + MyConstants.storeSeparator.length());

                    // The address comes from the app ID alone, so each item opens the store
                    // details page for that ID.
                    String appAddress = "https://play.google.com/store/apps/details?id=" + appID;

                    suggestedApps.add(new SuggestedApp_DrawerItem(appName, appIconAddress, appID, appAddress));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return suggestedApps;
    }
}
