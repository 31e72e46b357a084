package com.unity3d.services;

/*
 * Stand-in for Unity Ads (com.unity3d.services.IUnityServicesListener), used by ads/AdUnity.
 */
public interface IUnityServicesListener
{
	void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
