package unnamed;

/**
 * Used from API 26 on.
 */
public class OreoApiHelper implements PermissionRequestBuilder.ApiHelper {
}
