/*
 * Exercises AppUseInfo as the running application uses it: activity opens, a restart through init,
 * a clock-change broadcast, ad show and click values, a high-value callback and referrer
 * listeners. Each test installs one CallRecorder as both callbacks, so every counter change lands
 * in a single ordered list, and the callbacks are cleared afterwards. Day state is forced by
 * editing the same preferences file that AppUseInfoDBTest writes.
 */
package com.welnodor.sdk.lib.appuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.WidgetConfig;

/** Usage counting as the Application sets it up (AppUseInfo.init, StartupHelper). */
@RunWith(RobolectricTestRunner.class)
public class AppUseInfoTest {
    private static final long DAY = AppUseInfoDB.ONE_DAY_MILLIS;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppUseInfo info = AppUseInfo.getInstance(app);
    private final CallRecorder calls = new CallRecorder();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("__toollib_appuse", Context.MODE_PRIVATE);
    }

    @Before
    public void listen() {
        // Both callback fields are assigned directly, so the recorder sees changes from the first
        // open onward.
        info.mAdCallback = calls;
        info.mUseCallback = calls;
    }

    @After
    public void stopListening() {
        // Clearing the fields stops the instance from calling into a recorder that belongs to a
        // finished test.
        info.mAdCallback = null;
        info.mUseCallback = null;
    }

    @Test
    public void eachOpenAndEachNewDayIsCountedAndStored() {
        // Creating the first activity counts the open and the first use day, and marks the main
        // app as already opened.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        assertEquals(1, info.getOpenCount(app));
        assertEquals(1, info.getUseDayCount());
        assertFalse(WidgetConfig.getInstance(app).isMainAppFirstOpen(app));
        // A second screen while the first is alive is the same open.
        Robolectric.buildActivity(Activity.class).create().destroy();
        first.destroy();
        assertEquals(1, info.getOpenCount(app));

        // The app starts again the next day (installed 2.5 days ago, last used a day ago) and is opened.
        long now = System.currentTimeMillis();
        // Install 2.5 days ago and last use 1 day ago put the last use in the window just before
        // now's, so the new open must raise the day count and the streak from 1 to 2. init is
        // called again so the instance picks up the edited times as a new start would.
        prefs().edit().putLong("install_time", now - DAY * 5 / 2)
                .putLong("statistical_day_use_change_time", now - DAY).commit();
        info.init(app);
        Robolectric.buildActivity(Activity.class).create();
        assertEquals(2, info.getOpenCount(app));
        assertEquals(2, info.getUseDayCount());
        assertEquals(2, info.getNowMaxContinuousUseDayCount());
        // Reading with getInt shows the open count is stored as an int under open_time.
        assertEquals(2, prefs().getInt("open_time", 0));
        // contains ignores order and any other entries in the list.
        assertTrue(calls.contains("useDay 1->2", "nowStreak 1->2", "maxStreak 1->2"));
    }

    @Test
    public void theInstallDayCountsUpWhenTheClockPassesADay() {
        assertEquals(1, info.getInstallDayCount());
        // The last day reported is the day before, as it is once the clock has passed a day.
        prefs().edit().putLong("statistical_day_install", 0).commit();
        // The broadcast is delivered through the main looper, which must be idled before the
        // recorder is read.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("installDay 0->1"), calls.list);
    }

    @Test
    public void adShowsAndClicksUpdateCountsAndValuesAndCallBack() {
        // Each call adds one to a count and its argument to the values. Show 3 gives show 0->1,
        // showLtv 0->3 and allLtv 0->3. Click 2 gives click 0->1, clickLtv 0->2 and allLtv 3->5.
        // The show with 0 only moves the show count 1->2, with no value callbacks because no value
        // changed.
        info.addAdShowCount(3);
        info.addAdClickCount(2);
        info.addAdShowCount(0);

        assertEquals(2, info.getAdShowCount());
        assertEquals(1, info.getAdClickCount());
        assertEquals(3.0, info.getAdShowLtv(), 0);
        assertEquals(5.0, info.getAdAllLtv(), 0);
        assertEquals(Arrays.asList("adShow 0->1", "showLtv 0->3", "allLtv 0->3",
                "adClick 0->1", "clickLtv 0->2", "allLtv 3->5", "adShow 1->2"), calls.list);
    }

    @Test
    public void highValueCallbackFiresOnceWhenBothThresholdsAreMet() {
        List<String> fired = new ArrayList<>();
        // The limits are day 1, show 2 and click 1, and the callback receives each count next to
        // its limit.
        info.addHighLtvCallback(1, 2, 1, (day, dayLimit, show, showLimit, click, clickLimit) ->
                fired.add(day + "/" + dayLimit + " " + show + "/" + showLimit + " " + click + "/" + clickLimit));
        info.addAdShowCount(0);
        info.addAdClickCount(0);
        // After one show and one click, the show count is 1 of 2, so nothing fires. The second
        // pair brings it to 2, and the callback fires exactly once with 1/1 2/2 1/1.
        assertTrue(fired.isEmpty());
        info.addAdShowCount(0);
        info.addAdClickCount(0);
        assertEquals(Arrays.asList("1/1 2/2 1/1"), fired);
    }

    @Test
    public void referrerIsKeptAndListenersAreTold() {
        List<String> told = new ArrayList<>();
        // A listener that leaves once told does not keep the next one from being told.
        info.registerReferrer(new ReferrerListener() {
            @Override
            public void onReferrer(String referrer) {
                // A listener removing itself while being notified must not make notifyReferrer
                // skip the listener registered after it.
                info.unregisterReferrer(this);
                told.add("once " + referrer);
            }
        });
        info.registerReferrer(told::add);
        info.notifyReferrer("utm_source=store");
        assertEquals(Arrays.asList("once utm_source=store", "utm_source=store"), told);
        // The referrer is also kept for later reads.
        assertEquals("utm_source=store", info.getReferrer());
    }

    /**
     * Shared with AppUseInfoDBTest. Each callback becomes a line of the form name old->now, for
     * example useDay 1->2, appended in call order; the int overloads widen their values to long
     * through add.
     */
    static class CallRecorder implements AppUseInfo.AdCallBack, AppUseInfo.UseCallBack {
        final List<String> list = new ArrayList<>();

        boolean contains(String... expected) {
            return list.containsAll(Arrays.asList(expected));
        }

        private void add(String name, long old, long now) {
            list.add(name + " " + old + "->" + now);
        }

        @Override public void onAdShowCountChange(Context c, long old, long now) { add("adShow", old, now); }
        @Override public void onAdClickCountChange(Context c, long old, long now) { add("adClick", old, now); }
        @Override public void onAdShowLtvChange(Context c, int old, int now) { add("showLtv", old, now); }
        @Override public void onAdClickLtvChange(Context c, int old, int now) { add("clickLtv", old, now); }
        @Override public void onAdAllLtvChange(Context c, int old, int now) { add("allLtv", old, now); }
        @Override public void onHistoryMaxContinuousUseDayCountChange(Context c, long old, long now) { add("maxStreak", old, now); }
        @Override public void onNowMaxContinuousUseDayCountChange(Context c, long old, long now) { add("nowStreak", old, now); }
        @Override public void onUseDayCountChange(Context c, long old, long now) { add("useDay", old, now); }
        @Override public void onInstallDayCountChange(Context c, long old, long now) { add("installDay", old, now); }
    }
}
