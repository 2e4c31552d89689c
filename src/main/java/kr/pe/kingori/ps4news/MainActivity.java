/*
 * Hosts the app's single screen: a navigation drawer whose rows switch the content between a
 * swipe-refreshable grid of games fetched from the API and a swipe-refreshable WebView showing
 * store, deal and blog pages, plus an ad view appended to the content frame. Package-private
 * fields are shared with the listener classes, which read and write them directly, for example
 * selectedPosition and clearHistoryPending. onCreate builds views, ads, drawer rows and web
 * settings; onPostCreate then simulates a drawer tap to choose the first pane. The grid is filled
 * asynchronously by refreshGames and GameDataCallback.
 */
package kr.pe.kingori.ps4news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Locale;

import kr.pe.kingori.ps4news.model.GameItem;

public class MainActivity extends Activity {

    WebView webView;
    DrawerLayout drawerLayout;
    ListView drawerList;
    SwipeRefreshLayout listRefresh;
    SwipeRefreshLayout webRefresh;
    private GridView gridView;

    /**
     * Set by a drawer tap and cleared by MainWebViewClient after the next page finishes, at which
     * point the web history is dropped.
     */
    boolean clearHistoryPending = false;
    /**
     * Drawer position of the current pane, saved across recreation; -1 until the first drawer tap
     * sets it.
     */
    int selectedPosition = -1;
    private int itemSize;
    private ActionBarDrawerToggle drawerToggle;
    DrawerAdapter drawerAdapter;
    GameAdapter gameAdapter;
    /**
     * Marker URL for the Summary row; DrawerItemClickListener compares against the same literal to
     * show the grid instead of the WebView.
     */
    private final String storeKey = "STORE";
    MenuItem openBrowserItem;
    AdDelegate adDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listRefresh = (SwipeRefreshLayout) findViewById(R.id.sw_lv);
        webRefresh = (SwipeRefreshLayout) findViewById(R.id.sw_wv);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        webView = (WebView) findViewById(R.id.wv_main);
        gridView = (GridView) findViewById(R.id.gv_main);
        // Each grid cell is a square half the display width, e.g. a 1080 px wide display gives 540
        // by 540 px cells.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        itemSize = size.x / 2;
        gameAdapter = new GameAdapter(getApplicationContext(), itemSize);
        gridView.setAdapter(gameAdapter);
        gridView.setOnItemClickListener(new GameItemClickListener(this));
        listRefresh.setColorSchemeResources(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);
        listRefresh.setOnRefreshListener(new ListRefreshListener(this));
        webRefresh.setColorSchemeResources(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);
        webRefresh.setOnRefreshListener(new WebRefreshListener(this));
        drawerToggle = new DrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        setProgressBarIndeterminate(true);
        // setupDrawerItems must run here because onPostCreate reads drawerAdapter right after
        // onCreate returns.
        setupAds();
        setupDrawerItems();
        setupWebView();
    }

    /**
     * Shows the spinner at once; GameDataCallback turns it off on success or failure.
     */
    final void refreshGames() {
        listRefresh.setRefreshing(true);
        Ps4NewsApplication.getGameDataService().fetchSummary().enqueue(new GameDataCallback(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
        // This local shadows the field; the field is updated by the simulated click below.
        int selectedPosition = -1;
        if(savedInstanceState != null){
            selectedPosition = savedInstanceState.getInt("position");
        }
        // Without saved state, or with a position past the end, the Summary row at 1 is chosen:
        // e.g. position 13 saved under a Korean locale, where the list has 14 rows, falls back to
        // 1 if the list now has 12.
        if(selectedPosition < 0 || selectedPosition >= drawerAdapter.getCount()) {
            selectedPosition = 1;
        }
        // A freshly inflated row is passed as the clicked view; DrawerItemClickListener uses only
        // the position, so this runs the full pane switch, including the first summary fetch.
        drawerList.performItemClick(drawerList.getAdapter().getView(selectedPosition, null, null), selectedPosition, drawerList.getAdapter().getItemId(selectedPosition));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        openBrowserItem = menu.add(Menu.NONE, 1, 1, "Open In Browser");
        openBrowserItem.setIcon(R.drawable.ic_action_open_in_browser);
        openBrowserItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Only useful for the web pane; DrawerItemClickListener calls invalidateOptionsMenu after
        // each switch so this visibility is recomputed.
        openBrowserItem.setVisible(webRefresh.getVisibility() == View.VISIBLE);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Id 1 is the open-in-browser item added above; it hands the WebView's current URL to an
        // external ACTION_VIEW activity.
        if(item.getItemId() == 1){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written as -1 if no drawer tap has happened yet; onPostCreate then maps it to 1.
        outState.putInt("position", selectedPosition);
    }

    /**
     * The delegate is initialised before its view is read, and the view is attached with full
     * width and the ad_height dimension before the first ad is requested.
     */
    private void setupAds(){
        adDelegate = AdDelegateFactory.createAdDelegate();
        adDelegate.init(this);
        ((ViewGroup)findViewById(R.id.content_frame)).addView(adDelegate.getAdView(), ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ad_height));
        adDelegate.loadAd(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Ad lifecycle calls follow the activity's: resume after super.onResume, pause before
        // super.onPause.
        if (adDelegate != null) adDelegate.resume();
    }

    @Override
    public void onPause() {
        if (adDelegate != null) adDelegate.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // AdMobAdDelegate.destroy nulls its view, so no ad call may follow this one.
        if (adDelegate != null) adDelegate.destroy();
        super.onDestroy();
    }

    private void setupWebView() {
        webView.setWebViewClient(new MainWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, hence the
        // version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes taps on the action-bar home icon to open or close the drawer;
        // other items go to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Insertion order fixes each row's position: 0 is a header and 1 is Summary, the default pane
     * that onPostCreate falls back to.
     */
    private void setupDrawerItems() {
        drawerAdapter = new DrawerAdapter(this);
        drawerAdapter.addDrawerItem(DrawerItem.category("Sony Store"));
        drawerAdapter.addDrawerItem(DrawerItem.site("Summary", storeKey));
        // FLAG_CLEAR_COOKIES wipes cookies before these pages load.
        drawerAdapter.addDrawerItem(DrawerItem.site("US", "https://store.playstation.com/#!/en-us/").withFlags(DrawerItem.FLAG_CLEAR_COOKIES));
        drawerAdapter.addDrawerItem(DrawerItem.site("UK", "https://store.playstation.com/#!/en-gb").withFlags(DrawerItem.FLAG_CLEAR_COOKIES));
        drawerAdapter.addDrawerItem(DrawerItem.site("KR", "https://store.playstation.com/#!/ko-kr").withFlags(DrawerItem.FLAG_CLEAR_COOKIES));
        drawerAdapter.addDrawerItem(DrawerItem.site("JP", "https://store.playstation.com/#!/ja-jp").withFlags(DrawerItem.FLAG_CLEAR_COOKIES));
        drawerAdapter.addDrawerItem(DrawerItem.category("Deals"));
        drawerAdapter.addDrawerItem(DrawerItem.site("Amazon US[Digital]", "http://www.amazon.com/s/ref=sr_nr_n_0?rh=n%3A468642%2Cn%3A%2111846801%2Cn%3A6427814011%2Cn%3A7326750011%2Cn%3A7865704011&bbn=7326750011&ie=UTF8&qid=1394513441&rnid=7326750011"));
        drawerAdapter.addDrawerItem(DrawerItem.site("Reddit", "http://www.reddit.com/r/consoledeals/search?q=title%3Aps4&sort=new&restrict_sr=on&t=week"));
        drawerAdapter.addDrawerItem(DrawerItem.category("Blog"));
        drawerAdapter.addDrawerItem(DrawerItem.site("Official[US]", "http://blog.us.playstation.com/"));
        drawerAdapter.addDrawerItem(DrawerItem.site("Official[EU]", "http://blog.eu.playstation.com/tag/ps4/"));
        // The community header and row are added only for a Korean default locale, so the list has
        // 14 rows there and 12 elsewhere.
        if (Locale.getDefault().getLanguage().toLowerCase().equals("ko")) {
            drawerAdapter.addDrawerItem(DrawerItem.category("Community"));
            drawerAdapter.addDrawerItem(DrawerItem.site("루리웹 - 유저정보", "http://m.ruliweb.com/ps/board/300001"));
        }
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back walks the web pane's history first, while that pane is shown. clearHistoryPending
        // makes each drawer switch start with an empty history.
        if (webRefresh.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Array-backed adapter for the game grid; items come only from GameDataCallback's clear and
     * addAll.
     */
    static class GameAdapter extends ArrayAdapter<GameItem> {

        private LayoutInflater inflater;
        private int itemSize;

        public GameAdapter(Context context, int itemSize) {
            // The -1 layout resource is never inflated, since getView builds every cell itself.
            super(context, -1);
            inflater = LayoutInflater.from(context);
            this.itemSize = itemSize;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = inflater.inflate(R.layout.view_game_item, null);
                // Square size is applied only when a cell is first inflated; recycled cells keep
                // it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            // A holder is created once per cell and kept in its tag, then rebound for each
            // position.
            GameItemViewHolder holder = (GameItemViewHolder) convertView.getTag();
            if(holder == null){
                holder = new GameItemViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.bind(getItem(position), convertView.getResources());
            return convertView;
        }
    }
}
