package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Counts the main screen's starts and decides once when the feedback prompt is due.
 */
public class AppRateHelper {
    private static final String PREFS = "app_rate_helper";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_PROMPTED = "prompted";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Counts one start; the first one also stores its time.
     */
    public static void countLaunch(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1);
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, TimeUtils.getCurrentTime());
        }
        editor.apply();
    }

    /**
     * True once: the first time at least days have passed since the first start and there have
     * been at least launches starts.
     */
    public static boolean shouldPrompt(Activity activity, int days, int launches) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_PROMPTED, false)
                || prefs.getInt(KEY_LAUNCHES, 0) < launches
                || TimeUtils.getCurrentTime() - prefs.getLong(KEY_FIRST_LAUNCH, TimeUtils.getCurrentTime()) < days * DAY_MILLIS) {
            return false;
        }
        prefs.edit().putBoolean(KEY_PROMPTED, true).apply();
        return true;
    }
}
