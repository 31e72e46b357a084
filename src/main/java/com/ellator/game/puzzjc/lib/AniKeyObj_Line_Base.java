/*
 * Minimal line key, kind 5, holding fixed start and end points, a z position, and pixel-operation
 * kind, value and color, all zeroed at construction.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Line_Base extends AniKeyObj_Base {
	public AniKeyObj_Line_Base()
	{
		obj_kind = 5;
        
		sx=0;
        sy=0;
        ex=0;
        ey=0;        
        pos_z = 0;
        pixelop_kind = 0;
        pixelop_value = 0;
        pixelop_color = 0;
	}
	public short sx;
    public short sy;
    public short ex;
    public short ey;
    public int pos_z;
    
    public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;	
}
