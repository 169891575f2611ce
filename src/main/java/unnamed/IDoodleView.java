/*
 * Services the drawing screen gives its presenter: leaving, an asset model file and its int
 * results, loaded works, replay, reset and progress.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * The drawing screen as DoodlePresenter sees it.
 */
public interface IDoodleView {
    void goBack();

    AssetFileDescriptor openModelFile() throws IOException;

    void onAiResult(int[] result);

    void onDoodleLoaded(DoodleWork work);

    /**
     * Shows the rate dialog when it is due; true when it did.
     */
    boolean checkShowRate(long id);

    void playDoodle(long id);

    void resetDoodle();

    void hideProgress();
}
