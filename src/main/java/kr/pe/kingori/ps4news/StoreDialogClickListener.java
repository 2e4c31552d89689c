/*
 * Opens the chosen store in an external viewer: which indexes storeNames, the same array shown as
 * the dialog's items, and that name is looked up in storeUrlMap to get the URL; outer serves only
 * to reach the activity.
 */
package kr.pe.kingori.ps4news;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

class StoreDialogClickListener implements DialogInterface.OnClickListener {
    final GameItemClickListener outer;
    final HashMap<String, String> storeUrlMap;
    final String[] storeNames;

    StoreDialogClickListener(GameItemClickListener outer, HashMap<String, String> storeUrlMap, String[] storeNames) {

        this.outer = outer;
        this.storeUrlMap = storeUrlMap;
        this.storeNames = storeNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrlMap.get(storeNames[which]))));
    }
}
