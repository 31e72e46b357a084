package com.facebook;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.AccessTokenTracker), used by
 * social/FacebookCon. The stand-in keeps no token between runs and its LoginManager hands the new
 * token straight to the login callback, so the tracker has nothing to report and never fires.
 */
public abstract class AccessTokenTracker
{
	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking()
	{
	}
}
