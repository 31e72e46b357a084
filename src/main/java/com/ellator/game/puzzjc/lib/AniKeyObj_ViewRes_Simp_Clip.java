/*
 * Has the same image, pixel-operation and depth fields as the kind-11 simple view-resource object,
 * plus a fixed short clip rectangle. No list is kept for the clip values. The constructor sets
 * obj_kind to 12.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Simp_Clip extends AniKeyObj_Simp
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
	public short clip_x;
	public short clip_y;
	public short clip_width;
	public short clip_height;
	public byte action_index;

	public int pos_z;

	public AniKeyObj_ViewRes_Simp_Clip()
	{
		super();

		obj_kind = 12;
	}
}
