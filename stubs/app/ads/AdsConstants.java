// Stand-in for the missing ad library's constants: the name of the ads config (asset and saved preference).
package app.ads;

public class AdsConstants {

    public static final String configFileName = "ads_config.json";
}
