/*
 * Simple polygon key, kind 16, with an eight-short vertex array and four per-vertex position list
 * slots, a vertex count, polygon kind and z position. Its pixel-operation kind, value and color
 * are each backed by an optional animation list. Values start at 0 and lists at null.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Poly_Simp  extends AniKeyObj_Simp {
	public AniKeyObj_Poly_Simp()
	{
		obj_kind = 16;
		vertex_num = 0;
		vertex = new short[8];
        list_vertex = new AniList_Pos[4];
        pos_z = 0;
        pixelop_kind = 0;
        pixelop_value = 0;
        pixelop_color = 0;
        list_pixelOp_kind = null;
        list_pixelOp_value = null;
        list_pixelOp_color = null;
        poly_kind = 0;
        for(int i=0;i<4;i++){
        	list_vertex[i] = null;
        }
	}
	public short vertex[];
    public AniList_Pos list_vertex[];
    public byte vertex_num;
    public byte poly_kind;
    public int pos_z;    
    public byte pixelop_kind;	
	public byte pixelop_value;
	public int pixelop_color;	
    public AniList_Scalar list_pixelOp_color;	
    public AniList_Scalar list_pixelOp_kind;	
    public AniList_Scalar list_pixelOp_value;
}
