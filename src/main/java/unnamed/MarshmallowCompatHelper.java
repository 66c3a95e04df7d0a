package unnamed;

/**
 * Used from API 23 on.
 */
public class MarshmallowCompatHelper implements PermissionRequestBuilder.CompatHelper {
}
