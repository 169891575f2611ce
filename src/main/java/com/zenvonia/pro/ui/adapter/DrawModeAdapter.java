/*
 * Lists drawing modes by icon and title and marks the row at selectedPosition as selected.
 */
package com.zenvonia.pro.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.DrawMode;

import java.util.List;

public class DrawModeAdapter extends BaseQuickAdapter<DrawMode, BaseViewHolder> {

    public int selectedPosition;

    public DrawModeAdapter(int layoutResId, List<DrawMode> list, int selectedPosition) {
        super(layoutResId, list);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, DrawMode item) {
        helper.setImageResource(R.id.iv_icon, item.resId);
        helper.setText(R.id.tv_title, item.text);
        // setSelected only changes view state on the icon, title and container; any visible change
        // depends on their drawables and colors. Rows update only when rebound after
        // selectedPosition changes.
        boolean selected = helper.getLayoutPosition() == selectedPosition;
        helper.getView(R.id.iv_icon).setSelected(selected);
        helper.getView(R.id.tv_title).setSelected(selected);
        helper.getView(R.id.ll_main).setSelected(selected);
    }
}
