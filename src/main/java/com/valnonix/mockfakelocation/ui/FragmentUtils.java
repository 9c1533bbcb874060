package com.valnonix.mockfakelocation.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.valnonix.mockfakelocation.R;
import com.valnonix.mockfakelocation.map.MapFragment;

public class FragmentUtils {
	
	/**
	 * 
	 * @param activity activity holding the fragments
	 * 
	 * @return number of entries on the back stack
	 */
	public static int getBackStackCount(FragmentActivity activity)
	{
		return activity.getSupportFragmentManager().getBackStackEntryCount();
	}
	
	/**
	 * Returns the fragment in the map container if it carries the given tag.
	 * 
	 * @param activity activity holding the fragments
	 * @param tag expected tag
	 * 
	 * @return the fragment, or null
	 */
	public static Fragment findFragmentByTag(FragmentActivity activity, String tag)
	{
		Fragment fragment = null;
		
		try {
			// A null activity or tag returns null without touching the fragment manager.
			if(activity != null && tag != null)
			{
				// Lookup is by container; the fragment is kept only if its getTag() value equals tag,
				// and any exception during the lookup also gives null.
				fragment = activity.getSupportFragmentManager().findFragmentById(R.id.map_container);
				
				if(!tag.equals(fragment.getTag()))
					fragment = null;
			}
		} catch (Exception e) {
			fragment = null;
		}
		
		return fragment;
	}
	
	/**
	 * Creates a map fragment and puts it in the map container.
	 * 
	 * @param activity activity holding the fragments
	 * @param startMocking passed on to the new fragment
	 * 
	 * @return the new fragment, or null
	 */
	public static MapFragment addMapFragment(FragmentActivity activity, boolean startMocking) {
		
		MapFragment mapFragment = null;
		
		if(activity != null)
		{
			// The tag "mapFragment" must match the tag the activity and listeners pass to
			// findFragmentByTag. Adding to the back stack makes the count 1, which onBackPressed
			// treats as the exit point.
			mapFragment = MapFragment.newInstance(startMocking);
			
			// Add map fragment to the activity
			activity.getSupportFragmentManager()
					.beginTransaction()
						.add(R.id.map_container, mapFragment, "mapFragment")
					.addToBackStack(null)
					.commit();
		}
		
		return mapFragment;
	}

}
