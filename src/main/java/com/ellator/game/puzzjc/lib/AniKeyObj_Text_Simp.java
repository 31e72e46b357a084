/*
 * A simple text key object: strings, a text index with its scalar list, pixel-op kind, value and
 * color, and depth. The constructor sets obj_kind to 18.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Text_Simp extends AniKeyObj_Simp
{
	public String[] strList;
	public AniList_Scalar list_textIndex;
	public byte textIndex;
	public byte pixelop_kind;
	public byte pixelop_value;
	public int pixelop_color;

	public int pos_z;

	public AniKeyObj_Text_Simp()
	{
		super();

		obj_kind = 18;
	}
}
