/* Stand-in for Google Play Billing 3.x (billing 3.0.x, not served): billing is unavailable and nothing is owned. */
package com.android.billingclient.api;

import java.util.List;

/** Nothing is owned, so the client never hands out a purchase. */
public class Purchase {

    /**
     * Every getter here returns a fixed value; the library's Purchase reads these from its
     * purchase JSON.
     */
    public String getSku() {
        return "";
    }

    public int getPurchaseState() {
        return PurchaseState.UNSPECIFIED_STATE;
    }

    public boolean isAutoRenewing() {
        return false;
    }

    public String getPurchaseToken() {
        return "";
    }

    public String getOriginalJson() {
        return "";
    }

    public String getSignature() {
        return "";
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        public PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
