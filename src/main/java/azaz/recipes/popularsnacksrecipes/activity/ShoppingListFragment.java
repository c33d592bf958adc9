/*
 * Builds the shopping list screen in code from the application's shopping list manager. Each
 * recipe gets a block with a header row (a delete cross, the recipe name and its servings), a
 * divider, one row per ingredient line and a closing divider. Tapping the header cross removes the
 * whole recipe from the manager and from the screen, and tapping an ingredient's cross removes
 * just that line. Tapping an ingredient's text toggles its purchased state and its strike-through.
 * Each listener updates the manager and the views together, and onPause saves the list.
 */
package azaz.recipes.popularsnacksrecipes.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.model.ShoppingListItem;
import azaz.recipes.popularsnacksrecipes.model.ShoppingListTextItem;

public class ShoppingListFragment extends Fragment {
    /**
     * A fresh view is inflated on every onCreateView call, so the list is rebuilt from the manager
     * each time the view is created.
     */
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping_list, container, false);

        // createView looks up rootLayout inside rootView, so it must run after the inflate.
        createView();

        return rootView;
    }

    /**
     * Only appends views to rootLayout and never clears it, so calling it twice on the same view
     * would show every recipe twice.
     */
    public void createView() {
        // Final so the header delete listener can capture it and remove the recipe's block.
        final LinearLayout rootLayout = (LinearLayout)rootView.findViewById(R.id.rootLayout);
        Context ctx = getActivity();

        for (final ShoppingListItem item: MyApplication.getInstance().shoppingListManager.shoppingList) {
            // Final so both delete listeners can capture it: the header cross removes this block
            // from rootLayout, and the ingredient crosses remove rows from it.
            final LinearLayout shoppingListItemLayout = new LinearLayout(ctx);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            shoppingListItemLayout.setLayoutParams(llp);
            shoppingListItemLayout.setOrientation(LinearLayout.VERTICAL);

            // layout for recipe's name, a cross and number of servings
            RelativeLayout recipeNameLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            recipeNameLayout.setLayoutParams(rlp);

            // create the delete button
            ImageButton recipeDelete = new ImageButton(ctx);
            // LayoutParams sizes are raw pixels, so the cross is 30×30 px whatever the screen
            // density.
            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(30, 30);
            rlp2.setMargins(10, 10, 10, 10);
            recipeDelete.setLayoutParams(rlp2);
            recipeDelete.setScaleType(ImageView.ScaleType.FIT_XY);
            recipeDelete.setPadding(2, 2, 2, 2);
            recipeDelete.setImageResource(R.drawable.cross);
            // The recipe id travels on the button as a keyed tag, and the click listener reads it
            // back from the clicked view.
            recipeDelete.setTag(R.id.my_shopping_item_recipe_id, item.recipe_id);  // recipe id
            // set listener
            recipeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The tag is unboxed straight to int, so it must hold an Integer.
                        int recipeId = (int) v.getTag(R.id.my_shopping_item_recipe_id);
                        MyApplication.getInstance().shoppingListManager.removeFromShoppigList(recipeId);
                        // The manager entry is removed first, then the whole block (header,
                        // dividers and every ingredient row) is taken off the screen.
                        rootLayout.removeView(shoppingListItemLayout);
                }
            });

            // This id is the anchor for the name's RIGHT_OF rule.
            recipeDelete.setId(R.id.my_recipe_delete_id);
            recipeNameLayout.addView(recipeDelete);

            // create the recipe's name
            TextView recipeName = new TextView(ctx);
            recipeName.setTextAppearance(ctx, R.style.heading2);
            RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp3.addRule(RelativeLayout.RIGHT_OF, R.id.my_recipe_delete_id);
            // LEFT_OF points at the servings view, which is added later. RelativeLayout resolves
            // its rules by id at layout time, so the order of adding does not matter.
            rlp3.addRule(RelativeLayout.LEFT_OF, R.id.my_servings_id);
            recipeName.setLayoutParams(rlp3);
            recipeName.setText(item.recipe_name);
            recipeName.setGravity(Gravity.START);
            recipeNameLayout.addView(recipeName);

            // create the number of servings
            TextView servingsCount = new TextView(ctx);
            servingsCount.setTextAppearance(ctx, R.style.heading3);
            servingsCount.setId(R.id.my_servings_id);
            RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins servings to the right edge; the name fills the space between the cross and this
            // label.
            rlp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            servingsCount.setLayoutParams(rlp4);
            // A servings value of zero or less shows as "?". For example, 4 gives the servings
            // label followed by ": 4", and 0 gives ": ?".
            servingsCount.setText(ctx.getString(R.string.servings) + ": " + (item.recipe_servings <= 0 ? "?" : item.recipe_servings));
            recipeNameLayout.addView(servingsCount);

            shoppingListItemLayout.addView(recipeNameLayout);

            // add a divider
            View vw = new View(ctx);
            LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            llp2.setMargins(2, 5, 2, 10);
            vw.setLayoutParams(llp2);
            vw.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
            shoppingListItemLayout.addView(vw);

            for (final ShoppingListTextItem subItem : item.items) {
                final LinearLayout subItemLayout = new LinearLayout(ctx);
                LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                subItemLayout.setLayoutParams(sllp);
                subItemLayout.setOrientation(LinearLayout.HORIZONTAL);

                // create subItem delete button
                ImageButton recipeSubItemDelete = new ImageButton(ctx);
                LinearLayout.LayoutParams sllp2 = new LinearLayout.LayoutParams(30, 30);
                sllp2.gravity = Gravity.CENTER;
                sllp2.setMargins(10, 10, 10, 10);
                recipeSubItemDelete.setLayoutParams(sllp2);
                recipeSubItemDelete.setScaleType(ImageView.ScaleType.FIT_XY);
                recipeSubItemDelete.setPadding(2, 2, 2, 2);
                recipeSubItemDelete.setImageResource(R.drawable.cross);
                // Three tags: the recipe id and the ingredient object for the manager call, and
                // this row's layout for removal from the block.
                recipeSubItemDelete.setTag(R.id.my_shopping_item_recipe_id, item.recipe_id);  // recipe id
                recipeSubItemDelete.setTag(R.id.my_shopping_item_text_id, subItem);  // sub item
                recipeSubItemDelete.setTag(R.id.my_parent_layout, subItemLayout);

                // set listener
                recipeSubItemDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int recipeId = (int) v.getTag(R.id.my_shopping_item_recipe_id);
                        ShoppingListTextItem item = (ShoppingListTextItem) v.getTag(R.id.my_shopping_item_text_id);
                        LinearLayout parentLayout = (LinearLayout) v.getTag(R.id.my_parent_layout);

                        // Removes the line by recipe id and its text, then removes only this row
                        // from its recipe's block.
                        MyApplication.getInstance().shoppingListManager.removeFromShoppigList(recipeId, item.txt);
                        shoppingListItemLayout.removeView(parentLayout);
                    }
                });

                subItemLayout.addView(recipeSubItemDelete);

                // create the subItem itself (textview)
                TextView subItemText = new TextView(ctx);
                LinearLayout.LayoutParams sllp3 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                subItemText.setLayoutParams(sllp3);
                subItemText.setPadding(5, 10, 5, 10);
                subItemText.setText(subItem.txt);
                // The initial strike-through follows the ingredient's stored purchased flag.
                setTextViewStrikeThrogh(subItemText, subItem.purchased);

                subItemText.setTag(R.id.my_shopping_item_recipe_id, item.recipe_id);  // recipe id
                subItemText.setTag(R.id.my_shopping_item_text_id, subItem);  // sub item
                // set listener
                subItemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int recipeId = (int) v.getTag(R.id.my_shopping_item_recipe_id);
                        ShoppingListTextItem item = (ShoppingListTextItem) v.getTag(R.id.my_shopping_item_text_id);

                        // The strike-through is set from the tagged ingredient's purchased flag,
                        // read after the manager's toggle call.
                        MyApplication.getInstance().shoppingListManager.togglePurchaseState(recipeId, item.txt);
                        setTextViewStrikeThrogh((TextView)v, item.purchased);
                    }
                });

                subItemLayout.addView(subItemText);

                // add the sub item layout to the parent's layout
                shoppingListItemLayout.addView(subItemLayout);
            }

            // add a divider
            View vw2 = new View(ctx);
            LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            llp3.setMargins(2, 5, 2, 20);
            vw2.setLayoutParams(llp3);
            // The closing divider has a larger bottom margin (20 px), which sets the gap between
            // recipe blocks.
            vw2.setBackgroundColor(ctx.getResources().getColor(R.color.colorAccent));
            shoppingListItemLayout.addView(vw2);

            rootLayout.addView(shoppingListItemLayout);
        }
    }

    /**
     * OR sets the strike flag and AND with its complement clears it, leaving the other paint flags
     * untouched. For example, flags 0x01 with the flag set become 0x01 | STRIKE.
     */
    private void setTextViewStrikeThrogh(TextView textView, boolean enable) {
        if (enable) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches rootView from its container before the view is torn down.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Saving in onPause keeps deletions and purchase toggles made on this screen when the user
        // leaves it.
        MyApplication.getInstance().shoppingListManager.saveShoppingList();
        super.onPause();
    }

}
