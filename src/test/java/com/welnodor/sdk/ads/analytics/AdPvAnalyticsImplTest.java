/*
 * Checks the page-view events that AdPvAnalyticsImpl writes to the log under the
 * StatisticalManager tag, reading them back through Robolectric's ShadowLog. Two sends, one with
 * ad ids and one without, must give two ad_pv_event lines in send order.
 */
package com.welnodor.sdk.ads.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdPvAnalyticsImplTest {

    @Test
    public void sendsThePageViewWithTheAdIdsJoined() {
        Context context = RuntimeEnvironment.getApplication();

        // Ad ids are passed as trailing arguments, and the first line must list them comma-joined
        // in the given order. The second send has no ids, so its line must leave out the ids key
        // entirely rather than show it empty.
        AdPvAnalyticsImpl.getInstance().realSend(context, "card_native", "unit1", "unit2");
        AdPvAnalyticsImpl.getInstance().realSend(context, "exit_interstitial");

        // Filtering on the event prefix skips any other lines logged under the same tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatisticalManager").stream()
                .filter(log -> log.msg.startsWith("event=ad_pv_event ")).collect(Collectors.toList());
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("event=ad_pv_event type=12 "));
        assertTrue(logs.get(0).msg.contains("ad_pv_name=card_native"));
        assertTrue(logs.get(0).msg.contains("ad_pv_ad_ids=unit1,unit2"));
        assertTrue(logs.get(0).msg.contains("package=com.solvelix.weather"));
        assertFalse(logs.get(1).msg.contains("ad_pv_ad_ids"));
    }
}
