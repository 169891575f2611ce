package unnamed;

import com.zenvonia.pro.ui.InternalAdActivity;

/**
 * Presenter bound to InternalAdActivity; it adds nothing to BasePresenter.
 */
public class InternalAdPresenter extends BasePresenter<InternalAdActivity> implements IInternalAdPresenter {
}
