/*
 * Holds one game's title, regional prices, store links and review score, and turns them into
 * display text, a label-to-link map and a colour range.
 */
package kr.pe.kingori.ps4news.model;

import android.text.TextUtils;

import java.util.HashMap;

public class GameItem {
	/**
	 * Values returned by getMetaRange; NONE comes back only when metaScore is empty.
	 */
	public static final int META_RANGE_NONE = 0;
	public static final int META_RANGE_RED = 1;
	public static final int META_RANGE_YELLOW = 2;
	public static final int META_RANGE_GREEN = 3;
	public String title;
	public String priceEn;
	public String priceUk;
	public String priceKo;
	public String storeUrlEn;
	public String storeUrlUk;
	public String storeUrlKo;
	public String imageUrl;
	public String metaUrl = null;
	public String metaScore = "0";
	
	public String getPriceText() {
		StringBuilder b = new StringBuilder();
		if (!TextUtils.isEmpty(priceEn)) {
			b.append("En: " + priceEn + "\n");
		}
		if (!TextUtils.isEmpty(priceUk)) {
			b.append("Uk: " + priceUk + "\n");
		}
		if (!TextUtils.isEmpty(priceKo)) {
			b.append("Ko: " + priceKo + "\n");
		}
		// Drops the trailing newline, so only priceUk "5" gives "Uk: 5"; with no prices the index
		// is -1 and nothing is deleted.
		int lastBR = b.lastIndexOf("\n");
		if (lastBR > 0) {
			b.delete(lastBR, b.length());
		}
		return b.toString();
	}
	
	public HashMap<String, String> getStoreUrlMap() {
		// Only non-empty links are added under fixed labels, so the map may be empty.
		HashMap<String, String> urlMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(storeUrlEn)) {
			urlMap.put("Store-En", storeUrlEn);
		}
		if (!TextUtils.isEmpty(storeUrlKo)) {
			urlMap.put("Store-Ko", storeUrlKo);
		}
		if (!TextUtils.isEmpty(storeUrlUk)) {
			urlMap.put("Store-Uk", storeUrlUk);
		}
		if (!TextUtils.isEmpty(metaUrl)) {
			urlMap.put("MetaCritic", metaUrl);
		}
		return urlMap;
	}
	
	public int getMetaRange() {
		int score = 0;
		if (!TextUtils.isEmpty(metaScore)) {
			// Non-numeric text makes parseInt throw; 75 and up is GREEN, 51 to 74 YELLOW, else
			// RED, so 60 gives YELLOW.
			score = Integer.parseInt(metaScore);
			if (score >= 75) {
				score = META_RANGE_GREEN;
			} else if (score > 50) {
				score = META_RANGE_YELLOW;
			} else {
				score = META_RANGE_RED;
			}
		}
		return score;
	}
}
