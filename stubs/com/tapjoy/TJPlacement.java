package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.TJPlacement), used by ads/AdTapjoy: a placement whose
 * requests succeed with no content (onRequestSuccess on the main thread), so there is never anything
 * to show. No network.
 */
public class TJPlacement
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TJPlacementListener listener;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener)
	{
		this.listener = listener;
	}

	public void requestContent()
	{
		handler.post(new Runnable() {
			public void run()
			{
				if (listener != null)
					listener.onRequestSuccess(TJPlacement.this);
			}
		});
	}

	public boolean isContentAvailable()
	{
		return false;
	}

	public boolean isContentReady()
	{
		return false;
	}

	/**
	 * Does nothing here, so no onContentShow or onContentDismiss follows.
	 */
	public void showContent()
	{
	}
}
