/*
 * Turns the daily morning and evening weather notifications on and off and posts them. Each
 * report's on/off flag lives in the private SharedPreferences file "brief_report". Turning a
 * report on or off writes that flag and then arms or cancels a repeating AlarmManager broadcast
 * aimed at ReportReceiver, with the report key as the intent action. When the alarm fires,
 * postReport reads the current city's stored weather from SDKContext and builds the notification
 * text. Alarms do not survive a device restart, so scheduleOpenReports has to run again to re-arm
 * every report whose flag is still on.
 */
package com.welnodor.sdk.lib.report;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solvelix.weather.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.Calendar;

import unnamed.CityWeather;
import unnamed.ReminderSettings;
import unnamed.WeatherDetail;

/**
 * The morning and evening brief reports. While a report is open, an alarm fires each day at its
 * hour and posts a notification with the current city's weather: today's in the morning,
 * tomorrow's forecast in the evening.
 */
public class ReportManger {

    /**
     * Each key does three jobs: it is the preference key for the on/off flag, the broadcast action
     * the alarm carries, and the source of the notification id through hashCode.
     */
    static final String MORNING = "morning_brief_report";
    static final String EVENING = "evening_brief_report";
    /**
     * Hours of the day in local 24-hour time, written into Calendar.HOUR_OF_DAY.
     */
    private static final int MORNING_HOUR = 7;
    private static final int EVENING_HOUR = 19;
    private static final String CHANNEL = "brief_report";

    public static boolean isMorningReportOpen(Context context) {
        return prefs(context).getBoolean(MORNING, false);
    }

    public static boolean isEveningReportOpen(Context context) {
        return prefs(context).getBoolean(EVENING, false);
    }

    public static void openMorningBriefReport(Context context) {
        setOpen(context, MORNING, true);
    }

    public static void closeMorningBriefReport(Context context) {
        setOpen(context, MORNING, false);
    }

    public static void openEveningBriefReport(Context context) {
        setOpen(context, EVENING, true);
    }

    public static void closeEveningBriefReport(Context context) {
        setOpen(context, EVENING, false);
    }

    /**
     * Arms the alarms of the open reports again, e.g. after a restart of the device.
     */
    public static void scheduleOpenReports(Context context) {
        if (isMorningReportOpen(context)) schedule(context, MORNING, true);
        if (isEveningReportOpen(context)) schedule(context, EVENING, true);
    }

    /**
     * The flag is written before the alarm is touched, so isMorningReportOpen and
     * isEveningReportOpen already give the new state while scheduling runs.
     */
    private static void setOpen(Context context, String report, boolean open) {
        prefs(context).edit().putBoolean(report, open).apply();
        schedule(context, report, open);
    }

    private static void schedule(Context context, String report, boolean open) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both reports use request code 0 but different actions, so the system sees two separate
        // PendingIntents. Canceling one therefore leaves the other alarm in place. Canceling only
        // matches when the intent is built exactly the same way as when it was armed.
        // FLAG_IMMUTABLE is required when targeting API 31 and up.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReportReceiver.class).setAction(report),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!open) {
            alarmManager.cancel(operation);
            return;
        }
        // Picks the next time the report hour comes round. For the morning report at 08:30,
        // today's 07:00 has already passed, so the alarm goes to 07:00 tomorrow; at 06:00 it stays
        // at 07:00 today. Because the test is <=, a call made exactly at the hour also moves to
        // the next day.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, MORNING.equals(report) ? MORNING_HOUR : EVENING_HOUR);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Arming again with an equal PendingIntent replaces the earlier alarm instead of adding a
        // second one. Since API 19 repeating alarms are inexact, so the notification may arrive
        // some time after the hour.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, operation);
    }

    /**
     * Posts the report's notification, when the current city has the weather it needs.
     */
    static void postReport(Context context, String report) {
        // Reads the city list and its cached weather from memory or preferences and sends no
        // network request. SDKContext.initialize must already have run in this process.
        CityWeather city = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        boolean morning = MORNING.equals(report);
        // The evening report reads dailyList index 1, so it needs at least two days; the morning
        // report reads index 0 and needs one. With too few days the report is skipped silently for
        // that day.
        if (city == null || city.weatherDetail.dailyList.size() < (morning ? 1 : 2)) {
            return;
        }
        // The unit string is appended to each temperature value when the text is built.
        String unit = SDKContext.getInstance().getWeatherConfig().getTempUnit();
        String text;
        if (morning) {
            WeatherDetail.DailyEntry today = city.weatherDetail.dailyList.get(0);
            text = context.getString(R.string.report_today, city.weatherData.current.getDescription(context),
                    city.weatherData.current.getTemperature(context) + unit,
                    today.getMaxTemp(context) + unit, today.getMinTemp(context) + unit);
        } else {
            WeatherDetail.DailyEntry tomorrow = city.weatherDetail.dailyList.get(1);
            text = context.getString(R.string.report_tomorrow, tomorrow.temperature.getDescription(context),
                    tomorrow.getMaxTemp(context) + unit, tomorrow.getMinTemp(context) + unit);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels only exist from API 26. Creating the channel on every post is
        // allowed; after the first time it only updates the channel's name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.report_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Tapping the notification starts the activity class that
        // ReminderSettings.getMainActivity() returns. NEW_TASK is needed because the receiver's
        // context is not an activity.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, ReminderSettings.getMainActivity()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With the id taken from the report key, each report replaces its own earlier
        // notification, while the morning and evening notifications stay separate.
        manager.notify(report.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_app_logo)
                .setContentTitle(context.getString(morning ? R.string.report_morning_title
                        : R.string.report_evening_title, city.cityInfo.name))
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("brief_report", Context.MODE_PRIVATE);
    }

    /**
     * Receives the daily alarm of a report; the intent's action names the report.
     */
    public static class ReportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is the report key that schedule put on the intent, so it selects morning
            // or evening text.
            postReport(context, intent.getAction());
        }
    }
}
