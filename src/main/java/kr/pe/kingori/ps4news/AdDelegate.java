/*
 * Abstracts an ad provider so MainActivity can show, reload and pass lifecycle events to any
 * implementation.
 */
package kr.pe.kingori.ps4news;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface AdDelegate {

    void init(Activity context);

    void loadAd(Context context);

    View getAdView();

    void resume();

    void pause();

    void destroy();
}
