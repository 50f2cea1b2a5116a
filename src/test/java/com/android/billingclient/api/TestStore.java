package com.android.billingclient.api;

/** Test code only: what the billing stand-in's store holds. Tests that fill it clear it after. */
public final class TestStore {

    private TestStore() {
    }

    /** The user has bought the product forever (an in-app purchase, not yet acknowledged). */
    public static void buyForever() {
        BillingClient.PURCHASES.add(new Purchase(BillingClient.SkuType.INAPP, "test-token"));
    }

    public static void offer(String sku, String skuType, String price) {
        BillingClient.PRODUCTS.add(new SkuDetails(sku, skuType, price));
    }

    public static void clear() {
        BillingClient.PURCHASES.clear();
        BillingClient.PRODUCTS.clear();
    }
}
