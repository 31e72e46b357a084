package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/*
 * Stand-in for Unity Ads 3.x (com.unity3d.services.monetization.UnityMonetization), used by
 * ads/AdUnity: once initialized, every placement is ready at once and holds an ad ("SHOW_AD") that
 * plays at once and reports completed. No network.
 */
public class UnityMonetization
{
	public enum PlacementContentState
	{
	}

	private static boolean initialized;

	public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode)
	{
		// The listener is never called, so no onPlacementContentReady arrives.
		initialized = true;
	}

	public static boolean isReady(String placementId)
	{
		return initialized;
	}

	public static PlacementContent getPlacementContent(String placementId)
	{
		if (!initialized)
			return null;
		return new ShowAdPlacementContent(placementId);
	}
}
