/*
 * Binds the pattern dialog's grid and ad group onto the fragment after the base tool-dialog
 * binding has run. unbind nulls those fields and then calls super.unbind, reversing the order of
 * construction.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment_ViewBinding;
import com.zenvonia.pro.weights.TopAdGroupFour;

public class PatternDialogFragment_ViewBinding extends BaseToolDialogFragment_ViewBinding {
  public PatternDialogFragment target;

  public PatternDialogFragment_ViewBinding(PatternDialogFragment target, View source) {
    // The base binding must run first; its unbind is likewise called last.
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_mode, "field 'recyclerView'", RecyclerView.class);
    target.topAdGroupFour = Utils.findRequiredViewAsType(source, R.id.top_ad_group_four, "field 'topAdGroupFour'", TopAdGroupFour.class);
  }

  @Override
  public void unbind() {
    PatternDialogFragment target = this.target;
    // A null target means this binding was already cleared, so a repeat call throws before the
    // base binding is unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topAdGroupFour = null;

    super.unbind();
  }
}
