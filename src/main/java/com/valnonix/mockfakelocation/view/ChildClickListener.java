package com.valnonix.mockfakelocation.view;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener 
{
	final NavigationViewActivity activity;
	
	ChildClickListener(NavigationViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
	{
		activity.toggleDrawer();
		// The child position is the index of the location to show; returning true consumes the click.
		activity.refreshMarkers(childPosition);
		return true;
	}
}
