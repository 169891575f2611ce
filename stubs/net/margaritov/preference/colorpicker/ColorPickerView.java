// Stands in for the ColorPickerPreference library's net.margaritov.preference.colorpicker.ColorPickerView, not served by any registry.
package net.margaritov.preference.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Opaque colour picker: a saturation (left to right) / value (top to bottom) square for the current
 * hue, and a hue bar on its right. Touching either reports the new colour to the listener.
 */
public class ColorPickerView extends View {
    private final float density = getResources().getDisplayMetrics().density;
    private final float barWidth = 30 * density;
    private final float gap = 10 * density;
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF svRect = new RectF();
    private final RectF hueRect = new RectF();
    private boolean trackingHue;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(2 * density);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the colour; with callback true the listener gets it unchanged. */
    public void setColor(int color, boolean callback) {
        // Only hue, saturation and value are kept, so a later touch always reports an opaque
        // colour; the library keeps the alpha and applies it to the colours it reports.
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int square = (int) (width - barWidth - gap);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, square) : square;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = w - getPaddingRight(), bottom = h - getPaddingBottom();
        svRect.set(left, top, right - barWidth - gap, bottom);
        hueRect.set(right - barWidth, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int hueColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        paint.setShader(new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP));
        canvas.drawRect(svRect, paint);
        paint.setShader(new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(svRect, paint);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);

        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(svRect.left + hsv[1] * svRect.width(), svRect.top + (1f - hsv[2]) * svRect.height(), 6 * density, marker);
        float hueY = hueRect.top + (1f - hsv[0] / 360f) * hueRect.height();
        marker.setColor(Color.BLACK);
        canvas.drawRect(hueRect.left, hueY - 2 * density, hueRect.right, hueY + 2 * density, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trackingHue = x > svRect.right + gap / 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a tap picks too
            case MotionEvent.ACTION_MOVE:
                if (trackingHue) {
                    hsv[0] = 360f * (1f - fraction(y, hueRect.top, hueRect.height()));
                } else {
                    hsv[1] = fraction(x, svRect.left, svRect.width());
                    hsv[2] = 1f - fraction(y, svRect.top, svRect.height());
                }
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(Color.HSVToColor(hsv));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float fraction(float pos, float start, float length) {
        return length <= 0 ? 0f : Math.max(0f, Math.min(1f, (pos - start) / length));
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
