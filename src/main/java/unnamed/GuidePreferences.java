/*
 * Reads and writes boolean flags for guides and a gift icon in the app's default
 * SharedPreferences, each under a fixed key. Every setter uses apply(), which updates the
 * in-memory values at once and writes to disk in the background. A getter called right after a
 * setter therefore sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 首次启动引导偏好设置存储类
 */
public class GuidePreferences {

    public static String USER_OPEN_MAIN_ACTIVITY_KEY = "user_open_main_activity";
    private static String FIRST_GUIDE_PULL_ANIM_KEY = "first_show_guide_pull_anim";

    /**
     * Each call fetches the default preferences for the context, so all methods share one store.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static boolean isHourlySlideGuideShown(Context context) {
        // Defaults to true until a value is stored for the key, as do the other slide-guide flags
        // and the new-icon flag.
        return getPreferences(context).getBoolean("hourly_horizontal_slide_guide_show", true);
    }

    public static void setHourlySlideGuideShown(Context context, boolean show) {
        getPreferencesEditor(context).putBoolean("hourly_horizontal_slide_guide_show", show).apply();
    }

    public static boolean isNewWeatherIcon(Context context) {
        return getPreferences(context).getBoolean("is_new_weather_icon", true);
    }

    public static boolean isDailySlideGuideShown(Context context) {
        return getPreferences(context).getBoolean("daily_horizontal_slide_guide_show", true);
    }

    public static void setDailySlideGuideShown(Context context, boolean show) {
        getPreferencesEditor(context).putBoolean("daily_horizontal_slide_guide_show", show).apply();
    }

    /**
     * Stores firstEnter under the pull-animation key that isFirstGuideShown reads.
     */
    public static void setFirstGuideShown(Context context, boolean firstEnter) {
        getPreferencesEditor(context).putBoolean(FIRST_GUIDE_PULL_ANIM_KEY, firstEnter).apply();
    }

    public static boolean isFirstGuideShown(Context activity) {
        // Defaults to false, unlike the slide-guide flags.
        return getPreferences(activity).getBoolean(FIRST_GUIDE_PULL_ANIM_KEY, false);
    }

    public static boolean isMainCardDailySlideGuideShown(Context context) {
        return getPreferences(context).getBoolean("main_card_daily_horizontal_slide_guide_show", true);
    }

    public static void setMainCardDailySlideGuideShown(Context context, boolean show) {
        getPreferencesEditor(context).putBoolean("main_card_daily_horizontal_slide_guide_show", show).apply();
    }

    public static boolean isMainCardHourSlideGuideShown(Context context) {
        return getPreferences(context).getBoolean("main_card_hour_horizontal_slide_guide_show", true);
    }

    public static void setMainCardHourSlideGuideShown(Context context, boolean show) {
        getPreferencesEditor(context).putBoolean("main_card_hour_horizontal_slide_guide_show", show).apply();
    }

    public static boolean hasClosedProGiftIcon(Context context) {
        return getPreferences(context).getBoolean("has_close_pro_gift_icon", false);
    }

    public static void closeProGiftIcon(Context context) {
        // No method here writes false to this key.
        getPreferencesEditor(context).putBoolean("has_close_pro_gift_icon", true).apply();
    }
}
