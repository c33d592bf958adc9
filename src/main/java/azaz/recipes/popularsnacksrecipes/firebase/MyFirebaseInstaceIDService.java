package azaz.recipes.popularsnacksrecipes.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstaceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseInstaceID";

    @Override
    public void onTokenRefresh() {
        // May be null when no token has been issued yet.
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is a credential for this device and stays out of the log
        Log.d(TAG, "Refreshed token: " + (token != null ? "received" : "null"));
    }
}
