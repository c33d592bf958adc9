/*
 * Static helpers used across the app: screen orientation, capture of a view's screen bounds, and
 * the scale and offset between two such captures for hand-made transitions. They also read text as
 * UTF-8 from assets or from an HTTP address, check network state, and check that a string has a
 * JSON shape.
 */
package azaz.recipes.popularsnacksrecipes.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTools {

    public static boolean isPotrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The view's place on screen and its size, under the keys view_x, view_y, view_w and view_h.
     */
    public static Bundle captureViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Bundle bundle = new Bundle();
        bundle.putInt(MyConstants.view_x, location[0]);
        bundle.putInt(MyConstants.view_y, location[1]);
        bundle.putInt(MyConstants.view_w, view.getWidth());
        bundle.putInt(MyConstants.view_h, view.getHeight());
        return bundle;
    }

    /**
     * Start over end as a float: widths 100 and 400 give 0.25. An end of 0 gives Infinity, or NaN
     * if both are 0, since float division does not throw.
     */
    public static float scaleDelta(Bundle startValues, Bundle endValues, String key) {
        return (float) startValues.getInt(key) / endValues.getInt(key);
    }

    /**
     * Start minus end: x values of 50 and 200 give -150.
     */
    public static int translationDelta(Bundle startValues, Bundle endValues, String key) {
        return startValues.getInt(key) - endValues.getInt(key);
    }

    /**
     * Gives "" for a missing or unreadable asset, which the callers' JSON parsing rejects.
     */
    public static String loadJsonStringFromAssetFile(String path) {
        try {
            // readStream closes the asset stream, even when reading fails.
            return readStream(MyApplication.getInstance().getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getStringFromServer(String address) throws IOException {
        // An HTTP error status makes getInputStream throw, and that IOException passes to the
        // caller after the disconnect.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            return readStream(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Bytes are gathered whole and decoded once at the end, so a multi-byte UTF-8
            // character split across two reads still decodes.
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True for a JSON object or a JSON array.
     */
    public static boolean isJSONValid(String text) {
        try {
            // Tried as an object first and only then as an array, so "[1,2]" fails the first test
            // and passes the second.
            new JSONObject(text);
        } catch (JSONException notAnObject) {
            try {
                new JSONArray(text);
            } catch (JSONException notAnArray) {
                return false;
            }
        }
        return true;
    }
}
