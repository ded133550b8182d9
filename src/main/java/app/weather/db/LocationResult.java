/*
 * Holds one location row together with the names of its admin area and country.
 */
package app.weather.db;

public class LocationResult {
    public String countryCode;
    public String countryName;
    public String adminAreaName;
    public String locationKey;
    public String locationName;
    public String localizedName;
}
