/*
 * Image helpers: checkBitmapFile tests an image file's size from its header alone, scaleBitmap
 * shrinks a bitmap to just cover a target, and saveBitmap writes one as PNG; they share no state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * The import check: the file decodes as an image that covers width x height (either way round),
     * and is at most maxLength bytes long when maxLength is above 0.
     */
    public static boolean checkBitmapFile(File file, int width, int height, int maxLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded; a file that cannot be decoded leaves outWidth and outHeight
        // at -1, so shortSide fails the check.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Sorted sides let a 1920 x 1080 picture pass a 1080 x 1920 check.
        return shortSide > 0 && shortSide >= Math.min(width, height) && longSide >= Math.max(width, height)
                && (maxLength <= 0 || file.length() <= maxLength);
    }

    /** Scales bitmap down, keeping its shape, until it just covers width x height; never up. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The larger ratio makes both sides reach the target: 4000 x 2000 to 1000 x 1000 gives
        // 0.5, so 2000 x 1000.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At 1 or more the bitmap already covers the target, so an unscaled immutable copy comes
        // back.
        if (scale >= 1) {
            return bitmap.copy(bitmap.getConfig(), false);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** Writes bitmap as a PNG to dir/name; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG ignores the quality value.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
