package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: support-v4's FragmentActivity whose
 * toolbar becomes the framework action bar.
 */
public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the framework ActionBar, not AppCompat's.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public void supportFinishAfterTransition() {
        finishAfterTransition();
    }
}
