/*
 * Asks the user to confirm deleting images, using the count passed in arguments to choose the
 * message text. The yes and no buttons both report the tapped view to viewClickListener and then
 * close the dialog, so callers tell the answer apart by view id.
 */
package com.zenvonia.pro.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvonia.pro.R;

import unnamed.BaseDialogFragment;

public class DeleteDialogFragment extends BaseDialogFragment {


    public static DeleteDialogFragment newInstance(int num) {

        Bundle args = new Bundle();
        args.putInt("num", num);
        DeleteDialogFragment fragment = new DeleteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_text)
    public TextView tvText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_delete_dialog;
    }

    @Override
    public void initView() {
        int num = getArguments().getInt("num");
        // Only a count of exactly 1 uses the fixed singular string; any other value, including 0,
        // is formatted into delete_images, so 5 shows that text with 5.
        if (num == 1) {
            tvText.setText(R.string.delete_one_image);
        } else {
            tvText.setText(String.format(getString(R.string.delete_images), num));
        }
    }


    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void click(View view) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(this, view);
        }
        dismiss();
    }
}
