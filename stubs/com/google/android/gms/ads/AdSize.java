// Stand-in for the ad service SDK's banner sizes, which are not served here.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
