/*
 * Connects a TopAdGroupThree to its inflated views, the same way as the four-slot binding but with
 * ids ad3_1 to ad3_3. Each slot gets a debounced listener that calls clickAd, and ad3Views is
 * filled. unbind removes the listeners and the array and may run only once.
 */
package com.zenvonia.pro.weights;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class TopAdGroupThree_ViewBinding implements Unbinder {
  private TopAdGroupThree target;

  /**
   * The slot views are held so unbind can clear their listeners.
   */
  private View adView1;

  private View adView2;

  private View adView3;

  public TopAdGroupThree_ViewBinding(final TopAdGroupThree target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming clickAd, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ad3_1, "method 'clickAd'");
    adView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The tapped view is cast to AdView before it is passed on; a view of another type throws.
        target.clickAd(Utils.castParam(clickedView, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ad3_2, "method 'clickAd'");
    adView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAd(Utils.castParam(clickedView, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ad3_3, "method 'clickAd'");
    adView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAd(Utils.castParam(clickedView, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    // Order matches @BindViews. All three lookups are required, so none are filtered out and the
    // array has three entries.
    target.ad3Views = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ad3_1, "field 'ad3Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad3_2, "field 'ad3Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad3_3, "field 'ad3Views'", AdView.class));
  }

  @Override
  public void unbind() {
    TopAdGroupThree target = this.target;
    // unbind throws when called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the group's references to the slot views.
    target.ad3Views = null;

    adView1.setOnClickListener(null);
    adView1 = null;
    adView2.setOnClickListener(null);
    adView2 = null;
    adView3.setOnClickListener(null);
    adView3 = null;
  }
}
