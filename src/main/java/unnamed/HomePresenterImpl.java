/*
 * Fills at most four home tiles, taking works in the order getAll gives them, then in-house ads in
 * any slots left over, and hands the tiles to HomeView. getThumb reads back from the list that was
 * built last.
 */
package unnamed;

import com.ad.manager.model.bean.Ad;
import com.zenvonia.pro.base.MyApp;
import com.zenvonia.pro.model.bean.GalleryThum;

import java.util.ArrayList;
import java.util.List;

public class HomePresenterImpl extends BasePresenter<HomeView> implements HomePresenter {
    private final DoodleDbHelper db = new DoodleDbHelper(MyApp.getInstance());
    private List<GalleryThum> thumbs = new ArrayList<>();

    @Override
    public void detachView() {
        db.close();
        super.detachView();
    }

    @Override
    public void loadThumbs() {
        thumbs = new ArrayList<>();
        for (DoodleWork work : db.getAll()) {
            // The check runs before each add, so at most four works are taken; with six stored,
            // the fifth and sixth are skipped.
            if (thumbs.size() == 4) {
                break;
            }
            thumbs.add(new GalleryThum(work));
        }
        // In-house ad tiles fill the slots the drawings leave.
        if (!AppManager.getInstance().isAdFree()) {
            for (Ad ad : AdLoader.getInstance().getAds()) {
                if (thumbs.size() == 4) {
                    break;
                }
                thumbs.add(new GalleryThum(ad));
            }
        }
        view.showThumbs(thumbs);
    }

    @Override
    public GalleryThum getThumb(int position) {
        // Only the upper end is checked, so position must not be negative.
        return position < thumbs.size() ? thumbs.get(position) : null;
    }
}
