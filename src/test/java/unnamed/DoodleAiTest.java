package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvonia.pro.R;
import com.zenvonia.pro.ui.MainActivity;
import com.zenvonia.pro.ui.fragment.DoodleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker suggestions: a finished stroke goes through happy.tflite on the TensorFlow Lite runtime and
 * the list offers the stickers of the shapes it looks like, best first.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleAiTest {
    private DoodleFragment doodle;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        doodle = (DoodleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aStrokeShapedLikeAStickerPutsThatStickerFirst() throws Exception {
        List<float[]> circle = new ArrayList<>();
        for (int i = 0; i <= 36; i++) {
            double a = i * Math.PI / 18;
            circle.add(new float[]{160 + 90 * (float) Math.cos(a), 200 + 90 * (float) Math.sin(a)});
        }
        stroke(circle);
        List<String> suggested = suggestions();
        assertEquals(DoodlePresenterImpl.TOP_N, suggested.size());
        assertTrue(suggested.get(0), suggested.get(0).endsWith("/circle.svg"));
        assertTrue(new File(suggested.get(0)).isFile());

        List<float[]> square = new ArrayList<>();
        float[][] corners = {{70, 110}, {250, 110}, {250, 290}, {70, 290}, {70, 110}};
        for (int c = 0; c < 4; c++) {
            for (int i = 0; i < 10; i++) {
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
    public void withoutAStrokeImageNothingIsRecognized() throws Exception {
        // The canvas is empty, so createAiBitmap has no stroke to draw and gives null.
        doodle.onAiTouchEnd();
        Thread.sleep(200);
        idle();
        assertEquals(View.GONE, doodle.llAiTest.getVisibility());
        assertTrue(doodle.autoDrawAdapter.getData().isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil")) {
            assertFalse(item.msg, item.msg.startsWith("recognize"));
        }
    }

    @Test
    public void theBestScoresComeFirst() {
        assertArrayEquals(new int[]{1, 3, 0}, DoodlePresenterImpl.topN(new float[]{0.2f, 0.4f, 0.1f, 0.3f, 0f}, 3));
    }

    @Test
    public void theStrokesBoundsFillTheMiddleOfTheInputKeepingItsShape() {
        // A 20 x 10 outline off the bitmap's centre: its longer side spans the 22 middle cells, the
        // shorter one 11 cells centred between them.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 30; x < 50; x++) {
            bitmap.setPixel(x, 5, Color.RED);
            bitmap.setPixel(x, 14, Color.RED);
        }
        for (int y = 5; y < 15; y++) {
            bitmap.setPixel(30, y, Color.RED);
            bitmap.setPixel(49, y, Color.RED);
        }
        float[] input = DoodlePresenterImpl.toInput(bitmap);
        int size = DoodlePresenterImpl.SIZE;
        int top = size, bottom = -1, left = size, right = -1;
        for (int i = 0; i < input.length; i++) {
            if (input[i] > 0) {
                top = Math.min(top, i / size);
                bottom = Math.max(bottom, i / size);
                left = Math.min(left, i % size);
                right = Math.max(right, i % size);
            }
        }
        assertArrayEquals(new int[]{9, 18, 3, 24}, new int[]{top, bottom, left, right});
        assertEquals(1f, input[9 * size + 3], 0f);
        assertEquals(0f, input[13 * size + 13], 0f);
    }

    private void stroke(List<float[]> points) {
        View view = doodle.doodleView;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.size(); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, points.get(i)[0], points.get(i)[1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Waits for the recognition off the main thread, then the list it fills. */
    private List<String> suggestions() throws InterruptedException {
        for (int i = 0; i < 500 && doodle.llAiTest.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, doodle.llAiTest.getVisibility());
        return doodle.autoDrawAdapter.getData();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
