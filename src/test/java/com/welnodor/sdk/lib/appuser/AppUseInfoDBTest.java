package com.welnodor.sdk.lib.appuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The continuous-use day rules: days are 24-hour windows counted from the install time. */
@RunWith(RobolectricTestRunner.class)
public class AppUseInfoDBTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppUseInfoTest.CallRecorder calls = new AppUseInfoTest.CallRecorder();
    private final AppUseInfoDB db = new AppUseInfoDB(app, calls, calls);

    private static void laterBy(double days) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + (long) (days * AppUseInfoDB.ONE_DAY_MILLIS));
    }

    /** Moves the clock to the start of the next day window, so half a day later is the same window. */
    @Before
    public void startOfAWindow() {
        long intoWindow = (System.currentTimeMillis() - db.getInstallTime(app)) % AppUseInfoDB.ONE_DAY_MILLIS;
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + AppUseInfoDB.ONE_DAY_MILLIS - intoWindow);
    }

    @Test
    public void useInTheNextWindowExtendsTheStreakAndTheSameWindowCountsOnce() {
        db.addUseDay(app);
        laterBy(0.5);
        db.addUseDay(app);
        laterBy(1);
        db.addUseDay(app);

        assertEquals(2, db.getUseDay(app));
        assertEquals(2, db.getNowMaxContinuousUseDayCount(app));
        assertEquals(2, db.getHistoryMaxContinuousUseDayCount(app));
        assertEquals(Arrays.asList("useDay 0->1", "nowStreak 0->1", "maxStreak 0->1",
                "useDay 1->2", "nowStreak 1->2", "maxStreak 1->2"), calls.list);
    }

    @Test
    public void aSkippedWindowRestartsTheStreakButKeepsTheHistoryMax() {
        db.addUseDay(app);
        long streakStart = db.getNowMaxContinuousUseDayStartTime(app);
        laterBy(1);
        db.addUseDay(app);
        laterBy(2);
        db.addUseDay(app);

        assertEquals(3, db.getUseDay(app));
        assertEquals(1, db.getNowMaxContinuousUseDayCount(app));
        assertEquals(System.currentTimeMillis(), db.getNowMaxContinuousUseDayStartTime(app));
        assertEquals(2, db.getHistoryMaxContinuousUseDayCount(app));
        assertEquals(streakStart, db.getHistoryMaxContinuousUseDayStartTime(app));
        assertTrue(calls.contains("useDay 2->3", "nowStreak 2->1"));
    }
}
