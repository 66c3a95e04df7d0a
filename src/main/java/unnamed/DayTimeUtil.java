package unnamed;

import android.content.Context;

public class DayTimeUtil {

    /**
     * True between today's sunrise and sunset of the given weather.
     */
    public static boolean isDay(Context context, WeatherData weatherData) {
        return !DayNightUtil.isNight(context, weatherData);
    }
}
