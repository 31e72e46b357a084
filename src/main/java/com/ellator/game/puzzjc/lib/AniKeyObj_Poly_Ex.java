/*
 * Extended polygon key, kind 31, adding perspective, shear and flip to the polygon fields. It
 * holds an eight-short vertex array with four per-vertex position list slots, a z position and a
 * second pixel-operation set. Each transform and pixel setting has an optional animation list.
 * Every value starts at 0 and every list at null.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Poly_Ex extends AniKeyObj{
	public AniKeyObj_Poly_Ex()
	{
		obj_kind = 31;
		vertex_num = 0;
		vertex = new short[8];
        list_vertex = new AniList_Pos[4];
        pos_z = 0;
        pixel2_kind = 0;
        pixel2_value = 0;
        pixel2_color = 0;
        
        list_zPos = null;   
        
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
    
    /**
     * Each fixed transform value sits next to the list that can animate it: horizontal and
     * vertical perspective first, then shear on each axis.
     */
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
    
    public AniList_Scalar list_pixel2_kind;
    public AniList_Scalar list_pixel2_value;
    public AniList_Scalar list_pixel2_color;
    
}
