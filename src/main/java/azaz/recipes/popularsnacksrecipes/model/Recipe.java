/*
 * Models one recipe and converts it to and from JSON whose keys are the short strings in the
 * *_entry constants. Loading requires id, name and author and gives every other field an empty
 * value when its key is missing. The two converters write the same keys back, one by string
 * concatenation and one through the org.json API.
 */
package azaz.recipes.popularsnacksrecipes.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recipe {
    private static final String id_entry = "id";
    private static final String name_entry = "n";
    private static final String author_entry = "a";
    private static final String instructions_entry = "ins";
    private static final String description_entry = "des";
    private static final String prep_time_entry = "pt";
    private static final String cook_time_entry = "ct";
    private static final String total_time_entry = "tt";
    private static final String icon_entry = "i";
    private static final String other_images_entry = "o";
    private static final String rating_entry = "r";
    private static final String servings_entry = "s";
    private static final String site_entry = "st";
    private static final String ingredients_entry = "ing";
    private static final String tags_entry = "tags";
    private static final String nutrients_entry = "nut";

    public int id;
    public String name;
    public String author;
    public String instructions;
    public String description;
    public String prep_time;
    public String cook_time;
    public String total_time;
    public String icon;
    public String other_images;
    public String rating;
    public int servings;
    public String site;
    public String[] ingredients;
    public String[] tags;
    public String[] nutrients;

    /**
     * Returns a blank Recipe (id 0, all references null) instead of throwing when the text is not
     * valid JSON, so callers always get an object.
     */
    public static Recipe loadRecipeFromJsonString(String jsonRecipe) {
        try {
            JSONObject jsonObject = new JSONObject(jsonRecipe);
            return loadRecipeFromJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Recipe();
    }

    /**
     * Each optional key has its own try, so a missing key resets only that field and parsing goes
     * on.
     */
    public static Recipe loadRecipeFromJsonObject(JSONObject object) {
        Recipe recipe = new Recipe();
        try {
            // These three keys are required: if any is missing or mistyped, control jumps to the
            // outer catch and every later field keeps its Java default, null or 0, rather than the
            // "" defaults below. With no "a" key, for example, id and name are set but description
            // is null.
            recipe.id = object.getInt(id_entry);
            recipe.name = object.getString(name_entry);
            recipe.author = object.getString(author_entry);

            // Try - catch for optional tags in JSON file - author may not add them
            try {
                recipe.instructions = object.getString(instructions_entry);
            } catch (JSONException e) {
                recipe.instructions = "";
            }

            try {
                recipe.description = object.getString(description_entry);
            } catch (JSONException e) {
                recipe.description = "";
            }

            try {
                recipe.prep_time = object.getString(prep_time_entry);
            } catch (JSONException e) {
                recipe.prep_time = "";
            }

            try {
                recipe.cook_time = object.getString(cook_time_entry);
            } catch (JSONException e) {
                recipe.cook_time = "";
            }

            try {
                recipe.total_time = object.getString(total_time_entry);
            } catch (JSONException e) {
                recipe.total_time = "";
            }

            try {
                recipe.icon = object.getString(icon_entry);
            } catch (JSONException e) {
                recipe.icon = "";
            }

            try {
                recipe.other_images = object.getString(other_images_entry);
            } catch (JSONException e) {
                recipe.other_images = "";
            }

            try {
                recipe.rating = object.getString(rating_entry);
            } catch (JSONException e) {
                recipe.rating = "";
            }

            // getInt also accepts a string holding a number, so "4" gives 4; any other value
            // leaves 0.
            try {
                recipe.servings = object.getInt(servings_entry);
            } catch (JSONException e) {
                recipe.servings = 0;
            }

            try {
                recipe.site = object.getString(site_entry);
            } catch (JSONException e) {
                recipe.site = "";
            }

            // myList is reused by all three array reads.
            JSONArray myList;
            try {
                // loading ingredients, some may not exists
                myList = object.getJSONArray(ingredients_entry);
                // The array is sized from the JSON list so index m maps one to one; toString turns
                // a number 2 into "2" and a nested object into its JSON text.
                recipe.ingredients = new String[myList.length()];
                for (int m = 0; m < myList.length(); m++) {
                    recipe.ingredients[m] = myList.get(m).toString();
                }
            } catch (JSONException e) {
                // Null, not an empty array, marks a missing or non-array key; an empty JSON list
                // gives a zero-length array instead.
                recipe.ingredients = null;
            }

            try {
                // loading tags, some may not exists
                myList = object.getJSONArray(tags_entry);
                recipe.tags = new String[myList.length()];
                for (int m = 0; m < myList.length(); m++) {
                    recipe.tags[m] = myList.get(m).toString();
                }
            } catch (JSONException e) {
                recipe.tags = null;
            }

            try {
                // loading nutrients, some may not exists
                myList = object.getJSONArray(nutrients_entry);
                recipe.nutrients = new String[myList.length()];
                for (int m = 0; m < myList.length(); m++) {
                    recipe.nutrients[m] = myList.get(m).toString();
                }
            } catch (JSONException e) {
                recipe.nutrients = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return recipe;
    }

    /**
     * Hand-built JSON; JSONObject.quote escapes the text fields and writes a null one as "".
     */
    public String convertToJsonString() {
        // id and servings are written as bare numbers, and the text fields through
        // JSONObject.quote.
        String myjson = "{\"id\": " + id +", ";
        myjson += "\"n\": " + JSONObject.quote(name) + ", ";
        myjson += "\"a\": "+ JSONObject.quote(author) + ", ";
        myjson += "\"ins\": " + JSONObject.quote(instructions) + ", ";
        myjson += "\"des\": " + JSONObject.quote(description) + ", ";
        myjson += "\"ct\": " + JSONObject.quote(cook_time) + ", ";
        myjson += "\"pt\": "+ JSONObject.quote(prep_time) + ", ";
        myjson += "\"tt\": "+ JSONObject.quote(total_time) + ", ";
        myjson += "\"i\": " +"\""+ icon +"\", ";
        myjson += "\"o\": "+"\""+ other_images+"\", ";
        myjson += "\"r\": "+ "\""+ rating+"\", ";
        myjson += "\"s\": " + servings +", ";
        myjson += "\"st\": "+"\""+ site+"\"";
        // Each list is written only when it is non-null, in the order ingredients, nutrients,
        // tags, and the loader reads an absent key back as a null array.
        if (ingredients != null) {
            myjson += ", \"ing\": [";
            for (int i = 0; i < ingredients.length; i++) {
                myjson += JSONObject.quote(ingredients[i]) + ", ";
            }
            // Drops the trailing ", " after the last element; for ["a","b"] this gives "ing":
            // ["a", "b"], and an empty list stays [].
            myjson = myjson.substring(0, myjson.length() - (ingredients.length > 0 ? 2 : 0)) + "]";
        }
        if (nutrients != null) {
            myjson += ", \"nut\": [";
            for (int i = 0; i < nutrients.length; i++) {
                myjson += JSONObject.quote(nutrients[i]) + ", ";
            }
            myjson = myjson.substring(0, myjson.length() - (nutrients.length > 0 ? 2 : 0)) + "]";
        }
        if (tags != null) {
            myjson += ", \"tags\": [";
            for (int i = 0; i < tags.length; i++) {
                myjson += JSONObject.quote(tags[i]) + ", ";
            }
            myjson = myjson.substring(0, myjson.length() - (tags.length > 0 ? 2 : 0)) + "]";
        }
        // The closing brace comes after the optional lists, so they stay inside the object.
        myjson += "}";

        return myjson;
    }

    /**
     * Builds the same keys as convertToJsonString through org.json; put with a null value removes
     * the key, so a null name or author yields an object whose required key is missing, and
     * reading it back stops at that key.
     */
    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(id_entry, id);
            jsonObject.put(name_entry, name);
            jsonObject.put(author_entry, author);
            jsonObject.put(instructions_entry, instructions);
            jsonObject.put(description_entry, description);
            jsonObject.put(cook_time_entry, cook_time);
            jsonObject.put(prep_time_entry, prep_time);
            jsonObject.put(total_time_entry, total_time);
            jsonObject.put(icon_entry, icon);
            jsonObject.put(other_images_entry, other_images);
            jsonObject.put(rating_entry, rating);
            jsonObject.put(servings_entry, servings);
            jsonObject.put(site_entry, site);
            // Lists are added only when non-null, so a null list round-trips as a missing key and
            // comes back null.
            if (ingredients != null) {
                JSONArray jsonArray = new JSONArray();
                for (String ingr : ingredients) {
                    jsonArray.put(ingr);
                }
                jsonObject.put(ingredients_entry, jsonArray);
            }
            if (nutrients != null) {
                JSONArray jsonArray = new JSONArray();
                for (String ingr : nutrients) {
                    jsonArray.put(ingr);
                }
                jsonObject.put(nutrients_entry, jsonArray);
            }
            if (tags != null) {
                JSONArray jsonArray = new JSONArray();
                for (String ingr : tags) {
                    jsonArray.put(ingr);
                }
                jsonObject.put(tags_entry, jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject;
    }
}
