/*
 * Connects DoodleFragment to its layout. The constructor looks up each required view by id, stores
 * it in the matching fragment field, and wires five buttons to fragment methods. unbind releases
 * those references and detaches the listeners, and a second unbind throws. Construction must come
 * after the layout is inflated, because any id missing from source makes the lookup throw.
 */
package com.zenvonia.pro.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.weights.DoodleView;
import com.zenvonia.pro.weights.DragScaleView;
import com.zenvonia.pro.weights.NavigationView;

public class DoodleFragment_ViewBinding implements Unbinder {
  public DoodleFragment target;

  /**
   * The five button views are kept here as well as in the fragment. This lets unbind still reach
   * them to remove their listeners after the fragment fields are nulled.
   */
  public View viewHome;

  public View viewCreate;

  public View viewUndo;

  public View viewRedo;

  public View viewComplete;

  public DoodleFragment_ViewBinding(final DoodleFragment target, View source) {
    this.target = target;

    // Reused for each button: the same lookup result is cast into the fragment field, remembered
    // here, and given a click listener.
    View view;
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodle_view, "field 'doodleView'", DoodleView.class);
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'llToolBar'", LinearLayout.class);
    target.llAiTest = Utils.findRequiredViewAsType(source, R.id.ll_ai_test, "field 'llAiTest'", LinearLayout.class);
    target.ivAiImage = Utils.findRequiredViewAsType(source, R.id.iv_ai_image, "field 'ivAiImage'", ImageView.class);
    target.dragScaleView = Utils.findRequiredViewAsType(source, R.id.drag_scale_view, "field 'dragScaleView'", DragScaleView.class);
    target.rlDrag = Utils.findRequiredViewAsType(source, R.id.rl_drag_scale, "field 'rlDrag'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    // The description names both the field and the method, so a missing btn_home fails with a
    // message that also mentions home.
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'btHome' and method 'home'");
    target.btHome = Utils.castView(view, R.id.btn_home, "field 'btHome'", ImageButton.class);
    viewHome = view;
    // Butter Knife's debouncing listener drops a second click posted before the first has been
    // handled, so a fast double tap calls home once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btCreate' and method 'create'");
    target.btCreate = Utils.castView(view, R.id.btn_create, "field 'btCreate'", ImageButton.class);
    viewCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.create();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_undo, "field 'btUndo' and method 'undo'");
    target.btUndo = Utils.castView(view, R.id.btn_undo, "field 'btUndo'", ImageButton.class);
    viewUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_redo, "field 'btRedo' and method 'redo'");
    target.btRedo = Utils.castView(view, R.id.btn_redo, "field 'btRedo'", ImageButton.class);
    viewRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btComplete' and method 'complete'");
    target.btComplete = Utils.castView(view, R.id.btn_complete, "field 'btComplete'", ImageButton.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    // tmpView is bound without a cast or a listener, so it is only found, never wired.
    target.tmpView = Utils.findRequiredView(source, R.id.tmp_view, "field 'tmpView'");
  }

  @Override
  public void unbind() {
    DoodleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared first so the fragment drops its view references. The
    // listeners still reference target, so they are removed through the stored views below.
    target.doodleView = null;
    target.llToolBar = null;
    target.llAiTest = null;
    target.ivAiImage = null;
    target.dragScaleView = null;
    target.rlDrag = null;
    target.recyclerView = null;
    target.navigationView = null;
    target.btHome = null;
    target.btCreate = null;
    target.btUndo = null;
    target.btRedo = null;
    target.btComplete = null;
    target.tmpView = null;

    // Setting null removes the listener that holds target, so the button views no longer keep the
    // fragment reachable.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewCreate.setOnClickListener(null);
    viewCreate = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
    viewRedo.setOnClickListener(null);
    viewRedo = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
