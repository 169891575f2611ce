package unnamed;

/**
 * Presenter for the main screen, with no behaviour beyond BasePresenter.
 */
public class MainPresenter extends BasePresenter<IMainView> implements IMainPresenter {
}
