/*
 * Connects the views of the inflated play layout to PlayFragment's bound fields and click methods,
 * matching its @BindView and @OnClick declarations. The constructor looks up each view by id,
 * casts it to the field's type and assigns it, and it installs a debouncing click listener for
 * every clickable view. Each clickable view is kept in a field so unbind can later remove its
 * listener. unbind clears the fragment's fields and these references, and it may run only once.
 */
package com.zenvonia.pro.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;
import com.zenvonia.pro.weights.DoodlePlayView;

public class PlayFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what marks the bindings as already cleared.
     */
    public PlayFragment target;

    /**
     * Views with click handlers, kept only so unbind can remove their listeners.
     */
    public View createView;
    public View playBackView;
    public View playHomeView;
    public View playSpeedView;
    public View playShareView;
    public View playDeleteView;
    public View playEditView;
    public View playSaveView;
    public View playToggleView;

    public PlayFragment_ViewBinding(final PlayFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // so the layout must contain every bound id.
        target.doodlePlayView = Utils.findRequiredViewAsType(source, R.id.doodle_palyview, "field 'doodlePlayView'", DoodlePlayView.class);
        target.playTool = Utils.findRequiredViewAsType(source, R.id.ll_play_tool, "field 'playTool'", LinearLayout.class);
        // The toggle button is both a bound field and a click target, so it is looked up once,
        // then cast and stored in both places.
        view = Utils.findRequiredView(source, R.id.bt_play_toggle, "field 'btPlayToggle' and method 'playToggle'");
        target.btPlayToggle = Utils.castView(view, R.id.bt_play_toggle, "field 'btPlayToggle'", Button.class);
        playToggleView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach the
        // fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playToggle();
            }
        });
        target.tvPlaySpeed = Utils.findRequiredViewAsType(source, R.id.tv_play_speed, "field 'tvPlaySpeed'", TextView.class);
        target.rlPlayTitle = Utils.findRequiredViewAsType(source, R.id.rl_play_title, "field 'rlPlayTitle'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'progressBar'", ProgressBar.class);
        // Views that are only click targets are not assigned to fragment fields, only kept here
        // for unbind.
        view = Utils.findRequiredView(source, R.id.ll_play_create, "method 'create'");
        createView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.create();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_play_back, "method 'playBack'");
        playBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_play_home, "method 'playHome'");
        playHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_play_speed, "method 'playSpeed'");
        playSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playSpeed();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_play_share, "method 'playShare'");
        playShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_play_delete, "method 'playDelete'");
        playDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_play_edit, "method 'playEdit'");
        playEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_play_save, "method 'playSave'");
        playSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playSave();
            }
        });
    }

    @Override
    public void unbind() {
        PlayFragment target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so a repeat call fails at the check above.
        this.target = null;

        target.doodlePlayView = null;
        target.playTool = null;
        target.btPlayToggle = null;
        target.tvPlaySpeed = null;
        target.rlPlayTitle = null;
        target.progressBar = null;

        // Listeners are removed so the views no longer hold the anonymous listeners that point at
        // the fragment.
        playToggleView.setOnClickListener(null);
        playToggleView = null;
        createView.setOnClickListener(null);
        createView = null;
        playBackView.setOnClickListener(null);
        playBackView = null;
        playHomeView.setOnClickListener(null);
        playHomeView = null;
        playSpeedView.setOnClickListener(null);
        playSpeedView = null;
        playShareView.setOnClickListener(null);
        playShareView = null;
        playDeleteView.setOnClickListener(null);
        playDeleteView = null;
        playEditView.setOnClickListener(null);
        playEditView = null;
        playSaveView.setOnClickListener(null);
        playSaveView = null;
    }
}
