/*
 * Binds the progress dialog's title, progress label and bar onto the fragment's fields. Each view
 * must exist in the layout with the expected type, or construction throws. unbind nulls the fields
 * and may run only once.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class ProgressDialogFragment_ViewBinding implements Unbinder {
  public ProgressDialogFragment target;

  public ProgressDialogFragment_ViewBinding(ProgressDialogFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProgressDialogFragment target = this.target;
    // The null check turns a repeated unbind into an explicit error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvProgress = null;
    target.progressBar = null;
  }
}
