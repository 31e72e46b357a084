package com.facebook.ads;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.Ad), used by ads/AdFacebook: the type every
 * ad callback names. Plain, no network.
 */
public interface Ad
{
}
