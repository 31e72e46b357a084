/*
 * A simple group key object with a counted parts array, a sound position list and a fixed flip.
 * The constructor sets obj_kind to 9.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Wrap_Simp extends AniKeyObj_Simp
{
	public byte partListCount;
	public AniKeyObj_Base[] partList;
	public AniList_Pos list_sound;
	public byte flip;

	public AniKeyObj_Wrap_Simp()
	{
		super();

		obj_kind = 9;
	}
}
