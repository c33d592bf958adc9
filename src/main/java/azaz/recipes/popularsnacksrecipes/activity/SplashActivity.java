/*
 * Shows a splash layout while a background task builds the application-wide objects: server info,
 * the recipe manager with favourites and categories, the shopping list manager, ads and the
 * billing processor. When that work is done it opens MainActivity and finishes itself. Later
 * screens read these objects from the application instance, and they exist only once this task has
 * completed.
 */
package azaz.recipes.popularsnacksrecipes.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import azaz.recipes.popularsnacksrecipes.MyApplication;
import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.model.RecipeManager;
import azaz.recipes.popularsnacksrecipes.model.ShoppingListManager;
import azaz.recipes.popularsnacksrecipes.utils.MyServerInfo;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // execute runs doInBackground off the UI thread, so the loading does not block the splash
        // layout.
        new LongOperation().execute();

    }

    private class LongOperation extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            MyApplication application = MyApplication.getInstance();
            // Each manager is created and loaded in turn and stored on the application singleton,
            // where later screens read it.
            application.myServerInfo = new MyServerInfo(application);
            application.myServerInfo.update();
            application.recipeManager = new RecipeManager();
            application.recipeManager.loadAllFavouriteRecipes();
            application.recipeManager.initializeAllCategories();
            application.shoppingListManager = new ShoppingListManager();
            application.shoppingListManager.loadShoppingList();
            MobileAds.initialize(application, "ca-app-pub-0000000000000000~0000000000");
            application.billingProcessor = BillingProcessor.newBillingProcessor(application,
                    "", application);
            application.billingProcessor.initialize();

            return null;
        }

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread only after every step of doInBackground has
            // finished, so MainActivity starts with all the managers in place.
            Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(myIntent);
            // Finishing removes the splash from the back stack, so back from MainActivity does not
            // return here.
            SplashActivity.this.finish();
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
