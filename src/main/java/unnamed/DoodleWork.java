/*
 * Plain holder of one saved drawing's settings; DoodleDbHelper builds it from a row and, on save,
 * writes id and imagePath back through the package-private fields, which the getters only read.
 */
package unnamed;

import com.zenvonia.pro.model.bean.DoodleData;

/**
 * A saved drawing: one row of DoodleDbHelper, with the drawing itself as the PNG at imagePath.
 * Lists read it without doodleData (null there); DoodleDbHelper.get(id) reads it whole.
 */
public class DoodleWork {
    /**
     * 0 until the first save inserts the row; ids assigned by the database start at 1.
     */
    long id;
    /**
     * Every save replaces this with the new PNG's path.
     */
    String imagePath;
    int bgColor;
    String bgPicturePath;
    /**
     * Must be Serializable to be saved, since DoodleDbHelper stores it with ObjectOutputStream.
     */
    DoodleData doodleData;
    int brushId;
    int patternId;
    int color;
    int mode;

    public DoodleWork(long id, String imagePath, int bgColor, String bgPicturePath, DoodleData doodleData,
                      int brushId, int patternId, int color, int mode) {
        this.id = id;
        this.imagePath = imagePath;
        this.bgColor = bgColor;
        this.bgPicturePath = bgPicturePath;
        this.doodleData = doodleData;
        this.brushId = brushId;
        this.patternId = patternId;
        this.color = color;
        this.mode = mode;
    }

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    public String getBackgroundPath() {
        return bgPicturePath;
    }

    public DoodleData getDoodleData() {
        return doodleData;
    }

    public int getBrushId() {
        return brushId;
    }

    public int getPatternId() {
        return patternId;
    }

    public int getColor() {
        return color;
    }

    public int getMode() {
        return mode;
    }
}
