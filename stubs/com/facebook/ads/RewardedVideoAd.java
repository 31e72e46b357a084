package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.RewardedVideoAd), used by ads/AdFacebook:
 * loadAd loads at once (onAdLoaded); show "plays" the video at once and reports it completed
 * (onRewardedVideoCompleted, then onRewardedVideoClosed). Callbacks run on the main thread. No network.
 */
public class RewardedVideoAd implements Ad
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardedVideoAdExtendedListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context, String placementId)
	{
	}

	public void setAdListener(RewardedVideoAdExtendedListener adListener)
	{
		listener = adListener;
	}

	public void loadAd()
	{
		handler.post(new Runnable() {
			public void run()
			{
				loaded = true;
				if (listener != null)
					listener.onAdLoaded(RewardedVideoAd.this);
			}
		});
	}

	public boolean isAdLoaded()
	{
		return loaded;
	}

	public boolean isAdInvalidated()
	{
		// Always false, while the real ad reports true once a loaded ad has expired.
		return false;
	}

	public boolean show()
	{
		if (!loaded)
			return false;
		loaded = false;
		handler.post(new Runnable() {
			public void run()
			{
				if (listener == null)
					return;
				listener.onRewardedVideoCompleted();
				listener.onRewardedVideoClosed();
			}
		});
		return true;
	}

	public void destroy()
	{
		listener = null;
		loaded = false;
	}
}
