/*
 * A view-resource key object with image, palette, part-image, flip, alpha and action indexes plus
 * depth. Only action and depth have scalar lists. The constructor sets obj_kind to 24.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes extends AniKeyObj
{
	public byte img_index;
	public byte pal_index;
	public short partImg_index;
	public byte flip;
	public byte alpha_index;
	public AniList_Scalar list_actionIndex;
	public byte action_index;

	public int pos_z;
	public AniList_Scalar list_zPos;

	public AniKeyObj_ViewRes()
	{
		super();

		obj_kind = 24;
	}
}
