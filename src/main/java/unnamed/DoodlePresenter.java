/*
 * Contract of the drawing screen's logic: loading a saved work, recognizing a stroke and mapping
 * the result to sticker files, and saving, with reset marking a new drawing so the next save
 * inserts.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zenvonia.pro.model.bean.DoodleData;

import java.util.List;

public interface DoodlePresenter {
    /**
     * In DoodlePresenterImpl this copies the sticker files whose paths getStickPaths builds.
     */
    void init();

    /**
     * Reads the saved work and hands it to onDoodleLoaded; a later save updates it.
     */
    void loadDoodle(long id);

    /**
     * Guesses what the stroke image shows and hands the class indices, best first, to onAiResult.
     */
    void recognize(Bitmap bitmap);

    /**
     * The sticker files of the classes recognize gave.
     */
    List<String> getStickPaths(int[] classes);

    /**
     * A new drawing starts: the next save inserts one.
     */
    void reset();

    /**
     * Saves off the main thread, then by saveType: 0 (complete) the rate dialog when due, else
     * playback of the saved work; 1 (create dialog) a fresh canvas; 2 (back dialog) goBack.
     */
    void saveDoodle(DoodleData data, int bgColor, String bgPicturePath, Bitmap drawing, int saveType,
                    int brushId, int patternId, int color, int mode);
}
