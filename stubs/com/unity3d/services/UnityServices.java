package com.unity3d.services;

/*
 * Stand-in for Unity Ads (com.unity3d.services.UnityServices), used by ads/AdUnity for the error type of
 * onUnityServicesError. The stand-in raises no error.
 */
public class UnityServices
{
	/**
	 * Empty here, unlike the real enum.
	 */
	public enum UnityServicesError
	{
	}
}
