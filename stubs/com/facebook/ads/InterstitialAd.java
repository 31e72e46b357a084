package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd), used by ads/AdFacebook:
 * loadAd loads at once (onAdLoaded); show "displays" the ad and closes it at once
 * (onInterstitialDisplayed, then onInterstitialDismissed). Callbacks run on the main thread. No network.
 */
public class InterstitialAd implements Ad
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId)
	{
	}

	public void setAdListener(InterstitialAdListener adListener)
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
					listener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean isAdLoaded()
	{
		return loaded;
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
				// No onLoggingImpression or onAdClicked is reported, unlike the real ad.
				listener.onInterstitialDisplayed(InterstitialAd.this);
				listener.onInterstitialDismissed(InterstitialAd.this);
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
