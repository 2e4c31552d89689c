/*
 * Opens a dialog listing the stores for a tapped game; choosing one is handled by
 * StoreDialogClickListener, which opens that store's URL.
 */
package kr.pe.kingori.ps4news;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import kr.pe.kingori.ps4news.model.GameItem;

class GameItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    GameItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameItem item = activity.gameAdapter.getItem(position);
        HashMap<String, String> storeUrlMap = item.getStoreUrlMap();
        // HashMap key order is unspecified, but the same storeNames array labels the dialog and is
        // passed on for lookup, so index which maps to the right URL.
        String[] storeNames = new String[storeUrlMap.keySet().size()];
        storeUrlMap.keySet().toArray(storeNames);
        new AlertDialog.Builder(activity)
                .setTitle(item.title)
                .setItems(storeNames, new StoreDialogClickListener(this, storeUrlMap, storeNames))
                .show();
    }
}
