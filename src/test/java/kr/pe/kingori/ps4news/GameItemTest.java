/*
 * Unit checks on the values GameItem derives from its fields. These are the price text built from
 * whichever regional prices are set, the link map built from non-empty URLs, and the colour range
 * picked from the meta score string.
 */
package kr.pe.kingori.ps4news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import kr.pe.kingori.ps4news.model.GameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameItemTest {

    @Test
    public void priceTextListsTheGivenRegionsInOrder() {
        GameItem item = new GameItem();
        assertEquals("", item.getPriceText());
        item.priceKo = "W3";
        assertEquals("Ko: W3", item.getPriceText());
        item.priceEn = "$1";
        item.priceUk = "L2";
        // The order stays En, Uk, Ko whatever order the fields were set in, with one region per
        // line and no trailing newline.
        assertEquals("En: $1\nUk: L2\nKo: W3", item.getPriceText());
    }

    @Test
    public void storeUrlMapLeavesOutEmptyUrls() {
        GameItem item = new GameItem();
        item.storeUrlUk = "";
        item.metaUrl = "";
        // URLs that are left unset or set to "" both give no entry, so the map starts empty.
        assertTrue(item.getStoreUrlMap().isEmpty());
        item.storeUrlEn = "https://s/en";
        item.storeUrlKo = "https://s/ko";
        item.metaUrl = "https://m";
        HashMap<String, String> expected = new HashMap<>();
        expected.put("Store-En", "https://s/en");
        expected.put("Store-Ko", "https://s/ko");
        expected.put("MetaCritic", "https://m");
        assertEquals(expected, item.getStoreUrlMap());
    }

    @Test
    public void metaRangeFollowsTheScore() {
        GameItem item = new GameItem();
        int[] expected = {GameItem.META_RANGE_NONE, GameItem.META_RANGE_RED, GameItem.META_RANGE_YELLOW,
                GameItem.META_RANGE_YELLOW, GameItem.META_RANGE_GREEN};
        // Each score is paired with the range at the same index: "" gives none, 50 is still red,
        // 51 and 74 are yellow, and 75 is the first green.
        String[] scores = {"", "50", "51", "74", "75"};
        for (int i = 0; i < scores.length; i++) {
            item.metaScore = scores[i];
            assertEquals(scores[i], expected[i], item.getMetaRange());
        }
    }
}
