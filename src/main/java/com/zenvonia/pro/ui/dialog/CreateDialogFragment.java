/*
 * Shows the dialog_create layout with three buttons; each tap passes this dialog and the tapped
 * view to viewClickListener, which tells them apart by id, then closes the dialog.
 */
package com.zenvonia.pro.ui.dialog;

import android.view.View;

import butterknife.OnClick;

import com.zenvonia.pro.R;

import unnamed.ClickDialogFragment;

/**
 * 新建画板的对话框
 */
public class CreateDialogFragment extends ClickDialogFragment {
    public static CreateDialogFragment newInstance() {
        return new CreateDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_create;
    }

    @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3})
    public void click(View view) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(this, view);
        }
        dismiss();
    }
}
