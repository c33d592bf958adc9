/*
 * Refreshes the suggested-apps cache in default shared preferences from a remote server. update
 * starts a background task that reads the stored last-fetch time in minutes. It fetches when
 * nothing is cached or the interval has passed, and only if the network is available; it then
 * saves the JSON and the new time. The task then posts a notification on the main thread so that
 * readers such as SuggestedAppsManager can reload. getRemoteJsonSuggestionEntries returns an empty
 * string on any failure, which the length check then rejects.
 */
package azaz.recipes.popularsnacksrecipes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import azaz.recipes.popularsnacksrecipes.MyConstants;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class MyServerInfo {

    private static MyServerInfo mInstance = null;
    public SharedPreferences sharedPreferences = null;
    public Context theContext = null;

    public MyServerInfo(Context context) {

        this.theContext = context;

        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(theContext);
    }

    /**
     * The context from the first call is kept, and contexts passed in later calls are ignored.
     */
    public static MyServerInfo getInstance(Context theContext) {

        if (mInstance == null) {
            mInstance = new MyServerInfo(theContext);
        }

        return mInstance;
    }

    public void update() {
        new UpdateSuggestedAppsTask().execute();
    }

    public String getRemoteJsonSuggestionEntries() {

        String jsonEntries = "";

        try {
            // The query value joins a category label and the default store with the store
            // separator, then is URL-encoded as UTF-8.
            String dev_store_id = "Foods and Drinks" + MyConstants.storeSeparator + MyConstants.default_store;
            dev_store_id = URLEncoder.encode(dev_store_id, "UTF-8");

            jsonEntries =
                    MyTools.getStringFromServer("https://suggestions-server.example/AppsRelated/android/get_suggestions_in_json.php" + "?" +
                            SuggestionsEntry.developer_store_id + "=" +
                            dev_store_id
                    );

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonEntries;
    }

    class UpdateSuggestedAppsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean isComplete = false;

            // Time is kept in whole minutes, the unit of MINUTES_BETWEEN_SUGGESTIONS_REQUEST.
            long currentTime = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
            long timeDifferenceInMin = 0;

            // On the first run the current time is stored and the difference stays 0, so that run
            // fetches only because no entries are cached yet.
            if (!sharedPreferences.contains(MyConstants.KEY_SUGGESTIONS_TIME)) {
                sharedPreferences.edit().putLong(MyConstants.KEY_SUGGESTIONS_TIME, currentTime).commit();
            } else {
                // Math.abs makes a clock that moved backwards count as elapsed time too, e.g.
                // stored 1000 and now 400 gives 600.
                timeDifferenceInMin = Math.abs(currentTime - sharedPreferences.getLong(MyConstants.KEY_SUGGESTIONS_TIME, 0));
            }

            //get every 24 hours or if there are no entries saved yet
            if ((!sharedPreferences.contains(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON) || timeDifferenceInMin >= MyConstants.MINUTES_BETWEEN_SUGGESTIONS_REQUEST) && MyTools.isNetworkAvailable(theContext)) {

                String jsonEntries = getRemoteJsonSuggestionEntries();

                // Short replies, such as the empty string from a failed request, are rejected: a
                // reply must be longer than the key name plus ten characters and must parse as
                // JSON.
                if (jsonEntries.length() > (MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON.length() + 10) && MyTools.isJSONValid(jsonEntries)) {

                    sharedPreferences.edit().putString(MyConstants.KEY_SUGGESTIONS_ENTRIES_JSON, jsonEntries).apply();
                    // The time is updated only after a successful save, so a failed fetch is
                    // retried on the next update call instead of waiting out the full interval.
                    sharedPreferences.edit().putLong(MyConstants.KEY_SUGGESTIONS_TIME, currentTime).commit();

                    isComplete = true;
                }
            }

            return isComplete;
        }

        @Override
        protected void onPostExecute(Boolean isComplete) {
            super.onPostExecute(isComplete);

            // onPostExecute runs on the main thread, so observers are notified there, and only
            // when new entries were stored.
            if (isComplete) {
                NotificationCenter.defaultCenter().postNotification(MyConstants.Notification_SuggestionEntriesUpdatedInPreferences);
            }
        }
    }

    /**
     * Request parameter and JSON field names shared by the server request and by
     * SuggestedAppsManager's parser.
     */
    public static class SuggestionsEntry {

        public static final String developer_store_id = "developer_store_id";

        public static final String s_appname = "s_appname";
        public static final String s_appid = "s_appid";

        public static final String s_appicon_address = "s_appicon_address";
    }
}
