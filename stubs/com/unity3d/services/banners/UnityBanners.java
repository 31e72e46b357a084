package com.unity3d.services.banners;

/*
 * Stand-in for Unity Ads (com.unity3d.services.banners.UnityBanners), used by ads/AdUnity, which shows
 * no Unity banner: destroy does nothing.
 */
public class UnityBanners
{
	public static void destroy()
	{
	}
}
