package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.WeatherUnitDefault;

/**
 * The units the user chose: temperature "℃"/"℉", a pressure unit of getPresUnitNames(), a speed
 * unit of getSpeedUnitNames() and the clock ("12小时制"/"24小时制"). The server sends Celsius, km/h
 * and hPa; convert...() turns those into the chosen units.
 */
public class WeatherDataUnitManager {
    public static final String TEMP_C = "\u2103";
    public static final String TEMP_F = "\u2109";
    public static final String CLOCK_24 = "24\u5c0f\u65f6\u5236";

    private static final String[] PRES_UNITS = {"hPa", "mbar", "kPa", "mmHg", "inHg"};
    private static final String[] SPEED_UNITS = {"km/h", "mph", "m/s", "kn"};

    private static final String KEY_TEMP = "unit_temp";
    private static final String KEY_PRES = "unit_pres";
    private static final String KEY_SPEED = "unit_speed";
    private static final String KEY_CLOCK = "unit_clock";

    /**
     * Told when a unit changes. unit is the new unit, index its position in its list (temperature
     * 0 ℃ / 1 ℉, pressure and speed the position in getPresUnitNames()/getSpeedUnitNames(),
     * clock 0 12-hour / 1 24-hour).
     */
    public interface UnitObserver {
        /** Temperature unit changed. */
        void onTemperatureUnitChanged(Context context, String unit, int index);

        /** Pressure unit changed. */
        void onPressureUnitChanged(Context context, String unit, int index);

        /** Speed unit changed. */
        void onSpeedUnitChanged(Context context, String unit, int index);

        /** 12/24-hour clock changed. */
        void onTimeFormatChanged(Context context, String unit, int index);

        /** Distance unit changed; the app has no distance setting, so this is never called. */
        void onDistanceUnitChanged(Context context, String unit, int index);

        /** Precipitation unit changed; the app has no precipitation setting, so this is never called. */
        void onPrecipitationUnitChanged(Context context, String unit, int index);
    }

    private final SDKContext sdk;
    private final List<UnitObserver> observers = new ArrayList<>();

    public WeatherDataUnitManager(SDKContext sdk) {
        this.sdk = sdk;
    }

    public static String[] getPresUnitNames() {
        return PRES_UNITS;
    }

    public static String[] getSpeedUnitNames() {
        return SPEED_UNITS;
    }

    public void registerUnitObserver(Context context, UnitObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterUnitObserver(Context context, UnitObserver observer) {
        observers.remove(observer);
    }

    /**
     * Stores the given defaults for every unit the user has not chosen yet.
     */
    public void setUnitDefault(WeatherUnitDefault unitDefault) {
        Context context = sdk.getContext();
        SharedPreferences prefs = sdk.getPreferences();
        if (!prefs.contains(KEY_TEMP)) {
            setTempUnit(unitDefault.getTemperatureUnit(context));
        }
        if (!prefs.contains(KEY_PRES)) {
            setPresUnit(unitDefault.getPressureUnit(context));
        }
        if (!prefs.contains(KEY_SPEED)) {
            setSpeedUnit(unitDefault.getSpeedUnit(context));
        }
        if (!prefs.contains(KEY_CLOCK)) {
            setClock24Unit(unitDefault.getTimeFormat(context));
        }
    }

    public String getTempUnit() {
        return sdk.getPreferences().getString(KEY_TEMP, TEMP_C);
    }

    public void setTempUnit(String unit) {
        store(KEY_TEMP, unit);
        for (UnitObserver observer : new ArrayList<>(observers)) {
            observer.onTemperatureUnitChanged(sdk.getContext(), unit, TEMP_F.equals(unit) ? 1 : 0);
        }
    }

    public String getPresUnit() {
        return sdk.getPreferences().getString(KEY_PRES, PRES_UNITS[0]);
    }

    public void setPresUnit(String unit) {
        store(KEY_PRES, unit);
        for (UnitObserver observer : new ArrayList<>(observers)) {
            observer.onPressureUnitChanged(sdk.getContext(), unit, Arrays.asList(PRES_UNITS).indexOf(unit));
        }
    }

    public String getSpeedUnit() {
        return sdk.getPreferences().getString(KEY_SPEED, SPEED_UNITS[0]);
    }

    public void setSpeedUnit(String unit) {
        store(KEY_SPEED, unit);
        for (UnitObserver observer : new ArrayList<>(observers)) {
            observer.onSpeedUnitChanged(sdk.getContext(), unit, Arrays.asList(SPEED_UNITS).indexOf(unit));
        }
    }

    public boolean isClock24Unit() {
        return sdk.getPreferences().getString(KEY_CLOCK, CLOCK_24).startsWith("24");
    }

    public void setClock24Unit(String unit) {
        store(KEY_CLOCK, unit);
        for (UnitObserver observer : new ArrayList<>(observers)) {
            observer.onTimeFormatChanged(sdk.getContext(), unit, unit.startsWith("24") ? 1 : 0);
        }
    }

    /**
     * Celsius to the chosen temperature unit, rounded.
     */
    public int convertTemperature(double celsius) {
        if (TEMP_F.equals(getTempUnit())) {
            return (int) Math.round(celsius * 9 / 5 + 32);
        }
        return (int) Math.round(celsius);
    }

    /**
     * km/h to the chosen speed unit, rounded, without the unit.
     */
    public String convertSpeed(double kmh) {
        String unit = getSpeedUnit();
        double value = kmh;
        if ("mph".equals(unit)) {
            value = kmh / 1.609344;
        } else if ("m/s".equals(unit)) {
            value = kmh / 3.6;
        } else if ("kn".equals(unit)) {
            value = kmh / 1.852;
        }
        return String.valueOf(Math.round(value));
    }

    /**
     * hPa to the chosen pressure unit, without the unit: kPa with one decimal, inHg with two.
     */
    public String convertPressure(double hPa) {
        String unit = getPresUnit();
        if ("kPa".equals(unit)) {
            return String.format(Locale.US, "%.1f", hPa / 10);
        } else if ("mmHg".equals(unit)) {
            return String.valueOf(Math.round(hPa * 0.750062));
        } else if ("inHg".equals(unit)) {
            return String.format(Locale.US, "%.2f", hPa * 0.0295300);
        }
        return String.valueOf(Math.round(hPa));
    }

    private void store(String key, String value) {
        sdk.getPreferences().edit().putString(key, value).apply();
    }
}
