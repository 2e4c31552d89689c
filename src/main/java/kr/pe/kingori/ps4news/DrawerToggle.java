/*
 * Wraps the support drawer toggle that drives the action-bar home icon from the drawer's open and
 * close events; both overrides only call the base class, so its behaviour is unchanged.
 */
package kr.pe.kingori.ps4news;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    DrawerToggle(Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        super(hostActivity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
