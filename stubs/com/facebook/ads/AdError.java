package com.facebook.ads;

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads.AdError), used by ads/AdFacebook: the error
 * type of onError. The stand-in's ads always load, so none is ever made.
 */
public class AdError
{
}
