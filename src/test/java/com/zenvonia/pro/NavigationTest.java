package com.zenvonia.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvonia.pro.base.BaseMvpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The screen stack of the base classes: each call leaves the right screen on top, the others hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    public static class HostActivity extends BaseMvpActivity<Object> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.activity_main;
        }

        @Override
        public Object createPresenter() {
            return null;
        }

        @Override
        public void initViews() {
            loadRootFragment(R.id.container, new Root());
        }

        @Override
        public void initData() {
        }
    }

    /** A screen that records what the base class tells it. */
    public static class Screen extends BaseFragment<Object> {
        boolean visible;
        boolean consumesBack;
        int requestCode;
        int resultCode;
        Bundle data;

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onVisible() {
            visible = true;
        }

        @Override
        public void onInvisible() {
            visible = false;
        }

        @Override
        public boolean onBackPressed() {
            return consumesBack;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class Root extends Screen {
    }

    public static class Second extends Screen {
    }

    public static class Third extends Screen {
    }

    private HostActivity activity;
    private Root root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        root = activity.findFragment(Root.class);
    }

    private Object[] stack() {
        return BaseFragment.stackOf(activity.getSupportFragmentManager()).toArray();
    }

    @Test
    public void startFragmentPutsTheNewScreenOnTopAndHidesTheOneBelow() {
        Second second = new Second();
        root.startFragment(second);

        assertSame(second, root.getTopFragment());
        assertSame(root, second.getPreviousFragment());
        assertTrue(root.isHidden());
        assertFalse(root.visible);
        assertTrue(second.visible);
    }

    @Test
    public void popRemovesTheTopAndShowsTheScreenBelowAgain() {
        Second second = new Second();
        root.startFragment(second);
        second.pop();

        assertStack(root);
        assertFalse(root.isHidden());
        assertTrue(root.visible);
        assertFalse(second.visible);
        assertNull(activity.findFragment(Second.class));
    }

    @Test
    public void theResultOfAScreenStartedForResultReachesItsStarterWhenItIsPopped() {
        Second second = new Second();
        root.startForResult(second, 7);
        Bundle data = new Bundle();
        second.setFragmentResult(Activity.RESULT_OK, data);
        second.pop();

        assertEquals(7, root.requestCode);
        assertEquals(Activity.RESULT_OK, root.resultCode);
        assertSame(data, root.data);
    }

    @Test
    public void popToKeepsTheTargetOnTopOrRemovesItToo() {
        Second second = new Second();
        root.startFragment(second);
        Third third = new Third();
        second.startFragment(third);
        third.startFragment(new Third());

        third.popTo(Second.class, false);
        assertStack(root, second);
        assertTrue(second.visible);

        second.popTo(Second.class, true);
        assertStack(root);
        assertTrue(root.visible);
    }

    @Test
    public void startWithPopToReplacesTheTargetAndEverythingAboveIt() {
        Second second = new Second();
        root.startFragment(second);
        second.startFragment(new Third());
        Second replacement = new Second();

        second.startWithPopTo(replacement, Second.class, true);

        assertStack(root, replacement);
        assertSame(replacement, activity.findFragment(Second.class));
        assertNull(activity.findFragment(Third.class));
        assertTrue(root.isHidden());
        assertTrue(replacement.visible);
    }

    @Test
    public void theBackKeyGoesToTheTopScreenFirstThenPopsThenLeaves() {
        Second second = new Second();
        root.startFragment(second);

        second.consumesBack = true;
        activity.onBackPressed();
        assertStack(root, second);

        second.consumesBack = false;
        activity.onBackPressed();
        assertStack(root);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void assertStack(Object... expected) {
        assertEquals(Arrays.asList(expected), Arrays.asList(stack()));
    }
}
