/*
 * Checks the ad placeholder drawing. Each frame draws the "Loading ad" text, then the dots as
 * points. The number of dots follows an animator driven by the main looper's fake clock.
 */
package com.welnodor.sdk.lib.ltv.adplaceholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingViewTest {

    @Test
    public void drawsTheLoadingTextAndADotCountThatFollowsTheAnimator() {
        // With the Choreographer paused, animation frames advance only through idleFor, so the
        // animator's time follows the fake clock exactly.
        ShadowChoreographer.setPaused(true);
        AdLoadingView view = new AdLoadingView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 200);
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawPoints(float[] points, Paint paint) {
                // points holds x,y pairs, so half its length is the number of dots.
                drawn.add(points.length / 2 + " dots");
            }
        };

        // 100 steps of 10 ms make one second. Drawing at steps 50 and 100 (500 ms and 1000 ms)
        // records one dot and then two.
        for (int i = 1; i <= 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (i % 50 == 0) view.draw(canvas);
        }

        assertEquals(List.of("Loading ad", "1 dots", "Loading ad", "2 dots"), drawn);
    }
}
