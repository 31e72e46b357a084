/*
 * Simple camera key, kind 21, with depth, clip size, a visibility flag starting at 0 and an
 * optional depth animation list.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Camera_Simp extends AniKeyObj_Simp {
	public AniKeyObj_Camera_Simp()
	{
		obj_kind = 21;
		pos_z = 0;
		clip_width = 0;
        clip_height = 0;
        list_zPos = null;
        visible = 0;
	}
	public int pos_z;
	public byte visible;
	public short clip_width;
	public short clip_height;
	public AniList_Scalar list_zPos;
}
