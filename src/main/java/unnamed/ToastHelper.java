/*
 * Both overloads show a short toast through the application context, so callers need no activity.
 */
package unnamed;

import android.widget.Toast;

import com.zenvonia.pro.base.MyApp;

/**
 * Short toasts shown with the application context.
 */
public class ToastHelper {

    public static void show(int resId) {
        Toast.makeText(MyApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(MyApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
