/*
 * Checks the scrolling label. Text wider than the view is first drawn at offset zero. After a
 * one-second pause on the main looper clock, it moves further left with each frame. Setting null
 * text leaves an empty label.
 */
package com.welnodor.sdk.lib.basewidget.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarqueeHorizontalTextViewTest {

    @Test
    public void longTextWaitsASecondThenScrollsLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeHorizontalTextView view = new MarqueeHorizontalTextView(activity);
        // A 30 by 40 pixel view is far narrower than the sentence, so the text overflows and must
        // scroll.
        activity.setContentView(view, new FrameLayout.LayoutParams(30, 40));
        view.setText("Heavy rain expected in the evening, take an umbrella");
        shadowOf(Looper.getMainLooper()).idle();
        List<Float> xs = new ArrayList<>();
        // This canvas records only the x of each drawText call, so the offsets of successive
        // frames can be compared.
        Canvas canvas = new Canvas(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                xs.add(x);
            }
        };

        view.draw(canvas);
        // Advancing the fake clock by 1000 ms covers the pause before scrolling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.draw(canvas);
        view.draw(canvas);

        // Float.equals tells -0f from 0f, so the first frame must draw at negated zero. After the
        // pause the two frames move to -1 and then -3.
        assertEquals(List.of(-0f, -1f, -3f), xs);
    }

    @Test
    public void nullTextClearsTheLabel() {
        MarqueeHorizontalTextView view = new MarqueeHorizontalTextView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setText("Storm warning");
        view.setText(null);
        // A null text is stored as an empty string, not kept as null.
        assertEquals("", view.getText().toString());
    }
}
