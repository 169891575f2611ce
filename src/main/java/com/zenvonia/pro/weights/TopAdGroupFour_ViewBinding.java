/*
 * Connects a TopAdGroupFour to its inflated views for ButterKnife. The constructor finds each of
 * the four slots by id, attaches a click listener that passes the tapped view to clickAd, and
 * fills ad4Views. unbind undoes all of this, and a second call throws.
 */
package com.zenvonia.pro.weights;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class TopAdGroupFour_ViewBinding implements Unbinder {
  private TopAdGroupFour target;

  /**
   * The four slot views are kept only so unbind can remove their listeners.
   */
  private View adView1;

  private View adView2;

  private View adView3;

  private View adView4;

  public TopAdGroupFour_ViewBinding(final TopAdGroupFour target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the text is used in that
    // error's message.
    view = Utils.findRequiredView(source, R.id.ad1, "method 'clickAd'");
    adView1 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches clickAd
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam casts the tapped view to AdView and throws a descriptive error if it is some
        // other type.
        target.clickAd(Utils.castParam(clickedView, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ad2, "method 'clickAd'");
    adView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAd(Utils.castParam(clickedView, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ad3, "method 'clickAd'");
    adView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAd(Utils.castParam(clickedView, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ad4, "method 'clickAd'");
    adView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAd(Utils.castParam(clickedView, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    // The views go in the order ad1 to ad4, matching @BindViews. Each lookup is required and never
    // yields null, so the array always has four entries.
    target.ad4Views = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ad1, "field 'ad4Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad2, "field 'ad4Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad3, "field 'ad4Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad4, "field 'ad4Views'", AdView.class));
  }

  @Override
  public void unbind() {
    TopAdGroupFour target = this.target;
    // Clearing target first makes a second unbind throw here rather than act on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the group's references to its slot views.
    target.ad4Views = null;

    adView1.setOnClickListener(null);
    adView1 = null;
    adView2.setOnClickListener(null);
    adView2 = null;
    adView3.setOnClickListener(null);
    adView3 = null;
    adView4.setOnClickListener(null);
    adView4 = null;
  }
}
