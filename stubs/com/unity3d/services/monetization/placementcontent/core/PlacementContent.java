package com.unity3d.services.monetization.placementcontent.core;

/*
 * Stand-in for Unity Ads 3.x (com.unity3d.services.monetization.placementcontent.core.PlacementContent),
 * used by ads/AdUnity: the content of a placement and its type.
 */
public class PlacementContent
{
	protected final String placementId;
	private final String type;

	protected PlacementContent(String placementId, String type)
	{
		this.placementId = placementId;
		this.type = type;
	}

	public String getType()
	{
		return type;
	}
}
