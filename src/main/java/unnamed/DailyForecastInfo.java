/*
 * Holds one forecast day's display values and builds a list of them from a CityWeather. fillList
 * walks the weather detail's daily entries in order. It turns each entry into a DailyForecastInfo
 * through its setters and appends it to the caller's list, which it clears first. Missing source
 * values become the WeatherConstants placeholder or the unavailable string. Icon bitmaps are
 * cached by resource id and shared among the days of one call. The getters then serve these
 * prepared strings and numbers to the views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 每日天气预测信息数据类
 */
public class DailyForecastInfo {
    private Bitmap icon;                //天气图标
    private String dateText;
    private String lunarDate;
    private int highTemp;
    private int lowTemp;
    private int humidity;
    private String missingValue = "-999";
    /**
     * fillList fills this with the day's minimum temperature, not a current reading;
     * getTempValueText shows it with a degree sign.
     */
    private int tempValue;
    private float precipitation;
    private String precipText;
    /**
     * Drawable resource id; fillList also uses its decimal string as the icon cache key.
     */
    private int iconRes;
    private String weatherText;
    private String temperatureRange;
    private String timeText;
    private String windSpeed;
    private String windDirection;
    private String moonPhase;
    private String uvIndex;
    private String airQuality;
    private String windLevelText;
    private boolean today;
    private boolean tomorrow;
    private String summary;

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(boolean tomorrow) {
        this.tomorrow = tomorrow;
    }

    public void setWindLevelText(String windLevelText) {
        this.windLevelText = windLevelText;
    }

    /**
     * Writes dateText. getWeatherText reads weatherText, which only setWeatherText writes.
     */
    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public float getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(float precipitation) {
        this.precipitation = precipitation;
    }

    public String getPrecipText() {
        return precipText;
    }

    public void setPrecipText(String precipText) {
        this.precipText = precipText;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public String getTemperatureRange() {
        return temperatureRange;
    }

    public void setTemperatureRange(String temperatureRange) {
        this.temperatureRange = temperatureRange;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }


    public String getMoonPhase() {
        return this.moonPhase;
    }

    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    public String getUvIndex() {
        return this.uvIndex;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public int getIconRes() {
        return this.iconRes;
    }


    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getHighTemp() {
        return this.highTemp;
    }

    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }
    public int getTempValue() {
        return this.tempValue;
    }

    public void setTempValue(int tempValue) {
        this.tempValue = tempValue;
    }

    /**
     * Appends a degree sign to highTemp, e.g. 28 gives "28°"; a negative value keeps its minus
     * sign, so -3 gives "-3°".
     */
    public String getHighTempText() {
        return this.highTemp + "°";
    }

    public String getTempValueText() {
        return this.tempValue + "°";
    }


    public int getLowTemp() {
        return this.lowTemp;
    }


    public void setLowTemp(int lowTemp) {
        this.lowTemp = lowTemp;
    }


    public int getHumidity() {
        return this.humidity;
    }


    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }


    public Bitmap getIcon() {
        return this.icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }


    public String getAirQuality() {
        return airQuality;
    }


    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    /**
     * The context is passed to every entry getter and resource lookup; the list must be mutable
     * because it is cleared and refilled in place.
     */
    public static void fillList(@NonNull Context context, CityWeather forecast, List<DailyForecastInfo> list) {
        // Clearing first makes the result replace earlier contents instead of appending to them.
        list.clear();
        // 图标缓存
        Map<String,Bitmap> iconCache = new HashMap<>(16);

        // forecast and its weatherDetail must be non-null; when valid is false the loop is skipped
        // and the cleared list stays empty.
        WeatherDetail weatherDetail = forecast.weatherDetail;
        if (weatherDetail.valid) {
            List<WeatherDetail.DailyEntry> dailyDataList = weatherDetail.dailyList;
            for (int i = 0; i < dailyDataList.size(); i++) {
                WeatherDetail.DailyEntry itemDaily = dailyDataList.get(i);
                DailyForecastInfo itemForecastInfo = new DailyForecastInfo();
                long dailyTime = itemDaily.time;
                long timeNormalize = TimeUtils.getDayStart();
                // 24 * 60 * 60 * 1000L = 86,400,000 ms; the L keeps the product a long. Times in
                // [dayStart + 1 day, dayStart + 2 days) are flagged tomorrow, and times in
                // [dayStart, dayStart + 1 day) are flagged today. Any other time leaves both flags
                // false.
                if (dailyTime >= timeNormalize + 24 * 60 * 60 * 1000L && dailyTime < timeNormalize + 2 * 24 * 60 * 60 * 1000L) {
                    itemForecastInfo.setTomorrow(true);
                    itemForecastInfo.setToday(false);
                } else if (dailyTime >= timeNormalize && dailyTime < timeNormalize + 24 * 60 * 60 * 1000L) {
                    itemForecastInfo.setTomorrow(false);
                    itemForecastInfo.setToday(true);
                }


                itemForecastInfo.setHumidity(itemDaily.getHumidity(context));


                // A new SimpleDateFormat is built per entry from the date pattern for the context;
                // format accepts the epoch-millisecond long as a Number. The result goes into
                // weatherText, and dateText is not written here.
                String dateText = new SimpleDateFormat(DateFormatUtil.getDatePattern(context), Locale.getDefault()).format(itemDaily.time);
                itemForecastInfo.setWeatherText(dateText);

                WeatherDetail.TemperatureInfo temp = itemDaily.temperature;
                // If either bound equals -999 the whole range shows "--"; otherwise it reads high
                // then low, e.g. 28 and 19 give "28° / 19°".
                if (temp.highValue == WeatherConstants.MISSING_VALUE_INT || temp.lowValue == WeatherConstants.MISSING_VALUE_INT) {
                    itemForecastInfo.setTemperatureRange(WeatherConstants.EMPTY_PLACEHOLDER);
                } else {
                    itemForecastInfo.setTemperatureRange(temp.getHighTemp(context) + "°" + " / " + temp.getLowTemp(context) + "°");
                }
                // highTemp and tempValue are first filled from the temperature info. The entry's
                // getMaxTemp and getMinTemp results written further down replace them, so those
                // later values are what the getters return.
                itemForecastInfo.setHighTemp(temp.getHighTemp(context));
                itemForecastInfo.setTempValue(temp.getLowTemp(context));
                itemForecastInfo.setTimeText(temp.getTimeText(context));
                // Summary and time text both take the temperature info's time text.
                itemForecastInfo.setSummary(temp.getTimeText(context));
                itemForecastInfo.setPrecipitation(temp.getPrecipitation(context));
                itemForecastInfo.setIconRes(itemDaily.getIconRes(context));
                // The cache is local to this call and keyed by the resource id as a string. Days
                // sharing an icon id then share one Bitmap object, and the cache is dropped when
                // fillList returns.
                String iconKey = String.valueOf(itemForecastInfo.getIconRes());
                if (iconCache.containsKey(iconKey)) {
                    Log.i("SampleDev", "fillData: containsKey");
                    // 缓存命中，直接复用
                    itemForecastInfo.setIcon(iconCache.get(iconKey));
                } else {
                    // 缓存未命中，解码新图标并加入缓存
                    Log.i("SampleDev", "fillData: not containsKey");
                    // On a miss the drawable is loaded. If it is null, the icon stays null and
                    // nothing is cached, so a later day with the same id tries again. A non-null
                    // drawable must be a BitmapDrawable, because the cast throws for other
                    // Drawable types and the exception leaves fillList.
                    Drawable d = ContextCompat.getDrawable(context, itemForecastInfo.getIconRes());
                    if (d != null) {
                        BitmapDrawable bd = (BitmapDrawable) d;
                        Bitmap iconBitmap = (bd != null) ? bd.getBitmap() : null;
                        itemForecastInfo.setIcon(iconBitmap);
                        iconCache.put(iconKey, iconBitmap);
                    }
                }

                itemForecastInfo.setWindSpeed(itemDaily.getWindSpeed(context));
                itemForecastInfo.setWindDirection(itemDaily.getWindDirection(context));


                itemForecastInfo.setHighTemp(itemDaily.getMaxTemp(context));
                itemForecastInfo.setTempValue(itemDaily.getMinTemp(context));

                String moonPhaseRaw = temp.getMoonPhase(context);
                // A raw moon phase of exactly "-" is swapped for the shared "--" placeholder; any
                // other text passes through unchanged.
                if ("-".equals(moonPhaseRaw)) {
                    itemForecastInfo.setMoonPhase(WeatherConstants.EMPTY_PLACEHOLDER);
                } else {
                    itemForecastInfo.setMoonPhase(moonPhaseRaw);
                }

                //紫外线和空气质量需要判空
                if (temp.uvValue == WeatherConstants.MISSING_VALUE_DOUBLE) {
                    // A missing UV value blanks air quality too, even though air quality is not
                    // derived from the UV value.
                    itemForecastInfo.setUvIndex(WeatherConstants.EMPTY_PLACEHOLDER);
                    itemForecastInfo.setAirQuality(WeatherConstants.EMPTY_PLACEHOLDER);
                } else {
                    // Air quality comes from WeatherFormatUtil with only the context as input, not
                    // from this day's entry.
                    itemForecastInfo.setUvIndex(String.valueOf(temp.getUvIndex(context)));
                    itemForecastInfo.setAirQuality(WeatherFormatUtil.getAirQuality(context));
                }

                // WeatherResourceUtils.getWindLevelText turns the wind level into text; levels
                // below 0 or above 10 get its default string.
                itemForecastInfo.setWindLevelText(WeatherResourceUtils.getWindLevelText(context, itemDaily.windLevel));

                // A chance of precipitation of 0 counts as absent and shows the unavailable string.
                if (itemDaily.getPrecipProbability(context) == 0) {
                    itemForecastInfo.setPrecipText(context.getString(R.string.weather_unavailable));
                } else {
                    // A non-zero chance is stored as the bare number, without the percent sign
                    // that the hourly list adds.
                    itemForecastInfo.setPrecipText(String.valueOf(itemDaily.getPrecipProbability(context)));
                }



                // Every daily entry yields one item, in source order.
                list.add(itemForecastInfo);
            }
        }

    }


}
