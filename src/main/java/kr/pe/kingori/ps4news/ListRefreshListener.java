/*
 * A pull on the game grid calls MainActivity.refreshGames, which shows the spinner and refetches
 * the summary.
 */
package kr.pe.kingori.ps4news;

import android.support.v4.widget.SwipeRefreshLayout;

class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MainActivity activity;

    ListRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshGames();
    }
}
