/*
 * Checks when AdManager may show an ad and which callbacks it sends afterwards, using Robolectric
 * and an Activity built for each test. Fake InterstitialAd and RewardedAd subclasses show nothing;
 * they keep the FullScreenContentCallback and reward listener that AdManager hands them. Each test
 * puts a fake into interstitialAds or rewardedAds under "unit", sets the ready flags and adConfig
 * directly, calls a show method, and then fires the kept callbacks by hand. The Answers recorder
 * appends one word per callback, so one string comparison checks both which answers came and their
 * order.
 */
package com.zenvonia.pro.ads;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.ad.manager.model.bean.Ad;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenvonia.pro.model.bean.AdMob;
import com.zenvonia.pro.ui.InternalAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.AdManager;
import unnamed.AppUtils;
import unnamed.InterstitialCallback;
import unnamed.RewardCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AdManager's gates and answers, with ads the test loads itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private AdManager manager;
    private final Answers answers = new Answers();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can act as the
        // context AdManager starts screens from and that shadowOf(activity) reads them back from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test builds its own AdManager rather than using the shared instance, so flags, maps
        // and config set here never reach another test.
        manager = new AdManager();
        manager.initWithContext(activity, new RelativeLayout(activity));
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        manager.onDestroy(activity);
        // Clears the in-house ad list that one test installs; left in place, a later test with no
        // loaded interstitial could open the in-house screen instead of answering failed.
        AdFlowsTest.setLoadedAds(null);
    }

    @Test
    public void theInterstitialGateNeedsConfigCooldownALoadedAdAndAdsKept() {
        // A loaded ad and the ready flag are not enough on their own: while adConfig is still
        // unset the gate stays closed.
        manager.interstitialAds.put("unit", new Interstitial());
        manager.interstitialReady = true;
        assertFalse(manager.canShowInterstitial());

        // config() turns both ad kinds on, which opens the gate.
        manager.adConfig = config();
        assertTrue(manager.canShowInterstitial());
        // A false ready flag stands for a running cooldown and closes the gate even with an ad
        // loaded.
        manager.interstitialReady = false;
        assertFalse(manager.canShowInterstitial());
        manager.interstitialReady = true;
        // Putting the running app's own version name into block_ad_version_name closes the gate
        // for this build.
        manager.adConfig.block_ad_version_name = Collections.singletonList(AppUtils.getVersionName(activity));
        assertFalse(manager.canShowInterstitial());
        // A fresh config drops the blocked version, so in this step only the removed-ads setting
        // can close the gate.
        manager.adConfig = config();
        manager.setRemoveAd(true);
        assertFalse(manager.canShowInterstitial());
    }

    @Test
    public void aShownInterstitialAnswersDismissedOnceAndRestartsTheCooldown() {
        manager.adConfig = config();
        manager.interstitialReady = true;
        Interstitial ad = new Interstitial();
        manager.interstitialAds.put("unit", ad);

        manager.showInterstitial("test", answers);
        // The shown ad must be taken out of the map, so the same loaded ad can't be shown a second
        // time.
        assertNull(manager.interstitialAds.get("unit"));
        // Dismissing twice must still give exactly one "dismissed", and afterwards the cleared
        // ready flag shows the cooldown restarted; with the 30 s offset it can't reopen before the
        // assertion.
        ad.callback.onAdDismissedFullScreenContent();
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals("dismissed ", answers.toString());
        assertFalse(manager.interstitialReady);
    }

    @Test
    public void aLoadedAdThatFailsToShowAnswersFailed() {
        manager.adConfig = config();
        // The chained assignment sets both ready flags to true.
        manager.interstitialReady = manager.rewardedReady = true;
        Interstitial interstitial = new Interstitial();
        manager.interstitialAds.put("unit", interstitial);
        manager.showInterstitial("test", answers);
        interstitial.callback.onAdFailedToShowFullScreenContent(new AdError());

        Rewarded rewarded = new Rewarded();
        manager.rewardedAds.put("unit", rewarded);
        manager.showRewarded("test", answers);
        rewarded.callback.onAdFailedToShowFullScreenContent(new AdError());

        // No rewarded ad is left, so showRewarded falls back to the loaded interstitial. The test
        // can only fire its callback because AdManager set one on it, and its failure also answers
        // failed.
        Interstitial substitute = new Interstitial();
        manager.interstitialAds.put("unit", substitute);
        manager.showRewarded("test", answers);
        substitute.callback.onAdFailedToShowFullScreenContent(new AdError());
        assertEquals("failed failed failed ", answers.toString());
    }

    @Test
    public void withNothingLoadedBothShowsAnswerFailed() {
        manager.adConfig = config();
        // All three flags are set, so the empty maps alone are what make both shows fail.
        manager.interstitialReady = manager.rewardedReady = manager.rewardReady = true;

        manager.showInterstitial("test", answers);
        manager.showRewarded("test", answers);
        assertEquals("failed failed ", answers.toString());
    }

    @Test
    public void withNoInterstitialLoadedAnInHouseAdIsShownInItsOwnScreen() throws ReflectiveOperationException {
        // This in-house ad is what AdManager falls back to when no interstitial is loaded; its
        // fields become the extras of the started screen.
        Ad ad = new Ad();
        ad.packageName = "com.example.game";
        ad.name = "Game";
        ad.desc = "A game";
        ad.icon = "icons/game.png";
        AdFlowsTest.setLoadedAds(Collections.singletonList(ad));
        manager.adConfig = config();
        manager.interstitialReady = true;

        manager.showInterstitial("test", answers);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternalAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example.game", intent.getStringExtra("packageName"));
        // The interstitial path sends a time of -1. The default of 0 for a missing extra keeps
        // this assertion from passing by accident.
        assertEquals(-1, intent.getIntExtra("time", 0));
        // Starting the in-house screen fires no callback.
        assertEquals("", answers.toString());
    }

    @Test
    public void aRewardedAdRewardsOnlyWhenEarnedAndStillShowsWithAdsRemoved() {
        manager.adConfig = config();
        // Ads are removed, yet the rewarded path still shows, since the user asks for a reward.
        manager.setRemoveAd(true);
        Rewarded ad = new Rewarded();
        // Two rounds on the same fake: the first is dismissed without earning, the second earns
        // first. The expected "closed reward " means a dismissal without a reward answers only
        // onClosed, and one after a reward answers only onReward.
        for (boolean earn : new boolean[]{false, true}) {
            // The flag and the map entry are set again each round, so the second show finds an ad
            // ready just as the first did.
            manager.rewardedReady = true;
            manager.rewardedAds.put("unit", ad);
            manager.showRewarded("test", answers);
            ad.callback.onAdShowedFullScreenContent();
            if (earn) {
                ad.listener.onUserEarnedReward(null);
            }
            ad.callback.onAdDismissedFullScreenContent();
        }
        assertEquals("closed reward ", answers.toString());
    }

    private static AdMob config() {
        AdMob config = new AdMob();
        config.show_insert_ad = true;
        config.show_rewarded_ad = true;
        // Cooldowns that outlast a test: a 0 s timer would reopen the gate on its own thread at once.
        config.insert_ad_offset_time = 30;
        config.rewarded_ad_offset_time = 30;
        return config;
    }

    /** The answers an ad gives, in order. */
    static class Answers implements InterstitialCallback, RewardCallback {
        /**
         * One growing string: each answer appends its word and a space. For example, a failed
         * interstitial followed by a failed rewarded ad reads "failed failed ".
         */
        private final StringBuilder text = new StringBuilder();

        @Override
        public void onDismissed() {
            text.append("dismissed ");
        }

        @Override
        public void onFailed() {
            text.append("failed ");
        }

        @Override
        public void onReward() {
            text.append("reward ");
        }

        @Override
        public void onClosed() {
            text.append("closed ");
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }

    /**
     * show() draws nothing; the callback AdManager sets is kept so a test can fire the dismissal
     * or the failure itself.
     */
    private static class Interstitial extends InterstitialAd {
        FullScreenContentCallback callback;

        @Override
        public String getAdUnitId() {
            // Matches the key the tests store the fake under.
            return "unit";
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
        }
    }

    /**
     * Package-visible so other tests in this package can reuse it; it keeps both the content
     * callback and the reward listener.
     */
    static class Rewarded extends RewardedAd {
        FullScreenContentCallback callback;
        OnUserEarnedRewardListener listener;

        @Override
        public String getAdUnitId() {
            return "unit";
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            // Holding the listener lets a test grant the reward by calling onUserEarnedReward, or
            // leave it ungranted.
            this.listener = listener;
        }
    }
}
