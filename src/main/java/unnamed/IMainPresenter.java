package unnamed;

/**
 * Marker interface for the main screen's presenter; it declares no methods.
 */
public interface IMainPresenter {
}
