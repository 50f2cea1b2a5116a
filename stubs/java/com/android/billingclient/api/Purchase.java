/* Stand-in for Google Play Billing's purchase; see BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String skuType;
    private final String purchaseToken;
    private boolean acknowledged;

    Purchase(String skuType, String purchaseToken) {
        this.skuType = skuType;
        this.purchaseToken = purchaseToken;
    }

    String getSkuType() {
        return skuType;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public int getPurchaseState() {
        // This is always PURCHASED here, while Play Billing can also report PENDING or
        // UNSPECIFIED_STATE.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
