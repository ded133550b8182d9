package app.weather.forecast.core.db;

/**
 * The device's geocoded place and language, set at launch and by the widget service.
 */
public class CurrentLocation {
    public static String addressLine;
    public static String adminArea;
    public static String subAdminArea;
    public static String countryCode;
    public static String countryName;
    public static String language;
}
