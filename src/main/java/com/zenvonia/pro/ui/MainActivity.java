/*
 * Hosts the drawing screen and wires ads, billing and remote config around it. initViews adds the
 * root drawing fragment only when findFragment finds none, so it is not added twice. initData
 * registers for EventBus, starts the ad manager and billing, and fetches remote config. Billing
 * results arrive through the PayCallback and PurchaseStateListener methods. A successful
 * "remove_ad" purchase posts a BillingEvent of type 11, and onEvent handles it on the main thread
 * by marking ads removed. Lifecycle calls are forwarded to AdManager, and onDestroy unregisters
 * and ends the billing connection.
 */
package com.zenvonia.pro.ui;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.billingclient.api.SkuDetails;
import com.zenvonia.pro.R;
import com.zenvonia.pro.base.BaseMvpActivity;
import com.zenvonia.pro.ui.fragment.DoodleFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.umeng.analytics.MobclickAgent;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MainPresenter;
import unnamed.LogUtil;
import unnamed.IMainPresenter;
import unnamed.ToastHelper;
import unnamed.AnalyticsUtils;
import unnamed.BillingEvent;
import unnamed.AdManager;
import unnamed.StartupHelper;
import unnamed.AppManager;
import unnamed.BillingRepository;
import unnamed.IMainView;
import unnamed.PayCallback;
import unnamed.PurchaseStateListener;

public class MainActivity extends BaseMvpActivity<IMainPresenter> implements IMainView, PayCallback, PurchaseStateListener {
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        if (findFragment(DoodleFragment.class) == null) {
            loadRootFragment(R.id.container, DoodleFragment.newInstance());
        }
    }

    @Override
    public void initData() {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Registration comes first, so any BillingEvent posted during ad or billing setup already
        // reaches onEvent.
        initAdManager();
        initBilling();
        // When AdManager already reports ads removed, AppManager's ad state is refreshed to match
        // at startup.
        if (AdManager.Companion.getInstance().isAdRemoved()) {
            AppManager.getInstance().refreshAdState();
        }
        initRemoteConfig();
    }

    @Override
    public void updatePurchaseState(final String sku, boolean isBuy) {
        LogUtil.log("updatePurchaseState " + " " + sku + ";  " + isBuy);
        // Only the "remove_ad" product changes state here; any other sku is logged and ignored.
        // sku must not be null, since equals is called on it.
        if (sku.equals("remove_ad")) {
            AdManager.Companion.getInstance().setRemoveAd(isBuy);
            AppManager.getInstance().setRemoveAd(isBuy);
        }
    }


    @Override
    public void onSuccess(String sku) {
        // For "remove_ad" this shows a toast, logs an event and posts type 11; other skus do
        // nothing.
        if (sku.equals("remove_ad")) {
            ToastHelper.show(getString(R.string.pay_success));
            AnalyticsUtils.logEvent(this, "pay_remove_ad_success");
            EventBus.getDefault().post(new BillingEvent(11));
        }
    }


    @Override
    public void onFailure(String reason) {
        AnalyticsUtils.logEvent(this, "pay_failure");
        // Sends the failure reason, behind a fixed prefix, to Umeng as an error report.
        MobclickAgent.reportError(this, "购买失败：" + reason);
    }

    @Override
    public void onBillingUnavailable() {
        AnalyticsUtils.logEvent(this, "pay_unavilable");
        // Shown as a dialog with a single dismiss button.
        new AlertDialog.Builder(this)
                .setMessage(R.string.pay_error_toast)
                .setNegativeButton(R.string.iknow, null)
                .show();
    }

    @Override
    public void updateSubState(boolean isMonthlySubActive) {
        LogUtil.log("updateSubState  " + isMonthlySubActive);
        // The subscription flag goes to the VIP setter, kept apart from the one-time purchase flag
        // set in updatePurchaseState.
        AdManager.Companion.getInstance().setVipRemoveAd(isMonthlySubActive);
        AppManager.getInstance().setSubscribed(isMonthlySubActive);
    }

    @Override
    public void onPurchased(String sku) {
        // Same state change as onSuccess, but with a different message and no analytics event.
        if (sku.equals("remove_ad")) {
            ToastHelper.show(R.string.purchase_success);
            EventBus.getDefault().post(new BillingEvent(11));
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes and lets AdManager release this activity before super.onDestroy; the
        // billing connection is ended last.
        EventBus.getDefault().unregister(this);
        AdManager.Companion.getInstance().onDestroy(this);
        super.onDestroy();
        BillingRepository.Companion.getInstance().endConnection();
    }

    public final void initAdManager() {
        // Hands AdManager the activity together with the main layout.
        AdManager.Companion.getInstance().initWithContext(this, rlMain);

        StartupHelper.getInstance().init(this);
    }

    // 10 starts a purchase, 11 refreshes the ad-free state
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BillingEvent event) {
        if (event.type == 10) {
            SkuDetails details = BillingRepository.Companion.getInstance().getSkuDetails();
            // With no SKU details loaded yet, a type 10 event does nothing and no error is shown.
            if (details != null) {
                // The activity serves both as the host of the purchase flow and as the PayCallback
                // that gets the result.
                BillingRepository.Companion.getInstance().launchPurchaseFlow(this, details, this);
            }
        } else if (event.type == 11) {
            AdManager.Companion.getInstance().markAdRemoved();
            AppManager.getInstance().refreshAdState();
        }
    }

    @Override
    public IMainPresenter createPresenter() {
        return new MainPresenter();
    }

    public final void initBilling() {
        BillingRepository.Companion.getInstance().initialize(getApplication());
        BillingRepository.Companion.getInstance().setListener2(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.Companion.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.Companion.getInstance().onResume(this);
    }

    public final void initRemoteConfig() {
        // Settings are built with the library defaults.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
        // In-app defaults from the XML resource apply until a fetch activates server values.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        // fetchAndActivate runs asynchronously with no listener attached, so nothing here waits
        // for or checks the result.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }
}
