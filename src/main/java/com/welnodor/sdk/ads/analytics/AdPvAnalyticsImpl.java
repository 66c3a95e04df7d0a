/*
 * Reports one ad display as an analytics event. It copies the common parameters for the context
 * into a new map, adds the placement id and a comma-joined list of ad ids, and sends the map
 * through the statistical manager as event type 12. A single instance, created on first use, is
 * shared through getInstance.
 */
package com.welnodor.sdk.ads.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdPvAnalytics;
import unnamed.AnalyticsParams;

/**
 * 广告pv(广告一次展示) 统计接口 <p/>
 */
@Keep
public class AdPvAnalyticsImpl extends AdPvAnalytics {

	private static final String AD_PV_EVENT = "ad_pv_event";
	private static final String AD_PV_NAME = "ad_pv_name";
	private static final String AD_PV_AD_IDS = "ad_pv_ad_ids";

    /**
     * Starts null and is filled by the first getInstance call; later calls return that same
     * object.
     */
    private static AdPvAnalyticsImpl adPvAnalytics;

    public static AdPvAnalyticsImpl getInstance() {
        if (adPvAnalytics == null) {
            adPvAnalytics = new AdPvAnalyticsImpl();
        }
        return adPvAnalytics;
    }

	/**
	 * 广告一次展示
	 *
	 * @param placementId   adname
	 * @param adIds         唯一id
	 */
	@Override
	public void realSend(Context context, String placementId, String... adIds) {
		Map<String, String> params = new HashMap<>(AnalyticsParams.getCommonParams(context));
		params.put(AD_PV_NAME, placementId);
		// A null array leaves the ad ids key out. Otherwise the ids are joined in order with
		// commas, so "a","b","c" gives "a,b,c".
		if (adIds != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < adIds.length; i++) {
				sb.append(adIds[i]);
				if (i < adIds.length - 1) {
					sb.append(",");
				}
			}
			// An empty array, or one empty id, joins to an empty string and the key is omitted. A
			// null element is appended as the text "null" and is kept.
			if (!TextUtils.isEmpty(sb.toString())) {
				params.put(AD_PV_AD_IDS, sb.toString());
			}
		}
		StatisticalManager.getInstance().sendEvent(context, 12, AD_PV_EVENT, params);
	}
}
