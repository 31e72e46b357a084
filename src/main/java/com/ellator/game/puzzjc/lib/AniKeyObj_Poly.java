/*
 * Polygon key object, kind 30, with an eight-short vertex array, four per-vertex position list
 * slots, a vertex count starting at 0, a z position and second pixel-operation settings.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Poly extends AniKeyObj{
	public AniKeyObj_Poly()
	{
		obj_kind = 30;
		vertex_num = 0;
		vertex = new short[8];
        list_vertex =  new AniList_Pos[4];
        pos_z = 0;
        pixel2_kind = 0;
        pixel2_value = 0;
        pixel2_color = 0;
        
        list_zPos = null;
        for(int i=0;i<4;i++){
        	list_vertex[i] = null;
        }
	}
	public short vertex[];
    public AniList_Pos list_vertex[];
    public byte vertex_num;
    public int pos_z;
    
    public byte pixel2_kind;
    public byte pixel2_value;
    public int pixel2_color;
    
    public AniList_Scalar list_zPos;
}
