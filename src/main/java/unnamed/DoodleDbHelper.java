/*
 * Stores drawings: save writes the bitmap to a fresh PNG, serializes the DoodleData, inserts or
 * updates one row, and writes the id and image path back into the DoodleWork it was given. get
 * reads one row with its serialized data and getAll reads every row without it. Both go through
 * read, which tells the two apart by column count. delete removes a row and its PNG.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.zenvonia.pro.model.bean.DoodleData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saved drawings: one row each in doodle.db (the DoodleData serialized into a blob) and the drawing
 * as a PNG in the app's files dir. Lists come newest save first.
 */
public class DoodleDbHelper extends SQLiteOpenHelper {
    /**
     * This order fixes the cursor indices that read uses: 0 for id through 7 for mode, with data
     * at 8 when it is selected.
     */
    private static final String COLUMNS = "id, image_path, bg_color, bg_picture_path, brush_id, pattern_id, color, mode";

    /**
     * Holds the PNGs; save creates it on demand.
     */
    private final File dir;

    public DoodleDbHelper(Context context) {
        super(context, "doodle.db", null, 1);
        dir = new File(context.getFilesDir(), "doodle");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time is set on every save and is used only to order getAll; data holds the serialized
        // DoodleData.
        db.execSQL("CREATE TABLE doodle (id INTEGER PRIMARY KEY AUTOINCREMENT, image_path TEXT, bg_color INTEGER,"
                + " bg_picture_path TEXT, brush_id INTEGER, pattern_id INTEGER, color INTEGER, mode INTEGER,"
                + " data BLOB, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes the drawing to a new PNG (a new name, so no image cache shows the old one), then inserts
     * the work when its id is 0 and sets the id, else updates its row and deletes its old PNG.
     */
    public void save(DoodleWork work, Bitmap drawing) throws IOException {
        // Created first, because createTempFile fails on a missing folder.
        dir.mkdirs();
        // createTempFile picks a name not yet in the folder, made of doodle, a random part and
        // .png.
        File png = File.createTempFile("doodle", ".png", dir);
        try (OutputStream out = new FileOutputStream(png)) {
            drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(data)) {
            // writeObject needs DoodleData and every object it holds to be Serializable, or it
            // throws.
            out.writeObject(work.doodleData);
        }
        // The old path is kept so that an update can delete the PNG it replaced once the row
        // points at the new one.
        String oldImagePath = work.imagePath;
        work.imagePath = png.getPath();
        ContentValues values = new ContentValues();
        values.put("image_path", work.imagePath);
        values.put("bg_color", work.bgColor);
        values.put("bg_picture_path", work.bgPicturePath);
        values.put("brush_id", work.brushId);
        values.put("pattern_id", work.patternId);
        values.put("color", work.color);
        values.put("mode", work.mode);
        values.put("data", data.toByteArray());
        values.put("time", System.currentTimeMillis());
        if (work.id == 0) {
            // Row ids start at 1, so 0 can mark a work never stored; insertOrThrow throws rather
            // than returning -1.
            work.id = getWritableDatabase().insertOrThrow("doodle", null, values);
        } else {
            getWritableDatabase().update("doodle", values, "id = ?", new String[]{String.valueOf(work.id)});
            new File(oldImagePath).delete();
        }
    }

    /**
     * The whole work with its DoodleData, or null when there is no such id.
     */
    public DoodleWork get(long id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + ", data FROM doodle WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /**
     * Every work, newest save first, without its DoodleData.
     */
    public List<DoodleWork> getAll() {
        List<DoodleWork> works = new ArrayList<>();
        // Works saved in the same millisecond come higher id first.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM doodle ORDER BY time DESC, id DESC",
                null)) {
            while (cursor.moveToNext()) {
                works.add(read(cursor));
            }
        }
        return works;
    }

    /**
     * Removes the work's row and its PNG.
     */
    public void delete(DoodleWork work) {
        getWritableDatabase().delete("doodle", "id = ?", new String[]{String.valueOf(work.id)});
        new File(work.imagePath).delete();
    }

    private DoodleWork read(Cursor cursor) {
        DoodleData data = null;
        // Only get selects data as a ninth column; getAll's rows have 8, so their doodleData stays
        // null.
        if (cursor.getColumnCount() > 8) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(8)))) {
                data = (DoodleData) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // A blob that no longer deserializes stops the read, with the row's id in the
                // message.
                throw new IllegalStateException("unreadable doodle " + cursor.getLong(0), e);
            }
        }
        return new DoodleWork(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), data,
                cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7));
    }
}
