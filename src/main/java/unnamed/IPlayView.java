/*
 * Besides the exporter's progress callbacks, the view receives the loaded drawing and each
 * export's path, and it answers whether a background picture exists.
 */
package unnamed;

import com.zenvonia.pro.model.bean.DoodleData;

/**
 * The replay screen as IPlayPresenter sees it. What the replay view reports goes to
 * DoodlePlayView.OnPlayListener instead.
 */
public interface IPlayView extends DoodleExporter.ProgressView {
    /**
     * Called from PlayPresenter.loadDoodle with the data of the work read by id.
     */
    void showDoodleData(DoodleData data);

    /**
     * A plain save (format 0) wrote the file at path.
     */
    void onFileSaved(String path);

    /**
     * The file at path is ready to share: type 1 facebook, 2 instagram, 3 twitter, 4 any app; format as
     * ShareUtils.shareFile takes it.
     */
    void shareToApp(int type, int format, String path);

    /**
     * True when the drawing has a background picture.
     */
    boolean hasBackground();
}
