package com.facebook.ads;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.AdSize), used by ads/AdFacebook: the banner
 * size, a height in dp.
 */
public class AdSize
{
	/**
	 * Only the 50 dp banner here, while the real class has more sizes.
	 */
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

	final int height;	// dp

	private AdSize(int height)
	{
		this.height = height;
	}
}
