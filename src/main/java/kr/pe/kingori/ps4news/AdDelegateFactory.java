package kr.pe.kingori.ps4news;

import android.util.Log;

public class AdDelegateFactory {

    /**
     * A delegate is always returned: any reflection failure is logged and falls back to a plain
     * AdMobAdDelegate.
     */
    public static AdDelegate createAdDelegate(){
        AdDelegate delegate;
        try {
            // flavor is fixed here, so the else branch always runs.
            String flavor = "flavorAmazon";
            Class type;
            if(flavor.equals("flavorPlay")) {
                type = Class.forName("kr.pe.kingori.ps4news.AmazonAdDelegate");
            } else {
                type = Class.forName("kr.pe.kingori.ps4news.AdMobAdDelegate");
            }
            delegate = (AdDelegate) type.newInstance();
        } catch (Throwable e) {
            Log.w("ps4news", e);
            delegate = new AdMobAdDelegate();
        }
        return delegate;
    }
}
