/*
 * Stores three dialog row indexes in a private preferences file and reads them back. When a key
 * was never written, the default is computed on each read from the SDK's current setting, so reads
 * follow the SDK until a set call saves a choice. Writes use apply, so later reads in the process
 * see the new value at once, while the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.util.Arrays;

/**
 * The rows checked in the drawer's unit and interval dialogs. Until one is chosen, the row is the
 * one of the SDK's current setting.
 */
public class UnitPrefs {

    private static final String KEY_PRES = "pres_unit_index";
    private static final String KEY_SPEED = "speed_unit_index";
    private static final String KEY_INTERVAL = "interval_index";

    public static int getPresUnitIndex(Context context) {
        // The default is the SDK pressure unit's position among the unit names; List.indexOf gives
        // -1 when that unit is not among them.
        return prefs(context).getInt(KEY_PRES, Arrays.asList(WeatherDataUnitManager.getPresUnitNames())
                .indexOf(SDKContext.getInstance().getWeatherConfig().getPresUnit()));
    }

    public static void setPresUnitIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_PRES, index).apply();
    }

    public static int getSpeedUnitIndex(Context context) {
        return prefs(context).getInt(KEY_SPEED, Arrays.asList(WeatherDataUnitManager.getSpeedUnitNames())
                .indexOf(SDKContext.getInstance().getWeatherConfig().getSpeedUnit()));
    }

    public static void setSpeedUnitIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_SPEED, index).apply();
    }

    public static int getIntervalIndex(Context context) {
        // Linear search for the current interval. The loop stops on the last element, so an
        // unmatched interval falls back to the last index: with three intervals and no match it
        // gives 2. An empty array gives 0.
        long[] intervals = SDKContext.getInstance().getSDKConfig().getUpdateWeatherIntervalsMills();
        long current = SDKContext.getInstance().getSDKConfig().getAutoUpdateWeatherInterval();
        int index = 0;
        while (index < intervals.length - 1 && intervals[index] != current) {
            index++;
        }
        return prefs(context).getInt(KEY_INTERVAL, index);
    }

    public static void setIntervalIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_INTERVAL, index).apply();
    }

    /**
     * All three keys share the one file named unit_prefs.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("unit_prefs", Context.MODE_PRIVATE);
    }
}
