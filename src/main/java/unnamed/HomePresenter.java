/*
 * Contract for the home screen's tiles: they are loaded first, then read back by position.
 */
package unnamed;

import com.zenvonia.pro.model.bean.GalleryThum;

public interface HomePresenter {
    /**
     * Hands the four most recent works to showThumbs.
     */
    void loadThumbs();

    /**
     * The tile at position of the last loadThumbs, or null past its end.
     */
    GalleryThum getThumb(int position);
}
