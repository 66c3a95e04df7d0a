package unnamed;

/**
 * 一次权限请求
 */
public class PermissionRequestTask {

    private final PermissionRequestHandler handler;

    public PermissionRequestTask(PermissionRequestHandler handler) {
        this.handler = handler;
    }
}
