/*
 * Sentinel values for missing numeric data, and the "--" text shown in their place.
 */
package unnamed;

/**
 * 全局天气常量
 */
public class WeatherConstants {
    public static double MISSING_VALUE_DOUBLE = -1.0d;
    public static int MISSING_VALUE_INT = -999;
    public static String EMPTY_PLACEHOLDER = "--";
}
