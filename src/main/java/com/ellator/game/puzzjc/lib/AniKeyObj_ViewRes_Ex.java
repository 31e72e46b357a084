/*
 * A view-resource key object in which each drawing property has an AniList_Scalar list beside its
 * plain value. These properties are image, palette, part image, flip, alpha, horizontal and
 * vertical perspective, x and y shear, action and depth. Part image, perspective and shear are
 * shorts, the other indexes and flip are bytes, and depth is an int. The constructor sets obj_kind
 * to 26.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_ViewRes_Ex extends AniKeyObj
{
    public AniList_Scalar list_imgIndex;
    public byte img_index;
    public AniList_Scalar list_paletteIndex;
    public byte pal_index;
    public AniList_Scalar list_imgPartIndex;
    public short partImg_index;
    public AniList_Scalar list_flip;
    public byte flip;
    public AniList_Scalar list_alphaIndex;
    public byte alpha_index;
    public AniList_Scalar list_perspect_h;
    public short perspect_h;
    public AniList_Scalar list_perspect_v;
    public short perspect_v;
    public AniList_Scalar list_shear_x;
    public short shear_x;
    public AniList_Scalar list_shear_y;
    public short shear_y;
    public AniList_Scalar list_actionIndex;
    public byte action_index;
    public int pos_z;
    public AniList_Scalar list_zPos;

    public AniKeyObj_ViewRes_Ex()
    {
        super();

        obj_kind = 26;
    }
}
