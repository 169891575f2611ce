/*
 * Butter Knife binding for the choose dialog. It fills the three label fields and attaches
 * debouncing click listeners to the two rows that call click, with the base class binding its own
 * fields first. unbind nulls the labels, removes both listeners, then lets the base finish.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseOutsideDialogFragment_ViewBinding;

public class ChooseDialogFragment_ViewBinding extends BaseOutsideDialogFragment_ViewBinding {
  public ChooseDialogFragment target;

  public View videoView;

  public View pictureView;

  public ChooseDialogFragment_ViewBinding(final ChooseDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Views are looked up by id and cast to TextView; a missing or mistyped view throws at binding
    // time.
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tvPicture, "field 'tvPicture'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The rows, not the labels, carry the click listeners, so a tap anywhere in a row reaches
    // click.
    view = Utils.findRequiredView(source, R.id.llVideo, "method 'click'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPicture, "method 'click'");
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDialogFragment target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPicture = null;
    target.tvVideo = null;
    target.tvTitle = null;

    // Listeners come off before the view references are dropped, so the rows no longer reach back
    // into the dialog.
    videoView.setOnClickListener(null);
    videoView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;

    super.unbind();
  }
}
