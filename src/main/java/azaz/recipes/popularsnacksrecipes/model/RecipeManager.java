package azaz.recipes.popularsnacksrecipes.model;

import android.content.SharedPreferences;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;
import azaz.recipes.popularsnacksrecipes.utils.MyTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the category list, the current category and the favourites, which persist in
 * SharedPreferences as a JSON array of recipes.
 */
public class RecipeManager {
    // Current category
    private Category currentCategory = null;
    // Favorite recipe list
    public ArrayList<Recipe> favRecipeList;
    // List of all categories
    public ArrayList<Category> categories;


    // An method used to load all favorite recipes saved pn shared prefs
    public void loadAllFavouriteRecipes() {
        // Reset first so a missing or corrupt preference leaves an empty list, not stale or null
        // data.
        favRecipeList = new ArrayList<Recipe>();
        try {
            SharedPreferences sharedPreferences = MyApplication.getInstance().sharedPreferences;
            // The default " " is not a JSON array, so with nothing saved the parser throws and the
            // list stays empty.
            String favstring = sharedPreferences.getString(MyConstants.key_fav, " ");
            JSONArray jsonArray = new JSONArray(favstring);
            for (int i = 0; i < jsonArray.length(); i++) {
                Recipe favRecipe;
                // One corrupt entry is skipped and the remaining favourites still load.
                try {
                    JSONObject recipeObj = jsonArray.getJSONObject(i);
                    favRecipe = Recipe.loadRecipeFromJsonObject(recipeObj);
                    favRecipeList.add(favRecipe);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // An method used to check whether a recipe is saved under favorites or not
    public boolean isRecipeInFavorite(Recipe recipe) {
        boolean ret = false;
        for (int i = 0; i < favRecipeList.size(); i++) {
            if (favRecipeList.get(i).id == recipe.id) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    // An method used to add a recipe to favorites
    public void addToFavorite(Recipe recipe) {
        // Prevents duplicates by id; changes stay in memory until saveFavorites.
        if (!isRecipeInFavorite(recipe)) {
            favRecipeList.add(recipe);
        }
    }

    // An method used to remove a recipe from favorites
    public void removeFromFavorite(Recipe recipe) {
        for (int i = 0; i < favRecipeList.size(); i++) {
            if (favRecipeList.get(i).id == recipe.id) {
                // Removes only the first match, which is enough while addToFavorite keeps ids
                // unique.
                favRecipeList.remove(i);
                break;
            }
        }
    }

    // An method used to save favorites to shared prefs
    public void saveFavorites() {
        JSONArray favJsonArray = new JSONArray();
        for (int i =0; i < favRecipeList.size(); i++) {
            favJsonArray.put(favRecipeList.get(i).convertToJsonObject());
        }
        // apply writes asynchronously, and the in-memory list remains the source of truth
        // meanwhile.
        MyApplication.getInstance().sharedPreferences.edit().putString(MyConstants.key_fav, favJsonArray.toString()).apply();
    }

    public Category getCurrentCategory() {
        return currentCategory;
    }

    /**
     * Recipes load on first selection only; later selections reuse the cached list.
     */
    public void setCurrentCategory(Category catExtra) {
        this.currentCategory = catExtra;
        // load recipes of current category
        if (this.currentCategory.recipes == null) {
            this.currentCategory.loadRecipes();
        }
    }

    public void setCurrentCategory(int catpos) {
        // catpos must be a valid index in categories, which initializeAllCategories has to fill
        // first.
        this.currentCategory = categories.get(catpos);
        // load recipes of current category
        if (this.currentCategory.recipes == null) {
            this.currentCategory.loadRecipes();
        }
    }

    // load all categories from summary.json
    public void initializeAllCategories() {
        // Rebuilt on every call; on a parse error it keeps the categories read before the failure.
        categories = new ArrayList<Category>();
        try {
            String jsonFile = MyTools.loadJsonStringFromAssetFile("categories/summary.json");
            JSONArray categoryArray = new JSONArray(jsonFile);
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject categoryObj = categoryArray.getJSONObject(i);
                Category category = Category.loadCategoryFromJsonObject(categoryObj);
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
