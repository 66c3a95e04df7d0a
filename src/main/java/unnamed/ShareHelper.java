/*
 * Shares a plain-text message made of the app name and its store page through a chooser. The text
 * comes from the context given to create, while the chooser is started from the activity passed to
 * shareApp.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares the app through the system share sheet.
 */
public class ShareHelper {
    private final Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper create(Context context) {
        return new ShareHelper(context);
    }

    public void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // With a null title, the system picks the chooser's heading.
        activity.startActivity(Intent.createChooser(send, null));
    }
}
