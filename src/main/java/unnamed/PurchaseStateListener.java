/*
 * Receives ownership of each single SKU and whether a subscription is active, each as a plain
 * boolean.
 */
package unnamed;

/**
 * Owned-state changes found by BillingRepository (restores and verified purchases).
 */
public interface PurchaseStateListener {
    void updatePurchaseState(String sku, boolean isBuy);

    void updateSubState(boolean isSubActive);
}
