/*
 * Drives the SDK config's auto-update timer under Robolectric against a local weather test server.
 * setUp starts the server and registers one observer on the shared SDKContext config. That
 * observer appends each new interval to intervals and each auto-update time to updates, and the
 * tests assert on those two lists. Time moves by idling the main looper, so a 30-minute interval
 * passes in a single call.
 */
package com.welnodor.sdk.lib.weatherdata.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ReminderSettings;

@RunWith(RobolectricTestRunner.class)
public class SDKConfigManagerTest {
    private WeatherTestServer server;
    /**
     * Filled by onUpdateIntervalChanged inside the setter call, since the first test reads index 0
     * straight after setting the interval without idling.
     */
    private final List<Long> intervals = new ArrayList<>();
    /**
     * One entry per auto-update; an empty list means no refresh ran.
     */
    private final List<Long> updates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
        SDKContext.getInstance().getSDKConfig().registerConfigObserver(RuntimeEnvironment.getApplication(),
                new SDKConfigManager.ConfigObserver() {
                    public void onUpdateIntervalChanged(Context context, long intervalMillis) {
                        intervals.add(intervalMillis);
                    }

                    public void onAutoUpdated(Context context, long updateTimeMillis) {
                        updates.add(updateTimeMillis);
                    }
                });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void autoUpdateRefreshesTheCurrentCityAtTheChosenInterval() {
        SDKConfigManager config = SDKContext.getInstance().getSDKConfig();
        config.startAutoUpdate();
        config.setAutoUpdateWeatherConfig(RuntimeEnvironment.getApplication(), 30 * 60 * 1000L);
        assertEquals(Long.valueOf(30 * 60 * 1000L), intervals.get(0));

        // 31 minutes is one minute past the 30-minute interval, so one refresh is due; idleUntil
        // then waits for the observer to record it before the current city is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        WeatherTestServer.idleUntil(() -> !updates.isEmpty());
        assertEquals("Berlin", SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync().cityInfo.name);
    }

    @Test
    public void autoUpdateOffSkipsTheRefresh() throws Exception {
        // Auto update is switched off before the timer starts, so four hours of idling must still
        // not refresh anything.
        ReminderSettings.disableAutoUpdate(RuntimeEnvironment.getApplication());
        SDKConfigManager config = SDKContext.getInstance().getSDKConfig();
        config.startAutoUpdate();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
        // The pause gives work running off the main thread time to post its result, and the
        // following idle drains it, so a late update would still be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, updates.size());
        // hasData being false shows no weather was fetched for the current city either.
        assertFalse(SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync().weatherData.hasData);
    }
}
