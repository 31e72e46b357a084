/*
 * Holds one text key object: a string list, a word start and length, and text index, font height,
 * font style and depth values, each paired with an AniList field. The constructor sets obj_kind to
 * 34.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Text_Ex extends AniKeyObj
{
    public String[] strList;
    public short wordStart;
    public short wordLen;

    public AniList_Pos list_wordRange;
    public AniList_Scalar list_textIndex;
    public byte textIndex;
    public AniList_Scalar list_fontHeight;
    public byte fontHeight;
    public AniList_Scalar list_fontStyle;
    public byte fontStyle;
    public AniList_Scalar list_zPos;
    public int pos_z;

    public AniKeyObj_Text_Ex()
    {
        super();

        obj_kind = 34;
    }
}
