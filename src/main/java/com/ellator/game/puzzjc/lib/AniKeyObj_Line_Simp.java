/*
 * Simple line key, kind 17, with start and end points that optional position lists can animate, a
 * z position, and fixed pixel-operation kind, value and color. All are zeroed or null at
 * construction.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Line_Simp extends AniKeyObj_Simp {
	public AniKeyObj_Line_Simp()
	{
		obj_kind = 17;        
		sx=0;
        sy=0;
        ex=0;
        ey=0;
        list_point_1 = null;
        list_point_2 = null;
        
        pos_z = 0;
        
        pixelop_kind = 0;
        pixelop_value = 0;
        pixelop_color = 0;
	}
	public short sx;
    public short sy;
    public short ex;
    public short ey;
    
    public AniList_Pos list_point_1;
    public AniList_Pos list_point_2;
    
    public int pos_z;
    
    public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;
}
