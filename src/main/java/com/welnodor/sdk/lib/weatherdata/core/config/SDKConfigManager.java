package com.welnodor.sdk.lib.weatherdata.core.config;

import android.content.Context;
import android.os.Bundle;

import com.solvelix.weather.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityWeather;
import unnamed.ReminderSettings;
import unnamed.SDKSyncManager;
import unnamed.SyncTask;
import unnamed.TaskScheduler;
import unnamed.WeatherResultListener;

/**
 * The automatic update of the current city: its interval and the task that runs it.
 */
public class SDKConfigManager {
    private static final String KEY_INTERVAL = "auto_update_interval";
    private static final long HOUR = 3600 * 1000L;
    private static final long[] INTERVALS_MILLS = {HOUR / 2, HOUR, 2 * HOUR, 3 * HOUR, 4 * HOUR, 6 * HOUR, 12 * HOUR};
    private static final int[] INTERVALS_RES = {R.string.sdk_interval_30_min, R.string.sdk_interval_1_hour,
            R.string.sdk_interval_2_hours, R.string.sdk_interval_3_hours, R.string.sdk_interval_4_hours,
            R.string.sdk_interval_6_hours, R.string.sdk_interval_12_hours};

    /**
     * Told about the automatic update.
     */
    public interface ConfigObserver {
        /** The update interval changed to intervalMillis. */
        void onUpdateIntervalChanged(Context context, long intervalMillis);

        /** The automatic update refreshed the current city at updateTimeMillis. */
        void onAutoUpdated(Context context, long updateTimeMillis);
    }

    private final SDKContext sdk;
    private final List<ConfigObserver> observers = new ArrayList<>();
    private SDKSyncManager syncManager;
    private TaskScheduler.Task updateTask;

    public SDKConfigManager(SDKContext sdk) {
        this.sdk = sdk;
    }

    /** The intervals the drawer offers, in ms. */
    public long[] getUpdateWeatherIntervalsMills() {
        return INTERVALS_MILLS;
    }

    /** String resource ids naming getUpdateWeatherIntervalsMills(), same order. */
    public int[] getUpdateWeatherIntervalsRes() {
        return INTERVALS_RES;
    }

    /** The chosen interval in ms, 3 hours until one is chosen. */
    public long getAutoUpdateWeatherInterval() {
        return sdk.getPreferences().getLong(KEY_INTERVAL, 3 * HOUR);
    }

    /**
     * Stores the interval, tells the observers and, once startAutoUpdate ran, reschedules the task.
     */
    public void setAutoUpdateWeatherConfig(Context context, long intervalMillis) {
        sdk.getPreferences().edit().putLong(KEY_INTERVAL, intervalMillis).apply();
        for (ConfigObserver observer : new ArrayList<>(observers)) {
            observer.onUpdateIntervalChanged(context, intervalMillis);
        }
        if (updateTask != null) {
            startAutoUpdate();
        }
    }

    public void registerConfigObserver(Context context, ConfigObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterConfigObserver(Context context, ConfigObserver observer) {
        observers.remove(observer);
    }

    public void setSyncManager(SDKSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Registers the update task with TaskScheduler at the chosen interval, replacing an earlier one.
     */
    public void startAutoUpdate() {
        Context context = sdk.getContext();
        TaskScheduler scheduler = TaskScheduler.getInstance(context);
        if (updateTask != null) {
            scheduler.unregister(context, updateTask);
        }
        updateTask = new TaskScheduler.Task(context, "WeatherAutoUpdateTask", false, true, getAutoUpdateWeatherInterval()) {
            @Override
            public boolean onTick(Context context, int id) {
                autoUpdate(context);
                return true;
            }
        };
        scheduler.register(context, updateTask);
    }

    /**
     * Refreshes the current city while auto update is on and this package runs the sync.
     */
    void autoUpdate(final Context context) {
        if (!ReminderSettings.isAutoUpdateEnabled(context) || !isSyncPackage(context)) {
            return;
        }
        sdk.getCityWeatherManager().updateCurrentCityWeather(true, new WeatherResultListener<CityWeather>() {
            @Override
            public void onResult(Context ctx, int result, CityWeather data, Bundle extra) {
                if (result == CityWeatherManager.RESULT_SUCCESS) {
                    for (ConfigObserver observer : new ArrayList<>(observers)) {
                        observer.onAutoUpdated(context, data.weatherData.updateTime);
                    }
                }
            }
        });
    }

    private boolean isSyncPackage(Context context) {
        if (syncManager == null) {
            return true;
        }
        List<SyncTask> tasks = new ArrayList<>(syncManager.getSyncTasks(context));
        tasks.add(syncManager.getSyncTask(context));
        for (SyncTask task : tasks) {
            if (context.getPackageName().equals(task.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
