/*
 * Covers the editor's save paths end to end: completing a drawing, reopening it for editing, the
 * create and back dialogs, and the rate dialog that completing can bring up. Each test draws
 * through ScreenTest helpers, then checks the stored works in db, their PNG files, and what home,
 * the gallery and the fragment stack show afterwards. The rate tests set the complete_count and
 * rate entries in the app's config preferences to decide whether the dialog is due, and read the
 * intent the app starts to see where a rating leads. Some results arrive after the tap, so they
 * are awaited with waitFor rather than checked at once.
 */
package com.zenvonia.pro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.MyApp;
import com.zenvonia.pro.ui.dialog.RateDialogFragment;
import com.zenvonia.pro.weights.GalleryThumView;
import com.zenvonia.pro.weights.GalleryView;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import unnamed.DoodleWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving and reopening drawings in the editor, and the rate dialog that completing brings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDoodleTest extends ScreenTest {

    @Test
    public void completeSavesADrawingThatAppearsOnHomeAndInTheGallery() {
        ((DoodleFragment) top()).doodleView.setBgColor(Color.BLUE);
        // The editor's draw bitmap is kept so the saved PNG can be compared with it pixel for
        // pixel.
        Bitmap drawing = stroke(100).doodleView.getDrawBitmap();
        long id = complete().getArguments().getLong("id");

        List<DoodleWork> works = db.getAll();
        assertEquals(1, works.size());
        // The replay opened by completing carries the id of the one stored work.
        assertEquals(id, works.get(0).getId());
        assertTrue(drawing.sameAs(decode(new File(works.get(0).getImagePath()))));

        click(top(), R.id.ll_play_home);
        GalleryThumView tile = ((HomeFragment) top()).galleryThumViews[0];
        assertEquals(View.VISIBLE, tile.getVisibility());
        // Home's first tile, and then the gallery's first item, must both show the new drawing.
        assertShows(tile.ivImageBg, tile.ivImage);

        click(top(), R.id.bt_gallery);
        GalleryFragment gallery = (GalleryFragment) top();
        // Child 0 is the first laid-out item, which with a single drawing is that drawing.
        GalleryView item = gallery.recyclerView.getChildAt(0).findViewById(R.id.gv_gallery);
        assertShows(item.ivImageBg, item.ivImage);
    }

    /** A blue background and, once loaded, the drawing's PNG. */
    private static void assertShows(android.widget.ImageView background, android.widget.ImageView image) {
        // The background is read from the rounded drawable's source bitmap; the drawing's image
        // arrives later, so it is waited for rather than checked at once.
        assertEquals(Color.BLUE, ((RoundedDrawable) background.getDrawable()).getSourceBitmap().getPixel(0, 0));
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void reopeningADrawingRestoresItsStrokesBackgroundAndTools() {
        DoodleFragment doodle = (DoodleFragment) top();
        // Each tool is given its own value so that reopening can be checked field by field.
        doodle.selectBrush(1);
        doodle.doodleView.setPatter(5);
        doodle.setColor(Color.GREEN);
        doodle.doodleView.setBgColor(Color.BLUE);
        Bitmap drawing = stroke(100).doodleView.getDrawBitmap();
        click(complete(), R.id.ll_play_edit);

        DoodleFragment reopened = (DoodleFragment) top();
        assertTrue(drawing.sameAs(reopened.doodleView.getDrawBitmap()));
        assertEquals(Color.BLUE, reopened.doodleView.getBgColor());
        assertEquals(1, reopened.doodleView.getBrushId());
        assertEquals(5, reopened.doodleView.getPatternId());
        assertEquals(Color.GREEN, reopened.doodleView.getColor());
        // Mode 0 is the mode used when game mode was not set, and a freshly reopened drawing
        // counts as unmodified.
        assertEquals(0, reopened.doodleView.getMode());
        assertFalse(reopened.doodleView.isModified());
    }

    @Test
    public void aGameModeDrawingReopensInGameMode() {
        ((DoodleFragment) top()).setMode(true);
        stroke(100);
        click(complete(), R.id.ll_play_edit);
        assertEquals(1, ((DoodleFragment) top()).doodleView.getMode());
    }

    @Test
    public void savingAReopenedDrawingUpdatesIt() {
        stroke(100);
        long id = complete().getArguments().getLong("id");
        // The first save's PNG path is kept to check that saving again removes that file.
        String oldPng = db.get(id).getImagePath();
        click(top(), R.id.ll_play_edit);
        stroke(200);
        // Completing the reopened drawing keeps its id, so it updates the work rather than adding
        // a new one.
        assertEquals(id, complete().getArguments().getLong("id"));

        List<DoodleWork> works = db.getAll();
        assertEquals(1, works.size());
        // The second stroke is added to the first, giving two steps in the one stored work.
        assertEquals(2, db.get(id).getDoodleData().getSteps().size());
        assertFalse(new File(oldPng).exists());
        assertTrue(new File(works.get(0).getImagePath()).exists());
    }

    @Test
    public void createDialogSaveStoresTheDrawingAndStartsANewOne() {
        DoodleFragment doodle = stroke(100);
        click(doodle, R.id.btn_create);
        // btn_1 of the create dialog saves; btn_3 cancels and btn_2 discards, as the next test
        // shows.
        clickDialog(doodle, "create", R.id.btn_1);
        // Saving finishes later, so the test waits until a work is stored and the editor has been
        // cleared for a new drawing.
        waitFor(() -> !db.getAll().isEmpty() && !doodle.doodleView.hasContent());

        assertEquals(1, db.get(db.getAll().get(0).getId()).getDoodleData().getSteps().size());
        assertTrue(top() == doodle);
        assertFalse(doodle.doodleView.isModified());
        // The progress dialog shown while saving must be gone once saving ends.
        assertNull(doodle.getChildFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void createDialogCancelKeepsTheDrawingAndDiscardDropsIt() {
        DoodleFragment doodle = stroke(100);
        click(doodle, R.id.btn_create);
        clickDialog(doodle, "create", R.id.btn_3);
        assertTrue(doodle.doodleView.hasContent());

        click(doodle, R.id.btn_create);
        clickDialog(doodle, "create", R.id.btn_2);
        assertFalse(doodle.doodleView.hasContent());
        // Discarding clears the canvas without storing anything.
        assertTrue(db.getAll().isEmpty());
    }

    @Test
    public void backDialogSaveStoresTheDrawingAndGoesHome() {
        DoodleFragment doodle = stroke(100);
        controller.get().onBackPressed();
        idle();
        // tvSave saves and goes home; tvSaveOnly keeps the editor open and tvQuit leaves without
        // saving.
        clickDialog(doodle, "back", R.id.tvSave);
        waitFor(() -> top() instanceof HomeFragment);
        assertEquals(1, db.getAll().size());
        assertEquals(View.VISIBLE, ((HomeFragment) top()).galleryThumViews[0].getVisibility());
    }

    @Test
    public void backDialogKeepDrawingStaysAndLeaveGoesHomeWithoutSaving() {
        DoodleFragment doodle = stroke(100);
        controller.get().onBackPressed();
        idle();
        clickDialog(doodle, "back", R.id.tvSaveOnly);
        assertTrue(top() == doodle);

        controller.get().onBackPressed();
        idle();
        clickDialog(doodle, "back", R.id.tvQuit);
        assertTrue(top() instanceof HomeFragment);
        assertTrue(db.getAll().isEmpty());
    }

    @Test
    public void theThirdCompletionAsksForARatingThenPlays() {
        for (int i = 0; i < 2; i++) {
            stroke(100);
            // Two completions, each followed by a new blank drawing, make the next completion the
            // third.
            click(complete(), R.id.ll_play_create);
        }
        DoodleFragment doodle = stroke(100);
        click(doodle, R.id.btn_complete);
        waitFor(() -> doodle.getChildFragmentManager().findFragmentByTag("rate") != null);
        // When the rate dialog is due, completing stays in the editor under the dialog instead of
        // opening the replay.
        assertTrue(top() == doodle);

        clickDialog(doodle, "rate", R.id.iv_close);
        // Closing the dialog goes on to the replay it held back.
        assertTrue(top() instanceof PlayFragment);
    }

    @Test
    public void closingTheRateDialogOverAnEditorOpenedFromAGalleryReplayReplaysTheEditedDrawing() {
        stroke(100);
        click(complete(), R.id.ll_play_create);
        stroke(100);
        click(openGallery(complete()), R.id.bt_play);
        click(top(), R.id.ll_play_edit);
        DoodleFragment doodle = stroke(200);
        long id = doodle.getArguments().getLong("id");
        click(doodle, R.id.btn_complete);
        waitFor(() -> doodle.getChildFragmentManager().findFragmentByTag("rate") != null);

        clickDialog(doodle, "rate", R.id.iv_close);
        // The stack is home, gallery and replay: the editor is replaced by the replay of the
        // edited drawing, and the gallery under it is kept.
        assertEquals(3, stack().size());
        assertTrue(stack().get(1) instanceof GalleryFragment);
        assertEquals(id, ((PlayFragment) top()).getArguments().getLong("id"));
    }

    @Test
    public void theRateDialogIsDueAtTheThirdAndSixthCompletionWhileNoRatingIsStored() {
        DoodleFragment doodle = (DoodleFragment) top();
        for (int count = 1; count <= 9; count++) {
            doodle.preferences.edit().putInt("complete_count", count).commit();
            // Within counts 1 to 9, only 3 and 6 are due while no rating is stored; idle lets the
            // main looper run before the next count.
            assertEquals("count " + count, count == 3 || count == 6, doodle.checkShowRate(0));
            idle();
        }
        doodle.preferences.edit().putFloat("rate", 5).putInt("complete_count", 3).commit();
        // A stored rating turns the dialog off, even at count 3.
        assertFalse(doodle.checkShowRate(0));
    }

    @Test
    public void threeStarsOrFewerAskForFeedbackByMailAndAreStoredThenPlay() {
        // Tapping at half the bar's width gives three stars, low enough to start a chooser around
        // a mailto SENDTO intent.
        rate(0.5f);
        Intent chooser = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The number of stars is stored under rate, which, as the due check shows, stops later
        // prompts.
        assertEquals(3, preferences().getFloat("rate", -1), 0);
        assertTrue(top() instanceof PlayFragment);
    }

    @Test
    public void moreStarsOpenTheStorePageAndAreStored() {
        rate(0.9f);
        Intent store = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals("market://details?id=" + MyApp.getInstance().getPackageName(), store.getDataString());
        assertEquals(5, preferences().getFloat("rate", -1), 0);
    }

    /** Completes a third drawing and taps the rate dialog's stars at that share of their width. */
    private void rate(float share) {
        // A count of 2 makes the completion below the third, when the rate dialog is due.
        preferences().edit().putInt("complete_count", 2).commit();
        DoodleFragment doodle = stroke(100);
        click(doodle, R.id.btn_complete);
        waitFor(() -> doodle.getChildFragmentManager().findFragmentByTag("rate") != null);
        RatingBar bar = ((RateDialogFragment) doodle.getChildFragmentManager().findFragmentByTag("rate")).ratingBar;
        float x = bar.getWidth() * share;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same time and point, halfway down the bar, make a single tap
            // at x.
            touch(bar, now, now, action, x, bar.getHeight() / 2f);
        }
        idle();
    }

    private static SharedPreferences preferences() {
        return MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
