package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * Texts about the current city's weather in the units chosen in the drawer.
 */
public class WeatherFormatUtil {

    private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /**
     * Time the current city's weather was loaded, "15:05" or "03:05 PM" on the 12-hour clock.
     */
    public static String formatUpdateTime(Context context) {
        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        boolean clock24 = SDKContext.getInstance().getWeatherConfig().isClock24Unit();
        return new SimpleDateFormat(clock24 ? "HH:mm" : "hh:mm a", Locale.getDefault())
                .format(cityWeather.weatherData.updateTime);
    }

    /**
     * Level name of the current city's AQI ("Good" ... "Hazardous"), "--" when unknown.
     */
    public static String getAirQuality(Context context) {
        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        double aqi = cityWeather.weatherData.current.aqi.value;
        if (aqi <= 0) {
            return WeatherConstants.EMPTY_PLACEHOLDER;
        }
        int[] upperBounds = {50, 100, 150, 200, 300};
        int level = 0;
        while (level < upperBounds.length && aqi > upperBounds[level]) {
            level++;
        }
        return context.getResources().getStringArray(R.array.aqi_level_names)[level];
    }

    /**
     * Degrees for a compass text from getWindDirection, e.g. "NE" gives 45.
     */
    public static float getDirectionDegrees(Context context, String direction) {
        return Arrays.asList(DIRECTIONS).indexOf(direction) * 22.5f;
    }

    public static String getSpeedUnit(Context context) {
        return SDKContext.getInstance().getWeatherConfig().getSpeedUnit();
    }

    /**
     * Compass text for the degrees the wind comes from.
     */
    public static String getDirectionText(int degrees) {
        return DIRECTIONS[(int) Math.round(((degrees % 360 + 360) % 360) / 22.5) % 16];
    }
}
