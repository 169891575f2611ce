/*
 * Displays a progress bar with a percentage label. Callers set the maximum through setMaxProgress
 * and then push values through updateProgress.
 */
package com.zenvonia.pro.ui.dialog;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvonia.pro.R;

import unnamed.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment {


    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_progress)
    public TextView tvProgress;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_progress_dialog;
    }


    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    /**
     * Integer math multiplies first: progress 37 of max 150 gives 3700 / 150 = 24%. A max of 0
     * makes the division throw ArithmeticException.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText((progress * 100 / progressBar.getMax()) + "%");
    }


    @Override
    public boolean isCancellable() {
        return true;
    }
}
