package unnamed;

/**
 * Dialog of a few buttons that all report to viewClickListener (Create and Back dialogs, whose
 * bindings wire the buttons themselves).
 */
public abstract class ClickDialogFragment extends BaseDialogFragment {
}
