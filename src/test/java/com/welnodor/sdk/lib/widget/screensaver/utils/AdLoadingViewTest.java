package com.welnodor.sdk.lib.widget.screensaver.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingViewTest {

    @Test
    public void dotsAndIconMoveWithTheAnimator() {
        AdLoadingView view = new AdLoadingView(RuntimeEnvironment.getApplication());

        // A third of the 1.5 s pass: value 1, so one dot and the icon 40/3 px down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, view.dotCount);
        assertEquals(40f / 3, view.bounceOffset, 1f);
    }
}
