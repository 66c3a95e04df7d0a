package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

/**
 * Asks the user to rate the app on the store. Rating is remembered once the store page returns
 * RESULT_OK; after that the rate dialog is no longer offered.
 */
public class RateManager {
    public static final int REQUEST_RATE = 564;
    private static final String PREFS = "rate_manager";
    private static final String KEY_RATED = "rated";
    private RateDialogs.Callback callback;

    public void setCallback(RateDialogs.Callback callback) {
        this.callback = callback;
    }

    /**
     * True while the app has not been rated.
     */
    public boolean isNotRated(Context context) {
        return !prefs(context).getBoolean(KEY_RATED, false);
    }

    /**
     * Shows the rate dialog; from names where it was opened, for the statistics.
     */
    public void showRateDialog(final Activity activity, String from) {
        StatisticalManager.getInstance().sendDefaultEvent(activity, "rate_dialog_show_" + from);
        RateDialogs.show(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())),
                        REQUEST_RATE);
            }
        });
    }

    /**
     * The store page returned RESULT_OK to the rate request: remembers the rating and hides the
     * rate entry.
     */
    public void onRateResult(Activity activity, int requestCode, int resultCode) {
        prefs(activity).edit().putBoolean(KEY_RATED, true).apply();
        callback.hideRateEntry(true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
