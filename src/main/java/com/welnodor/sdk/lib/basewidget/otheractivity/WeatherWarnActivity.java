/*
 * Reads the current city's alert from CityWeatherManager when created and fills the warning
 * layout. With no alert, only the title is set, to a "none" text. The level code maps to a colour
 * string: "R" to red, "O" to orange, and any other value to yellow.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvelix.weather.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import unnamed.WeatherData;

/**
 * The current city's weather alert: its title, level and text.
 */
public class WeatherWarnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_warn);
        // The alert is read once, so a later change shows only after the screen is created again.
        WeatherData.Alert alert = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync().weatherData.alert;
        if (alert == null) {
            ((TextView) findViewById(R.id.warn_title)).setText(R.string.weather_warn_none);
            return;
        }
        ((TextView) findViewById(R.id.warn_title)).setText(alert.title);
        int level;
        // alert.level must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (alert.level) {
            case "R":
                level = R.string.weather_warn_level_red;
                break;
            case "O":
                level = R.string.weather_warn_level_orange;
                break;
            default:
                level = R.string.weather_warn_level_yellow;
                break;
        }
        ((TextView) findViewById(R.id.warn_level)).setText(level);
        ((TextView) findViewById(R.id.warn_text)).setText(alert.description);
    }
}
