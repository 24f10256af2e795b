// Stand-in for the Google Mobile Ads (AdMob) SDK's AdSize: the one banner size used.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
