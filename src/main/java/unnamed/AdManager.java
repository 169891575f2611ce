/*
 * Keeps one shared manager that reads an ad configuration document from Firestore, starts the
 * Mobile Ads SDK and caches loaded banner, interstitial and rewarded ads per unit id.
 * initWithContext must run first: it stores the activity, the banner container and the "config"
 * preferences, then fetches the config. A successful fetch requests every unit id of each enabled
 * type and starts the cooldown timers. The show methods take the first loaded ad from a map, empty
 * that slot, and otherwise fall back to an internal ad or a failure callback. Boolean flags set by
 * Timer threads limit how often full-screen ads appear, and two preference flags turn off banners
 * and interstitials.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvonia.pro.model.bean.AdMob;
import com.zenvonia.pro.ui.InternalAdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ironsource.mediationsdk.IronSource;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads and shows AdMob banner, interstitial and rewarded ads based on the ad
 * config stored in Firestore.
 */
public final class AdManager {
    /**
     * Final and true, so isAdRemoved decides only from the remove_ad and vip_remove_ad
     * preferences.
     */
    public final boolean adsEnabled = true;

    /**
     * initMobileAds loads each banner id once when the config enables banners, and loadBanner
     * gives each id its own AdView.
     */
    public static final List<String> BANNER_UNIT_IDS = CollectionsKt.listOf(new String[]{
            "YOUR_BANNER_AD_UNIT_ID_1",
            "YOUR_BANNER_AD_UNIT_ID_2",
            "YOUR_BANNER_AD_UNIT_ID_3"
    });
    /**
     * Requested after SDK start when show_insert_ad is on; each id is also the key of its slot in
     * interstitialAds and in interstitialTimers.
     */
    public static final List<String> INTERSTITIAL_UNIT_IDS = CollectionsKt.listOf(new String[]{
            "YOUR_INTERSTITIAL_AD_UNIT_ID_1",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_2",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_3"
    });
    /**
     * Requested after SDK start when show_rewarded_ad is on; each id keys its slot in rewardedAds
     * and in rewardedTimers.
     */
    public static final List<String> REWARDED_UNIT_IDS = CollectionsKt.listOf(new String[]{
            "YOUR_REWARDED_AD_UNIT_ID_1",
            "YOUR_REWARDED_AD_UNIT_ID_2",
            "YOUR_REWARDED_AD_UNIT_ID_3"
    });

    public static final Companion Companion = new Companion(null);
    /**
     * Filled lazily by Companion.getOrCreateInstance; the public constructors do not set it.
     */
    public static AdManager instance;

    /**
     * Set by initWithContext and used for loading, showing, analytics and opening the internal ad
     * screen; while it is null, the three load methods drop their request.
     */
    public Activity activity;
    /**
     * The "config" preferences from initWithContext; every read or write of the remove-ad flags
     * throws through throwUninitializedPropertyAccessException until this is set.
     */
    public SharedPreferences prefs;
    /**
     * Null until the Firestore fetch succeeds, and every can/should gate returns false while it is
     * null; both offset timers need it to be set.
     */
    public AdMob adConfig;

    /**
     * Per-unit caches keyed by unit id, where a null value marks an empty slot (shown, failed to
     * load, or cleared). Iteration follows the order of the first put for each id, which is the
     * order load callbacks arrived, not list order; the show methods take the first loaded entry
     * in that order.
     */
    public Map<String, RewardedAd> rewardedAds = new LinkedHashMap<String, RewardedAd>();
    public Map<String, InterstitialAd> interstitialAds = new LinkedHashMap<String, InterstitialAd>();
    /**
     * An AdView enters this map only after its first successful load; showBanner and removeBanner
     * null a slot when they swap or hide a banner.
     */
    public Map<String, AdView> bannerAds = new LinkedHashMap<String, AdView>();

    /**
     * Container that loadBanner adds each AdView to; when it is null, loadBanner creates no view
     * at all.
     */
    public RelativeLayout bannerContainer;
    /**
     * Each cooldown timer is replaced on restart, and the pending task of the old one is
     * cancelled, so only the latest schedule can set its flag.
     */
    public Timer interstitialTimer;
    public Timer rewardedTimer;
    public Timer rewardReadyTimer;
    /**
     * Unit id of the visible banner, or null when none is visible; isBannerShowing and
     * retryBannerIfNeeded test it.
     */
    public String currentBannerUnitId;
    /**
     * Pixel height written by every loadBanner call, so it reflects the most recently created
     * banner view.
     */
    public int bannerHeight;
    /**
     * Last position passed to showInterstitial or showRewarded; later close and internal-ad
     * callbacks reuse it in their analytics events.
     */
    public String adPosition = "unknown";
    /**
     * Caller callbacks for the pending show. Each notify method calls its callback once and then
     * nulls it. A new show call replaces the field without notifying the old callback.
     */
    public RewardCallback rewardedCallback;
    public InterstitialCallback interstitialCallback;
    /**
     * interstitialReady and rewardedReady turn true when their offset timers fire and false on
     * restart; rewardReady follows the fixed 10 s timer; rewardEarned is cleared when a rewarded
     * ad appears.
     */
    public boolean interstitialReady;
    public boolean rewardedReady;
    public boolean rewardEarned;
    public boolean rewardReady;

    /**
     * One retry Timer per unit id and ad type, so a retry for one unit never cancels a retry for
     * another.
     */
    public Map<String, Timer> bannerTimers = new LinkedHashMap<String, Timer>();
    public Map<String, Timer> interstitialTimers = new LinkedHashMap<String, Timer>();
    public Map<String, Timer> rewardedTimers = new LinkedHashMap<String, Timer>();

    /**
     * Passed to RewardedAd.show. It only records the reward, and the rewarded dismiss callback
     * later reads the flag to choose between granting the reward and reporting a close.
     */
    public final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public final void onUserEarnedReward(RewardItem rewardItem) {
            rewardEarned = true;
        }
    };

    /**
     * Static accessors for the shared instance field.
     */
    public final static class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * getOrCreateInstance fills the field on first use, so the null check here cannot fail.
         */
        public final AdManager getInstance() {
            AdManager instance = getOrCreateInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        public final AdManager getOrCreateInstance() {
            if (instance == null) {
                instance = new AdManager(null);
            }
            return instance;
        }
    }

    /**
     * Tries a loaded interstitial, then an internal ad, and otherwise reports failure. The
     * callback and position are stored before branching because the SDK and internal-ad callbacks
     * read them later. The success and complete events are logged as soon as the show is
     * requested, not when the ad closes.
     */
    public final void showInterstitial(String position, InterstitialCallback interstitialCallback) {
        Intrinsics.checkNotNullParameter(position, "adPosition");
        this.interstitialCallback = interstitialCallback;
        this.adPosition = position;
        if (canShowInterstitial()) {
            showLoadedInterstitial(false);
            Map<String, String> map = new HashMap<String, String>();
            DayManager dayManager = DayManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(dayManager, "DayManager.getInstance()");
            map.put("day", dayManager.getDateAndDayTag());
            map.put("adPosition", position);
            AnalyticsUtils.logEvent(this.activity, "showad_success", map);
            AnalyticsUtils.logEvent(this.activity, "showad_complete", map);
            AnalyticsUtils.logEvent(this.activity, "showInterstitial_success", map);
            return;
        }
        // Reached when no SDK interstitial may be shown, whether from config, removal, cooldown or
        // an empty cache.
        Map<String, String> failMap = new HashMap<String, String>();
        DayManager failDayManager = DayManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(failDayManager, "DayManager.getInstance()");
        failMap.put("day", failDayManager.getDateAndDayTag());
        failMap.put("adPosition", position);
        AnalyticsUtils.logEvent(this.activity, "showInterstitial_fail", failMap);
        // shouldShowInterstitial repeats the config, removal and cooldown checks but asks
        // InternalAdManager instead of the interstitial cache.
        if (shouldShowInterstitial()) {
            showComposeAd(false);
        } else {
            notifyInterstitialFailed();
        }
    }

    /**
     * Falls through four tiers: a loaded rewarded ad, a loaded interstitial in rewarded mode, an
     * internal ad, then failure. Example: rewardedReady is true, every rewarded slot is null and
     * one interstitial is loaded, so the interstitial is shown, and its dismissal later counts as
     * an earned reward through onRewardedClosed(true).
     */
    public final void showRewarded(String position, RewardCallback rewardCallback) {
        Intrinsics.checkNotNullParameter(position, "adPosition");
        this.rewardedCallback = rewardCallback;
        this.adPosition = position;
        Map<String, String> map = new HashMap<String, String>();
        DayManager dayManager = DayManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(dayManager, "DayManager.getInstance()");
        map.put("day", dayManager.getDateAndDayTag());
        map.put("adPosition", position);
        // Logged for every request, before any tier is tried, so it counts attempts and not shows.
        AnalyticsUtils.logEvent(this.activity, "showRewarded_all", map);
        if (canShowRewardedAd()) {
            showLoadedRewarded();
            AnalyticsUtils.logEvent(this.activity, "showad_success", map);
            AnalyticsUtils.logEvent(this.activity, "showRewarded_success", map);
            return;
        }
        Map<String, String> failMap = new HashMap<String, String>();
        DayManager failDayManager = DayManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(failDayManager, "DayManager.getInstance()");
        failMap.put("day", failDayManager.getDateAndDayTag());
        failMap.put("adPosition", position);
        AnalyticsUtils.logEvent(this.activity, "showRewarded_fail", failMap);
        if (canShowRewardedInterstitial()) {
            showLoadedInterstitial(true);
            Map<String, String> composeMap = new HashMap<String, String>();
            composeMap.put("type", "interstitial");
            DayManager composeDayManager = DayManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(composeDayManager, "DayManager.getInstance()");
            String dateAndDayTag = composeDayManager.getDateAndDayTag();
            Intrinsics.checkNotNullExpressionValue(dateAndDayTag, "DayManager.getInstance().dateAndDayTag");
            composeMap.put("day", dateAndDayTag);
            composeMap.put("adPosition", position);
            AnalyticsUtils.logEvent(this.activity, "showRewarded_compose_success", composeMap);
            return;
        }
        // The internal-ad tier also needs rewardReady, which only turns true 10 s after its timer
        // last restarted.
        if (canShowRewarded()) {
            showComposeAd(true);
        } else {
            notifyRewardedFailed();
        }
    }

    /**
     * Called after each banner load so that the first banner to load appears when nothing is
     * visible; once a banner is current, later loads do not swap it here.
     */
    public final void retryBannerIfNeeded() {
        if (shouldShowBanner() && this.currentBannerUnitId == null) {
            showBanner();
        }
    }

    /**
     * Writes the purchase flag and then copies the same value into vip_remove_ad, so both keys
     * agree; commit writes to disk synchronously.
     */
    public final void setRemoveAd(boolean removeAd) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSp");
            throw null;
        }
        sharedPreferences.edit().putBoolean("remove_ad", removeAd).commit();
        setVipRemoveAd(removeAd);
    }

    /**
     * When either flag now removes ads, hides the current banner and posts BillingEvent 7, the
     * same event that removeBanner posts.
     */
    public final void setVipRemoveAd(boolean removeAd) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSp");
            throw null;
        }
        sharedPreferences.edit().putBoolean("vip_remove_ad", removeAd).commit();
        if (isAdRemoved()) {
            removeBanner();
            EventBus.getDefault().post(new BillingEvent(7));
        }
    }

    /**
     * True only with a fetched config, an app version not listed in the block value, show_banner
     * on, ads not removed and at least one loaded banner.
     */
    public final boolean shouldShowBanner() {
        AdMob adMob = this.adConfig;
        if (adMob != null) {
            Intrinsics.checkNotNull(adMob);
            if (!adMob.getBlock_ad_version_name().contains(AppUtils.getVersionName(this.activity))) {
                AdMob config = this.adConfig;
                Intrinsics.checkNotNull(config);
                if (config.isShow_banner()) {
                    if (!isAdRemoved() && hasAnyBanner()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Tells the caller the interstitial closed, clears the callback and restarts the interstitial
     * cooldown, so the next interstitial waits the full offset.
     */
    public final void dismissInterstitial() {
        if (this.interstitialCallback != null) {
            InterstitialCallback interstitialCallback = this.interstitialCallback;
            Intrinsics.checkNotNull(interstitialCallback);
            interstitialCallback.onDismissed();
            this.interstitialCallback = null;
        }
        startInterstitialTimer();
    }

    public final void log(String message) {
        Intrinsics.checkNotNullParameter(message, "log");
    }

    /**
     * Ends a rewarded show. The cooldown restarts on both outcomes. An earned reward goes to
     * onRewardGranted, which also restarts the interstitial cooldown; otherwise the caller gets
     * onClosed.
     */
    public final void onRewardedClosed(boolean earned) {
        this.rewardedReady = false;
        if (earned) {
            Map<String, String> map = new HashMap<String, String>();
            DayManager dayManager = DayManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(dayManager, "DayManager.getInstance()");
            map.put("day", dayManager.getDateAndDayTag());
            map.put("adPosition", this.adPosition);
            Activity activity = this.activity;
            AnalyticsUtils.logEvent(activity, "showad_complete", map);
            AnalyticsUtils.logEvent(activity, "showRewarded_complete", map);
            onRewardGranted();
        } else {
            Map<String, String> failMap = new HashMap<String, String>();
            failMap.put("fail_status", "close");
            DayManager failDayManager = DayManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(failDayManager, "DayManager.getInstance()");
            failMap.put("day", failDayManager.getDateAndDayTag());
            failMap.put("adPosition", this.adPosition);
            AnalyticsUtils.logEvent(this.activity, "showRewarded_fail", failMap);
            notifyRewardedClosed();
        }
        startRewardedTimer();
    }

    /**
     * Clears the flag, cancels any pending cooldown and schedules a one-shot task on the Timer's
     * own thread that sets interstitialReady after the configured offset in seconds. For example,
     * an offset of 30 gives a delay of 30000 ms. adConfig must be set, and Timer.schedule rejects
     * a negative delay.
     */
    public final void startInterstitialTimer() {
        this.interstitialReady = false;
        Timer timer = this.interstitialTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.interstitialTimer = new Timer();
        Timer newTimer = this.interstitialTimer;
        Intrinsics.checkNotNull(newTimer);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                AdManager.this.interstitialReady = true;
            }
        };
        AdMob adMob = this.adConfig;
        Intrinsics.checkNotNull(adMob);
        newTimer.schedule(timerTask, adMob.getInsert_ad_offset_time() * 1000);
    }

    /**
     * Same pattern for rewardedReady, using the rewarded offset from the config.
     */
    public final void startRewardedTimer() {
        this.rewardedReady = false;
        Timer timer = this.rewardedTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.rewardedTimer = new Timer();
        Timer newTimer = this.rewardedTimer;
        Intrinsics.checkNotNull(newTimer);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                AdManager.this.rewardedReady = true;
            }
        };
        AdMob adMob = this.adConfig;
        Intrinsics.checkNotNull(adMob);
        newTimer.schedule(timerTask, adMob.getRewarded_ad_offset_time() * 1000);
    }

    /**
     * Fixed 10000 ms gate, checked only by canShowRewarded for the internal-ad tier; it restarts
     * at SDK start and after each internal rewarded ad.
     */
    public final void startRewardTimer() {
        this.rewardReady = false;
        Timer timer = this.rewardReadyTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.rewardReadyTimer = new Timer();
        Timer newTimer = this.rewardReadyTimer;
        Intrinsics.checkNotNull(newTimer);
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.this.rewardReady = true;
            }
        }, 10000);
    }

    /**
     * Cancels any earlier retry for this unit and schedules one reload after 5000 ms. The task
     * runs on the Timer thread, and loadBannerAd hands the actual load to the UI thread.
     */
    public final void scheduleBannerRetry(final AdView adView) {
        Timer timer = this.bannerTimers.get(adView.getAdUnitId());
        if (timer != null) {
            timer.cancel();
        }
        Map<String, Timer> map = this.bannerTimers;
        String adUnitId = adView.getAdUnitId();
        Intrinsics.checkNotNullExpressionValue(adUnitId, "adView.adUnitId");
        map.put(adUnitId, new Timer());
        Timer retryTimer = this.bannerTimers.get(adView.getAdUnitId());
        Intrinsics.checkNotNull(retryTimer);
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.this.loadBannerAd(adView);
            }
        }, 5000);
    }

    /**
     * Replacing the map entry keeps at most one pending interstitial retry per unit id; the reload
     * goes through loadInterstitialAd after 5000 ms.
     */
    public final void scheduleInterstitialRetry(final String unitId) {
        Timer timer = this.interstitialTimers.get(unitId);
        if (timer != null) {
            timer.cancel();
        }
        this.interstitialTimers.put(unitId, new Timer());
        Timer retryTimer = this.interstitialTimers.get(unitId);
        Intrinsics.checkNotNull(retryTimer);
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.this.loadInterstitialAd(unitId);
            }
        }, 5000);
    }

    /**
     * Rewarded counterpart of scheduleInterstitialRetry, with its own per-unit timer map and the
     * same 5000 ms delay.
     */
    public final void scheduleRewardedRetry(final String unitId) {
        Timer timer = this.rewardedTimers.get(unitId);
        if (timer != null) {
            timer.cancel();
        }
        this.rewardedTimers.put(unitId, new Timer());
        Timer retryTimer = this.rewardedTimers.get(unitId);
        Intrinsics.checkNotNull(retryTimer);
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.this.loadRewardedAd(unitId);
            }
        }, 5000);
    }

    /**
     * Reads document "admob" of collection "ad" and passes the mapped AdMob to initMobileAds. Only
     * success is handled, so after a failed fetch adConfig stays null and every show gate returns
     * false.
     */
    public final void fetchAdConfig() {
        log("获取AdConfig");
        FirebaseFirestore.getInstance().collection("ad").document("admob").get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public final void onSuccess(DocumentSnapshot documentSnapshot) {
                AdMob config = documentSnapshot.toObject(AdMob.class);
                AdManager.this.log("获取AdConfig成功：" + config);
                AdManager.this.initMobileAds(config);
            }
        });
    }

    /**
     * Asks for an anchored adaptive banner as wide as the screen in dp: 1080 px at density 2.75
     * gives 392.7, which truncates to 392 dp.
     */
    public final AdSize getAdSize() {
        Activity activity = this.activity;
        Intrinsics.checkNotNull(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        Activity context = this.activity;
        Intrinsics.checkNotNull(context);
        AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        Intrinsics.checkNotNullExpressionValue(currentOrientationAnchoredAdaptiveBannerAdSize, "AdSize.getCurrentOrienta…Size(mContext!!, adWidth)");
        return currentOrientationAnchoredAdaptiveBannerAdSize;
    }

    public final int getBannerHeight() {
        return this.bannerHeight;
    }

    public final String getCurrentBannerUnitId() {
        return this.currentBannerUnitId;
    }

    /**
     * Does nothing when no banner is current. Otherwise it hides the view, empties its slot so
     * that hasAnyBanner and showBanner skip it, and posts BillingEvent 7; the AdView itself stays
     * in the container.
     */
    public final void removeBanner() {
        String unitId = this.currentBannerUnitId;
        if (unitId != null) {
            AdView adView = this.bannerAds.get(unitId);
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            this.bannerAds.put(unitId, null);
            this.currentBannerUnitId = null;
            EventBus.getDefault().post(new BillingEvent(7));
        }
    }

    /**
     * Must run before anything that reads prefs or activity. Each call replaces the activity and
     * container and starts a new config fetch.
     */
    public final void initWithContext(Activity activity, RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(relativeLayout, "contentView");
        this.activity = activity;
        this.bannerContainer = relativeLayout;
        Activity context = this.activity;
        Intrinsics.checkNotNull(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "mContext!!.getSharedPref…g\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        fetchAdConfig();
    }

    /**
     * A null slot counts as empty, so this is true only if some banner has loaded and not been
     * cleared since.
     */
    public final boolean hasAnyBanner() {
        for (AdView adView : this.bannerAds.values()) {
            if (adView != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each unit id gets its own hidden AdView, anchored bottom-centre. Nothing happens when the id
     * is empty or no container is set.
     */
    public final void loadBanner(String unitId) {
        final AdView adView;
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        RelativeLayout relativeLayout = this.bannerContainer;
        if (relativeLayout != null) {
            Activity activity = this.activity;
            Intrinsics.checkNotNull(activity);
            adView = new AdView(activity);
            adView.setAdUnitId(unitId);
            adView.setAdSize(getAdSize());
            AdSize adSize = adView.getAdSize();
            Intrinsics.checkNotNullExpressionValue(adSize, "adView.adSize");
            float height = adSize.getHeight();
            Activity context = this.activity;
            Intrinsics.checkNotNull(context);
            Resources resources = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mContext!!.resources");
            // Converts the ad height from dp to pixels, rounding: 62 dp at density 2.75 is 170.5,
            // and adding 0.5 truncates to 171.
            this.bannerHeight = (int) ((height * resources.getDisplayMetrics().density) + 0.5f);
            // Stays hidden until showBanner picks it; its bannerAds slot is filled only when the
            // load succeeds.
            adView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.addView(adView, layoutParams);
        } else {
            adView = null;
        }
        if (adView != null) {
            loadBannerAd(adView);
        }
    }

    public final boolean hasAnyInterstitial() {
        for (InterstitialAd interstitialAd : this.interstitialAds.values()) {
            if (interstitialAd != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Internal-ad tier for interstitials: same config, removal and cooldown checks as
     * canShowInterstitial, then InternalAdManager decides whether an internal ad is available.
     */
    public final boolean shouldShowInterstitial() {
        if (this.adConfig != null) {
            AdMob adMob = this.adConfig;
            Intrinsics.checkNotNull(adMob);
            if (adMob.getBlock_ad_version_name().contains(AppUtils.getVersionName(this.activity))) {
                return false;
            }
            AdMob config = this.adConfig;
            Intrinsics.checkNotNull(config);
            if (config.isShow_insert_ad()) {
                if (!isAdRemoved() && this.interstitialReady) {
                    return InternalAdManager.getInstance().isAvailable(false);
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final boolean hasAnyRewarded() {
        for (RewardedAd rewardedAd : this.rewardedAds.values()) {
            if (rewardedAd != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an SDK interstitial may be shown now: config present, version not blocked,
     * show_insert_ad on, ads not removed, cooldown elapsed and at least one slot loaded.
     */
    public final boolean canShowInterstitial() {
        if (this.adConfig != null) {
            AdMob adMob = this.adConfig;
            Intrinsics.checkNotNull(adMob);
            if (adMob.getBlock_ad_version_name().contains(AppUtils.getVersionName(this.activity))) {
                return false;
            }
            AdMob config = this.adConfig;
            Intrinsics.checkNotNull(config);
            if (config.isShow_insert_ad() && !isAdRemoved() && this.interstitialReady) {
                return hasAnyInterstitial();
            }
            return false;
        }
        return false;
    }

    /**
     * Requests an internal ad. When its details arrive, it logs a compose success for the matching
     * type and opens InternalAdActivity with those details. The "time" extra is 10 for rewarded
     * and -1 otherwise. If InternalAdManager reports onClosed instead, the rewarded callback gets
     * onFailed.
     */
    public final void showComposeAd(final boolean rewarded) {
        InternalAdManager.getInstance().showInternalAd(new InternalAdCallback() {
            @Override
            public void onClosed() {
                AdManager.this.notifyRewardedFailed();
            }

            @Override
            public void onDetailsReady(String packageName, String name, String desc, String icon) {
                Intrinsics.checkNotNullParameter(packageName, "packageName");
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(desc, "desc");
                Intrinsics.checkNotNullParameter(icon, "icon");
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "internal");
                DayManager dayManager = DayManager.getInstance();
                Intrinsics.checkNotNullExpressionValue(dayManager, "DayManager.getInstance()");
                String dateAndDayTag = dayManager.getDateAndDayTag();
                Intrinsics.checkNotNullExpressionValue(dateAndDayTag, "DayManager.getInstance().dateAndDayTag");
                map.put("day", dateAndDayTag);
                map.put("adPosition", AdManager.this.adPosition);
                AnalyticsUtils.logEvent(AdManager.this.activity, rewarded ? "showRewarded_compose_success" : "showInterstitial_compose_success", map);
                Intent intent = new Intent(AdManager.this.activity, InternalAdActivity.class);
                intent.putExtra("packageName", packageName);
                intent.putExtra("name", name);
                intent.putExtra("desc", desc);
                intent.putExtra("icon", icon);
                intent.putExtra("time", rewarded ? 10 : -1);
                Activity activity = AdManager.this.activity;
                Intrinsics.checkNotNull(activity);
                activity.startActivity(intent);
            }
        });
    }

    public final boolean isBannerShowing() {
        return this.currentBannerUnitId != null;
    }

    /**
     * Shows the first loaded interstitial in map order. The full-screen callback is attached
     * before show, and the slot is emptied at once so the same ad cannot be shown twice; the
     * replacement load starts from the dismiss or failure callback. Does nothing when every slot
     * is null.
     */
    public final void showLoadedInterstitial(boolean rewarded) {
        Iterator<String> it = this.interstitialAds.keySet().iterator();
        while (it.hasNext()) {
            String unitId = it.next();
            InterstitialAd interstitialAd = this.interstitialAds.get(unitId);
            if (interstitialAd != null) {
                setInterstitialCallback(interstitialAd, rewarded);
                Activity activity = this.activity;
                Intrinsics.checkNotNull(activity);
                interstitialAd.show(activity);
                this.interstitialAds.put(unitId, null);
                log("展示Interstitial成功 " + unitId);
                return;
            }
        }
    }

    /**
     * Throws while prefs is unset; otherwise true when remove_ad or vip_remove_ad is true.
     */
    public final boolean isAdRemoved() {
        if (this.adsEnabled) {
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSp");
                throw null;
            }
            if (!sharedPreferences.getBoolean("remove_ad", false) && !isVipRemoveAd()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rewarded counterpart of showLoadedInterstitial; rewardListener records the earned reward
     * while the ad is on screen.
     */
    public final void showLoadedRewarded() {
        Iterator<String> it = this.rewardedAds.keySet().iterator();
        while (it.hasNext()) {
            String unitId = it.next();
            RewardedAd rewardedAd = this.rewardedAds.get(unitId);
            if (rewardedAd != null) {
                setRewardedCallback(rewardedAd);
                Activity activity = this.activity;
                Intrinsics.checkNotNull(activity);
                rewardedAd.show(activity, this.rewardListener);
                this.rewardedAds.put(unitId, null);
                log("展示Rewarded成功 " + unitId);
                return;
            }
        }
    }

    public final boolean isVipRemoveAd() {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSp");
            throw null;
        }
        return sharedPreferences.getBoolean("vip_remove_ad", false);
    }

    /**
     * Builds a fresh request for each load and posts the work to the UI thread, because retries
     * arrive on Timer threads. Nothing loads while activity is null.
     */
    public final void loadBannerAd(AdView adView) {
        log("loadBannerAd " + adView.getAdUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new BannerLoader(this, adView, adRequest));
        }
    }

    /**
     * Empty ids are skipped; InterstitialLoadCallback stores the result or schedules a retry.
     */
    public final void loadInterstitialAd(String unitId) {
        log("loadInterstitialAd " + unitId);
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new InterstitialLoader(this, unitId, adRequest));
        }
    }

    /**
     * Empty ids are skipped; RewardedLoadCallback stores the result or schedules a retry.
     */
    public final void loadRewardedAd(String unitId) {
        log("loadRewardedAd " + unitId);
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new RewardedLoader(this, unitId, adRequest));
        }
    }

    /**
     * Reports failure at most once per stored callback and then drops it.
     */
    public final void notifyInterstitialFailed() {
        if (this.interstitialCallback != null) {
            InterstitialCallback interstitialCallback = this.interstitialCallback;
            Intrinsics.checkNotNull(interstitialCallback);
            interstitialCallback.onFailed();
            this.interstitialCallback = null;
        }
    }

    public final void notifyRewardedFailed() {
        if (this.rewardedCallback != null) {
            RewardCallback rewardCallback = this.rewardedCallback;
            Intrinsics.checkNotNull(rewardCallback);
            rewardCallback.onFailed();
            this.rewardedCallback = null;
        }
    }

    /**
     * Cancels every cooldown and retry timer so that no flag or reload fires after the activity is
     * gone, then destroys the banner views that still hold a slot.
     */
    public final void onDestroy(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Timer timer = this.interstitialTimer;
        if (timer != null) {
            timer.cancel();
        }
        Timer rewardTimer = this.rewardedTimer;
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        Timer readyTimer = this.rewardReadyTimer;
        if (readyTimer != null) {
            readyTimer.cancel();
        }
        for (Timer bannerTimer : this.bannerTimers.values()) {
            if (bannerTimer != null) {
                bannerTimer.cancel();
            }
        }
        for (Timer interstitialRetryTimer : this.interstitialTimers.values()) {
            if (interstitialRetryTimer != null) {
                interstitialRetryTimer.cancel();
            }
        }
        for (Timer rewardedRetryTimer : this.rewardedTimers.values()) {
            if (rewardedRetryTimer != null) {
                rewardedRetryTimer.cancel();
            }
        }
        for (AdView adView : this.bannerAds.values()) {
            if (adView != null) {
                adView.destroy();
            }
        }
    }

    /**
     * Result of an internal ad. A rewarded one grants the reward and restarts both rewarded
     * timers; otherwise the normal interstitial dismissal runs.
     */
    public final void onInternalAdClosed(boolean rewarded) {
        if (rewarded) {
            onRewardGranted();
            startRewardedTimer();
            startRewardTimer();
            return;
        }
        dismissInterstitial();
    }

    /**
     * Pauses loaded banners and passes the lifecycle event to IronSource; onResume mirrors this.
     */
    public final void onPause(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        for (AdView adView : this.bannerAds.values()) {
            if (adView != null) {
                adView.pause();
            }
        }
        IronSource.onPause(activity);
    }

    public final void onResume(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        for (AdView adView : this.bannerAds.values()) {
            if (adView != null) {
                adView.resume();
            }
        }
        IronSource.onResume(activity);
    }

    /**
     * Sets only remove_ad, leaving vip_remove_ad as it is, then hides any current banner.
     */
    public final void markAdRemoved() {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSp");
            throw null;
        }
        sharedPreferences.edit().putBoolean("remove_ad", true).commit();
        removeBanner();
    }

    public final void notifyRewardedClosed() {
        if (this.rewardedCallback != null) {
            RewardCallback rewardCallback = this.rewardedCallback;
            Intrinsics.checkNotNull(rewardCallback);
            rewardCallback.onClosed();
            this.rewardedCallback = null;
        }
    }

    /**
     * Gate for the internal-ad tier of showRewarded: show_rewarded_ad on, both rewardedReady and
     * rewardReady true, and an internal ad available.
     */
    public final boolean canShowRewarded() {
        if (this.adConfig != null) {
            AdMob adMob = this.adConfig;
            Intrinsics.checkNotNull(adMob);
            if (adMob.getBlock_ad_version_name().contains(AppUtils.getVersionName(this.activity))) {
                return false;
            }
            AdMob config = this.adConfig;
            Intrinsics.checkNotNull(config);
            if (config.isShow_rewarded_ad()) {
                isAdRemoved();
                if (this.rewardedReady && this.rewardReady) {
                    return InternalAdManager.getInstance().isAvailable(false);
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Gate for showing a loaded interstitial in place of a rewarded ad: show_rewarded_ad on,
     * rewarded cooldown elapsed, and any interstitial slot loaded.
     */
    public final boolean canShowRewardedInterstitial() {
        if (this.adConfig != null) {
            AdMob adMob = this.adConfig;
            Intrinsics.checkNotNull(adMob);
            if (adMob.getBlock_ad_version_name().contains(AppUtils.getVersionName(this.activity))) {
                return false;
            }
            AdMob config = this.adConfig;
            Intrinsics.checkNotNull(config);
            if (config.isShow_rewarded_ad()) {
                isAdRemoved();
                if (this.rewardedReady) {
                    return hasAnyInterstitial();
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Gate for a real rewarded ad: show_rewarded_ad on, rewarded cooldown elapsed, and any
     * rewarded slot loaded.
     */
    public final boolean canShowRewardedAd() {
        if (this.adConfig != null) {
            AdMob adMob = this.adConfig;
            Intrinsics.checkNotNull(adMob);
            if (adMob.getBlock_ad_version_name().contains(AppUtils.getVersionName(this.activity))) {
                return false;
            }
            AdMob config = this.adConfig;
            Intrinsics.checkNotNull(config);
            if (config.isShow_rewarded_ad()) {
                isAdRemoved();
                if (this.rewardedReady) {
                    return hasAnyRewarded();
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Grants the reward at most once and restarts the interstitial cooldown, so an interstitial
     * cannot follow straight after a reward.
     */
    public final void onRewardGranted() {
        if (this.rewardedCallback != null) {
            RewardCallback rewardCallback = this.rewardedCallback;
            Intrinsics.checkNotNull(rewardCallback);
            rewardCallback.onReward();
            this.rewardedCallback = null;
        }
        startInterstitialTimer();
    }

    /**
     * Stores the config before the version check. When this version is blocked, there is no SDK
     * start, no loads and no timers, so the ready flags stay false.
     */
    public final void initMobileAds(final AdMob adMob) {
        this.adConfig = adMob;
        Intrinsics.checkNotNull(adMob);
        if (adMob.getBlock_ad_version_name().contains(AppUtils.getVersionName(this.activity))) {
            log("该版本不显示广告");
            return;
        }
        log("开始初始化AdMob SDK");
        Activity activity = this.activity;
        Intrinsics.checkNotNull(activity);
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public final void onInitializationComplete(InitializationStatus initializationStatus) {
                AdManager.this.log("AdMob SDK 初始化完成");
                // Each enabled type requests all of its unit ids. The cooldown timers start only
                // after these requests, so no full-screen show is allowed until the offsets
                // elapse.
                if (adMob.isShow_insert_ad()) {
                    for (String interstitialId : AdManager.INTERSTITIAL_UNIT_IDS) {
                        AdManager.this.loadInterstitialAd(interstitialId);
                    }
                }
                if (adMob.isShow_rewarded_ad()) {
                    for (String rewardedId : AdManager.REWARDED_UNIT_IDS) {
                        AdManager.this.loadRewardedAd(rewardedId);
                    }
                }
                if (adMob.isShow_banner()) {
                    for (String bannerId : AdManager.BANNER_UNIT_IDS) {
                        AdManager.this.loadBanner(bannerId);
                    }
                }
                AdManager.this.startRewardedTimer();
                AdManager.this.startInterstitialTimer();
                AdManager.this.startRewardTimer();
            }
        });
    }

    /**
     * With rewarded set, the interstitial stands in for a rewarded ad: its dismissal counts as an
     * earned reward, and its failure goes to the rewarded callback. In both cases the same unit is
     * then loaded again.
     */
    public final void setInterstitialCallback(final InterstitialAd interstitialAd, final boolean rewarded) {
        final String unitId = interstitialAd.getAdUnitId();
        Intrinsics.checkNotNullExpressionValue(unitId, "interstitialAd.adUnitId");
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                AdManager.this.log("InterstitialAd FullScreenContentCallback onAdFailedToShowFullScreenContent " + unitId + ": " + adError);
                if (rewarded) {
                    AdManager.this.notifyRewardedFailed();
                } else {
                    AdManager.this.notifyInterstitialFailed();
                }
                AdManager.this.loadInterstitialAd(unitId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdManager.this.log("InterstitialAd FullScreenContentCallback onAdDismissedFullScreenContent");
                if (rewarded) {
                    AdManager.this.onRewardedClosed(true);
                } else {
                    AdManager.this.dismissInterstitial();
                }
                AdManager.this.loadInterstitialAd(unitId);
            }

            @Override
            public void onAdImpression() {
                AdManager.this.log("InterstitialAd FullScreenContentCallback onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdManager.this.log("InterstitialAd FullScreenContentCallback onAdShowedFullScreenContent");
            }
        });
    }

    /**
     * rewardEarned is cleared when the ad appears and read on dismissal, so only a reward earned
     * during this show counts. Both dismissal and failure reload the same unit.
     */
    public final void setRewardedCallback(final RewardedAd rewardedAd) {
        final String unitId = rewardedAd.getAdUnitId();
        Intrinsics.checkNotNullExpressionValue(unitId, "rewardedAd.adUnitId");
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AdManager.this.log("RewardedAd FullScreenContentCallback onAdDismissedFullScreenContent");
                AdManager adManager = AdManager.this;
                adManager.onRewardedClosed(adManager.rewardEarned);
                AdManager.this.loadRewardedAd(unitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                AdManager.this.log("RewardedAd FullScreenContentCallback onAdFailedToShowFullScreenContent " + unitId + ": " + adError);
                AdManager.this.notifyRewardedFailed();
                AdManager.this.loadRewardedAd(unitId);
            }

            @Override
            public void onAdImpression() {
                AdManager.this.log("RewardedAd FullScreenContentCallback onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdManager.this.log("RewardedAd FullScreenContentCallback onAdShowedFullScreenContent");
                AdManager.this.rewardEarned = false;
            }
        });
    }

    /**
     * Walks banners in map order and returns on reaching the current one, so a loaded banner
     * earlier in the order can replace it but a later one cannot. Example: order A, B with B
     * current and A loaded; B is hidden, reloaded and its slot cleared, then A becomes visible and
     * BillingEvent 6 is posted.
     */
    public final void showBanner() {
        if (!hasAnyBanner()) {
            return;
        }
        for (String unitId : this.bannerAds.keySet()) {
            String current = this.currentBannerUnitId;
            if (current != null && Intrinsics.areEqual(unitId, current)) {
                return;
            }
            AdView adView = this.bannerAds.get(unitId);
            if (adView != null) {
                String previous = this.currentBannerUnitId;
                // Clearing the previous slot after requesting its reload means that view returns
                // to the cache only when the reload succeeds.
                if (previous != null && this.bannerAds.get(previous) != null) {
                    log("移除之前已展示的Banner " + this.currentBannerUnitId);
                    Map<String, AdView> hideMap = this.bannerAds;
                    String hideId = this.currentBannerUnitId;
                    Intrinsics.checkNotNull(hideId);
                    AdView previousView = hideMap.get(hideId);
                    Intrinsics.checkNotNull(previousView);
                    previousView.setVisibility(View.GONE);
                    Map<String, AdView> reloadMap = this.bannerAds;
                    String reloadId = this.currentBannerUnitId;
                    Intrinsics.checkNotNull(reloadId);
                    loadBannerAd(reloadMap.get(reloadId));
                    Map<String, AdView> clearMap = this.bannerAds;
                    String clearId = this.currentBannerUnitId;
                    Intrinsics.checkNotNull(clearId);
                    clearMap.put(clearId, null);
                    this.currentBannerUnitId = null;
                }
                log("展示Banner成功 " + unitId);
                AdView shownView = this.bannerAds.get(unitId);
                Intrinsics.checkNotNull(shownView);
                shownView.setVisibility(View.VISIBLE);
                this.currentBannerUnitId = unitId;
                EventBus.getDefault().post(new BillingEvent(6));
                return;
            }
        }
    }

    /**
     * The constructors do not register the shared instance; Companion.getInstance provides that
     * one.
     */
    public AdManager() {
    }

    public AdManager(DefaultConstructorMarker marker) {
        this();
    }
}
