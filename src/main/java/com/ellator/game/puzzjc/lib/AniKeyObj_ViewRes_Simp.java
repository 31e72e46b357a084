/*
 * A simple view-resource key object with fixed image, palette, part-image, flip, alpha and action
 * values and depth. It also holds a pixel operation given by kind, value and color, with a scalar
 * list for each. The constructor sets obj_kind to 11.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Simp extends AniKeyObj_Simp
{
	public byte img_index;
	public byte pal_index;
	public short partImg_index;
	public byte flip;
	public byte alpha_index;
	public byte pixel_kind;
	public byte pixel_value;
	public int pixel_color;
	public AniList_Scalar list_pixelOp_kind;
	public AniList_Scalar list_pixelOp_value;
	public AniList_Scalar list_pixelOp_color;
	public byte action_index;

	public int pos_z;

	public AniKeyObj_ViewRes_Simp()
	{
		super();

		obj_kind = 11;
	}
}
