/*
 * Binds HomeFragment's layout. It finds the spacer, the ad button and four thumbnail views, wires
 * debounced clicks for the ad, doodle and gallery buttons and each thumbnail, and builds the
 * galleryThumViews array. The clickable views are kept in fields so unbind can remove their
 * listeners. unbind also nulls the fragment's view fields and throws if called twice.
 */
package com.zenvonia.pro.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.weights.GalleryThumView;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public View adView;

  public View doodleView;

  public View galleryView;

  public View thumView1;

  public View thumView2;

  public View thumView3;

  public View thumView4;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tmpView = Utils.findRequiredView(source, R.id.tv_tem, "field 'tmpView'");
    // bt_ad is bound both as the btAd field and as the target of ad(); castView checks the type of
    // the view already found.
    view = Utils.findRequiredView(source, R.id.bt_ad, "field 'btAd' and method 'ad'");
    target.btAd = Utils.castView(view, R.id.bt_ad, "field 'btAd'", Button.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ad();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_doodle, "method 'doodle'");
    doodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doodle();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gallery, "method 'gallery'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top1, "method 'clickThum'");
    thumView1 = view;
    // All four thumbnails share clickThum, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThum(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top2, "method 'clickThum'");
    thumView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThum(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom1, "method 'clickThum'");
    thumView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThum(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom2, "method 'clickThum'");
    thumView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThum(v);
      }
    });
    // Each thumbnail is looked up again for the array; the order top1, top2, bottom1, bottom2 must
    // match indexes 0 to 3 used by showThumbs and clickThum, and arrayFilteringNull drops any null
    // entries.
    target.galleryThumViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_top1, "field 'galleryThumViews'", GalleryThumView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_top2, "field 'galleryThumViews'", GalleryThumView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_bottom1, "field 'galleryThumViews'", GalleryThumView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_bottom2, "field 'galleryThumViews'", GalleryThumView.class));
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled first, so a second unbind fails fast instead of clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tmpView = null;
    target.btAd = null;
    target.galleryThumViews = null;

    adView.setOnClickListener(null);
    adView = null;
    doodleView.setOnClickListener(null);
    doodleView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    thumView1.setOnClickListener(null);
    thumView1 = null;
    thumView2.setOnClickListener(null);
    thumView2 = null;
    thumView3.setOnClickListener(null);
    thumView3 = null;
    thumView4.setOnClickListener(null);
    thumView4 = null;
  }
}
