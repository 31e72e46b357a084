/*
 * A simple group key object with parts, a fixed flip, and position lists for sound, speech and
 * script. A script instance field starts null. The constructor sets obj_kind to 10.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Wrap_Simp_Ex extends AniKeyObj_Simp
{
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public AniList_Pos list_sound;
    public AniList_Pos list_speech;
    public byte flip;
    public AniList_Pos list_script;
    public ScriptInstance scriptInst = null;

    public AniKeyObj_Wrap_Simp_Ex()
    {
        super();

        obj_kind = 10;
    }
}
