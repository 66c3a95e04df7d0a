/*
 * Holds one forecast hour's display strings and flags, and fillList builds a list of them from a
 * CityWeather's hourly entries. fillList clears the caller's list and converts each entry in order
 * into preformatted text, such as "N°" for temperature and "N%" or the unavailable string for
 * precipitation. It marks the hour starting within the next hour as current and appends the item.
 * getTemperatureValue turns the stored temperature text back into an int.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 逐小时预测信息数据类
 */
public class HourlyForecastInfo {
    private String precipText;
    private String timeText;
    private String windSpeed;
    /**
     * Stored as display text with a trailing degree sign, e.g. "23°".
     */
    private String temperature;
    private int iconCode;
    private String weatherText;
    private int tempY;
    private boolean isCurrentHour;
    private boolean isNight;
    private String airQuality;
    private boolean selected = false;

    public String getPrecipText() {
        return this.precipText;
    }


    public void setPrecipText(String precipText) {
        this.precipText = precipText;
    }

    public String getTimeText() {
        return this.timeText;
    }


    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }


    public String getTemperature() {
        return this.temperature;
    }


    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }


    public String getWindSpeed() {
        return this.windSpeed;
    }


    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getIconCode() {
        return iconCode;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public String getWeatherText() {
        return this.weatherText;
    }


    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    /**
     * Removes every degree sign and parses the rest, e.g. "-5°" gives -5. A null or non-integer
     * text such as "--" is caught and gives 0, so 0 also stands for unparseable.
     */
    public int getTemperatureValue() {
        try {
            return Integer.parseInt(this.temperature.replace("°", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setCurrentHour(boolean currentHour) {
        this.isCurrentHour = currentHour;
    }

    public boolean isCurrentHour() {
        return this.isCurrentHour;
    }

    public boolean isNight() {
        return this.isNight;
    }

    public void setNight(boolean night) {
        this.isNight = night;
    }

    /**
     * The y of the hour's temperature dot, set when the hourly detail card lays out its line.
     */
    public int getTempY() {
        return tempY;
    }

    public void setTempY(int tempY) {
        this.tempY = tempY;
    }

    /**
     * forecast and weatherDetail must be non-null; when valid is false the list is left empty.
     */
    public static void fillList(Context context, CityWeather forecast, List<HourlyForecastInfo> list) {
        list.clear();
        WeatherDetail weatherDetail = forecast.weatherDetail;

        if (weatherDetail.valid) {
            List<WeatherDetail.HourlyEntry> hourlyDataList = weatherDetail.hourlyList;
            // The current time is read once, so every entry is judged against the same instant.
            long now = TimeUtils.getCurrentTime();
            for (int i = 0; i < hourlyDataList.size(); i++) {
                HourlyForecastInfo itemForecastInfo = new HourlyForecastInfo();
                WeatherDetail.HourlyEntry itemHourly = hourlyDataList.get(i);

                itemForecastInfo.setTimeText(itemHourly.getTimeText(context));
                itemForecastInfo.setTemperature(itemHourly.getTemperature(context) + "°");
                // Wind speed is stored as String.valueOf of the entry's value, with no unit added.
                itemForecastInfo.setWindSpeed(String.valueOf(itemHourly.getWindSpeed(context)));
                itemForecastInfo.setWeatherText(itemHourly.getWeatherText(context));
                // -999 means no probability and shows the unavailable string; otherwise e.g. 40
                // becomes "40%".
                if (itemHourly.getPrecipProbability(context) != WeatherConstants.MISSING_VALUE_INT) {
                    itemForecastInfo.setPrecipText(itemHourly.getPrecipProbability(context) + "%");
                } else {
                    itemForecastInfo.setPrecipText(context.getString(R.string.weather_unavailable));
                }

                // Air quality is taken from the context alone, not from this hour's entry.
                itemForecastInfo.setAirQuality(WeatherFormatUtil.getAirQuality(context));
                long timeDiff = itemHourly.time - now;
                // The current hour is the one starting within the next 3,600,000 ms. This is the
                // same window the hourly adapter highlights.
                if (timeDiff < 0 || timeDiff >= 3600000) {
                    itemForecastInfo.setCurrentHour(false);
                } else {
                    itemForecastInfo.setCurrentHour(true);
                }
                // The item is added only if getIconRes returns normally; an exception there drops
                // this hour from the list and the loop moves on.
                try {
                    itemForecastInfo.setIconCode(itemHourly.getIconRes(context));
                    list.add(itemForecastInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getAirQuality() {
        return this.airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }
}
