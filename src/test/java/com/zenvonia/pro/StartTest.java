/*
 * Sends the launcher intent through the splash's 3000 ms delay and builds the MainActivity that it
 * starts. It then checks that the top of the app's fragment stack is a visible DoodleFragment.
 */
package com.zenvonia.pro;

import android.content.Intent;
import android.os.Looper;

import com.zenvonia.pro.ui.MainActivity;
import com.zenvonia.pro.ui.SplashActivity;
import com.zenvonia.pro.ui.fragment.DoodleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import unnamed.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's start reaches the drawing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theStartReachesTheDrawingScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Exactly the splash delay; SplashTest shows that one millisecond less starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets pending fragment transactions commit before the stack is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<BaseFragment<?>> stack = BaseFragment.stackOf(main.getSupportFragmentManager());
        // The last entry of stackOf is taken as the screen on top.
        BaseFragment<?> top = stack.get(stack.size() - 1);
        assertEquals(DoodleFragment.class, top.getClass());
        assertTrue(top.isVisible());
    }
}
