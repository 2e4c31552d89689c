/*
 * Drives MainActivity under Robolectric until the summary grid's images have loaded, then dumps
 * what it shows and renders the decor view into a PNG. start polls imagesArrived, alternating real
 * sleeps with main-looper idles: the sleep gives work on other threads real time, and the idle
 * lets its posted main-thread results run. The drawer and game rows are read straight from the
 * activity's adapters, not from the views.
 */
package kr.pe.kingori.ps4news;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.time.Duration;

import kr.pe.kingori.ps4news.model.GameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the API server that api.url names, the way the
 * README says; prints what it shows and writes a screenshot to target/ps4news.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_main);
        // Up to 100 rounds of 100 ms, about ten seconds. If the images never arrive, the loop just
        // ends and the test still prints and captures whatever is on screen.
        for (int i = 0; i < 100 && !imagesArrived(activity, grid); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Lets the images finish fading in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Subtitle: " + activity.getActionBar().getSubtitle());
        System.out.println("Drawer:");
        for (int i = 0; i < activity.drawerAdapter.getCount(); i++) {
            DrawerItem item = activity.drawerAdapter.getDrawerItem(i);
            // Category rows print in brackets with two spaces of indent, and site rows with four,
            // so the section nesting shows.
            System.out.println((item.type == DrawerItem.TYPE_CATEGORY ? "  [" + item.title + "]" : "    " + item.title));
        }
        System.out.println("Games:");
        for (int i = 0; i < activity.gameAdapter.getCount(); i++) {
            GameItem game = activity.gameAdapter.getItem(i);
            // The price text puts one region per line, and the newlines are turned into ", " to
            // keep each game on one output line.
            System.out.println("  " + game.title + " | " + game.getPriceText().replace("\n", ", ") + " | metascore " + game.metaScore);
        }
        View window = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its size sizes the bitmap; at w360dp with
        // xhdpi (density 2) the width is 720 pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/ps4news.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/ps4news.png");
    }

    /**
     * True only once the adapter has games, the grid has laid out child cells, and every laid-out
     * cell's iv_game holds a drawable; cells the grid has not created are not checked.
     */
    private static boolean imagesArrived(MainActivity activity, GridView grid) {
        if (activity.gameAdapter.isEmpty() || grid.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.iv_game)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
