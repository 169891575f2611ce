/*
 * Keeps the splash screen up until two things have happened: at least 3000 ms have passed and the
 * presenter has reported its config loaded. Each event sets its flag and calls navigateToMain,
 * which opens MainActivity and finishes only when both flags are true, so whichever arrives second
 * triggers the switch. It also gives the presenter int storage in a private "config"
 * SharedPreferences file.
 */
package com.zenvonia.pro.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseMvpActivity;

import unnamed.SplashPresenter;
import unnamed.ISplashPresenter;
import unnamed.AnalyticsUtils;
import unnamed.SplashView;

public class SplashActivity extends BaseMvpActivity<ISplashPresenter> implements SplashView {


    public Handler handler = new Handler();
    public boolean delayElapsed = false;
    public boolean dataReady = false;
    public SharedPreferences prefs;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getConfigInt(String key) {
        // prefs is created on first use if initData has not set it yet.
        if (prefs == null) {
            prefs = getSharedPreferences("config", MODE_PRIVATE);
        }
        // Returns -1 for a key that was never stored.
        return prefs.getInt(key, -1);
    }

    @Override
    public void putConfigInt(String key, int value) {
        if (prefs == null) {
            prefs = getSharedPreferences("config", MODE_PRIVATE);
        }
        // commit writes synchronously before returning.
        prefs.edit().putInt(key, value).commit();
    }

    @Override
    public void onConfigLoaded() {
        dataReady = true;
        navigateToMain();
    }

    @Override
    public void initData() {
        prefs = getSharedPreferences("config", MODE_PRIVATE);
        presenter.loadConfig();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
                tryNavigate(SplashActivity.this);
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens nothing later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void navigateToMain() {
        // Example: config loaded at 1 s waits for the delay and navigates at 3 s; config loaded at
        // 5 s navigates at 5 s.
        if (delayElapsed && dataReady) {
            AnalyticsUtils.logEvent(this, "splash_main");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only logs the back press; the default key handling still runs.
            AnalyticsUtils.logEvent(this, "splash_back");
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public ISplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    public static void tryNavigate(SplashActivity activity) {
        activity.navigateToMain();
    }
}
