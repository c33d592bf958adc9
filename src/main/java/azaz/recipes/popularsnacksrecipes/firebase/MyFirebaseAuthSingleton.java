/*
 * Wraps FirebaseAuth behind one process-wide instance for email and password sign-up and sign-in.
 * onCreate must run first, since it fetches FirebaseAuth and builds the state listener that
 * onStart registers and onStop removes; that listener only logs whether a user is signed in. The
 * two auth calls report back through callbacks bound to myActivityContext, which the caller must
 * set beforehand, and a failure is shown to the user as a short toast.
 */
package azaz.recipes.popularsnacksrecipes.firebase;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import azaz.recipes.popularsnacksrecipes.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class MyFirebaseAuthSingleton {
    private static MyFirebaseAuthSingleton mInstance;
    private static final String TAG = "MyFirebaseAuth";
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    /**
     * This activity is both the lifetime scope of the completion listeners and the context for the
     * failure toasts.
     */
    public Activity myActivityContext;


    /**
     * Synchronized so that two threads calling at once cannot each create an instance; the first
     * call creates it lazily.
     */
    public static synchronized MyFirebaseAuthSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new MyFirebaseAuthSingleton();
        }
        return mInstance;
    }

    public void onCreate() {
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };
    }

    /**
     * Requires onCreate to have run, otherwise mAuth is still null here.
     */
    public void onStart() {
        mAuth.addAuthStateListener(mAuthListener);
    }

    public void onStop() {
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    public void createAccountWithEmailAndPassword(String email, String password) {
        // TODO: validate form fields

        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(myActivityContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "createUserWithEmail:onComplete:" + task.isSuccessful());

                        // Only failure is handled here; on success the new user's sign-in reaches
                        // the state listener built in onCreate.
                        if (!task.isSuccessful()) {
                            //TODO make this explanation more detailed / know what goes wrong
                            Toast.makeText(myActivityContext, R.string.auth_with_emailpassword_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void signInWithEmailAndPassword(String email, String password) {
        // TODO: validate fields if needed

        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(myActivityContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithEmail:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            // The exception holds the reason for the failure, which goes to the
                            // log while the user only sees a generic message.
                            Log.w(TAG, "signInWithEmail:failed", task.getException());
                            Toast.makeText(myActivityContext, R.string.auth_with_emailpassword_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void updateUserInformation() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            String uid = user.getUid();
        }
    }
}
