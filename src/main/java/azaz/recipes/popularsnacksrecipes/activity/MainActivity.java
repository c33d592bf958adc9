/*
 * Lets the user switch between three screens from a drawer that a toolbar button shows and hides,
 * and opens the suggested apps listed in the same drawer. Row picks in both drawer lists come
 * through PickListener: a lifted touch over a row gives its adapter position. For the main list,
 * showScreen maps that position to a fragment swapped into the content area; for the suggested
 * apps, it indexes the app list to open the app's address. The suggested apps are read from
 * SuggestedAppsManager on each resume, and again whenever the suggestion-updated notification is
 * posted while this activity is registered, between onResume and onStop.
 */
package azaz.recipes.popularsnacksrecipes.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import azaz.recipes.popularsnacksrecipes.MyConstants;
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.adapter.NavDrawerAdapter.Main_DrawerAdapter;
import azaz.recipes.popularsnacksrecipes.adapter.NavDrawerAdapter.SuggestedApps_DrawerAdapter;
import azaz.recipes.popularsnacksrecipes.firebase.MyFirebaseAuthSingleton;
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.Main_DrawerItem;
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.SuggestedAppsManager;
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.SuggestedApp_DrawerItem;
import azaz.recipes.popularsnacksrecipes.utils.NotificationCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts the categories, favourites and shopping list screens, picked from the drawer, which also
 * lists the suggested apps.
 */
public class MainActivity extends AppCompatActivity {

    private View drawer;
    private List<Main_DrawerItem> mainItems;
    private RecyclerView suggestedAppsList;
    private List<SuggestedApp_DrawerItem> suggestedApps;

    /**
     * Kept in a field so that the very object registered in onResume is the one removed in onStop;
     * a fresh anonymous Runnable there would not match and would stay registered.
     */
    private final Runnable suggestionsUpdatedRunnable = new Runnable() {
        @Override
        public void run() {
            showSuggestedApps();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar topBar = (Toolbar) findViewById(R.id.topbar);
        setSupportActionBar(topBar);
        drawer = findViewById(R.id.drawer);
        topBar.setNavigationIcon(R.drawable.ic_menu);
        topBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between VISIBLE and GONE; GONE also frees the drawer's space in the
                // layout.
                drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Order matters: showScreen maps positions 0, 1 and 2 to categories, favourites and
        // shopping list, and reads the title from the same index here.
        mainItems = Arrays.asList(
                new Main_DrawerItem(getString(R.string.categories), R.drawable.ic_categories),
                new Main_DrawerItem(getString(R.string.favorites), R.drawable.ic_favorites),
                new Main_DrawerItem(getString(R.string.shopping_list), R.drawable.ic_shopping_list));
        RecyclerView mainList = (RecyclerView) findViewById(R.id.main_drawer_list);
        // One span makes the grid a single-column list.
        mainList.setLayoutManager(new GridLayoutManager(this, 1));
        mainList.setAdapter(new Main_DrawerAdapter(this, mainItems));
        mainList.addOnItemTouchListener(new PickListener() {
            @Override
            void onPick(int position) {
                showScreen(position);
            }
        });

        suggestedAppsList = (RecyclerView) findViewById(R.id.suggested_apps_list);
        suggestedAppsList.setLayoutManager(new GridLayoutManager(this, 1));
        suggestedAppsList.addOnItemTouchListener(new PickListener() {
            @Override
            void onPick(int position) {
                // suggestedApps stays null until the first showSuggestedApps in onResume, but
                // until then this list has no adapter and so no rows to pick.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps.get(position).appAddress)));
            }
        });

        // The singleton is handed this activity before its onCreate is called; its onStart and
        // onStop then follow this activity's.
        MyFirebaseAuthSingleton.getInstance().myActivityContext = this;
        MyFirebaseAuthSingleton.getInstance().onCreate();

        // Only on a fresh start; when the activity is recreated, the fragment manager restores the
        // fragment that was showing.
        if (savedInstanceState == null) {
            showScreen(0);
        }
    }

    private void showScreen(int position) {
        Fragment fragment;
        // Any position other than 0 or 1 falls to the shopping list.
        if (position == 0) {
            fragment = new CategoriesFragment();
        } else if (position == 1) {
            RecipeListFragment favoritesFragment = new RecipeListFragment();
            favoritesFragment.isFavoriteFragment = true;
            fragment = favoritesFragment;
        } else {
            fragment = new ShoppingListFragment();
        }
        // replace drops whichever screen was shown before, and no back-stack entry is added, so
        // Back does not return to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        setTitle(mainItems.get(position).title);
        // A pick also closes the drawer.
        drawer.setVisibility(View.GONE);
    }

    private void showSuggestedApps() {
        // A new adapter is set each time rather than the old one being updated, so the list shows
        // exactly what the manager returns now.
        suggestedApps = SuggestedAppsManager.defaultManager().getSuggestedApps();
        suggestedAppsList.setAdapter(new SuggestedApps_DrawerAdapter(this, suggestedApps));
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyFirebaseAuthSingleton.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entries cached while this screen was away show on return; later ones come with the
        // notification.
        showSuggestedApps();
        // Adding the same Runnable again after a pause without a stop still leaves one
        // registration, since the center keeps a set per name.
        NotificationCenter.defaultCenter().addFucntionForNotification(
                MyConstants.Notification_SuggestionEntriesUpdatedInPreferences, suggestionsUpdatedRunnable);
    }

    @Override
    protected void onStop() {
        NotificationCenter.defaultCenter().removeFucntionForNotification(
                MyConstants.Notification_SuggestionEntriesUpdatedInPreferences, suggestionsUpdatedRunnable);
        MyFirebaseAuthSingleton.getInstance().onStop();
        super.onStop();
    }

    /**
     * A drawer row is picked when a touch is lifted over it.
     */
    private abstract static class PickListener implements RecyclerView.OnItemTouchListener {
        abstract void onPick(int position);

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // Down and move events, and touches that land between rows, pass through untouched;
            // only the lift over a row picks it.
            if (child == null || event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            onPick(recyclerView.getChildAdapterPosition(child));
            // Returning true claims this lift for the listener, whose onTouchEvent does nothing.
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
