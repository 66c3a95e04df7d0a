/*
 * Runs the whole app under Robolectric against a local weather server, then reports the main
 * screen as console text and PNG captures. Control follows a fixed order: start the server, point
 * the SDK at it, grant location and set a GPS fix, build the activity, pump the main looper, then
 * print texts and draw views. The server stops in finally, so a failing step still releases it.
 */
package com.solvelix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelix.weather.activity.WeatherMainActivity;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import weatherserver.WeatherServer;

/**
 * The start (mvn test -Pstart; left out of the normal test run): starts the stand-in weather server
 * on the data file -Dweather.data (default stubs/weather-data.json), sets the device location
 * (-Dweather.lat, -Dweather.lon; default Berlin), runs the app in Robolectric from its launcher
 * intent, prints the main screen's visible texts and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The SDK URL below is built from getPort, not from the requested port, since the
        // requested one defaults to 0.
        WeatherServer server = WeatherServer.start(Integer.getInteger("weather.port", 0),
                System.getProperty("weather.data", "stubs/weather-data.json"));
        Application app = RuntimeEnvironment.getApplication();
        SDKContext.getInstance().setServerUrl("http://localhost:" + server.getPort());
        // Both location permissions and the fix are set before the activity is built, so the app
        // finds them when it first asks for the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(System.getProperty("weather.lat", "52.52")));
        location.setLongitude(Double.parseDouble(System.getProperty("weather.lon", "13.405")));
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // The launcher intent is only printed and handed to buildActivity; the activity class is
        // fixed to WeatherMainActivity whatever the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application " + app.getClass().getName() + ", launcher " + launch.getComponent().getClassName());
        try (ActivityController<WeatherMainActivity> controller =
                     Robolectric.buildActivity(WeatherMainActivity.class, launch).setup()) {
            // 100 rounds of a 50 ms real sleep plus 100 ms of looper time give about 5 s of wall
            // clock and 10 s of simulated time. Work on other threads can use this to post its
            // results to the main thread before the screen is read.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = controller.get().getWindow().getDecorView();
            System.out.println("Main screen texts:");
            printTexts(root);
            capture(root, Color.WHITE, "start");
            // All the cards, the whole scrolled list at once.
            capture(controller.get().findViewById(R.id.cardContainer), Color.DKGRAY, "start-cards");
        } finally {
            server.stop();
        }
    }

    /**
     * Fills an ARGB bitmap of the view's laid-out size with the background, draws the view over it
     * and writes a PNG. A view with zero width or height makes createBitmap throw.
     */
    private static void capture(View view, int background, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        view.draw(canvas);
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot " + out.getAbsolutePath() + " " + view.getWidth() + "x" + view.getHeight());
    }

    /**
     * Depth-first walk that prints each non-empty TextView in child order. isShown is false when
     * the view or any ancestor is not visible, so hidden subtrees are skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
