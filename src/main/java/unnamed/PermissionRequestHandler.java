package unnamed;

/**
 * 发起权限请求的一方
 */
public interface PermissionRequestHandler {
}
