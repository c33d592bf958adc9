/*
 * Checks that choices made on the recipe detail screen outlast a fresh start of the app and show
 * up on the favourites and shopping list screens, and that purchased marks and deletions on the
 * shopping list are saved when the screen is left. openRecipe clicks a row of a RecipeListActivity
 * and builds the detail activity from the intent that click started. The shoppingList and
 * favourites helpers open drawer rows 2 and 1 and read back what those screens show as plain
 * strings, so the assertions compare visible text rather than model objects.
 */
package azaz.recipes.popularsnacksrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import azaz.recipes.popularsnacksrecipes.activity.MainActivity;
import azaz.recipes.popularsnacksrecipes.activity.RecipeDetailActivity;
import azaz.recipes.popularsnacksrecipes.activity.RecipeListActivity;
import azaz.recipes.popularsnacksrecipes.model.ShoppingListManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecipeDetailTest extends AppTest {

    /**
     * A click only records the started intent here, so the detail activity has to be built from
     * that intent explicitly. setup() takes it through create, start and resume.
     */
    private static RecipeDetailActivity openRecipe(RecipeListActivity list, int position) {
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(position).performClick();
        return Robolectric.buildActivity(RecipeDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String text(RecipeDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static CheckBox ingredient(RecipeDetailActivity detail, int index) {
        // The ingredients are CheckBox children of one LinearLayout, in the recipe's order, so
        // index 0 is the first ingredient line.
        return (CheckBox) ((LinearLayout) detail.findViewById(R.id.ingredients)).getChildAt(index);
    }

    /** The shopping list screen's recipe names and ingredient rows, as shown. */
    private static List<String> shoppingList(MainActivity main) {
        toggleDrawer(main);
        tapRow(main.findViewById(R.id.main_drawer_list), 2);
        List<String> shown = new ArrayList<>();
        ViewGroup rootLayout = main.findViewById(R.id.rootLayout);
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            // Each child of rootLayout is one recipe card. Its child 0 is a header whose second
            // view holds the recipe name.
            ViewGroup recipe = (ViewGroup) rootLayout.getChildAt(i);
            shown.add(((TextView) ((ViewGroup) recipe.getChildAt(0)).getChildAt(1)).getText().toString());
            // Rows 2 up to, but not including, the last child are ingredient rows, and their
            // second view holds the text. Child 1 and the last child are skipped. For example, a
            // card with 5 children yields its name plus rows 2 and 3.
            for (int row = 2; row < recipe.getChildCount() - 1; row++) {
                shown.add(((TextView) ((ViewGroup) recipe.getChildAt(row)).getChildAt(1)).getText().toString());
            }
        }
        return shown;
    }

    private static List<String> favourites(MainActivity main) {
        toggleDrawer(main);
        tapRow(main.findViewById(R.id.main_drawer_list), 1);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        return names(grid);
    }

    @Test
    public void favouriteAndIngredientsChosenOnTheDetailScreenStayAfterARestart() throws Exception {
        // Category 0, recipe 0 is Classic Hummus, the recipe the whole test works on.
        RecipeDetailActivity detail = openRecipe(openCategory(startApp(), 0), 0);
        assertEquals("Classic Hummus", text(detail, R.id.title));
        assertEquals("Servings: 6", text(detail, R.id.my_servings_id));
        assertEquals("1 can chickpeas, drained", ingredient(detail, 0).getText().toString());
        assertTrue(text(detail, R.id.instructions).startsWith("Blend the chickpeas"));

        detail.findViewById(R.id.favorite).performClick();
        assertEquals("Favourite", text(detail, R.id.favorite));
        // Ticking ingredients 0 and 2 (chickpeas and lemon) puts them on the shopping list.
        // Ingredient 1 stays unticked and so is absent from the list checked below.
        ingredient(detail, 0).performClick();
        ingredient(detail, 2).performClick();

        // The app is started again while the detail activity still exists. The assertions that
        // follow show the favourite and the ticks were already stored by then.
        MainActivity main = startApp();
        assertEquals(Collections.singletonList("Classic Hummus"), favourites(main));
        assertEquals(Arrays.asList("Classic Hummus", "1 can chickpeas, drained", "1 lemon, juiced"), shoppingList(main));

        toggleDrawer(main);
        tapRow(main.findViewById(R.id.main_drawer_list), 0);
        detail = openRecipe(openCategory(main, 0), 0);
        // The ticks come back from the stored state: 0 and 2 checked, 1 not.
        assertTrue(ingredient(detail, 0).isChecked() && !ingredient(detail, 1).isChecked() && ingredient(detail, 2).isChecked());
        detail.findViewById(R.id.favorite).performClick();
        assertEquals("Not a favourite", text(detail, R.id.favorite));
        // Clicking the ticked boxes again unticks them and takes those lines off the list.
        // Together with the favourite click above, this leaves both screens empty after the next
        // start.
        ingredient(detail, 0).performClick();
        ingredient(detail, 2).performClick();

        main = startApp();
        assertEquals(Collections.emptyList(), favourites(main));
        assertEquals(Collections.emptyList(), shoppingList(main));
    }

    @Test
    public void shoppingListTogglesPurchasedDeletesAndIsSavedOnPause() throws Exception {
        MainActivity main = startApp();
        ShoppingListManager shoppingListManager = MyApplication.getInstance().shoppingListManager;
        // The arguments are recipe id, ingredient line, recipe name and servings. Lines with the
        // same id are grouped on one card in the order they were added.
        shoppingListManager.addToShoppingList(101, "Salt", "Classic Hummus", 6);
        shoppingListManager.addToShoppingList(101, "3 tbsp tahini", "Classic Hummus", 6);
        shoppingListManager.addToShoppingList(201, "4 large potatoes", "Oven Potato Wedges", 0);
        assertEquals(Arrays.asList("Classic Hummus", "Salt", "3 tbsp tahini", "Oven Potato Wedges", "4 large potatoes"), shoppingList(main));
        ViewGroup rootLayout = main.findViewById(R.id.rootLayout);
        ViewGroup hummus = (ViewGroup) rootLayout.getChildAt(0);
        // Servings of 0 are shown as "Servings: ?" on the potato card.
        assertEquals("Servings: ?", ((TextView) ((ViewGroup) rootLayout.getChildAt(1)).getChildAt(0).findViewById(R.id.my_servings_id)).getText().toString());

        TextView salt = (TextView) ((ViewGroup) hummus.getChildAt(2)).getChildAt(1);
        // Each click flips the strike-through that marks an item as purchased. The third click
        // leaves salt purchased, and the last assertion checks that this survives the reload.
        salt.performClick();
        assertTrue((salt.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        salt.performClick();
        assertEquals(0, salt.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        salt.performClick();

        ((ViewGroup) hummus.getChildAt(3)).getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) rootLayout.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        // Child 0 of the tahini row deletes that line, and child 0 of the potato card's header
        // removes the whole card. One card is left, and hummus drops from five children to four.
        assertEquals(1, rootLayout.getChildCount());
        assertEquals(4, hummus.getChildCount());

        // Leaving the screen pauses it, which saves the list that the next start loads.
        toggleDrawer(main);
        tapRow(main.findViewById(R.id.main_drawer_list), 0);
        assertEquals(Arrays.asList("Classic Hummus", "Salt"), shoppingList(startApp()));
        // Recipe 0, item 0 is salt, the only line left after the deletions.
        assertTrue(MyApplication.getInstance().shoppingListManager.shoppingList.get(0).items.get(0).purchased);
    }
}
