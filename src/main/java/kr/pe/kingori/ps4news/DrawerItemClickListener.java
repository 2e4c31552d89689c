/*
 * Handles a drawer tap by switching MainActivity between the game grid and the web pane, recording
 * the chosen position and closing the drawer; header rows do nothing.
 */
package kr.pe.kingori.ps4news;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DrawerItem item = activity.drawerAdapter.getDrawerItem(position);
        if(item.type != DrawerItem.TYPE_CATEGORY){
            // "STORE" must match MainActivity's storeKey, the URL given to the Summary row.
            if("STORE".equals(item.url)){
                activity.listRefresh.setVisibility(View.VISIBLE);
                activity.webRefresh.setVisibility(View.GONE);
                activity.selectedPosition = position;
                activity.drawerList.setItemChecked(position, true);
                activity.getActionBar().setSubtitle(item.title);
                activity.drawerLayout.closeDrawer(activity.drawerList);
                // The summary is fetched only while the grid is empty, so returning to it keeps
                // earlier data; pull-to-refresh fetches again.
                if(activity.gameAdapter.isEmpty()){
                    activity.refreshGames();
                }
            } else {
                activity.listRefresh.setVisibility(View.GONE);
                activity.webRefresh.setVisibility(View.VISIBLE);
                activity.selectedPosition = position;
                activity.getActionBar().setSubtitle(item.title);
                activity.drawerList.setItemChecked(position, true);
                // Set before loading so MainWebViewClient clears history once the next page
                // finishes, leaving back navigation within the new site.
                activity.clearHistoryPending = true;
                if((item.flags & DrawerItem.FLAG_CLEAR_COOKIES) == 1){
                    CookieManager.getInstance().removeAllCookie();
                    activity.webView.loadUrl("about:blank");
                    activity.webView.loadUrl(item.url);
                } else {
                    activity.webView.loadUrl(item.url);
                }
                activity.drawerLayout.closeDrawer(activity.drawerList);
            }
            // Rebuilds the options menu so the open-in-browser item follows which pane is visible.
            activity.invalidateOptionsMenu();
        }
    }
}
