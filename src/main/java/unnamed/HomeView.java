/*
 * Receives the home tiles, at most four, that HomePresenterImpl built.
 */
package unnamed;

import com.zenvonia.pro.model.bean.GalleryThum;

import java.util.List;

public interface HomeView {
    void showThumbs(List<GalleryThum> thumbs);
}
