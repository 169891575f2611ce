/*
 * Opens a mail app through a chooser, with a subject naming the app and its version.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvonia.pro.R;

/**
 * Feedback by e-mail.
 */
public class FeedbackUtils {

    /**
     * Opens a new e-mail whose subject names the app and its version, through a chooser so that a
     * device without a mail app shows the chooser's empty state instead of failing.
     */
    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a bare mailto: URI lets only mail apps answer and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + AppUtils.getVersionName(context));
        context.startActivity(Intent.createChooser(intent, null));
    }
}
