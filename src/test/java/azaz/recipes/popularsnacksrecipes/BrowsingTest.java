/*
 * Drives the main screen and the recipe list as a user would, through the helpers that AppTest
 * provides. One test checks that a tapped category opens a list titled with the category's name
 * and showing its recipes. It also checks that the cell and the new screen share one transition
 * name, and that both up and back finish the list. The search tests type into the toolbar's search
 * view and check three things: the grid narrows by name regardless of case, it empties when
 * nothing matches, and all rows return when the search is closed.
 */
package azaz.recipes.popularsnacksrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import azaz.recipes.popularsnacksrecipes.activity.MainActivity;
import azaz.recipes.popularsnacksrecipes.activity.RecipeListActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BrowsingTest extends AppTest {

    @Test
    public void aTappedCategoryOpensItsRecipesUnderItsName() throws Exception {
        MainActivity main = startApp();
        RecipeListActivity list = openCategory(main, 1);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The second cell's category has cat_number 2, so both views carry categoryTransition2.
        assertEquals("categoryTransition2", grid.getChildAt(1).getTransitionName());
        assertEquals("categoryTransition2", list.findViewById(android.R.id.content).getTransitionName());
        assertEquals("Crunchy Bites", ((Toolbar) list.findViewById(R.id.topbar)).getTitle());
        assertEquals(Arrays.asList("Oven Potato Wedges", "Spiced Roasted Chickpeas"), names(list.findViewById(R.id.recycler_view)));

        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        list = openCategory(main, 2);
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void categorySearchNarrowsByNameAndCloseBringsAllBack() throws Exception {
        // Upper-case SNACKS still matches Sweet Snacks, since filtering lowercases both the query
        // and the names.
        searchNarrowsAndCloseBringsAllBack(startApp(), "SNACKS", "Sweet Snacks", 3);
    }

    @Test
    public void recipeSearchNarrowsByNameAndCloseBringsAllBack() throws Exception {
        searchNarrowsAndCloseBringsAllBack(openCategory(startApp(), 0), "dip", "Spinach Yogurt Dip", 3);
    }

    private static void searchNarrowsAndCloseBringsAllBack(Activity activity, String query, String match, int all) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        search(activity, query);
        // Filtering runs on a worker thread and publishes back on the main thread, so the test
        // polls rather than checking at once.
        waitFor(() -> names(grid).equals(Collections.singletonList(match)));
        search(activity, "nothing is called this");
        waitFor(() -> grid.getChildCount() == 0);
        MenuItem item = searchItem(activity);
        // The close button exists only once the search view is expanded.
        item.expandActionView();
        item.getActionView().findViewById(R.id.search_close_btn).performClick();
        waitFor(() -> grid.getChildCount() == all);
    }

    private static MenuItem searchItem(Activity activity) throws Exception {
        // The toolbar menu may be built after the activity starts, so the item is awaited before
        // use.
        waitFor(() -> ((Toolbar) activity.findViewById(R.id.topbar)).getMenu().findItem(R.id.action_search) != null);
        return ((Toolbar) activity.findViewById(R.id.topbar)).getMenu().findItem(R.id.action_search);
    }

    private static void search(Activity activity, String query) throws Exception {
        MenuItem item = searchItem(activity);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
    }
}
