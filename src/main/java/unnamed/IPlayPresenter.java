package unnamed;

/**
 * Replay screen actions: load one work by id, delete it, and export it as a picture or a video.
 */
public interface IPlayPresenter {
    /**
     * Reads the work with this id and hands its drawing to showDoodleData.
     */
    void loadDoodle(long id);

    /**
     * Deletes the loaded work (row and files).
     */
    void delete();

    void saveImage(int format);

    void saveVideo(int format);
}
