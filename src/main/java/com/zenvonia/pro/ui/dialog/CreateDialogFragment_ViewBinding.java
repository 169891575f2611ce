/*
 * Wires three buttons of a dialog view to the target fragment's click(View) handler and detaches
 * them again in unbind. The constructor finds each button by id, keeps the view in a field, and
 * installs a debouncing listener that forwards the tapped view. Callers tell the buttons apart by
 * the id of the view passed to click.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class CreateDialogFragment_ViewBinding implements Unbinder {
  public CreateDialogFragment target;

  public View viewBtn1;

  public View viewBtn2;

  public View viewBtn3;

  public CreateDialogFragment_ViewBinding(final CreateDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_1 is absent from source, and the text names the bound method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'click'");
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'click'");
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'click'");
    viewBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call fails here before it reaches the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewBtn3.setOnClickListener(null);
    viewBtn3 = null;
  }
}
