/* Stand-in for Google Play Billing 3.x (billing 3.0.x, not served): billing is unavailable and nothing is owned. */
package com.android.billingclient.api;

/** The client answers no details, so none is ever handed out. */
public class SkuDetails {

    /**
     * Always empty here, unlike the library, which reads the SKU from its JSON.
     */
    public String getSku() {
        return "";
    }
}
