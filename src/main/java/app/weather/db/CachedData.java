/*
 * Value read from the weather_data cache, with its save time in epoch milliseconds.
 */
package app.weather.db;

public class CachedData {
    public String value;
    public long lastUpdated;
}
