package unnamed;

import android.content.Context;

public class DayNightUtil {

    /**
     * True before today's sunrise or after today's sunset of the given weather.
     */
    public static boolean isNight(Context context, WeatherData weatherData) {
        long now = TimeUtils.getCurrentTime();
        return now < weatherData.sunrise || now >= weatherData.sunset;
    }
}
