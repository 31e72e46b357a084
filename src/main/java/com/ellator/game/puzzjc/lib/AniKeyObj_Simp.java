/*
 * Key object base adding a resource kind, an aniCalcBit value and an optional position list.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Simp extends AniKeyObj_Base {
	public AniKeyObj_Simp()
	{
		res_kind=0;
		list_pos = null;
	}
	//DRAW OPTION
	public byte res_kind;
	public short aniCalcBit;
	public AniList_Pos list_pos;
}
