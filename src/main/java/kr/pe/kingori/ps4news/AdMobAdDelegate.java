/*
 * Wraps one banner AdView behind the AdDelegate calls. init builds the view with its unit id and
 * smart-banner size, loadAd sends it a plain request, and resume, pause and destroy pass straight
 * through to it. getAdView hands out that same view so the caller can place it in its own layout,
 * so init must run before any other call.
 */
package kr.pe.kingori.ps4news;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

// Class name is looked up by AdDelegateFactory via reflection.
public class AdMobAdDelegate implements AdDelegate {

    /**
     * Created in init. Every other method relies on init having run and destroy not having run.
     */
    private AdView adView;

    @Override
    public void init(Activity activity) {
        adView = new AdView(activity);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
    }

    @Override
    public void loadAd(Context context) {
        // The context argument is not used here; the view keeps the activity it was built with in
        // init.
        adView.loadAd(buildAdRequest());
    }

    /**
     * A plain request with no extra options.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void resume() {
        adView.resume();
    }

    @Override
    public void pause() {
        adView.pause();
    }

    @Override
    public void destroy() {
        adView.destroy();
        // After this, any further call on this delegate throws NullPointerException.
        adView = null;
    }
}
