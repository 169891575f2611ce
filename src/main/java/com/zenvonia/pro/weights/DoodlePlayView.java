/*
 * Plays a DoodleData back on a clock driven by a main-thread Runnable. Every FRAME_TIME ms the
 * tick advances the replay time by the real time passed times the speed and asks for a redraw. It
 * also reports progress to the listener. onDraw renders the frame into a bitmap at the drawing's
 * own canvas size and then fits that bitmap into the view. setData must come before play or
 * resume, which do nothing without data.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zenvonia.pro.model.bean.DoodleData;

/**
 * Replays a DoodleData over its background at the pace it was drawn (times the speed). Each frame
 * is drawn at the size of the canvas it was made on, as the canvas drew it, then fitted into this
 * view. Progress is in ms of the replay.
 */
public class DoodlePlayView extends View {
    /**
     * Speed factors cycled by nextSpeed; speedIndex indexes this array.
     */
    private static final int[] SPEEDS = {1, 2, 4};
    /**
     * Delay between ticks, about 60 frames a second.
     */
    private static final long FRAME_TIME = 16;

    private DoodleData data;
    private Bitmap bgPicture;
    /**
     * Sized to the drawing's saved canvas size, not this view's, so strokes come out as they did
     * on the drawing screen.
     */
    private Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF frameRect = new RectF();
    /**
     * Replay position in ms, from 0 to data.getDuration().
     */
    private long time;
    /**
     * Uptime of the last tick, used to measure real time passed.
     */
    private long lastTick;
    private boolean playing;
    private int speedIndex;
    private OnPlayListener onPlayListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Example: at speed 2, a tick 16 ms after the last one moves the replay 32 ms.
            time += (now - lastTick) * SPEEDS[speedIndex];
            lastTick = now;
            long duration = data.getDuration();
            // At the end the time is clamped and no further tick is posted, so the clock stops by
            // itself.
            if (time >= duration) {
                time = duration;
                playing = false;
            } else {
                postDelayed(this, FRAME_TIME);
            }
            invalidate();
            if (onPlayListener != null) {
                // Both values are cast to int for the listener; progress equals max on the final
                // tick, followed by pausePlayback.
                onPlayListener.updateProgress((int) time, (int) duration);
                if (!playing) {
                    onPlayListener.pausePlayback();
                }
            }
        }
    };

    public DoodlePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setData(DoodleData data) {
        // Pausing first removes any pending tick, so the old clock never runs against the new
        // data.
        pause();
        this.data = data;
        // Decoded once here and reused for every frame.
        bgPicture = data.decodeBgPicture();
        frame = Bitmap.createBitmap(data.getWidth(), data.getHeight(), Bitmap.Config.ARGB_8888);
        time = 0;
        invalidate();
    }

    /**
     * Plays from the start.
     */
    public void play() {
        pause();
        time = 0;
        resume();
    }

    public void pause() {
        playing = false;
        removeCallbacks(tick);
    }

    /**
     * Goes on from where the replay stopped, or from the start once it has ended.
     */
    public void resume() {
        if (data == null || playing) {
            return;
        }
        // A replay that already ended starts again from 0.
        if (time >= data.getDuration()) {
            time = 0;
        }
        playing = true;
        // lastTick is reset so the time spent paused is not added on the next tick.
        lastTick = SystemClock.uptimeMillis();
        postDelayed(tick, FRAME_TIME);
    }

    /**
     * Steps to the next speed (1, 2, 4, then 1 again) and returns it.
     */
    public int nextSpeed() {
        // The new factor applies from the next tick on.
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        return SPEEDS[speedIndex];
    }

    /**
     * True when the drawing has a background picture.
     */
    public boolean getBgState() {
        return bgPicture != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // The whole frame is redrawn every time, background first, so the previous frame is fully
        // covered.
        int w = frame.getWidth();
        int h = frame.getHeight();
        data.drawFrame(new Canvas(frame), w, h, time, bgPicture);
        // The smaller ratio fits the whole frame inside the view. Example: a 1080 x 1920 frame in
        // a 1000 x 1000 view gives scale 0.52, drawn 562.5 x 1000 with its left edge at 218.75.
        float scale = Math.min((float) getWidth() / w, (float) getHeight() / h);
        frameRect.set((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2, (getWidth() + w * scale) / 2,
                (getHeight() + h * scale) / 2);
        canvas.drawBitmap(frame, null, frameRect, paint);
    }

    public interface OnPlayListener {
        /**
         * progress of max ms of the replay; progress == max when it has ended.
         */
        void updateProgress(int progress, int max);

        /**
         * The replay has ended and stopped.
         */
        void pausePlayback();
    }
}
