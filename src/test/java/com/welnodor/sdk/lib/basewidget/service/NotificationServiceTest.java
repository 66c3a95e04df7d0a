/*
 * Checks that the notification service shows the current city's weather. The service is created
 * and started before a refresh of the current city is requested. The test then idles until a
 * notification with the service's id is posted. The title must be the city name. The text must be
 * the integer temperature, a Celsius sign, a comma, and the weather description.
 */
package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherTestServer server;

    @Before
    public void startServer() throws Exception {
        server = WeatherTestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheCurrentCitysWeather() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service exists before the refresh is requested, and the notification is expected to
        // come from that refresh.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // No callback is passed here; completion is detected by polling the notification manager.
        SDKContext.getInstance().getCityWeatherManager().updateCurrentCityWeather(true, null);
        WeatherTestServer.idleUntil(() -> shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID) != null);

        Notification notification = shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID);
        assertEquals("Berlin", notification.extras.getString(Notification.EXTRA_TITLE));
        // The expected text is built from the cached city data rather than fixed numbers, so it
        // follows whatever the server returns. For example, 21 and "Clear" would give "21℃,
        // Clear".
        int temperature = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync()
                .weatherData.current.getTemperature(app);
        assertEquals(temperature + "\u2103, " + SDKContext.getInstance().getCityWeatherManager()
                        .getCurrentCityWeatherSync().weatherData.current.description,
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
