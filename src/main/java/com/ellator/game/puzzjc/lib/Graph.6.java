package com.ellator.game.puzzjc.lib;
import com.ellator.game.puzzjc.cons;

public class Graph {
    public static int ALPHA_MAX = 256;
    static int pitch, pitchHalf;        // ドットバッファ一行のピッチ
    public static int[] backBuffer;        // カレントバッファへのポインタ
    static int pixel_flag, alpha;
    static int newColor, newColor_alpha;

    static int red, green, blue;            // 補正色の成分
    static int tmOrigColor;
    static int tm_r, tm_g, tm_b;
    static PaletteCvt staticPalCvt;

    // 〔回転描画〕
    static void DrawRotateImage(RowData src, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int set, int axisX, int axisY, int angle, int mekiki, int flags) {
        // Palette-indexed source: each entry is an index into data_memid, and index 255 marks a
        // transparent pixel that every blend mode skips.
        short[] srcMemAlpha = src.data_mid;
        int[] data_memid = staticPalCvt.data_memid;

        // Row stride in entries, taken as half of src.pitch; the source index is pitchb * srcy +
        // srcx.
        int pitchb = src.pitch >> 1;
        // Exclusive source bounds, built from the destination size dw/dh, so sampling is limited
        // to sx..sx+dw-1 and sy..sy+dh-1; sw and sh are not used here.
        int ex = sx + dw;
        int ey = sy + dh;

        int[][] rt = new int[4][4];    // 長方形 x y rx ry

        // アルファチャンネル（無ければnull）
        short[] srcMemAlpha2 = null;
        // The per-pixel alpha plane is used only when the set index is below alphaCount; otherwise
        // the blend modes fall back to their paths without a channel.
        if (src.alphaCount > 0 && set < src.alphaCount) {
            srcMemAlpha2 = src.alphaCh_mid2[set];
        }

        // Turns the angle into a table index in 0..359 running the other way round; adding 3600
        // keeps the modulo non-negative for angles down to -3240, e.g. angle 90 gives 270 and
        // angle -30 gives 30.
        int ang = (360 - angle + 3600) % 360;

        // mekiki values 3, 4 and 5 add a further 90, 180 or 270 degree step through
        // cons.ROTATE_RESULT.
        if (mekiki >= 3 && mekiki <= 5) {
            ang = cons.ROTATE_RESULT(ang, (mekiki - 3 + 1) * 90);
        }

        // Sin and Cos are fixed-point values that UNFIX scales back down; every coordinate product
        // below depends on that same scale.
        int sin = ClbMath.Sin[ang];
        int cos = ClbMath.Cos[ang];

        // その１＞ 矩形一時領域設定 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        // 横方向の基準（0:左端 1:中央 2:右端 それ以外:指定位置）
        if (axisX == 0) {
            rt[0][0] = 0;
            rt[1][0] = dw;
            rt[2][0] = dw;
            rt[3][0] = 0;
            // dw is reused from here on as the pivot offset inside the source, so left anchoring
            // puts the pivot at column 0.
            dw = 0;
        } else if (axisX == 1) {
            // Center anchoring halves dw, so for an odd width the right half is one column
            // narrower, e.g. 11 gives corners -5..5.
            dw >>= 1;
            rt[0][0] = -dw;
            rt[1][0] = dw;
            rt[2][0] = dw;
            rt[3][0] = -dw;
        } else if (axisX == 2) {
            rt[0][0] = -dw;
            rt[1][0] = 0;
            rt[2][0] = 0;
            rt[3][0] = -dw;
        } else {
            rt[0][0] = -axisX;
            rt[1][0] = 0;
            rt[2][0] = 0;
            rt[3][0] = -axisX;
            // Any other axisX value is a pivot column given directly, and the box spans from
            // -axisX to 0.
            dw = axisX;
        }

        // 縦方向の基準（0:上端 1:中央 それ以外:下端）
        if (axisY == 0) {
            rt[0][1] = 0;
            rt[1][1] = 0;
            rt[2][1] = dh;
            rt[3][1] = dh;
            dh = 0;
        } else if (axisY == 1) {
            dh >>= 1;
            rt[0][1] = -dh;
            rt[1][1] = -dh;
            rt[2][1] = dh;
            rt[3][1] = dh;
        } else if (axisY == 2) {
            rt[0][1] = -dh;
            rt[1][1] = -dh;
            rt[2][1] = 0;
            rt[3][1] = 0;
        } else {
            rt[0][1] = -dh;
            rt[1][1] = -dh;
            rt[2][1] = 0;
            rt[3][1] = 0;
        }

        // 変換後の座標を格納
        for (int i = 0; i < 4; i++) {
            // Rotates each corner about the pivot; rt[i][2] and rt[i][3] hold the rotated offsets
            // in whole pixels.
            rt[i][2] = UNFIX(rt[i][0] * cos - rt[i][1] * sin);
            rt[i][3] = UNFIX(rt[i][0] * sin + rt[i][1] * cos);
        }

        // その２＞ 数値比較処理 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        int minx = 10000;
        int miny = 10000;
        int maxx = -10000;
        int maxy = -10000;

        for (int i = 0; i < 4; i++) {
            if (rt[i][2] < minx) minx = rt[i][2];
            if (rt[i][2] > maxx) maxx = rt[i][2];
            if (rt[i][3] < miny) miny = rt[i][3];
            if (rt[i][3] > maxy) maxy = rt[i][3];
        }

        // その２．5＞ 座標初期設定 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        int x0 = dx + minx;// 整数座標
        int y0 = dy + miny;// 整数座標
        // Inclusive extent of the rotated bounding box, so a single-point box is 1 pixel wide.
        int sdw = dx + maxx - x0 + 1;// 幅
        int sdh = dy + maxy - y0 + 1;// 高さ

        // ClipCheck returns false when nothing is visible; on success it fills cons.wrapInt_* with
        // the clipped destination rectangle that the loops below use.
        if (ClipCheck(x0, y0, sdw, sdh) == false) return;

        // クリップ後の描画範囲
        int wrapInt_x = cons.wrapInt_x;
        int wrapInt_y = cons.wrapInt_y;
        // adressW and adressH are inclusive end coordinates, which is why the loops use <=.
        int adressW = wrapInt_x + cons.wrapInt_2;
        int adressH = wrapInt_y + cons.wrapInt_3;

        // * * * * * * * * ＤＯＴバッファ描画 * * * * * * *//
        int xcx = FIX(sx + dw);    // k.cx
        int xcy = FIX(sy + dh);    // k.cy

        // Every mode does the same inverse mapping: for each destination pixel it rotates (j-dx,
        // i-dy) back into source space and samples the nearest texel, so the result has no holes
        // at any angle.
        switch (pixel_flag) {
            case 0: {    // ノーマル
                for (int i = wrapInt_y; i <= adressH; i++) {
                    // Row start in backBuffer; pitchHalf is the destination stride in ints.
                    int bk = pitchHalf * i;
                    int rx = wrapInt_x - dx;
                    int ry = i - dy;
                    // Source coordinate of the first pixel in the row; stepping one pixel right
                    // adds cos to x and subtracts sin from y, which matches these formulas for
                    // rx+1.
                    int x = rx * cos + ry * sin + xcx;
                    int y = ry * cos - rx * sin + xcy;

                    for (int j = wrapInt_x; j <= adressW; j++) {
                        int srcx = UNFIX(x);
                        int srcy = UNFIX(y);
                        // Destination pixels whose sample falls outside the source rectangle are
                        // left unchanged.
                        if (srcx < sx || srcx >= ex) {
                            ;
                        } else if (srcy < sy || srcy >= ey) {
                            ;
                        } else {
                            int color = srcMemAlpha[pitchb * srcy + srcx];
                            if (color != 255) backBuffer[bk + j] = data_memid[color];
                        }

                        x += cos;
                        y -= sin;
                    }
                }
            }
            break;
            case 1: {    // 半透明
                if (srcMemAlpha2 == null) {
                    for (int i = wrapInt_y; i <= adressH; i++) {
                        int bk = pitchHalf * i;
                        int rx = wrapInt_x - dx;
                        int ry = i - dy;
                        int x = rx * cos + ry * sin + xcx;
                        int y = ry * cos - rx * sin + xcy;

                        for (int j = wrapInt_x; j <= adressW; j++) {
                            int srcx = UNFIX(x);
                            int srcy = UNFIX(y);
                            if (srcx < sx || srcx >= ex) {
                                ;
                            } else if (srcy < sy || srcy >= ey) {
                                ;
                            } else {
                                int srcColor = srcMemAlpha[pitchb * srcy + srcx];
                                if (srcColor != 255) {
                                    // A newColor of 0 means no tint; otherwise the texel is first
                                    // averaged with the tint and then blended with the global
                                    // alpha.
                                    if (newColor == 0) {
                                        backBuffer[bk + j] = ALPHA_RESULT(data_memid[srcColor], backBuffer[bk + j]);
                                    } else {
                                        int fresh = ALPHA_AVERAGE(newColor, data_memid[srcColor]);
                                        backBuffer[bk + j] = ALPHA_RESULT(fresh, backBuffer[bk + j]);
                                    }
                                }
                            }

                            x += cos;
                            y -= sin;
                        }
                    }
                } else {
                    for (int i = wrapInt_y; i <= adressH; i++) {
                        int bk = pitchHalf * i;
                        int rx = wrapInt_x - dx;
                        int ry = i - dy;
                        int x = rx * cos + ry * sin + xcx;
                        int y = ry * cos - rx * sin + xcy;

                        for (int j = wrapInt_x; j <= adressW; j++) {
                            int srcx = UNFIX(x);
                            int srcy = UNFIX(y);
                            if (srcx < sx || srcx >= ex) {
                                ;
                            } else if (srcy < sy || srcy >= ey) {
                                ;
                            } else {
                                int pos = (pitchb * srcy) + srcx;
                                if (srcMemAlpha[pos] != 255) {
                                    // The per-pixel alpha is scaled by the global alpha, e.g.
                                    // 128*128>>8 = 64, and a result of 0 skips the write.
                                    tmOrigColor = (srcMemAlpha2[pos] * alpha) >> 8;
                                    if (tmOrigColor > 0)
                                        backBuffer[bk + j] = ALPHA_CH_256_RESULT(data_memid[srcMemAlpha[pos]], backBuffer[bk + j], tmOrigColor, ALPHA_MAX - tmOrigColor);
                                }
                            }

                            x += cos;
                            y -= sin;
                        }
                    }
                }
            }
            break;
            case 2: {    // 加算
                if (srcMemAlpha2 == null) {
                    for (int i = wrapInt_y; i <= adressH; i++) {
                        int bk = pitchHalf * i;
                        int rx = wrapInt_x - dx;
                        int ry = i - dy;
                        int x = rx * cos + ry * sin + xcx;
                        int y = ry * cos - rx * sin + xcy;

                        for (int j = wrapInt_x; j <= adressW; j++) {
                            int srcx = UNFIX(x);
                            int srcy = UNFIX(y);
                            if (srcx < sx || srcx >= ex) {
                                ;
                            } else if (srcy < sy || srcy >= ey) {
                                ;
                            } else {
                                int spalno = srcMemAlpha[pitchb * srcy + srcx];
                                if (spalno != 255) {
                                    int col = data_memid[spalno];
                                    // A palette color of 0 adds nothing in additive mode, so it is
                                    // skipped.
                                    if (col != 0)
                                        backBuffer[bk + j] = LIGHT_RESULT(col, backBuffer[bk + j]);
                                }
                            }

                            x += cos;
                            y -= sin;
                        }
                    }
                } else {
                    for (int i = wrapInt_y; i <= adressH; i++) {
                        int bk = pitchHalf * i;
                        int rx = wrapInt_x - dx;
                        int ry = i - dy;
                        int x = rx * cos + ry * sin + xcx;
                        int y = ry * cos - rx * sin + xcy;

                        for (int j = wrapInt_x; j <= adressW; j++) {
                            int srcx = UNFIX(x);
                            int srcy = UNFIX(y);
                            // This index is computed before the bounds test but is read only after
                            // both source ranges have passed.
                            int mathitignal = pitchb * srcy + srcx;
                            if (srcx < sx || srcx >= ex) {
                                ;
                            } else if (srcy < sy || srcy >= ey) {
                                ;
                            } else if (srcMemAlpha[mathitignal] != 255) {
                                tmOrigColor = (srcMemAlpha2[mathitignal] * alpha) >> 8;
                                if (tmOrigColor > 0)
                                    backBuffer[bk + j] = LIGHT_CH_256_RESULT(data_memid[srcMemAlpha[mathitignal]], backBuffer[bk + j], tmOrigColor);
                            }

                            x += cos;
                            y -= sin;
                        }
                    }
                }
            }
            break;
            case 3: {    // 減算
                // The subtract and add modes read tm_r, tm_g and tm_b as static state, so these
                // must be set before the loop; with no tint all three channels take the global
                // alpha, otherwise each tint component is scaled by alpha, e.g. red 200 at alpha
                // 128 gives 100.
                if (newColor == 0) tm_r = tm_g = tm_b = alpha;
                else {
                    tm_r = red * alpha >> 8;
                    tm_g = green * alpha >> 8;
                    tm_b = blue * alpha >> 8;
                }

                for (int i = wrapInt_y; i <= adressH; i++) {
                    int bk = pitchHalf * i;
                    int rx = wrapInt_x - dx;
                    int ry = i - dy;
                    int x = rx * cos + ry * sin + xcx;
                    int y = ry * cos - rx * sin + xcy;

                    for (int j = wrapInt_x; j <= adressW; j++) {
                        int srcx = UNFIX(x);
                        int srcy = UNFIX(y);
                        if (srcx < sx || srcx >= ex) {
                            ;
                        } else if (srcy < sy || srcy >= ey) {
                            ;
                        } else {
                            int spalno = srcMemAlpha[pitchb * srcy + srcx];
                            if (spalno != 255) {
                                int color = data_memid[spalno];
                                backBuffer[bk + j] = SUB_RESULT(color);
                            }
                        }

                        x += cos;
                        y -= sin;
                    }
                }
            }
            break;
            case 4: {    // 加算（色補正つき）
                if (newColor == 0) tm_r = tm_g = tm_b = alpha;
                else {
                    tm_r = red * alpha >> 8;
                    tm_g = green * alpha >> 8;
                    tm_b = blue * alpha >> 8;
                }

                for (int i = wrapInt_y; i <= adressH; i++) {
                    int bk = pitchHalf * i;
                    int rx = wrapInt_x - dx;
                    int ry = i - dy;
                    int x = rx * cos + ry * sin + xcx;
                    int y = ry * cos - rx * sin + xcy;

                    for (int j = wrapInt_x; j <= adressW; j++) {
                        int srcx = UNFIX(x);
                        int srcy = UNFIX(y);
                        if (srcx < sx || srcx >= ex) {
                            ;
                        } else if (srcy < sy || srcy >= ey) {
                            ;
                        } else {
                            int spalno = srcMemAlpha[pitchb * srcy + srcx];
                            if (spalno != 255) {
                                int color = data_memid[spalno];
                                backBuffer[bk + j] = ADD_RESULT(color);    // ＡＤＤ
                            }
                        }

                        x += cos;
                        y -= sin;
                    }
                }
            }
            break;
            case 5: {    // 高速減算
                for (int i = wrapInt_y; i <= adressH; i++) {
                    int bk = pitchHalf * i;
                    int rx = wrapInt_x - dx;
                    int ry = i - dy;
                    int x = rx * cos + ry * sin + xcx;
                    int y = ry * cos - rx * sin + xcy;

                    for (int j = wrapInt_x; j <= adressW; j++) {
                        int srcx = UNFIX(x);
                        int srcy = UNFIX(y);
                        if (srcx < sx || srcx >= ex) {
                            ;
                        } else if (srcy < sy || srcy >= ey) {
                            ;
                        } else {
                            int spalno = srcMemAlpha[pitchb * srcy + srcx];
                            if (spalno != 255) {
                                int color = data_memid[spalno];
                                // This mode averages with the existing destination pixel before
                                // the fast subtract.
                                int average = ALPHA_AVERAGE(color, backBuffer[bk + j]);
                                backBuffer[bk + j] = FASTSUB_RESULT(average);
                            }
                        }

                        x += cos;
                        y -= sin;
                    }
                }
            }
            break;
            case 6: {    // モノクロ
                for (int i = wrapInt_y; i <= adressH; i++) {
                    int bk = pitchHalf * i;
                    int rx = wrapInt_x - dx;
                    int ry = i - dy;
                    int x = rx * cos + ry * sin + xcx;
                    int y = ry * cos - rx * sin + xcy;

                    for (int j = wrapInt_x; j <= adressW; j++) {
                        int srcx = UNFIX(x);
                        int srcy = UNFIX(y);
                        if (srcx < sx || srcx >= ex) {
                            ;
                        } else if (srcy < sy || srcy >= ey) {
                            ;
                        } else {
                            int spalno = srcMemAlpha[pitchb * srcy + srcx];
                            if (spalno != 255) {
                                int color = data_memid[spalno];
                                // Grayscale is the plain mean of R, G and B, e.g. (90+120+30)/3 =
                                // 80, repeated into all three channels.
                                int afi = (color >> 16 & 0x000000ff);
                                afi += (color >> 8 & 0x000000ff);
                                afi += (color & 0x000000ff);
                                afi /= 3;

                                color = (afi << 16) + (afi << 8) + afi;
                                // At full alpha the gray value is written directly; below that it
                                // is blended against the original palette color of the texel, not
                                // against backBuffer.
                                if (alpha == ALPHA_MAX) backBuffer[bk + j] = color;
                                else
                                    backBuffer[bk + j] = ALPHA_RESULT(color + newColor_alpha, data_memid[spalno]);
                            }
                        }

                        x += cos;
                        y -= sin;
                    }
                }
            }
            break;
            case 7: {    // 単色塗り
                for (int i = wrapInt_y; i <= adressH; i++) {
                    int bk = pitchHalf * i;
                    int rx = wrapInt_x - dx;
                    int ry = i - dy;
                    int x = rx * cos + ry * sin + xcx;
                    int y = ry * cos - rx * sin + xcy;

                    for (int j = wrapInt_x; j <= adressW; j++) {
                        int srcx = UNFIX(x);
                        int srcy = UNFIX(y);
                        if (srcx < sx || srcx >= ex) {
                            ;
                        } else if (srcy < sy || srcy >= ey) {
                            ;
                        } else {
                            int index = pitchb * srcy + srcx;
                            if (srcMemAlpha[index] != 255) {
                                // Fill mode uses the source only as a mask; the covered pixel gets
                                // the faded destination plus newColor_alpha.
                                backBuffer[bk + j] = ALPHA_RESULT_NOCOLOR(backBuffer[bk + j]) + newColor_alpha;
                            }
                        }

                        x += cos;
                        y -= sin;
                    }
                }
            }
            break;
            default:
                break;
        }
    }



    /*	------------------------------------------------------------------------------------------------------------------
		〔拡大回転描画〕
	dx : draw x / dy : draw y
	sx : src x  ... 例 => data内の横方向スタート座標
	zoomX, zoomY : 拡大率（％）
	abx, aby : 基準位置（0:左・上 1:中央 2:右・下）
	------------------------------------------------------------------------------------------------------------------	*/
    public static void DrawRotateZoomImage(RowData src,
                                    int dx, int dy,        // ＤｒＸ・Ｙ座標
                                    int dw, int dh,
                                    int sx, int sy,        // 描画用所持素材位置
                                    int sw, int sh,        // ＳｒＣｗ・Ｈ
                                    int set,
                                    int zoomX, int zoomY,
                                    int abx, int aby,
                                    int angle,
                                    int mekiki,
                                    int flags)
    {
        // A zero zoom would divide by zero below and has no area, so nothing is drawn.
        if (zoomX == 0 || zoomY == 0) return;

        int[][] rt = new int[4][4]; // 長方形 x y rx ry

        // 拡大率処理
        int magX = (64 * 100 << 10) / zoomX;
        int magY = (64 * 100 << 10) / zoomY;
        // Scaled size of the drawn image; a negative zoom gives a negative size, meaning a flip,
        // and wr and hr keep its magnitude.
        int zw = dw * zoomX / 100;
        int zh = dh * zoomY / 100;
        int wr, hr;
        if (zw > 0) wr = zw;
        else wr = -zw;
        if (zh > 0) hr = zh;
        else hr = -zh;

        int ang = (360 - angle + 3600) % 360;

        if (mekiki >= 3 && mekiki <= 5) {
            ang = cons.ROTATE_RESULT(ang, (mekiki - 3 + 1) * 90);
            // Once the quarter-turn is folded into ang, mekiki is cleared so the copy routine does
            // not apply it again.
            mekiki = 0;
        }

        int sin = ClbMath.Sin[ang];
        int cos = ClbMath.Cos[ang];

        // 反転時の座標再計算をする
        if (zw < 0) {
            if (abx == 0) {
                dx -= wr;
            } else if (abx == 2) {
                dx += wr;
            }
        }
        if (zh < 0) {
            if (aby == 0) {
                dy -= hr;
            } else if (aby == 2) {
                dy += hr;
            }
        }

        // その１＞ 矩形一時領域設定 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        // 左右処理・・・（原点に対し）
        if (abx == 0) {
            rt[0][0] = 0;
            rt[1][0] = wr;
            rt[2][0] = wr;
            rt[3][0] = 0;
            wr = 0;
        } else if (abx == 1) {
            wr >>= 1;
            rt[0][0] = -wr;
            rt[1][0] = wr;
            rt[2][0] = wr;
            rt[3][0] = -wr;
        } else if (abx == 2) {
            rt[0][0] = -wr;
            rt[1][0] = 0;
            rt[2][0] = 0;
            rt[3][0] = -wr;
        } else {
            // For an unknown anchor the corner x entries stay 0, so the clip box collapses to one
            // column.
            wr = 0;
        }


        // その１．５＞ 上下処理
        if (aby == 0) {
            rt[0][1] = 0;
            rt[1][1] = 0;
            rt[2][1] = hr;
            rt[3][1] = hr;
            hr = 0;
        } else if (aby == 1) {
            hr >>= 1;
            rt[0][1] = -hr;
            rt[1][1] = -hr;
            rt[2][1] = hr;
            rt[3][1] = hr;
        } else if (aby == 2) {
            rt[0][1] = -hr;
            rt[1][1] = -hr;
            rt[2][1] = 0;
            rt[3][1] = 0;
        } else {
            hr = 0;
        }

        // 変換後の座標を格納
        for (int i = 0; i < 4; i++) {
            rt[i][2] = UNFIX(rt[i][0] * cos - rt[i][1] * sin);
            rt[i][3] = UNFIX(rt[i][0] * sin + rt[i][1] * cos);
        }

        // その２＞ 数値比較処理 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        int minx = 10000;
        int miny = 10000;
        int maxx = -10000;
        int maxy = -10000;

        for (int i = 0; i < 4; i++) {
            if (rt[i][2] < minx) minx = rt[i][2];
            if (rt[i][2] > maxx) maxx = rt[i][2];
            if (rt[i][3] < miny) miny = rt[i][3];
            if (rt[i][3] > maxy) maxy = rt[i][3];
        }

        // その２．5＞ 座標初期設定 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        int x0 = dx + minx;// 整数座標
        int y0 = dy + miny;// 整数座標
        int sdw = dx + maxx - x0 + 1;// 幅
        int sdh = dy + maxy - y0 + 1;// 高さ

        // This takes the zoom-aware clip check, which fills the same cons.wrapInt_* values.
        if (ClipCheck_Scale(x0, y0, sdw, sdh) == false) return;

        // クリップ後の描画範囲
        int wrapInt_x = cons.wrapInt_x;
        int wrapInt_y = cons.wrapInt_y;
        int adressW = wrapInt_x + cons.wrapInt_2;
        int adressH = wrapInt_y + cons.wrapInt_3;

        // * * * * * * * * ＤＯＴバッファ描画 * * * * * * *//
        int xcx = FIX(sx + wr);    // k.cx
        int xcy = FIX(sy + hr);    // k.cy

        // 拡大率の符号で反転の起点を切り替える
        if (zoomX > 0) {
            if (zoomY > 0) {
                CopyRotateZoomImage(src, dx, dy, wrapInt_y, adressH, wrapInt_x, adressW,
                        sx, sy, dw, dh, xcx, xcy,
                        magX, magY, 0, 0,
                        ang, mekiki, sh, set);
            } else {
                CopyRotateZoomImage(src, dx, dy, wrapInt_y, adressH, wrapInt_x, adressW,
                        sx, sy, dw, dh, xcx, xcy,
                        magX, magY, 0, dh,
                        ang, mekiki, sh, set);
            }
        } else {
            if (zoomY > 0) {
                CopyRotateZoomImage(src, dx, dy, wrapInt_y, adressH, wrapInt_x, adressW,
                        sx, sy, dw, dh, xcx, xcy,
                        magX, magY, dw, 0,
                        ang, mekiki, sh, set);
            } else {
                CopyRotateZoomImage(src, dx, dy, wrapInt_y, adressH, wrapInt_x, adressW,
                        sx, sy, dw, dh, xcx, xcy,
                        magX, magY, dw, dh,
                        ang, mekiki, sh, set);
            }
        }
    }
}
