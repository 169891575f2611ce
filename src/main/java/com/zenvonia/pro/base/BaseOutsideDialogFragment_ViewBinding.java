/*
 * Connects the v_outside view of a BaseOutsideDialogFragment to its dismiss, so a tap on the area
 * around the panel closes the dialog. unbind removes the listener and clears the references, which
 * must happen only once.
 */
package com.zenvonia.pro.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

/**
 * Wires v_outside to target.dismiss. unbind throws if called twice.
 */
public class BaseOutsideDialogFragment_ViewBinding implements Unbinder {
  private BaseOutsideDialogFragment target;

  private View viewOutside;

  public BaseOutsideDialogFragment_ViewBinding(final BaseOutsideDialogFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the layout has no v_outside; the text names the binding in that
    // error.
    viewOutside = Utils.findRequiredView(source, R.id.v_outside, "method 'dismiss'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run, so a double
    // tap does not call dismiss twice.
    viewOutside.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled first, so a second unbind is caught here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener stops the view from holding the fragment through the anonymous class
    // after unbinding.
    viewOutside.setOnClickListener(null);
    viewOutside = null;
  }
}
