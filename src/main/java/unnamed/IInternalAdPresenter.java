package unnamed;

/**
 * Marker interface for the in-house ad screen's presenter; it declares no methods.
 */
public interface IInternalAdPresenter {
}
