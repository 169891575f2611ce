/*
 * Wires the tool panel's two close controls. A tap outside the panel goes to outsideClick and the
 * close icon goes to close, both through debounced listeners. Both views must exist in the layout
 * or binding throws, and unbind clears both listeners and all references exactly once.
 */
package com.zenvonia.pro.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

/**
 * Wires v_outside to target.outsideClick and iv_close to target.close. unbind throws if called twice.
 */
public class BaseToolDialogFragment_ViewBinding implements Unbinder {
  private BaseToolDialogFragment target;

  private View viewOutside;

  private View viewClose;

  public BaseToolDialogFragment_ViewBinding(final BaseToolDialogFragment target, View source) {
    this.target = target;

    // Required view: a layout without v_outside makes findRequiredView throw, naming outsideClick
    // in the message.
    viewOutside = Utils.findRequiredView(source, R.id.v_outside, "method 'outsideClick'");
    viewOutside.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outsideClick();
      }
    });
    // Required as well; panels that reuse this base must provide iv_close in their layout.
    viewClose = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    viewClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed so the views no longer keep the fragment alive after unbinding.
    viewOutside.setOnClickListener(null);
    viewOutside = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
