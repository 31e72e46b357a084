package com.tapjoy;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.TJPlacementVideoListener), used by ads/AdTapjoy. The
 * stand-in's placements have no content, so no video plays and it is never called.
 */
public interface TJPlacementVideoListener
{
	void onVideoStart(TJPlacement placement);

	void onVideoError(TJPlacement placement, String message);

	void onVideoComplete(TJPlacement placement);
}
