package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

/**
 * Current conditions and the weather alert of one city. Values are stored as the server sends
 * them (metric: Celsius, km/h, hPa); the get...(Context) methods convert to the units chosen in
 * the drawer.
 */
public class WeatherData {
    /** Current conditions were loaded. */
    public boolean hasData;
    /** The daily forecast (WeatherDetail.dailyList) was loaded. */
    public boolean available;
    /** The server reports alerts for this city. */
    public boolean alertEnabled;
    /** The city's weather alert, or null. */
    public Alert alert;
    public Current current = new Current();
    /** When the data was loaded (ms). */
    public long updateTime;
    /** Today's sunrise and sunset (ms). */
    public long sunrise;
    public long sunset;

    public static class Alert {
        public String id;
        /** "Y" yellow, "O" orange, "R" red. */
        public String level;
        public String title;
        public String description;
        public long startTime;
        public long endTime;

        /** True while now lies between the alert's start and end. */
        public boolean isActive() {
            long now = TimeUtils.getCurrentTime();
            return now >= startTime && now < endTime;
        }

        /** Remembers that the alert was shown to the user. */
        public void markShown(Context context) {
            context.getSharedPreferences(SDKContext.PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean("alert_shown_" + id, true).apply();
        }
    }

    public static class Current {
        public int weatherCode;
        public String description;
        /** Celsius. */
        public double temperature;
        public double feelsLike;
        /** Percent. */
        public int humidity;
        /** hPa. */
        public double pressure;
        /** km/h. */
        public double windSpeed;
        /** Degrees the wind comes from, 0 = north. */
        public int windDegree;
        public double uvIndex;
        /** km. */
        public double visibility;
        public WeatherDetail.Aqi aqi = new WeatherDetail.Aqi();

        public String getDescription(Context context) {
            return description;
        }

        public int getTemperature(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertTemperature(temperature);
        }

        public int getFeelsLikeTemperature(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertTemperature(feelsLike);
        }

        /** Compass text such as "NE". */
        public String getWindDirection(Context context) {
            return WeatherFormatUtil.getDirectionText(windDegree);
        }

        /** The number in the chosen speed unit, without the unit. */
        public String getWindSpeed(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertSpeed(windSpeed);
        }

        public int getHumidity(Context context) {
            return humidity;
        }

        /** The number in the chosen pressure unit, without the unit. */
        public String getPressure(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertPressure(pressure);
        }

        public int getUvIndex(Context context) {
            return (int) Math.round(uvIndex);
        }

        /** km, one decimal. */
        public String getVisibility(Context context) {
            return String.valueOf(Math.round(visibility * 10) / 10.0);
        }
    }
}
