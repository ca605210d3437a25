package angtrim.com.stealthappfree.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.StealthApplication;
import angtrim.com.stealthappfree.billing.util.IabHelper;
import angtrim.com.stealthappfree.billing.util.IabResult;
import angtrim.com.stealthappfree.billing.util.Inventory;
import angtrim.com.stealthappfree.billing.util.Purchase;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Base activity that adds Google Play in-app billing for the pro version
 * and Google Analytics reporting.
 */
public class BillingActivity extends AppCompatActivity {

    //Your public key for the billing API
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 1293435;

    // The helper object for the billing API, instanciated in :setUpBilling()
    private IabHelper mHelper;

    // The analytics tracker, taken from the application
    private Tracker mTracker;

    // The simple name of the class, for convenience
    private String TAG;


    /**
     * Enables the pro version if any of the pro SKUs is owned, then calls onBillingStarted()
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                Toast.makeText(BillingActivity.this, "Unable to get purchases", Toast.LENGTH_LONG).show();
                trackError(result.getMessage());

            } else {
                boolean isPro = (inventory.hasPurchase(getString(R.string.pro_sku)) ||
                            inventory.hasPurchase("proversion") ||
                            inventory.hasPurchase("proversionsale"));

                if (isPro) {
                    enablePro();
                }

                onBillingStarted();
            }

        }
    };

    // The finished listener for the purchase process
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            trackResult(result.getResponse());
            if (result.isFailure()) {
                trackError(result.getMessage());

                Log.d(getClass().getSimpleName(), "Error purchasing: " + result);

                // the user cancelled the purchase
                if (result.getResponse() == -1005) {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BillingActivity.this);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("user_canceled", true);
                    editor.commit();
                }

            } else {
                trackPro(purchase.getSku());
                enablePro();
            }
        }
    };

    /**
     * Sets up the analytics and the billing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = this.getClass().getSimpleName();

        setUpAnalytics();

        setUpBilling();


    }

    @Override
    protected void onResume() {
        super.onResume();

        trackActivity();
    }

    /**
     * Destroy our helpers
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    /**
     * In this method you basically start the billing API and you pass a query to know if the user
     * has purchased the pro version
     */
    protected void setUpBilling() {
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Toast.makeText(BillingActivity.this, "Unable to setup Billing", Toast.LENGTH_LONG).show();

                    trackError(result.getMessage());
                } else {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });
    }

    /**
     * Gets the analytics tracker from the application
     */
    protected void setUpAnalytics() {
        StealthApplication application = (StealthApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    /**
     * Method to report to Google Analytics a new Screen / Activity.
     *
     */
    protected void trackActivity() {
        mTracker.setScreenName(getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Buy The User a pro version !
     * @param sku The product id you set on the Dev Console of google play
     * As you can see the side effects of invoking this method is sending to google analytics
     * that the user has pressed the 'Get Pro' button
     */
    protected void buyPro(String sku) {

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("GET PRO")
                .setAction(this.getClass().getSimpleName())
                .build());

        mHelper.launchPurchaseFlow(this, sku, RC_REQUEST, mPurchaseFinishedListener);
    }

    /**
     * Send an event to Google Analtyics
     *
     * @param sku the sku Id
     */
    protected void trackPro(String sku) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("BUY")
                .setAction(sku)
                .build());
    }

    /**
     * Send an event to Google Analtyics
     *
     * @param errorId the error Id (the message error )
     */
    protected void trackError(String errorId) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Error")
                .setAction(errorId)
                .build());
    }

    /**
     * Send an event to Google Analytics
     *
     * @param result the result of the purchase flow
     */
    protected void trackResult(int result) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Purchase Result")
                .setAction("" + result)
                .build());
    }

    /**
     * This method stores the 'com.angtrim.screen.always.active' pref value as TRUE to
     * report to the other modules that the premium content can be enabled
     */
    protected void enablePro() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("com.angtrim.screen.always.active", true);
        editor.commit();
    }

    // Called once the inventory query has succeeded; subclasses override it
    protected void onBillingStarted() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        if (mHelper != null && !mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
}
