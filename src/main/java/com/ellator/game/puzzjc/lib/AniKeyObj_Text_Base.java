/*
 * Minimal text key, kind 6, with a z position, fixed pixel-operation settings starting at 0, and a
 * string array left null.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Text_Base extends AniKeyObj_Base {
	public AniKeyObj_Text_Base()
	{
		obj_kind = 6;
        
        pos_z = 0;
        pixelop_kind = 0;
        pixelop_value = 0;
        pixelop_color = 0;
	}
	public int pos_z;
    
    public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;	
    
    public String strList[];	
}
