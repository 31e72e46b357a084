/*
 * Link of kind 2 that ties a list pack to per-list frame offsets.
 */
package com.ellator.game.puzzjc.lib;

public class AniFramePack extends AniLinkBase
{
	public AniFramePack()
	{
		link_kind=2;
	}
	public AniListPack listPack;			
	public short list_frame_offset_arr[];
}
