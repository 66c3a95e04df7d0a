/*
 * Implementations give one answer for the whole array of permission names.
 */
package unnamed;

import android.content.Context;

/**
 * 权限检查
 */
public interface PermissionChecker {
    boolean hasPermission(Context context, String[] permissions);
}
