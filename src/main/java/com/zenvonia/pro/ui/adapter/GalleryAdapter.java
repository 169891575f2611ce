/*
 * Shows gallery thumbnails by handing each item to a GalleryView. A GalleryItemHelper, set up with
 * an item padding of 12, adjusts each item view once at creation and again on every bind.
 */
package com.zenvonia.pro.ui.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.GalleryThum;
import com.zenvonia.pro.weights.GalleryView;

import unnamed.GalleryItemHelper;

public class GalleryAdapter extends BaseQuickAdapter<GalleryThum, BaseViewHolder> {
    public GalleryItemHelper spacer;

    public GalleryAdapter(int layoutResId) {
        super(layoutResId);
        spacer = new GalleryItemHelper();
        spacer.setItemPadding(12);
    }

    @Override
    public void convert(BaseViewHolder helper, GalleryThum item) {
        GalleryView galleryView = helper.getView(R.id.gv_gallery);
        galleryView.setData(item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The helper runs before super, which calls convert, and gets the position and item count.
        spacer.onBindViewHolder(holder.itemView, position, getItemCount());
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The helper sees each new item view with its parent once, right after the holder is
        // created.
        spacer.onCreateViewHolder(parent, holder.itemView);
        return holder;
    }
}
