/*
 * A pull on the web pane reloads the current page; MainWebViewClient stops the spinner when
 * loading finishes.
 */
package kr.pe.kingori.ps4news;

import android.support.v4.widget.SwipeRefreshLayout;

class WebRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MainActivity activity;

    WebRefreshListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.webView.reload();
    }
}
