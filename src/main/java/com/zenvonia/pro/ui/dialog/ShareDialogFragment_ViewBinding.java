/*
 * Binds the three app share rows both as fragment fields and as click sources, and ll_other as a
 * click source only, after the base outside-dialog binding runs. Each row's listener debounces
 * taps and forwards the view to click(View). unbind reverses this in order: the target reference,
 * the fragment fields, every listener, and finally super.unbind. A second call throws.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseOutsideDialogFragment_ViewBinding;

public class ShareDialogFragment_ViewBinding extends BaseOutsideDialogFragment_ViewBinding {
  public ShareDialogFragment target;

  public View viewLlFace;

  public View viewLlIns;

  public View viewLlTwitter;

  public View viewLlOther;

  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The row is looked up once, then castView checks that it is a LinearLayout before it is
    // stored in llFacebook; a wrong type throws with the field name in the message.
    view = Utils.findRequiredView(source, R.id.ll_face, "field 'llFacebook' and method 'click'");
    target.llFacebook = Utils.castView(view, R.id.ll_face, "field 'llFacebook'", LinearLayout.class);
    // The view is also kept here, because unbind must remove its listener after the fragment field
    // has been nulled.
    viewLlFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ins, "field 'llIns' and method 'click'");
    target.llIns = Utils.castView(view, R.id.ll_ins, "field 'llIns'", LinearLayout.class);
    viewLlIns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_twitter, "field 'llTwitter' and method 'click'");
    target.llTwitter = Utils.castView(view, R.id.ll_twitter, "field 'llTwitter'", LinearLayout.class);
    viewLlTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // ll_other has no fragment field, so it is only found, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_other, "method 'click'");
    viewLlOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means any later unbind call stops at the check above.
    this.target = null;

    target.llFacebook = null;
    target.llIns = null;
    target.llTwitter = null;

    // Listeners are removed from every row, including rows hidden by initView, because setting a
    // view to GONE does not drop its listener.
    viewLlFace.setOnClickListener(null);
    viewLlFace = null;
    viewLlIns.setOnClickListener(null);
    viewLlIns = null;
    viewLlTwitter.setOnClickListener(null);
    viewLlTwitter = null;
    viewLlOther.setOnClickListener(null);
    viewLlOther = null;

    // The base binding is unbound last, after this class has released everything it set.
    super.unbind();
  }
}
