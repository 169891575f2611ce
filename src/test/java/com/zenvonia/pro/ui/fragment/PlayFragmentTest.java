/*
 * Runs the replay screen the way a user reaches it: a stroke is drawn on the editor's view with
 * synthetic touch events, the drawing is completed, and the resulting PlayFragment is driven by
 * advancing the clock. The rendered replay is compared pixel by pixel with the editor's canvas
 * scaled into the replay view, and the progress bar is read to measure how far playback has moved.
 * canvas and id are filled by drawAndComplete and read by later checks in the same test, so it
 * must run first. Other tests follow the replay's buttons and the delete dialog through the
 * fragment stack.
 */
package com.zenvonia.pro.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvonia.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import unnamed.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The replay screen as the app reaches it: a stroke drawn by touch over 1000 ms, then complete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayFragmentTest extends ScreenTest {
    /**
     * Duration of the drawn stroke in ms; the replay's progress bar is expected to span exactly
     * this, so it is both the bar's maximum and the end of playback.
     */
    private static final int STROKE_TIME = 1000;

    /**
     * The editor's view as rendered just before completing, which is the image a finished replay
     * must reproduce.
     */
    private Bitmap canvas;
    /**
     * Id of the completed drawing, read from the replay's arguments.
     */
    private long id;

    @Test
    public void completingADrawingReplaysItsStrokesToTheEnd() {
        PlayFragment play = drawAndComplete();
        // Right after completing, playback has not reached the end, so the partial replay must
        // differ from the finished drawing.
        assertTrue(play.progressBar.getProgress() < STROKE_TIME);
        assertFalse(render(play.doodlePlayView).sameAs(fitted(canvas, play.doodlePlayView)));

        // After a full STROKE_TIME the replay is at its end and draws the same pixels as the
        // editor, scaled into the replay view.
        advance(STROKE_TIME);
        assertEquals(STROKE_TIME, play.progressBar.getMax());
        assertEquals(STROKE_TIME, play.progressBar.getProgress());
        assertTrue(render(play.doodlePlayView).sameAs(fitted(canvas, play.doodlePlayView)));
    }

    @Test
    public void toggleStopsAndContinuesTheProgress() {
        PlayFragment play = drawAndComplete();
        click(play, R.id.bt_play_toggle);
        assertIcon(play, R.drawable.ic_play_play);
        int progress = play.progressBar.getProgress();
        // 480 ms of clock with the replay stopped must leave the bar where it was.
        advance(480);
        assertEquals(progress, play.progressBar.getProgress());

        click(play, R.id.bt_play_toggle);
        assertIcon(play, R.drawable.ic_play_pause);
        // Resumed at normal speed, 160 ms of clock moves the replay by about 160 ms.
        assertAdvances(play, 160, 160);
    }

    @Test
    public void speedStepsThroughOneTwoFourAndTheLabelFollows() {
        PlayFragment play = drawAndComplete();
        click(play, R.id.ll_play_speed);
        assertEquals("X2", play.tvPlaySpeed.getText().toString());
        // At X2, 100 ms of clock moves the replay by about 200 ms; X4 gives about 400, and a third
        // tap wraps back to X1.
        assertAdvances(play, 100, 200);
        click(play, R.id.ll_play_speed);
        assertEquals("X4", play.tvPlaySpeed.getText().toString());
        assertAdvances(play, 100, 400);
        click(play, R.id.ll_play_speed);
        assertEquals("X1", play.tvPlaySpeed.getText().toString());
        assertAdvances(play, 100, 100);
    }

    @Test
    public void theEndShowsThePlayIconAndTheToggleReplaysFromTheStart() {
        PlayFragment play = drawAndComplete();
        advance(STROKE_TIME);
        assertIcon(play, R.drawable.ic_play_play);

        click(play, R.id.bt_play_toggle);
        advance(100);
        // At the end the toggle restarts playback: 100 ms later the bar is under 200 instead of
        // staying at 1000.
        assertTrue(play.progressBar.getProgress() < 200);
    }

    @Test
    public void leavingTheScreenPausesAndComingBackResumes() {
        PlayFragment play = drawAndComplete();
        // Pausing the activity stops the replay just as the toggle does, and resuming continues
        // it.
        controller.pause();
        int progress = play.progressBar.getProgress();
        advance(480);
        assertEquals(progress, play.progressBar.getProgress());
        controller.resume();
        assertAdvances(play, 160, 160);
    }

    @Test
    public void aPauseByHandStaysAfterComingBack() {
        PlayFragment play = drawAndComplete();
        click(play, R.id.bt_play_toggle);
        int progress = play.progressBar.getProgress();
        // A stop by hand must survive the activity's pause and resume, so the bar stays put and
        // the play icon remains.
        controller.pause();
        controller.resume();
        advance(480);
        assertEquals(progress, play.progressBar.getProgress());
        assertIcon(play, R.drawable.ic_play_play);
    }

    @Test
    public void backFromTheEditorReplayReopensTheDrawing() {
        click(drawAndComplete(), R.id.ll_play_back);
        assertEditor(id);
    }

    @Test
    public void newDrawingOpensABlankEditor() {
        click(drawAndComplete(), R.id.ll_play_create);
        assertEditor(0);
    }

    @Test
    public void homeOpensHome() {
        click(drawAndComplete(), R.id.ll_play_home);
        assertTrue(top() instanceof HomeFragment);
        // Home replaces the whole stack instead of going on top of it.
        assertEquals(1, stack().size());
    }

    @Test
    public void homeFromTheGalleryReplayGoesBackToTheHomeUnderIt() {
        PlayFragment play = openFromGallery();
        // openFromGallery leaves home at the bottom of the stack, under the gallery and the
        // replay.
        BaseFragment<?> home = stack().get(0);
        click(play, R.id.ll_play_home);
        assertEquals(1, stack().size());
        // The same home instance is brought back and shown again, not a new one.
        assertSame(home, top());
        assertFalse(home.isHidden());
    }

    @Test
    public void backFromTheGalleryReplayReturnsToTheGallery() {
        click(openFromGallery(), R.id.ll_play_back);
        assertTrue(top() instanceof GalleryFragment);
    }

    @Test
    public void deletingFromTheEditorReplayRemovesTheDrawingAndOpensABlankEditor() {
        PlayFragment play = drawAndComplete();
        String png = db.get(id).getImagePath();
        // Deleting from a replay reached from the editor removes the stored work and its PNG, then
        // opens a blank editor.
        confirmDelete(play);
        assertNull(db.get(id));
        assertFalse(new File(png).exists());
        assertEditor(0);
    }

    @Test
    public void deletingFromTheGalleryReplayReturnsToAnEmptyGallery() {
        confirmDelete(openFromGallery());
        assertTrue(top() instanceof GalleryFragment);
        // The only drawing is gone, so the gallery shows its empty panel.
        assertEquals(View.VISIBLE, ((GalleryFragment) top()).llEmpty.getVisibility());
    }

    /** Draws a stroke over STROKE_TIME ms, keeps the canvas's pixels, completes and waits for the replay. */
    private PlayFragment drawAndComplete() {
        View view = ((DoodleFragment) top()).doodleView;
        long down = SystemClock.uptimeMillis();
        // All events share the down time; event times step by STROKE_TIME / 10 = 100 ms, so the
        // stroke lasts exactly STROKE_TIME.
        touch(view, down, down, MotionEvent.ACTION_DOWN, 40, 40);
        for (int i = 1; i <= 10; i++) {
            // Move i goes to x = 40 + 20i, with y cycling through 70, 100 and 40 by i mod 3; at i
            // = 10 that is (240, 70), where the up event then lifts.
            touch(view, down, down + i * STROKE_TIME / 10, MotionEvent.ACTION_MOVE, 40 + i * 20, 40 + (i % 3) * 30);
        }
        touch(view, down, down + STROKE_TIME, MotionEvent.ACTION_UP, 240, 70);
        // The canvas is rendered before completing, while the editor's view still shows the
        // finished stroke.
        canvas = render(view);
        PlayFragment play = complete();
        id = play.getArguments().getLong("id");
        return play;
    }

    private PlayFragment openFromGallery() {
        // openGallery is given the replay, and the gallery's play button then opens the replay of
        // this drawing from the gallery.
        click(openGallery(drawAndComplete()), R.id.bt_play);
        return (PlayFragment) top();
    }

    private void confirmDelete(PlayFragment play) {
        click(play, R.id.ll_play_delete);
        clickDialog(play, "ic_delete", R.id.btn_yes);
    }

    private void assertEditor(long id) {
        assertTrue(top() instanceof DoodleFragment);
        assertEquals(1, stack().size());
        assertEquals(id, top().getArguments().getLong("id"));
        // Only a reopened drawing, with an id other than 0, has content; a blank editor has none.
        assertEquals(id != 0, ((DoodleFragment) top()).doodleView.hasContent());
    }

    /**
     * Over ms of the clock the replay moves on by about expected ms: the bar moves once a frame, and
     * Robolectric also moves the clock by a frame whenever one is due.
     */
    private static void assertAdvances(PlayFragment play, long ms, int expected) {
        int before = play.progressBar.getProgress();
        advance(ms);
        int moved = play.progressBar.getProgress() - before;
        // The move must lie strictly between 3/4 and 5/4 of expected, with integer division: for
        // 160 that is more than 120 and less than 200.
        assertTrue(moved + " for " + expected, moved > expected * 3 / 4 && moved < expected * 5 / 4);
    }

    private void assertIcon(PlayFragment play, int drawable) {
        // Drawables are compared by constant state, because each getDrawable call returns a new
        // object while drawables from one resource share that state.
        assertSame(ContextCompat.getDrawable(play.getContext(), drawable).getConstantState(),
                play.btPlayToggle.getBackground().getConstantState());
    }

    /** The canvas's pixels fitted into the replay view, centred, as a bitmap of the view's size. */
    private static Bitmap fitted(Bitmap drawing, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The smaller ratio makes the whole drawing fit: a 1000 x 2000 drawing in a 500 x 500 view
        // gets scale 0.25 and becomes 250 x 500, with left edge 125 and top 0.
        float scale = Math.min((float) view.getWidth() / drawing.getWidth(), (float) view.getHeight() / drawing.getHeight());
        float w = drawing.getWidth() * scale;
        float h = drawing.getHeight() * scale;
        // Bitmap filtering is on for the scaled copy, and sameAs needs exact pixel equality, so
        // the replay view must scale the drawing the same way.
        new Canvas(bitmap).drawBitmap(drawing, null, new RectF((view.getWidth() - w) / 2, (view.getHeight() - h) / 2,
                (view.getWidth() + w) / 2, (view.getHeight() + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    private static Bitmap render(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
