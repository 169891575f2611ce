/*
 * Shows two drawing modes, bold line at index 0 and thin line at index 1, in a grid, and loads ads
 * into topAdGroupFour. The current value from arguments is handed to DrawModeAdapter along with
 * the list. A tap passes only the clicked position to the inherited onItemClickListener and then
 * dismisses. Callers therefore read the mode from the position, which matches each DrawMode's
 * first constructor argument.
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
import com.zenvonia.pro.model.bean.DrawMode;
import com.zenvonia.pro.ui.adapter.DrawModeAdapter;
import com.zenvonia.pro.weights.TopAdGroupFour;

import java.util.ArrayList;
import java.util.List;

public class ModeDialogFragment extends BaseToolDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * curValue is kept in arguments rather than a field, so it is restored when the fragment is
     * re-created.
     */
    public static ModeDialogFragment newInstance(int curValue) {

        Bundle args = new Bundle();
        args.putInt("curValue", curValue);
        ModeDialogFragment fragment = new ModeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recycler_mode)
    public RecyclerView recyclerView;

    @BindView(R.id.top_ad_group_four)
    public TopAdGroupFour topAdGroupFour;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mode_dialog;
    }

    @Override
    public void initView() {
        int curValue = getArguments().getInt("curValue");
        List<DrawMode> drawModes = new ArrayList<>();
        // Order matters: positions reported in onItemClick index this list, so position 0 is bold
        // and 1 is thin.
        drawModes.add(new DrawMode(0, R.drawable.vector_oval_selected, getString(R.string.bold_line)));
        drawModes.add(new DrawMode(1, R.drawable.vector_oval_grass, getString(R.string.thin_line)));
        BaseQuickAdapter<DrawMode, BaseViewHolder> baseQuickAdapter = new DrawModeAdapter(R.layout.item_mode, drawModes, curValue);
        // A span count of 2 places both modes in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(this);

        topAdGroupFour.loadAds();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
        // Dismiss runs even when no listener is set, so any tap closes the dialog.
        dismiss();
    }
}
