/*
 * These Robolectric tests run WeatherMainActivity against the WeatherTestServer, which is started
 * before each test and stopped after it. launch takes the package's launch intent from the package
 * manager, checks that it targets WeatherMainActivity and that the application is a
 * WeatherApplication, and then builds the activity from it. The tests wait on the city name text
 * and then check the current temperature, switching cities through the popup, the temperature unit
 * switch, and the error and retry path. tap sends a down and an up at one point, and each test
 * calls it on the view it targets.
 */
package com.solvelix.weather.activity;

import static com.solvelix.weather.testsupport.WeatherTestServer.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvelix.weather.R;
import com.solvelix.weather.WeatherApplication;
import com.solvelix.weather.testsupport.WeatherTestServer;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen against the stand-in weather server (device in Berlin).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherMainWeatherTest {
    private WeatherTestServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WeatherMainActivity launch() {
        // The launcher intent and the Application both come from the manifest.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WeatherMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WeatherApplication.class, RuntimeEnvironment.getApplication().getClass());
        return Robolectric.buildActivity(WeatherMainActivity.class, intent).setup().get();
    }

    private static void waitForCity(final WeatherMainActivity activity, final String name) {
        // The test waits until the city name text equals the given name, which is how each test
        // knows a city has been shown.
        WeatherTestServer.idleUntil(() -> name.equals(text(activity, R.id.textView_cityName)));
    }

    @Test
    public void showsTheLocationCityWeather() {
        WeatherMainActivity activity = launch();
        waitForCity(activity, "Berlin");

        assertEquals("6", text(activity, R.id.tv_current_temp));
        // After a successful load, the error layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_error).getVisibility());
    }

    @Test
    public void cityPopupListsBothCitiesAndSwitches() {
        final WeatherMainActivity activity = launch();
        waitForCity(activity, "Berlin");
        // Adding Lisbon makes it the shown city, so the popup below lists two cities.
        SDKContext.getInstance().getCityWeatherManager().addCity(WeatherTestServer.lisbon());
        waitForCity(activity, "Lisbon");
        assertEquals("24", text(activity, R.id.tv_current_temp));

        activity.findViewById(R.id.linearLayout_city).performClick();
        // The popup's content view is read only after the popup is showing, and it is cast to the
        // RecyclerView of cities.
        WeatherTestServer.idleUntil(() -> activity.cityPopup.isShowing());
        final RecyclerView list = (RecyclerView) activity.cityPopup.getContentView();
        // Two cities and the row that opens the city manager.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 has no view holder until the list has laid out, so the test waits for one before
        // clicking it.
        WeatherTestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first row switches back to Berlin, and its temperature of 6 returns.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForCity(activity, "Berlin");
        assertEquals("6", text(activity, R.id.tv_current_temp));
    }

    @Test
    public void fahrenheitShowsAfterTheDrawerCloses() {
        WeatherMainActivity activity = launch();
        waitForCity(activity, "Berlin");

        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        View unitSwitch = activity.findViewById(R.id.select_temp_unit);
        // The tap lands at three quarters of the switch's width and half its height, measured from
        // the switch's own corner, because tap dispatches straight to the switch.
        tap(unitSwitch, unitSwitch.getWidth() * 0.75f, unitSwitch.getHeight() / 2f);
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        // The new unit is expected only after the drawer has closed, so the test waits for "44"
        // after closeDrawer.
        WeatherTestServer.idleUntil(() -> "44".equals(text(activity, R.id.tv_current_temp)));
    }

    @Test
    public void serverDownShowsTheErrorAndRetryLoads() throws Exception {
        // The server is stopped before launch, so the first load fails and the error layout is
        // shown.
        server.stop();
        WeatherMainActivity activity = launch();
        WeatherTestServer.idleUntil(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_load_failed), text(activity, R.id.textView_errorMsg));
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // Restarting the server lets the retry succeed.
        server.restart();
        // A real tap through the window at Retry's place: nothing above it may take the touch.
        View retry = activity.findViewById(R.id.btn_retry);
        int[] at = new int[2];
        retry.getLocationInWindow(at);
        // The tap goes through the decor view at Retry's centre in window coordinates, so it
        // reaches the button only if no view above it takes the touch.
        tap(activity.getWindow().getDecorView(), at[0] + retry.getWidth() / 2f, at[1] + retry.getHeight() / 2f);
        waitForCity(activity, "Berlin");
        // After a successful retry, the content layout is visible again.
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart and with no move, so the view receives
     * a plain tap. The coordinates are relative to the given view.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
