package com.unity3d.ads;

/*
 * Stand-in for Unity Ads (com.unity3d.ads.UnityAds), used by ads/AdUnity for the finish state of an ad.
 */
public class UnityAds
{
	public enum FinishState
	{
		/**
		 * Only COMPLETED here, while the real enum also has ERROR and SKIPPED.
		 */
		COMPLETED
	}
}
