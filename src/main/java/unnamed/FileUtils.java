/*
 * File helpers for the app's own folders: copyUri and copy move a stream into a file, and the
 * folder getters return the cache folder or a named folder under the files folder.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies what uri points at (content or file) into target; false when it cannot be read. */
    public static boolean copyUri(Context context, Uri uri, File target) {
        // A null stream from the resolver fails in copy with a NullPointerException, which is
        // caught below like a SecurityException and returned as false.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, target);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes what is left of in into target. */
    public static void copy(InputStream in, File target) throws IOException {
        // Only out is closed here; in stays the caller's to close, as copyUri and
        // DoodlePresenterImpl.init do.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The app's cache folder, for files kept only while they are worked on. */
    public static File getTempDir(Context context) {
        return context.getCacheDir();
    }

    /** The folder name in the app's files folder, created if missing. */
    public static String getDirPath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
