package com.facebook.ads;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAdListener), used by
 * ads/AdFacebook: the callbacks of an interstitial, delivered on the main thread.
 */
public interface InterstitialAdListener extends AdListener
{
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
