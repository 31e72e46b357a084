/*
 * Line key object, kind 32, with start and end points, depth and z position. Points, depth and z
 * can each be driven by optional animation lists, all null at construction.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Line extends AniKeyObj{
	public AniKeyObj_Line()
	{
		obj_kind = 32;
		sx=0;
        sy=0;
        ex=0;
        ey=0;
        depth=0;
        pos_z = 0;   
        
        list_zPos = null;
        list_point_1 = null;
        list_point_2 = null;
        list_depth = null;
	}
	public short sx;
    public short sy;
    public short ex;
    public short ey;
    public byte depth;
    public int pos_z;
    
    public AniList_Scalar list_zPos;
    public AniList_Pos list_point_1;
    public AniList_Pos list_point_2;
    public AniList_Scalar list_depth;
}
