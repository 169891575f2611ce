/*
 * Drives the home screen. It shows up to four thumbnails, drawings or ad entries, plus buttons for
 * a new drawing, the gallery and one that posts BillingEvent(10), and a spacer sized to the
 * banner. initView registers for EventBus billing events, sizes the spacer, reads the ad-free flag
 * and asks the presenter for thumbnails, which arrive in showThumbs. Thumbnail taps look up the
 * same slot index in the presenter. A back press needs a second press within two seconds to call
 * finishAll.
 */
package com.zenvonia.pro.ui.fragment;

import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.MyApp;
import com.zenvonia.pro.model.bean.GalleryThum;
import com.zenvonia.pro.weights.GalleryThumView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.AnalyticsUtils;
import unnamed.AppManager;
import unnamed.BaseFragment;
import unnamed.BillingEvent;
import unnamed.HomePresenter;
import unnamed.HomePresenterImpl;
import unnamed.HomeView;
import unnamed.ToastHelper;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {

    @BindViews({R.id.iv_top1, R.id.iv_top2, R.id.iv_bottom1, R.id.iv_bottom2})
    public GalleryThumView[] galleryThumViews;

    @BindView(R.id.tv_tem)
    public View tmpView;
    @BindView(R.id.bt_ad)
    public Button btAd;

    public SharedPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenterImpl();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        presenter.loadThumbs();
    }

    @Override
    public void initView() {

        // Paired with unregister in onDestroy; onBillingEvent uses tmpView and the presenter, so
        // events must stop once the fragment is destroyed.
        EventBus.getDefault().register(this);

        //广告是否启用
        applyTmpViewHeight();

        // Must be set before updateAdVisibility, which reads from preferences.
        preferences = getContext().getSharedPreferences("config", Service.MODE_PRIVATE);

        updateAdVisibility();

        presenter.loadThumbs();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingEvent(BillingEvent event) {
        // Type 6 shows the spacer at the current banner height; type 7 hides it, reloads the
        // thumbnails and re-reads the ad-free flag; other types are ignored.
        if (event.type == 6) {
            ViewGroup.LayoutParams lp = tmpView.getLayoutParams();
            lp.height = AdManager.Companion.getInstance().getBannerHeight();
            tmpView.setLayoutParams(lp);
            tmpView.setVisibility(View.VISIBLE);
        } else if (event.type == 7) {
            tmpView.setVisibility(View.GONE);
            presenter.loadThumbs();
            updateAdVisibility();
        }
    }

    @OnClick({R.id.iv_top1, R.id.iv_top2, R.id.iv_bottom1, R.id.iv_bottom2})
    public void clickThum(View view) {
        GalleryThum galleryThum = null;

        // Slots top1, top2, bottom1, bottom2 map to thumbnail indexes 0 to 3, the same order
        // showThumbs fills galleryThumViews.
        switch (view.getId()) {
            case R.id.iv_top1:
                galleryThum = presenter.getThumb(0);
                break;
            case R.id.iv_top2:
                galleryThum = presenter.getThumb(1);
                break;
            case R.id.iv_bottom1:
                galleryThum = presenter.getThumb(2);
                break;
            case R.id.iv_bottom2:
                galleryThum = presenter.getThumb(3);
                break;
        }
        if (galleryThum == null) return;

        // Ad thumbnails open the store listing by package name; drawings open the editor with
        // request code 1.
        if (galleryThum.ad != null) {
            AnalyticsUtils.logEventWithLabel(getContext(), "home_ad", galleryThum.ad.getPackageName() + "");
            AppManager.getInstance().openGooglePlay(galleryThum.ad.getPackageName());
        } else {
            AnalyticsUtils.logEvent(getContext(), "home_edit");
            startForResult(DoodleFragment.newInstanceWithId(true, galleryThum.doodleWork.getId()), 1);
        }
    }

    public Long exitIntervalMs = 2000L;
    public Long lastBackPressTime = 0L;

    @Override
    public boolean onBackPressed() {
        // Pressing again within exitIntervalMs calls finishAll: presses at 0 ms and 1500 ms exit,
        // while presses at 0 ms and 2500 ms only show the hint again and restart the window from
        // the second press.
        if (System.currentTimeMillis() - lastBackPressTime < exitIntervalMs) {
            //确实退出
            MyApp.getInstance().finishAll();
        } else {
            //记录时间，显示提示
           lastBackPressTime = System.currentTimeMillis();
            ToastHelper.show(R.string.back_re);
        }
        // Returns true on both paths, consuming the press.
        return true;
    }

    @OnClick(R.id.bt_doodle)
    public void doodle() {
        AnalyticsUtils.logEvent(getContext(), "home_new");

        try {
            // Any exception from starting the editor is reported to the analytics service instead
            // of propagating out of the click.
            startWithPopTo(DoodleFragment.newInstance(), HomeFragment.class, true);
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), "home_doodle e:" + e);
        }
    }

    @OnClick({R.id.bt_gallery})
    public void gallery() {
        AnalyticsUtils.logEvent(getContext(), "home_gallery");
        startFragment(GalleryFragment.newInstance());
    }

    @OnClick({R.id.bt_ad})
    public void ad() {
        EventBus.getDefault().post(new BillingEvent(10));
    }


    @Override
    public void showThumbs(List<GalleryThum> images) {
        // Fills the four slots from the list in order; slots past its end become INVISIBLE and
        // keep their space, so with two images slots 2 and 3 are hidden.
        for (int i = 0; i < galleryThumViews.length; i++) {
            GalleryThumView view = galleryThumViews[i];
            if (i >= images.size()) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setData(images.get(i));
            }
        }
    }

    public final void updateAdVisibility() {
        // A missing flag counts as not ad-free; this method only hides the button and never shows
        // it again.
        boolean adFree = preferences.getBoolean("remove_ad", false);
        if (adFree) {
            btAd.setVisibility(View.GONE);
        }
    }

    public final void applyTmpViewHeight() {
        AdManager adManager = AdManager.Companion.getInstance();
        // Does nothing unless a banner is showing; then the spacer takes the banner's height and
        // becomes visible.
        if (adManager.isBannerShowing()) {
            ViewGroup.LayoutParams lp = tmpView.getLayoutParams();
            lp.height = adManager.getBannerHeight();
            tmpView.setLayoutParams(lp);
            tmpView.setVisibility(View.VISIBLE);
        }
    }

}
