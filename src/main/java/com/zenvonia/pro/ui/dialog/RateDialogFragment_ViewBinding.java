/*
 * Binds the rating bar into the fragment and routes taps on the close icon to close() through a
 * debouncing listener. The rating listener is attached by the fragment itself, not here. unbind
 * may run once and nulls the target, the rating bar field and the close icon's listener.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class RateDialogFragment_ViewBinding implements Unbinder {
  public RateDialogFragment target;

  public View viewIvClose;

  public RateDialogFragment_ViewBinding(final RateDialogFragment target, View source) {
    this.target = target;

    View view;
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    // The close view has no field in the fragment; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    RateDialogFragment target = this.target;
    // A repeated unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
