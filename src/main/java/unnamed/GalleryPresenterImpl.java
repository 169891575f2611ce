/*
 * Builds the gallery list from every stored work, with in-house ad tiles after them, and runs
 * deletes and exports on the entry at a list position. getData replaces items and hands the new
 * list to the view. getItem, delete and both exports index that same list, so a position only
 * means something against the most recent getData. Running exports are gathered in exports and are
 * disposed, with the database closed, in detachView.
 */
package unnamed;

import com.ad.manager.model.bean.Ad;
import com.zenvonia.pro.base.MyApp;
import com.zenvonia.pro.model.bean.DoodleData;
import com.zenvonia.pro.model.bean.GalleryThum;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class GalleryPresenterImpl extends GalleryPresenter {
    private final DoodleDbHelper db = new DoodleDbHelper(MyApp.getInstance());
    /**
     * Replaced rather than cleared on each getData, so a list already handed to the view is never
     * changed afterwards.
     */
    private List<GalleryThum> items = new ArrayList<>();
    private final CompositeDisposable exports = new CompositeDisposable();

    @Override
    public void getData() {
        items = new ArrayList<>();
        for (DoodleWork work : db.getAll()) {
            items.add(new GalleryThum(work));
        }
        // In-house ad tiles follow the drawings; with none, the gallery shows its empty state.
        if (!items.isEmpty() && !AppManager.getInstance().isAdFree()) {
            for (Ad ad : AdLoader.getInstance().getAds()) {
                items.add(new GalleryThum(ad));
            }
        }
        view.setGalleryData(items);
    }

    @Override
    public GalleryThum getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing. delete
        // and the exports index items directly, so they need a valid position.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void delete(int position) {
        // Ad tiles have no drawing to delete or export.
        if (items.get(position).ad != null) return;
        // The row is deleted through the tile's work. getData then rebuilds the list and later
        // positions shift down: with works A, B and C, deleting position 1 leaves C at 1.
        db.delete(items.get(position).doodleWork);
        getData();
    }

    /**
     * Type 0 saves (onSaved), 1 to 4 go on to onShare with format 0.
     */
    @Override
    public void exportPicture(int type, int position) {
        if (items.get(position).ad != null) return;
        // load reads the drawing afresh from the database. The returned disposable is kept so that
        // detachView can dispose an export that is still running.
        exports.add(DoodleExporter.exportPicture(load(position), path -> {
            if (type == 0) view.onSaved(path);
            else view.onShare(type, 0, path);
        }));
    }

    /**
     * As exportPicture, with format 1.
     */
    @Override
    public void exportVideo(int type, int position) {
        if (items.get(position).ad != null) return;
        // The video export also gets the view, a ProgressView, to report its progress.
        exports.add(DoodleExporter.exportVideo(load(position), view, path -> {
            if (type == 0) view.onSaved(path);
            else view.onShare(type, 1, path);
        }));
    }

    /** The drawing at position (the list holds works without it). */
    private DoodleData load(int position) {
        return db.get(items.get(position).doodleWork.getId()).getDoodleData();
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
