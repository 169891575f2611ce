/*
 * Holds a drawing as a replayable list of steps and renders it at any moment of its replay. Stroke
 * stores timed points and draws only those made up to a given time. The outer class adds up step
 * durations to turn a replay time into a time within each step. Points and sticker rects are in
 * the pixels of the canvas size they were made at, so scaleTo must follow every size change before
 * drawing. DoodleView draws at Long.MAX_VALUE for the finished picture and DoodlePlayView draws at
 * its replay clock; both go through draw. A sticker's SVG is parsed on first draw and kept in a
 * transient field.
 */
package com.zenvonia.pro.model.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.zenvonia.pro.weights.ColorSVGImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Brush;
import unnamed.Pattern;

/**
 * A drawing as it was made: its steps (strokes, with the time of every point, and stickers) in
 * order, in the pixels of a canvas getWidth() x getHeight(), plus the background it was saved with.
 * Serializable (saved as a blob). DoodleView draws with the same code, so a replay or an export
 * shows what the canvas showed.
 * <p>
 * Replay and render API:
 * <ul>
 * <li>{@link #getDuration()}: ms to replay every step at the pace it was drawn; strokes follow one
 * another without the pauses between them, a sticker takes {@link #STICK_TIME}.</li>
 * <li>{@link #draw(Canvas, int, int, long)}: the drawing as it stood time ms into the replay, scaled
 * to width x height; time >= getDuration() gives the finished drawing.</li>
 * <li>{@link #drawBackground(Canvas, int, int, int, Bitmap)} with {@link #getBgColor()} and the
 * picture decoded from {@link #getBgPicturePath()} (null: none) paints the background; draw
 * paints strokes and stickers only, over whatever the canvas holds.</li>
 * <li>{@link #drawFrame(Canvas, int, int, long, Bitmap)}: this drawing's background (its picture as
 * {@link #decodeBgPicture()} gives it), then the drawing at time ms, as a replay frame.</li>
 * </ul>
 */
public class DoodleData implements Serializable {
    /**
     * Example: strokes lasting 1200 ms and 800 ms plus one sticker give getDuration 1200 + 800 +
     * 300 = 2300.
     */
    public static final long STICK_TIME = 300;

    private int width;
    private int height;
    /**
     * Holds only Stroke and Stick; draw and scaleTo cast every non-Stroke to Stick, so any other
     * type throws ClassCastException.
     */
    private final ArrayList<Serializable> steps;
    /**
     * A DoodleData built from a size alone has colour 0 and no picture until setBackground is
     * called.
     */
    private int bgColor;
    private String bgPicturePath;

    public DoodleData(int width, int height) {
        this.width = width;
        this.height = height;
        steps = new ArrayList<>();
    }

    /** A copy with its own step list. */
    public DoodleData(DoodleData other) {
        width = other.width;
        height = other.height;
        // Only the list is new: the Stroke and Stick objects are shared with other, and scaleTo
        // replaces them instead of changing them so the other copy keeps its own.
        steps = new ArrayList<>(other.steps);
        bgColor = other.bgColor;
        bgPicturePath = other.bgPicturePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBgPicturePath() {
        return bgPicturePath;
    }

    public void setBackground(int bgColor, String bgPicturePath) {
        this.bgColor = bgColor;
        this.bgPicturePath = bgPicturePath;
    }

    /** The live step list (Stroke and Stick), which DoodleView edits. */
    public List<Serializable> getSteps() {
        return steps;
    }

    public long getDuration() {
        // Recomputed on every call by walking all steps; DoodlePlayView calls it on every tick.
        long duration = 0;
        for (Serializable step : steps) {
            duration += duration(step);
        }
        return duration;
    }

    private static long duration(Serializable step) {
        // A stroke counts from its first to its last point, so gaps between strokes are dropped
        // from the replay.
        return step instanceof Stroke ? ((Stroke) step).getDuration() : STICK_TIME;
    }

    /** Moves every point and sticker to a canvas of the new size. */
    public void scaleTo(int newWidth, int newHeight) {
        // A size of 0 gives no scale factor, so points stay as they are and only the new size is
        // stored; DoodleView's empty 0 x 0 data takes this path.
        if (width > 0 && height > 0 && (newWidth != width || newHeight != height)) {
            // Example: going from 1080 x 1920 to 540 x 960 gives sx = sy = 0.5, so a point at
            // (400, 600) moves to (200, 300).
            float sx = (float) newWidth / width;
            float sy = (float) newHeight / height;
            for (int i = 0; i < steps.size(); i++) {
                Serializable step = steps.get(i);
                if (step instanceof Stroke) {
                    // New objects, not changes in place, so a DoodleData copy sharing the old
                    // steps keeps its own coordinates.
                    steps.set(i, ((Stroke) step).scaled(sx, sy));
                } else {
                    Stick stick = (Stick) step;
                    Rect r = stick.rect;
                    // Sticker sides are rounded to whole pixels, so repeated rescaling can drift
                    // by a pixel; the new Stick has no parsed SVG and re-reads its file on next
                    // draw.
                    steps.set(i, new Stick(stick.path, new Rect(Math.round(r.left * sx), Math.round(r.top * sy),
                            Math.round(r.right * sx), Math.round(r.bottom * sy)), stick.rotate, stick.color));
                }
            }
        }
        // The size is recorded even when no scaling happened.
        width = newWidth;
        height = newHeight;
    }

    /**
     * start is when the current step begins in replay time; the loop stops at the first step that
     * starts after time. Example: strokes of 1000 ms and 500 ms, then a sticker, drawn at time
     * 1200: the first stroke is complete, the second gets 200 ms and shows only its points up to
     * 200 ms, and the sticker (start 1500) is left out.
     */
    public void draw(Canvas canvas, int width, int height, long time) {
        float sx = (float) width / this.width;
        float sy = (float) height / this.height;
        long start = 0;
        for (int i = 0; i < steps.size() && time >= start; i++) {
            Serializable step = steps.get(i);
            if (step instanceof Stroke) {
                ((Stroke) step).draw(canvas, sx, sy, width, time - start);
            } else {
                // A sticker appears whole as soon as its start is reached, even though it counts
                // STICK_TIME in the duration.
                drawStick(canvas, (Stick) step, sx, sy);
            }
            start += duration(step);
        }
    }

    private static void drawStick(Canvas canvas, Stick stick, float sx, float sy) {
        // A file that cannot be read or parsed leaves svg null, so the sticker is skipped and
        // parsing is tried again on the next draw.
        if (stick.svg == null) {
            try (InputStream in = new FileInputStream(stick.path)) {
                stick.svg = SVG.getFromInputStream(in);
            } catch (IOException | SVGParseException e) {
                e.printStackTrace();
                return;
            }
        }
        RectF r = new RectF(stick.rect.left * sx, stick.rect.top * sy, stick.rect.right * sx, stick.rect.bottom * sy);
        // save and restore keep the rotation from affecting the steps drawn after this sticker.
        canvas.save();
        canvas.rotate(stick.rotate, r.centerX(), r.centerY());
        ColorSVGImageView.drawSVG(canvas, stick.svg, r, stick.color);
        canvas.restore();
    }

    /** The background picture, decoded, or null when there is none. */
    public Bitmap decodeBgPicture() {
        // Decodes the file on every call and returns null when there is no path; callers keep the
        // bitmap instead of calling this per frame.
        return bgPicturePath == null ? null : BitmapFactory.decodeFile(bgPicturePath);
    }

    public void drawFrame(Canvas canvas, int width, int height, long time, Bitmap bgPicture) {
        drawBackground(canvas, width, height, bgColor, bgPicture);
        draw(canvas, width, height, time);
    }

    /** The background colour, then the picture (if any) scaled to cover width x height, centred. */
    public static void drawBackground(Canvas canvas, int width, int height, int bgColor, Bitmap picture) {
        canvas.drawColor(bgColor);
        if (picture != null) {
            // The larger ratio makes the picture cover the whole area. Example: a 500 x 1000
            // picture on 1000 x 1000 gets scale 2 and becomes 1000 x 2000 with top -500, so 500 px
            // are cut off at both top and bottom.
            float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
            float w = picture.getWidth() * scale;
            float h = picture.getHeight() * scale;
            // A null source rect means the whole bitmap is used; FILTER_BITMAP_FLAG smooths the
            // scaling.
            canvas.drawBitmap(picture, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2,
                    (height + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }

    /**
     * One finger stroke: brush, pattern and the colour it was drawn in, and its points as (x, y,
     * ms since the stroke began).
     */
    public static class Stroke implements Serializable {
        public final int brushId;
        public final int patternId;
        public final int color;
        /**
         * Flat triplets x, y, time; size counts floats, so it is always three times the point
         * count. The array holds 16 points before it first grows.
         */
        private float[] points = new float[48];
        private int size;

        public Stroke(int brushId, int patternId, int color) {
            this.brushId = brushId;
            this.patternId = patternId;
            this.color = color;
        }

        public void add(float x, float y, long time) {
            // Doubles when the next triplet would not fit: the 17th point grows 48 floats to 96.
            if (size + 3 > points.length) {
                points = Arrays.copyOf(points, points.length * 2);
            }
            points[size++] = x;
            points[size++] = y;
            // Times are stored as float, which holds whole milliseconds exactly up to 2^24 ms.
            points[size++] = time;
        }

        public long getDuration() {
            // The time of the last point; DoodleView gives the first point time 0, so this is the
            // stroke's length in ms.
            return size == 0 ? 0 : (long) points[size - 1];
        }

        public int getPointCount() {
            return size / 3;
        }

        public float getX(int index) {
            return points[index * 3];
        }

        public float getY(int index) {
            return points[index * 3 + 1];
        }

        public RectF getBounds() {
            // Starts from the first point, so one point gives an empty rect at that point; with no
            // points the unused zeros give a rect at (0, 0).
            RectF bounds = new RectF(points[0], points[1], points[0], points[1]);
            for (int i = 3; i < size; i += 3) {
                bounds.union(points[i], points[i + 1]);
            }
            return bounds;
        }

        Stroke scaled(float sx, float sy) {
            Stroke stroke = new Stroke(brushId, patternId, color);
            for (int i = 0; i < size; i += 3) {
                // Times are copied back as long and not scaled; only positions change.
                stroke.add(points[i] * sx, points[i + 1] * sy, (long) points[i + 2]);
            }
            return stroke;
        }

        /**
         * Draws the points made within time ms, scaled by sx, sy, on a canvas canvasWidth wide: a
         * smoothed line in the brush, then the pattern's shape stamped along it.
         */
        public void draw(Canvas canvas, float sx, float sy, float canvasWidth, long time) {
            Brush brush = Brush.BRUSHES.get(brushId);
            Pattern pattern = Pattern.PATTERNS.get(patternId);
            Paint paint = brush.createPaint(color, canvasWidth);
            Path path = new Path();
            int end = 0;
            float px = 0, py = 0;
            // Points are in rising time order, so the loop stops at the first point made after
            // time; end is then three times the number of points drawn.
            for (; end < size && points[end + 2] <= time; end += 3) {
                float x = points[end] * sx, y = points[end + 1] * sy;
                if (end == 0) {
                    path.moveTo(x, y);
                } else {
                    // Each point uses the previous one as the curve's control and ends at the
                    // midpoint between them. Example: points A, B, C give moveTo A, a straight
                    // piece to mid(A, B), a curve through B to mid(B, C), then lineTo C.
                    path.quadTo(px, py, (px + x) / 2, (py + y) / 2);
                }
                px = x;
                py = y;
            }
            // No point made yet: nothing is drawn, pattern stamps included.
            if (end == 0) {
                return;
            }
            // Closes the last half segment, since the curves end at midpoints.
            path.lineTo(px, py);
            canvas.drawPath(path, paint);
            if (pattern.isPlain()) {
                return;
            }
            // A filled copy of the brush paint without its path effect, so the stamps are solid
            // shapes and not styled like the line.
            Paint fill = new Paint(paint);
            fill.setStyle(Paint.Style.FILL);
            fill.setPathEffect(null);
            // Example: a brush 10 px wide gives 30 px stamps placed about every 36 px along the
            // stroke.
            float stampSize = brush.getWidth(canvasWidth) * 3;
            // gap starts at the threshold so the first point always gets a stamp.
            float gap = stampSize * 1.2f;
            for (int i = 0; i < end; i += 3) {
                float x = points[i] * sx, y = points[i + 1] * sy;
                // Adds the distance from the previous point; px and py still hold the line loop's
                // last point, so the first point adds nothing before they are reset.
                gap += i == 0 ? 0 : (float) Math.hypot(x - px, y - py);
                // Only the points already drawn (before end) are stamped, so the replay shows
                // stamps appear as the line grows.
                if (gap >= stampSize * 1.2f) {
                    pattern.stamp(canvas, x, y, stampSize, fill);
                    gap = 0;
                }
                px = x;
                py = y;
            }
        }
    }
}
