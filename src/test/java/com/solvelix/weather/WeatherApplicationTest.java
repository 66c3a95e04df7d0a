/*
 * Robolectric tests of the application's startup, its renaming of geo statistics events and its
 * widget handling. Each test observes the Application from outside: the shadow log for statistics
 * events, the shadow application's records of started activities, services and sent broadcasts,
 * and the widget status manager's observer callbacks. Robolectric creates the Application before
 * each test, so its startup work has already run when a test method begins.
 */
package com.solvelix.weather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.solvelix.weather.activity.WeatherMainActivity;
import com.welnodor.sdk.lib.basewidget.service.NotificationService;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.widget.status.WidgetStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AppInitializer;
import unnamed.GeoStatisticsListener;

@RunWith(RobolectricTestRunner.class)
public class WeatherApplicationTest {
    /**
     * The cast fails unless the manifest's Application is WeatherApplication.
     */
    private final WeatherApplication app = (WeatherApplication) RuntimeEnvironment.getApplication();

    /**
     * Only an exact message under the StatisticalManager tag counts; a partial match returns
     * false.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticalManager")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startSetsUpEveryPartAndLaunchesTheMainScreen() {
        // AppInitializer must hold the very instance Robolectric created.
        assertSame(app, AppInitializer.getApplication());
        // usage counting started and sent its session event
        assertTrue(logged("event=universal_alive type=all immediately=false"));
        // first start: the app's unit defaults are in place
        assertEquals("mph", SDKContext.getInstance().getWeatherConfig().getSpeedUnit());
        // the services: the main screen and the notification service
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // NotificationService must be the first service start recorded by the shadow.
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void geoEventsReachTheLogRenamedAndOthersAsDefaultEvents() {
        Map<String, String> params = Collections.singletonMap("city", "Berlin");
        // Each pair maps an incoming geo event name to the name expected in the log, where it is
        // sent with type=all.
        String[][] renamed = {
                {"dev_geo_location_start", "dev_zh_location_geo_start"},
                {"dev_geo_search_start", "dev_zh_search_geo_start"},
                {"dev_geo_location_success", "dev_zh_location_geo_success"},
                {"dev_geo_search_success", "dev_zh_search_geo_success"}};
        for (String[] event : renamed) {
            GeoStatisticsListener.sendEvent(app, event[0], params);
            assertTrue(event[1], logged("event=" + event[1] + " type=all params={city=Berlin}"));
        }
        // A name missing from the table keeps its name and is logged with type=17.
        GeoStatisticsListener.sendEvent(app, "dev_geo_other", params);
        assertTrue(logged("event=dev_geo_other type=17 params={city=Berlin}"));
    }

    @Test
    public void widgetNumberAndThemeAreKeptAndAPlacedWidgetIsUpdatedEveryMinute() throws Exception {
        WidgetStatusManager manager = WidgetStatusManager.getInstance();
        // add throws once four messages are queued unread. poll with a 5 s timeout yields null
        // instead, so a missing callback fails the assertEquals rather than hanging.
        BlockingQueue<String> told = new ArrayBlockingQueue<>(4);
        WidgetStatusManager.WidgetStatusObserver observer = new WidgetStatusManager.WidgetStatusObserver() {
            @Override
            public void onThemeChanged(String lastTheme, String currentTheme) {
                told.add("theme " + currentTheme);
            }

            @Override
            public void onWidgetNumberChanged(int lastNumber, int currentNumber) {
                told.add("number " + lastNumber + "->" + currentNumber);
            }
        };
        // Registered after the Application, so it is told last.
        manager.registerObserver(observer);
        // The nanoTime suffix keeps the value from equalling a theme left by an earlier test.
        String theme = "com.example.theme" + System.nanoTime();
        manager.setUsingTheme(theme);
        assertEquals("theme " + theme, told.poll(5, TimeUnit.SECONDS));
        assertEquals(theme, manager.getUsingTheme());

        // A widget is placed. The manager may hold the context of an earlier test's Application.
        Set<AppWidgetManager> widgetManagers = Collections.newSetFromMap(new IdentityHashMap<>());
        widgetManagers.add(AppWidgetManager.getInstance(manager.getApplicationContext()));
        widgetManagers.add(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        // ComponentName takes the app's package, which WidgetUpdater.update compares before it
        // broadcasts to a provider.
        provider.provider = new ComponentName(app, "mobi.infolife.ezweather.widget.common.mulWidget.WidgetProvider");
        for (AppWidgetManager widgetManager : widgetManagers) {
            // Widget id 7 is the id later expected in the update broadcast's extra.
            shadowOf(widgetManager).addBoundWidget(7, provider);
        }
        manager.updateUsingWidgetNumber(1);
        assertEquals("number 0->1", told.poll(5, TimeUnit.SECONDS));
        assertEquals(1, manager.getUsingWidgetNumber());
        // One simulated minute lets the scheduled widget task run once, giving exactly one update
        // broadcast that carries id 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, widgetUpdates().size());
        assertArrayEquals(new int[]{7}, widgetUpdates().get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        // The widget is removed: no more updates.
        for (AppWidgetManager widgetManager : widgetManagers) {
            // Clears the shadow's private widgetInfos map by reflection, so no widget is bound any
            // more.
            ReflectionHelpers.<Map<?, ?>>getField(shadowOf(widgetManager), "widgetInfos").clear();
        }
        // The change of -1 takes the count from 1 to 0, which the observer reports as 1->0.
        manager.updateUsingWidgetNumber(-1);
        assertEquals("number 1->0", told.poll(5, TimeUnit.SECONDS));
        manager.unregisterObserver(observer);
        // Three more simulated minutes must add no broadcast, leaving the one update sent earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1, widgetUpdates().size());
    }

    /**
     * Collects every widget update broadcast the app has sent during the whole test. The count is
     * cumulative, which is why the final check still expects 1 rather than 0.
     */
    private List<Intent> widgetUpdates() {
        List<Intent> updates = new java.util.ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                updates.add(intent);
            }
        }
        return updates;
    }
}
