package unnamed;

/**
 * A single method, so a lambda can stand in for the presenter, as SplashTest does.
 */
public interface ISplashPresenter {
    /** Loads the start-up config, then calls the view's onConfigLoaded. */
    void loadConfig();
}
