/*
 * Shows a recipe list screen with a banner ad, and animates the screen in from the category view
 * that was tapped and back out to it. On API 21 and later it gives its content view a transition
 * name built from the current category's number, which lets the platform's shared-element
 * transition play, and it exits through supportFinishAfterTransition. Below API 21 it reads the
 * start bounds from the launching intent. It waits for the first pre-draw pass to measure its own
 * content, scales and translates that content onto the start bounds, and then animates it to its
 * natural size and place. On exit it plays the reverse and finishes with no window animation. The
 * up button and the back key both go through the same version check.
 */
package azaz.recipes.popularsnacksrecipes.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.MyConstants;
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.utils.MyTools;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

// Material transition is done by this activity
public class RecipeListActivity extends AppCompatActivity {

    private Toolbar mTopBar;
    /**
     * The activity's content frame; both transition paths move and scale this whole view, not a
     * single child.
     */
    private View rootView;

    // Ad variables
    private AdView mAdView;

    // For Pre Material transition
    private Bundle mStartValues, mEndValues = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_list);

        // Initialize Ad part
        mAdView = (AdView) findViewById(R.id.ad_view);
        // all test devices can be gotten from logcat
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // The banner keeps the visibility the layout gives it until onAdLoaded makes it visible;
        // onAdClosed hides it again.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // GONE rather than INVISIBLE, so the closed banner no longer takes up layout
                // space.
                RecipeListActivity.this.mAdView.setVisibility(View.GONE);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                RecipeListActivity.this.mAdView.setVisibility(View.VISIBLE);
            }
        });

        mTopBar = (Toolbar) findViewById(R.id.topbar);
        setSupportActionBar(mTopBar);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // is present.
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Must be assigned before handleSharedElementTransition, which reads rootView on both
        // branches.
        rootView = findViewById(android.R.id.content);

        handleSharedElementTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate; it takes the same exit path as
        // onBackPressed.
        if (itemId == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= 21) {
                supportFinishAfterTransition();
            } else {
                // run exit animation
                runExitAnimation();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleSharedElementTransition() {
        // has Material Translation
        if (Build.VERSION.SDK_INT >= 21) {
            // The prefix plus the category number gives each category its own transition name, so
            // the transition pairs this screen with the view of that category.
            rootView.setTransitionName(MyConstants.transition_name_category +
                    MyApplication.getInstance().recipeManager.getCurrentCategory().cat_number);
        }

        // do Pre Material Transition
        else {
            // get start values
            mStartValues = getIntent().getBundleExtra(MyConstants.VIEW_INFO_EXTRA);

            // A pre-draw listener runs after layout has placed rootView but before its first frame
            // is drawn, so captureViewLocation gets the final bounds and the full-size view never
            // flashes on screen.
            rootView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so the setup runs only once;
                            // otherwise every later redraw would reset the scale and restart the
                            // animation.
                            rootView.getViewTreeObserver().removeOnPreDrawListener(this);

                            prepareScene();

                            runEnterAnimation();

                            // Returning true lets this first frame draw, already transformed to
                            // the start bounds.
                            return true;
                        }
                    }
            );
        }
    }

    // for pre Material
    private void prepareScene() {
        // mEndValues is stored in the field because runExitAnimation reuses it to compute the same
        // deltas in reverse.
        mEndValues = MyTools.captureViewLocation(rootView);

        float scaleX = MyTools.scaleDelta(mStartValues, mEndValues, MyConstants.view_w);
        float scaleY = MyTools.scaleDelta(mStartValues, mEndValues, MyConstants.view_h);
        int translateX = MyTools.translationDelta(mStartValues, mEndValues, MyConstants.view_x);
        int translateY = MyTools.translationDelta(mStartValues, mEndValues, MyConstants.view_y);

        // set start values
        rootView.setScaleX(scaleX);
        rootView.setScaleY(scaleY);
        rootView.setTranslationX(translateX);
        rootView.setTranslationY(translateY);
    }

    // for pre Material
    private void runEnterAnimation() {
        // The view is made visible just before animating the scale back to 1 and the translation
        // back to 0.
        rootView.setVisibility(View.VISIBLE);
        rootView.animate().setDuration(MyConstants.DEFAULT_DURATION).
                setInterpolator(MyConstants.DEFAULT_INTERPOLATOR).
                scaleX(1f).scaleY(1f).
                translationX(0).translationY(0).
                start();
    }

    // for pre Material
    private void runExitAnimation() {
        // The deltas are recomputed from the stored start and end bundles, so the view shrinks
        // back onto the same bounds it grew from; this relies on prepareScene having run.
        float scaleX = MyTools.scaleDelta(mStartValues, mEndValues, MyConstants.view_w);
        float scaleY = MyTools.scaleDelta(mStartValues, mEndValues, MyConstants.view_h);
        int translateX = MyTools.translationDelta(mStartValues, mEndValues, MyConstants.view_x);
        int translateY = MyTools.translationDelta(mStartValues, mEndValues, MyConstants.view_y);

        rootView.animate().setDuration(MyConstants.DEFAULT_DURATION)
                .setInterpolator(MyConstants.DEFAULT_INTERPOLATOR)
                .scaleX(scaleX).scaleY(scaleY)
                .translationX(translateX).translationY(translateY)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // finish runs in the end action, so the activity closes only after the
                        // shrink animation has played.
                        finish();
                        // take off finishing activity animation
                        overridePendingTransition(0,0);}
                }).start();

    }

    @Override
    public void onBackPressed() {
        // The same version split as the up button, so back and up leave the screen the same way.
        if (Build.VERSION.SDK_INT >= 21) {
            supportFinishAfterTransition();
        } else {
            runExitAnimation();
        }
    }
}
