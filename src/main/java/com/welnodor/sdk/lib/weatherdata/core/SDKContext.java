/*
 * Acts as the single access point of the weather SDK. initialize builds it from the Application
 * and creates one unit manager, one config manager and one city manager, and hands this instance
 * to each of them. getInstance returns null until initialize has run. A second call replaces the
 * instance with new managers, which drops the loaded cities and any registered observers. The
 * other setters forward to those managers, and every manager reads its settings through
 * getPreferences.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.solvelix.weather.R;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import unnamed.SDKSyncManager;
import unnamed.WeatherUnitDefault;

/**
 * Entry point of the weather data SDK: the city list, the update settings and the units. Settings
 * are kept in the SharedPreferences file "weather_sdk".
 */
public class SDKContext {
    public static final String PREFS = "weather_sdk";
    private static final String KEY_SERVER_URL = "server_url";

    private static SDKContext instance;

    private final Context context;
    private final CityWeatherManager cityWeatherManager;
    private final SDKConfigManager configManager;
    private final WeatherDataUnitManager unitManager;

    private SDKContext(Application application) {
        this.context = application;
        this.unitManager = new WeatherDataUnitManager(this);
        this.configManager = new SDKConfigManager(this);
        this.cityWeatherManager = new CityWeatherManager(this);
    }

    /**
     * Each call builds a new instance; the debug flag is not read.
     */
    public static synchronized void initialize(Application application, boolean debug) {
        instance = new SDKContext(application);
    }

    public static SDKContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Within one process, Android returns the same SharedPreferences object for the same file
     * name.
     */
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Base address of the weather server, e.g. "http://localhost:8917": the stored setting, else
     * the string resource weather_server_url.
     */
    public String getServerUrl() {
        // A value stored through setServerUrl takes priority over the resource. Every request from
        // CityWeatherManager builds its address from this value when it is sent.
        return getPreferences().getString(KEY_SERVER_URL, context.getString(R.string.weather_server_url));
    }

    public void setServerUrl(String serverUrl) {
        getPreferences().edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }

    public CityWeatherManager getCityWeatherManager() {
        return cityWeatherManager;
    }

    public SDKConfigManager getSDKConfig() {
        return configManager;
    }

    public WeatherDataUnitManager getWeatherConfig() {
        return unitManager;
    }

    /**
     * In SDKConfigManager, a null sync manager lets any package run the automatic update. Once one
     * is set, only a package named by one of its sync tasks may run it.
     */
    public void setSDKSyncManager(SDKSyncManager syncManager) {
        configManager.setSyncManager(syncManager);
    }

    public void setWeatherUnitDefault(WeatherUnitDefault unitDefault) {
        unitManager.setUnitDefault(unitDefault);
    }

    /**
     * Starts refreshing the current city at the chosen interval (see SDKConfigManager).
     */
    public void startAutoUpdate() {
        configManager.startAutoUpdate();
    }
}
