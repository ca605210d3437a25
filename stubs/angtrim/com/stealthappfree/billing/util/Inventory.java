/*
 * Stand-in for the in-app billing helper's Inventory: the purchases the user owns.
 */
package angtrim.com.stealthappfree.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
