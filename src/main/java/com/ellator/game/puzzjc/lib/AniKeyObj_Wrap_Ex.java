/*
 * An extended group key object with parts, flip and its list, and position lists for sound, speech
 * and script. A script instance field starts null. The constructor sets obj_kind to 23.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Wrap_Ex extends AniKeyObj
{
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public AniList_Pos list_sound;
    public AniList_Pos list_speech;
    public AniList_Scalar list_flip;
    public AniList_Pos list_script;
    public byte flip;
    public ScriptInstance scriptInst = null;

    public AniKeyObj_Wrap_Ex()
    {
        super();

        obj_kind = 23;
    }
}
