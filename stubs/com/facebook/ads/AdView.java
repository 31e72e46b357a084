package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.AdView), used by ads/AdFacebook: the banner
 * is a plain View, as wide as its parent and AdSize high; loadAd loads at once and reports onAdLoaded
 * on the main thread. No network.
 */
public class AdView extends View implements Ad
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize)
	{
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(adSize.height * context.getResources().getDisplayMetrics().density)));
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	public void loadAd()
	{
		// Never reports onError or onLoggingImpression, unlike the real banner.
		handler.post(new Runnable() {
			public void run()
			{
				if (listener != null)
					listener.onAdLoaded(AdView.this);
			}
		});
	}

	public void destroy()
	{
		listener = null;
	}
}
