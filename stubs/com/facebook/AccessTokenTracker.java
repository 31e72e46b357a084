package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.AccessTokenTracker), used by
 * social/FacebookCon: tracks from its creation until stopTracking; each change of the current token
 * (the kept one made current at start, a login, a logout) is told to it on the main thread, as the
 * SDK's broadcast is. Trackers of an earlier start are dropped by the next FacebookSdk.sdkInitialize.
 */
public abstract class AccessTokenTracker
{
	static final ArrayList<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public AccessTokenTracker()
	{
		trackers.add(this);
	}

	public void stopTracking()
	{
		trackers.remove(this);
	}

	static void tell(final AccessToken oldAccessToken, final AccessToken currentAccessToken)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				// Trackers are picked at delivery here, while the SDK picks them when the change
				// is sent.
				for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(trackers))
					tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
			}
		});
	}
}
