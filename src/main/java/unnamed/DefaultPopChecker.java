package unnamed;

import android.content.Context;

/**
 * Passes when the app may draw over other apps.
 */
public class DefaultPopChecker implements PopChecker {
    @Override
    public boolean check(Context context) {
        return OverlayPermissionHelper.canDrawOverlays(context);
    }
}
