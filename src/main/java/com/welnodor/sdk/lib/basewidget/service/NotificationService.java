/*
 * Runs as a sticky started service. It registers itself as a CityWeatherObserver in onCreate and
 * unregisters in onDestroy. onStartCommand and onCitiesUpdated both go through showWeather, which
 * posts one ongoing notification under the fixed NOTIFICATION_ID, so each update replaces the
 * previous notification instead of adding another. The other observer callbacks do nothing, and
 * canSwitchCity lets every switch go ahead.
 */
package com.welnodor.sdk.lib.basewidget.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.solvelix.weather.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.List;

import unnamed.CityWeather;
import unnamed.CityWeatherObserver;
import unnamed.IconResources;

/**
 * Keeps a notification with the current city's weather: shown when the service starts and
 * redrawn whenever the SDK reports new weather or another current city. Tapping it opens the app.
 */
public class NotificationService extends Service implements CityWeatherObserver {
    public static final int NOTIFICATION_ID = 1001;
    public static final String CHANNEL_ID = "weather";

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKContext.getInstance().getCityWeatherManager().registerCityWeatherObserver(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showWeather(SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync());
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then redraws the notification from the current city.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SDKContext.getInstance().getCityWeatherManager().unregisterCityWeatherObserver(this, this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts "city: temperature unit, condition"; a city without loaded weather shows no notification.
     */
    private void showWeather(CityWeather cityWeather) {
        // It returns before touching NotificationManager, so when the new city has no data, any
        // notification already posted stays as it was.
        if (cityWeather == null || !cityWeather.weatherData.hasData) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels are needed from Android O on; the channel is created on each call,
        // before the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_weather), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // The app's launch intent opens its main entry point; FLAG_IMMUTABLE keeps the
        // PendingIntent from being changed by whoever fires it.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        builder.setSmallIcon(IconResources.getIconResId(cityWeather.weatherData.current.weatherCode))
                .setContentTitle(cityWeather.cityInfo.name)
                .setContentText(cityWeather.weatherData.current.getTemperature(this)
                        + SDKContext.getInstance().getWeatherConfig().getTempUnit() + ", "
                        + cityWeather.weatherData.current.getDescription(this))
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onCitiesUpdated(Context context, List<CityWeather> cityWeathers, int flag, int currentIndex, CityWeather currentCityWeather) {
        // Only the current city is used; the list, flag and index are ignored.
        showWeather(currentCityWeather);
    }

    @Override
    public void onCityCommand(Context context, List<CityWeather> cityWeathers, int command, CityWeather cityWeather) {
    }

    @Override
    public boolean canSwitchCity(Context context, CityWeather cityWeather) {
        return true;
    }

    @Override
    public void onCityRemoved(Context context, List<CityWeather> cityWeathers, int removedIndex, CityWeather removed) {
    }
}
