/*
 * Checks ToastHelper.showToast: the text appears at once, the toast is cancelled after 2000 ms of
 * main-looper time, and a null context shows nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void showsTheTextAtOnceAndHidesItTwoSecondsLater() {
        ToastHelper.showToast(RuntimeEnvironment.getApplication(), "City added");

        assertEquals("City added", ShadowToast.getTextOfLatestToast());
        Toast toast = ShadowToast.getLatestToast();
        // Still live right after showing; the cancel happens later.
        assertFalse(shadowOf(toast).isCancelled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The helper cancels the toast itself once 2000 ms have passed.
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void withoutAContextNoToastIsShown() {
        // A null context is accepted without throwing, and no toast is made.
        ToastHelper.showToast(null, "City added");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
