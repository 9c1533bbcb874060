/*
 * Ad callbacks for the activity's interstitial: when an ad is closed or fails to load, a fresh one
 * is loaded unless adsDisabled is set, so a newly loaded ad can be shown next time; a finished
 * load is only logged.
 */
package com.valnonix.mockfakelocation.view;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class AdEventListener extends AdListener 
{
	final NavigationViewActivity activity;
	
	AdEventListener(NavigationViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAdClosed()
	{
		Log.d(NavigationViewActivity.TAG, "====onAdClosed===");
		
		// Load next Ad
		if(!activity.adsDisabled)
		{
			activity.loadNextAd();
		}
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) 
	{
		Log.d(NavigationViewActivity.TAG, "====onAdFailedToLoad===");
		
		// Load next Ad
		if(!activity.adsDisabled)
		{
			activity.loadNextAd();
		}
	}
	
	@Override
	public void onAdLoaded()
	{
		Log.d(NavigationViewActivity.TAG, "====onAdLoaded===");
	}
}
