/*
 * Checks the start pager's skip button. Once the Lottie composition has loaded, the animation is
 * not yet playing. Clicking skip hides the overlay, starts the animation, and reports only onStop
 * to the listener.
 */
package com.welnodor.sdk.lib.basewidget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LifecycleListener;

@RunWith(RobolectricTestRunner.class)
public class StartPagerViewTest {

    @Test
    public void skipClosesTheOverlayAndPlaysTheMovie() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartPagerView pager = new StartPagerView(activity);
        activity.setContentView(pager);
        List<String> calls = new ArrayList<>();
        pager.setListener(new LifecycleListener() {
            public void onStart() { calls.add("start"); }
            public void onStop() { calls.add("stop"); }
        });
        // The movie loads from the assets on Lottie's own thread.
        for (int i = 0; i < 100 && pager.animationView.getComposition() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A loaded composition must not start playing by itself before skip is pressed.
        assertFalse(pager.animationView.isAnimating());

        pager.findViewById(R.id.skip_button).performClick();

        assertEquals(View.GONE, pager.overlayView.getVisibility());
        assertTrue(pager.animationView.isAnimating());
        // onStop is the only callback recorded, so skip must not call onStart.
        assertEquals(List.of("stop"), calls);
    }
}
