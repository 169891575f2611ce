/*
 * Extends the base tool-dialog binding with the background dialog's tab bar, pager and ad strip;
 * the base binds and unbinds its own fields through the super calls.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment_ViewBinding;
import com.zenvonia.pro.weights.TopAdGroupFour;
import com.google.android.material.tabs.TabLayout;

public class BgDialogFragment_ViewBinding extends BaseToolDialogFragment_ViewBinding {
  public BgDialogFragment target;

  public BgDialogFragment_ViewBinding(BgDialogFragment target, View source) {
    // The superclass binds the shared fields before these three.
    super(target, source);

    this.target = target;

    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tableLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.topAdGroupFour = Utils.findRequiredViewAsType(source, R.id.topAdGroup, "field 'topAdGroupFour'", TopAdGroupFour.class);
  }

  @Override
  public void unbind() {
    BgDialogFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
    target.viewPager = null;
    target.topAdGroupFour = null;

    // This class's fields are cleared first, then the base releases its own.
    super.unbind();
  }
}
