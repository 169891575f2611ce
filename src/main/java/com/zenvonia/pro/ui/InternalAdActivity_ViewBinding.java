/*
 * Binds the ad screen's views to InternalAdActivity's fields and routes the close and install
 * buttons to onClose and onInstall. The constructor looks up each view by id in source, failing if
 * a required one is absent, and keeps both clickable views so unbind can detach their listeners.
 * unbind clears the target's view fields and both listeners, and may run only once per binding.
 */
package com.zenvonia.pro.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvonia.pro.R;

public class InternalAdActivity_ViewBinding implements Unbinder {
    public InternalAdActivity target;

    public View closeView;

    public View installView;

    public InternalAdActivity_ViewBinding(final InternalAdActivity target, View source) {
        this.target = target;

        View view;
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        // One lookup of the close view both fills btClose and receives the click listener.
        view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onClose'");
        target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", Button.class);
        closeView = view;
        // The debouncing listener drops rapid repeat taps, so onClose runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        // No field is bound for the install button; only its click is routed.
        view = Utils.findRequiredView(source, R.id.bt_install, "method 'onInstall'");
        installView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInstall();
            }
        });
    }

    @Override
    public void unbind() {
        InternalAdActivity target = this.target;
        // A second unbind throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimer = null;
        target.btClose = null;
        target.ivIcon = null;
        target.tvName = null;
        target.tvDesc = null;

        closeView.setOnClickListener(null);
        closeView = null;
        installView.setOnClickListener(null);
        installView = null;
    }
}
