/*
 * Each task is created with the PermissionRequestHandler that starts the request.
 */
package unnamed;

/**
 * 一次权限请求
 */
public class PermissionRequestTask {

    public PermissionRequestTask(PermissionRequestHandler handler) {
    }
}
