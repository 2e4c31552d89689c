/*
 * Exercises MainActivity end to end under Robolectric, with a local MockWebServer serving as the
 * API. startApi points the api.url system property at the server before any activity starts. The
 * dispatcher records every path and answers /summary.json with two games: A is priced, scored and
 * linked, and B is bare. It answers 404 to any other path, or sends the shared failure response
 * whenever a test sets one. start sets an activity up and waits until its list spinner stops.
 * Drawer rows are driven by position, so the tests depend on the row order checked in the first
 * test.
 */
package kr.pe.kingori.ps4news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page that drawer row 2 loads into the web view; it is compared with the loaded URL and
     * with the URL that opening in a browser sends.
     */
    private static final String US = "https://store.playstation.com/#!/en-us/";
    private static MockWebServer server;
    /**
     * Written on the server's thread and read on the test thread. It is static and never cleared,
     * so it piles up over all tests; tests only compare counts before and after, or check that a
     * path is present.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the dispatcher thread reads it; null means normal answers. A test that sets
     * it must clear it in finally, or every later test in the class gets the failure.
     */
    private static volatile MockResponse failure;

    @BeforeClass
    public static void startApi() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                if (failure != null) {
                    return failure;
                }
                // The image paths /a.png and /b.png also get 404 here; tests only check that they
                // were requested.
                if (!request.getPath().equals("/summary.json")) {
                    return new MockResponse().setResponseCode(404);
                }
                // The image URLs point back at this server, so the grid's image loads show up in
                // requested.
                return new MockResponse().setBody("{\"items\":["
                        + "{\"title\":\"A\",\"price_en\":\"$1\",\"price_ko\":\"W2\",\"store_url_en\":\"https://s/en\","
                        + "\"meta_url\":\"https://m/a\",\"meta_score\":\"80\",\"image_url\":\"" + server.url("/a.png") + "\"},"
                        + "{\"title\":\"B\",\"meta_score\":\"\",\"image_url\":\"" + server.url("/b.png") + "\"}]}");
            }
        });
        server.start();
        // Set once for the whole class, before any test builds an activity.
        System.setProperty("api.url", server.url("/").toString());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        server.shutdown();
    }

    private static MainActivity start(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.setup().get();
        // A stopped spinner means the first summary fetch has finished, whether it worked or
        // failed.
        waitFor(() -> !activity.listRefresh.isRefreshing());
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds. The final assert fails the test if the
        // condition never came true, instead of letting it go on with stale state.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the drawer slide as the host's frames would. */
    private static void settle(MainActivity activity) {
        // One second of looper time in 50 ms steps; each computeScroll call moves the drawer's
        // slide one step further.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.drawerLayout.computeScroll();
        }
    }

    private static MainActivity start() throws Exception {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    private static long summaryRequests() {
        // Counts only summary fetches, leaving out the image requests that the grid makes.
        return requested.stream().filter("/summary.json"::equals).count();
    }

    @Test
    public void opensOnSummaryWithTheDrawerInOrder() throws Exception {
        MainActivity activity = start();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.drawerList.getCount(); i++) {
            rows.add(activity.drawerAdapter.getDrawerItem(i).title);
        }
        // Twelve rows. Position 0 is the "Sony Store" heading, and headings such as "Deals" sit
        // between the site rows.
        assertEquals(Arrays.asList("Sony Store", "Summary", "US", "UK", "KR", "JP", "Deals", "Amazon US[Digital]",
                "Reddit", "Blog", "Official[US]", "Official[EU]"), rows);
        // Row 1, Summary, is selected at start, so the grid pane shows and the web pane is gone.
        assertEquals(1, activity.drawerList.getCheckedItemPosition());
        assertEquals(View.VISIBLE, activity.listRefresh.getVisibility());
        assertEquals(View.GONE, activity.webRefresh.getVisibility());
        assertEquals("Summary", activity.getActionBar().getSubtitle());
    }

    @Test
    public void koreanLocaleAddsTheCommunitySection() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        try {
            MainActivity activity = start();
            // The Korean locale adds two rows, 14 instead of 12, with the Community heading at
            // position 12.
            assertEquals(14, activity.drawerList.getCount());
            assertEquals("Community", activity.drawerAdapter.getDrawerItem(12).title);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void drawerHeadingsAndSitesUseTheirOwnLayouts() throws Exception {
        MainActivity activity = start();
        TextView heading = (TextView) activity.drawerAdapter.getView(0, null, activity.drawerList);
        TextView site = (TextView) activity.drawerAdapter.getView(1, null, activity.drawerList);
        assertEquals(DrawerItem.TYPE_CATEGORY, activity.drawerAdapter.getItemViewType(0));
        assertEquals(DrawerItem.TYPE_SITE, activity.drawerAdapter.getItemViewType(1));
        assertEquals("Sony Store", heading.getText().toString());
        // Heading rows use a different layout from site rows, shown here by the smaller text size.
        assertTrue(heading.getTextSize() < site.getTextSize());
    }

    @Test
    public void summaryGridShowsEachGameInASquareCell() throws Exception {
        MainActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.gv_main);
        assertEquals(2, activity.gameAdapter.getCount());
        // Waits for both cells to be laid out and for both image URLs to be requested.
        waitFor(() -> grid.getChildCount() == 2 && requested.contains("/a.png") && requested.contains("/b.png"));

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        View cell = grid.getChildAt(0);
        // Two columns of square cells: each cell is half the display width both ways, so a
        // 720-pixel-wide display gives 360 by 360 cells.
        assertEquals(size.x / 2, cell.getLayoutParams().width);
        assertEquals(size.x / 2, cell.getLayoutParams().height);
        assertEquals("A", ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
        // Only the prices A has, En and Ko, appear; the unset Uk line is left out.
        assertEquals("En: $1\nKo: W2", ((TextView) cell.findViewById(R.id.tv_price)).getText().toString());
        TextView badge = (TextView) cell.findViewById(R.id.tv_meta_score);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("80", badge.getText().toString());
        // A score of 80 is above the green boundary of 75, so the badge takes the meta_green
        // colour.
        assertEquals(activity.getResources().getColor(R.color.meta_green), ((ColorDrawable) badge.getBackground()).getColor());

        View noScore = grid.getChildAt(1);
        // B sets no prices, so its price text is empty, and its empty score hides the badge
        // altogether.
        assertEquals("", ((TextView) noScore.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.GONE, noScore.findViewById(R.id.tv_meta_score).getVisibility());
    }

    @Test
    public void pullingTheGridFetchesAgainAndReplacesTheGames() throws Exception {
        MainActivity activity = start();
        long before = summaryRequests();
        // Reads SwipeRefreshLayout's private mListener by reflection and calls it as a pull
        // gesture would. This breaks if the support library renames that field.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(activity.listRefresh, "mListener");
        listener.onRefresh();
        // The spinner is on as soon as the refresh starts, before the fetch answers.
        assertTrue(activity.listRefresh.isRefreshing());
        waitFor(() -> !activity.listRefresh.isRefreshing());
        // Exactly one more summary request, and the two games replace the old ones instead of
        // being added to them.
        assertEquals(before + 1, summaryRequests());
        assertEquals(2, activity.gameAdapter.getCount());
    }

    @Test
    public void failedFetchStopsTheSpinnerAndSaysSo() throws Exception {
        // The connection is dropped before any response, so the fetch fails at the network level.
        failure = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        try {
            MainActivity activity = start();
            assertFalse(activity.listRefresh.isRefreshing());
            assertTrue(activity.gameAdapter.isEmpty());
            assertEquals("Failed to get data", ShadowToast.getTextOfLatestToast());

            // The second case is an HTTP 500 answer. A toast count of 2 shows that each failure
            // gives its own toast and that the 500 is not taken as data.
            failure = new MockResponse().setResponseCode(500);
            activity.refreshGames();
            waitFor(() -> !activity.listRefresh.isRefreshing());
            assertTrue(activity.gameAdapter.isEmpty());
            assertEquals(2, ShadowToast.shownToastCount());
        } finally {
            // Later tests need the normal answers again.
            failure = null;
        }
    }

    @Test
    public void tappingAGameListsItsStoresAndOpensThePickedOne() throws Exception {
        MainActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.gv_main);
        // A null view is enough for the click; position 0 is game A.
        grid.performItemClick(null, 0, 0);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("A", dialog.getTitle().toString());
        List<CharSequence> stores = Arrays.asList(dialog.getItems());
        assertEquals(2, stores.size());
        // A has only an En store URL and a meta URL, so only those two labels appear. Their order
        // comes from a map and is not fixed.
        assertTrue(stores.contains("Store-En") && stores.contains("MetaCritic"));
        dialog.clickOnItem(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Because the order is not fixed, the expected URL follows whichever label was at index 1.
        assertEquals(stores.get(1).equals("MetaCritic") ? "https://m/a" : "https://s/en", intent.getDataString());
    }

    @Test
    public void siteRowShowsItsPageAndOnlyStoreRowsWipeCookies() throws Exception {
        MainActivity activity = start();
        CookieManager cookies = CookieManager.getInstance();
        // The drawer is opened first, so the test can later check that picking a store row closes
        // it.
        activity.drawerLayout.openDrawer(activity.drawerList);
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        cookies.setCookie("https://site.example", "k=v");

        // Row 8, Reddit, is a site row: the page changes but cookies are kept.
        activity.drawerList.performItemClick(null, 8, 8);
        assertEquals("k=v", cookies.getCookie("https://site.example"));
        assertEquals("Reddit", activity.getActionBar().getSubtitle());

        // Row 2, the US store row, clears all cookies before loading its page.
        activity.drawerList.performItemClick(null, 2, 2);
        settle(activity);
        assertNull(cookies.getCookie("https://site.example"));
        assertEquals(US, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.webRefresh.getVisibility());
        assertEquals(View.GONE, activity.listRefresh.getVisibility());
        assertEquals(2, activity.drawerList.getCheckedItemPosition());
        assertEquals("US", activity.getActionBar().getSubtitle());
        // isDrawerVisible is false only once the drawer has fully slid shut, hence the settle
        // first.
        assertFalse(activity.drawerLayout.isDrawerVisible(activity.drawerList));
        assertTrue(activity.openBrowserItem.isVisible());
    }

    @Test
    public void headingRowChangesNothingAndSummaryIsFetchedOnlyWhenEmpty() throws Exception {
        MainActivity activity = start();
        // Row 0 is a heading, so selection, subtitle and pane all stay on Summary.
        activity.drawerList.performItemClick(null, 0, 0);
        assertEquals(1, activity.selectedPosition);
        assertEquals("Summary", activity.getActionBar().getSubtitle());

        // Going to US and back to Summary does not fetch again, because the grid still has games;
        // the spinner staying off shows that.
        activity.drawerList.performItemClick(null, 2, 2);
        activity.drawerList.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.listRefresh.getVisibility());
        assertEquals(View.GONE, activity.webRefresh.getVisibility());
        assertFalse(activity.listRefresh.isRefreshing());
    }

    @Test
    public void webPaneSpinsWhileLoadingClearsHistoryOnceAndReloadsOnPull() throws Exception {
        MainActivity activity = start();
        ShadowWebView web = shadowOf(activity.webView);
        // An entry from before the switch, to show that the first finished load clears history.
        web.pushEntryToHistory("https://previous.example/");
        activity.drawerList.performItemClick(null, 2, 2);
        web.pushEntryToHistory(US);
        WebViewClient client = web.getWebViewClient();
        // onPageStarted turns the web spinner on and onPageFinished turns it off. The first finish
        // after picking a row also clears history, so there is no going back to the old page.
        client.onPageStarted(activity.webView, US, null);
        assertTrue(activity.webRefresh.isRefreshing());
        client.onPageFinished(activity.webView, US);
        assertFalse(activity.webRefresh.isRefreshing());
        assertFalse(activity.webView.canGoBack());

        // Later finishes leave history alone, so the next page can go back.
        web.pushEntryToHistory(US);
        web.pushEntryToHistory("https://next.example/");
        client.onPageFinished(activity.webView, "https://next.example/");
        assertTrue(activity.webView.canGoBack());

        // Pulling the web pane reloads the page instead of fetching the summary.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(activity.webRefresh, "mListener");
        listener.onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void backGoesBackInTheWebViewThenCloses() throws Exception {
        MainActivity activity = start();
        activity.drawerList.performItemClick(null, 2, 2);
        // Two history entries allow exactly one step back; with no step left, back finishes the
        // activity.
        shadowOf(activity.webView).pushEntryToHistory("https://first.example/");
        shadowOf(activity.webView).pushEntryToHistory("https://next.example/");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openInBrowserShowsOnlyOnTheWebPaneAndOpensTheCurrentPage() throws Exception {
        MainActivity activity = start();
        assertFalse(activity.openBrowserItem.isVisible());
        activity.drawerList.performItemClick(null, 2, 2);
        // Lets the pending menu update run, so the item's visibility reflects the web pane.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.openBrowserItem.isVisible());
        assertEquals("Open In Browser", activity.openBrowserItem.getTitle().toString());
        // The test takes menu item id 1 to be Open In Browser.
        shadowOf(activity).clickMenuItem(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(US, intent.getDataString());
    }

    @Test
    public void homeIconOpensAndClosesTheDrawer() throws Exception {
        MainActivity activity = start();
        // The home item toggles the drawer and reports it as handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        // A configuration change in between must not break the toggle.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerVisible(activity.drawerList));
    }

    @Test
    public void selectedPaneSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        start(controller).drawerList.performItemClick(null, 2, 2);
        // recreate saves and restores instance state, so row 2 and its page come back.
        MainActivity activity = controller.recreate().get();
        assertEquals(2, activity.selectedPosition);
        assertEquals("US", activity.getActionBar().getSubtitle());
        assertEquals(US, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void outOfRangeSavedPositionFallsBackToSummary() throws Exception {
        Bundle saved = new Bundle();
        // "position" is the saved row; 99 is past the 12 rows, so the activity falls back to row
        // 1.
        saved.putInt("position", 99);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(1, activity.selectedPosition);
        assertEquals("Summary", activity.getActionBar().getSubtitle());
    }

    @Test
    public void bannerAdSitsBelowAndFollowsTheActivity() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.content_frame);
        // The ad is the last child of content_frame, full width and ad_height tall.
        View ad = frame.getChildAt(frame.getChildCount() - 1);
        assertSame(activity.adDelegate.getAdView(), ad);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.ad_height), ad.getLayoutParams().height);

        List<String> calls = new ArrayList<>();
        AdDelegate ads = activity.adDelegate;
        // This wrapper records each delegate call and forwards it to the real delegate, so the
        // lifecycle order can be checked.
        activity.adDelegate = new AdDelegate() {
            public void init(Activity context) { }
            public void loadAd(Context context) { calls.add("loadAd"); ads.loadAd(context); }
            public View getAdView() { return ads.getAdView(); }
            public void resume() { calls.add("resume"); ads.resume(); }
            public void pause() { calls.add("pause"); ads.pause(); }
            public void destroy() { calls.add("destroy"); ads.destroy(); }
        };
        // pause then resume add "pause" and "resume", but no loadAd.
        controller.pause().resume();
        // Starting a page load is what triggers loadAd.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, US, null);
        // stop adds nothing; pause and destroy each add their own call.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "loadAd", "pause", "destroy"), calls);
    }
}
