/*
 * Row description for the drawer: a header (category, no URL) or a site with a URL and a bit set
 * of flags.
 */
package kr.pe.kingori.ps4news;

public class DrawerItem {

    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_SITE = 1;
    // Cookies are cleared and the page reset before such a site is loaded.
    public static final int FLAG_CLEAR_COOKIES = 1;

    public final int type;
    public final String title;
    public final String url;
    public int flags;

    private DrawerItem(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    public static DrawerItem category(String title){
        return new DrawerItem(TYPE_CATEGORY, title, null);
    }

    public static DrawerItem site(String title, String url){
        return new DrawerItem(TYPE_SITE, title, url);
    }

    /**
     * Replaces the flags rather than ORing them, and returns this same instance so the call can be
     * chained after site().
     */
    public DrawerItem withFlags(int flags){
        this.flags = flags;
        return this;
    }
}
