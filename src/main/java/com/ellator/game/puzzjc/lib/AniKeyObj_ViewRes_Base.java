/*
 * A base view-resource part with image, palette, part-image, flip, action and depth values and no
 * lists. The constructor sets obj_kind to 1.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Base extends AniKeyObj_Base {
    public byte img_index;
    public byte pal_index;
    public short partImg_index;
    public byte flip;

    public byte action_index;

    public int pos_z;

    public AniKeyObj_ViewRes_Base() {
        obj_kind = 1;
    }
}
