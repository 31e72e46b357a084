/*
 * A group key object with a byte-counted array of AniKeyObj_Base parts, a sound position list, and
 * flip with its list. The constructor sets obj_kind to 22.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Wrap extends AniKeyObj
{
	public byte partListCount;
	public AniKeyObj_Base[] partList;
	public AniList_Pos list_sound;
	public AniList_Scalar list_flip;
	public byte flip;

	public AniKeyObj_Wrap()
	{
		super();

		obj_kind = 22;
	}
}
