/*
 * Drives the web pane's refresh spinner from page start and finish, requests a new ad on each page
 * start, and keeps every link inside the app's WebView by returning false from
 * shouldOverrideUrlLoading.
 */
package kr.pe.kingori.ps4news;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {
    MainWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.webRefresh.setRefreshing(true);
        activity.adDelegate.loadAd(activity);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.webRefresh.setRefreshing(false);
        super.onPageFinished(view, url);
        // Clearing waits until a page finishes, dropping entries from earlier sites; the flag is
        // then reset so later pages on the same site build history normally.
        if (activity.clearHistoryPending) {
            activity.webView.clearHistory();
            activity.clearHistoryPending = false;
        }
    }

    final MainActivity activity;
}
