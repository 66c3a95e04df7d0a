/*
 * Checks that AdCardView fills its container with a placeholder ad and logs its card_native page
 * view only later, counting matching StatisticalManager lines in ShadowLog.
 */
package com.welnodor.sdk.lib.basewidget.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {

    @Test
    public void showsItsPlaceholderAdAndRecordsItsImpression() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdCardView card = new AdCardView(host, "ad card1", null);
        host.setContentView(card);

        // After 300 ms of main-looper time the placeholder is shown but no view is logged. After a
        // further 1500 ms, 1800 ms in all, exactly one is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RelativeLayout container = card.findViewById(2131296331);
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(0, cardPageViews());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, cardPageViews());
    }

    private static long cardPageViews() {
        return ShadowLog.getLogsForTag("StatisticalManager").stream()
                .filter(log -> log.msg.startsWith("event=ad_pv_event ") && log.msg.contains("ad_pv_name=card_native")).count();
    }
}
