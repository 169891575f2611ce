/*
 * Shows pattern tiles whose items are drawable resource ids, marking the tile at selectedPosition.
 * A changed selectedPosition shows only after rows are rebound.
 */
package com.zenvonia.pro.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;

import java.util.List;

public class PatternAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int selectedPosition;

    public PatternAdapter(int layoutResId, List<Integer> list, int selectedPosition) {
        super(layoutResId, list);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, Integer  item) {
        helper.setImageResource(R.id.iv_icon, item);
        helper.setVisible(R.id.iv_selected, helper.getLayoutPosition() == selectedPosition);
    }
}
