/*
 * Provides the base for drawing-screen tool panels. It keeps the two listener slots that callers
 * fill in and stays on the default EventBus from onCreate to onDestroy. The generated binding
 * calls outsideClick and close from taps. Each of these tells its listener first and then
 * dismisses, so the listener runs while the panel is still attached.
 */
package com.zenvonia.pro.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseDialogFragment;
import unnamed.BillingEvent;

/**
 * Tool panel under the drawing screen's tabs. Its binding wires v_outside (the area around the
 * panel: tells the outside listener and closes) and iv_close (tells viewClickListener.onClose and
 * closes). It listens on the app's event bus while it exists.
 */
public abstract class BaseToolDialogFragment extends BaseDialogFragment {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnOutsideClickListener {
        void onOutsideClick();
    }

    /**
     * Public and set from outside; this class never calls onItemClickListener itself, and
     * subclasses decide when an item click is reported.
     */
    public OnItemClickListener onItemClickListener;
    public OnOutsideClickListener onOutsideClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnOutsideClickListener(OnOutsideClickListener listener) {
        onOutsideClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register a class without @Subscribe methods; messageEvent gives
        // every subclass one, so this call cannot fail for lack of subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no bus message reaches a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Bus messages; subclasses that react override it (BgDialogFragment closes on type 3). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(BillingEvent event) {
    }

    public void outsideClick() {
        // A missing listener just skips the callback; the panel still closes.
        if (onOutsideClickListener != null) {
            onOutsideClickListener.onOutsideClick();
        }
        dismiss();
    }

    public void close() {
        // onClose gets this panel; with no listener the panel is only dismissed.
        if (viewClickListener != null) {
            viewClickListener.onClose(this);
        }
        dismiss();
    }
}
