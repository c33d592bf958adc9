/*
 * Shows recipes in a grid, either for the current category or for favourites, and handles search
 * from the action bar. The inflated view is cached and reused when the fragment's view is
 * recreated; it is rebuilt only if the adapter has no items. A submitted search filters the
 * adapter and is kept in oldFilterString. Resume (for favourites), the purchase-success
 * notification and reloadFavItems all reapply that stored query. The purchase-success callback is
 * registered in onResume and removed in onStop.
 */
package azaz.recipes.popularsnacksrecipes.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.adapter.RecipeListAdapter;
import azaz.recipes.popularsnacksrecipes.utils.MyTools;
import azaz.recipes.popularsnacksrecipes.utils.NotificationCenter;

public class RecipeListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Public, and created only in onCreateView, so callers such as reloadFavItems need the view to
     * have been created first.
     */
    public RecipeListAdapter mAdapter;

    /**
     * Must be set before onCreateView. It is passed to the adapter, it decides whether the title
     * is set, and it lets a search skip the subscription check.
     */
    public boolean isFavoriteFragment = false;

    /**
     * Static and public, so the values are shared with every instance and recomputed each time a
     * fresh view is inflated.
     */
    public static int numberOfColumns, thumbsWidth;

    private View rootView = null;

    SearchView searchView;
    /**
     * The last query that was applied. It is reapplied on resume, on purchase success and in
     * reloadFavItems, and the close button clears it.
     */
    private String oldFilterString = "";

    public RecipeListFragment() {
        // Called in the constructor so onCreateOptionsMenu is invoked for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached view is returned as it is, unless this is the first call or the adapter
        // currently holds no items; in those cases the view, grid and adapter are built again.
        if (rootView == null || (mAdapter != null && mAdapter.getItemCount() <= 0))
        {
            rootView = inflater.inflate(R.layout.fragment_recipe_list, container, false);

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);

            // Must run before the GridLayoutManager is built, because numberOfColumns sets its
            // span count.
            calculate_NumberOfColumns_and_ThumbsWidth();

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every item takes exactly one column, so the grid fills evenly,
                    // numberOfColumns cells per row.
                    return 1;
                }
            });
            mRecyclerView.setLayoutManager(gridLayoutManager);

            mAdapter = new RecipeListAdapter((AppCompatActivity) getActivity(),
                    R.layout.item_recipe,
                    isFavoriteFragment);
            mRecyclerView.setAdapter(mAdapter);

            if (!isFavoriteFragment) {
                // The favourites screen leaves the activity title untouched; only a category list
                // shows the category's name.
                getActivity().setTitle(MyApplication.getInstance().recipeManager.getCurrentCategory().cat_name);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // The cached rootView is detached from its old container here. A view that still has a
            // parent cannot be added to another container, so reusing it in the next onCreateView
            // would fail.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // The adapter is told about the resume. The favourites list is filtered again with the
            // stored query, so it reflects the current data each time the fragment comes back.
            mAdapter.fragment_onResume_called();
            if (this.isFavoriteFragment) {
                mAdapter.getFilter().filter(oldFilterString);
            }
        }

        // This registration is paired with the removal in onStop, so the callback fires only while
        // the fragment is between resume and stop.
        NotificationCenter.defaultCenter().
                addFucntionForNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION,
                        purchaseSuccessRunnable);
    }

    @Override
    public void onStop() {
        NotificationCenter.defaultCenter().
                removeFucntionForNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION,
                        purchaseSuccessRunnable);
        mAdapter.onStop();
        super.onStop();
    }

    /**
     * Held in a final field so the same Runnable instance is passed to both the add call and the
     * remove call.
     */
    private final Runnable purchaseSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.getFilter().filter(oldFilterString);
            }
        }
    };

    private void calculate_NumberOfColumns_and_ThumbsWidth() {
        Resources res = MyApplication.getInstance().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        float SCREEN_WIDTH = dm.widthPixels;


        // Two columns in portrait and four otherwise.
        numberOfColumns = MyTools.isPotrait(MyApplication.getInstance()) ? 2 : 4;
        int margins = (int) getActivity().getResources().getDimension(R.dimen.top_layout_margin);
        // Each column's screen share minus the margin. For example, a 1080 px screen in portrait
        // with a 16 px margin gives (int)(1080/2) - 16 = 524 px.
        thumbsWidth = (int)(SCREEN_WIDTH/numberOfColumns) - margins;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_recipe_list, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);

        if (myActionMenuItem != null) {
            searchView = (SearchView) myActionMenuItem.getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(final String query) {

                    // Subscribers, and the favourites screen, filter at once. Other users first
                    // see a notice, and the query is applied only when they tap its button.
                    if (MyApplication.getInstance().isSubscribed() || isFavoriteFragment) {
                        oldFilterString = query;
                        mAdapter.getFilter().filter(query);
                    } else {
                        new AlertDialog.Builder(RecipeListFragment.this.getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Not Subscribed!")
                                .setMessage("Search is limited to the free recipes only.")
                                .setNegativeButton("OK got it",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                oldFilterString = query;
                                                mAdapter.getFilter().filter(query);
                                            }
                                        })
                                .create().show();
                    }

                    // The search box is collapsed right after submit, on both branches, even while
                    // the notice dialog is still showing.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    myActionMenuItem.collapseActionView();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Returning false without filtering means typing does nothing; the list
                    // changes only when a query is submitted.
                    return false;
                }
            });

            // search_close_btn and search_src_text are the support SearchView's own child ids.
            ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditText et = (EditText) searchView.findViewById(R.id.search_src_text);

                    // Clears the text field, the stored query and the SearchView query, refilters
                    // with the empty query, then collapses both the view and the menu item.
                    et.setText("");
                    oldFilterString = "";
                    searchView.setQuery(oldFilterString, false);
                    mAdapter.getFilter().filter(oldFilterString);
                    searchView.onActionViewCollapsed();
                    myActionMenuItem.collapseActionView();
                }
            });

            myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Posted so setQuery runs on a later pass of the UI thread, after the expand
                    // handling. This puts the last submitted query back in the box.
                    searchView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchView.setQuery(oldFilterString, false);
                        }
                    });

                    // Returning true from both callbacks lets the item expand and collapse
                    // normally.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });
        }

    }

    /**
     * Reruns the filter with the stored query. mAdapter must already exist, so this is valid only
     * after onCreateView.
     */
    public void reloadFavItems() {
        mAdapter.getFilter().filter(oldFilterString);
    }

}
