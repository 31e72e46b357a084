package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

/**
 * Per-tick paint routines for keyed animation objects. The static buffers below are shared by
 * every call, so painting is not reentrant: a nested or concurrent paint overwrites the pixel ops,
 * vertices and link data of the caller.
 */
public class KeyAniManager {
    static PixelOp staticPixelOp = new PixelOp();
    static PixelOp staticPixelOp_2 = new PixelOp();
    static stScreenVertex[] screenVert = new stScreenVertex[4];
    /**
     * Link attribute codes filled by AniLinkApply; only the first link_data_count entries are
     * valid after a call that returned 1.
     */
    static byte[] link_data_attr_list = new byte[30];
    static int[] link_data_value_list = new int[30];
    static int link_data_count;

    /**
     * Paints a wrap object and all its parts at tick nKeyTick. Returns 1 only when the wrap has
     * reached its key_end, and 0 when it is not yet started, hidden or painted. The zoom, rotate,
     * flip and pixel op arguments come from the parent and are combined with the wrap's own values
     * before being passed to every part.
     */
    public static int Paint_OP_Wrap_Ani(AniKeyObj_Base keyAni, myViewRes[] ress, short[] indexes2, short[] indexes3,
            int nKeyTick, int yx, int yy, int z_level, int zoom_x, int zoom_y, int rotate, int flip,
            int pixelopKind, int pixelopValue, long pixelopColor) {
        int nStartDestX;
        int nStartDestY;
        byte nWrapKeyObjCount;
        AniKeyObj_Base[] wrapKeyObjList;
        AniList_Pos list_sound;

        switch (keyAni.obj_kind) {
            case 0: {
                AniKeyObj_Wrap_Base wrapObj_Base = (AniKeyObj_Wrap_Base) keyAni;
                // Before key_start nothing is drawn, but 0 is returned rather than 1, so the
                // caller cannot tell "not yet" from "painted".
                if (nKeyTick < wrapObj_Base.key_start) {
                    return 0;
                }
                // A key_end of 0 or less means the wrap never ends; otherwise the end tick itself
                // is already excluded, so key_start 10 and key_end 20 paint ticks 10..19.
                if (nKeyTick >= wrapObj_Base.key_end && wrapObj_Base.key_end > 0) {
                    return 1;
                }
                nStartDestX = wrapObj_Base.pos_x;
                nStartDestY = wrapObj_Base.pos_y;
                flip = FlipToFlipChange(flip, wrapObj_Base.flip);
                nWrapKeyObjCount = wrapObj_Base.partListCount;
                wrapKeyObjList = wrapObj_Base.partList;
                list_sound = null;
                break;
            }
            case 9: {
                AniKeyObj_Wrap_Simp wrapObj_simp = (AniKeyObj_Wrap_Simp) keyAni;
                if (nKeyTick < wrapObj_simp.key_start) {
                    return 0;
                }
                if (nKeyTick >= wrapObj_simp.key_end && wrapObj_simp.key_end > 0) {
                    return 1;
                }
                nStartDestX = getValue_KeyValueAttr(wrapObj_simp, nKeyTick, 0);
                nStartDestY = getValue_KeyValueAttr(wrapObj_simp, nKeyTick, 1);
                flip = FlipToFlipChange(flip, wrapObj_simp.flip);
                nWrapKeyObjCount = wrapObj_simp.partListCount;
                wrapKeyObjList = wrapObj_simp.partList;
                list_sound = wrapObj_simp.list_sound;
                break;
            }
            case 10: {
                AniKeyObj_Wrap_Simp_Ex keyAniObj_Wrap_Simp_Ex = (AniKeyObj_Wrap_Simp_Ex) keyAni;
                if (nKeyTick < keyAniObj_Wrap_Simp_Ex.key_start) {
                    return 0;
                }
                if (nKeyTick >= keyAniObj_Wrap_Simp_Ex.key_end
                        && keyAniObj_Wrap_Simp_Ex.key_end > 0) {
                    return 1;
                }
                nStartDestX = getValue_KeyValueAttr(keyAniObj_Wrap_Simp_Ex, nKeyTick, 0);
                nStartDestY = getValue_KeyValueAttr(keyAniObj_Wrap_Simp_Ex, nKeyTick, 1);
                flip = FlipToFlipChange(flip, keyAniObj_Wrap_Simp_Ex.flip);
                nWrapKeyObjCount = keyAniObj_Wrap_Simp_Ex.partListCount;
                wrapKeyObjList = keyAniObj_Wrap_Simp_Ex.partList;
                list_sound = keyAniObj_Wrap_Simp_Ex.list_sound;
                // These locals are read from the wrap but not used further in this method.
                AniList_Pos list_script = keyAniObj_Wrap_Simp_Ex.list_script;
                AniList_Pos list_speech = keyAniObj_Wrap_Simp_Ex.list_speech;
                ScriptInstance scriptInst = keyAniObj_Wrap_Simp_Ex.scriptInst;
                break;
            }
            case 22: {
                AniKeyObj_Wrap wrapObj = (AniKeyObj_Wrap) keyAni;
                if (nKeyTick < wrapObj.key_start) {
                    return 0;
                }
                if (nKeyTick >= wrapObj.key_end && wrapObj.key_end > 0) {
                    return 1;
                }
                // Attribute 7 is evaluated as a visibility value; 0 skips the whole wrap for this
                // tick.
                if (getValue_KeyValueAttr(wrapObj, nKeyTick, 7) == 0) {
                    return 0;
                }
                // Each aniCalcBit flag picks keyed values over the fixed fields: bit 1 position,
                // bit 4 scale, bit 2 rotation, bit 0x20 pixel op, bit 8 flip.
                if ((wrapObj.aniCalcBit & 1) == 0) {
                    nStartDestX = wrapObj.pos_x;
                    nStartDestY = wrapObj.pos_y;
                } else {
                    nStartDestX = getValue_KeyValueAttr(keyAni, nKeyTick, 0);
                    nStartDestY = getValue_KeyValueAttr(keyAni, nKeyTick, 1);
                }
                if ((wrapObj.aniCalcBit & 4) == 0) {
                    // Zoom is a percentage that compounds down the hierarchy, e.g. parent 200 with
                    // scale_x 50 gives 200*50/100 = 100. Integer division truncates at every
                    // level.
                    zoom_x = zoom_x * wrapObj.scale_x / 100;
                    zoom_y = zoom_y * wrapObj.scale_y / 100;
                } else {
                    zoom_x = zoom_x * getValue_KeyValueAttr(keyAni, nKeyTick, 3) / 100;
                    zoom_y = zoom_y * getValue_KeyValueAttr(keyAni, nKeyTick, 4) / 100;
                }
                if ((wrapObj.aniCalcBit & 2) == 0) {
                    rotate += wrapObj.rotate;
                } else {
                    rotate += getValue_KeyValueAttr(keyAni, nKeyTick, 6);
                }
                if ((wrapObj.aniCalcBit & 0x20) == 0) {
                    // A pixel op kind already set by a parent wins; only the color is always
                    // replaced by this wrap's own value.
                    if (pixelopKind == 0) {
                        pixelopKind = wrapObj.pixelop_kind;
                        pixelopValue = wrapObj.pixelop_value;
                    }
                    pixelopColor = wrapObj.pixelop_color;
                } else {
                    if (pixelopKind == 0) {
                        pixelopKind = getValue_KeyValueAttr(keyAni, nKeyTick, 8);
                        pixelopValue = getValue_KeyValueAttr(keyAni, nKeyTick, 9);
                    }
                    pixelopColor = getValue_KeyValueAttr(keyAni, nKeyTick, 10);
                }
                if ((wrapObj.aniCalcBit & 8) == 0) {
                    flip = FlipToFlipChange(flip, wrapObj.flip);
                } else {
                    flip = FlipToFlipChange(flip, getValue_KeyValueAttr(keyAni, nKeyTick, 5));
                }
                nWrapKeyObjCount = wrapObj.partListCount;
                wrapKeyObjList = wrapObj.partList;
                list_sound = wrapObj.list_sound;
                break;
            }
            case 23: {
                AniKeyObj_Wrap_Ex wrapObj_Ex = (AniKeyObj_Wrap_Ex) keyAni;
                if (nKeyTick < wrapObj_Ex.key_start) {
                    return 0;
                }
                if (nKeyTick >= wrapObj_Ex.key_end && wrapObj_Ex.key_end > 0) {
                    return 1;
                }
                // Same visibility test as the Wrap case; here the attribute is read through
                // keyAni, which is the same object.
                if (getValue_KeyValueAttr(keyAni, nKeyTick, 7) == 0) {
                    return 0;
                }
                if ((wrapObj_Ex.aniCalcBit & 1) == 0) {
                    nStartDestX = wrapObj_Ex.pos_x;
                    nStartDestY = wrapObj_Ex.pos_y;
                } else {
                    nStartDestX = getValue_KeyValueAttr(keyAni, nKeyTick, 0);
                    nStartDestY = getValue_KeyValueAttr(keyAni, nKeyTick, 1);
                }
                if ((wrapObj_Ex.aniCalcBit & 4) == 0) {
                    zoom_x = zoom_x * wrapObj_Ex.scale_x / 100;
                    zoom_y = zoom_y * wrapObj_Ex.scale_y / 100;
                } else {
                    zoom_x = zoom_x * getValue_KeyValueAttr(keyAni, nKeyTick, 3) / 100;
                    zoom_y = zoom_y * getValue_KeyValueAttr(keyAni, nKeyTick, 4) / 100;
                }
                if ((wrapObj_Ex.aniCalcBit & 2) == 0) {
                    rotate += wrapObj_Ex.rotate;
                } else {
                    rotate += getValue_KeyValueAttr(keyAni, nKeyTick, 6);
                }
                if ((wrapObj_Ex.aniCalcBit & 0x20) == 0) {
                    if (pixelopKind == 0) {
                        pixelopKind = wrapObj_Ex.pixelop_kind;
                        pixelopValue = wrapObj_Ex.pixelop_value;
                    }
                    pixelopColor = wrapObj_Ex.pixelop_color;
                } else {
                    if (pixelopKind == 0) {
                        pixelopKind = getValue_KeyValueAttr(keyAni, nKeyTick, 8);
                        pixelopValue = getValue_KeyValueAttr(keyAni, nKeyTick, 9);
                    }
                    pixelopColor = getValue_KeyValueAttr(keyAni, nKeyTick, 10);
                }
                if ((wrapObj_Ex.aniCalcBit & 8) == 0) {
                    flip = FlipToFlipChange(flip, wrapObj_Ex.flip);
                } else {
                    flip = FlipToFlipChange(flip, getValue_KeyValueAttr(keyAni, nKeyTick, 5));
                }
                nWrapKeyObjCount = wrapObj_Ex.partListCount;
                wrapKeyObjList = wrapObj_Ex.partList;
                list_sound = wrapObj_Ex.list_sound;
                AniList_Pos list_script = wrapObj_Ex.list_script;
                AniList_Pos list_speech = wrapObj_Ex.list_speech;
                ScriptInstance scriptInst = wrapObj_Ex.scriptInst;
                break;
            }
            default:
                // Unknown kinds draw no parts and play no sound, but link data can still move this
                // wrap.
                list_sound = null;
                nStartDestX = 0;
                nStartDestY = 0;
                nWrapKeyObjCount = 0;
                wrapKeyObjList = null;
                break;
        }

        // Link data is applied after the kind-specific values, so it adds to or overrides them.
        if (keyAni.aniLinkCount > 0) {
            int nBoHaveKai = AniLinkApply(keyAni, nKeyTick);
            // Only a return of 1 means the shared link lists were filled for this object.
            if (nBoHaveKai == 1) {
                for (int iRelDataIdx = 0; iRelDataIdx < link_data_count; ++iRelDataIdx) {
                    switch (link_data_attr_list[iRelDataIdx]) {
                        case 0:
                            // x is packed in the low byte, y in bits 16..23
                            nStartDestX += link_data_value_list[iRelDataIdx] & 0xFF;
                            nStartDestY += (link_data_value_list[iRelDataIdx] >> 16) & 0xFF;
                            break;
                        case 1:
                            // Zoom is packed like position, low byte x and bits 16..23 y, so each
                            // is limited to 0..255 percent. A value of 0 collapses that axis.
                            zoom_x = zoom_x * (link_data_value_list[iRelDataIdx] & 0xFF) / 100;
                            zoom_y = zoom_y * ((link_data_value_list[iRelDataIdx] >> 16) & 0xFF) / 100;
                            break;
                        case 2:
                            rotate += link_data_value_list[iRelDataIdx];
                            break;
                        case 4:
                            // As with the wrap's own pixel op, a kind inherited from the parent is
                            // kept. Value and color are overwritten unconditionally.
                            if (pixelopKind == 0) {
                                pixelopKind = link_data_value_list[iRelDataIdx];
                            }
                            break;
                        case 5:
                            pixelopValue = link_data_value_list[iRelDataIdx];
                            break;
                        case 6:
                            pixelopColor = link_data_value_list[iRelDataIdx];
                            break;
                        case 9:
                            flip = FlipToFlipChange(flip,
                                    link_data_value_list[iRelDataIdx]);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The offset is scaled by the zoom that now includes this wrap's scale, so a child offset
        // of 10 at zoom 150 lands 15 pixels away. The zero check only skips a multiply whose
        // result would be 0 anyway.
        if (nStartDestX != 0) {
            nStartDestX = nStartDestX * zoom_x / 100;
        }
        if (nStartDestY != 0) {
            nStartDestY = nStartDestY * zoom_y / 100;
        }
        int drawX;
        int drawY;
        if (flip == 0) {
            drawX = yx + nStartDestX;
            drawY = yy + nStartDestY;
        } else {
            // FlipMoveApply returns its result through the static cons.wrapInt_x and
            // cons.wrapInt_y, which must be read before the next call.
            FlipMoveApply(yx, yy, nStartDestX, nStartDestY, flip);
            drawX = cons.wrapInt_x;
            drawY = cons.wrapInt_y;
        }
        // force the upper bits (alpha) to opaque
        long opColor = pixelopColor | 0xffffffffff000000L;

        // Parts are painted in list order, so later parts draw over earlier ones. Every part
        // receives the combined transform and the opaque color.
        for (int iWrap = 0; iWrap < nWrapKeyObjCount; ++iWrap) {
            AniKeyObj_Base aniKeyObj = wrapKeyObjList[iWrap];
            byte objKind = aniKeyObj.obj_kind;
            switch (objKind) {
                case 1:
                    Paint_OP_ViewRes_Base((AniKeyObj_ViewRes_Base) aniKeyObj, ress, indexes2, indexes3, nKeyTick,
                            drawX, drawY, z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 2:
                    Paint_OP_ViewRes_Base_Clip((AniKeyObj_ViewRes_Base_Clip) aniKeyObj, ress, indexes2, indexes3,
                            nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue,
                            opColor);
                    break;
                case 3:
                    Paint_OP_Rect_Base((AniKeyObj_Rect_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 4:
                    Paint_OP_Poly_Base((AniKeyObj_Poly_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 5:
                    Paint_OP_Line_Base((AniKeyObj_Line_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 6:
                    Paint_OP_Text_Base((AniKeyObj_Text_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    Paint_OP_ViewRes_Simple((AniKeyObj_Simp) aniKeyObj, ress, indexes2, indexes3, nKeyTick, drawX,
                            drawY, z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 15:
                    Paint_OP_Rect_Simple((AniKeyObj_Rect_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 16:
                    Paint_OP_Poly_Simple((AniKeyObj_Poly_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 17:
                    Paint_OP_Line_Simple((AniKeyObj_Line_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 18:
                    Paint_OP_Text_Simple((AniKeyObj_Text_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                    Paint_OP_ViewRes((AniKeyObj) aniKeyObj, ress, indexes2, indexes3, nKeyTick, drawX, drawY,
                            z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 28:
                case 29:
                    Paint_OP_Rect((AniKeyObj) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate,
                            flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 30:
                case 31:
                    Paint_OP_Poly((AniKeyObj) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate,
                            flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 32:
                    Paint_OP_Line((AniKeyObj_Line) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y,
                            rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 33:
                case 34:
                    Paint_OP_Text((AniKeyObj) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate,
                            flip, pixelopKind, pixelopValue, opColor);
                    break;
                default:
                    break;
            }
        }

        if (list_sound != null) {
            // Sound keys are processed only after the parts have been painted. Kind 0 and unknown
            // wraps have no sound list.
            int_sound_tick((AniBase_Pos[]) list_sound.list, nKeyTick, 47);
        }

        return 0;
    }

    /**
     * Paints one fixed-value rectangle or ellipse part relative to the parent origin (yx, yy).
     * Nothing is drawn outside the part's own key_start..key_end range, with the same end rule as
     * wraps.
     */
    public static void Paint_OP_Rect_Base(AniKeyObj_Rect_Base rectObj, int nKeyTick,
                                          int yx, int yy, int z_level, int zoom_x, int zoom_y,
                                          int rotate, int flip, int pixelopKind, int pixelopValue,
                                          long pixelopColor) {
        if (nKeyTick < rectObj.key_start) {
            return;
        }
        if (nKeyTick >= rectObj.key_end && rectObj.key_end > 0) {
            return;
        }
        short ax = rectObj.anchor_x;
        short ay = rectObj.anchor_y;
        short w = rectObj.scale_x;
        short h = rectObj.scale_y;
        int x = rectObj.pos_x;
        int y = rectObj.pos_y;

        // When a parent pixel op kind is set, its kind and value are used, but the color always
        // comes from the rect itself. pixelopColor from the caller is not read here.
        if (pixelopKind != 0) {
            staticPixelOp.kind = pixelopKind;
            staticPixelOp.value = pixelopValue;
            staticPixelOp.color = rectObj.pixelop_color;
        } else {
            staticPixelOp.kind = rectObj.pixelop_kind;
            staticPixelOp.value = rectObj.pixelop_value;
            staticPixelOp.color = rectObj.pixelop_color;
        }
        if (rectObj.aniLinkCount > 0) {
            int nBoHaveKai = AniLinkApply(rectObj, nKeyTick);
            if (nBoHaveKai == 1) {
                for (int iRelDataIdx = 0; iRelDataIdx < link_data_count; ++iRelDataIdx) {
                    switch (link_data_attr_list[iRelDataIdx]) {
                        case 0:
                            x += link_data_value_list[iRelDataIdx] & 0xFF;
                            y += (link_data_value_list[iRelDataIdx] >> 16) & 0xFF;
                            break;
                        case 1:
                            zoom_x = zoom_x
                                    * (link_data_value_list[iRelDataIdx] & 0xFF)
                                    / 100;
                            zoom_y = zoom_y
                                    * ((link_data_value_list[iRelDataIdx] >> 16) & 0xFF)
                                    / 100;
                            break;
                        case 2:
                            rotate += link_data_value_list[iRelDataIdx];
                            break;
                        case 4:
                            if (pixelopKind == 0) {
                                staticPixelOp.kind = link_data_value_list[iRelDataIdx];
                            }
                            break;
                        case 5:
                            staticPixelOp.value = link_data_value_list[iRelDataIdx];
                            break;
                        case 6:
                            staticPixelOp.color = link_data_value_list[iRelDataIdx];
                            break;
                        case 9:
                            flip = FlipToFlipChange(flip,
                                    link_data_value_list[iRelDataIdx]);
                            break;
                        // Unlike the wrap loop, rect parts also accept attribute 10, which shifts
                        // the depth given to the camera.
                        case 10:
                            z_level += link_data_value_list[iRelDataIdx];
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (x != 0) {
            x = (x * zoom_x) / 100;
        }
        if (y != 0) {
            y = (y * zoom_y) / 100;
        }
        {
            int xVrtFilp;
            int yVrtFilp;
            if (flip == 0) {
                xVrtFilp = yx + x;
                yVrtFilp = yy + y;
            } else {
                FlipMoveApply(yx, yy, x, y, flip);
                xVrtFilp = cons.wrapInt_x;
                yVrtFilp = cons.wrapInt_y;
            }
            x = xVrtFilp;
            y = yVrtFilp;
        }
        // With a visible camera the screen position is replaced by the frustum projection, using
        // the depth z_level + pos_z.
        if (Applet.curCameraView.visible > 0) {
            int z = z_level + rectObj.pos_z;
            Applet.curCameraView.CameraFrustum(x, y, zoom_x, zoom_y, z);
            x = Applet.curCameraView.last_frustum_x;
            y = Applet.curCameraView.last_frustum_y;
        }
        // Makes the colors opaque. staticPixelOp_2 is forced as well even though this method does
        // not otherwise use it.
        staticPixelOp.color |= 0xffffffffff000000L;
        staticPixelOp_2.color |= 0xffffffffff000000L;
        // Any multiple of 360, including negatives, takes the axis-aligned path. Other angles use
        // the rotated vertices, which only support kinds 0 and 1; ellipses are not drawn when
        // rotated.
        if (rotate % 360 == 0) {
            // Size is scaled here, but for rotation RotateVertexRect receives the unscaled w and h
            // together with the zoom.
            int rw = (w * zoom_x) / 100;
            int rh = (h * zoom_y) / 100;
            switch (rectObj.rect_kind) {
                case 0:
                    Graph.FillRect_Ex(x, y, rw, rh, ax, ay, 0,
                            staticPixelOp);
                    break;
                case 1:
                    Graph.DrawRect_Ex(x, y, rw, rh, ax, ay, 0, 0,
                            staticPixelOp);
                    break;
                case 3:
                    // Kinds 3 and 5 both call DrawEllipse_Ex with no pixel op, so the pixel op and
                    // link color do not affect them.
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                case 5:
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                default:
                    break;
            }
        } else {
            ClbMath.RotateVertexRect(screenVert, w, h, zoom_x, zoom_y, ax, ay, rotate);
            if (rectObj.rect_kind == 0) {
                Graph.FillRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            } else if (rectObj.rect_kind == 1) {
                Graph.DrawRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            }
        }
    }

    /**
     * Same as Paint_OP_Rect_Base, but size, position and pixel op are taken from keyed attributes
     * at nKeyTick instead of fixed fields.
     */
    public static void Paint_OP_Rect_Simple(AniKeyObj_Rect_Simp rectObj, int nKeyTick,
                                            int yx, int yy, int z_level, int zoom_x, int zoom_y,
                                            int rotate, int flip, int pixelopKind, int pixelopValue,
                                            long pixelopColor) {
        if (nKeyTick < rectObj.key_start) {
            return;
        }
        if (nKeyTick >= rectObj.key_end && rectObj.key_end > 0) {
            return;
        }
        short ax = rectObj.anchor_x;
        short ay = rectObj.anchor_y;
        // Attributes 3 and 4 give width and height, and 0 and 1 give position, matching the
        // indices the wrap uses for scale and position.
        int w = getValue_KeyValueAttr(rectObj, nKeyTick, 3);
        int h = getValue_KeyValueAttr(rectObj, nKeyTick, 4);
        int x = getValue_KeyValueAttr(rectObj, nKeyTick, 0);
        int y = getValue_KeyValueAttr(rectObj, nKeyTick, 1);

        if (pixelopKind != 0) {
            staticPixelOp.kind = pixelopKind;
            staticPixelOp.value = pixelopValue;
            staticPixelOp.color = getValue_KeyValueAttr(rectObj, nKeyTick, 10);
        } else {
            staticPixelOp.kind = getValue_KeyValueAttr(rectObj, nKeyTick, 8);
            staticPixelOp.value = getValue_KeyValueAttr(rectObj, nKeyTick, 9);
            staticPixelOp.color = getValue_KeyValueAttr(rectObj, nKeyTick, 10);
        }
        // extra rect arguments that only link data can set
        int rectParam1 = 0;
        int rectParam2 = 0;
        if (rectObj.aniLinkCount > 0) {
            int nBoHaveKai = AniLinkApply(rectObj, nKeyTick);
            if (nBoHaveKai == 1) {
                for (int iRelDataIdx = 0; iRelDataIdx < link_data_count; ++iRelDataIdx) {
                    switch (link_data_attr_list[iRelDataIdx]) {
                        case 0:
                            x += link_data_value_list[iRelDataIdx] & 0xFF;
                            y += (link_data_value_list[iRelDataIdx] >> 16) & 0xFF;
                            break;
                        case 1:
                            zoom_x = zoom_x
                                    * (link_data_value_list[iRelDataIdx] & 0xFF)
                                    / 100;
                            zoom_y = zoom_y
                                    * ((link_data_value_list[iRelDataIdx] >> 16) & 0xFF)
                                    / 100;
                            break;
                        case 2:
                            rotate += link_data_value_list[iRelDataIdx];
                            break;
                        case 4:
                            if (pixelopKind == 0) {
                                staticPixelOp.kind = link_data_value_list[iRelDataIdx];
                            }
                            break;
                        case 5:
                            staticPixelOp.value = link_data_value_list[iRelDataIdx];
                            break;
                        case 6:
                            staticPixelOp.color = link_data_value_list[iRelDataIdx];
                            break;
                        case 9:
                            flip = FlipToFlipChange(flip,
                                    link_data_value_list[iRelDataIdx]);
                            break;
                        case 10:
                            z_level += link_data_value_list[iRelDataIdx];
                            break;
                        // Attributes 21 and 22 are only honored by simple rects. They are passed
                        // to FillRect_Ex and DrawRect_Ex, and otherwise stay at 0.
                        case 21:
                            rectParam2 = link_data_value_list[iRelDataIdx];
                            break;
                        case 22:
                            rectParam1 = link_data_value_list[iRelDataIdx];
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (x != 0) {
            x = (x * zoom_x) / 100;
        }
        if (y != 0) {
            y = (y * zoom_y) / 100;
        }
        {
            int xVrtFilp;
            int yVrtFilp;
            if (flip == 0) {
                xVrtFilp = yx + x;
                yVrtFilp = yy + y;
            } else {
                FlipMoveApply(yx, yy, x, y, flip);
                xVrtFilp = cons.wrapInt_x;
                yVrtFilp = cons.wrapInt_y;
            }
            x = xVrtFilp;
            y = yVrtFilp;
        }
        if (Applet.curCameraView.visible > 0) {
            int z = z_level + rectObj.pos_z;
            Applet.curCameraView.CameraFrustum(x, y, zoom_x, zoom_y, z);
            x = Applet.curCameraView.last_frustum_x;
            y = Applet.curCameraView.last_frustum_y;
        }
        staticPixelOp.color |= 0xffffffffff000000L;
        staticPixelOp_2.color |= 0xffffffffff000000L;
        if (rotate % 360 == 0) {
            int rw = (w * zoom_x) / 100;
            int rh = (h * zoom_y) / 100;
            switch (rectObj.rect_kind) {
                case 0:
                    Graph.FillRect_Ex(x, y, rw, rh, ax, ay, rectParam1,
                            staticPixelOp);
                    break;
                case 1:
                    Graph.DrawRect_Ex(x, y, rw, rh, ax, ay, rectParam1, rectParam2,
                            staticPixelOp);
                    break;
                case 3:
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                case 5:
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                default:
                    break;
            }
        } else {
            // The rotated path ignores rectParam1 and rectParam2.
            ClbMath.RotateVertexRect(screenVert, w, h, zoom_x, zoom_y, ax, ay, rotate);
            if (rectObj.rect_kind == 0) {
                Graph.FillRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            } else if (rectObj.rect_kind == 1) {
                Graph.DrawRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            }
        }
    }

}
