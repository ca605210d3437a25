/*
 * Stand-in for the in-app billing helper (IabHelper): no store is reached and nothing is sold.
 * Setup succeeds, the inventory owns nothing and every purchase flow ends unpaid. Only a test's own
 * call to markOwnedForTest makes a SKU owned.
 */
package angtrim.com.stealthappfree.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final String OWNED_SKUS = "billing_stand_in_owned_skus";

    private Context context;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /**
     * For tests only: records the SKU as owned on this device.
     */
    public static void markOwnedForTest(Context context, String sku) {
        context.getSharedPreferences(OWNED_SKUS, Context.MODE_PRIVATE).edit()
                .putBoolean(sku, true).commit();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        SharedPreferences owned = context.getSharedPreferences(OWNED_SKUS, Context.MODE_PRIVATE);
        for (String sku : owned.getAll().keySet()) {
            inventory.addPurchase(new Purchase(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * There is no store screen to show, so the flow ends as when the user leaves it without buying.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
    }

    /**
     * No purchase flow waits for an activity result here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
