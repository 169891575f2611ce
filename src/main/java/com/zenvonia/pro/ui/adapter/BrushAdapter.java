/*
 * Lists brushes, each showing its image resource, an ad badge when isAd is set, and a selection
 * mark on the row whose layout position equals selectedPosition. A changed selectedPosition
 * affects only rows bound afterwards, so a notify call is needed to move the mark.
 */
package com.zenvonia.pro.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.BrushDialogBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BrushAdapter extends BaseQuickAdapter<BrushDialogBean, BaseViewHolder> {

    public int selectedPosition;

    public BrushAdapter(int layoutResId, List<BrushDialogBean> list, int selectedPosition) {
        super(layoutResId, list);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, BrushDialogBean  item) {
        RoundedImageView iv = helper.getView(R.id.iv_icon);
        iv.setImageResource(item.resId);
        helper.setVisible(R.id.iv_ad, item.isAd);
        helper.setVisible(R.id.iv_selected, helper.getLayoutPosition() == selectedPosition);
    }
}
