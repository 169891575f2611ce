/*
 * Connects GalleryThumView to its inflated layout. The constructor looks up three views by id in
 * the source and stores them in the target's fields. unbind clears those fields and detaches the
 * target.
 */
package com.zenvonia.pro.weights;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GalleryThumView_ViewBinding implements Unbinder {
  public GalleryThumView target;

  public GalleryThumView_ViewBinding(GalleryThumView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so the
    // layout must contain all three ids.
    target.ivImageBg = Utils.findRequiredViewAsType(source, R.id.iv_image_bg, "field 'ivImageBg'", RoundedImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryThumView target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageBg = null;
    target.ivImage = null;
    target.tvAd = null;
  }
}
