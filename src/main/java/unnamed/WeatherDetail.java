package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The hourly (24 h from the current hour) and daily (from today) forecast of one city. Values are
 * stored as the server sends them (Celsius, km/h, mm); get...(Context) converts to the chosen
 * units.
 */
public class WeatherDetail {
    /** The lists were loaded. */
    public boolean valid;
    public List<DailyEntry> dailyList = new ArrayList<>();
    public List<HourlyEntry> hourlyList = new ArrayList<>();

    public static class Aqi {
        /** US AQI; 0 when unknown. */
        public double value;
        public Pollutants pollutants = new Pollutants();
    }

    /** Concentrations in μg/m³; 0 when unknown. */
    public static class Pollutants {
        public double pm25;
        public double pm10;
        public double so2;
        public double no2;
        public double o3;
        public double co;
    }

    public static class TemperatureInfo {
        /** Day start (ms). */
        public long time;
        /** Celsius, WeatherConstants.MISSING_VALUE_INT when unknown. */
        public int highValue = WeatherConstants.MISSING_VALUE_INT;
        public int lowValue = WeatherConstants.MISSING_VALUE_INT;
        /** WeatherConstants.MISSING_VALUE_DOUBLE when unknown. */
        public double uvValue = WeatherConstants.MISSING_VALUE_DOUBLE;
        public int weatherCode;
        public String description;
        /** mm. */
        public double precipitation;
        /** A phase name, or "-" when unknown. */
        public String moonPhase;

        public int getHighTemp(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertTemperature(highValue);
        }

        public int getLowTemp(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertTemperature(lowValue);
        }

        /** Drawable id of the day's weather icon. */
        public int getIconRes(Context context) {
            return IconResources.getIconResId(weatherCode);
        }

        public String getDescription(Context context) {
            return description;
        }

        public String getMoonPhase(Context context) {
            return moonPhase;
        }

        /** Short weekday name, e.g. "Mon". */
        public String getTimeText(Context context) {
            return new SimpleDateFormat("EEE", Locale.getDefault()).format(time);
        }

        public float getPrecipitation(Context context) {
            return (float) precipitation;
        }

        public int getUvIndex(Context context) {
            return (int) Math.round(uvValue);
        }
    }

    public static class DailyEntry {
        /** Day start (ms). */
        public long time;
        public TemperatureInfo temperature = new TemperatureInfo();
        /** Beaufort level of the wind speed. */
        public int windLevel;
        public int humidity;
        /** km/h. */
        public double windSpeed;
        public int windDegree;
        /** Percent. */
        public int precipProbability;

        public int getHumidity(Context context) {
            return humidity;
        }

        public int getMaxTemp(Context context) {
            return temperature.getHighTemp(context);
        }

        public int getMinTemp(Context context) {
            return temperature.getLowTemp(context);
        }

        /** Drawable id of the day's weather icon (the code looked up in IconResources). */
        public int getIconRes(Context context) {
            return temperature.getIconRes(context);
        }

        public String getWindDirection(Context context) {
            return WeatherFormatUtil.getDirectionText(windDegree);
        }

        /** The number in the chosen speed unit, without the unit. */
        public String getWindSpeed(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertSpeed(windSpeed);
        }

        /** Chance of precipitation in percent. */
        public int getPrecipProbability(Context context) {
            return precipProbability;
        }
    }

    public static class HourlyEntry {
        /** Start of the hour (ms). */
        public long time;
        public int weatherCode;
        public String description;
        /** Celsius. */
        public double temperature;
        /** Percent, WeatherConstants.MISSING_VALUE_INT when unknown. */
        public int precipProbability = WeatherConstants.MISSING_VALUE_INT;
        /** km/h. */
        public double windSpeed;

        public int getIconRes(Context context) {
            return IconResources.getIconResId(weatherCode);
        }

        public int getPrecipProbability(Context context) {
            return precipProbability;
        }

        public String getTemperature(Context context) {
            return String.valueOf(SDKContext.getInstance().getWeatherConfig().convertTemperature(temperature));
        }

        /** "15:00", or "3 PM" on the 12-hour clock. */
        public String getTimeText(Context context) {
            boolean clock24 = SDKContext.getInstance().getWeatherConfig().isClock24Unit();
            return new SimpleDateFormat(clock24 ? "HH:mm" : "h a", Locale.getDefault()).format(time);
        }

        public String getWeatherText(Context context) {
            return description;
        }

        public String getWindSpeed(Context context) {
            return SDKContext.getInstance().getWeatherConfig().convertSpeed(windSpeed);
        }
    }
}
