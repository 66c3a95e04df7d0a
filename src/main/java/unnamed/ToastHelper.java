package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Reuses a single toast, so repeated messages replace its text instead of stacking.
 */
public class ToastHelper {
    public static Toast currentToast;
    public static final Object toastLock = new Object();
    /**
     * Bound to the Looper of the thread that first loads this class. That thread must have a
     * Looper, or class loading fails.
     */
    private static Handler handler = new Handler();
    private static Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            synchronized (toastLock) {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = null;
            }
        }
    };

    public static void showToast(Context context, int contentId) {
        String content = context.getResources().getString(contentId);
        showToast(context, content);
    }

    public static void showToast(final Context context, String content) {
        // A null or empty message is ignored and leaves any pending hide in place.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        handler.removeCallbacks(hideToastTask);
        synchronized (toastLock) {
            if (currentToast != null) {
                currentToast.setText(content);
            } else {
                if (context != null)
                    currentToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            }
        }
        // The toast shows at once and is hidden 2000 ms after the latest call. Without a context
        // and an earlier toast there is none to show.
        handler.postDelayed(hideToastTask, 2000L);
        if (currentToast != null)
            currentToast.show();
    }

}
