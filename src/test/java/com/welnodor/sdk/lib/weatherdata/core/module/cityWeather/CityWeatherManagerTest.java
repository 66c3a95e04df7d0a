/*
 * Exercises the city weather manager of the shared SDKContext against a local test server. It
 * covers locating the device's city, reporting a missing location, and searching, adding,
 * switching and removing a city, with the list surviving a re-initialized SDK. Async calls report
 * through a recorder listener that appends each result code to results and each value to a
 * caller's list. Tests wait with idleUntil until results is non-empty, and city commands are
 * captured separately in commands through CommandRecorder.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.cityWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityInfo;
import unnamed.CityWeather;
import unnamed.CityWeatherObserver;
import unnamed.WeatherResultListener;

@RunWith(RobolectricTestRunner.class)
public class CityWeatherManagerTest {
    private WeatherTestServer server;
    /**
     * Result codes from every recorder in arrival order, shared whatever value type a test
     * records.
     */
    private final List<Integer> results = new ArrayList<>();
    private final List<Integer> commands = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CityWeatherManager manager() {
        return SDKContext.getInstance().getCityWeatherManager();
    }

    /**
     * Builds a listener that records the code in results and the value in data, so a test can wait
     * on results and then check the typed value.
     */
    private <T> WeatherResultListener<T> recorder(final List<T> data) {
        return new WeatherResultListener<T>() {
            @Override
            public void onResult(Context context, int result, T value, Bundle extra) {
                results.add(result);
                data.add(value);
            }
        };
    }

    @Test
    public void locationCityFollowsTheDeviceLocation() {
        // The position is 0.3° of latitude, about 33 km, north of the Lisbon point, yet the city
        // still resolves to Lisbon, so the lookup does not need an exact match.
        WeatherTestServer.setLocation(WeatherTestServer.LISBON_LAT + 0.3, WeatherTestServer.LISBON_LON);
        List<CityWeather> loaded = new ArrayList<>();
        manager().updateLocationCityWeather(true, this.<CityWeather>recorder(loaded));
        WeatherTestServer.idleUntil(() -> !results.isEmpty());

        // A located device yields result code -1.
        assertEquals(Integer.valueOf(-1), results.get(0));
        CityWeather location = manager().getLocationCityWeatherSync();
        // The listener receives the very object the manager keeps as its location city, not a
        // copy.
        assertSame(location, loaded.get(0));
        assertEquals("Lisbon", location.cityInfo.name);
        assertEquals(24, location.weatherData.current.getTemperature(RuntimeEnvironment.getApplication()));
        assertEquals(24, location.weatherDetail.hourlyList.size());
    }

    @Test
    public void noDeviceLocationGives1025() {
        WeatherTestServer.clearLocation();
        manager().updateLocationCityWeather(true, this.<CityWeather>recorder(new ArrayList<CityWeather>()));
        WeatherTestServer.idleUntil(() -> !results.isEmpty());

        assertEquals(Integer.valueOf(1025), results.get(0));
    }

    @Test
    public void searchedCityIsAddedKeptAndRemoved() {
        manager().registerCityWeatherObserver(RuntimeEnvironment.getApplication(), new CommandRecorder());
        List<List<CityInfo>> found = new ArrayList<>();
        // The query "lis" matches exactly one city on the test server.
        manager().searchCity("lis", this.<List<CityInfo>>recorder(found));
        WeatherTestServer.idleUntil(() -> !results.isEmpty());
        assertEquals(1, found.get(0).size());

        CityWeather lisbon = manager().addCity(found.get(0).get(0));
        // Lisbon is added and made current; the first command the observer sees is 1.
        manager().setCurrentCityWeatherSync(lisbon);
        assertEquals(Integer.valueOf(1), commands.get(0));

        // A new SDK instance reads the list back from the preferences.
        SDKContext.initialize(RuntimeEnvironment.getApplication(), false);
        // Index 0 is the location city and index 1 the added Lisbon, and the restored current city
        // is the same object as that list entry.
        List<CityWeather> cities = manager().getAllCityWeathersSync();
        assertEquals(2, cities.size());
        assertEquals("Lisbon", cities.get(1).cityInfo.name);
        assertSame(cities.get(1), manager().getCurrentCityWeatherSync());

        // The manager is fetched from the newly initialized SDKContext, so the observer is
        // registered on it before removal is checked.
        manager().registerCityWeatherObserver(RuntimeEnvironment.getApplication(), new CommandRecorder());
        manager().removeCity(cities.get(1));
        assertEquals(Integer.valueOf(2), commands.get(1));
        // After removal and another re-initialization only the location city remains, and it
        // becomes current in place of the removed one.
        SDKContext.initialize(RuntimeEnvironment.getApplication(), false);
        assertEquals(1, manager().getAllCityWeathersSync().size());
        assertNotNull(manager().getCurrentCityWeatherSync());
        assertSame(manager().getLocationCityWeatherSync(), manager().getCurrentCityWeatherSync());
    }

    /**
     * Records only command codes; canSwitchCity returning true lets every switch proceed, and the
     * other callbacks are ignored.
     */
    private class CommandRecorder implements CityWeatherObserver {
        @Override
        public void onCityCommand(Context context, List<CityWeather> cityWeathers, int command, CityWeather cityWeather) {
            commands.add(command);
        }

        @Override
        public void onCitiesUpdated(Context context, List<CityWeather> cityWeathers, int flag, int currentIndex, CityWeather current) {
        }

        @Override
        public boolean canSwitchCity(Context context, CityWeather cityWeather) {
            return true;
        }

        @Override
        public void onCityRemoved(Context context, List<CityWeather> cityWeathers, int removedIndex, CityWeather removed) {
        }
    }
}
