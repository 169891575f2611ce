/*
 * Extends ScreenTest, whose helpers such as stroke, complete, click, top, openHome, openGallery,
 * delete, seed, idle and waitFor drive the running MainActivity. Each test follows one ad or
 * billing path from a tap to its visible result. setUp registers on EventBus so that the type of
 * each BillingEvent lands in events. tearDown clears AdLoader's list and AdManager's config, both
 * singletons whose state would otherwise carry into the next test.
 */
package com.zenvonia.pro.ads;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.model.bean.Ad;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.AdMob;
import com.zenvonia.pro.ui.MainActivity;
import com.zenvonia.pro.ui.dialog.BrushDialogFragment;
import com.zenvonia.pro.ui.fragment.DoodleFragment;
import com.zenvonia.pro.ui.fragment.GalleryFragment;
import com.zenvonia.pro.ui.fragment.HomeFragment;
import com.zenvonia.pro.ui.fragment.PlayFragment;
import com.zenvonia.pro.ui.fragment.ScreenTest;
import com.zenvonia.pro.weights.GalleryThumView;
import com.zenvonia.pro.weights.GalleryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.AppManager;
import unnamed.BillingEvent;
import unnamed.BillingRepository;
import unnamed.Brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad-related flows of the started app, offline: no ad loads, billing is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest extends ScreenTest {
    private MainActivity activity;
    /**
     * Types of every BillingEvent posted during a test, in order of arrival.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = controller.get();
        // Registering makes onEvent receive BillingEvents. tearDown unregisters, so the default
        // bus keeps no reference to this test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        EventBus.getDefault().unregister(this);
        // Null is written back through the same reflective path that the tests use to load ads.
        setLoadedAds(null);
        AdManager.Companion.getInstance().adConfig = null;
    }

    @Subscribe
    public void onEvent(BillingEvent event) {
        events.add(event.type);
    }

    @Test
    public void undoBehindTheAdFlagStillUndoes() {
        // A remote-config default turns undo_ad_enable on. Offline no ad loads, so undo must still
        // take effect.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("undo_ad_enable", (Object) true));
        DoodleFragment doodle = stroke(40);
        // After one stroke, undo is possible; one undo leaves nothing to undo and something to
        // redo.
        assertTrue(doodle.doodleView.canUndo());

        click(doodle, R.id.btn_undo);
        assertFalse(doodle.doodleView.canUndo());
        assertTrue(doodle.doodleView.canRedo());
    }

    @Test
    public void gallerySaveStillOpensTheChooseDialog() {
        stroke(40);
        GalleryFragment gallery = openGallery(complete());

        click(gallery, R.id.bt_save);
        // The dialog is found by its tag in the gallery's child fragment manager, and it must be
        // showing.
        DialogFragment choose = (DialogFragment) gallery.getChildFragmentManager().findFragmentByTag("choose");
        assertTrue(choose.getDialog().isShowing());
    }

    @Test
    public void aSpecialBrushWithNoAdShowsTheToastAndKeepsTheBrush() {
        DoodleFragment doodle = (DoodleFragment) top();
        // The brush before the tap, to show that it is kept when no rewarded ad can play.
        int brush = doodle.doodleView.getBrushId();
        chooseSpecialBrush(doodle);

        // Offline no rewarded ad has loaded, so the not-ready toast appears instead.
        assertEquals(activity.getString(R.string.toast_ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(brush, doodle.doodleView.getBrushId());
    }

    @Test
    public void completeOnAnUnchangedDrawingReplaysItBehindTheInterstitial() {
        stroke(40);
        // Reopening the finished work for editing gives a drawing that has content but is
        // unmodified, the case under test.
        click(complete(), R.id.ll_play_edit);
        DoodleFragment doodle = (DoodleFragment) top();
        assertFalse(doodle.doodleView.isModified());
        assertTrue(doodle.doodleView.hasContent());

        click(doodle, R.id.btn_complete);
        // waitFor lets the interstitial step end, with offline no ad loaded, before PlayFragment
        // must be on top.
        waitFor(() -> top() instanceof PlayFragment);
    }

    @Test
    public void aSpecialBrushIsChosenOnceTheRewardedAdRewards() {
        AdManager manager = AdManager.Companion.getInstance();
        // Puts AdManager in the state of a loaded rewarded ad: AdManagerTest.Rewarded is
        // registered under unit, and the test fires its listener and callback by hand.
        manager.adConfig = new AdMob();
        manager.adConfig.show_rewarded_ad = true;
        manager.rewardedReady = true;
        AdManagerTest.Rewarded ad = new AdManagerTest.Rewarded();
        manager.rewardedAds.put("unit", ad);
        DoodleFragment doodle = (DoodleFragment) top();
        int special = chooseSpecialBrush(doodle);

        // Reward first, then dismissal, as a full-screen ad reports them. After idle, the special
        // brush is the one chosen.
        ad.listener.onUserEarnedReward(null);
        ad.callback.onAdDismissedFullScreenContent();
        idle();
        assertEquals(special, doodle.doodleView.getBrushId());
    }

    @Test
    public void theRemoveAdsButtonAsksToBuyAndWithoutBillingNothingIsBought() {
        HomeFragment home = openHome();
        click(home, R.id.bt_ad);

        // Event type 10 was posted and 11 was not. With billing unavailable, ads stay on and the
        // button stays visible.
        assertTrue(events.contains(10));
        assertFalse(events.contains(11));
        assertFalse(AdManager.Companion.getInstance().isAdRemoved());
        assertEquals(View.VISIBLE, home.btAd.getVisibility());
    }

    @Test
    public void removingAdsHidesTheHomeButton() {
        HomeFragment home = openHome();
        // Sets the flag directly; idle lets the home screen react before the visibility check.
        AdManager.Companion.getInstance().setRemoveAd(true);
        idle();

        assertTrue(AdManager.Companion.getInstance().isAdRemoved());
        assertEquals(View.GONE, home.btAd.getVisibility());
    }

    @Test
    public void purchaseStatesMapToTheAdFlags() {
        AdManager manager = AdManager.Companion.getInstance();
        // A monthly SKU through updatePurchaseState leaves ads on, while remove_ad turns both
        // flags on and off with its state.
        activity.updatePurchaseState("monthly", true);
        assertFalse(manager.isAdRemoved());
        activity.updatePurchaseState("remove_ad", true);
        assertTrue(manager.isAdRemoved());
        assertTrue(AppManager.getInstance().isAdFree());
        activity.updatePurchaseState("remove_ad", false);
        assertFalse(manager.isAdRemoved());
        assertFalse(AppManager.getInstance().isAdFree());

        // Subscription state alone turns both flags on and off.
        activity.updateSubState(true);
        assertTrue(manager.isAdRemoved());
        assertTrue(AppManager.getInstance().isAdFree());
        activity.updateSubState(false);
        assertFalse(manager.isAdRemoved());
        assertFalse(AppManager.getInstance().isAdFree());
    }

    @Test
    public void aPurchaseThatTheShippedKeyCannotVerifyGrantsNothing() {
        AdManager manager = AdManager.Companion.getInstance();
        // The state that the restore is expected to end.
        manager.setVipRemoveAd(true);
        // A purchased, auto-renewing monthly item with fixed JSON and fixed signature text.
        Purchase purchase = new Purchase() {
            @Override
            public String getSku() {
                return "monthly";
            }

            @Override
            public int getPurchaseState() {
                return PurchaseState.PURCHASED;
            }

            @Override
            public boolean isAutoRenewing() {
                return true;
            }

            @Override
            public String getOriginalJson() {
                return "{\"productId\":\"monthly\"}";
            }

            @Override
            public String getSignature() {
                return "c2lnbmVk";
            }
        };
        // An OK result with this single purchase, in the form the billing client delivers.
        BillingRepository.Companion.getInstance().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        // Nothing verified, so the restore finds no subscription and ends the one granted before.
        waitFor(() -> !manager.isAdRemoved());
    }

    @Test
    public void aLoadedInHouseAdFillsAHomeSlotAndAGalleryTileThatOpenItsStorePage() throws ReflectiveOperationException {
        Ad ad = new Ad();
        // packageName decides the store link checked below.
        ad.packageName = "com.example.other";
        ad.icon = "icons/other.png";
        setLoadedAds(Collections.singletonList(ad));
        // One drawing, so the home screen has one work tile before the ad, and the gallery puts
        // the ad at position 1.
        stroke(200);
        click(complete(), R.id.ll_play_home);
        // Tapping ad3_1 starts the market link for the ad's package.
        click(top(), R.id.ad3_1);
        assertEquals("market://details?id=com.example.other", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        click(top(), R.id.bt_gallery);
        GalleryFragment gallery = (GalleryFragment) top();

        // The ad tile follows the one drawing.
        View tile = gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, ((GalleryView) tile.findViewById(R.id.gv_gallery)).tvAd.getVisibility());
        tile.performClick();
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.other", store.getDataString());
    }

    @Test
    public void aDrawingsTileThatTurnsIntoAnAdShowsNoDrawing() throws ReflectiveOperationException {
        Ad ad = new Ad();
        ad.icon = "icons/other.png";
        setLoadedAds(Collections.singletonList(ad));
        // Two works, so home slot 1 and gallery position 1 both show a drawing at first.
        seed(Color.BLUE);
        seed(Color.RED);
        HomeFragment home = openHome();
        GalleryThumView tile = home.galleryThumViews[1];
        // Waits for the image to load, so that a stale drawable would be there to carry over.
        waitFor(() -> tile.ivImage.getDrawable() != null);
        click(home, R.id.bt_gallery);
        GalleryFragment gallery = (GalleryFragment) top();
        GalleryView item = gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gv_gallery);
        waitFor(() -> item.ivImage.getDrawable() != null);

        // After one delete, getData puts the ad right after the remaining work, at position 1, the
        // tile that held a drawing.
        delete(gallery);
        GalleryView adItem = gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gv_gallery);
        assertEquals(View.VISIBLE, adItem.tvAd.getVisibility());
        // The reused tile must have dropped the old image.
        assertNull(adItem.ivImage.getDrawable());
        // Back on the home screen, slot 1 likewise shows the ad label and no image.
        click(gallery, R.id.bt_home);
        assertEquals(View.VISIBLE, tile.tvAd.getVisibility());
        assertNull(tile.ivImage.getDrawable());
    }

    /** Taps the first special brush in the brush menu and answers its position. */
    private static int chooseSpecialBrush(DoodleFragment doodle) {
        // Scans until the first special brush; at least one must exist, or get runs past the end
        // of the list.
        int special = -1;
        for (int i = 0; special < 0; i++) {
            if (((Brush) doodle.doodleView.getBrushList().get(i)).isSpecial()) {
                special = i;
            }
        }
        TabLayout tabs = doodle.navigationView.findViewById(R.id.tab_layout);
        // Tab 3 opens the brush dialog, which is then found by its tag.
        tabs.getTabAt(3).select();
        idle();
        BrushDialogFragment dialog = (BrushDialogFragment) doodle.getChildFragmentManager().findFragmentByTag("brush");
        // The dialog's list positions are taken to match brush list indices.
        RecyclerView.ViewHolder item = dialog.recyclerView.findViewHolderForAdapterPosition(special);
        item.itemView.performClick();
        idle();
        return special;
    }

    /** The loader's list as a successful Firestore read would leave it (offline here, none succeeds). */
    static void setLoadedAds(List<Ad> ads) throws ReflectiveOperationException {
        // Reflection sets AdLoader's private ads field directly; tearDown passes null to clear it.
        Field field = AdLoader.class.getDeclaredField("ads");
        field.setAccessible(true);
        field.set(AdLoader.getInstance(), ads);
    }
}
