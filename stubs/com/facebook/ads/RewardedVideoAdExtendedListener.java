package com.facebook.ads;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.RewardedVideoAdExtendedListener), used by
 * ads/AdFacebook: the callbacks of a rewarded video, delivered on the main thread.
 */
public interface RewardedVideoAdExtendedListener extends AdListener
{
	void onRewardedVideoCompleted();

	void onRewardedVideoClosed();

	void onRewardedVideoActivityDestroyed();
}
