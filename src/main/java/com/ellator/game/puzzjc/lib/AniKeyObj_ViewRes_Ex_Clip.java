/*
 * Matches the extended view-resource key object and adds a clip rectangle whose position and size
 * each have an AniList_Pos list. list_clip_xy sits beside clip_x and clip_y, and list_clip_wh sits
 * beside clip_width and clip_height, with each list covering two shorts. The constructor sets
 * obj_kind to 27.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Ex_Clip extends AniKeyObj
{
	public AniList_Scalar list_imgIndex;
	public byte img_index;
	public AniList_Scalar list_paletteIndex;
	public byte pal_index;
	public AniList_Scalar list_imgPartIndex;
	public short partImg_index;
	public AniList_Scalar list_flip;
	public byte flip;
	public AniList_Scalar list_alphaIndex;
	public byte alpha_index;
	public AniList_Scalar list_perspect_h;
	public short perspect_h;
	public AniList_Scalar list_perspect_v;
	public short perspect_v;
	public AniList_Scalar list_shear_x;
	public short shear_x;
	public AniList_Scalar list_shear_y;
	public short shear_y;
	public AniList_Scalar list_actionIndex;
	public byte action_index;
	public AniList_Pos list_clip_xy;
	public short clip_x;
	public short clip_y;
	public AniList_Pos list_clip_wh;
	public short clip_width;
	public short clip_height;

	public int pos_z;
	public AniList_Scalar list_zPos;

	public AniKeyObj_ViewRes_Ex_Clip()
	{
		super();

		obj_kind = 27;
	}
}
