/*
 * Binds BgPictureFragment's recycle_view into its recyclerView field and fails fast if the layout
 * lacks that id. unbind clears the field, and calling it a second time throws because target is
 * already null.
 */
package com.zenvonia.pro.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class BgPictureFragment_ViewBinding implements Unbinder {
  public BgPictureFragment target;

  public BgPictureFragment_ViewBinding(BgPictureFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BgPictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
