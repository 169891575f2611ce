/*
 * Shows a four-column grid of fixed background colors and reports the tapped entry over EventBus.
 * initView builds the adapter with the incoming bgColor argument, and refreshColors then fills it.
 * A tap posts either the chosen color or, for the trailing marker entry, a separate event. Every
 * tap ends by posting an event of code 3.
 */
package com.zenvonia.pro.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvonia.pro.R;
import com.zenvonia.pro.ui.adapter.ColorBgAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseFragment;
import unnamed.BillingEvent;

public class BgColorFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recycle_view)
    public RecyclerView recyclerView;

    public ColorBgAdapter colorAdapter;
    public List<Integer> colorList;


    /**
     * The color travels as the "bgColor" argument so it survives fragment recreation. initView
     * reads it back under the same key.
     */
    public static BgColorFragment newInstance(int bgColor){
        BgColorFragment fragment = new BgColorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bgColor", bgColor);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_color;
    }

    @Override
    public void initView() {

        // Precondition: the fragment must be created through newInstance, otherwise getArguments()
        // returns null here.
        int bgColor = getArguments().getInt("bgColor");
        colorList = new ArrayList<>();
        // The adapter starts on an empty list. refreshColors below swaps in the populated one,
        // because initColors replaces colorList with a new instance rather than filling this one.
        colorAdapter = new ColorBgAdapter(R.layout.item_bg_color, colorList, bgColor);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerView.setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListener(this);

        refreshColors();

    }

    @Override
    public void initData() {

    }

    /**
     * Rebuilds colorList from scratch on each call, so repeated refreshes never duplicate entries.
     * Every parsed value has alpha 0xFF and is therefore a negative int (#FFFFFF, for example,
     * gives -1), so none can equal the marker 2 appended last.
     */
    public final void initColors(){

        colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#000000"));
        colorList.add(Color.parseColor("#211717"));
        colorList.add(Color.parseColor("#04003C"));
        colorList.add(Color.parseColor("#1F0038"));
        colorList.add(Color.parseColor("#011B2C"));
        colorList.add(Color.parseColor("#090428"));
        colorList.add(Color.parseColor("#250404"));
        colorList.add(Color.parseColor("#2B2B2B"));
        colorList.add(Color.parseColor("#FFFFFF"));
        colorList.add(Color.parseColor("#FAFAFA"));
        colorList.add(Color.parseColor("#FDEEEE"));
        colorList.add(Color.parseColor("#EDF2FA"));
        colorList.add(Color.parseColor("#FFF5E3"));
        colorList.add(Color.parseColor("#E3F9F7"));
        colorList.add(Color.parseColor("#F7FFFA"));

        // marker item, not a color; handled separately in onItemClick
        colorList.add(2);
    }


    public final void refreshColors(){

        initColors();

        colorAdapter.setNewData(colorList);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Integer color = (Integer) adapter.getData().get(position);
        // The Integer is unboxed for this comparison. On the marker the color event is skipped,
        // and only codes 12 and 3 are posted.
        if(color == 2){
            EventBus.getDefault().post(new BillingEvent(12));
            EventBus.getDefault().post(new BillingEvent(3));
            return;
        }

        // A real color goes out as code 1 with the ARGB int under "color", followed by code 3, the
        // same closing event the marker path posts.
        BillingEvent event = new BillingEvent(1);
        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new BillingEvent(3));


    }


}
