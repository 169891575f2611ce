/*
 * Runs synchronously: read the launch count, store it plus one, then signal the view. A stored 3
 * becomes 4.
 */
package unnamed;

/**
 * The start-up config is the launch count, kept in the view's config store.
 */
public class SplashPresenter extends BasePresenter<SplashView> implements ISplashPresenter {

    @Override
    public void loadConfig() {
        // -1 (never stored) makes the first launch 1.
        int launchCount = Math.max(view.getConfigInt("launch_count"), 0) + 1;
        view.putConfigInt("launch_count", launchCount);
        view.onConfigLoaded();
    }
}
