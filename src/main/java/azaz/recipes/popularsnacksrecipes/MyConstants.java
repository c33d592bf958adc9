/*
 * Gathers the app's shared static values in one place: ad unit IDs, developer details, server base
 * addresses and PHP endpoints, intent and preference keys, notification names, subscription
 * product IDs, shared-element transition names and the counters behind interstitial ads,
 * suggestion refreshes and rating prompts. It has no behaviour of its own, so any class reads
 * these fields directly. Most fields are final, so the compiler fixes their values.
 */
package azaz.recipes.popularsnacksrecipes;

import android.view.animation.AccelerateDecelerateInterpolator;

public class MyConstants {
    public static final String admob_app_id = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static final String admob_interstitial_details_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String admob_interstitial_recipes_id = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    public final static String developer_email = "developer@mail.example";
    public final static String developer_name = "Sample Studio";
    public final static String default_store = "play";
    public final static String my_app_base64_string = "";

    /**
     * Image folders are keyed by site and size; the path segments match the values in sites and
     * images_sizes, such as allrecipes plus full or thumbs.
     */
    public static final String allrecipes_full_base_address = "https://recipes-server.example/WallsForApps/recipes/allrecipes/full/";
    public static final String allrecipes_thumbs_base_address = "https://recipes-server.example/WallsForApps/recipes/allrecipes/thumbs/";

    public static final String cookpad_icons_full_base_address = "https://recipes-server.example/WallsForApps/recipes/cookpad/icons???_full/";
    public static final String cookpad_icons_thumbs_base_address = "https://recipes-server.example/WallsForApps/recipes/cookpad/icons???_thumbs/";

    /**
     * Both endpoints are absolute URLs on the same host as the image folders.
     */
    public static final String suggestionsPHP = "https://recipes-server.example/AppsRelated/android/get_suggestions_in_json.php";
    public static final String singleRecipePHP = "https://recipes-server.example/recipeutils/recipes/get_recipe.php";

    /**
     * A single interpolator instance is shared by every animation that uses it.
     */
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    public static final int DEFAULT_DURATION = 100;

    /**
     * Keys for intent extras and saved preferences; a reader must use the same constant as the
     * writer, or the lookup misses.
     */
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_POSITION = "position";
    public static final String KEY_ISFAVORITE = "isfavorite";
    public static final String key_fav = "Favorites";
    public static final String key_shopping_list = "ShoppingList";
    public static final String favoriteFileName = "favorite.json";
    public static final String KEY_SUGGESTIONS_TIME = "seggestionsTimeKey";
    public static final String KEY_SUGGESTIONS_ENTRIES_JSON = "suggestionEntries";
    public static final String KEY_SELECTED_RECIPE_STRING = "KEY_SELECTED_RECIPE_STRING";
    /**
     * The notification name equals the field name, which keeps the observer and poster strings in
     * step.
     */
    public static final String Notification_SuggestionEntriesUpdatedInPreferences = "Notification_SuggestionEntriesUpdatedInPreferences";

    public static final String PURCHASE_SUCCESS_NOTIFICATION = "PURCHASE_SUCCESS_NOTIFICATION";

    //monthly subscription product id
    public static final String MONTHLY_SUB_ID = "azaz.recipes.popularsnacksrecipes.monthly";

    //yearly subscription product id
    public static final String YEARLY_SUB_ID = "azaz.recipes.popularsnacksrecipes.yearly";

    /**
     * Shared-element transitions pair views by these names, so the source and destination screens
     * must use the same constant.
     */
    public final static String transition_name_icon = "iconTransition";
    public final static String transition_name_category = "categoryTransition";
    public final static String transition_name_title = "titleTransition";
    public final static String transition_name_servings = "servingsTransition";

    /**
     * These keys carry a view's position and size, and VIEW_INFO_EXTRA names the extra that holds
     * them.
     */
    public final static String view_x = "view_x";
    public final static String view_y = "view_y";
    public final static String view_w = "view_w";
    public final static String view_h = "view_h";
    public static final String VIEW_INFO_EXTRA = "VIEW_INFO_EXTRA";


    /**
     * These fields are not final, unlike most constants here, so an assignment anywhere would
     * change the value for every reader.
     */
    public static class sites {
        public static String allrecipes = "allrecipes";
        public static String cookpad = "cookpad";
    }

    public static class images_sizes {
        public static String full = "full";
        public static String thumbs = "thumbs";
    }

    public static final String RecipeListAppearCountKey = "RecipeListAppearCountKey";
    public static final String RecipeDetailAppearCountKey = "RecipeDetailAppearCountKey";

    /**
     * Interstitial thresholds differ per screen: 5 for the recipe list and 6 for recipe detail,
     * counted under the matching AppearCount keys above.
     */
    public static final int NUMBER_OF_CLICKS_BEFORE_INTERSTITIAL_SHOWN_For_RECIPE_LIST = 5;
    public static final int NUMBER_OF_CLICKS_BEFORE_INTERSTITIAL_SHOWN_For_RECIPE_DETAIL = 6;

    public static final String storeSeparator = "..";
    /**
     * The 24*60 gives 1440 minutes between suggestion requests.
     */
    public static final int MINUTES_BETWEEN_SUGGESTIONS_REQUEST = 24*60;//1 day

    public static final String invitation_custom_image = "https://drive.google.com/open?id=YOUR_IMAGE_ID";
    public static final String firebase_invitation_deep_link = "https://YOUR_LINK_PREFIX.app.goo.gl/";

    //The number of launches after which we want the user to rate the app
    public final static int LAUNCHES_UNTIL_PROMPT = 7;

    //The number of days to wait after the install date to show rate dialog
    public final static int DAYS_UNTIL_PROMPT = 2;

}
