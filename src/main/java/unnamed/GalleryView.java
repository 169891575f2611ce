/*
 * Callbacks driven by GalleryPresenterImpl: the list to show, then each export's saved or
 * shareable path.
 */
package unnamed;

import com.zenvonia.pro.model.bean.GalleryThum;

import java.util.List;

public interface GalleryView extends DoodleExporter.ProgressView {
    void setGalleryData(List<GalleryThum> images);

    /**
     * The middle argument carries the export format: 0 for a picture, 1 for a video.
     */
    void onShare(int type, int position, String path);

    void onSaved(String path);
}
