/*
 * Draws a vector image tinted a single colour. The view draws its SVG inside its padding, and the
 * static drawSVG does the tinting so DoodleData can draw stickers the same way on any canvas.
 * Setting the SVG or the colour redraws the view.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caverock.androidsvg.SVG;

/**
 * Draws an SVG inside the padding, every painted part in one colour.
 */
public class ColorSVGImageView extends View {
    private SVG svg;
    /**
     * White until setColor is called.
     */
    private int color = Color.WHITE;

    public ColorSVGImageView(Context context) {
        this(context, null);
    }

    public ColorSVGImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSVGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSVG(SVG svg) {
        this.svg = svg;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The padding is removed from the view's area; padding wider than the view gives an empty
        // rect and nothing is drawn.
        drawSVG(canvas, svg, new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()), color);
    }

    /**
     * Renders svg fitted into bounds and tinted with color; the canvas (DoodleData) uses it too.
     */
    public static void drawSVG(Canvas canvas, SVG svg, RectF bounds, int color) {
        // No SVG or an empty area returns at once, before any layer is made.
        if (svg == null || bounds.isEmpty()) {
            return;
        }
        Paint tint = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its colour, so the SVG's own colours are
        // lost but its shapes and transparency stay.
        tint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // The SVG is drawn into an offscreen layer the size of bounds; the tint paint is applied
        // when restore puts the layer back.
        canvas.saveLayer(bounds, tint);
        svg.renderToCanvas(canvas, bounds);
        // Restores to the state before saveLayer, putting the tinted layer onto the canvas and
        // undoing it from the save stack.
        canvas.restore();
    }
}
