/*
 * Unit tests of DoodleView and DoodleData on a view that is laid out at 400 by 600 without an
 * activity. Touches go to the view with a fixed down time of 1000 and event times offset from it,
 * so a stroke's length in time comes only from those offsets. drawn and paths read the calls that
 * Robolectric's ShadowCanvas recorded rather than pixels; only the sticker test renders real
 * pixels, in native graphics mode.
 */
package com.zenvonia.pro.weights;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenvonia.pro.model.bean.DoodleData;
import com.zenvonia.pro.model.bean.Stick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the canvas rests on: its history, its flags, its saved data and its stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleViewTest {

    @Test
    public void aNewStrokeAfterUndoDropsWhatCouldBeRedone() {
        DoodleView view = canvas();
        stroke(view, 100);
        stroke(view, 200);
        view.undo();
        view.undo();
        assertFalse(view.canUndo());
        assertTrue(view.canRedo());

        view.redo();
        // Redo brought back the first stroke; this new one drops the second from the redo list, so
        // the history holds two strokes.
        stroke(view, 300);
        assertFalse(view.canRedo());
        view.undo();
        view.undo();
        assertFalse(view.canUndo());
    }

    @Test
    public void modifiedCountsChangesSinceTheLastClearOrRestoreAndContentCountsSteps() {
        DoodleView view = canvas();
        // A background colour set on an untouched canvas does not count as a change.
        view.setBgColor(Color.BLACK);
        assertFalse(view.isModified());

        stroke(view, 100);
        // After a stroke and its undo, modified still counts the change even though no step is
        // applied, so hasContent is false.
        view.undo();
        assertTrue(view.isModified());
        assertFalse(view.hasContent());

        view.redo();
        DoodleData data = view.getDoodleData();
        view.clear();
        assertFalse(view.isModified() || view.hasContent());

        // Restoring resets modified even though it brings steps back; it is given blue here, not
        // the drawing's own colour.
        view.restoreDoodle(data, Color.BLUE, null);
        assertFalse(view.isModified());
        assertTrue(view.hasContent());
        view.setBgColor(Color.WHITE);
        assertTrue(view.isModified());
    }

    @Test
    public void savedDataReadBackRestoresTheSameDrawing() throws Exception {
        DoodleView view = canvas();
        view.setBrush(4);
        view.setPatter(13);
        stroke(view, 100);
        view.addStick(new Stick(svg(), new Rect(20, 30, 120, 130), 30, Color.RED));
        view.setBgColor(Color.BLUE);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through Java serialization, so DoodleData and every step in it, stickers
        // included, must be Serializable.
        new ObjectOutputStream(bytes).writeObject(view.getDoodleData());
        DoodleData data = (DoodleData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        DoodleView other = canvas();
        other.restoreDoodle(data, data.getBgColor(), data.getBgPicturePath());

        // Compares the recorded drawing calls with their paint colours and widths, so every
        // setting made above must survive the trip.
        assertEquals(drawn(view), drawn(other));
    }

    @Test
    public void drawingAtATimeShowsWhatWasDrawnByThen() {
        DoodleView view = canvas();
        stroke(view, 100);
        stroke(view, 200);
        DoodleData data = view.getDoodleData();
        // Each stroke runs 300 ms of event time and both use the same offsets, so the duration is
        // their sum: 300 + 300.
        assertEquals(600, data.getDuration());

        // At 150 ms the first stroke is half drawn, giving one path that differs from its complete
        // path at 300; at 450 the second stroke is half drawn.
        assertEquals(1, paths(data, 150).size());
        assertNotEquals(paths(data, 150).get(0), paths(data, 300).get(0));
        assertEquals(2, paths(data, 450).size());
        assertEquals(paths(data, Long.MAX_VALUE), paths(data, 600));
    }

    @Test
    public void aPlacedStickerIsAStepAndATapOnItHandsItBackForEditing() throws IOException {
        DoodleView view = canvas();
        List<Stick> edited = new ArrayList<>();
        view.setOnEditListener(edited::add);
        Stick stick = new Stick(svg(), new Rect(20, 30, 120, 130), 0, Color.RED);
        view.addStick(stick);
        assertNull(view.createAiBitmap());
        view.undo();
        assertFalse(view.hasContent());
        view.redo();

        view.setTapEdit(false);
        // The tap at (50, 50) falls inside the sticker's rect, but with tap editing off it is kept
        // as a step of its own, hence two steps.
        tap(view, 50, 50);
        assertTrue(edited.isEmpty());
        assertEquals(2, view.getDoodleData().getSteps().size());

        view.undo();
        // After undoing that tap, a tap with editing on hands back the same Stick instance and
        // takes it off the canvas.
        view.setTapEdit(true);
        tap(view, 50, 50);
        assertSame(stick, edited.get(0));
        assertFalse(view.hasContent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShippedStickerFillsItsRect() throws IOException {
        // The asset is copied to a file because a Stick takes a path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shipped.svg");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("stick/square.svg")) {
            FileUtils.copy(in, file);
        }
        DoodleView view = canvas();
        view.addStick(new Stick(file.getPath(), new Rect(20, 30, 220, 230), 0, Color.RED));
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        // Native mode rasterizes for real, so getPixel sees the sticker rendered and tinted red.
        view.draw(new Canvas(bitmap));
        // In the 200 px rect the outline starts 10 px in, at (30, 40), and runs 180 px, so the
        // last red pixels sit at 209 and 219; union stores pixel positions.
        Rect ink = new Rect(400, 600, -1, -1);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 400; x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    ink.union(x, y);
                }
            }
        }
        // The square's outline is 90 of its 100 units, centred.
        assertEquals(new Rect(30, 40, 209, 219), ink);
    }

    private static DoodleView canvas() {
        DoodleView view = new DoodleView(RuntimeEnvironment.getApplication(), null);
        // Layout alone gives the view its 400 by 600 size without a window.
        view.layout(0, 0, 400, 600);
        return view;
    }

    private static String svg() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.svg");
        try (FileWriter out = new FileWriter(file)) {
            out.write("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\"><rect width=\"10\" height=\"10\"/></svg>");
        }
        return file.getPath();
    }

    /** What the view draws: the drawing calls with their paths and the colours and widths of their paints. */
    private static String drawn(DoodleView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder(shadow.getDescription());
        // Appends each path's paint colour and stroke width, so drawings that differ only in paint
        // compare unequal.
        for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
            text.append('|').append(shadow.getDrawnPathPaint(i).getColor())
                    .append(' ').append(shadow.getDrawnPathPaint(i).getStrokeWidth());
        }
        return text.toString();
    }

    /** The points of each path the data draws time ms into its replay. */
    private static List<String> paths(DoodleData data, long time) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        data.draw(canvas, 400, 600, time);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
            // Each path is reduced to its recorded points, so equal strings mean the same
            // geometry.
            paths.add(shadowOf(shadow.getDrawnPath(i)).getPoints().toString());
        }
        return paths;
    }

    /** A stroke of 300 ms across the canvas at height y. */
    private static void stroke(DoodleView view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 0, 40, y);
        for (int i = 1; i <= 5; i++) {
            // Moves come every 60 ms at x 80, 120, 160, 200 and 240, 20 px lower at odd steps; the
            // up comes at 300 ms.
            touch(view, MotionEvent.ACTION_MOVE, i * 60, 40 + i * 40, y + (i % 2) * 20);
        }
        touch(view, MotionEvent.ACTION_UP, 300, 240, y);
    }

    private static void tap(DoodleView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
        touch(view, MotionEvent.ACTION_UP, 50, x, y);
    }

    private static void touch(DoodleView view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(1000, 1000 + time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
