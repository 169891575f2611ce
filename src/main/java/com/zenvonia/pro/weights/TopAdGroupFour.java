/*
 * Shows up to four ads in AdView slots that are inflated from a layout and bound by ButterKnife.
 * loadAds asks AdLoader for four ads and fills the slots in order. Tapping a filled slot opens its
 * ad's package in Google Play through AppManager. Nothing loads on its own, so the owner must call
 * loadAds.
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

public class TopAdGroupFour extends FrameLayout {

    /**
     * The binding fills this array in the order ad1 to ad4, and that order decides which ad goes
     * into which slot.
     */
    @BindViews({R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4})
    AdView[] ad4Views;

    public TopAdGroupFour(Context context) {
        this(context,null);
    }

    public TopAdGroupFour(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TopAdGroupFour(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Binding runs after the layout is inflated into this view, because the bound views must
        // already exist. Until then ad4Views is null.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.sub_view_top_ad_group_four,this));
    }

    /**
     * Slot i gets ad i. Slots past the end of the list become INVISIBLE, so they keep their space.
     * With two ads, slots 0 and 1 show and slots 2 and 3 are hidden; ads beyond the fourth are
     * ignored.
     */
    private void setAdData(List<Ad> datas){
        for(int i=0;i<ad4Views.length;i++){
            AdView adView = ad4Views[i];
            if(i >= datas.size()){
                adView.setVisibility(INVISIBLE);
            }else{
                adView.setVisibility(VISIBLE);
                adView.setData(datas.get(i));
            }
        }
    }

    public void loadAds(){
        AdLoader.getInstance().loadAds(4, new AdLoadCallback() {
            @Override
            public void onFailure() {
                // Empties every slot, then hides the whole group until a later load succeeds.
                setAdData(new ArrayList<>());
                setVisibility(GONE);
            }

            @Override
            public void onSuccess(List<Ad> dataList) {
                // An empty list hides all four slots but leaves the group itself visible.
                setAdData(dataList);
                setVisibility(VISIBLE);

            }
        });
    }

    @OnClick({R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4})
    public void clickAd(AdView adView){
        // A tap on a slot that holds no ad is ignored.
        if(adView.getAd() == null){
            return;
        }
        AppManager.getInstance().openGooglePlay(adView.getAd().getPackageName());
    }
}
