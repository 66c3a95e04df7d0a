/*
 * A permission request handler made from a Context; its constructor stores nothing.
 */
package unnamed;

import android.content.Context;

/**
 * 以 Context 发起权限请求
 */
public class ContextPermissionSource implements PermissionRequestHandler {

    public ContextPermissionSource(Context context) {
    }
}
