/*
 * Text key object, kind 33, with a string array, text index, font style and height, and z
 * position. Index and z can be animated by optional lists, and the strings start null.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Text extends AniKeyObj{
	public AniKeyObj_Text()
	{
		obj_kind = 33;
		fontStyle  = 0;
        fontHeight  = 0;
        textIndex  = 0;
        pos_z = 0;
        
        list_textIndex = null;
        list_zPos = null;
        
        strList = null;
        
	}
	public int pos_z;
	public byte fontStyle;
    public byte fontHeight;
    public byte textIndex;
    
    public String strList[];    
    public AniList_Scalar list_textIndex;
    public AniList_Scalar list_zPos;
}
