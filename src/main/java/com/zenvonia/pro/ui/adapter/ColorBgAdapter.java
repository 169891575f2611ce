package com.zenvonia.pro.ui.adapter;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;

import java.util.List;

public class ColorBgAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int selectedColor;

    /**
     * Items are color ints. selectedColor holds the chosen color value, compared after
     * unboxing.
     */
    public ColorBgAdapter(int layoutResId, List data, int selectedColor) {
        super(layoutResId, data);
        this.selectedColor = selectedColor;
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        CardView cardView = helper.getView(R.id.cv_main);
        boolean selected = item == selectedColor;
        // Value 2 shows the translate drawable over the card and never a selection mark. Returning
        // early skips setting the card color; a color clears the drawable, as the card may be reused.
        if (item == 2) {
            cardView.setForeground(mContext.getDrawable(R.drawable.translate));
            helper.setVisible(R.id.iv_selected, false);
            return;
        }
        cardView.setForeground(null);
        cardView.setCardBackgroundColor(item);
        helper.setVisible(R.id.iv_selected, selected);
    }
}
