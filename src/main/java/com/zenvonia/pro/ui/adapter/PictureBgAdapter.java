/*
 * Lists picture backgrounds with two row types: type 1 uses the add-picture layout and type 2
 * shows an image loaded from a file path. Only type 2 rows are bound here, so the add row keeps
 * its layout as it is.
 */
package com.zenvonia.pro.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.PictureBgItem;

import java.util.List;

public class PictureBgAdapter extends BaseMultiItemQuickAdapter<PictureBgItem, BaseViewHolder> {
    public String selectedPath;

    public PictureBgAdapter(List<PictureBgItem> picPaths, String selectedPath) {
        super(picPaths);
        this.selectedPath = selectedPath;
        addItemType(1, R.layout.item_picture_add);
        addItemType(2, R.layout.item_picture);
    }

    @Override
    public void convert(BaseViewHolder helper, PictureBgItem item) {
        int itemType = helper.getItemViewType();
        if (itemType == 2) {
            ImageView iv = helper.getView(R.id.iv_icon);
            Glide.with(mContext).load(item.path).into(iv);
            // The mark goes on the row whose path equals selectedPath; a null selectedPath marks
            // none.
            boolean selected = item.path.equals(selectedPath);
            helper.setVisible(R.id.iv_selected, selected);
        }
    }


}
