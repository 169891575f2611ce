/*
 * A movable sticker view that draws an SVG from the superclass inside a white border with four
 * corner handle icons, and lets the user move, rotate, resize, copy or delete it by touch. On
 * ACTION_DOWN, onTouch picks a mode from the handle under the finger and records the start bounds,
 * raw pointer and rotation. Each later MOVE goes to dragRotate, dragScale or dragMove, which lay
 * the view out again and update lastX/lastY. Every layout change rebuilds the handle rects through
 * updateRects. Copy, delete and confirm go to the ChildClickListener, which gets the content
 * bounds without the handle padding.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.Stick;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AnalyticsUtils;

public class DragScaleView extends ColorSVGImageView implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * 手柄大小
     */
    public int handleSize;

    /**
     * 复制时原图和复制图之间的间隔
     */
    public int copyOffset;

    /**
     * 可缩放的最小宽度
     */
    public int minSize;

    /**
     * 屏幕大小
     */
    public int screenWidth;
    /**
     * screenHeight and screenWidth are set in pixels by updateScreenSize; the smaller of the two
     * caps the width and the height that the scale handle can reach.
     */
    public int screenHeight;

    /**
     * Path of the SVG file on disk, stored by setSVGPath and handed back unchanged in onCopy and
     * onConfirm.
     */
    public String svgPath;

    public Bitmap deleteBitmap, rotateBitmap, copyBitmap, scaleBitmap;

    /**
     * Handle and border areas in the view's own coordinates, rebuilt by updateRects on each
     * layout; they stay null until the first layout, so onDraw draws no decoration before then.
     */
    public Rect deleteRect, rotateRect, copyRect, scaleRect, borderRect;

    /**
     * Each source rect covers its whole icon bitmap, so drawBitmap scales the full icon into its
     * handle rect.
     */
    public Rect deleteIconSrc, rotateIconSrc, copyIconSrc, scaleIconSrc;

    public Paint paint = new Paint();
    /**
     * 当前是否处于旋转模式
     */
    public boolean rotating = false;

    /**
     * 当前是否处于缩放模式
     */
    public boolean scaling = false;

    /**
     * Bounds in the parent captured on ACTION_DOWN; dragScale grows or shrinks these rather than
     * the view's live bounds, and dragRotate pivots on their centre.
     */
    public int startLeft, startRight, startTop, startBottom;
    /**
     * Last raw screen pointer position; each MOVE handler measures its step from here and then
     * stores the new position.
     */
    public int lastX, lastY;
    /**
     * Rotation in degrees, seeded from the view on ACTION_DOWN and increased by every dragRotate
     * step.
     */
    public float rotation;

    /**
     * With no listener, a tap on delete does nothing, and a tap on copy reports nothing but still
     * shifts the view by copyOffset.
     */
    public ChildClickListener listener;

    public DragScaleView(Context context) {
        this(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        handleSize = getResources().getDimensionPixelOffset(R.dimen.drag_handle_size);
        copyOffset = getResources().getDimensionPixelOffset(R.dimen.drag_copy_offset);
        // The minimum side is two and a half handles, e.g. a handleSize of 40 gives 40*2+20 = 100
        // px.
        minSize = handleSize * 2 + handleSize / 2;
        setOnTouchListener(this);
        addOnLayoutChangeListener(this);
        updateScreenSize();

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // One handle of padding on every side keeps the content clear of the corner icons;
        // notifyCopy and commitChange subtract it again when they report bounds.
        setPadding(handleSize, handleSize, handleSize, handleSize);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drag_delete);
        deleteIconSrc = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drag_rotate);
        rotateIconSrc = new Rect(0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight());
        copyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drag_copy);
        copyIconSrc = new Rect(0, 0, copyBitmap.getWidth(), copyBitmap.getHeight());
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drag_scale);
        scaleIconSrc = new Rect(0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight());
    }

    /**
     * Gets the signed angle in degrees from pTouch to pMove about center by the law of cosines,
     * cos = (a²+b²−c²)/(2ab), and takes the sign from the cross product. Example: center (0,0),
     * touch (10,0), move (0,10) gives a²=b²=100, c²=200, cos 0, so 90°; the cross product
     * 10*10−0*0 > 0 makes it +90, which is clockwise on screen because y grows downward.
     */
    public float computeAngle(Point center, Point pTouch, Point pMove) {
        float x1 = pTouch.x - center.x;
        float y1 = pTouch.y - center.y;
        float x2 = pMove.x - center.x;
        float y2 = pMove.y - center.y;

        float dist1 = x1 * x1 + y1 * y1;
        float dist2 = x2 * x2 + y2 * y2;

        boolean isClockwise = ((pTouch.x - center.x) * (pMove.y - center.y) - (pTouch.y - center.y) * (pMove.x - center.x)) > 0;//有向面积

        double dTemp1 = Math.sqrt(dist1);
        double dTemp2 = Math.sqrt(dist2);
        float dTemp3 = (pMove.x - pTouch.x) * (pMove.x - pTouch.x)
                + (pMove.y - pTouch.y) * (pMove.y - pTouch.y);
        double fCos = (dist1 + dist2 - dTemp3) / (2 * dTemp1 * dTemp2);
        // Float rounding can push the ratio just outside [-1,1], where Math.acos would return NaN.
        if (fCos > 1) {
            fCos = 1;
        } else if (fCos < -1) {
            fCos = -1;
        }
        double fAngle = Math.acos(fCos);

        return (float) (isClockwise ? Math.toDegrees(fAngle) : -Math.toDegrees(fAngle));
    }

    /**
     * Zero counts as positive, so a purely sideways drag in dragScale grows the view.
     */
    public final int sign(int i) {
        return i < 0 ? -1 : 1;
    }

    /**
     * Moves only the bottom edge and keeps the top fixed, then clamps the height to between
     * minSize and the smaller screen side.
     */
    public final void adjustBottom(View v, int offsetY) {
        startBottom += offsetY;
        if (startBottom - startTop < minSize) {
            startBottom = startTop + minSize;
        }
        if (startBottom - startTop >= Math.min(screenWidth, screenHeight)) {
            startBottom = startTop + Math.min(screenWidth, screenHeight);
        }
    }

    /**
     * Moves only the left edge and keeps the right fixed, clamping the width the same way as
     * adjustBottom.
     */
    public final void adjustLeft(View v, int offsetX) {
        startLeft += offsetX;
        if (startRight - startLeft < minSize) {
            startLeft = startRight - minSize;
        }
        if (startRight - startLeft >= Math.min(screenWidth, screenHeight)) {
            startLeft = startRight - Math.min(screenWidth, screenHeight);
        }

    }

    public void notifyCopy() {
        if (listener != null) {
            AnalyticsUtils.logEvent(getContext(), "dragView_copy");
            // Reports the content rect in parent coordinates, which is the view bounds minus the
            // padding, along with the current rotation and colour.
            listener.onCopy(
                    svgPath,
                    new Rect(
                            getLeft() + getPaddingLeft(),
                            getTop() + getPaddingTop(),
                            getRight() - getPaddingRight(),
                            getBottom() - getPaddingBottom()
                    ),
                    getRotation(),
                    getColor()
            );
        }
    }


    /**
     * The scale handle sits at the bottom-left, so the top-right corner stays put. The step is the
     * larger of |dx| and |dy|, and only the sign of dy picks the direction. Example: dx=−5, dy=+12
     * moves left out by 12 and bottom down by 12; dragging up by 8 shrinks both sides by 8.
     */
    public void dragScale(View v, MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            int offsetX = (int) event.getRawX() - lastX;
            int offsetY = (int) event.getRawY() - lastY;
            int offset = Math.max(Math.abs(offsetX), Math.abs(offsetY));

            adjustLeft(v, -offset * sign(offsetY));
            adjustBottom(v, offset * sign(offsetY));

            v.layout(startLeft, startTop, startRight, startBottom);

            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
        }
    }

    public void dragRotate(View v, MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getRawX();
            float y = event.getRawY();
            // The rotation pivot is the centre of the bounds captured on ACTION_DOWN, on the screen
            // like the pointer.
            int[] origin = new int[2];
            ((View) v.getParent()).getLocationOnScreen(origin);
            Point mid = new Point(origin[0] + startLeft + (startRight - startLeft) / 2, origin[1] + startTop + (startBottom - startTop) / 2);
            Point p1 = new Point(lastX, lastY);
            Point current = new Point((int) event.getRawX(), (int) event.getRawY());
            // The angle swept between the previous and the current pointer position; adding these
            // small steps on each MOVE follows the finger around the pivot.
            float angle = computeAngle(mid, p1, current);

            rotation += angle;
            v.setRotation(rotation);
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
        }
    }

    /**
     * Shifts the view without resizing it. Besides the move gesture, the copy tap uses it to slide
     * this view away from the bounds it has just reported.
     */
    public final void offsetView(View v, int offsetX, int offsetY) {
        int left = v.getLeft() + offsetX;
        int right = v.getRight() + offsetX;
        int top = v.getTop() + offsetY;
        int bottom = v.getBottom() + offsetY;
        v.layout(left, top, right, bottom);
    }

    public void dragMove(View v, MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            //计算手指移动了多少
            int offsetX = (int) event.getRawX() - lastX;
            int offsetY = (int) event.getRawY() - lastY;
            offsetView(v, offsetX, offsetY);
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits. A second finger's ACTION_POINTER_DOWN therefore
        // matches none of the branches and leaves the mode unchanged.
        action = action & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Hit tests use view-local coordinates in the order rotate, delete, scale, copy; a
            // touch outside all four starts a move.
            if (rotateRect.contains((int) event.getX(), (int) event.getY())) {
                rotating = true;
                AnalyticsUtils.logEvent(getContext(), "dragView_rotate");
            } else if (deleteRect.contains((int) event.getX(), (int) event.getY())) {
                if (listener != null) {
                    setRotation(0);
                    listener.onDelete();
                    AnalyticsUtils.logEvent(getContext(), "dragView_delete");
                }
                return true;
            } else if (scaleRect.contains((int) event.getX(), (int) event.getY())) {
                scaling = true;
                AnalyticsUtils.logEvent(getContext(), "dragView_scale");
            } else if (copyRect.contains((int) event.getX(), (int) event.getY())) {
                AnalyticsUtils.logEvent(getContext(), "dragView_copy");
                notifyCopy();
                // The copy is reported at the current bounds first, then this view moves
                // copyOffset right and down from them.
                offsetView(v, copyOffset, copyOffset);
                return true;
            } else {
                AnalyticsUtils.logEvent(getContext(), "dragView_move");
            }
            // Only rotate, scale and move reach this point; delete and copy return above without
            // recording gesture state.
            startLeft = v.getLeft();
            startRight = v.getRight();
            startTop = v.getTop();
            startBottom = v.getBottom();
            lastY = (int) event.getRawY();
            lastX = (int) event.getRawX();
            rotation = v.getRotation();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Mode flags reset on lift or cancel. The event still reaches the mode handlers, which
            // act only on MOVE.
            rotating = false;
            scaling = false;
        }

        if (rotating) {
            dragRotate(v, event, action);
        } else if (scaling) {
            dragScale(v, event, action);
        } else {
            dragMove(v, event, action);
        }

        // Redraws the decoration, and returning false passes the event on to the view's own
        // onTouchEvent.
        invalidate();
        return false;
    }

    public void updateScreenSize() {
        //获取屏幕分辨率
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (copyRect == null
                || deleteRect == null
                || scaleRect == null
                || rotateRect == null
                || borderRect == null) {
            return;
        }
        // Drawn after super.onDraw so the border and icons sit on top of the SVG.
        canvas.drawRect(borderRect, paint);
        canvas.drawBitmap(copyBitmap, copyIconSrc, copyRect, null);
        canvas.drawBitmap(scaleBitmap, scaleIconSrc, scaleRect, null);
        canvas.drawBitmap(deleteBitmap, deleteIconSrc, deleteRect, null);
        canvas.drawBitmap(rotateBitmap, rotateIconSrc, rotateRect, null);
    }

    /**
     * Places copy top-left, delete top-right, scale bottom-left (raised by the stroke width) and
     * rotate bottom-right, with the border inset by half a handle. Example: a 200x200 view with
     * handleSize 40 gives copy (0,0,40,40), scale (0,158,40,198), rotate (160,160,200,200) and
     * border (20,20,180,180).
     */
    public final void updateRects() {
        copyRect = new Rect(0, 0, handleSize, handleSize);
        deleteRect = new Rect(getWidth() - handleSize, 0, getWidth(), handleSize);
        scaleRect = new Rect(0, (int) (getHeight() - handleSize - paint.getStrokeWidth()), handleSize, (int) (getHeight() - paint.getStrokeWidth()));
        rotateRect = new Rect(getWidth() - handleSize, getHeight() - handleSize, getWidth(), getHeight());
        borderRect = new Rect(handleSize / 2, handleSize / 2, getWidth() - handleSize / 2, getHeight() - handleSize / 2);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // This also runs after every v.layout from the drag handlers, so the handles follow the
        // new size.
        updateRects();
    }

    public void commitChange() {
        if (listener != null) {
            listener.onConfirm(
                    svgPath,
                    new Rect(
                            getLeft() + getPaddingLeft(),
                            getTop() + getPaddingTop(),
                            getRight() - getPaddingRight(),
                            getBottom() - getPaddingBottom()
                    ),
                    getRotation(),
                    getColor()
            );
            // Rotation is cleared only after the listener has the final values, and only when a
            // listener is set.
            setRotation(0f);
        }
    }

    public void setOnClickChildListener(ChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * The stick's rect is the content area, so the one-shot listener lays the view out one handle
     * wider on each side; e.g. rect (100,100,300,300) with handleSize 40 becomes (60,60,340,340).
     * It removes itself at once, so later layouts from dragging are not pulled back.
     */
    public void setEdit(Stick edit) {
        Rect rect = edit.rect;

        setSVGPath(edit.path);
        setColor(edit.color);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                layout(
                        rect.left - handleSize,
                        rect.top - handleSize,
                        rect.right + handleSize,
                        rect.bottom + handleSize
                );
                removeOnLayoutChangeListener(this);
            }
        });
        invalidate();

        setRotation(edit.rotate);
    }

    public void setSVGPath(String svgPath) {
        this.svgPath = svgPath;
        // On a parse or read failure the stack trace is printed, svgPath still holds the new path,
        // and setSVG is never called.
        try (InputStream is = new FileInputStream(new File(svgPath))) {
            setSVG(SVG.getFromInputStream(is));
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onCopy and onConfirm both receive the content rect in parent coordinates, the rotation in
     * degrees and the colour.
     */
    public interface ChildClickListener {
        void onDelete();

        void onCopy(String path, Rect rect, float rotate, int color);

        void onConfirm(String path, Rect rect, float rotate, int color);
    }
}
