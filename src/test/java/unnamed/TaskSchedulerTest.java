/*
 * Checks TaskScheduler timing on the main looper with tasks that tick every 1000 ms. Each test
 * task records its name and tick id and keeps going while the id is below its lastTick. The tests
 * cover delayed and immediate first ticks, repeating and single runs, replacement by name and
 * unregistering.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> ticks = new ArrayList<>();

    /**
     * onTick returning false ends a repeating task; ids start at 1, so lastTick 3 gives exactly
     * three ticks.
     */
    private TaskScheduler.Task task(final String name, boolean runNow, boolean repeat, final int lastTick) {
        return new TaskScheduler.Task(app, name, runNow, repeat, 1000) {
            @Override
            public boolean onTick(Context context, int id) {
                ticks.add(name + id);
                return id < lastTick;
            }
        };
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aRepeatingTaskTicksAtItsIntervalUntilOnTickSaysStop() {
        TaskScheduler.getInstance(app).register(app, task("a", false, true, 3));
        // 999 ms is one short of the interval, so no tick has run yet.
        idle(999);
        assertEquals(0, ticks.size());
        idle(10000);
        // After tick 3, 3 < 3 is false, so ticking stops even though ten seconds pass.
        assertEquals(Arrays.asList("a1", "a2", "a3"), ticks);
    }

    @Test
    public void aRunNowTaskTicksAtOnceAndWithoutRepeatOnlyOnce() {
        TaskScheduler.getInstance(app).register(app, task("b", true, false, 9));
        // Idling zero ms runs only what is already due, so a runNow task ticks right at
        // registration.
        idle(0);
        assertEquals(Arrays.asList("b1"), ticks);
        idle(5000);
        // Without repeat it stays at one tick, even though onTick returned true.
        assertEquals(1, ticks.size());
    }

    @Test
    public void aTaskUnderTheSameNameReplacesTheEarlierAndUnregisterStopsIt() {
        TaskScheduler scheduler = TaskScheduler.getInstance(app);
        scheduler.register(app, task("c", false, true, 9));
        TaskScheduler.Task second = task("c", false, true, 9);
        scheduler.register(app, second);
        idle(1000);
        // A single c1 shows the second registration replaced the first rather than running beside
        // it.
        assertEquals(Arrays.asList("c1"), ticks);
        scheduler.unregister(app, second);
        idle(5000);
        assertEquals(1, ticks.size());
    }
}
