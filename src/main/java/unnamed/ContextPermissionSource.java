package unnamed;

import android.content.Context;

/**
 * 以 Context 发起权限请求
 */
public class ContextPermissionSource implements PermissionRequestHandler {

    private final Context context;

    public ContextPermissionSource(Context context) {
        this.context = context;
    }
}
