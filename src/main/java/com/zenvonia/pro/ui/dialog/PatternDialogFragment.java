/*
 * Lets the user pick from a caller-supplied list of integer patterns shown in a four-column grid.
 * The current value is handed to PatternAdapter, and ads are loaded into topAdGroupFour. The list
 * and current value travel through arguments. A tap reports only the position in that list to
 * onItemClickListener and then dismisses, so the caller maps the position back to its own list.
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
import com.zenvonia.pro.ui.adapter.PatternAdapter;
import com.zenvonia.pro.weights.TopAdGroupFour;

import java.io.Serializable;
import java.util.List;

public class PatternDialogFragment extends BaseToolDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recycler_mode)
    public RecyclerView recyclerView;

    @BindView(R.id.top_ad_group_four)
    public TopAdGroupFour topAdGroupFour;

    public static PatternDialogFragment newInstance(List<Integer> list, int curValue) {

        Bundle args = new Bundle();
        // The cast requires the passed List to be Serializable, as ArrayList is; any other
        // implementation throws ClassCastException here.
        args.putSerializable("list", (Serializable) list);
        args.putInt("curValue", curValue);
        PatternDialogFragment fragment = new PatternDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pattern_dialog;
    }

    @Override
    public void initView() {
        int curValue = getArguments().getInt("curValue");
        // This is an unchecked cast back from the value stored by newInstance; a missing key
        // yields null, which is handed on to the adapter.
        List<Integer> patterns = (List<Integer>) getArguments().getSerializable("list");
        BaseQuickAdapter<Integer, BaseViewHolder> baseQuickAdapter = new PatternAdapter(R.layout.item_pattern, patterns, curValue);
        // Four columns per row, so 10 patterns fill two full rows and half of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(this);

        topAdGroupFour.loadAds();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
        // Dismiss runs even when no listener is set.
        dismiss();

    }
}
