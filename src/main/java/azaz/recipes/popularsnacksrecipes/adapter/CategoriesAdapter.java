/*
 * Binds the recipe manager's categories to a grid of name, recipe count and thumbnail, and starts
 * the recipe list screen when a cell is tapped. The shown list starts as the manager's own list
 * and is replaced by a filtered list whenever the filter publishes. Each filtering reads the
 * manager's list again, so one query never narrows the result of an earlier one. Opening a
 * category first records it as the manager's current category, which the recipe list's adapter
 * reads to find what to show.
 */
package azaz.recipes.popularsnacksrecipes.adapter;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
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
import azaz.recipes.popularsnacksrecipes.activity.CategoriesFragment;
import azaz.recipes.popularsnacksrecipes.activity.RecipeListActivity;
import azaz.recipes.popularsnacksrecipes.model.Category;
import azaz.recipes.popularsnacksrecipes.utils.MyTools;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of the categories, filtered by name; a tap opens the category's recipe list.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> implements Filterable {

    private final AppCompatActivity activity;
    private final int layout;
    private List<Category> categories;

    public CategoriesAdapter(AppCompatActivity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
        // Starts as the manager's list object itself, not a copy.
        this.categories = MyApplication.getInstance().recipeManager.categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Category category = categories.get(position);
        holder.name.setText(category.cat_name);
        holder.count.setText(String.valueOf(category.cat_recipes_count));
        // Thumbnails are cropped to a square of CategoriesFragment.thumbsWidth on each side, with
        // the placeholder shown until the image arrives.
        Picasso.with(activity)
                .load(MyConstants.allrecipes_thumbs_base_address + category.caticon)
                .placeholder(R.drawable.placeholder)
                .resize(CategoriesFragment.thumbsWidth, CategoriesFragment.thumbsWidth)
                .centerCrop()
                .into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(category, view);
            }
        });
    }

    private void openCategory(Category category, View view) {
        // Must come before the start: RecipeListAdapter reads getCurrentCategory to pick its
        // recipes.
        MyApplication.getInstance().recipeManager.setCurrentCategory(category);
        Intent intent = new Intent(activity, RecipeListActivity.class);
        // From API 21 the cell is shared with the next screen through a scene transition; below
        // that, the cell's screen bounds travel in the intent instead.
        if (Build.VERSION.SDK_INT >= 21) {
            // RecipeListActivity names its root view the same way, so the two views pair up.
            String transitionName = MyConstants.transition_name_category + category.cat_number;
            // The name is the prefix plus cat_number, so the cell whose cat_number is 2 is named
            // categoryTransition2 here and on the list screen.
            view.setTransitionName(transitionName);
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, transitionName).toBundle());
        } else {
            // The next screen gets the cell's bounds as a Bundle to animate from.
            intent.putExtra(MyConstants.VIEW_INFO_EXTRA, MyTools.captureViewLocation(view));
            activity.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Rebinds every cell so that names and counts read from the manager show their current values.
     */
    public void fragment_onResume_called() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new filter on each call; it writes only the categories field and leaves the manager's
        // list untouched.
        return new NameFilter<Category>() {
            @Override
            List<Category> allItems() {
                return MyApplication.getInstance().recipeManager.categories;
            }

            @Override
            String nameOf(Category item) {
                return item.cat_name;
            }

            @Override
            void show(List<Category> items) {
                categories = items;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iconimage);
            name = (TextView) itemView.findViewById(R.id.title);
            count = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
