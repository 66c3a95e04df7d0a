/*
 * Builds a new map on each call, so callers may add entries. It holds the package name and the API
 * level as decimal text.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters sent with every ad statistic.
 */
public class AnalyticsParams {
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }
}
