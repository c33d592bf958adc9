/*
 * Shows recipe categories as a grid in a RecyclerView backed by CategoriesAdapter, with a search
 * action that filters that adapter. The inflated root view is cached and reused, and it is rebuilt
 * only when none exists yet or the adapter holds no items. Column count and thumbnail width are
 * computed before the grid's layout manager is built and stored in static fields. The last
 * submitted query is kept in oldFilterString, so reopening search shows it and the close button
 * resets both it and the filter.
 */
package azaz.recipes.popularsnacksrecipes.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.adapter.CategoriesAdapter;
import azaz.recipes.popularsnacksrecipes.utils.MyTools;

public class CategoriesFragment extends Fragment {

    private RecyclerView mRecyclerView;
    public CategoriesAdapter mAdapter;
    SearchView searchView;
    /**
     * Static, so every instance and any other class sees the values from the most recent
     * calculation.
     */
    public static int numberOfColumns, thumbsWidth;

    /**
     * Without this call onCreateOptionsMenu is never invoked and the search action does not
     * appear.
     */
    public CategoriesFragment() {
        setHasOptionsMenu(true);
    }

    private View rootView = null;

    private String oldFilterString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached view is reused unless the adapter reports zero items; for example, 0 items
        // forces a fresh inflate and a new adapter, while 12 items keeps the existing grid.
        if (rootView == null || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
            rootView = inflater.inflate(R.layout.fragment_category, container, false);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);

            // Must run before the GridLayoutManager is built, because the manager reads
            // numberOfColumns.
            calculate_NumberOfColumns_and_ThumbsWidth();

            final GridLayoutManager manager = new GridLayoutManager(getActivity(), numberOfColumns);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                // Every item spans one column, so each row holds exactly numberOfColumns items.
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            mRecyclerView.setLayoutManager(manager);

            // The host must be an AppCompatActivity, or this cast throws ClassCastException.
            mAdapter = new CategoriesAdapter(((AppCompatActivity) getActivity()), R.layout.item_category);
            mRecyclerView.setAdapter(mAdapter);
        }


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The cached view must be detached from its old parent, because adding a view that still
        // has a parent throws IllegalStateException on the next onCreateView.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null if no view was ever created, hence the check.
        if (mAdapter != null) mAdapter.fragment_onResume_called();
    }

    private void calculate_NumberOfColumns_and_ThumbsWidth() {
        DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
        float widthPixels = metrics.widthPixels;

        numberOfColumns = MyTools.isPotrait(MyApplication.getInstance()) ? 2 : 4;
        //add some margin for layout
        int matchlayoutMargin = (int) getActivity().getResources().getDimension(R.dimen.top_layout_margin);
        // The float quotient is truncated before the margin is subtracted: at 1080 px in portrait
        // with a 16 px margin, (int)(1080/2) - 16 = 524.
        thumbsWidth = (int) (widthPixels / numberOfColumns) - matchlayoutMargin;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.menu_category, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // findItem returns null when the inflated menu has no search item, so all search wiring is
        // skipped.
        if (myActionMenuItem != null) {
            searchView = (SearchView) myActionMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The query is saved before filtering so that expanding search again shows it.
                    oldFilterString = query;
                    CategoriesFragment.this.mAdapter.getFilter().filter(query);
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);

                    }
                    myActionMenuItem.collapseActionView();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Returning false leaves typing unhandled, so filtering happens only on
                    // submit.
                    return false;
                }
            });

            ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text field, the saved query and the adapter filter are all reset to the
                    // empty string together, so no stale query comes back on the next expand.
                    EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
                    et.setText("");
                    oldFilterString = "";
                    searchView.setQuery(oldFilterString, false);

                    CategoriesFragment.this.mAdapter.getFilter().filter(oldFilterString);
                    searchView.onActionViewCollapsed();
                    myActionMenuItem.collapseActionView();
                }
            });


            myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Restore the last submitted query once the search view is shown
                    searchView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchView.setQuery(oldFilterString, false);
                        }
                    });
                    // Returning true allows the expansion to proceed; collapse below likewise
                    // returns true.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });


        }
    }


}
