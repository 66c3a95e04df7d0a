/*
 * Acts as the application object: on start it opens the main weather screen, runs app setup and
 * starts the weather services. It also answers the base application's callbacks for news, warning,
 * air quality and forecast pops by launching screens. Each callback builds an intent for
 * WeatherMainActivity and tags it through AbsMainActivity.Extras.setFrom with a source string, so
 * the main screen can tell what opened it. The warning and detail callbacks also stack a second
 * screen on top with startActivities, so leaving that screen goes back to the main screen.
 */
package com.solvelix.weather;

import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.basewidget.AbsMainActivity;
import com.welnodor.sdk.lib.basewidget.WeatherBaseApplication;
import com.welnodor.sdk.lib.basewidget.otheractivity.WeatherWarnActivity;
import com.solvelix.weather.activity.DailyDetailActivity;
import com.solvelix.weather.activity.HourlyDetailActivity;
import com.solvelix.weather.activity.WeatherMainActivity;

import unnamed.AppInitializer;
import unnamed.InitConfig;
import unnamed.WeatherServices;

public class WeatherApplication
extends WeatherBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        super.launchActivity(WeatherMainActivity.class);
        AppInitializer.init(this, new InitConfig());
        WeatherServices.start();
    }

    @Override
    public void openNewsPush(Context context, int id, String url, String title) {
        Intent intent = new Intent(context, WeatherMainActivity.class);
        // NEW_TASK lets the start work from a context that is not an activity. CLEAR_TOP brings a
        // main screen already in the task to the front and drops the screens above it, rather than
        // stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AbsMainActivity.Extras.setFrom(intent, "extra_from_news_pop");
        // The url and title travel as extras next to the marker value 1 for the main screen to
        // read.
        intent.putExtra("news_push_form_extra", 1);
        intent.putExtra("extra_news_url", url);
        intent.putExtra("extra_news_title", title);
        context.startActivity(intent);
    }

    @Override
    public void openWeatherWarning(Context context, String cityId, boolean isNotification) {
        Intent warnIntent = new Intent(context, WeatherWarnActivity.class);
        Intent intent = new Intent(context, WeatherMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AbsMainActivity.Extras.setFrom(intent, "extra_from_warning_pop");
        // Array order sets the back stack: the last intent, the warning screen, is shown with the
        // main screen under it. Only the first intent needs NEW_TASK, because the start comes from
        // the application context.
        this.startActivities(new Intent[]{intent, warnIntent});
    }

    @Override
    public void openAqi(Context context, String cityId) {
        Intent intent = new Intent(context, WeatherMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AbsMainActivity.Extras.setFrom(intent, "extra_from_aqi_pop");
        this.startActivity(intent);
    }

    @Override
    public void openHourlyDetail(Context context, String cityId) {
        Intent detailIntent = new Intent(context, HourlyDetailActivity.class);
        Intent intent = new Intent(context, WeatherMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AbsMainActivity.Extras.setFrom(intent, "extra_from_change_one_hourly");
        // Same stacking as openWeatherWarning, with the hourly detail screen on top.
        this.startActivities(new Intent[]{intent, detailIntent});
    }

    @Override
    public void openDailyDetail(Context context, String cityId) {
        Intent detailIntent = new Intent(context, DailyDetailActivity.class);
        Intent intent = new Intent(context, WeatherMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AbsMainActivity.Extras.setFrom(intent, "extra_from_temp_change");
        // Same stacking again, with the daily detail screen on top.
        this.startActivities(new Intent[]{intent, detailIntent});
    }
}
