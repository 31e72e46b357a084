/*
 * A base group part holding a counted array of sub-parts and a flip byte. The constructor sets
 * obj_kind to 0.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Wrap_Base extends AniKeyObj_Base {
    public byte partListCount;
    public AniKeyObj_Base[] partList;
    public byte flip;

    public AniKeyObj_Wrap_Base() {
        obj_kind = 0;
    }
}
