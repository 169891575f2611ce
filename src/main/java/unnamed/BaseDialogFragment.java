/*
 * Subclasses supply a layout, and their initView runs only after the views are bound and the
 * cancel rule is applied, each time the view is created. The window is styled in onStart, once the
 * dialog exists. Callers register a click listener, which is only stored here, and a dismiss
 * listener that is reached either through dismiss() in code or through onDismiss when the user
 * closes the dialog. dismiss() hands the listener off before closing, so one close never runs it
 * twice.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvonia.pro.R;

/**
 * Base of the app's dialogs: inflates getLayoutId(), binds the views and runs initView(). The
 * window is transparent and full width; a layout with a v_outside area (tool and outside dialogs)
 * gets the full height too, so that area covers the screen around the panel.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Clicks on a dialog's views, and its close button. */
    public interface OnDialogClickListener {
        void onViewClick(BaseDialogFragment dialog, View view);

        void onClose(BaseDialogFragment dialog);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Only stored here; nothing in this class calls it.
     */
    public OnDialogClickListener viewClickListener;
    public OnDismissListener onDismissListener;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public void initView() {
    }

    /**
     * A subclass returns false when the back key and outside touches must not close it;
     * onViewCreated passes the value to setCancelable.
     */
    public boolean isCancellable() {
        return true;
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        viewClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView so the subclass's bound fields are already set when it
        // runs.
        unbinder = ButterKnife.bind(this, view);
        setCancelable(isCancellable());
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background drops the default dialog frame, so only the layout's own
        // shapes, and any v_outside area, are drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getView().findViewById(R.id.v_outside) != null
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the view is gone, so they are not used on a dead
        // view.
        unbinder.unbind();
    }

    @Override
    public void dismiss() {
        // A listener may already have left the screen that hosts this dialog, which removed it too.
        // Its dismiss listener runs after its removal is queued, as the listener may leave that screen too.
        if (isAdded()) {
            // Taking the listener and clearing the field before super.dismiss keeps
            // onDismiss(DialogInterface), which the dismissal triggers, from running it a second
            // time.
            OnDismissListener listener = onDismissListener;
            onDismissListener = null;
            super.dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached when the user closes the dialog by back key or outside touch; after dismiss()
        // the field is already null and nothing runs here.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
