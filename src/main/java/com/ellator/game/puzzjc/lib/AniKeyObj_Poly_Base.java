/*
 * Minimal polygon key, kind 4, with an eight-short vertex array, vertex count, polygon kind, z
 * position and fixed pixel-operation settings, all zeroed at construction.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Poly_Base extends AniKeyObj_Base {
	public AniKeyObj_Poly_Base()
	{
		obj_kind = 4;
		vertex_num = 0;
		vertex = new short[8];
        pos_z = 0;
        pixelop_kind = 0;
        pixelop_value = 0;
        pixelop_color = 0;
        poly_kind = 0;
	}
	public short vertex[];
    public byte vertex_num;
    public byte poly_kind;
    public int pos_z;
    
    public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;
    
}
