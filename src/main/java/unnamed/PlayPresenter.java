/*
 * Holds one work, read by id, and runs delete and the exports on it. loadDoodle must come first,
 * because delete and the exports all use work. Exports are gathered in exports and are disposed,
 * with the database closed, when the view detaches.
 */
package unnamed;

import com.zenvonia.pro.base.MyApp;

import io.reactivex.disposables.CompositeDisposable;

public class PlayPresenter extends BasePresenter<IPlayView> implements IPlayPresenter {
    private final DoodleDbHelper db = new DoodleDbHelper(MyApp.getInstance());
    /**
     * Null until loadDoodle sets it from db.get(id).
     */
    private DoodleWork work;
    private final CompositeDisposable exports = new CompositeDisposable();

    @Override
    public void loadDoodle(long id) {
        work = db.get(id);
        view.showDoodleData(work.getDoodleData());
    }

    @Override
    public void delete() {
        db.delete(work);
    }

    /**
     * Format 0 saves (onFileSaved), 1 to 4 go on to shareToApp as its type, with format 0.
     */
    @Override
    public void saveImage(int format) {
        // The disposable is kept so that detachView can dispose an export that is still running.
        exports.add(DoodleExporter.exportPicture(work.getDoodleData(), path -> {
            if (format == 0) view.onFileSaved(path);
            else view.shareToApp(format, 0, path);
        }));
    }

    /**
     * As saveImage, with format 1.
     */
    @Override
    public void saveVideo(int format) {
        // The video export also gets the view, a ProgressView, to report its progress.
        exports.add(DoodleExporter.exportVideo(work.getDoodleData(), view, path -> {
            if (format == 0) view.onFileSaved(path);
            else view.shareToApp(format, 1, path);
        }));
    }

    @Override
    public void detachView() {
        // Order: exports are disposed first, then the database is closed, then the base class
        // detaches the view.
        exports.dispose();
        db.close();
        super.detachView();
    }
}
