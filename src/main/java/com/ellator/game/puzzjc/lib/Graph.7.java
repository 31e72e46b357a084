package com.ellator.game.puzzjc.lib;

public class Graph
{
    static int alpha;
    public static int backBuffer[];
    static int blue;
    static int green;
    static int newColor;
    static int newColor_alpha;
    static int pitch;
    // スクリーンの1行のドットの幅を保持する
    static int pitchHalf;
    static int pixel_flag;
    static int red;
    // このクラスが臨時に使うパレット値コンバータ
    static PaletteCvt staticPalCvt;
    static int tmOrigColor;
    static int tm_b;
    static int tm_g;
    static int tm_r;

    // アルファ値
    public static int ALPHA_MAX = 256;

    /**
     * Draws src rotated by angle, scaled and clipped into backBuffer over the destination rows
     * sty..edy-1 and columns stx..edx-1. The blend is chosen by the static pixel_flag, cases 0 to
     * 7. Any other value draws nothing. Empty ranges (sty >= edy or stx >= edx) write no pixel.
     * sty is advanced in place, so the parameter no longer holds its start value once a loop has
     * run.
     */
    public static void CopyRotateZoomImage(
            RowData src,            // 転送元画像
            int center_x, int center_y,     // 回転の中心位置
            int sty, int edy,       // 画像描画先Yの範囲
            int stx, int edx,       // 画像描画先Xの範囲
            int clip_lt, int clip_tp,      // 転送元の表示範囲
            int clip_ww, int clip_hh,
            int st_x, int st_y,     // 回転後の座標に加える固定小数点のオフセット
            int scale_x, int scale_y,    // 拡大率 0x10000 で等倍
            int dst_cx, int dst_cy, // 拡大後の転送元座標に加える位置
            int angle,                     // 角度（ClbMath.Sin / ClbMath.Cos の添字）
            int flip,      // 0:反転なし 1:左右反転 2:上下反転
            int reserved,
            int alphaChannelNum     // アルファチャネル使用時 アルファチャンネル番号
            )
    {
        // The clip window is half-open: a source coordinate is read only when clip_lt <= xi <
        // clip_rt and clip_tp <= yi < clip_bt.
        final int clip_rt = clip_lt + clip_ww;
        // sin and cos are read once from the ClbMath tables, so angle must be a valid index into
        // both.
        final int sin = ClbMath.Sin[angle];
        final int cos = ClbMath.Cos[angle];
        final int clip_bt = clip_tp + clip_hh;

        // data_mid holds one palette index per source pixel, and data_memid maps that index to the
        // colour written out. The value 255 is never drawn in any mode: it marks a transparent
        // pixel.
        short[] data_mid = src.data_mid;
        int[] data_memid = staticPalCvt.data_memid;
        // src.pitch is halved to get the row stride of data_mid in elements. The destination uses
        // the static pitchHalf instead, so source and screen strides are independent.
        int srcPitchHalf = src.pitch >> 1;

        // 指定番号のアルファチャネルがあれば使用する
        short[] a_data_mid;
        // The channel is used only when the image has at least one channel and the number is below
        // alphaCount. Otherwise a_data_mid stays null, and cases 1 and 2 fall back to their blends
        // without a channel.
        if (src.alphaCount > 0 && alphaChannelNum < src.alphaCount) {
            a_data_mid = src.alphaCh_mid2[alphaChannelNum];
        } else {
            a_data_mid = null;
        }

        // The unflipped path is kept separate so its inner loops carry no per-pixel flip test. The
        // flipped path below repeats the same blends with a mirror step added.
        if (flip == 0) {
            // 反転なし
            switch (pixel_flag) {
                case 0:
                    // そのまま転送
                    for (; sty < edy; sty++) {
                        // The row start is recomputed from the exact rotation for every row. Only
                        // the steps along a row are incremental, so rounding does not build up
                        // from row to row.
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        // This is the inverse rotation of the destination offset (dx, dy) about
                        // (center_x, center_y), plus the fixed-point offset st_x, st_y.
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            // After UNFIX, the value is scaled with 0x10000 as 1:1. For example,
                            // 10 * 0x8000 >> 16 = 5 at half scale, and 10 * 0x20000 >> 16 = 20 at
                            // double. dst_cx is then added.
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                // The index is read only after the clip test, so clip_lt..clip_rt
                                // and clip_tp..clip_bt must lie inside the source data.
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    backBuffer[rowOffset + x] = data_memid[s];
                                }
                            }
                            // One destination step to the right is dx + 1 in the row-start
                            // formula. That adds cos to fx and subtracts sin from fy, which
                            // matches these two increments exactly.
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 1:
                    // アルファ合成
                    if (a_data_mid == null) {
                        for (; sty < edy; sty++) {
                            int rowOffset = pitchHalf * sty;
                            int dx = stx - center_x;
                            int dy = sty - center_y;
                            int fx = dx * cos + dy * sin + st_x;
                            int fy = dy * cos - dx * sin + st_y;
                            for (int x = stx; x < edx; x++) {
                                int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                                int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                                if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                    short s = data_mid[yi * srcPitchHalf + xi];
                                    if (s != 255) {
                                        // With no tint colour, the palette colour is blended
                                        // straight onto the screen. Otherwise it is first averaged
                                        // with newColor, and that average is blended.
                                        if (newColor == 0) {
                                            int pos = rowOffset + x;
                                            backBuffer[pos] = ALPHA_RESULT(data_memid[s], backBuffer[pos]);
                                        } else {
                                            int averageColor = ALPHA_AVERAGE(newColor, data_memid[s]);
                                            int pos = rowOffset + x;
                                            backBuffer[pos] = ALPHA_RESULT(averageColor, backBuffer[pos]);
                                        }
                                    }
                                }
                                fx += cos;
                                fy -= sin;
                            }
                        }
                        break;
                    }
                    // This loop is reached only when a_data_mid is non-null: the null case breaks
                    // out above.
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                // The alpha channel uses the same stride and index as data_mid, so
                                // it must have the same layout as the image.
                                int source_pos = yi * srcPitchHalf + xi;
                                short s = data_mid[source_pos];
                                if (s != 255) {
                                    // The per-pixel alpha is scaled by the global alpha. For
                                    // example, a channel value of 128 with alpha 256 gives 128,
                                    // and with alpha 128 gives 64. tmOrigColor is a static field,
                                    // so it keeps the last value after the call.
                                    tmOrigColor = a_data_mid[source_pos] * Graph.alpha >> 8;
                                    // A pixel whose weight is zero or less is left untouched.
                                    if (tmOrigColor > 0) {
                                        int pos = rowOffset + x;
                                        // The source and destination weights always add up to
                                        // ALPHA_MAX (256), so 128 gives an even mix.
                                        backBuffer[pos] = ALPHA_CH_256_RESULT(data_memid[s], backBuffer[pos],
                                                tmOrigColor, ALPHA_MAX - tmOrigColor);
                                    }
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 2:
                    // 輝度加算
                    if (a_data_mid != null) {
                        for (; sty < edy; sty++) {
                            int rowOffset = pitchHalf * sty;
                            int dx = stx - center_x;
                            int dy = sty - center_y;
                            int fx = dx * cos + dy * sin + st_x;
                            int fy = dy * cos - dx * sin + st_y;
                            for (int x = stx; x < edx; x++) {
                                int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                                int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                                if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                    int source_pos = yi * srcPitchHalf + xi;
                                    short s = data_mid[source_pos];
                                    if (s != 255) {
                                        tmOrigColor = a_data_mid[source_pos] * Graph.alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            int pos = rowOffset + x;
                                            backBuffer[pos] = LIGHT_CH_256_RESULT(data_memid[s], backBuffer[pos],
                                                    tmOrigColor);
                                        }
                                    }
                                }
                                fx += cos;
                                fy -= sin;
                            }
                        }
                        break;
                    }
                    // Without a channel, the palette colour is added at full strength.
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int color = data_memid[s];
                                    // A black palette entry leaves the screen pixel unchanged.
                                    if (color != 0) {
                                        int pos = rowOffset + x;
                                        backBuffer[pos] = LIGHT_RESULT(color, backBuffer[pos]);
                                    }
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 3:
                    // 減算
                    if (newColor == 0) {
                        tm_b = Graph.alpha;
                        tm_g = Graph.alpha;
                        tm_r = Graph.alpha;
                    } else {
                        tm_r = red * Graph.alpha >> 8;
                        tm_g = green * Graph.alpha >> 8;
                        tm_b = blue * Graph.alpha >> 8;
                    }
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int color = data_memid[s];
                                    backBuffer[rowOffset + x] = SUB_RESULT(color);
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 4:
                    // 加算
                    if (newColor == 0) {
                        tm_b = Graph.alpha;
                        tm_g = Graph.alpha;
                        tm_r = Graph.alpha;
                    } else {
                        tm_r = red * Graph.alpha >> 8;
                        tm_g = green * Graph.alpha >> 8;
                        tm_b = blue * Graph.alpha >> 8;
                    }
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int color = data_memid[s];
                                    backBuffer[rowOffset + x] = ADD_RESULT(color);
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 5:
                    // 高速減算
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    // The source colour is first averaged with the current screen
                                    // pixel. FASTSUB_RESULT then works on that average.
                                    int tcolor = data_memid[s];
                                    int pos = rowOffset + x;
                                    int averageColor = ALPHA_AVERAGE(tcolor, backBuffer[pos]);
                                    backBuffer[pos] = FASTSUB_RESULT(averageColor);
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 6:
                    // グレースケール
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int tcolor = data_memid[s];
                                    // Grey is the plain mean of R, G and B with integer division.
                                    // For example, (30, 60, 90) gives 60, which is 0x3C3C3C.
                                    int col = ((tcolor >> 16 & 0xff) + (tcolor >> 8 & 0xff) + (tcolor & 0xff)) / 3;
                                    int gray = col << 16 | (col << 8 | col);
                                    // At full alpha the grey value is stored directly. Otherwise
                                    // newColor_alpha is added to it and the sum goes through
                                    // ALPHA_RESULT together with the source colour tcolor, not the
                                    // screen pixel.
                                    if (Graph.alpha == ALPHA_MAX) {
                                        backBuffer[rowOffset + x] = gray;
                                    } else {
                                        backBuffer[rowOffset + x] = ALPHA_RESULT(gray + newColor_alpha, tcolor);
                                    }
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 7:
                    // 影
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            // Only the transparency test on the index decides coverage; the
                            // palette colour is never read. Each covered screen pixel is replaced
                            // by ALPHA_RESULT_NOCOLOR of itself plus newColor_alpha.
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt
                                    && data_mid[yi * srcPitchHalf + xi] != 255) {
                                int pos = rowOffset + x;
                                int j = backBuffer[pos];
                                backBuffer[pos] = ALPHA_RESULT_NOCOLOR(j) + newColor_alpha;
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // 反転あり
            switch (pixel_flag) {
                case 0:
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                // flip 1 mirrors the source column around clip_rt, and flip 2
                                // mirrors the row around clip_bt. Any other non-zero value samples
                                // without mirroring, like the unflipped path.
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    backBuffer[rowOffset + x] = data_memid[s];
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 1:
                    // This mirrors unflipped case 1. Without a channel it either blends directly
                    // or blends after averaging with newColor.
                    if (a_data_mid == null) {
                        for (; sty < edy; sty++) {
                            int rowOffset = pitchHalf * sty;
                            int dx = stx - center_x;
                            int dy = sty - center_y;
                            int fx = dx * cos + dy * sin + st_x;
                            int fy = dy * cos - dx * sin + st_y;
                            for (int x = stx; x < edx; x++) {
                                int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                                int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                                if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                    if (flip == 1) {
                                        xi = clip_rt - xi;
                                    } else if (flip == 2) {
                                        yi = clip_bt - yi;
                                    }
                                    short s = data_mid[yi * srcPitchHalf + xi];
                                    if (s != 255) {
                                        if (newColor == 0) {
                                            int pos = rowOffset + x;
                                            backBuffer[pos] = ALPHA_RESULT(data_memid[s], backBuffer[pos]);
                                        } else {
                                            int averageColor = ALPHA_AVERAGE(newColor, data_memid[s]);
                                            int pos = rowOffset + x;
                                            backBuffer[pos] = ALPHA_RESULT(averageColor, backBuffer[pos]);
                                        }
                                    }
                                }
                                fx += cos;
                                fy -= sin;
                            }
                        }
                        break;
                    }
                    // This is reached only with an alpha channel. The mirrored source_pos indexes
                    // both data_mid and the channel.
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                int source_pos = yi * srcPitchHalf + xi;
                                short s = data_mid[source_pos];
                                if (s != 255) {
                                    tmOrigColor = a_data_mid[source_pos] * Graph.alpha >> 8;
                                    if (tmOrigColor > 0) {
                                        int pos = rowOffset + x;
                                        backBuffer[pos] = ALPHA_CH_256_RESULT(data_memid[s], backBuffer[pos],
                                                tmOrigColor, ALPHA_MAX - tmOrigColor);
                                    }
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 2:
                    // This mirrors unflipped case 2: with a channel, brightness is weighted per
                    // pixel by the channel times the global alpha.
                    if (a_data_mid != null) {
                        for (; sty < edy; sty++) {
                            int rowOffset = pitchHalf * sty;
                            int dx = stx - center_x;
                            int dy = sty - center_y;
                            int fx = dx * cos + dy * sin + st_x;
                            int fy = dy * cos - dx * sin + st_y;
                            for (int x = stx; x < edx; x++) {
                                int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                                int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                                if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                    if (flip == 1) {
                                        xi = clip_rt - xi;
                                    } else if (flip == 2) {
                                        yi = clip_bt - yi;
                                    }
                                    int source_pos = yi * srcPitchHalf + xi;
                                    short s = data_mid[source_pos];
                                    if (s != 255) {
                                        tmOrigColor = a_data_mid[source_pos] * Graph.alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            int pos = rowOffset + x;
                                            backBuffer[pos] = LIGHT_CH_256_RESULT(data_memid[s], backBuffer[pos],
                                                    tmOrigColor);
                                        }
                                    }
                                }
                                fx += cos;
                                fy -= sin;
                            }
                        }
                        break;
                    }
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int color = data_memid[s];
                                    // A black palette entry is skipped, as in the unflipped path.
                                    if (color != 0) {
                                        int pos = rowOffset + x;
                                        backBuffer[pos] = LIGHT_RESULT(color, backBuffer[pos]);
                                    }
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 3:
                    // The tm fields must be set before the loop, as in unflipped case 3.
                    if (newColor == 0) {
                        tm_b = Graph.alpha;
                        tm_g = Graph.alpha;
                        tm_r = Graph.alpha;
                    } else {
                        tm_r = red * Graph.alpha >> 8;
                        tm_g = green * Graph.alpha >> 8;
                        tm_b = blue * Graph.alpha >> 8;
                    }
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int color = data_memid[s];
                                    backBuffer[rowOffset + x] = SUB_RESULT(color);
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 4:
                    // The tm fields must be set before the loop, as in unflipped case 4.
                    if (newColor == 0) {
                        tm_b = Graph.alpha;
                        tm_g = Graph.alpha;
                        tm_r = Graph.alpha;
                    } else {
                        tm_r = red * Graph.alpha >> 8;
                        tm_g = green * Graph.alpha >> 8;
                        tm_b = blue * Graph.alpha >> 8;
                    }
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int color = data_memid[s];
                                    backBuffer[rowOffset + x] = ADD_RESULT(color);
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 5:
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int tcolor = data_memid[s];
                                    int pos = rowOffset + x;
                                    // The source colour is averaged with the screen pixel before
                                    // FASTSUB_RESULT, as in unflipped case 5.
                                    int averageColor = ALPHA_AVERAGE(tcolor, backBuffer[pos]);
                                    backBuffer[pos] = FASTSUB_RESULT(averageColor);
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 6:
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int tcolor = data_memid[s];
                                    int col = ((tcolor >> 16 & 0xff) + (tcolor >> 8 & 0xff) + (tcolor & 0xff)) / 3;
                                    // This builds the same 0xRRGGBB grey as the unflipped path,
                                    // with the bits ORed in a different order.
                                    int gray = col << 8 | col | col << 16;
                                    if (Graph.alpha == ALPHA_MAX) {
                                        backBuffer[rowOffset + x] = gray;
                                    } else {
                                        backBuffer[rowOffset + x] = ALPHA_RESULT(gray + newColor_alpha, tcolor);
                                    }
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                case 7:
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                // Coverage is tested on the mirrored coordinate, so the shadow
                                // takes the flipped outline.
                                if (data_mid[yi * srcPitchHalf + xi] != 255) {
                                    int pos = rowOffset + x;
                                    int j = backBuffer[pos];
                                    backBuffer[pos] = ALPHA_RESULT_NOCOLOR(j) + newColor_alpha;
                                }
                            }
                            fx += cos;
                            fy -= sin;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
