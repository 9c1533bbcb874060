/*
 * Reacts to taps on the drawer's top-level groups, each first toggling the drawer. The map
 * fragment is looked up by the "mapFragment" tag and used only when found and attached. Returning
 * false leaves the list free to expand or collapse the tapped group as well.
 */
package com.valnonix.mockfakelocation.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.valnonix.mockfakelocation.R;
import com.valnonix.mockfakelocation.map.MapFragment;
import com.valnonix.mockfakelocation.ui.FragmentUtils;

class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final NavigationViewActivity activity;
	
	GroupClickListener(NavigationViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		Fragment mapFragment;
		
		// Group 0 (Main Screen) stops mocking, group 1 (Favorites) hides the delete layout, and
		// any other group refreshes the markers with index 0.
		if (groupPosition == 0)
		{
		    activity.toggleDrawer();
            mapFragment = FragmentUtils.findFragmentByTag(activity, "mapFragment");
            
            // The lookup gives null when the container holds no fragment or one with another tag,
            // so the cast below only meets the map fragment.
            if(mapFragment != null && mapFragment.isAdded())
            {
            	((MapFragment)mapFragment).stopMocking();
            }
		}
		else if (groupPosition == 1){

            activity.toggleDrawer();
			mapFragment = FragmentUtils.findFragmentByTag(activity, "mapFragment");
			if(mapFragment != null && mapFragment.isAdded()) {
				((MapFragment)mapFragment).dismissDeleteLayout();
                Toast.makeText(activity, R.string.comimg_soon,Toast.LENGTH_SHORT).show();
            }

		} 
		else 
		{
            activity.toggleDrawer();
			activity.refreshMarkers(0);
		}
		return false;
	}

}
