package azaz.recipes.popularsnacksrecipes;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import azaz.recipes.popularsnacksrecipes.model.RecipeManager;
import azaz.recipes.popularsnacksrecipes.model.ShoppingListManager;
import azaz.recipes.popularsnacksrecipes.utils.MyServerInfo;
import azaz.recipes.popularsnacksrecipes.utils.NotificationCenter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class MyApplication extends Application implements BillingProcessor.IBillingHandler {
    /**
     * Log or request TAG
     */
    public static final String TAG = "MyApplication";

    public SharedPreferences sharedPreferences;

    /**
     * Global request queue for Volley
     */
    private RequestQueue mRequestQueue;

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static MyApplication mInstance;
    public MyServerInfo myServerInfo;
    public RecipeManager recipeManager;
    public ShoppingListManager shoppingListManager;

    public BillingProcessor billingProcessor;
    public SkuDetails monthlySubsDetails;
    public SkuDetails yearlySubsDetails;
    private boolean isSubsUpdateSupported = false;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Set first, so getInstance() returns this object; anything calling it before onCreate
            // gets null.
            mInstance = this;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return MyApplication singleton instance
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }


    /**
     * @return The Volley Request queue, the queue will be created if it is null
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created lazily on first use and kept for the process lifetime, so every request
            // shares one queue.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * Adds the specified request to the global queue, if tag is specified
     * then it is used else Default TAG is used.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue().add(req);
    }


    /**
     * Adds the specified request to the global queue using the Default TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // Requests from this overload and those given an empty tag share TAG, so cancelling by TAG
        // removes both.
        req.setTag(TAG);

        getRequestQueue().add(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     */
    public void cancelPendingRequests(Object tag) {
        // Nothing can be pending if no request was ever queued, so the queue is not created just
        // to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    @Override
    public void onBillingInitialized() {
        // Runs once the billing service is ready; until then the listing details and update flag
        // keep their defaults.
        isSubsUpdateSupported = billingProcessor.isSubscriptionUpdateSupported();
        monthlySubsDetails = billingProcessor.getSubscriptionListingDetails(MyConstants.MONTHLY_SUB_ID);
        yearlySubsDetails = billingProcessor.getSubscriptionListingDetails(MyConstants.YEARLY_SUB_ID);
    }

    public boolean getIsSubsUpdateSupported() {
        return isSubsUpdateSupported;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the notification name is posted; productId and details are not passed to listeners.
        NotificationCenter.defaultCenter().postNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored called");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    public boolean isSubscribed() {
        return true;
    }
}
