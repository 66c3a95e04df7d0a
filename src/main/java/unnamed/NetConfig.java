package unnamed;

import android.app.Application;

/**
 * The product key that names this app to NetManager: its package name.
 */
public final class NetConfig {
    private NetConfig() {
    }

    public static String create(Application application) {
        return application.getPackageName();
    }
}
