/*
 * Holds a presenter's single screen reference between attach and detach, with no other state.
 */
package unnamed;

/**
 * Common presenter supertype. The base activity and fragment call attachView with themselves right
 * after createPresenter and detachView when they are destroyed, so a presenter reaches its screen
 * through {@code view} (null once detached). An implementation extends it with its view type, e.g.
 * {@code SplashPresenter extends BasePresenter<SplashView> implements ISplashPresenter}. A presenter
 * type that callers use as a BasePresenter (GalleryFragment returns its GalleryPresenter as one) is
 * an abstract class extending this one rather than an interface.
 */
public abstract class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        // Replaces any earlier view without a check; since BaseFragment attaches through a raw
        // cast, a mismatched V surfaces only when the view is used.
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
