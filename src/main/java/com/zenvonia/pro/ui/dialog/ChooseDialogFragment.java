/*
 * Lets the user pick a source through two rows whose labels depend on a type argument; tapping
 * either row forwards the view to viewClickListener and closes the dialog.
 */
package com.zenvonia.pro.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseOutsideDialogFragment;

/**
 * 选择文件来源的对话框（图片或者视频）
 */
public class ChooseDialogFragment extends BaseOutsideDialogFragment {
    @BindView(R.id.tvPicture)
    public TextView tvPicture;
    @BindView(R.id.tvVideo)
    public TextView tvVideo;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    public static ChooseDialogFragment newInstance(int type) {
        ChooseDialogFragment chooseDialogFragment = new ChooseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        chooseDialogFragment.setArguments(bundle);
        return chooseDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose;
    }

    @Override
    public void initView() {
        super.initView();
        // Type 1 shows the image labels; any other value, including 0 when the argument is absent,
        // shows the gallery and video labels.
        if (getType() == 1) {
            tvPicture.setText(R.string.image_gallery);
            tvVideo.setText(R.string.image_photos);
            tvTitle.setText(R.string.choose_a_picture);
        } else {
            tvPicture.setText(R.string.gallery);
            tvVideo.setText(R.string.video_gallery);
            tvTitle.setText(R.string.chooseTips);
        }
    }

    public int getType() {
        // Needs the arguments set by newInstance; a missing type reads as 0.
        return getArguments().getInt("type", 0);
    }

    /**
     * The listener receives the row view, so it tells llVideo from llPicture by id, whatever
     * labels initView chose.
     */
    @OnClick({R.id.llVideo, R.id.llPicture})
    public void click(View view) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(this, view);
        }
        dismiss();
    }
}
