/*
 * A view-resource key object with a fixed clip rectangle given as short x, y, width and height.
 * Only action index and depth have AniList_Scalar lists beside their values. The constructor sets
 * obj_kind to 25.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Clip extends AniKeyObj
{
	public byte img_index;
	public byte pal_index;
	public short partImg_index;
	public byte flip;
	public byte alpha_index;
	public short clip_x;
	public short clip_y;
	public short clip_width;
	public short clip_height;
	public AniList_Scalar list_actionIndex;
	public byte action_index;

	public int pos_z;
	public AniList_Scalar list_zPos;

	public AniKeyObj_ViewRes_Clip()
	{
		super();

		obj_kind = 25;
	}
}
