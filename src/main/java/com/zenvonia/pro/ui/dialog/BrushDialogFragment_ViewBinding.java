/*
 * Binds the brush dialog's grid and ad strip on top of the base tool-dialog binding, and clears
 * them again on unbind.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment_ViewBinding;
import com.zenvonia.pro.weights.TopAdGroupFour;

public class BrushDialogFragment_ViewBinding extends BaseToolDialogFragment_ViewBinding {
  public BrushDialogFragment target;

  public BrushDialogFragment_ViewBinding(BrushDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if dialog_brush_style lacks the id or holds a view of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.topAdGroupFour = Utils.findRequiredViewAsType(source, R.id.topAdGroup, "field 'topAdGroupFour'", TopAdGroupFour.class);
  }

  @Override
  public void unbind() {
    BrushDialogFragment target = this.target;
    // Throws on a second unbind, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topAdGroupFour = null;

    super.unbind();
  }
}
