package unnamed;

import android.content.Context;
import android.util.Log;

import com.welnodor.sdk.lib.report.ReportManger;

/**
 * The stored auto update switch and the start of the reminders (the brief reports), whose
 * notifications open the main activity given here.
 */
public class ReminderSettings {

    private static final String PREFS = "reminder_settings";
    private static final String KEY_AUTO_UPDATE = "auto_update";

    private static Class<?> mainActivity;

    public static boolean isAutoUpdateEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_UPDATE, true);
    }

    public static void enableAutoUpdate(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTO_UPDATE, true).apply();
    }

    public static void disableAutoUpdate(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTO_UPDATE, false).apply();
    }

    /** Sets the activity the reminders' notifications open. */
    public static void setMainActivity(Class<?> activity) {
        mainActivity = activity;
    }

    public static Class<?> getMainActivity() {
        return mainActivity;
    }

    /**
     * Arms the open reports again. In debug mode each start is logged.
     */
    public static void start(Context context, Class<?> activity, boolean debug, ApplicationCallback callback) {
        ReportManger.scheduleOpenReports(context);
        if (debug) {
            Log.d("ReminderSettings", "reminders started for " + activity.getName());
        }
    }
}
