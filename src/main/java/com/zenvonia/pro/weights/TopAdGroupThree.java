/*
 * Works like TopAdGroupFour with three slots and its own layout, but starts its ad request from
 * the constructor. A later call to loadAds makes a second request, and that result replaces what
 * the slots show. Taps go to clickAd through the generated binding and open the ad's package in
 * Google Play.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ad.manager.model.bean.Ad;
import com.zenvonia.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoadCallback;
import unnamed.AdLoader;
import unnamed.AppManager;

/**
 * Three ad slots, filled from one AdLoader request when the view is made.
 */
public class TopAdGroupThree extends FrameLayout {

    /**
     * Filled by the binding in the order ad3_1 to ad3_3, which is the order ads are placed.
     */
    @BindViews({R.id.ad3_1, R.id.ad3_2, R.id.ad3_3})
    AdView[] ad3Views;

    public TopAdGroupThree(Context context) {
        this(context,null);
    }

    public TopAdGroupThree(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TopAdGroupThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.sub_view_top_ad_group_three,this));
        // Must come after binding, because the load callback's setAdData reads ad3Views. Run
        // before it, a callback would find the array null.
        loadAds();
    }

    /**
     * Asks for 3 ads, one per slot. On failure the slots empty and the group hides, as in
     * TopAdGroupFour.
     */
    public void loadAds(){
        AdLoader.getInstance().loadAds(3, new AdLoadCallback() {
            @Override
            public void onFailure() {
                setAdData(new ArrayList<>());
                setVisibility(GONE);
            }

            @Override
            public void onSuccess(List<Ad> dataList) {
                // An empty list leaves the group visible with all three slots hidden.
                setAdData(dataList);
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * With one ad, slot 0 shows it and slots 1 and 2 turn INVISIBLE, keeping their space. Ads
     * beyond the third are ignored.
     */
    private void setAdData(List<Ad> datas){
        for(int i=0;i<ad3Views.length;i++){
            AdView adView = ad3Views[i];
            if(i >= datas.size()){
                adView.setVisibility(INVISIBLE);
            }else{
                adView.setVisibility(VISIBLE);
                adView.setData(datas.get(i));
            }
        }
    }

    @OnClick({R.id.ad3_1, R.id.ad3_2, R.id.ad3_3})
    public void clickAd(AdView adView){
        // Slots with no ad ignore taps.
        if(adView.getAd() == null){
            return;
        }
        AppManager.getInstance().openGooglePlay(adView.getAd().getPackageName());
    }
}
