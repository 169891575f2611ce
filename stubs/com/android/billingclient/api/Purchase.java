/* Stand-in for Google Play Billing 3.x (billing 3.0.x, not served): billing is unavailable and nothing is owned. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** Play's purchase JSON marks a pending purchase with purchaseState 4. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 0) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
