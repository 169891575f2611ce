/*
 * Offers share targets and hides the Facebook, Instagram and Twitter rows when the matching app
 * package is not installed. The type argument is stored at creation and exposed through getType
 * for the listener to read. Tapping any row reports the view to viewClickListener and then
 * dismisses.
 */
package com.zenvonia.pro.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseOutsideDialogFragment;

import unnamed.PackageUtils;

/**
 * Hands each tapped share row to viewClickListener by view. ll_other has no install check and
 * always stays visible.
 */
public class ShareDialogFragment extends BaseOutsideDialogFragment {

    public static ShareDialogFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The field names differ from the ids: llIns is bound to ll_ins and llFacebook to ll_face.
     */
    @BindView(R.id.ll_ins)
    public LinearLayout llIns;

    @BindView(R.id.ll_face)
    public LinearLayout llFacebook;

    @BindView(R.id.ll_twitter)
    public LinearLayout llTwitter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_dialog;
    }


    @Override
    public void initView() {
        // Hide share targets whose apps are not installed
        if (!PackageUtils.isAppInstalled(getContext(), "com.facebook.katana")) {
            llFacebook.setVisibility(View.GONE);
        }
        // Each package is checked on its own, so any mix of the three rows can end up hidden.
        if (!PackageUtils.isAppInstalled(getContext(), "com.instagram.android")) {
            llIns.setVisibility(View.GONE);
        }
        if (!PackageUtils.isAppInstalled(getContext(), "com.twitter.android")) {
            llTwitter.setVisibility(View.GONE);
        }


    }

    public int getType() {
        // Returns 0 when the arguments lack the type key.
        return getArguments().getInt("type", 0);
    }

    @OnClick({R.id.ll_ins, R.id.ll_face, R.id.ll_twitter, R.id.ll_other})
    public void click(View view) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(this, view);
        }
        // Dismiss runs even when no listener is set, so every tap closes the dialog.
        dismiss();
    }


}
