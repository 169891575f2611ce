/*
 * The four outcomes of one purchase flow: bought, failed with a reason, already owned, or billing
 * unavailable.
 */
package unnamed;

/**
 * Result of one purchase flow started with BillingRepository.launchPurchaseFlow.
 */
public interface PayCallback {
    void onSuccess(String sku);

    void onFailure(String reason);

    /** The item was owned already. */
    void onPurchased(String sku);

    void onBillingUnavailable();
}
