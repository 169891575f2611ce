/*
 * Butter Knife binding for the back dialog. The constructor finds the three option views in the
 * inflated layout and routes their clicks to the dialog's click method. unbind later detaches
 * those listeners and drops every reference.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class BackDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and checked there, so a second unbind call fails rather than touching the
   * already-nulled views.
   */
  public BackDialogFragment target;

  public View saveOnlyView;

  public View saveView;

  public View quitView;

  public BackDialogFragment_ViewBinding(final BackDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so renaming an id in dialog_back breaks
    // binding when the dialog is created, not when it is clicked.
    view = Utils.findRequiredView(source, R.id.tvSaveOnly, "method 'click'");
    saveOnlyView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap does not run click, and dismiss, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'click'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuit, "method 'click'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the fields are nulled so the views no longer hold the anonymous
    // listeners, which reference the dialog.
    saveOnlyView.setOnClickListener(null);
    saveOnlyView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
