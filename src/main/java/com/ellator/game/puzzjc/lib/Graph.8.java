package com.ellator.game.puzzjc.lib;

import android.graphics.Bitmap;
import com.ellator.game.puzzjc.cons;

public class Graph {
	public static int[] backBuffer;

    static int pitchHalf;

    public static int ALPHA_MAX = 256;

    // alpha
    static int alpha;

    // color define
    static int newColor, newColor_alpha;

    static int pixel_flag;

    // function
    static int lineWidth, uWidth, vWidth, fixTemp, ratioClip;

    static int du, dv, curU, curV;
    static boolean bRowImage;

    //draw image
    static int fixClip_ex, fixClip_x;

    // texture mapping
    static Bitmap staticBitmap;
    static int tmWidth, tmHeight;
    public static int gClip_y, gClip_ey;
    static short[] tmRowPixels, tmRowAlphaCh;
    static int[] tmRowPalette;
    static int tmPixel_index, tmRetColor, tmOrigColor,tmAlphaValue;

    // 3d
    public static void CalcTriangle(stScreenVertex v0, stScreenVertex v1, stScreenVertex v2) {
        int x0, y0, x1, y1, x2, y2;
        int temp;
        int top_y, height_y;
        int new_x;

        x0 = v0.x;
        x1 = v1.x;
        x2 = v2.x;

        y0 = v0.y;
        y1 = v1.y;
        y2 = v2.y;

        // sort by y: (x1, top_y) is the top vertex, (x0, height_y) the middle one, (x2, y0) the bottom one
        if (y2 < y0)
        {
            temp = y2;
            y2 = y0;
            y0 = temp;
            temp = x2;
            x2 = x0;
            x0 = temp;
        }
        if (y1 < y0)
        {
            top_y = y1;
        }
        else
        {
            top_y = y0;
            y0 = y1;
            temp = x1;
            x1 = x0;
            x0 = temp;
        }
        if (y2 < y0)
        {
            height_y = y2;
            temp = x2;
            x2 = x0;
            x0 = temp;
        }
        else
        {
            height_y = y0;
            y0 = y2;
        }

        //*************************转换成平底三角形**************************
        if (height_y != top_y && y0 != top_y && y0 != height_y)
        {
            // 求出新的中点X
            new_x = UNFIX(FIXMULT(FIX(x2 - x1), FIXDIV(FIX(height_y - top_y), FIX(y0 - top_y)))) + x1;

            // 画出2个平底三角形
            if (new_x < x0)
            {
                DrawTriangle(x1, top_y, new_x, height_y, x0, height_y);
                // The lower half starts at height_y + 1 so the shared middle row is not filled
                // twice. Both halves are passed with the left end of the flat edge first.
                DrawTriangle(x2, y0, x0, height_y + 1, new_x, height_y);
            }
            else
            {
                DrawTriangle(x1, top_y, x0, height_y, new_x, height_y);
                DrawTriangle(x2, y0, x0, height_y + 1, new_x, height_y);
            }
        }
        else if (top_y == height_y) // 平顶三角形
        {
            if (x1 < x0)
                DrawTriangle(x2, y0, x0, height_y, x1, height_y);
            else
                DrawTriangle(x2, y0, x1, height_y, x0, height_y);
        }
        else if (height_y == y0) // 平底三角形
        {
            if (x0 < x2)
                DrawTriangle(x1, top_y, x0, height_y, x2, height_y);
            else
                DrawTriangle(x1, top_y, x2, height_y, x0, height_y);
        }
    }

    // both edges end on row d_y2; y2 is not used
    public static void DrawTriangle(int d_x0,int d_y1,int d_x1,int d_y2,int x2, int y2)
    {

        int y;

        int x_right_intr,x_left_intr;
        int x_left;
        int x_right;
        int height = d_y2 - d_y1;
        if (height == 0)
            return;
        // Edge slopes are 16.16 fixed point, for example FIX(10) / 4 moves x by 2.5 pixels per
        // row. The integer division rounds toward zero, so small errors build up along tall edges.
        x_left_intr = FIX(d_x1 - d_x0) / height;
        x_right_intr = FIX(x2 - d_x0) / height;

        x_left = FIX(d_x0);
        x_right = x_left;


        // When d_y2 is above d_y1, the loop walks upward and subtracts the slopes. The slopes were
        // computed with a negative height, so subtracting still moves each edge toward its end
        // point.
        if (d_y1 < d_y2)
            for (y = d_y1; y <= d_y2; y++) {
                DrawLine_Horz_Ex(UNFIX(x_left), UNFIX(x_right), y, false);
                x_left += x_left_intr;
                x_right += x_right_intr;
            }
        else
            for (y = d_y1; y >= d_y2; y--) {
                DrawLine_Horz_Ex(UNFIX(x_left), UNFIX(x_right), y, false);
                x_left -= x_left_intr;
                x_right -= x_right_intr;
            }
    }

    // texture mapping
    public static void CalcTriangleTexture(stScreenVertex v0, stScreenVertex v1, stScreenVertex v2, stCoordinate c0, stCoordinate c1, stCoordinate c2) {
        int x0, x1, x2, y0, y1, y2;
        int u0, u1, u2, v0c, v1c, v2c;

        int temp;
        int top_u, top_v, mid_v, bottom_u;
        int ratio, new_x, new_u, new_v;

        x0 = v0.x;
        x1 = v1.x;
        x2 = v2.x;

        y0 = v0.y;
        y1 = v1.y;
        y2 = v2.y;

        u0 = c0.u;
        u1 = c1.u;
        u2 = c2.u;

        v0c = c0.v;
        v1c = c1.v;
        v2c = c2.v;

        // sort by y; afterwards the top vertex is (x1, y1, top_u, top_v),
        // the middle one (x0, y0, u0, mid_v) and the bottom one (x2, y2, bottom_u, v0c)
        if (y2 < y0)
        {
            temp = y2;
            y2 = y0;
            y0 = temp;
            temp = v2c;
            v2c = v0c;
            v0c = temp;
            temp = x2;
            x2 = x0;
            x0 = temp;
        }
        else
        {
            temp = u2;
            u2 = u0;
            u0 = temp;
        }
        if (y1 < y0)
        {
            top_v = v1c;
            top_u = u1;
            u1 = u2;
        }
        else
        {
            top_v = v0c;
            v0c = v1c;
            top_u = u2;
            temp = y1;
            y1 = y0;
            y0 = temp;
            temp = x1;
            x1 = x0;
            x0 = temp;
        }
        if (y2 < y0)
        {
            mid_v = v2c;
            bottom_u = u1;
            temp = y2;
            y2 = y0;
            y0 = temp;
            temp = x2;
            x2 = x0;
            x0 = temp;
        }
        else
        {
            mid_v = v0c;
            v0c = v2c;
            bottom_u = u0;
            u0 = u1;
        }

        //*************************转换成平底三角形**************************
        if (y0 != y1 && y2 != y1 && y2 != y0)
        {
            // The ratio is 16.16 fixed point in the range 0..1 for the middle vertex, so it can be
            // applied to x as well as u and v. The u and v values are interpolated without FIX, so
            // they are already in fixed point.
            ratio = FIXDIV(FIX(y0 - y1), FIX(y2 - y1));

            // 求出新点的X,U,V
            new_x = UNFIX(FIXMULT(FIX(x2 - x1), ratio)) + x1;
            new_u = FIXMULT(bottom_u - top_u, ratio) + top_u;
            new_v = FIXMULT(v0c - top_v, ratio) + top_v;

            // 画出2个平底三角形
            if (new_x < x0)
            {
                DrawTriangleTM(x1, y1, top_u, top_v, new_x, y0, new_u, new_v, x0, y0, u0, mid_v);
                DrawTriangleTM(x2, y2, bottom_u, v0c, x0, y0, u0, mid_v, new_x, y0, new_u, new_v);
            }
            else
            {
                DrawTriangleTM(x1, y1, top_u, top_v, x0, y0, u0, mid_v, new_x, y0, new_u, new_v);
                DrawTriangleTM(x2, y2, bottom_u, v0c, new_x, y0, new_u, new_v, x0, y0, u0, mid_v);
            }
        }
        else if (y1 == y0) // 平顶三角形
        {
            if (x1 > x0)
                DrawTriangleTM(x2, y2, bottom_u, v0c, x1, y1, top_u, top_v, x0, y0, u0, mid_v);
            else
                DrawTriangleTM(x2, y2, bottom_u, v0c, x0, y0, u0, mid_v, x1, y1, top_u, top_v);
        }
        else if (y0 == y2) // 平底三角形
        {
            if (x0 < x2)
                DrawTriangleTM(x1, y1, top_u, top_v, x0, y0, u0, mid_v, x2, y2, bottom_u, v0c);
            else
                DrawTriangleTM(x1, y1, top_u, top_v, x2, y2, bottom_u, v0c, x0, y0, u0, mid_v);
        }
    }


    static void DrawTriangleTM(int x0, int y0, int texture_u0, int texture_v0, int x1, int y1, int texture_u1, int texture_v1, int x2, int y2, int texture_u2, int texture_v2)
    {
        int y;
        int height;
        if (y1 > y0)
            height = y1 - y0;
        else
            height = y0 - y1;
        if (height == 0) return;

        int x_left, x_right, u_left, u_right, v_left, v_right;
        int x_left_intr, x_right_intr, u_left_intr, u_right_intr, v_left_intr, v_right_intr;

        // Only x is converted to fixed point here. The u and v values are already fixed point, so
        // their per-row steps are plain differences divided by height.
        x_left_intr = FIX(x1 - x0) / height;
        x_right_intr = FIX(x2 - x0) / height;
        u_left_intr = (texture_u1 - texture_u0) / height;
        u_right_intr = (texture_u2 - texture_u0) / height;
        v_left_intr = (texture_v1 - texture_v0) / height;
        v_right_intr = (texture_v2 - texture_v0) / height;

        x_left = FIX(x0);
        x_right = x_left;
        u_left = texture_u0;
        v_left = texture_v0;
        u_right = texture_u0;
        v_right = texture_v0;

        if (y0 < y1)
            for (y = y0; y <= y1; y++)
            {
                DrawHLineTM(x_left, x_right, u_left, u_right, v_left, v_right, y);
                x_left += x_left_intr;
                x_right += x_right_intr;
                u_left += u_left_intr;
                u_right += u_right_intr;
                v_left += v_left_intr;
                v_right += v_right_intr;
            }
        else
            for (y = y0; y >= y1; y--)
            {
                DrawHLineTM(x_left, x_right, u_left, u_right, v_left, v_right, y);
                x_left += x_left_intr;
                x_right += x_right_intr;
                u_left += u_left_intr;
                u_right += u_right_intr;
                v_left += v_left_intr;
                v_right += v_right_intr;
            }
    }

    static void DrawHLineTM(int x1, int x2, int u1, int u2, int v1, int v2, int y)
    {
        int x, i;
        int dstOffs;

        // gClip_y and gClip_ey form a half-open range in whole pixels. x1 and x2 are 16.16 fixed
        // point and are compared against fixClip_x and fixClip_ex, which are fixed point as well.
        if (y < gClip_y || y >= gClip_ey) return;	// outside
        if ((x1 < fixClip_x) && (x2 < fixClip_x)) return;	// outside
        if ((x1 >= fixClip_ex) &&(x2 >= fixClip_ex)) return;	// outside
        // The ends are swapped so that x1 is on the left. u and v must be swapped along with x, or
        // the texture would be mirrored across the span.
        if (x1 > x2)
        {
            fixTemp = x1;
            x1 = x2;
            x2 = fixTemp;
            fixTemp = u1;
            u1 = u2;
            u2 = fixTemp;
            fixTemp = v1;
            v1 = v2;
            v2 = fixTemp;
        }
        lineWidth = (x2 - x1);
        uWidth = u2 - u1;
        vWidth = v2 - v1;

        if (x1 < fixClip_x)	// left window clip
        {
            // Clipping moves the texture start by the fraction of the span that was cut off. For
            // example, cutting 1/4 of the span advances u1 by a quarter of uWidth.
            ratioClip = FIXDIV(fixClip_x - x1, lineWidth);
            u1 +=FIXMULT(uWidth,ratioClip);
            v1 +=FIXMULT(vWidth,ratioClip);
            x1 = fixClip_x;
        }

        if (x2 >= fixClip_ex)	// right window clip
        {
            ratioClip = FIXDIV((x2 - fixClip_ex), lineWidth);
            u2 -= FIXMULT(uWidth,ratioClip);
            v2 -= FIXMULT(vWidth,ratioClip);
            x2 = fixClip_ex;
        }
        // The widths are computed again after clipping so that du and dv cover only the visible
        // part of the span.
        lineWidth = (x2 - x1);
        uWidth = u2 - u1;
        vWidth = v2 - v1;
        // Spans under one pixel wide are skipped. This also keeps lineWidth from being zero in the
        // FIXDIV calls below.
        if (UNFIX(lineWidth) == 0) return;	// not even one pixel wide, go away

        du = FIXDIV(uWidth,lineWidth);
        dv = FIXDIV(vWidth,lineWidth);
        curU = u1;
        curV = v1;

        if (!bRowImage)
        {
            // no row pixel data: copy the texture one pixel at a time from the bitmap
            for (fixTemp = x1, x = x1 >> 16; fixTemp < x2; fixTemp += 65536, x++)
            {
                DRAWIMAGE_NOANC(staticBitmap, x, y, 1, 1, curU >> 16, curV >> 16);
                curU += du;
                curV += dv;
            }
            return;
        }

        // dstOffs is a flat index into backBuffer, with pitchHalf used as the row stride. It
        // starts at the clipped left pixel.
        dstOffs = UNFIX(x1) + y*pitchHalf;
        switch (pixel_flag)
        {

            case 0:
                for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                {
                    // Here curU and curV are treated as normalized 16.16 values, where 1.0 means
                    // the full texture width or height. Multiplying by the texture size and then
                    // unfixing gives the texel row and column. For example, curU=0x8000 with
                    // tmWidth=64 gives column 32.
                    i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                    tmPixel_index = tmRowPixels[i];
                    // A palette index of 255 marks a transparent texel, and it is skipped in every
                    // mode.
                    if (tmPixel_index != 255)
                    {
                        backBuffer[dstOffs] = tmRowPalette[tmPixel_index];
                    }
                    curU += du;
                    curV += dv;
                    dstOffs++;
                }
                break;
            case 1:
                // 这里的alpha通道是指texture_u，texture_v映射处pixel_index的透明度
                // 色彩在pixel_index映射的palette中
                if (tmRowAlphaCh != null)
                {
                    for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                    {
                        i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));

                        tmPixel_index = tmRowPixels[i];
                        if (tmPixel_index != 255)
                        {
                            // The per-texel alpha is scaled by the global alpha and then shifted
                            // right by 8, so a result of 0 draws nothing. The source and
                            // destination weights add up to ALPHA_MAX, which is 256.
                            tmOrigColor = (tmRowAlphaCh[i] * alpha) >> 8;
                            if (tmOrigColor > 0)
                            {
                                backBuffer[dstOffs] = ALPHA_CH_256_RESULT(tmRowPalette[tmPixel_index], backBuffer[dstOffs], tmOrigColor, ALPHA_MAX - tmOrigColor);
                            }
                        }
                        curU += du;
                        curV += dv;
                        dstOffs++;
                    }
                }
                else// 这里的alpha通道是指新指定的alph值
                {
                    for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                    {
                        i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                        tmPixel_index = tmRowPixels[i];
                        if (tmPixel_index != 255)
                        {
                            // A zero newColor blends the palette color on its own. Any other value
                            // is first averaged with the palette color.
                            if (newColor == 0)
                            {
                                backBuffer[dstOffs] = ALPHA_RESULT(tmRowPalette[tmPixel_index], backBuffer[dstOffs]);
                            }
                            else
                            {
                                tmRetColor = ALPHA_AVERAGE(newColor,tmRowPalette[tmPixel_index]);
                                backBuffer[dstOffs] = ALPHA_RESULT(tmRetColor,backBuffer[dstOffs]);
                            }
                        }
                        curU += du;
                        curV += dv;
                        dstOffs++;
                    }
                }
                break;
            case 2:
                // 这里的alpha通道是指texture_u，texture_v映射处pixel_index的亮度
                // 色彩在pixel_index映射的palette中
                if (tmRowAlphaCh != null)
                {
                    for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                    {
                        i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                        tmPixel_index = tmRowPixels[i];
                        if (tmPixel_index != 255)
                        {
                            tmAlphaValue = (tmRowAlphaCh[i] * alpha) >> 8;
                            if (tmAlphaValue > 0)
                            {
                                backBuffer[dstOffs] = LIGHT_CH_256_RESULT(tmRowPalette[tmPixel_index], backBuffer[dstOffs], tmAlphaValue);
                            }
                        }
                        curU += du;
                        curV += dv;
                        dstOffs++;
                    }
                }
                else// 这里的alpha通道是指新指定的亮度值
                {
                    for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                    {
                        i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                        tmPixel_index = tmRowPixels[i];
                        if (tmPixel_index != 255)
                        {
                            tmRetColor = tmRowPalette[tmPixel_index];
                            // Black palette entries are skipped in this lighten mode.
                            if (tmRetColor != 0)
                            {
                                backBuffer[dstOffs] = LIGHT_RESULT(tmRetColor,backBuffer[dstOffs]);
                            }
                        }
                        curU += du;
                        curV += dv;
                        dstOffs++;
                    }
                }
                break;
            case 3:
                for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                {
                    i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                    tmPixel_index = tmRowPixels[i];
                    if (tmPixel_index != 255)
                    {
                        tmRetColor = tmRowPalette[tmPixel_index];
                        backBuffer[dstOffs] = (SUB_RESULT(tmRetColor));
                    }
                    curU += du;
                    curV += dv;
                    dstOffs++;
                }
                break;
            case 4:
                for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                {
                    i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                    tmPixel_index = tmRowPixels[i];
                    if (tmPixel_index != 255)
                    {
                        tmRetColor = tmRowPalette[tmPixel_index];
                        backBuffer[dstOffs] = (ADD_RESULT(tmRetColor));
                    }
                    curU += du;
                    curV += dv;
                    dstOffs++;
                }
                break;
            case 5:
                for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                {
                    i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                    tmPixel_index = tmRowPixels[i];
                    if (tmPixel_index != 255)
                    {
                        tmOrigColor = ALPHA_AVERAGE(tmRowPalette[tmPixel_index],backBuffer[dstOffs]);
                        backBuffer[dstOffs] = (FASTSUB_RESULT(tmOrigColor));
                    }
                    curU += du;
                    curV += dv;
                    dstOffs++;
                }
                break;
            case 6:
                for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                {
                    i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                    tmPixel_index = tmRowPixels[i];
                    if (tmPixel_index != 255)
                    {
                        tmOrigColor = tmRowPalette[tmPixel_index];
                        // This converts the color to gray by averaging its channels. For example,
                        // 0x306090 gives (48+96+144)/3 = 96, which becomes 0x606060.
                        tmRetColor = (( tmOrigColor >> 16) & 0xff)
                                + ((tmOrigColor >> 8) & 0xff)
                                + (tmOrigColor & 0xff);
                        tmRetColor /= 3;
                        tmRetColor = tmRetColor | (tmRetColor << 8) | (tmRetColor << 16);

                        // At full alpha the gray value is written directly. Otherwise it is
                        // blended with the texel's own palette color, not with the destination
                        // pixel.
                        if (alpha == ALPHA_MAX)
                        {
                            backBuffer[dstOffs] = tmRetColor;
                        }
                        else
                        {
                            backBuffer[dstOffs] = ALPHA_RESULT(tmRetColor + newColor_alpha, tmOrigColor);
                        }
                    }
                    curU += du;
                    curV += dv;
                    dstOffs++;
                }
                break;
            case 7:
                for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                {
                    i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                    tmPixel_index = tmRowPixels[i];
                    if (tmPixel_index != 255)
                    {
                        tmOrigColor = backBuffer[dstOffs];
                        // This mode keeps only the shape of the texture. The texel color is not
                        // read, only whether its index is 255.
                        backBuffer[dstOffs] = ALPHA_RESULT_NOCOLOR(tmOrigColor) + newColor_alpha;
                    }
                    curU += du;
                    curV += dv;
                    dstOffs++;
                }
                break;
            default:
                break;
        }
    }


    public static void DrawGradientRectCenter(int x, int y, int width, int height,
                                              int col_anc, int row_anc,
                                              long centerColor, long startColor, long endColor,
                                              int bHorz, int distance) {
        // MoveAnchor returns its result through cons.wrapInt_x and cons.wrapInt_y, so both must be
        // read right after the call.
        MoveAnchor(x, y, width, height, col_anc, row_anc);

        int new_x = cons.wrapInt_x;
        int new_y = cons.wrapInt_y;

        // A value of 2 stacks two vertical gradients that meet at distance rows down, and 3 puts
        // two horizontal gradients side by side. Any other value draws nothing. The two halves are
        // drawn with anchor 0 because the anchor was already applied above.
        if (bHorz==2) {
            // Virt
            DrawGradient_Virt(new_x, new_y, width, distance, 0, 0, startColor, centerColor);
            DrawGradient_Virt(new_x, new_y + distance, width, height - distance, 0, 0, centerColor, endColor);
        }
        else if (bHorz== 3) {
            DrawGradient_Horz(new_x, new_y, distance, height, 0, 0, startColor, centerColor);
            DrawGradient_Horz(new_x + distance, new_y, width - distance, height, 0, 0, centerColor, endColor);
        }
    }

    public static void DrawGradient_Virt(int x, int y, int width, int height,
                                         int col_anc, int row_anc, long colorFrom, long colorTo) {
        final long mask = 0xff;

        // Only the low 24 bits are used, as 8-bit red, green and blue. Any alpha in the upper bits
        // is ignored.
        int rFrom = (int) ((colorFrom & (mask << 16)) >> 16);
        int gFrom = (int) ((colorFrom & (mask << 8)) >> 8);
        int bFrom = (int) (colorFrom & mask);
        int rTo = (int) ((colorTo & (mask << 16)) >> 16);
        int gTo = (int) ((colorTo & (mask << 8)) >> 8);
        int bTo = (int) (colorTo & mask);


        int Y;
        int new_width, new_height;
        int new_x, new_y;

        MoveAnchor(x, y, width, height, col_anc, row_anc);

        new_x = cons.wrapInt_x;
        new_y = cons.wrapInt_y;

        new_height = height;
        new_width = width;

        Y = new_height;

        // A height of zero or less draws nothing and avoids dividing by Y.
        for (int i = 0; i < Y; i++) {
            // Each channel steps linearly from the start color toward the end color. Row i gets
            // from + i*(to-from)/Y, so the end color itself is never reached. For example, with
            // Y=4 and a channel going from 0 to 100, the rows get 0, 25, 50 and 75.
            SetColor3(rFrom + i * (rTo - rFrom) / Y, gFrom + i * (gTo - gFrom) / Y, bFrom + i * (bTo - bFrom) / Y);
            DRAWLINE(new_x, new_y + i, new_x + new_width, new_y + i);
        }
    }

    public static void DrawGradient_Horz(int x, int y, int width, int height,
                                         int col_anc, int row_anc, long colorFrom, long colorTo) {
        final long mask = 0xff;

        int rFrom = (int) ((colorFrom & (mask << 16)) >> 16);
        int gFrom = (int) ((colorFrom & (mask << 8)) >> 8);
        int bFrom = (int) (colorFrom & mask);
        int rTo = (int) ((colorTo & (mask << 16)) >> 16);
        int gTo = (int) ((colorTo & (mask << 8)) >> 8);
        int bTo = (int) (colorTo & mask);


        int X;
        int new_width, new_height;
        int new_x, new_y;

        MoveAnchor(x, y, width, height, col_anc, row_anc);

        new_x = cons.wrapInt_x;
        new_y = cons.wrapInt_y;

        new_height = height;
        new_width = width;

        X = new_width;

        // A width of zero or less draws nothing and avoids dividing by X. Each column is a
        // vertical line from new_y to new_y + height.
        for (int i = 0; i < X; i++) {
            SetColor3(rFrom + i * (rTo - rFrom) / X, gFrom + i * (gTo - gFrom) / X, bFrom + i * (bTo - bFrom) / X);
            DRAWLINE(new_x + i, new_y, new_x + i, new_y + new_height);
        }
    }
}
