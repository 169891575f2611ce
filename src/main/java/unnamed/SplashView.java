/*
 * Key-value storage and the completion signal that SplashPresenter needs from the splash screen.
 */
package unnamed;

public interface SplashView {
    /** -1 when the key was never stored. */
    int getConfigInt(String key);

    void putConfigInt(String key, int value);

    void onConfigLoaded();
}
