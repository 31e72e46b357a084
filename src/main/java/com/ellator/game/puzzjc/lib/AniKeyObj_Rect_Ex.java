/*
 * Extended rectangle key, kind 29, adding perspective, shear, flip and animated second
 * pixel-operation settings to the fields of the plain rectangle. Each fixed value has an optional
 * animation list beside it. Values start at 0 and lists at null, so a new object holds only
 * constants until lists are attached.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Rect_Ex extends AniKeyObj{
	public AniKeyObj_Rect_Ex()
	{
		obj_kind = 29;				
        depth=0;
        pos_z = 0;        
        pixel2_kind = 0;
        pixel2_value = 0;
        pixel2_color = 0;        
        list_zPos = null;        
        cornerRound = 0;        
        list_depth = null;
        list_cRound = null;
        
        perspect_h = 0;
        perspect_v = 0;
        list_perspect_h = null;
        list_perspect_v = null;
        
        shear_x = 0;
        shear_y = 0;
        list_shear_x = null;
        list_shear_y = null;
        
        flip = 0;
        list_flip = null;
        
        list_pixel2_kind = null;
        list_pixel2_value = null;
        list_pixel2_color = null;
        
        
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
    
    public short perspect_h;
    public AniList_Scalar list_perspect_h;
    public short perspect_v;
    public AniList_Scalar list_perspect_v;
    
    public short shear_x;
    public AniList_Scalar list_shear_x;
    public short shear_y;
    public AniList_Scalar list_shear_y;   
    
    public byte flip;
    public AniList_Scalar list_flip;
    
    /**
     * Lists for the second pixel-operation kind, value and color, which the plain rectangle holds
     * only as fixed values.
     */
    public AniList_Scalar list_pixel2_kind;
    public AniList_Scalar list_pixel2_value;
    public AniList_Scalar list_pixel2_color;	
}
