/*
 * Groups shopping-list lines taken from one recipe, with the recipe's id, name and servings, and a
 * purchased flag on each line. It is built either from stored JSON or from a single ingredient,
 * and convertToJsonString writes the same keys the JSON constructor reads.
 */
package azaz.recipes.popularsnacksrecipes.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingListItem {
    public int recipe_id;
    public String recipe_name;
    public int recipe_servings;
    public ArrayList<ShoppingListTextItem> items;

    /**
     * recipe_id, recipe_name and items are required; a missing one stops parsing at that point and
     * leaves the rest unset, so items can end up null or partly filled.
     */
    public ShoppingListItem(JSONObject obj) {
        try {
            recipe_id = obj.getInt("recipe_id");
            recipe_name = obj.getString("recipe_name");
            try {
                recipe_servings = obj.getInt("recipe_servings");
            } catch (JSONException e) {
                recipe_servings = 0;
            }

            JSONArray jsonArray = obj.getJSONArray("items");
            items = new ArrayList<ShoppingListTextItem>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Parsing the element's text again accepts both an embedded object and a string
                // that holds object JSON.
                JSONObject item_obj = new JSONObject(jsonArray.get(i).toString());
                String txt = item_obj.getString("txt");
                boolean purch = false;
                try {
                    // A missing "purchased" key leaves the line unpurchased.
                    purch = item_obj.getBoolean("purchased");
                } catch (JSONException e) { }
                items.add(new ShoppingListTextItem(txt, purch));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ShoppingListItem(int r_id, String ingredient, String r_name, int r_serv) {
        recipe_id = r_id;
        recipe_name = r_name;
        recipe_servings = r_serv;

        // Capacity 1 fits the single starting line; more lines can be added to items later.
        items = new ArrayList<ShoppingListTextItem>(1);
        items.add(new ShoppingListTextItem(ingredient));
    }

    public String convertToJsonString() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray;
        JSONObject other_jsonObject;
        try {
            jsonObject.put("recipe_id", recipe_id);
            jsonObject.put("recipe_name", recipe_name);
            jsonObject.put("recipe_servings", recipe_servings);

            jsonArray = new JSONArray();
            for (ShoppingListTextItem item: items) {
                other_jsonObject = new JSONObject();
                other_jsonObject.put("txt", item.txt);
                other_jsonObject.put("purchased", item.purchased);
                jsonArray.put(other_jsonObject);
            }
            jsonObject.put("items", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
