/*
 * Binds the delete dialog's message into tvText and routes taps on its no and yes buttons to
 * click(View) through debouncing listeners. The button views are kept in fields only so unbind can
 * remove their listeners. unbind clears the target reference first, then the fragment field, then
 * each listener.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class DeleteDialogFragment_ViewBinding implements Unbinder {
  public DeleteDialogFragment target;

  public View viewBtnNo;

  public View viewBtnYes;

  public DeleteDialogFragment_ViewBinding(final DeleteDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if tv_text is missing or is not a TextView, naming the field in the error.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'click'");
    viewBtnNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'click'");
    viewBtnYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's field be cleared after this.target is nulled, which marks
    // the binding as spent.
    DeleteDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;

    viewBtnNo.setOnClickListener(null);
    viewBtnNo = null;
    viewBtnYes.setOnClickListener(null);
    viewBtnYes = null;
  }
}
