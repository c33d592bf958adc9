/*
 * Checks rules of the model and utility code directly, without going through the screens. The
 * cases are Recipe's JSON round trip in both its string and JSONObject forms, MyTools' JSON
 * validity test and transition deltas, a category whose asset file is absent, NotificationCenter's
 * per-name registration, and the grid column count in landscape.
 */
package azaz.recipes.popularsnacksrecipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import azaz.recipes.popularsnacksrecipes.activity.CategoriesFragment;
import azaz.recipes.popularsnacksrecipes.model.Category;
import azaz.recipes.popularsnacksrecipes.model.Recipe;
import azaz.recipes.popularsnacksrecipes.utils.MyTools;
import azaz.recipes.popularsnacksrecipes.utils.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class RulesTest extends AppTest {

    @Test
    public void aRecipeSurvivesBothJsonFormsWithQuotesEscapesAndAbsentOrEmptyLists() throws Exception {
        // The source uses short keys (n, ins, s, ing). Its ingredient array mixes a string with a
        // number, and it has no description, tags or nutrients.
        Recipe recipe = Recipe.loadRecipeFromJsonString("{\"id\": 7, \"n\": \"Nana's \\\"best\\\" dip\", \"a\": \"Me\","
                + " \"ins\": \"Mix.\", \"s\": 4, \"st\": \"allrecipes\", \"i\": \"dip.png\", \"ing\": [\"1 lemon\", 2]}");

        // Both copies go out and back once: one through the string form, the other through a
        // JSONObject re-parsed from its own text.
        for (Recipe copy : new Recipe[] {Recipe.loadRecipeFromJsonString(recipe.convertToJsonString()),
                Recipe.loadRecipeFromJsonObject(new JSONObject(recipe.convertToJsonObject().toString()))}) {
            assertEquals(7, copy.id);
            assertEquals("Nana's \"best\" dip", copy.name);
            assertEquals("Mix.", copy.instructions);
            // An absent description comes back as an empty string, while absent tags and nutrients
            // stay null.
            assertEquals("", copy.description);
            assertEquals(4, copy.servings);
            // The numeric ingredient 2 comes back as the string "2".
            assertArrayEquals(new String[] {"1 lemon", "2"}, copy.ingredients);
            assertNull(copy.tags);
            assertNull(copy.nutrients);
        }
        // Unparseable input gives a Recipe with id 0 rather than an exception.
        assertEquals(0, Recipe.loadRecipeFromJsonString("not json").id);

        Recipe plain = Recipe.loadRecipeFromJsonString("{\"id\": 8, \"n\": \"Dip\", \"a\": \"Me\","
                + " \"ins\": \"Mix.\\nStir \\\\ serve.\", \"nut\": [], \"tags\": []}");
        Recipe copy = Recipe.loadRecipeFromJsonString(plain.convertToJsonString());
        assertEquals(8, copy.id);
        assertEquals("Mix.\nStir \\ serve.", copy.instructions);
        // Absent ingredients stay null, but empty arrays come back with length 0, so null and
        // empty stay distinct through the round trip.
        assertNull(copy.ingredients);
        assertEquals(0, copy.nutrients.length);
        assertEquals(0, copy.tags.length);
    }

    @Test
    public void onlyJsonObjectsAndArraysAreValid() {
        assertTrue(MyTools.isJSONValid("{\"suggestionEntries\": []}"));
        assertTrue(MyTools.isJSONValid("[1, 2]"));
        assertFalse(MyTools.isJSONValid("<html></html>"));
        // The empty string counts as invalid, just like markup.
        assertFalse(MyTools.isJSONValid(""));
    }

    @Test
    public void theDeltasCompareTheStartWithTheEnd() {
        Bundle start = new Bundle();
        start.putInt(MyConstants.view_w, 100);
        start.putInt(MyConstants.view_x, 30);
        Bundle end = new Bundle();
        end.putInt(MyConstants.view_w, 400);
        end.putInt(MyConstants.view_x, 10);
        // The scale delta is start over end: 100 / 400 = 0.25.
        assertEquals(0.25f, MyTools.scaleDelta(start, end, MyConstants.view_w), 0f);
        // The translation delta is start minus end: 30 - 10 = 20.
        assertEquals(20, MyTools.translationDelta(start, end, MyConstants.view_x));
    }

    @Test
    public void aCategoryWithoutItsAssetFileHasNoRecipesYet() throws Exception {
        startApp();
        Category category = MyApplication.getInstance().recipeManager.categories.get(0);
        category.filename = "missing";
        category.loadRecipes();
        // With no asset file, recipes stays null rather than becoming an empty list, and loading
        // that path gives the empty string.
        assertNull(category.recipes);
        assertEquals("", MyTools.loadJsonStringFromAssetFile("categories/missing.json"));
    }

    @Test
    public void aNotificationRunsOnlyItsOwnNamesFunctionsUntilRemoved() {
        List<String> ran = new ArrayList<>();
        Runnable purchase = () -> ran.add("purchase");
        NotificationCenter center = NotificationCenter.defaultCenter();
        // The purchase Runnable is kept in a variable because removal is asked for with that same
        // instance.
        center.addFucntionForNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION, purchase);
        center.addFucntionForNotification(MyConstants.Notification_SuggestionEntriesUpdatedInPreferences, () -> ran.add("suggestions"));

        center.postNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION);
        center.removeFucntionForNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION, purchase);
        center.postNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION);
        // Only the purchase function ran, and only on the first post. Removing it left nothing to
        // run, and the suggestions function never ran because its name was never posted.
        assertEquals(List.of("purchase"), ran);
    }

    @Test
    @Config(qualifiers = "land")
    public void theGridsHaveFourColumnsInLandscape() throws Exception {
        startApp();
        // numberOfColumns is static, so it is read after startApp has built the grid under the
        // landscape qualifier.
        assertEquals(4, CategoriesFragment.numberOfColumns);
    }
}
