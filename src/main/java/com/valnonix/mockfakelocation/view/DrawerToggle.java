package com.valnonix.mockfakelocation.view;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Drawer toggle for NavigationViewActivity; its open and close callbacks add no behaviour.
 */
class DrawerToggle extends ActionBarDrawerToggle
{
	/**
	 * Held for callers; the superclass works on hostActivity, which onCreate passes as the same
	 * instance.
	 */
	final NavigationViewActivity activity;
	
	DrawerToggle(NavigationViewActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes)
	{
		super(hostActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
		
	}
	
    // Drawer callbacks; nothing to do here.
    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
