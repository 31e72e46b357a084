/*
 * Camera key object, kind 37, adding depth and a clip size, each with an optional animation list.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Camera extends AniKeyObj{
	public AniKeyObj_Camera()
	{
		obj_kind = 37;
		
		pos_z = 0;
        
        clip_width = 0;
        clip_height = 0;
        list_clip_wh = null;
        list_zPos = null;
	}
	public int pos_z;
	
	public short clip_width;
	public short clip_height;
	public AniList_Pos list_clip_wh;
	public AniList_Scalar list_zPos;
}
