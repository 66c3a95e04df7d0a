/*
 * Reports the feature as off: it returns false for every context, including null.
 */
package unnamed;

import android.content.Context;

public class FeatureFlags {
    public static boolean isFeatureEnabled(Context context) {
        return false;
    }
}
