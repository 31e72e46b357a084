/*
 * Represents one layered standing character. The constructor binds the new instance to a game
 * character record. Paint_StandCharacter walks the layer slots in layer_kind_array order, picks
 * animation groups for each slot from the current selection fields, and hands them to
 * KeyAniManager.Paint_OP_Wrap_Ani together with the resource row that kind of layer uses.
 * Animation data sits in wrapList, indexed by motion, then layer slot, then group, so curMotion
 * picks the whole set of layers drawn together. The static layerPixelConfig arrays are shared by
 * every instance and, per slot, swap the caller's alpha and blend arguments for a fixed pixel
 * effect.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameChar;

/**
 * Extends myViewRes, so an instance also carries a resource id, kind and end frame.
 */
public class StandingChara extends myViewRes {
    /**
     * move_x, move_y, offset_x and offset_y are all added onto the caller's screen position on
     * every paint. Example: scrx 100, move_x 10 and offset_x -4 paint at 106. initData zeroes all
     * four.
     */
    public int move_x;
    public int move_y;
    public int offset_x;
    public int offset_y;
    /**
     * A nonzero flip is merged into the caller's flip through KeyAniManager.FlipToFlipChange; zero
     * leaves the caller's flip unchanged.
     */
    public byte flip;
    public int tick;

    /**
     * Base character index from CharacterManager.GetBaseCharIndex; it stays 0 when the constructor
     * gets a negative res_id.
     */
    public short cha_index;
    /**
     * First index into wrapList, so it selects which motion's whole layer set is painted.
     */
    public byte curMotion;
    /**
     * curCloth and curFace each pick a single group for the cloth and face layers; a negative
     * value skips that layer.
     */
    public byte curCloth;
    public byte curFace;
    /**
     * Bitmask of accessory groups, with bit k standing for group k below cnt_accesory; initData
     * sets 1, so only group 0 shows.
     */
    public int curAccesory;
    /**
     * A single effect group, or -1 (the initData default) to draw no effect.
     */
    public byte curEffect;

    /**
     * Group bitmasks for the base, between and after-face layers. A value of 0 means every group,
     * because paint widens it to 0xffff. Example: curBase 5 (binary 101) with cnt_Base 3 draws
     * groups 0 and 2.
     */
    public short curBase;
    public short curBetween;
    public short curAfterFace;

    /**
     * Set to Applet.tick on each paint; it is -1 until the first paint.
     */
    public int last_draw_tick;
    /**
     * resCount and the four arrays below each have three rows. Row 0 serves the base, cloth,
     * between, face and after-face layers, row 1 the accessories and row 2 the effects. Only the
     * outer arrays are allocated here.
     */
    public short[] resCount;
    public myViewRes[][] resList;
    public short[][] res_id_List;
    public short[][] res_end_frame;
    public short[][] res_use_idx;
    /**
     * cnt_Base, cnt_Between, cnt_AfterFace and cnt_accesory bound the group loops in paint; the
     * constructor sets all eight counts to zero.
     */
    public byte cnt_motion;
    public byte cnt_cloth;
    public byte cnt_face;
    public byte cnt_accesory;
    public byte cnt_effect;
    public byte cnt_Base;
    public byte cnt_Between;
    public byte cnt_AfterFace;
    /**
     * Number of used slots in layer_kind_array. Paint visits slots 0 to layer_kind_count-1, so at
     * zero nothing is drawn. layer_kind_array[i] holds the kind of slot i, from 0 (base) to 6
     * (effect).
     */
    public byte layer_kind_count;
    public byte[] layer_kind_array;
    /**
     * Indexed as wrapList[motion][slot][group]. The slot index is the position in
     * layer_kind_array, not the layer kind itself.
     */
    public AniKeyObj_Base[][][] wrapList;
    /**
     * Per-slot pixel settings, shared by all instances because they are static. A positive
     * layerKind value turns the override on for that slot. For the base, between, after-face and
     * accessory layers it is a bitmask of groups; for cloth, face and effect any positive value
     * applies. The other three arrays then replace alpha, blend_alpha and blend_color.
     */
    public static int[] layerPixelConfig_layerKind = new int[7];
    public static int[] layerPixelConfig_pixelKind = new int[7];
    public static int[] layerPixelConfig_pixelVal = new int[7];
    public static long[] layerPixelConfig_pixelColor = new long[7];

    public StandingChara(int cha_, int res_id) {
        // A negative res_id builds a detached instance: no character record is touched and
        // cha_index keeps 0.
        if (res_id >= 0) {
            GameChar ch = CharacterManager.GetGameCharByIndex(cha_);
            if (ch != null) {
                // A character holds one StandingChara at a time; the previous one is released
                // through cons.SAFE_DELETE_STANDINGCHARA before this one takes its place.
                if (ch.charData != null) {
                    cons.SAFE_DELETE_STANDINGCHARA(ch.charData);
                    ch.charData = null;
                }
                ch.charData = this;
                // res_id is narrowed to short, so values above 32767 wrap.
                ch.char_res_id = (short) res_id;
            }
            this.cha_index = (short) CharacterManager.GetBaseCharIndex(cha_);
        }

        resList = new myViewRes[3][];
        res_id_List = new short[3][];
        res_end_frame = new short[3][];
        res_use_idx = new short[3][];
        resCount = new short[3];

        layer_kind_array = new byte[7];
        // wrapList and the layer data are not built here. Because layer_kind_count starts at zero,
        // a paint before they are filled draws nothing.
        wrapList = null;
        last_draw_tick = -1;
        tick = 0;

        // Sets the selection defaults once the arrays exist. The counts are zeroed after this
        // call, and initData itself leaves them alone.
        initData();

        cnt_motion = 0;
        cnt_cloth = 0;
        cnt_face = 0;
        cnt_accesory = 0;
        cnt_effect = 0;
        cnt_Base = 0;
        cnt_Between = 0;
        cnt_AfterFace = 0;
    }

    /**
     * Resets selection, flip and position to their defaults: motion, cloth and face 0, no effect,
     * accessory group 0 only, and all base, between and after-face groups. Counts, tick and loaded
     * data are kept.
     */
    public void initData() {
        this.curMotion = 0;
        this.curCloth = this.curFace = 0;
        this.curEffect = -1;
        this.curAccesory = 1;
        this.curBase = this.curBetween = this.curAfterFace = 0;
        this.flip = 0;
        this.move_y = this.move_x = this.offset_y = this.offset_x = 0;
        this.last_draw_tick = -1;
    }

    /**
     * Draws each layer slot in slot order and passes depth, clip and blend arguments through to
     * KeyAniManager unchanged, apart from the slots where the pixel override applies.
     */
    public void Paint_StandCharacter(int depth, int scrx, int scry, int clipx, int clipy, int clipw, int cliph, int flip_, int alpha, int blend_alpha, long blend_color) {
        int i, j, k;
        int layer_kind;
        int id_bit;
        int wrap_list_index;
        int wrap_kind_index;
        int res_id_list;

        // Recorded before drawing, even when no layer ends up drawn.
        this.last_draw_tick = Applet.tick;
        scrx += this.move_x + this.offset_x;
        scry += this.move_y + this.offset_y;
        if (this.flip != 0) {
            flip_ = KeyAniManager.FlipToFlipChange(flip_, this.flip);
        }
        for (i = 0; i < layer_kind_count; i++) {
            layer_kind = this.layer_kind_array[i];
            switch (layer_kind) {
                case 0:
                    //base char.
                    for (id_bit = this.curBase == 0 ? 0xffff : this.curBase, j = 0; j < this.cnt_Base; j++) {
                        if (cons.BIT_CHECK(id_bit, j) != 0) {
                            wrap_list_index = i;
                            wrap_kind_index = j;
                            res_id_list = 0;
                            // The override applies only if this slot's layerKind mask has bit j
                            // set. Example: layerKind 2 sends group 1 through the pixel settings,
                            // while groups 0 and 2 use alpha and blend.
                            if (layerPixelConfig_layerKind[i] > 0 && cons.BIT_CHECK(layerPixelConfig_layerKind[i], j) != 0) {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, layerPixelConfig_pixelKind[i], layerPixelConfig_pixelVal[i], layerPixelConfig_pixelColor[i]);
                            } else {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, alpha, blend_alpha, blend_color);
                            }
                        }
                    }
                    break;
                case 1:
                    //cloth.
                    if (this.curCloth >= 0) {
                        wrap_list_index = i;
                        wrap_kind_index = this.curCloth;
                        res_id_list = 0;
                        // For a single-group layer, any positive layerKind applies the override,
                        // with no bit test on the group.
                        if (layerPixelConfig_layerKind[i] > 0) {
                            KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                    scrx, scry, clipx, clipy, clipw, cliph, flip_, layerPixelConfig_pixelKind[i], layerPixelConfig_pixelVal[i], layerPixelConfig_pixelColor[i]);
                        } else {
                            KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                    scrx, scry, clipx, clipy, clipw, cliph, flip_, alpha, blend_alpha, blend_color);
                        }
                    }
                    break;
                case 2:
                    //between face, cloth.
                    for (id_bit = this.curBetween == 0 ? 0xffff : this.curBetween, j = 0; j < this.cnt_Between; j++) {
                        if (cons.BIT_CHECK(id_bit, j) != 0) {
                            wrap_list_index = i;
                            wrap_kind_index = j;
                            res_id_list = 0;
                            if (layerPixelConfig_layerKind[i] > 0 && cons.BIT_CHECK(layerPixelConfig_layerKind[i], j) != 0) {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, layerPixelConfig_pixelKind[i], layerPixelConfig_pixelVal[i], layerPixelConfig_pixelColor[i]);
                            } else {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, alpha, blend_alpha, blend_color);
                            }
                        }
                    }
                    break;
                case 3:
                    //face.
                    if (this.curFace >= 0) {
                        wrap_list_index = i;
                        wrap_kind_index = this.curFace;
                        res_id_list = 0;
                        if (layerPixelConfig_layerKind[i] > 0) {
                            KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                    scrx, scry, clipx, clipy, clipw, cliph, flip_, layerPixelConfig_pixelKind[i], layerPixelConfig_pixelVal[i], layerPixelConfig_pixelColor[i]);
                        } else {
                            KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                    scrx, scry, clipx, clipy, clipw, cliph, flip_, alpha, blend_alpha, blend_color);
                        }
                    }
                    break;
                case 4:
                    //after face.
                    for (id_bit = this.curAfterFace == 0 ? 0xffff : this.curAfterFace, j = 0; j < this.cnt_AfterFace; j++) {
                        if (cons.BIT_CHECK(id_bit, j) != 0) {
                            wrap_list_index = i;
                            wrap_kind_index = j;
                            res_id_list = 0;
                            if (layerPixelConfig_layerKind[i] > 0 && cons.BIT_CHECK(layerPixelConfig_layerKind[i], j) != 0) {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, layerPixelConfig_pixelKind[i], layerPixelConfig_pixelVal[i], layerPixelConfig_pixelColor[i]);
                            } else {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, alpha, blend_alpha, blend_color);
                            }
                        }
                    }
                    break;
                case 5:
                    //accesory.
                    for (k = 0; k < this.cnt_accesory; k++) {
                        // Tests bit k directly against the int mask. Unlike the other mask layers,
                        // a value of 0 here draws no accessory.
                        if ((this.curAccesory & (1 << k)) != 0) {
                            wrap_list_index = i;
                            wrap_kind_index = k;
                            // Accessories draw from resource row 1.
                            res_id_list = 1;
                            if (layerPixelConfig_layerKind[i] > 0 && (layerPixelConfig_layerKind[i] & (1 << k)) != 0) {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, layerPixelConfig_pixelKind[i], layerPixelConfig_pixelVal[i], layerPixelConfig_pixelColor[i]);
                            } else {
                                KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                        scrx, scry, clipx, clipy, clipw, cliph, flip_, alpha, blend_alpha, blend_color);
                            }
                        }
                    }
                    break;
                case 6:
                    //effect.
                    if (this.curEffect >= 0) {
                        wrap_list_index = i;
                        wrap_kind_index = this.curEffect;
                        // Effects draw from resource row 2.
                        res_id_list = 2;
                        if (layerPixelConfig_layerKind[i] > 0) {
                            KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                    scrx, scry, clipx, clipy, clipw, cliph, flip_, layerPixelConfig_pixelKind[i], layerPixelConfig_pixelVal[i], layerPixelConfig_pixelColor[i]);
                        } else {
                            KeyAniManager.Paint_OP_Wrap_Ani(this.wrapList[this.curMotion][wrap_list_index][wrap_kind_index], resList[res_id_list], res_id_List[res_id_list], res_use_idx[res_id_list], depth,
                                    scrx, scry, clipx, clipy, clipw, cliph, flip_, alpha, blend_alpha, blend_color);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns the partList of the wrap object at [motion][slot][group], casting it according to
     * obj_kind. Any kind other than 0, 9, 10, 22 and 23 gives null.
     */
    public static AniKeyObj_Base[] getPartLists_byIndex(StandingChara ch, int indexMotion, int indexLayer, int indexGroup) {
        AniKeyObj_Base ob;
        AniKeyObj_Base[] tmp;

        ob = ch.wrapList[indexMotion][indexLayer][indexGroup];
        tmp = null;
        switch (ob.obj_kind) {
            case 0:
                tmp = ((AniKeyObj_Wrap_Base) ob).partList;
                break;
            case 9:
                tmp = ((AniKeyObj_Wrap_Simp) ob).partList;
                break;
            case 10:
                tmp = ((AniKeyObj_Wrap_Simp_Ex) ob).partList;
                break;
            case 22:
                tmp = ((AniKeyObj_Wrap) ob).partList;
                break;
            case 23:
                tmp = ((AniKeyObj_Wrap_Ex) ob).partList;
                break;
        }
        return tmp;
    }

    /**
     * Does the same lookup as getPartLists_byIndex, then returns element indexPart, or null when
     * the kind has no part list.
     */
    public static AniKeyObj_Base getPartObj_byIndex(StandingChara ch, int indexMotion, int indexLayer, int indexGroup, int indexPart) {
        AniKeyObj_Base ob;
        AniKeyObj_Base[] tmp;
        AniKeyObj_Base rtn;

        ob = ch.wrapList[indexMotion][indexLayer][indexGroup];
        rtn = null;
        tmp = null;
        switch (ob.obj_kind) {
            case 0:
                tmp = ((AniKeyObj_Wrap_Base) ob).partList;
                break;
            case 9:
                tmp = ((AniKeyObj_Wrap_Simp) ob).partList;
                break;
            case 10:
                tmp = ((AniKeyObj_Wrap_Simp_Ex) ob).partList;
                break;
            case 22:
                tmp = ((AniKeyObj_Wrap) ob).partList;
                break;
            case 23:
                tmp = ((AniKeyObj_Wrap_Ex) ob).partList;
                break;
        }
        if (tmp != null) {
            rtn = tmp[indexPart];
        }
        return rtn;
    }
}
