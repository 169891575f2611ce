/*
 * Shows the dialog_back layout with three options; tapping any of them hands this dialog and the
 * tapped view to the inherited viewClickListener, which tells them apart by id.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import butterknife.OnClick;

import com.zenvonia.pro.R;

import unnamed.ClickDialogFragment;

/**
 * 是否保存当前画板的对话框
 */
public class BackDialogFragment extends ClickDialogFragment {
    public static BackDialogFragment newInstance() {
        return new BackDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_back;
    }

    @OnClick({R.id.tvSaveOnly, R.id.tvSave, R.id.tvQuit})
    public void click(View view) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(this, view);
        }
        // Closes even when no listener is set.
        dismiss();
    }
}
