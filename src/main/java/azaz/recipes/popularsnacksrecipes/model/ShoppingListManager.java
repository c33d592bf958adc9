/*
 * Keeps an in-memory shopping list grouped by recipe and stores it as a JSON array string in the
 * application's shared preferences. loadShoppingList must run first, because it creates the list
 * that every other method reads. Edits change only memory until saveShoppingList writes them back.
 * addToShoppingList keeps one ShoppingListItem per recipe, and ingredients are matched by text
 * through ShoppingListTextItem equality.
 */
package azaz.recipes.popularsnacksrecipes.model;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShoppingListManager {

    public ArrayList<ShoppingListItem> shoppingList;

    public void loadShoppingList() {

        // The list is replaced before parsing, so an empty or malformed stored string leaves an
        // empty list, or only the entries read before the bad one.
        shoppingList = new ArrayList<ShoppingListItem>();

        try {

            String shoppingListSerialized = MyApplication.getInstance().sharedPreferences.getString(MyConstants.key_shopping_list, "");
            JSONArray shoppingListJsonArray = new JSONArray(shoppingListSerialized);

            for (int i = 0; i < shoppingListJsonArray.length(); i++) {
                ShoppingListItem item = new ShoppingListItem(shoppingListJsonArray.getJSONObject(i));
                shoppingList.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveShoppingList() {

        // Builds the array text by hand. Each element is followed by ", " and the last two
        // characters are cut off afterwards, so two items give [a, b] and none give [].
        String jsonArrayText = "[";

        for (int i = 0; i < shoppingList.size(); i++) {
            jsonArrayText += shoppingList.get(i).convertToJsonString() + ", ";
        }

        if (shoppingList.size() >= 1) {
            jsonArrayText = jsonArrayText.substring(0, jsonArrayText.length() - 2);
        }

        jsonArrayText += "]";

        MyApplication.getInstance().sharedPreferences.edit().putString(MyConstants.key_shopping_list, jsonArrayText).apply();
    }

    public boolean isItemInShoppingList(int recipeID, String ingredientTxt) {

        for (int i = 0; i < shoppingList.size(); i++) {

            ShoppingListItem shoppingListItem = shoppingList.get(i);

            // Both the recipe ID and the exact ingredient text must match; the purchased flag
            // plays no part in equality.
            if (shoppingListItem.recipe_id == recipeID && shoppingListItem.items.contains(new ShoppingListTextItem(ingredientTxt))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first item with that recipe ID, or null when there is none.
     */
    private ShoppingListItem getItemForRecipedID(int recipeID) {

        for (ShoppingListItem item : shoppingList) {
            if (item.recipe_id == recipeID) {
                return item;
            }
        }

        return null;
    }

    /**
     * The name and servings are used only when the recipe has no item yet; adding an existing
     * ingredient again is a no-op.
     */
    public void addToShoppingList(int recipeID, String ingredientTxt, String recipeName, int recipeServings) {

        ShoppingListItem shoppingListItem = getItemForRecipedID(recipeID);

        if (null == shoppingListItem) {
            shoppingListItem = new ShoppingListItem(recipeID, ingredientTxt, recipeName, recipeServings);
            shoppingList.add(shoppingListItem);
        } else {
            // Checked before adding so that the same ingredient text never appears twice under one
            // recipe.
            if (!shoppingListItem.items.contains(new ShoppingListTextItem(ingredientTxt)))
                shoppingListItem.items.add(new ShoppingListTextItem(ingredientTxt));
        }
    }

    public void removeFromShoppigList(int recipeID, String ingredientTxt) {

        ShoppingListItem shoppingListItem = getItemForRecipedID(recipeID);

        if (null != shoppingListItem) {
            shoppingListItem.items.remove(new ShoppingListTextItem(ingredientTxt));

            // Removing a recipe's last ingredient drops the whole recipe entry, so no empty groups
            // are saved.
            if (shoppingListItem.items.size() == 0) {
                shoppingList.remove(shoppingListItem);
            }
        }
    }

    /**
     * Drops every ingredient of the recipe at once by removing its group item.
     */
    public void removeFromShoppigList(int recipeID) {

        ShoppingListItem shoppingListItem = getItemForRecipedID(recipeID);

        if (null != shoppingListItem) {
            shoppingList.remove(shoppingListItem);
        }
    }

    /**
     * Flips the purchased flag of the matching ingredient in memory only; call saveShoppingList to
     * persist the change.
     */
    public void togglePurchaseState(int recipeID, String ingredientTxt) {

        ShoppingListItem shoppingListItem = getItemForRecipedID(recipeID);

        if (null != shoppingListItem) {
            ShoppingListTextItem shoppingListTextItem = shoppingListItem.items.get(shoppingListItem.items.indexOf(new ShoppingListTextItem(ingredientTxt)));

            if (null != shoppingListTextItem)
                shoppingListTextItem.purchased = !shoppingListTextItem.purchased;
        }
    }
}
