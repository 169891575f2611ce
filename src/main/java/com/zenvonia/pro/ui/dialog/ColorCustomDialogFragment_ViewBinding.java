/*
 * Binds the custom color dialog's ad strip, picker and two swatches, and maps the cancel and ok
 * views to the dialog's cancel and ok methods through debouncing listeners. The base tool-dialog
 * binding runs first in the constructor and last in unbind.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment_ViewBinding;
import com.zenvonia.pro.weights.TopAdGroupFour;
import com.makeramen.roundedimageview.RoundedImageView;

import net.margaritov.preference.colorpicker.ColorPickerView;

public class ColorCustomDialogFragment_ViewBinding extends BaseToolDialogFragment_ViewBinding {
  public ColorCustomDialogFragment target;

  public View cancelView;

  public View okView;

  public ColorCustomDialogFragment_ViewBinding(final ColorCustomDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each typed lookup throws if dialog_color_custom lacks the id or the view has a different
    // class.
    target.topAdGroupFour = Utils.findRequiredViewAsType(source, R.id.topAdGroup, "field 'topAdGroupFour'", TopAdGroupFour.class);
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'colorPicker'", ColorPickerView.class);
    target.oldColor = Utils.findRequiredViewAsType(source, R.id.oldColor, "field 'oldColor'", RoundedImageView.class);
    target.newColor = Utils.findRequiredViewAsType(source, R.id.newColor, "field 'newColor'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is ignored here because cancel and ok take no arguments.
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'ok'");
    okView = view;
    // Debouncing stops a fast double tap on ok from delivering the color twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    ColorCustomDialogFragment target = this.target;
    // A null target means the bindings were already released, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topAdGroupFour = null;
    target.colorPicker = null;
    target.oldColor = null;
    target.newColor = null;

    // Listeners are detached before the fields are nulled so neither view keeps a reference to
    // this dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;

    super.unbind();
  }
}
