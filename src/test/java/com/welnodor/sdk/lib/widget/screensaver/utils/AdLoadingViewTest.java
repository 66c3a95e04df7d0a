/*
 * Checks that AdLoadingView's animator drives both its dot count and its icon's bounce offset as
 * clock time passes.
 */
package com.welnodor.sdk.lib.widget.screensaver.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingViewTest {

    @Test
    public void dotsAndIconMoveWithTheAnimator() {
        // A paused choreographer makes animators step with the clock instead of jumping to their
        // end.
        ShadowChoreographer.setPaused(true);
        AdLoadingView view = new AdLoadingView(RuntimeEnvironment.getApplication());

        // A third of the 1.5 s pass eases to 0.75: one dot and the icon 10 px down.
        for (int i = 0; i < 50; i++) {
            // 50 steps of 10 ms give 500 ms, with each step delivering a frame to the animator.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertEquals(1, view.dotCount);
        // Allows 1 px either side for frame timing.
        assertEquals(10f, view.bounceOffset, 1f);
    }
}
