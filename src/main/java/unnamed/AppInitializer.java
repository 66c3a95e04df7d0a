package unnamed;

import android.app.Application;

/**
 * Keeps the Application for the SDK parts that start without a context (WeatherServices). The
 * base Application calls init(Application) as it attaches; the app's own onCreate calls
 * init(Application, InitConfig) with its settings before it starts the services.
 */
public final class AppInitializer {
    private static Application sApplication;

    private AppInitializer() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void init(Application application, InitConfig config) {
        init(application);
    }

    public static Application getApplication() {
        return sApplication;
    }
}
