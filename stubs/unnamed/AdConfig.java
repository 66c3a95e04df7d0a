// Stand-in for the ad network's request configuration: the placeholder network has nothing to
// configure, so there is only the default.
package unnamed;

public class AdConfig {
    private static final AdConfig DEFAULT_CONFIG = new AdConfig();

    public static AdConfig getDefaultConfig() {
        return DEFAULT_CONFIG;
    }
}
