/*
 * Tests the in-house ad screen as it is started for a reward, with a name, description, icon,
 * package and a countdown of 3 as extras. setUp points the shared AdManager instance at a blank
 * AdMob config and an Answers recorder as rewardedCallback, because the screen reports its reward
 * through that instance. tearDown clears both again, so later tests see neither. Robolectric's
 * main looper is paused, so idleFor moves the countdown forward an exact number of milliseconds.
 */
package com.zenvonia.pro.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.AdMob;
import com.zenvonia.pro.ui.InternalAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-house ad screen as AdManager starts it for a reward: extras in, countdown, close, install.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalAdActivityTest {
    private InternalAdActivity activity;
    private final AdManagerTest.Answers answers = new AdManagerTest.Answers();

    @Before
    public void setUp() {
        AdManager manager = AdManager.Companion.getInstance();
        manager.adConfig = new AdMob();
        // The recorder takes the reward answer, so a test can read what the screen granted.
        manager.rewardedCallback = answers;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternalAdActivity.class)
                .putExtra("packageName", "com.example.game").putExtra("name", "Game")
                .putExtra("desc", "A game").putExtra("icon", "icons/game.png").putExtra("time", 3);
        // setup() creates and resumes the screen, which shows "3s" before any time has passed.
        activity = Robolectric.buildActivity(InternalAdActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        AdManager manager = AdManager.Companion.getInstance();
        manager.onDestroy(activity);
        manager.adConfig = null;
        manager.rewardedCallback = null;
    }

    @Test
    public void theCountdownHidesCloseUntilItEnds() {
        assertEquals("Game", activity.tvName.getText().toString());
        assertEquals("A game", activity.tvDesc.getText().toString());
        assertEquals(View.GONE, activity.btClose.getVisibility());
        assertEquals("3s", activity.tvTimer.getText().toString());

        // After 2000 ms of the 3 s countdown the timer reads "1s" and close is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("1s", activity.tvTimer.getText().toString());
        assertEquals(View.GONE, activity.btClose.getVisibility());

        // The last second ends the countdown: close appears and the timer is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, activity.btClose.getVisibility());
        assertEquals(View.GONE, activity.tvTimer.getVisibility());
    }

    @Test
    public void closeGrantsTheRewardAndLeaves() {
        // Runs out the whole 3 s, so the close button is showing before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        activity.btClose.performClick();
        // Lets the click's posted work run before the reward and the finish are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Closing gives exactly one reward to the shared manager's callback.
        assertEquals("reward ", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installOpensTheStorePage() {
        // Install can be pressed while the countdown is still running. It opens the store page for
        // the packageName extra and leaves the ad screen open.
        activity.findViewById(R.id.bt_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.game"), store.getData());
        assertFalse(activity.isFinishing());
    }
}
