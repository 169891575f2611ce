/*
 * Exports a DoodleData outside the app. Both paths draw it through render onto a blank bitmap over
 * the decoded background, then write the result to a new file named by time in a shared folder.
 * The writing runs on the io scheduler and results arrive on the main thread. exportVideo opens a
 * ProgressView before it starts and hides it on success and on failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import com.zenvonia.pro.model.bean.DoodleData;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes a drawing over its background where other apps find it, off the main thread, for the
 * gallery and the replay screen: the finished drawing as a PNG in Pictures, or its replay as an MP4
 * in Movies (a frame every 1000 / FPS ms of the replay, the last one the finished drawing).
 */
public class DoodleExporter {
    /**
     * Frames per second of the video, which also sets the replay step between frames to 1000 / 15
     * ms.
     */
    public static final int FPS = 15;
    /**
     * Longest side of a video frame; larger drawings are scaled down.
     */
    private static final int MAX_VIDEO_SIZE = 720;

    /**
     * The screen's progress dialog (BaseFragment's).
     */
    public interface ProgressView {
        void showProgress(int max, String title);

        void setProgress(int progress);

        void hideProgress();
    }

    public static int getFrameCount(DoodleData data) {
        // Rounds up to whole frames and adds the frame at time 0: 2000 ms gives (30000 + 999) /
        // 1000 + 1 = 31 frames, the last at 2000 ms; 1010 ms gives 17, the last at 1066 ms.
        return (int) ((data.getDuration() * FPS + 999) / 1000) + 1;
    }

    /**
     * Writes the PNG and hands its path to onSaved on the main thread; a failure shows a toast.
     */
    public static Disposable exportPicture(DoodleData data, Consumer<String> onSaved) {
        return Observable.fromCallable(() -> savePicture(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSaved, DoodleExporter::onFailed);
    }

    /**
     * Writes the MP4 while view's progress dialog counts its frames, then hands its path to onSaved
     * on the main thread; a failure shows a toast.
     */
    public static Disposable exportVideo(DoodleData data, ProgressView view, Consumer<String> onSaved) {
        // The dialog's max is the frame count and saveVideo reports i + 1 after each frame, so the
        // count ends at max.
        view.showProgress(getFrameCount(data), null);
        // Named before the work starts so that the completion handler can hand on its path.
        File file = newFile(Environment.DIRECTORY_MOVIES, ".mp4");
        // Progress is emitted from inside saveVideo, and completion comes only after
        // encoder.finish has returned; a thrown IOException goes to the error handler.
        return Observable.<Integer>create(emitter -> {
            saveVideo(data, file, emitter);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setProgress, e -> {
                    view.hideProgress();
                    onFailed(e);
                }, () -> {
                    view.hideProgress();
                    onSaved.accept(file.getPath());
                });
    }

    private static void onFailed(Throwable e) {
        LogUtil.log("export e:" + e);
        ToastHelper.show("save failed!");
    }

    static String savePicture(DoodleData data) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(data.getWidth(), data.getHeight(), Bitmap.Config.ARGB_8888);
        // Long.MAX_VALUE as the time renders the finished drawing.
        render(data, bitmap, Long.MAX_VALUE, data.decodeBgPicture());
        File file = newFile(Environment.DIRECTORY_PICTURES, ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static void saveVideo(DoodleData data, File file, ObservableEmitter<Integer> progress) throws IOException {
        // Only shrinks: 1920 x 1080 gives 720 / 1920 = 0.375, so 720 x 405, then 720 x 404 after
        // the even rounding; a 600 x 400 drawing keeps scale 1.
        float scale = Math.min(1f, (float) MAX_VIDEO_SIZE / Math.max(data.getWidth(), data.getHeight()));
        // the encoder takes even sizes
        int width = Math.round(data.getWidth() * scale) & ~1;
        int height = Math.round(data.getHeight() * scale) & ~1;
        Bitmap background = data.decodeBgPicture();
        // One bitmap and one pixel array serve every frame.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] argb = new int[width * height];
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, FPS);
        int frames = getFrameCount(data);
        for (int i = 0; i < frames; i++) {
            render(data, frame, i * 1000L / FPS, background);
            frame.getPixels(argb, 0, width, 0, 0, width, height);
            Picture picture = Picture.create(width, height, ColorSpace.RGB);
            // Plane 0 holds the RGB samples interleaved, three bytes per pixel, in the order
            // written below.
            byte[] rgb = picture.getPlaneData(0);
            // jcodec keeps samples as value - 128
            for (int p = 0, o = 0; p < argb.length; p++) {
                rgb[o++] = (byte) (((argb[p] >> 16) & 0xff) - 128);
                rgb[o++] = (byte) (((argb[p] >> 8) & 0xff) - 128);
                rgb[o++] = (byte) ((argb[p] & 0xff) - 128);
            }
            encoder.encodeNativeFrame(picture);
            progress.onNext(i + 1);
        }
        // finish closes out the MP4 after the last frame.
        encoder.finish();
    }

    /**
     * Paints bitmap with the background and the drawing as it stood time ms into its replay.
     */
    private static void render(DoodleData data, Bitmap bitmap, long time, Bitmap background) {
        // Cleared first because the same bitmap is reused from one video frame to the next.
        bitmap.eraseColor(Color.TRANSPARENT);
        data.drawFrame(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight(), time, background);
    }

    private static File newFile(String type, String suffix) {
        // The shared Pictures or Movies folder, chosen by type and created if missing.
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        return new File(dir, "doodle_" + System.currentTimeMillis() + suffix);
    }
}
