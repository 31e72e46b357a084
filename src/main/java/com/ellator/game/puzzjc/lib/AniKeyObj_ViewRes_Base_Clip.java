/*
 * Has the same fields as the base view-resource part, plus a fixed clip rectangle given as short
 * x, y, width and height. The constructor sets obj_kind to 2.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Base_Clip extends AniKeyObj_Base {
    public byte img_index;
    public byte pal_index;
    public short partImg_index;
    public byte flip;
    public short clip_x;
    public short clip_y;
    public short clip_width;
    public short clip_height;

    public byte action_index;

    public int pos_z;

    public AniKeyObj_ViewRes_Base_Clip() {
        obj_kind = 2;
    }
}
