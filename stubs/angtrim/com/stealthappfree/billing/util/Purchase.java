/*
 * Stand-in for the in-app billing helper's Purchase: an owned SKU.
 */
package angtrim.com.stealthappfree.billing.util;

public class Purchase {
    private String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
