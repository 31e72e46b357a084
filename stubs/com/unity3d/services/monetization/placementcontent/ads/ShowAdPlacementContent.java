package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/*
 * Stand-in for Unity Ads 3.x
 * (com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent), used by ads/AdUnity:
 * show "plays" the ad at once and reports it completed (onAdStarted, then onAdFinished with COMPLETED)
 * on the main thread.
 */
public class ShowAdPlacementContent extends PlacementContent
{
	public ShowAdPlacementContent(String placementId)
	{
		super(placementId, "SHOW_AD");
	}

	public boolean isRewarded()
	{
		// Always true here, while the real value depends on the placement.
		return true;
	}

	public void show(Activity activity, final IShowAdListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				listener.onAdStarted(placementId);
				listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
			}
		});
	}
}
