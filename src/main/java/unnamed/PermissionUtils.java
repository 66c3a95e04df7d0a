/*
 * Static entry point for permissions: createRequestBuilder wraps the context in a
 * ContextPermissionSource for a new builder, and hasPermissions delegates to one shared
 * DefaultPermissionChecker.
 */
package unnamed;

import android.content.Context;

/**
 * 权限工具类，提供权限请求和检查功能
 */
public class PermissionUtils {

    private static final PermissionChecker checker = new DefaultPermissionChecker();

    public static PermissionRequestBuilder createRequestBuilder(Context context) {
        return new PermissionRequestBuilder(new ContextPermissionSource(context));
    }

    public static boolean hasPermissions(Context context, String... permissionArray) {
        return checker.hasPermission(context, permissionArray);
    }
}
