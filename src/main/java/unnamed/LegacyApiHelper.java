package unnamed;

/**
 * Used before API 26.
 */
public class LegacyApiHelper implements PermissionRequestBuilder.ApiHelper {
}
