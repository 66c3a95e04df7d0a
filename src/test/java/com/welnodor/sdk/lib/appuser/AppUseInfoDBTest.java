/*
 * Tests AppUseInfoDB's day counting directly on its stored preferences. usedBefore writes a use
 * history, builds a fresh database over it and routes both callback kinds into one CallRecorder,
 * whose list shows which counters changed and in which order.
 */
package com.welnodor.sdk.lib.appuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The continuous-use day rules: days are 24-hour windows counted from the install time. */
@RunWith(RobolectricTestRunner.class)
public class AppUseInfoDBTest {
    private static final long DAY = AppUseInfoDB.ONE_DAY_MILLIS;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppUseInfoTest.CallRecorder calls = new AppUseInfoTest.CallRecorder();
    private final long now = System.currentTimeMillis();

    /** Installed 10.5 days ago; four days of use, the last one lastUseDaysAgo. */
    private AppUseInfoDB usedBefore(long lastUseDaysAgo, long streak, long max) {
        // Install time is now minus 10.5 days, written DAY * 21 / 2 so the multiply happens first;
        // 21 / 2 alone would truncate to 10. Windows then start at now - 0.5 days, now - 1.5 days
        // and so on, so now sits in the middle of a window. A last use 1 day ago then falls in the
        // previous window, and one 2 days ago falls two windows back.
        app.getSharedPreferences("__toollib_appuse", Context.MODE_PRIVATE).edit()
                .putLong("install_time", now - DAY * 21 / 2)
                .putLong("statistical_day_use", 4)
                .putLong("statistical_day_use_change_time", now - lastUseDaysAgo * DAY)
                .putLong("statistical_day_continuous_now", streak)
                .putLong("statistical_day_continuous_now_start_time", now - 5 * DAY)
                .putLong("statistical_day_continuous_max", max)
                .putLong("statistical_day_continuous_max_start_time", now - 9 * DAY)
                .commit();
        return new AppUseInfoDB(app, calls, calls);
    }

    @Test
    public void useInTheNextWindowExtendsTheStreakAndTheSameWindowCountsOnce() {
        // Streak 3 equals max 3, so extending the streak to 4 also raises the max, and the max
        // takes the current streak's start time. The second addUseDay in the same window changes
        // nothing.
        AppUseInfoDB db = usedBefore(1, 3, 3);
        db.addUseDay(app);
        db.addUseDay(app);

        assertEquals(5, db.getUseDay(app));
        assertEquals(4, db.getNowMaxContinuousUseDayCount(app));
        assertEquals(4, db.getHistoryMaxContinuousUseDayCount(app));
        assertEquals(now - 5 * DAY, db.getHistoryMaxContinuousUseDayStartTime(app));
        assertEquals(Arrays.asList("useDay 4->5", "nowStreak 3->4", "maxStreak 3->4"), calls.list);
    }

    @Test
    public void aSkippedWindowRestartsTheStreakButKeepsTheHistoryMax() {
        // With one window skipped, the streak restarts at 1 from now, but the max of 5 and its
        // start time stay.
        AppUseInfoDB db = usedBefore(2, 3, 5);
        db.addUseDay(app);

        assertEquals(5, db.getUseDay(app));
        assertEquals(1, db.getNowMaxContinuousUseDayCount(app));
        assertTrue(db.getNowMaxContinuousUseDayStartTime(app) >= now);
        assertEquals(5, db.getHistoryMaxContinuousUseDayCount(app));
        assertEquals(now - 9 * DAY, db.getHistoryMaxContinuousUseDayStartTime(app));
        assertEquals(Arrays.asList("useDay 4->5", "nowStreak 3->1"), calls.list);
    }
}
