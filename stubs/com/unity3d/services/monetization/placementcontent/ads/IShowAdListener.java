package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

/*
 * Stand-in for Unity Ads 3.x (com.unity3d.services.monetization.placementcontent.ads.IShowAdListener),
 * used by ads/AdUnity: the callbacks of a shown ad, delivered on the main thread.
 */
public interface IShowAdListener
{
	void onAdFinished(String placementId, UnityAds.FinishState state);

	void onAdStarted(String placementId);
}
