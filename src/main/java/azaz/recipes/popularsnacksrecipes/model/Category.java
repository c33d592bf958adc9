/*
 * Holds one recipe category read from a summary JSON object and, on demand, the recipes listed in
 * that category's own asset file. loadCategoryFromJsonObject fills the header fields, and recipes
 * stays null until loadRecipes parses categories/<filename>.json into Recipe objects.
 */
package azaz.recipes.popularsnacksrecipes.model;

import azaz.recipes.popularsnacksrecipes.utils.MyTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category {
    private static final String cat_name_entry = "cn";
    private static final String cat_number_entry = "cnu";
    private static final String cat_recipes_count_entry = "crc";
    private static final String caticon_entry = "ci";
    private static final String filename_entry = "filename";
    private static final String recipes_entry = "recipes";

    public int cat_number;
    public String cat_name;
    public String caticon;
    public String filename;
    public int cat_recipes_count = 0;
    public ArrayList<Recipe> recipes = null;


    public void loadRecipes() {
        String categorieInString = MyTools.loadJsonStringFromAssetFile("categories/" + filename + ".json");

        JSONArray recipesArray = null;
        try {
            JSONObject catRecipesObj = new JSONObject(categorieInString);
            recipesArray = catRecipesObj.getJSONArray(recipes_entry);
            // The list is created only after the file parses and has a recipes array, so a missing
            // or broken file leaves recipes as it was.
            recipes = new ArrayList<Recipe>();
            for (int j = 0; j < recipesArray.length(); j++) {
                // Each entry is parsed on its own, so an entry that is not an object is skipped
                // and the rest still load.
                try {
                    JSONObject recipeObj = recipesArray.getJSONObject(j);
                    Recipe recipe = Recipe.loadRecipeFromJsonObject(recipeObj);
                    recipes.add(recipe);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Category loadCategoryFromJsonObject(JSONObject object) {
        Category category = new Category();
        try {
            // Keys are read in this order and the first missing or mistyped one ends the reads: a
            // missing "cnu" leaves cat_number, cat_recipes_count, caticon and filename at 0 or
            // null while cat_name is set.
            category.cat_name = object.getString(cat_name_entry);
            category.cat_number = object.getInt(cat_number_entry);
            category.cat_recipes_count = object.getInt(cat_recipes_count_entry);
            category.caticon = object.getString(caticon_entry);
            category.filename = object.getString(filename_entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category;
    }
}
