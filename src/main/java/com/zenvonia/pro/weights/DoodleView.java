/*
 * Runs the drawing screen's canvas. Touch events build a Stroke in view pixels that joins the
 * DoodleData only when the finger lifts. A short tap may instead pick up a placed sticker for
 * editing. Undo and redo move whole steps between data and redo, and any new step clears redo. The
 * background colour and picture live outside data and are stamped onto the copy that getDoodleData
 * returns. Listeners hear about AI touches, changes to the tool state and stickers picked for
 * editing.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenvonia.pro.model.bean.DoodleData;
import com.zenvonia.pro.model.bean.Stick;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Brush;
import unnamed.Pattern;

/**
 * The drawing canvas: finger strokes in the current brush, pattern and colour, and stickers, kept
 * as a DoodleData (in this view's pixels) with undo/redo over whole steps, over a background colour
 * or picture. Colour 1 means a random colour for each stroke.
 */
public class DoodleView extends View {
    /** Side of createAiBitmap's image and the radius of its ink, in pixels. */
    private static final int AI_SIZE = 64;
    /**
     * Ink radius in pixels of createAiBitmap's drawing; each dot covers 13 pixels.
     */
    private static final int AI_INK = 2;

    /**
     * Starts at 0 x 0; the first onSizeChanged only records the view size, since there is nothing
     * to scale yet.
     */
    private DoodleData data = new DoodleData(0, 0);
    /** Undone steps, last undone last, kept in the same pixels as data. */
    private DoodleData redo = new DoodleData(0, 0);
    /**
     * The stroke under the finger, drawn on top but not yet in data, so undo and canUndo ignore it
     * until the finger lifts.
     */
    private DoodleData.Stroke stroke;
    /**
     * Event time of the down; every point's time is measured from it.
     */
    private long strokeStart;

    private int brushId;
    private int patternId;
    /**
     * 1 selects a random colour for every stroke instead of a fixed ARGB value.
     */
    private int color = 1;
    /**
     * The colour actually used for strokes; with colour 1 it is drawn again on every down.
     */
    private int brushColor = AppUtils.getRandomColor();
    private int mode;
    private int bgColor = Color.BLACK;
    private String bgPicturePath;
    private Bitmap bgPicture;

    /**
     * Set by any change to steps or background; only clear and restoreDoodle reset it.
     */
    private boolean modified;
    /**
     * When false, touches are not taken and nothing is drawn.
     */
    private boolean draw = true;
    private boolean tapEdit = true;
    /**
     * True while a sticker is being placed; touches are refused until addStick or cancelStick.
     */
    private boolean stickPending;
    /**
     * Movement smaller than this many pixels counts as a tap in finishStroke.
     */
    private final int touchSlop;

    private OnAiTouchListener aiTouchListener;
    private OnToolStateListener toolStateListener;
    private OnEditListener editListener;

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both lists are scaled so a step that is undone and then redone still fits the canvas.
        data.scaleTo(w, h);
        redo.scaleTo(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DoodleData.drawBackground(canvas, getWidth(), getHeight(), bgColor, bgPicture);
        // Long.MAX_VALUE draws every step complete; the live stroke is drawn after it at scale 1,
        // since its points are already in view pixels.
        data.draw(canvas, getWidth(), getHeight(), Long.MAX_VALUE);
        if (stroke != null) {
            stroke.draw(canvas, 1, 1, getWidth(), Long.MAX_VALUE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means the view gets no more events for that gesture.
        if (!draw || stickPending) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (color == 1) {
                    brushColor = AppUtils.getRandomColor();
                }
                stroke = new DoodleData.Stroke(brushId, patternId, brushColor);
                strokeStart = event.getEventTime();
                // The first point is at time 0, so the stroke's duration runs from down to its
                // last point.
                stroke.add(event.getX(), event.getY(), 0);
                if (aiTouchListener != null) {
                    aiTouchListener.onAiTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // No stroke is in progress, for example after prepareStick dropped it in the
                // middle of a gesture.
                if (stroke == null) {
                    return false;
                }
                // Batched samples since the last move are added first, in order, so the times keep
                // rising before the current point is added.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    stroke.add(event.getHistoricalX(i), event.getHistoricalY(i),
                            event.getHistoricalEventTime(i) - strokeStart);
                }
                stroke.add(event.getX(), event.getY(), event.getEventTime() - strokeStart);
                break;
            case MotionEvent.ACTION_UP:
                if (stroke != null) {
                    finishStroke(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without becoming a step.
                stroke = null;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * A tap on a placed sticker (while tap editing is on) hands it to the edit listener and takes
     * it off the canvas; anything else becomes a step of the drawing.
     */
    private void finishStroke(float x, float y) {
        DoodleData.Stroke done = stroke;
        stroke = null;
        RectF bounds = done.getBounds();
        // A tap is a stroke whose bounds are smaller than touchSlop in both directions. Example:
        // with touchSlop 24 px, a 5 px wiggle is a tap and the sticker under the lift point is
        // looked up.
        Stick hit = tapEdit && bounds.width() < touchSlop && bounds.height() < touchSlop ? findStick(x, y) : null;
        if (hit != null) {
            // The picked sticker leaves the steps without touching redo, and onAiTouchEnd is not
            // called for this gesture.
            data.getSteps().remove(hit);
            modified = true;
            notifyToolState();
            if (editListener != null) {
                editListener.onEditStick(hit);
            }
            return;
        }
        // Anything that is not a sticker tap becomes a step, including a tap on empty canvas,
        // which is drawn as a dot.
        addStep(done);
        notifyToolState();
        if (aiTouchListener != null) {
            aiTouchListener.onAiTouchEnd();
        }
    }

    private Stick findStick(float x, float y) {
        List<Serializable> steps = data.getSteps();
        // Searches from the newest step, so the sticker drawn on top wins where stickers overlap.
        // Rect.contains includes the left and top edges but not the right and bottom.
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (steps.get(i) instanceof Stick && ((Stick) steps.get(i)).rect.contains((int) x, (int) y)) {
                return (Stick) steps.get(i);
            }
        }
        return null;
    }

    private void addStep(Serializable step) {
        data.getSteps().add(step);
        // A new step ends the redo history, since redone steps could no longer follow it.
        redo.getSteps().clear();
        modified = true;
        invalidate();
    }

    private void notifyToolState() {
        if (toolStateListener != null) {
            toolStateListener.onToolStateChanged();
        }
    }

    public void undo() {
        List<Serializable> steps = data.getSteps();
        if (!steps.isEmpty()) {
            // The undone step goes to the end of redo, and redo takes from the end. Example: with
            // steps A, B, C, two undos leave A with redo C, B, and one redo gives A, B.
            redo.getSteps().add(steps.remove(steps.size() - 1));
            modified = true;
            invalidate();
            notifyToolState();
        }
    }

    public void redo() {
        List<Serializable> steps = redo.getSteps();
        if (!steps.isEmpty()) {
            data.getSteps().add(steps.remove(steps.size() - 1));
            modified = true;
            invalidate();
            notifyToolState();
        }
    }

    public boolean canUndo() {
        return !data.getSteps().isEmpty();
    }

    public boolean canRedo() {
        return !redo.getSteps().isEmpty();
    }

    /** Changed since the last clear or restoreDoodle. */
    public boolean isModified() {
        return modified;
    }

    public boolean hasContent() {
        return !data.getSteps().isEmpty();
    }

    /** An empty canvas on the default black background, unmodified. */
    public void clear() {
        // Fresh lists at the current view size; the background goes back to black with no picture.
        data = new DoodleData(getWidth(), getHeight());
        redo = new DoodleData(getWidth(), getHeight());
        stroke = null;
        bgColor = Color.BLACK;
        setPicture(null);
        modified = false;
        invalidate();
        notifyToolState();
    }

    public void restoreDoodle(DoodleData doodleData, int bgColor, String bgPicturePath) {
        // Working on a copy leaves the caller's list alone, and scaleTo builds new steps, so the
        // caller's strokes are not changed either.
        data = new DoodleData(doodleData);
        // Before layout the saved size is kept; onSizeChanged scales the data once the view has a
        // size.
        if (getWidth() > 0) {
            data.scaleTo(getWidth(), getHeight());
        }
        redo = new DoodleData(data.getWidth(), data.getHeight());
        stroke = null;
        // The background comes from the arguments, not from doodleData's own fields.
        this.bgColor = bgColor;
        setPicture(bgPicturePath);
        modified = false;
        invalidate();
        notifyToolState();
    }

    /** A copy of the drawing with the current background. */
    public DoodleData getDoodleData() {
        DoodleData copy = new DoodleData(data);
        // data never carries the background, so it is added to the copy here; later edits on the
        // canvas do not change the returned list.
        copy.setBackground(bgColor, bgPicturePath);
        return copy;
    }

    /** The strokes and stickers alone on a transparent bitmap of the view's size. */
    public Bitmap getDrawBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // No background is drawn, so everything outside the strokes and stickers stays
        // transparent.
        data.draw(new Canvas(bitmap), getWidth(), getHeight(), Long.MAX_VALUE);
        return bitmap;
    }

    /**
     * A small image of the last stroke for recognition: black ink on white, the stroke centred and
     * scaled to fit, drawn pixel by pixel; null when the last step is not a stroke.
     */
    public Bitmap createAiBitmap() {
        List<Serializable> steps = data.getSteps();
        // Only the newest step is used; null when the canvas is empty or the last step is a
        // sticker.
        if (steps.isEmpty() || !(steps.get(steps.size() - 1) instanceof DoodleData.Stroke)) {
            return null;
        }
        DoodleData.Stroke last = (DoodleData.Stroke) steps.get(steps.size() - 1);
        RectF bounds = last.getBounds();
        // The longer side of the stroke's bounds is mapped onto 56 px, leaving 4 px of margin on
        // each side. The max with 1 avoids a zero divisor for a single point. Example: bounds of
        // 280 x 140 give scale 0.2, so the stroke fills 56 x 28 around the centre (32, 32).
        float scale = (AI_SIZE - 8) / Math.max(Math.max(bounds.width(), bounds.height()), 1);
        int[] pixels = new int[AI_SIZE * AI_SIZE];
        Arrays.fill(pixels, Color.WHITE);
        for (int i = 0; i < last.getPointCount(); i++) {
            // Each segment runs from the previous point, so point 0 is a segment of zero length
            // and becomes a single dot.
            int from = Math.max(i - 1, 0);
            float x0 = AI_SIZE / 2f + (last.getX(from) - bounds.centerX()) * scale;
            float y0 = AI_SIZE / 2f + (last.getY(from) - bounds.centerY()) * scale;
            float x1 = AI_SIZE / 2f + (last.getX(i) - bounds.centerX()) * scale;
            float y1 = AI_SIZE / 2f + (last.getY(i) - bounds.centerY()) * scale;
            // One sample per pixel of segment length plus one, so samples are never more than a
            // pixel apart and the line has no gaps.
            int dots = (int) Math.hypot(x1 - x0, y1 - y0) + 1;
            for (int d = 0; d <= dots; d++) {
                int x = Math.round(x0 + (x1 - x0) * d / dots);
                int y = Math.round(y0 + (y1 - y0) * d / dots);
                for (int dy = -AI_INK; dy <= AI_INK; dy++) {
                    for (int dx = -AI_INK; dx <= AI_INK; dx++) {
                        // Fills a disc of radius AI_INK and drops pixels outside the 64 x 64 grid,
                        // so strokes near the edge are clipped.
                        if (dx * dx + dy * dy <= AI_INK * AI_INK && x + dx >= 0 && x + dx < AI_SIZE
                                && y + dy >= 0 && y + dy < AI_SIZE) {
                            pixels[(y + dy) * AI_SIZE + x + dx] = Color.BLACK;
                        }
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(AI_SIZE, AI_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, AI_SIZE, 0, 0, AI_SIZE, AI_SIZE);
        return bitmap;
    }

    public void setBgColor(int bgColor) {
        // Counts as a change when the colour differs or a picture was set, since the call also
        // removes the picture.
        modified |= bgColor != this.bgColor || bgPicturePath != null;
        this.bgColor = bgColor;
        setPicture(null);
        invalidate();
        notifyToolState();
    }

    public void setBgPicture(String path) {
        // Only a different path counts as a change; the colour stays and shows where the picture
        // is transparent.
        modified |= !TextUtils.equals(path, bgPicturePath);
        setPicture(path);
        invalidate();
        notifyToolState();
    }

    private void setPicture(String path) {
        // An empty path means no picture. If the file cannot be decoded, the path is kept but the
        // bitmap is null, so nothing is drawn while the path is still saved.
        bgPicturePath = TextUtils.isEmpty(path) ? null : path;
        bgPicture = bgPicturePath == null ? null : BitmapFactory.decodeFile(bgPicturePath);
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBgPicturePath() {
        return bgPicturePath;
    }

    public List<Brush> getBrushList() {
        return Brush.BRUSHES;
    }

    public List<Pattern> getPatternList() {
        return Pattern.PATTERNS;
    }

    public void setBrush(int brushId) {
        this.brushId = brushId;
    }

    public int getBrushId() {
        return brushId;
    }

    public void setPatter(int patternId) {
        this.patternId = patternId;
    }

    public int getPatternId() {
        return patternId;
    }

    /** An ARGB colour, or 1 for a random colour on every stroke. */
    public void setColor(int color) {
        this.color = color;
        // Picks the stroke colour now; with 1, ACTION_DOWN picks a new one for every stroke.
        brushColor = color == 1 ? AppUtils.getRandomColor() : color;
    }

    public int getColor() {
        return color;
    }

    /** The colour the current (or next) stroke is drawn in. */
    public int getBrushColor() {
        return brushColor;
    }

    /** 0 normal, 1 game. */
    public void setMode(int mode) {
        // Only stored and returned here; it does not change how touches are handled.
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void setTapEdit(boolean tapEdit) {
        this.tapEdit = tapEdit;
    }

    /** A sticker is being placed in the drag layer: no drawing until it is added or cancelled. */
    public void prepareStick() {
        stickPending = true;
        // Drops any stroke under the finger, so it never becomes a step.
        stroke = null;
        invalidate();
    }

    public void cancelStick() {
        stickPending = false;
    }

    /**
     * Leaves the tool bar to the drag layer's owner, which keeps it locked while copies are placed
     * and refreshes it on leaving drag mode.
     */
    public void addStick(Stick stick) {
        stickPending = false;
        // Added like any step, so the redo history is cleared.
        addStep(stick);
    }

    public void release() {
        // Listeners and the background bitmap are dropped; the drawing data is kept.
        aiTouchListener = null;
        toolStateListener = null;
        editListener = null;
        bgPicture = null;
    }

    public void setOnAiTouchListner(OnAiTouchListener listener) {
        aiTouchListener = listener;
    }

    public void setOnToolStateListener(OnToolStateListener listener) {
        toolStateListener = listener;
    }

    public void setOnEditListener(OnEditListener listener) {
        editListener = listener;
    }

    /**
     * onAiTouchStart fires on every down, onAiTouchEnd only when the stroke became a step.
     */
    public interface OnAiTouchListener {
        void onAiTouchStart();

        void onAiTouchEnd();
    }

    /**
     * Fires after undo, redo, clear, restoreDoodle, background changes and finished strokes, so
     * callers can refresh canUndo, canRedo and the colour buttons.
     */
    public interface OnToolStateListener {
        void onToolStateChanged();
    }

    /**
     * The sticker is already off the canvas when this is called; addStick puts it, or an edited
     * version, back as a new step.
     */
    public interface OnEditListener {
        void onEditStick(Stick stick);
    }
}
