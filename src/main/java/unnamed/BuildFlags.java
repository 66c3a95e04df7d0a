package unnamed;

/**
 * Build switches of this release build: not a debug build, share shown, and no pro purchase.
 */
public final class BuildFlags {
    public static final boolean DEBUG = false;
    /** Hides the share icon on the main screen's title bar and the share row in the drawer. */
    public static final boolean hideShare = false;
    public static final boolean isPro = false;

    private BuildFlags() {
    }
}
