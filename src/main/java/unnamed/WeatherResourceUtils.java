/*
 * Looks up screen-size and wind-level resources from a Context.
 */
package unnamed;

import android.content.Context;

/**
 * 天气资源工具类
 */
public class WeatherResourceUtils {

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getBoolean(R.bool.is_large_screen);
    }

    public static String getWindLevelText(Context context, int windLevel) {
        // Buckets the level: 0 to 2, 3 to 5, 6 to 7 and 8 to 10 each map to one string resource,
        // and anything else, including negatives and levels above 10, gets wind_dir_spinning.
        switch (windLevel) {
            case 0:
            case 1:
            case 2:
                return context.getResources().getString(R.string.wind_dir_northwest_2);
            case 3:
            case 4:
            case 5:
                return context.getString(R.string.wind_dir_west);
            case 6:
            case 7:
                return context.getString(R.string.wind_dir_east);
            case 8:
            case 9:
            case 10:
                return context.getString(R.string.wind_dir_east_varying);
            default:
                return context.getString(R.string.wind_dir_spinning);
        }
    }
}
