package unnamed;

/**
 * View side of MainActivity for its presenter (the billing callbacks come through PayCallback and
 * PurchaseStateListener).
 */
public interface IMainView {
}
