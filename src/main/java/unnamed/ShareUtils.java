/*
 * Builds one ACTION_SEND intent for a file path and starts it, either aimed at one package or
 * through the system chooser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a saved picture or video to another app.
 */
public class ShareUtils {

    /**
     * Starts a send intent for the file to the app pkg, or a chooser of every app that takes it when
     * pkg is null. Format 0 is a PNG picture, any other value an MP4 video. From Android 7 the file
     * goes as a content URI of the app's FileProvider, readable by the receiver.
     */
    public static void shareFile(Context context, int format, String path, String pkg) {
        File file = new File(path);
        // The FileProvider authority is the package name plus .fileprovider. getUriForFile throws
        // IllegalArgumentException when the file lies outside the provider's configured paths.
        // Older releases pass a plain file URI.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(format == 0 ? "image/png" : "video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When the named package cannot handle the intent, startActivity throws
        // ActivityNotFoundException.
        if (pkg != null) {
            intent.setPackage(pkg);
            context.startActivity(intent);
        } else {
            // A null title leaves the chooser with its default heading.
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}
