package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's main screen (its launcher activity) from a context that need not be an Activity.
 */
public final class AppStarter {
    private AppStarter() {
    }

    public static void start(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
