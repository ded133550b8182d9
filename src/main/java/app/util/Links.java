package app.util;

/**
 * Holds the privacy policy address that the about dialog opens.
 */
public class Links {

  public static String privacyPolicyUrl = "https://policy.example/privacy";
}
