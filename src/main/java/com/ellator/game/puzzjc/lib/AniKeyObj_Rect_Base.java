/*
 * Minimal rectangle key, kind 3, with a rectangle kind, z position, scales starting at 100 and
 * fixed pixel-operation settings starting at 0.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Rect_Base extends AniKeyObj_Base {
	public AniKeyObj_Rect_Base()
	{
		obj_kind = 3;
		rect_kind=0;
		              
        pos_z = 0;        
        scale_x = 100;        
        scale_y = 100;
        
        pixelop_kind = 0;
        pixelop_value = 0;
        pixelop_color = 0;
	}
    
	public byte rect_kind;
	public int pos_z;
	public short scale_x;
    public short scale_y;
    public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;	
}
