/*
 * Shows a palette of color ints, drawing a black border around the entry equal to selectedColor
 * and a transparent one around the others.
 */
package com.zenvonia.pro.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int selectedColor;
    
    public ColorAdapter(int layoutResId, List<Integer> list, int selectedColor) {
        super(layoutResId, list);
        this.selectedColor = selectedColor;
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        RoundedImageView iv = helper.getView(R.id.iv_icon);
        // Values 1 and 2 are special entries that show the color picker and translate drawables;
        // every other value is drawn as an ARGB color. For example, selectedColor 2 borders the
        // translate entry.
        if (item == 1) {
            iv.setImageResource(R.drawable.colorpicker);
        } else if (item == 2) {
            iv.setImageResource(R.drawable.translate);
        } else {
            iv.setImageDrawable(new ColorDrawable(item));
        }
        // The Integer is unboxed, so this is a value comparison.
        boolean selected = item == selectedColor;
        iv.setBorderColor(selected ? Color.BLACK : Color.TRANSPARENT);
    }
}
