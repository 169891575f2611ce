/*
 * Shows a fixed palette of twelve entries in a four-column grid of three rows. It reports the
 * tapped entry's value, not its position, through the inherited onItemClickListener before
 * closing. The current value from the arguments is handed to ColorAdapter together with the list.
 */
package com.zenvonia.pro.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseToolDialogFragment;
import com.zenvonia.pro.ui.adapter.ColorAdapter;
import com.zenvonia.pro.weights.TopAdGroupFour;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色选择对话框
 */
public class ColorPickerDialogFragment extends BaseToolDialogFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.topAdGroup)
    public TopAdGroupFour topAdGroupFour;
    /**
     * Built in initView and read again in onItemClick, so clicks index into the same list the
     * adapter shows.
     */
    public List<Integer> colors;

    public static ColorPickerDialogFragment newInstance(int curValue) {
        ColorPickerDialogFragment colorPickerDialogFragment = new ColorPickerDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("curValue", curValue);
        colorPickerDialogFragment.setArguments(bundle);

        return colorPickerDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_color_picker;
    }

    @Override
    public void initView() {
        int curValue = getArguments().getInt("curValue");

        colors = new ArrayList<>();
        // The first entry is the plain value 1 and the last is 2, not parsed colors. Clicks pass
        // these through unchanged, and ColorAdapter decides how they are drawn.
        colors.add(1);
        // parseColor on a six-digit hex string gives an opaque ARGB int, so "#6500FF" becomes
        // 0xFF6500FF.
        colors.add(Color.parseColor("#6500FF"));
        colors.add(Color.parseColor("#001EFE"));
        colors.add(Color.parseColor("#00FDF2"));
        colors.add(Color.parseColor("#00FF29"));
        colors.add(Color.parseColor("#EFF800"));
        colors.add(Color.parseColor("#FDB400"));
        colors.add(Color.parseColor("#E63107"));
        colors.add(Color.parseColor("#B100FF"));
        colors.add(Color.parseColor("#FF7100"));
        colors.add(Color.parseColor("#0096FE"));
        colors.add(2);
        BaseQuickAdapter<Integer, BaseViewHolder> baseQuickAdapter = new ColorAdapter(R.layout.item_color, colors, curValue);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(this);

        topAdGroupFour.loadAds();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onItemClickListener != null) {
            // Sends the stored value: tapping position 1 sends 0xFF6500FF, and tapping position 0
            // sends 1.
            onItemClickListener.onItemClick(colors.get(position));
        }
        // Closes on every tap, listener or not.
        dismiss();
    }
}
