/*
 * Rectangle key object, kind 28, with depth, z position, corner rounding and a second
 * pixel-operation set. Depth, z and rounding each have an optional animation list, null at
 * construction.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Rect extends AniKeyObj{
	public AniKeyObj_Rect()
	{
		obj_kind = 28;				
        depth=0;
        pos_z = 0;        
        pixel2_kind = 0;
        pixel2_value = 0;
        pixel2_color = 0;        
        list_zPos = null;        
        cornerRound = 0;        
        list_depth = null;
        list_cRound = null;
	}
	public byte depth;
    public int pos_z;	
    public byte pixel2_kind;
    public byte pixel2_value;
    public int pixel2_color;    
    public AniList_Scalar list_zPos;
    public byte cornerRound;    
    public AniList_Scalar list_depth;
    public AniList_Scalar list_cRound;
}
