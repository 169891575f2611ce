/*
 * Stroke styles for the canvas: createPaint turns a brush and a colour into a stroke Paint whose
 * width follows the canvas through getWidth, and adds a dash or blur effect chosen by id. The
 * brushes are built once in BRUSHES and never change afterwards.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.zenvonia.pro.R;

import java.util.Arrays;
import java.util.List;

/**
 * Line styles of the canvas; a brush id is its index in BRUSHES. Widths are a share of the canvas
 * width, so a drawing keeps its look at any size. Special brushes are unlocked by a rewarded ad.
 */
public class Brush {
    /**
     * createPaint's id checks rely on each id matching its index; on a 1080-pixel canvas the
     * widths come to 32.4, 21.6, 8.64, 21.6 and 27 pixels.
     */
    public static final List<Brush> BRUSHES = Arrays.asList(
            new Brush(0, R.drawable.brush_0, false, 0.03f),   // bold
            new Brush(1, R.drawable.brush_1, false, 0.02f),   // dashed
            new Brush(2, R.drawable.brush_2, false, 0.008f),  // thin (game mode)
            new Brush(3, R.drawable.brush_3, true, 0.02f),    // glow
            new Brush(4, R.drawable.brush_4, true, 0.025f));  // dotted

    private final int id;
    private final int iconRes;
    private final boolean special;
    private final float widthRatio;

    public Brush(int id, int iconRes, boolean special, float widthRatio) {
        this.id = id;
        this.iconRes = iconRes;
        this.special = special;
        this.widthRatio = widthRatio;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSpecial() {
        return special;
    }

    /** Stroke width on a canvas canvasWidth pixels wide. */
    public float getWidth(float canvasWidth) {
        // At least one pixel: the thin brush on a 100-pixel canvas would be 0.8 and becomes 1.
        return Math.max(1f, widthRatio * canvasWidth);
    }

    /** The stroke paint for a line of this brush in color on a canvas canvasWidth pixels wide. */
    public Paint createPaint(int color, float canvasWidth) {
        float width = getWidth(canvasWidth);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (id == 1) {
            // Dashes and gaps of two widths each; the round caps add half a width to each end of a
            // dash.
            paint.setPathEffect(new DashPathEffect(new float[]{width * 2, width * 2}, 0));
        } else if (id == 3) {
            paint.setMaskFilter(new BlurMaskFilter(width * 0.8f, BlurMaskFilter.Blur.NORMAL));
        } else if (id == 4) {
            // Zero-length dashes drawn with round caps become dots one width across, their centres
            // two widths apart.
            paint.setPathEffect(new DashPathEffect(new float[]{0, width * 2}, 0));
        }
        return paint;
    }
}
