/*
 * Links a single AniList, carrying an attr byte that AniUnLink uses as the key for kind 1.
 */
package com.ellator.game.puzzjc.lib;

public class AniLinkFreedom extends AniLinkBase
{
	public AniList aniSrc;
	public byte attr;
	public AniLinkFreedom()
	{
		super();
		link_kind = 1;
	}
}
