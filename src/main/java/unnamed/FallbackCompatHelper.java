package unnamed;

/**
 * Used before API 23.
 */
public class FallbackCompatHelper implements PermissionRequestBuilder.CompatHelper {
}
