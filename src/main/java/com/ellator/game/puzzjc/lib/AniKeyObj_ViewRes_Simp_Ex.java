/*
 * A simple view-resource key object in which image, palette, part image, flip, alpha and action
 * each also have an AniList_Scalar list. These sit on top of the pixel-operation fields with their
 * three lists, plus depth.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Simp_Ex extends AniKeyObj_Simp {
    public byte img_index;
    public byte pal_index;
    public short partImg_index;
    public byte flip;
    public byte alpha_index;
    public byte pixel_kind;
    public byte pixel_value;
    public int pixel_color;
    public AniList_Scalar list_pixelOp_kind;
    public AniList_Scalar list_pixelOp_value;
    public AniList_Scalar list_pixelOp_color;
    public byte action_index;

    public AniList_Scalar list_imgIndex;
    public AniList_Scalar list_paletteIndex;
    public AniList_Scalar list_imgPartIndex;
    public AniList_Scalar list_flip;
    public AniList_Scalar list_alphaIndex;
    public AniList_Scalar list_actionIndex;

    public int pos_z;

    /**
     * Java inserts the super() call implicitly before obj_kind is set to 13.
     */
    public AniKeyObj_ViewRes_Simp_Ex() {
        obj_kind = 13;
    }
}
