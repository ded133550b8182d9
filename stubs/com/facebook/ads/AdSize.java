// Stand-in for Audience Network's AdSize: only the 50dp banner the app asks for.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
