/*
 * Links a whole AniListPack with link_kind 0, which AniUnLink matches by the pack's id.
 */
package com.ellator.game.puzzjc.lib;

public class AniPackLink extends AniLinkBase
{
	public AniListPack aniListPack;

	public AniPackLink()
	{
		super();
		link_kind = 0;
	}
}
