/*
 * Binds a list of recipes to a grid of names and thumbnails, and opens the detail screen on a tap.
 * The isFavorite flag, fixed at construction, picks the source: the manager's favourites, or the
 * current category's recipes, which CategoriesAdapter.openCategory sets before starting this
 * screen. Thumbnail loads are tagged with the adapter so that onStop can cancel them together.
 * Filtering goes through NameFilter over a fresh read of the source.
 */
package azaz.recipes.popularsnacksrecipes.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.activity.RecipeDetailActivity;
import azaz.recipes.popularsnacksrecipes.activity.RecipeListFragment;
import azaz.recipes.popularsnacksrecipes.model.Recipe;
import azaz.recipes.popularsnacksrecipes.model.RecipeManager;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of the current category's recipes, or of the favourites, filtered by name; a tap opens the
 * recipe.
 */
public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.ViewHolder> implements Filterable {

    private final AppCompatActivity activity;
    private final int layout;
    private final boolean isFavorite;
    private List<Recipe> recipes;

    public RecipeListAdapter(AppCompatActivity activity, int layout, boolean isFavorite) {
        this.activity = activity;
        this.layout = layout;
        this.isFavorite = isFavorite;
        // While unfiltered, recipes is the same list object the manager handed out, so additions
        // to it and removals from it show on the next redraw.
        this.recipes = allRecipes();
    }

    /**
     * Read afresh each time, so favourites removed elsewhere drop out on the next filter.
     */
    private List<Recipe> allRecipes() {
        RecipeManager recipeManager = MyApplication.getInstance().recipeManager;
        return isFavorite ? recipeManager.favRecipeList : recipeManager.getCurrentCategory().recipes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Recipe recipe = recipes.get(position);
        holder.name.setText(recipe.name);
        // One site's recipes use their own thumbnail base; any other site, null included, uses the
        // default base, since equals is called on the constant.
        String thumbsAddress = MyConstants.sites.cookpad.equals(recipe.site)
                ? MyConstants.cookpad_icons_thumbs_base_address
                : MyConstants.allrecipes_thumbs_base_address;
        Picasso.with(activity)
                .load(thumbsAddress + recipe.icon)
                .placeholder(R.drawable.placeholder)
                .resize(RecipeListFragment.thumbsWidth, RecipeListFragment.thumbsWidth)
                .centerCrop()
                .tag(this)
                .into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecipeDetailActivity.class);
                // The whole recipe is passed as a JSON string; the detail screen rebuilds it from
                // the same key.
                intent.putExtra(MyConstants.KEY_SELECTED_RECIPE_STRING, recipe.convertToJsonString());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    /**
     * Rebinds after a return from the detail screen, where the favourites may have changed.
     */
    public void fragment_onResume_called() {
        notifyDataSetChanged();
    }

    /**
     * Stops the thumbnail loads that this list started.
     */
    public void onStop() {
        Picasso.with(activity).cancelTag(this);
    }

    @Override
    public Filter getFilter() {
        return new NameFilter<Recipe>() {
            @Override
            List<Recipe> allItems() {
                return allRecipes();
            }

            @Override
            String nameOf(Recipe item) {
                return item.name;
            }

            @Override
            void show(List<Recipe> items) {
                // Replaces only the shown list; the source list is read again on the next
                // filtering.
                recipes = items;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iconimage);
            name = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
