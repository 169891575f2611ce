/* Stand-in for Google Play Billing 3.x (billing 3.0.x, not served): billing is unavailable and nothing is owned. */
package com.android.billingclient.api;

public class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            // An unset token stays null here, whereas the library's build throws
            // IllegalArgumentException when no purchase token was set.
            return params;
        }
    }
}
