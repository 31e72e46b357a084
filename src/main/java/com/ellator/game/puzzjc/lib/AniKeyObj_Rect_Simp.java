/*
 * Simple rectangle key, kind 15, with a rectangle kind, scales starting at 100 with an optional
 * scale list, and a z position. Its pixel-operation kind, value and color are each backed by an
 * optional list starting at null.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Rect_Simp extends AniKeyObj_Simp {
	public AniKeyObj_Rect_Simp()
	{
		obj_kind = 15;		
        pos_z = 0;        
        scale_x = 100;        
        scale_y = 100;
        rect_kind=0;               
        pixelop_kind = 0;
        pixelop_value = 0;
        pixelop_color = 0;        
        list_pixelOp_kind = null;
        list_pixelOp_value = null;
        list_pixelOp_color = null;
        list_scale = null;
	}

	public byte rect_kind;
    
    public AniList_Pos list_scale;
    public short scale_x;
	public short scale_y;
    
	public int pos_z;
	public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;
    public AniList_Scalar list_pixelOp_color;	
    public AniList_Scalar list_pixelOp_kind;	
    public AniList_Scalar list_pixelOp_value;	
}
