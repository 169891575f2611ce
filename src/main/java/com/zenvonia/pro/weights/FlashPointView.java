/*
 * Fills a RelativeLayout, as it is built, with ten inflated item_flash_point views scattered
 * across the screen. Each view gets a random position, scale and alpha, which are held in a Spark
 * alongside the view.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvonia.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.AppUtils;

public class FlashPointView extends RelativeLayout {
    public Random random;
    public int width;
    public int height;

    public FlashPointView(Context context) {
        this(context, null);
    }

    public FlashPointView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlashPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPoints(context);
    }

    public final void initPoints(Context context) {
        random = new Random();
        // Positions span the full screen size from AppUtils, not this view's own size, which is
        // not yet known in the constructor.
        Map<String, Integer> size = AppUtils.getScreenSize();
        width = size.get("width");
        height = size.get("height");

        List<Spark> sparkList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            sparkList.add(new Spark(getRandomScale(), getRandomPoint(), getRandomAlpha()));
        }

        for (Spark s : sparkList) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_flash_point, null);
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins put each spark's top-left corner at its random point; the scale set below
            // does not move that point.
            layoutParams.leftMargin = (int) s.position.x;
            layoutParams.topMargin = (int) s.position.y;
            view.setScaleX(s.scale);
            view.setScaleY(s.scale);
            view.setAlpha(s.alpha);
            addView(view, layoutParams);
            s.view = view;
        }
    }

    private float getRandomScale() {
        // nextInt(5) gives 0–4, so the scale runs from 0.5 to 0.9 in steps of 0.1, e.g. 3 gives
        // 0.8.
        return (random.nextInt(5) + 5) * 1f / 10;
    }

    private float getRandomAlpha() {
        // Alpha runs from 0.2 to 0.6 in steps of 0.1.
        return (random.nextInt(5) + 2) * 1f / 10;
    }

    private PointF getRandomPoint() {
        // Uniform over [0,width) × [0,height) in screen pixels.
        return new PointF(width * random.nextFloat(), height * random.nextFloat());
    }

    public class Spark {
        public float scale;
        public float alpha;
        public PointF position;
        public View view;

        public Spark(float scale, PointF position, float alpha) {
            this.scale = scale;
            this.position = position;
            this.alpha = alpha;
        }
    }

}
