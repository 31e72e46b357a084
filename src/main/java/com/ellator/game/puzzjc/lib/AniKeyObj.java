/*
 * Full key object adding visibility, anchor, scale, rotation and pixel-operation state, each with
 * an optional animation list that is left null at construction.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj extends AniKeyObj_Simp
{
	public AniKeyObj()
	{
		// Objects start visible, with both scales at 100 and every list null.
		visible = 1;
		scale_y = 100;
		scale_x = 100;
		list_visible = null;
		list_anchor_x = null;
		list_anchor_y = null;
		list_scale = null;
		list_rotate = null;
		list_pixelOp_kind = null;
		list_pixelOp_value = null;
		list_pixelOp_color = null;
	}
	public byte visible;
	public AniList_Scalar list_visible;
	public AniList_Scalar list_anchor_x;
	public AniList_Scalar list_anchor_y;
	public AniList_Pos list_scale;

	public short scale_x;
	public short scale_y;
	public short rotate;
	public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;
	public AniList_Scalar list_rotate; //rotate 旋轉使用
	public AniList_Scalar list_pixelOp_kind;
	public AniList_Scalar list_pixelOp_value;
	public AniList_Scalar list_pixelOp_color;
}
