/*
 * Shows one recipe, rebuilt from the JSON string that the list screen puts in the launching
 * intent. The user can toggle it as a favourite and tick its ingredients onto the shopping list.
 * Both changes go straight to the shared managers held by MyApplication and are saved at once, so
 * other screens see them when they redraw. After each change, the favourite button's text and
 * colour are read back from the manager rather than kept locally.
 */
package azaz.recipes.popularsnacksrecipes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.model.Recipe;
import azaz.recipes.popularsnacksrecipes.model.RecipeManager;
import azaz.recipes.popularsnacksrecipes.model.ShoppingListManager;

/**
 * One recipe: its name, servings, ingredients and instructions. The recipe is marked favourite
 * here, and each ingredient is ticked onto the shopping list.
 */
public class RecipeDetailActivity extends AppCompatActivity {

    private Recipe recipe;
    private Button favoriteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.topbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra holds the string that RecipeListAdapter writes with convertToJsonString when a
        // row is tapped.
        recipe = Recipe.loadRecipeFromJsonString(getIntent().getStringExtra(MyConstants.KEY_SELECTED_RECIPE_STRING));
        // The servings line below shows "?" for a zero or negative count; with 4 servings it shows
        // the servings label, a colon and 4.
        setTitle(recipe.name);
        ((TextView) findViewById(R.id.title)).setText(recipe.name);
        ((TextView) findViewById(R.id.my_servings_id)).setText(getString(R.string.servings) + ": " + (recipe.servings <= 0 ? "?" : recipe.servings));
        ((TextView) findViewById(R.id.instructions)).setText(recipe.instructions);

        favoriteButton = (Button) findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecipeManager recipeManager = MyApplication.getInstance().recipeManager;
                // The toggle reads the current state from the manager, so two taps add and then
                // remove; saveFavorites runs after either branch.
                if (recipeManager.isRecipeInFavorite(recipe)) {
                    recipeManager.removeFromFavorite(recipe);
                } else {
                    recipeManager.addToFavorite(recipe);
                }
                recipeManager.saveFavorites();
                showFavoriteState();
            }
        });
        showFavoriteState();

        LinearLayout ingredientsLayout = (LinearLayout) findViewById(R.id.ingredients);
        final ShoppingListManager shoppingListManager = MyApplication.getInstance().shoppingListManager;
        // A recipe without ingredients gets no rows rather than failing.
        if (recipe.ingredients != null) {
            for (final String ingredient : recipe.ingredients) {
                // Ticked while the ingredient is on the shopping list.
                final CheckBox ingredientRow = new CheckBox(this);
                ingredientRow.setText(ingredient);
                ingredientRow.setChecked(shoppingListManager.isItemInShoppingList(recipe.id, ingredient));
                ingredientRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // CheckBox flips its checked state before calling the click listener, so
                        // isChecked is already the new state: ticked adds, unticked removes.
                        if (ingredientRow.isChecked()) {
                            // Entries are keyed by recipe id and ingredient text; the recipe's
                            // name and servings are passed along too.
                            shoppingListManager.addToShoppingList(recipe.id, ingredient, recipe.name, recipe.servings);
                        } else {
                            shoppingListManager.removeFromShoppigList(recipe.id, ingredient);
                        }
                        shoppingListManager.saveShoppingList();
                    }
                });
                ingredientsLayout.addView(ingredientRow);
            }
        }
    }

    /**
     * Reads the favourite state afresh from the manager: accent colour and favorite_on text while
     * the recipe is a favourite, primary colour and favorite_off otherwise.
     */
    private void showFavoriteState() {
        boolean isFavorite = MyApplication.getInstance().recipeManager.isRecipeInFavorite(recipe);
        favoriteButton.setText(isFavorite ? R.string.favorite_on : R.string.favorite_off);
        favoriteButton.setBackgroundColor(getResources().getColor(isFavorite ? R.color.colorAccent : R.color.colorPrimary));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow just finishes, returning to the screen beneath instead of
            // building a new parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
