/*
 * Drives the drawing screen. work decides whether saveDoodle inserts a new row or updates the
 * loaded or last saved one. Recognition turns a bitmap into model input with toInput, runs the
 * TensorFlow Lite model in classify on one background thread, and picks the best classes with
 * topN. Saves run on the io scheduler and report on the main thread, and detachView stops both
 * kinds of jobs from reaching the view.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zenvonia.pro.base.MyApp;
import com.zenvonia.pro.model.bean.DoodleData;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.tensorflowlite.BuiltinOpResolver;
import org.bytedeco.tensorflowlite.FlatBufferModel;
import org.bytedeco.tensorflowlite.Interpreter;
import org.bytedeco.tensorflowlite.InterpreterBuilder;

public class DoodlePresenterImpl extends BasePresenter<IDoodleView> implements DoodlePresenter {
    private final DoodleDbHelper db = new DoodleDbHelper(MyApp.getInstance());
    /**
     * Holds the save and recognize jobs so that detachView can stop their callbacks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The work on the canvas, null while it is a new drawing.
     */
    private DoodleWork work;

    /**
     * The sticker classes in the order of happy.tflite's outputs; each one's file is assets/stick/NAME.svg.
     */
    static final String[] STICKS = {"circle", "square", "triangle", "star", "heart"};

    /**
     * How many suggestions a stroke gets.
     */
    static final int TOP_N = 3;

    /**
     * The model reads a SIZE x SIZE grey image; the stroke's bounding square fills it inside MARGIN.
     */
    static final int SIZE = 28;
    static final int MARGIN = 3;

    /**
     * The interpreter reads the model in modelData and runs the ops of resolver: they live as long as it.
     */
    private BytePointer modelData;
    private FlatBufferModel model;
    private BuiltinOpResolver resolver;
    private Interpreter interpreter;

    /**
     * A save still running goes on, but no longer reports to the screen.
     */
    @Override
    public void detachView() {
        disposables.dispose();
        db.close();
        super.detachView();
    }

    @Override
    public void init() {
        Context context = MyApp.getInstance();
        String dir = FileUtils.getDirPath(context, "stick");
        // Copies every sticker on each call, overwriting old copies; a sticker that fails is
        // logged and skipped, and the others are still copied.
        for (String name : STICKS) {
            try (InputStream in = context.getAssets().open("stick/" + name + ".svg")) {
                FileUtils.copy(in, new File(dir, name + ".svg"));
            } catch (IOException e) {
                LogUtil.log("copy stick e:" + e);
            }
        }
    }

    @Override
    public void loadDoodle(long id) {
        // Read on the calling thread; an unknown id sets work to null, so the view receives null
        // and the next save inserts.
        work = db.get(id);
        view.onDoodleLoaded(work);
    }

    @Override
    public void recognize(Bitmap bitmap) {
        // Schedulers.single keeps every classify call on one thread, which the lazily built model
        // fields need since nothing locks them; a failure is only logged.
        disposables.add(Single.fromCallable(() -> classify(toInput(bitmap)))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onAiResult(result), e -> LogUtil.log("recognize e:" + e)));
    }

    @Override
    public List<String> getStickPaths(int[] classes) {
        String dir = FileUtils.getDirPath(MyApp.getInstance(), "stick");
        List<String> paths = new ArrayList<>();
        for (int c : classes) {
            // Each class must be an index into STICKS, as recognize gives; the path is built
            // whether or not init has copied the file.
            paths.add(new File(dir, STICKS[c] + ".svg").getPath());
        }
        return paths;
    }

    /**
     * Runs the model (loaded on first use) on one input; the TOP_N classes, best first. Runs on one thread.
     */
    private int[] classify(float[] input) throws IOException {
        if (interpreter == null) {
            byte[] bytes;
            try (AssetFileDescriptor fd = view.openModelFile();
                 FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                // An asset can sit inside a larger file, so the read starts at getStartOffset and
                // takes getDeclaredLength bytes.
                bytes = new byte[(int) fd.getDeclaredLength()];
                in.getChannel().position(fd.getStartOffset());
                new DataInputStream(in).readFully(bytes);
            }
            modelData = new BytePointer(bytes);
            model = FlatBufferModel.BuildFromBuffer(modelData, bytes.length);
            if (model == null || model.isNull()) {
                throw new IOException("bad model");
            }
            resolver = new BuiltinOpResolver();
            // The builder fills this empty interpreter with the model and ops; tensors are
            // allocated before any input is written.
            interpreter = new Interpreter((Pointer) null);
            new InterpreterBuilder(model, resolver).apply(interpreter);
            interpreter.AllocateTensors();
        }
        interpreter.typed_input_tensor_float(0).put(input);
        interpreter.Invoke();
        // One score per sticker, so the model's output must hold STICKS.length floats.
        float[] scores = new float[STICKS.length];
        interpreter.typed_output_tensor_float(0).get(scores);
        return topN(scores, TOP_N);
    }

    /**
     * The stroke image as model input: ink is how dark and opaque a pixel is; the bounding square of the
     * inked pixels is scaled onto the SIZE - 2 * MARGIN cells in the middle, each cell keeping its darkest
     * pixel so thin lines survive shrinking.
     */
    static float[] toInput(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The bounds start inverted so the first inked pixel sets all four; an image without ink
        // keeps them, no loop below runs, and input stays all zeros.
        int left = w, top = h, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            if (ink(pixels[i]) > 0) {
                left = Math.min(left, i % w);
                right = Math.max(right, i % w);
                top = Math.min(top, i / w);
                bottom = Math.max(bottom, i / w);
            }
        }
        float[] input = new float[SIZE * SIZE];
        // Ink across x 10 to 59 and y 30 to 49 gives side 50, x0 10 and y0 15, centring the
        // shorter span in the square.
        int side = Math.max(right - left, bottom - top) + 1;
        float x0 = (left + right + 1 - side) / 2f;
        float y0 = (top + bottom + 1 - side) / 2f;
        int cells = SIZE - 2 * MARGIN;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                // A pixel's offset from x0 or y0 is under side, so each index stays in 0 to cells
                // - 1: with cells 22, x 59 maps to column 3 + 21 = 24 and y 30 to row 3 + 6 = 9.
                int cell = (MARGIN + (int) ((y + 0.5f - y0) * cells / side)) * SIZE
                        + MARGIN + (int) ((x + 0.5f - x0) * cells / side);
                input[cell] = Math.max(input[cell], ink(pixels[y * w + x]));
            }
        }
        return input;
    }

    private static float ink(int color) {
        int lightest = Math.min(Color.red(color), Math.min(Color.green(color), Color.blue(color)));
        // Opaque black, or any opaque colour with a zero channel, gives 1; opaque white or a fully
        // transparent pixel gives 0; opaque grey 128 gives about 0.5.
        return Color.alpha(color) / 255f * (255 - lightest) / 255f;
    }

    /**
     * The indices of the n highest scores, best first; ties keep index order.
     */
    static int[] topN(float[] scores, int n) {
        Integer[] order = new Integer[scores.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Arrays.sort on objects is stable, which keeps ties in index order: scores {0.1, 0.7,
        // 0.2, 0.7} with n 3 give {1, 3, 2}.
        Arrays.sort(order, (a, b) -> Float.compare(scores[b], scores[a]));
        int[] top = new int[Math.min(n, order.length)];
        for (int i = 0; i < top.length; i++) {
            top[i] = order[i];
        }
        return top;
    }

    @Override
    public void reset() {
        work = null;
    }

    @Override
    public void saveDoodle(DoodleData data, int bgColor, String bgPicturePath, Bitmap drawing, int saveType,
                           int brushId, int patternId, int color, int mode) {
        // Carries over the current work's id and image path, so the save updates its row and
        // replaces its PNG; with no work, the id 0 makes it insert.
        DoodleWork saved = new DoodleWork(work == null ? 0 : work.id, work == null ? null : work.imagePath,
                bgColor, bgPicturePath, data, brushId, patternId, color, mode);
        disposables.add(Completable.fromAction(() -> db.save(saved, drawing))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onSaved(saved, saveType), e -> {
                    LogUtil.log("save doodle e:" + e);
                    view.hideProgress();
                }));
    }

    private void onSaved(DoodleWork saved, int saveType) {
        // The saved work now holds its id and new path from db.save and becomes the one later
        // saves update.
        work = saved;
        view.hideProgress();
        if (saveType == 0) {
            // Playback follows only when checkShowRate returns false.
            if (!view.checkShowRate(saved.id)) {
                view.playDoodle(saved.id);
            }
        } else if (saveType == 1) {
            view.resetDoodle();
        } else {
            // Any saveType other than 0 or 1 also ends here.
            view.goBack();
        }
    }
}
