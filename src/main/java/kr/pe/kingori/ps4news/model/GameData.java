/*
 * Holds an update string and a game item list that starts empty.
 */
package kr.pe.kingori.ps4news.model;

import java.util.ArrayList;

public class GameData {
	public String udpate;
	public ArrayList<GameItem> items = new ArrayList<GameItem>();
}
