/*
 * Checks that the weather-warning card and the radar card each open their screen with data for the
 * current city, which is served by the local test server. setUp starts the server and asks the SDK
 * city manager to refresh the location city. It idles until the refresh callback fires, then reads
 * the current city synchronously and builds a plain host Activity for the cards. Each test binds a
 * card to that city and clicks it, then builds the target activity from the intent that was
 * started. tearDown stops the server.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import static com.solvelix.weather.testsupport.WeatherTestServer.started;
import static com.solvelix.weather.testsupport.WeatherTestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvelix.weather.R;
import com.solvelix.weather.WeatherApplication;
import com.solvelix.weather.card.RadarCardView;
import com.solvelix.weather.card.WeatherWarningCardView;
import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityWeather;

/**
 * The warning and radar screens for the current city (Berlin, with an orange storm alert).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherActivitiesTest {
    private WeatherTestServer server;
    private final WeatherApplication app = (WeatherApplication) RuntimeEnvironment.getApplication();
    private CityWeather city;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
        // A one-element array lets the lambda set a flag. idleUntil polls that flag, so
        // getCurrentCityWeatherSync runs only after the update has reported back.
        final boolean[] loaded = {false};
        SDKContext.getInstance().getCityWeatherManager().updateLocationCityWeather(true,
                (context, result, cityWeather, extra) -> loaded[0] = true);
        WeatherTestServer.idleUntil(() -> loaded[0]);
        city = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void warningCardAndOpenWeatherWarningShowTheAlert() {
        WeatherWarningCardView card = new WeatherWarningCardView(host, "Warning");
        card.bind(city);
        card.performClick();
        // This only checks that the click launched the warning screen. Its intent is discarded,
        // and the screen is built below from a second launch.
        started(WeatherWarnActivity.class);

        // The second launch goes through the application with the city's id. Its started intent is
        // the one the screen is built from, so the screen shows the same city the card was bound
        // to.
        app.openWeatherWarning(app, city.cityInfo.id, true);
        WeatherWarnActivity warn = Robolectric.buildActivity(WeatherWarnActivity.class,
                started(WeatherWarnActivity.class)).setup().get();
        assertEquals(city.weatherData.alert.title, text(warn, R.id.warn_title));
        // Berlin's alert is orange in the served data, so the level label must show the orange
        // string resource.
        assertEquals(warn.getString(R.string.weather_warn_level_orange), text(warn, R.id.warn_level));
        assertEquals(city.weatherData.alert.description, text(warn, R.id.warn_text));
    }

    @Test
    public void radarCardOpensTheRadarForTheCityCoordinates() {
        RadarCardView card = new RadarCardView(host, "Radar");
        card.bind(city);
        card.findViewById(R.id.amber_radar_thumb).performClick();
        WindTvRadarActivity radar = Robolectric.buildActivity(WindTvRadarActivity.class,
                started(WindTvRadarActivity.class)).setup().get();
        // The radar text must contain the test city's latitude and longitude to four decimals. The
        // full text is passed as the failure message.
        assertTrue(text(radar, R.id.radar_view), text(radar, R.id.radar_view).contains("52.5200, 13.4050"));
    }
}
