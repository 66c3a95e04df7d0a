package unnamed;

/**
 * Starts the app's services for the Application that AppInitializer holds.
 */
public final class WeatherServices {
    private WeatherServices() {
    }

    public static void start() {
        ServiceLauncher.startServices(AppInitializer.getApplication());
    }
}
