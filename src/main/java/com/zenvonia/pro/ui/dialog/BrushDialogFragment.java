/*
 * Shows the brush styles passed by the caller in a four-column grid and reports the tapped item's
 * position back through the inherited onItemClickListener before closing. The list and the current
 * value travel as fragment arguments and are handed to BrushAdapter when initView builds the grid.
 */
package com.zenvonia.pro.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment;
import com.zenvonia.pro.model.bean.BrushDialogBean;
import com.zenvonia.pro.ui.adapter.BrushAdapter;
import com.zenvonia.pro.weights.TopAdGroupFour;

import java.io.Serializable;
import java.util.List;

/**
 * 画笔样式
 */
public class BrushDialogFragment extends BaseToolDialogFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.topAdGroup)
    public TopAdGroupFour topAdGroupFour;

    public static BrushDialogFragment newInstance(List<BrushDialogBean> brushBeans, int curValue) {
        BrushDialogFragment fragment = new BrushDialogFragment();

        Bundle bundle = new Bundle();
        // The cast needs a list type that is Serializable, such as ArrayList; a list that is not
        // throws ClassCastException here.
        bundle.putSerializable("list", (Serializable) brushBeans);
        bundle.putInt("curValue", curValue);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_brush_style;
    }

    @Override
    public void initView() {
        int curValue = getArguments().getInt("curValue");
        List<BrushDialogBean> brushBeans = (List<BrushDialogBean>) getArguments().getSerializable("list");
        // curValue goes to the adapter, which decides how the current item is marked.
        BaseQuickAdapter<BrushDialogBean, BaseViewHolder> baseQuickAdapter = new BrushAdapter(R.layout.item_brush, brushBeans, curValue);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(this);
        topAdGroupFour.loadAds();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the position is reported, so the caller must index into the same list it passed to
        // newInstance.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
        // The dialog closes on every tap, with or without a listener.
        dismiss();
    }

}
