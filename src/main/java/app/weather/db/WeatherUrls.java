package app.weather.db;

public class WeatherUrls {
    /**
     * The weather site every page and icon URL is built from; the system property points it elsewhere.
     */
    public static String siteUrl = System.getProperty("weather.site.url", "https://www.accuweather.com");
    public static String weatherIconUrl = siteUrl + "/images/weathericons/";

    /**
     * LOCATION_KEY appears twice in each template, so every occurrence must be replaced. This URL
     * ends in "day=" and needs a day value appended.
     */
    public static String dailyForecastUrl = siteUrl + "/LANGUAGE_CODE/COUNTRY_CODE/LOCATION_ENGLISH_NAME/LOCATION_KEY/daily-weather-forecast/LOCATION_KEY?day=";
    public static String currentWeatherUrl = siteUrl + "/LANGUAGE_CODE/COUNTRY_CODE/LOCATION_ENGLISH_NAME/LOCATION_KEY/current-weather/LOCATION_KEY";

    /**
     * Display labels only; index 0 is "Never".
     */
    public static final String[] refreshIntervals = new String[]{
            "Never", "1 hour", "3 hours", "6 hours"
    };
}
