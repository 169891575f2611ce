/*
 * Binds the palette dialog's grid and ad strip after the base tool-dialog binding, and clears them
 * before the base on unbind.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment_ViewBinding;
import com.zenvonia.pro.weights.TopAdGroupFour;

public class ColorPickerDialogFragment_ViewBinding extends BaseToolDialogFragment_ViewBinding {
  public ColorPickerDialogFragment target;

  public ColorPickerDialogFragment_ViewBinding(ColorPickerDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // Lookups throw if dialog_color_picker lacks either id or holds a different view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.topAdGroupFour = Utils.findRequiredViewAsType(source, R.id.topAdGroup, "field 'topAdGroupFour'", TopAdGroupFour.class);
  }

  @Override
  public void unbind() {
    ColorPickerDialogFragment target = this.target;
    // Guards against a second unbind, which would find the target already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topAdGroupFour = null;

    super.unbind();
  }
}
