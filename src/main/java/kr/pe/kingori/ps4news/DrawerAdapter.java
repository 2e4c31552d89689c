/*
 * Backs the navigation drawer list with an in-memory list of DrawerItem rows, each drawn as a
 * single TextView whose layout depends on whether the row is a category header or a selectable
 * site. Rows are appended once and then read by position, both for drawing and by the click
 * listener.
 */
package kr.pe.kingori.ps4news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private ArrayList<DrawerItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public Object getItem(int position) {
        return this.getDrawerItem(position);
    }

    public DrawerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.items.size();
    }

    public DrawerItem getDrawerItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 or 1, which fits the two view types declared below, so ListView only hands back a
     * recycled view of the same layout.
     */
    public int getItemViewType(int position) {
        return this.getDrawerItem(position).type;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = 0;
        if (convertView == null) {
            switch(this.getItemViewType(position)) {
                case DrawerItem.TYPE_CATEGORY: {
                    layoutId = R.layout.drawer_list_item_category;
                    break;
                }
                case DrawerItem.TYPE_SITE: {
                    layoutId = R.layout.drawer_list_item_site;
                    break;
                }
            }
            // A type other than the two constants leaves layoutId at 0, which inflate cannot
            // resolve.
            convertView = this.inflater.inflate(layoutId, null);
        }
        ((TextView)convertView).setText(this.getDrawerItem(position).title);
        return convertView;
    }

    /**
     * Observers are not notified, so MainActivity adds every item before it attaches the adapter.
     */
    public void addDrawerItem(DrawerItem item) {
        this.items.add(item);
    }
}
