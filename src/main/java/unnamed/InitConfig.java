package unnamed;

/**
 * The start-up settings the Application passes to AppInitializer; this app uses the defaults.
 */
public class InitConfig {
}
