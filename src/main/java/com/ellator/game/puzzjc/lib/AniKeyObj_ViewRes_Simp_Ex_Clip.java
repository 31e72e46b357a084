/*
 * A simple view-resource key object with scalar lists for image, part image, palette, flip, alpha
 * and action, plus the pixel-operation fields and their lists. It also has a clip rectangle whose
 * position and size each have an AniList_Pos list. The constructor sets obj_kind to 14.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Simp_Ex_Clip extends AniKeyObj_Simp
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
	public AniList_Scalar list_actionIndex;
	public byte action_index;
	public AniList_Pos list_clip_xy;
	public short clip_x;
	public short clip_y;
	public AniList_Pos list_clip_wh;
	public short clip_width;
	public short clip_height;
	public AniList_Scalar list_imgIndex;
	public AniList_Scalar list_imgPartIndex;
	public AniList_Scalar list_paletteIndex;
	public AniList_Scalar list_flip;
	public AniList_Scalar list_alphaIndex;

	public int pos_z;

	public AniKeyObj_ViewRes_Simp_Ex_Clip()
	{
		super();

		obj_kind = 14;
	}
}
