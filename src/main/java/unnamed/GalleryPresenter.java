/*
 * The gallery screen's logic: getData loads the list that getItem, delete and both exports then
 * address by position, and getData and delete answer through setGalleryData.
 */
package unnamed;

import com.zenvonia.pro.model.bean.GalleryThum;

/**
 * An abstract class, not an interface: GalleryFragment hands its presenter on as a BasePresenter.
 */
public abstract class GalleryPresenter extends BasePresenter<GalleryView> {
    /**
     * Hands every work, newest first, to setGalleryData.
     */
    public abstract void getData();

    /**
     * The item at position of the last getData, or null outside it.
     */
    public abstract GalleryThum getItem(int position);

    /**
     * Deletes the work at position (row and files) and hands the new list to setGalleryData.
     */
    public abstract void delete(int position);

    public abstract void exportPicture(int type, int position);

    public abstract void exportVideo(int type, int position);
}
