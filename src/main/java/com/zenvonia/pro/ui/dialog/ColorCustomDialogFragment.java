/*
 * Custom color editor: a ColorPickerView starts at the caller's color, an old-color swatch keeps
 * showing that value and a new-color swatch follows every change. Cancel just closes the dialog.
 * OK passes the last picked color to the registered OnColorSelectedListener and closes.
 */
package com.zenvonia.pro.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment;
import com.zenvonia.pro.weights.TopAdGroupFour;
import com.makeramen.roundedimageview.RoundedImageView;

import net.margaritov.preference.colorpicker.ColorPickerView;

/**
 * 调色板
 */
public class ColorCustomDialogFragment extends BaseToolDialogFragment implements ColorPickerView.OnColorChangedListener {
    @BindView(R.id.topAdGroup)
    public TopAdGroupFour topAdGroupFour;
    @BindView(R.id.colorPicker)
    public ColorPickerView colorPicker;
    @BindView(R.id.oldColor)
    public RoundedImageView oldColor;
    @BindView(R.id.newColor)
    public RoundedImageView newColor;
    public OnColorSelectedListener colorListener;
    /**
     * Holds the color currently picked; the same instance is shown in the new-color swatch and
     * read back by ok.
     */
    public ColorDrawable colorDrawable;

    public static ColorCustomDialogFragment newInstance(int curValue) {
        ColorCustomDialogFragment colorCustomDialogFragment = new ColorCustomDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("curValue", curValue);
        colorCustomDialogFragment.setArguments(bundle);

        return colorCustomDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_color_custom;
    }

    @Override
    public void initView() {
        int curValue = getArguments().getInt("curValue");

        // Created before the listener is registered because setColor below can call
        // onColorChanged, which writes to it.
        colorDrawable = new ColorDrawable(curValue);

        colorPicker.setOnColorChangedListener(this);

        // A separate drawable, so later changes to colorDrawable do not alter the old-color
        // swatch.
        oldColor.setImageDrawable(new ColorDrawable(curValue));
        // With the callback flag true, the picker reports curValue through onColorChanged, so the
        // new-color swatch starts equal to the old one.
        colorPicker.setColor(curValue, true);
        topAdGroupFour.loadAds();
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        dismiss();
    }

    //[[ 选择不同颜色的时候的回调
    @Override
    public void onColorChanged(int color) {
        colorDrawable.setColor(color);
        // Setting the same drawable again makes the swatch show the updated color.
        newColor.setImageDrawable(colorDrawable);
    }

    @OnClick(R.id.ok)
    public void ok() {
        // Without a listener, OK does nothing and the dialog stays open.
        if (colorListener != null) {
            colorListener.onColorSelected(colorDrawable.getColor());
            dismiss();
        }
    }

    public void setOnColorChangeListener(OnColorSelectedListener colorListener) {
        this.colorListener = colorListener;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

}
