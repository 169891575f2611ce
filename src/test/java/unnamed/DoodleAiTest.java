/*
 * Screen tests of the sticker suggestions and of the drag layer that places a suggested sticker.
 * Strokes go straight to the editor's canvas view. Touches on the drag layer come in through the
 * window's root view at screen positions, so the layer's own offset is part of what is tested.
 * Each step ends with an idle or a waitFor, and the doodle field must be reread whenever a new
 * editor replaces it on the stack.
 */
package unnamed;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvonia.pro.model.bean.Stick;
import com.zenvonia.pro.ui.fragment.DoodleFragment;
import com.zenvonia.pro.weights.DragScaleView;
import com.zenvonia.pro.ui.fragment.ScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sticker suggestions: a finished stroke goes through happy.tflite on the TensorFlow Lite runtime and
 * the list offers the stickers of the shapes it looks like, best first.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleAiTest extends ScreenTest {
    private DoodleFragment doodle;

    @Before
    public void setUp() {
        // Runs after ScreenTest.startApp, so the editor is already on top.
        doodle = (DoodleFragment) top();
    }

    @Test
    public void aStrokeShapedLikeAStickerPutsThatStickerFirst() throws Exception {
        stroke(circle());
        List<String> suggested = suggestions();
        // The list is cut to TOP_N entries; the first is a path to a sticker file on disk.
        assertEquals(DoodlePresenterImpl.TOP_N, suggested.size());
        assertTrue(suggested.get(0), suggested.get(0).endsWith("/circle.svg"));
        assertTrue(new File(suggested.get(0)).isFile());

        List<float[]> square = new ArrayList<>();
        float[][] corners = {{70, 110}, {250, 110}, {250, 290}, {70, 290}, {70, 110}};
        for (int c = 0; c < 4; c++) {
            for (int i = 0; i < 10; i++) {
                // Ten points per side in linear steps of 18 px; for example, the fifth on the top
                // side is (160, 110). The closing corner follows, 41 points in all.
                square.add(new float[]{corners[c][0] + (corners[c + 1][0] - corners[c][0]) * i / 10,
                        corners[c][1] + (corners[c + 1][1] - corners[c][1]) * i / 10});
            }
        }
        square.add(corners[4]);
        stroke(square);
        suggested = suggestions();
        assertTrue(suggested.get(0), suggested.get(0).endsWith("/square.svg"));
    }

    @Test
    public void aTappedStickerIsMovedCopiedTurnedAndConfirmedOntoTheCanvasAndCanBeEditedAgain() throws Exception {
        // A bar above the app's screens, so the drag layer is not at the screen's origin.
        controller.get().findViewById(com.zenvonia.pro.R.id.container).setPadding(0, 40, 0, 0);
        drawCircleAndTapTheFirstSuggestion();
        DragScaleView drag = doodle.dragScaleView;
        int color = doodle.doodleView.getBrushColor();
        // A tapped suggestion takes the brush colour, and home stays off while the layer is open.
        assertEquals(color, drag.getColor());
        assertFalse(doodle.btHome.isEnabled());
        Rect start = content();

        float x = drag.getLeft() + drag.getWidth() / 2f, y = drag.getTop() + drag.getHeight() / 2f;
        // The last point is repeated so the up lands where the move ended; the sticker shifts by
        // exactly 30 and 20.
        drag(new float[][]{{x, y}, {x + 15, y + 10}, {x + 30, y + 20}, {x + 30, y + 20}});
        Rect moved = content();
        assertEquals(new Rect(start.left + 30, start.top + 20, start.right + 30, start.bottom + 20), moved);

        int h = drag.handleSize;
        // A tap on the top-left handle puts a copy, unturned at the moved place, on the canvas as
        // the second step while the layer stays open; undo stays off meanwhile.
        drag(new float[][]{{drag.getLeft() + h / 2f, drag.getTop() + h / 2f}});
        assertSteps(2, moved, 0, color);
        assertFalse(doodle.btUndo.isEnabled());

        // The rotate handle swept a quarter turn about the view's centre.
        x = drag.getLeft() + drag.getWidth() / 2f;
        y = drag.getTop() + drag.getHeight() / 2f;
        float r = (float) Math.hypot(drag.getWidth() / 2f - h / 2f, drag.getHeight() / 2f - h / 2f);
        float[][] arc = new float[6][];
        for (int i = 0; i < arc.length; i++) {
            // Angles go from π/4 to 3π/4 in four steps and hold at the last. The touch starts
            // down-right of the centre and ends down-left of it, which with y pointing down is a
            // clockwise quarter turn.
            double a = Math.PI / 4 + Math.PI / 2 * Math.min(i, 4) / 4;
            arc[i] = new float[]{x + r * (float) Math.cos(a), y + r * (float) Math.sin(a)};
        }
        drag(arc);
        float rotation = drag.getRotation();
        assertEquals(90, rotation, 5);
        Rect placed = content();
        // A touch at (5, 5), off the sticker, confirms it: it becomes the third step, the layer
        // closes, and home and undo come back.
        drag(new float[][]{{5, 5}});
        assertSteps(3, placed, rotation, color);
        assertEquals(View.GONE, doodle.rlDrag.getVisibility());
        assertTrue(doodle.btHome.isEnabled());
        assertTrue(doodle.btUndo.isEnabled());

        // A tap on the placed sticker reopens it in the layer where and as it was, and takes it
        // off the canvas, hence two steps.
        stroke(Arrays.asList(new float[]{placed.centerX(), placed.centerY()}, new float[]{placed.centerX(), placed.centerY()}));
        assertEquals(View.VISIBLE, doodle.rlDrag.getVisibility());
        assertEquals(placed, content());
        assertEquals(rotation, drag.getRotation(), 0);
        assertEquals(2, doodle.doodleView.getDoodleData().getSteps().size());

        drag(new float[][]{{5, 5}});
        assertSteps(3, placed, rotation, color);
        doodle.undo();
        assertSteps(2, moved, 0, color);
    }

    @Test
    public void deletingTheTappedStickerLeavesTheCanvasAsItWas() throws Exception {
        drawCircleAndTapTheFirstSuggestion();
        DragScaleView drag = doodle.dragScaleView;
        // The top-right handle deletes: only the circle stroke stays, and undo is enabled again.
        drag(new float[][]{{drag.getRight() - drag.handleSize / 2f, drag.getTop() + drag.handleSize / 2f}});
        assertEquals(View.GONE, doodle.rlDrag.getVisibility());
        assertEquals(1, doodle.doodleView.getDoodleData().getSteps().size());
        assertTrue(doodle.btUndo.isEnabled());
        // The canvas takes strokes again.
        stroke(Arrays.asList(new float[]{10, 10}, new float[]{60, 60}));
        assertEquals(2, doodle.doodleView.getDoodleData().getSteps().size());
    }

    @Test
    public void aStickerOfAReopenedDrawingCanBeTappedAndDeleted() throws Exception {
        drawCircleAndTapTheFirstSuggestion();
        Rect placed = content();
        drag(new float[][]{{5, 5}});
        // Completing shows the replay, and its edit button opens a new editor, so the field is
        // reread.
        click(complete(), com.zenvonia.pro.R.id.ll_play_edit);
        doodle = (DoodleFragment) top();
        assertEquals(2, doodle.doodleView.getDoodleData().getSteps().size());

        // No suggestion was tapped in this editor: the placed sticker still has the drag layer's handles.
        stroke(Arrays.asList(new float[]{placed.centerX(), placed.centerY()}, new float[]{placed.centerX(), placed.centerY()}));
        assertEquals(View.VISIBLE, doodle.rlDrag.getVisibility());
        DragScaleView drag = doodle.dragScaleView;
        drag(new float[][]{{drag.getRight() - drag.handleSize / 2f, drag.getTop() + drag.handleSize / 2f}});
        assertEquals(View.GONE, doodle.rlDrag.getVisibility());
        assertEquals(1, doodle.doodleView.getDoodleData().getSteps().size());
        assertTrue(doodle.btHome.isEnabled());
    }

    @Test
    public void withoutAStrokeImageNothingIsRecognized() throws Exception {
        // The canvas is empty, so createAiBitmap has no stroke to draw and gives null.
        doodle.onAiTouchEnd();
        // The sleep gives time to work off the main thread; the idle runs what that work posted
        // back.
        Thread.sleep(200);
        idle();
        assertEquals(View.GONE, doodle.llAiTest.getVisibility());
        assertTrue(doodle.autoDrawAdapter.getData().isEmpty());
        // No log of tag LogUtil starts with recognize, so recognition never ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil")) {
            assertFalse(item.msg, item.msg.startsWith("recognize"));
        }
    }

    private void drawCircleAndTapTheFirstSuggestion() throws InterruptedException {
        stroke(circle());
        suggestions();
        doodle.recyclerView.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, doodle.rlDrag.getVisibility());
    }

    private static List<float[]> circle() {
        List<float[]> circle = new ArrayList<>();
        for (int i = 0; i <= 36; i++) {
            // One point every 10° around (160, 200) with radius 90; the 37th point repeats the
            // first and closes the loop, and at i = 9 the point is (160, 290).
            double a = i * Math.PI / 18;
            circle.add(new float[]{160 + 90 * (float) Math.cos(a), 200 + 90 * (float) Math.sin(a)});
        }
        return circle;
    }

    /**
     * A touch on the drag layer, in its coordinates: down at the first point, moves through the rest,
     * up at the last. It comes in through the window, as a finger's does.
     */
    private void drag(float[][] points) {
        int[] origin = new int[2];
        // The layer's screen offset is added to each point because the event goes to the root
        // view.
        doodle.rlDrag.getLocationOnScreen(origin);
        long down = SystemClock.uptimeMillis();
        // There is one more event than points: the up repeats the last point, 20 ms after the last
        // move.
        for (int i = 0; i <= points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] p = points[Math.min(i, points.length - 1)];
            touch(doodle.rlDrag.getRootView(), down, down + i * 20, action, origin[0] + p[0], origin[1] + p[1]);
        }
        idle();
    }

    /** The sticker's place in the drag view, without the handle band. */
    private Rect content() {
        DragScaleView drag = doodle.dragScaleView;
        int h = drag.handleSize;
        return new Rect(drag.getLeft() + h, drag.getTop() + h, drag.getRight() - h, drag.getBottom() - h);
    }

    /** The drawing has count steps, the last the sticker placed at rect, turned and tinted so. */
    private void assertSteps(int count, Rect rect, float rotate, int color) {
        List<Serializable> steps = doodle.doodleView.getDoodleData().getSteps();
        assertEquals(count, steps.size());
        // The last step is cast to Stick, so it must be a sticker and not a stroke.
        Stick stick = (Stick) steps.get(count - 1);
        assertEquals(rect, stick.rect);
        assertEquals(rotate, stick.rotate, 0);
        assertEquals(color, stick.color);
    }

    private void stroke(List<float[]> points) {
        View view = doodle.doodleView;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.size(); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(view, down, down + i * 20, action, points.get(i)[0], points.get(i)[1]);
        }
        idle();
    }

    /** Waits for the recognition off the main thread, then the list it fills. */
    private List<String> suggestions() {
        // Recognition finishes off the main thread, so this waits until llAiTest is visible.
        waitFor(() -> doodle.llAiTest.getVisibility() == View.VISIBLE);
        return doodle.autoDrawAdapter.getData();
    }
}
