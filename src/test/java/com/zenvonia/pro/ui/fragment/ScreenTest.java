/*
 * Base for the app's screen tests: before each test it starts MainActivity under Robolectric and
 * opens the storage helper, and after each test it closes that helper. Tests drive the app with
 * touches and clicks sent straight to views. Every step ends by idling the main looper, so
 * fragment transactions and posted work have run before the next lookup. top() reads the last
 * fragment on the activity's stack, and the navigation helpers cast it to the screen they expect,
 * so each must be called from the screen it starts on.
 */
package com.zenvonia.pro.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.MyApp;
import com.zenvonia.pro.model.bean.DoodleData;
import com.zenvonia.pro.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.BaseFragment;
import unnamed.DoodleDbHelper;
import unnamed.DoodleWork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The started app (MainActivity, which opens the editor) and the steps its tests take through it.
 */
public abstract class ScreenTest {
    protected ActivityController<MainActivity> controller;
    DoodleDbHelper db;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start, resume and visible. The idle after it
        // runs the transactions that setup posted, so top() already gives the editor, and a
        // subclass's own @Before, which JUnit runs after this one, can use it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        db = new DoodleDbHelper(MyApp.getInstance());
    }

    @After
    public void closeDb() {
        db.close();
    }

    /** Saves a drawing straight into storage: a red square on the given background. */
    protected long seed(int bgColor) {
        Bitmap drawing = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        drawing.eraseColor(Color.RED);
        DoodleWork work = new DoodleWork(0, null, bgColor, null, new DoodleData(10, 10), 0, 13, 1, 0);
        try {
            db.save(work, drawing);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Read after save, so an id that save assigns is the one returned.
        return work.getId();
    }

    static Bitmap decode(File png) {
        try (FileInputStream in = new FileInputStream(png)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A stroke across the editor's canvas at height y. */
    protected DoodleFragment stroke(float y) {
        DoodleFragment doodle = (DoodleFragment) top();
        View view = doodle.doodleView;
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, 40, y);
        for (int i = 1; i <= 5; i++) {
            // Moves come 50 ms apart at x 70 to 190 in steps of 30, 20 px lower at odd steps, so
            // the line zigzags.
            touch(view, down, down + i * 50, MotionEvent.ACTION_MOVE, 40 + i * 30, y + (i % 2) * 20);
        }
        touch(view, down, down + 300, MotionEvent.ACTION_UP, 220, y);
        idle();
        return doodle;
    }

    protected static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Completes the drawing in the editor and waits for its replay. */
    protected PlayFragment complete() {
        click(top(), R.id.btn_complete);
        // The replay only appears after saving finishes off the main thread, so a plain idle is
        // not enough.
        waitFor(() -> top() instanceof PlayFragment);
        return (PlayFragment) top();
    }

    protected HomeFragment openHome() {
        click(top(), R.id.btn_home);
        return (HomeFragment) top();
    }

    protected GalleryFragment openGallery() {
        click(openHome(), R.id.bt_gallery);
        return (GalleryFragment) top();
    }

    /** Home from the replay, then the gallery. */
    protected GalleryFragment openGallery(PlayFragment play) {
        click(play, R.id.ll_play_home);
        click(top(), R.id.bt_gallery);
        return (GalleryFragment) top();
    }

    protected static void click(BaseFragment<?> fragment, int id) {
        // Needs the fragment's view and a view with that id; the idle lets the click's
        // transactions and posted work run.
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /** Deletes the gallery's current drawing through its delete dialog. */
    protected static void delete(GalleryFragment gallery) {
        click(gallery, R.id.bt_delete);
        clickDialog(gallery, "ic_delete", R.id.btn_yes);
    }

    /** Clicks a view of the dialog shown under tag by fragment. */
    static void clickDialog(BaseFragment<?> fragment, String tag, int id) {
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    List<BaseFragment<?>> stack() {
        return BaseFragment.stackOf(controller.get().getSupportFragmentManager());
    }

    protected BaseFragment<?> top() {
        List<BaseFragment<?>> stack = stack();
        // The last entry is the one on top; an empty stack throws.
        return stack.get(stack.size() - 1);
    }

    /** Idles the main looper until the condition holds: saves and image loads run on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds of 10 ms, about 10 seconds; the condition is checked before each
        // sleep, so one that already holds costs nothing.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs what background work posted back to the main looper, which does not run on its
            // own here.
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long ms) {
        // Moves the looper's clock ahead by ms and runs what falls due, for delayed posts that
        // idle alone leaves waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
