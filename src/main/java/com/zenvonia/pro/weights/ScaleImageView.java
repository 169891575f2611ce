/*
 * Sizes an image view to the screen's aspect ratio, inside the space its parent offers, and draws
 * a thin white border around that area. The screen's width and height are read once at creation.
 * onMeasure picks the largest box with that ratio that fits and saves the border rectangle, and
 * onDraw draws that rectangle over the image.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Map;

import unnamed.AppUtils;

public class ScaleImageView extends AppCompatImageView {

    /**
     * Only the ratio of imageWidth to imageHeight is used, never the values themselves.
     */
    private int imageWidth;
    private int imageHeight;
    private Paint strokePaint;
    /**
     * Stays null until the first measure pass, so onDraw draws no border before then.
     */
    private RectF borderRect;

    public ScaleImageView(Context context) {
        this(context,null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        Map<String,Integer> screenInfo= AppUtils.getScreenSize();
        // Both map values are unboxed into ints, so a missing key throws a NullPointerException.
        imageWidth = screenInfo.get("width");
        imageHeight = screenInfo.get("height");

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(borderRect != null){
            canvas.drawRect(borderRect,strokePaint);
        }
    }

    // Fits the view into the available space keeping the width/height ratio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Multiplying by 1.0f does the division in float, so it does not truncate early. Example:
        // screen 1080x1920 and an offered 600x800 give reWidth 800*1080/1920 = 450 and reHeight
        // 600*1920/1080 = 1066. Since 800 < 1066, the view measures 450x800.
        int reWidth = (int)(1.0f*height*imageWidth/imageHeight);
        int reHeight = (int)(1.0f*width*imageHeight/imageWidth);
        if(height < reHeight){
            setMeasuredDimension(reWidth,height);
            // A stroke is centred on its path, so insetting by half the 2 px width keeps the whole
            // border inside the view. For 450x800 the rectangle is (1, 1, 449, 799).
            borderRect = new RectF(
                    strokePaint.getStrokeWidth()/2,
                    strokePaint.getStrokeWidth()/2,
                    reWidth - strokePaint.getStrokeWidth()/2,
                    height - strokePaint.getStrokeWidth()/2);
        }else{
            setMeasuredDimension(width,reHeight);
            borderRect = new RectF(
                    strokePaint.getStrokeWidth()/2,
                    strokePaint.getStrokeWidth()/2,
                    width - strokePaint.getStrokeWidth()/2,
                    reHeight - strokePaint.getStrokeWidth()/2);
        }
    }
}
