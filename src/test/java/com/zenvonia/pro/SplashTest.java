/*
 * Robolectric tests drive SplashActivity on the main looper's clock. They check the 3000 ms
 * boundary, check that back during the wait starts nothing, and check that a slow config load
 * holds the move on until it finishes. SlowConfigSplash hands the activity a presenter that does
 * nothing, so the config load ends only when the test calls finishLoad on a real SplashPresenter
 * attached to the same activity.
 */
package com.zenvonia.pro;

import android.content.Intent;
import android.os.Looper;

import com.zenvonia.pro.ui.MainActivity;
import com.zenvonia.pro.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.ISplashPresenter;
import unnamed.SplashPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash moves on to MainActivity only once both its 3000 ms delay and the config load are done.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** A splash whose config load ends only when the test calls finishLoad. */
    public static class SlowConfigSplash extends SplashActivity {
        /**
         * A real presenter attached by hand; its loadConfig stores the launch count and calls
         * onConfigLoaded on this activity.
         */
        final SplashPresenter real = new SplashPresenter();

        @Override
        public ISplashPresenter createPresenter() {
            // attachView runs before the lambda is returned, so finishLoad reaches this activity
            // through real.
            real.attachView(this);
            // Whatever the activity calls on its presenter does nothing, so onConfigLoaded comes
            // only from finishLoad.
            return () -> {
            };
        }

        void finishLoad() {
            real.loadConfig();
        }
    }

    @Test
    public void waitsForTheDelay() {
        // Only created: showing the window would move the clock on by a few frames.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        // 2999 ms is one short of the delay, so nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The last millisecond reaches 3000 ms, and MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // Back, then full teardown, both before the delay ends. A further 5000 ms must still start
        // nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void waitsForTheConfigLoadWhenItEndsAfterTheDelay() {
        // setup runs the full lifecycle. 5000 ms passes the delay, but the config load has not
        // ended.
        SlowConfigSplash splash = Robolectric.buildActivity(SlowConfigSplash.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // MainActivity starts as soon as the load ends, with no more clock time.
        splash.finishLoad();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
