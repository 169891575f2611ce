/*
 * Shows an in-app promotion screen for another app, built entirely from Intent extras: a name, a
 * description, an icon path in Firebase Storage, a package name and a countdown length in seconds.
 * initData reads the extras into fields, logs a page-view event, then loads the icon, fills the
 * texts and starts the countdown. While the countdown runs, the close button is hidden and the
 * remaining seconds are shown. The button appears when the timer finishes, or at once if the
 * duration is zero or less. Closing reports to AdManager and finishes, while the install button
 * logs an event and opens the Play listing for packageName.
 */
package com.zenvonia.pro.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseMvpActivity;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

import unnamed.LogUtil;
import unnamed.IInternalAdPresenter;
import unnamed.AnalyticsUtils;
import unnamed.AdManager;
import unnamed.AppManager;
import unnamed.InternalAdPresenter;

public class InternalAdActivity extends BaseMvpActivity<IInternalAdPresenter> {


    @BindView(R.id.tv_timer)
    public TextView tvTimer;
    @BindView(R.id.bt_close)
    public Button btClose;
    @BindView(R.id.iv_app_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    /**
     * Held so onDestroy can cancel a running countdown; it stays null when no countdown was
     * started.
     */
    public CountDownTimer timer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_internal_ad;
    }

    @Override
    public void initListener() {

    }

    /**
     * Countdown length in seconds from the "time" extra; 0 when the extra is missing.
     */
    public int duration;
    public String packageName;
    public String adName;
    public String adDesc;
    public String iconPath;


    @Override
    public IInternalAdPresenter createPresenter() {
        return new InternalAdPresenter();
    }


    @Override
    public void initData() {
        Intent intent =  getIntent();
        duration = intent.getIntExtra("time", 0);
        packageName = intent.getStringExtra("packageName");
        adName = intent.getStringExtra("name");
        adDesc = intent.getStringExtra("desc");
        iconPath = intent.getStringExtra("icon");
        LogUtil.log("time: "+duration+", packageName: "+packageName);

        // Analytics values are strings, so the duration is stored as text, for example 5 becomes
        // "5".
        Map<String, String> value = new HashMap<>();
        value.put("time", duration+"");
        value.put("packageName", packageName);
        AnalyticsUtils.logEvent(this, "showInternal_ad_page", value);
        loadIcon();
        bindTexts();
        startCountdown();
    }

    @OnClick(R.id.bt_close)
    public void onClose() {
        // The flag is false only for a duration of exactly -1; a missing extra (0) or a timed ad
        // (for example 5) passes true.
        AdManager.Companion.getInstance().onInternalAdClosed(duration != -1);
        finish();
    }

    @Override
    public void onDestroy() {
        // The null check covers a duration of zero or less, where no timer exists; cancelling
        // keeps onTick and onFinish from touching views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public final void startCountdown() {
        if (duration > 0) {
            btClose.setVisibility(View.GONE);
            tvTimer.setVisibility(View.VISIBLE);
            // The duration is in seconds and CountDownTimer takes milliseconds, so 5 becomes 5000
            // ms with a tick every 1000 ms.
            timer = new CountDownTimer(duration * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds the seconds up, so 5000 and 4500 ms left show "5s" and 999 ms shows
                    // "1s". "0s" is never shown.
                    tvTimer.setText((millisUntilFinished + 999) / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    tvTimer.setVisibility(View.GONE);
                    btClose.setVisibility(View.VISIBLE);
                }
            };
            timer.start();
        } else {
            // With no countdown the close button is usable immediately and the timer text is
            // hidden.
            btClose.setVisibility(View.VISIBLE);
            tvTimer.setVisibility(View.GONE);
        }
    }

    public final void loadIcon() {
        // Uses the bucket AppManager supplies rather than the default one, resolves iconPath as a
        // child of its root and hands the reference to Glide to load into the icon view.
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance(AppManager.getInstance().getStorageBucket());
        StorageReference storageReference = firebaseStorage.getReference().child(iconPath);
        Glide.with(this).load(storageReference).into(ivIcon);
    }

    public final void bindTexts() {
        tvName.setText(adName);
        tvDesc.setText(adDesc);
    }

    @OnClick(R.id.bt_install)
    public void onInstall() {
        Map<String, String> value = new HashMap<>();
        // Carries the same time and packageName values as the page-view event sent from initData.
        value.put("time", duration+"");
        value.put("packageName", packageName);
        AnalyticsUtils.logEvent(this, "internal_ad_go_play", value);
        AppManager.getInstance().openGooglePlay(packageName);
    }
}
