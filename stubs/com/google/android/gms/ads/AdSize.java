// Stand-in for the Google Mobile Ads SDK (not served here): the banner sizes in use.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
