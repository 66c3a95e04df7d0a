package com.solvelix.weather.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import unnamed.CityInfo;
import weatherserver.WeatherServer;

/**
 * Starts the stand-in weather server on a free port with stubs/weather-data.json, points the SDK
 * at it and puts the device in Berlin. Use in @Before (after Robolectric made the Application),
 * stop() in @After.
 */
public final class WeatherTestServer {
    public static final String DATA_FILE = "stubs/weather-data.json";
    public static final double BERLIN_LAT = 52.52;
    public static final double BERLIN_LON = 13.405;
    public static final double LISBON_LAT = 38.722;
    public static final double LISBON_LON = -9.139;

    private WeatherServer server;
    private final int port;

    private WeatherTestServer(WeatherServer server) {
        this.server = server;
        this.port = server.getPort();
    }

    public static WeatherTestServer start() throws IOException {
        WeatherTestServer testServer = new WeatherTestServer(WeatherServer.start(0, DATA_FILE));
        SDKContext.getInstance().setServerUrl(testServer.getUrl());
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(BERLIN_LAT, BERLIN_LON);
        return testServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        server.stop();
    }

    /** Starts the server again on the same port. */
    public void restart() throws IOException {
        server = WeatherServer.start(port, DATA_FILE);
    }

    /** The device's last known location (GPS provider). */
    public static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The device has no known location. */
    public static void clearLocation() {
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    /**
     * Runs the main looper until condition holds; fails after 10 s. Server answers arrive on
     * OkHttp threads and are posted to the main looper.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    /** The second city of the data file, as the city search finds it. */
    public static CityInfo lisbon() {
        CityInfo info = new CityInfo();
        info.id = "lisbon";
        info.name = "Lisbon";
        info.country = "PT";
        info.latitude = LISBON_LAT;
        info.longitude = LISBON_LON;
        return info;
    }

    /** The intent of the given class among the activities started since the last call. */
    public static Intent started(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** The text of the TextView with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
