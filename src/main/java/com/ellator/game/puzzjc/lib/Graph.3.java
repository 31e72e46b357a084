package com.ellator.game.puzzjc.lib;
import android.graphics.Bitmap;
import com.ellator.game.puzzjc.cons;

public class Graph {

    // ------------------------------------------------------------------------------------
    // STATIC VAREALS ...
    // ------------------------------------------------------------------------------------
    static ImgData staticImgData;
    static ImgDataPack staticImgPackData;
    static int drawImageKind;
    static RowData staticRowData;
    static PaletteCvt staticPalCvt;

    static stScreenVertex[] screenVert = new stScreenVertex[4];

    static public void DrawPoly_Deform( int dx, int dy, stVector3[] inp_vp, int n_vertex, // イメージ原点座標指定・ワールド座標形式頂点列・有効頂点数指定
                                       PixelOp PixFunc_priority) {  // ピクセル処理関数指定

        int vertb = 10;
        int vertexCount;
        int[] k = new int[vertb];
        int[] l = new int[vertb];

        // Vertices are copied into fixed arrays of 10, so 2 to 9 vertices are accepted; anything
        // else draws nothing.
        if (n_vertex < 2 || n_vertex >= vertb) {
            return;
        }
        // The shared static array holds four entries; inputs of more than four vertices depend on
        // that array's size.
        stScreenVertex[] drawVertex = screenVert;

        SetGeometryPixel(PixFunc_priority); // イメージの有無にかかわらずソリッドにて描画
        vertexCount = n_vertex;

        ToScreenVertex( // ワールド座標→スクリーン座標形式に変換
                inp_vp, // 入力ワ−ルド座標形式3D頂点リスト
                drawVertex,  // 出力スクリーン座標形式3D頂点リスト・入力対応とIndexのズレに注意
                vertexCount,  // 有効頂点数
                dx,
                dy);

        // 閉多辺形描画 ( DrawPolyClosed )
        for (int i = 0; i<vertexCount; i++) {
            l[i] = drawVertex[i].x;
            k[i] = drawVertex[i].y;
        }
        // Edges join consecutive vertices; the extra line closes the polygon from the last vertex
        // back to the first.
        for (int i = 1; i < vertexCount; i++) DrawLine((l[i - 1]), (k[i - 1]), (l[i]), (k[i]));
        DrawLine((l[0]), (k[0]), (l[vertexCount - 1]), (k[vertexCount - 1])); // DrawLineClipping needed

        UnsetImagePixel();
    }

    static public void FillPoly_Deform(int dx, int dy, stVector3[] inp_vp, // スクリーン変換対象頂点
                                       int n_vertex,  // 有効頂点の数
                                       PixelOp pixOpFunc) { // ピクセル処理関数指定

        // 描画イメージの有無に関わらず塗りつぶし

        if (n_vertex != 3 && n_vertex != 4) return; // 未対応

        SetGeometryPixel(pixOpFunc);

        ToScreenVertex(inp_vp, screenVert, n_vertex, dx, dy);

        // 矩形の外角を求める
        int minx = 100000, miny = 100000, maxx = -100000, maxy = -100000;
        // All four entries are scanned even for a triangle, so the fourth slot must hold a vertex;
        // the computed bounds are not used afterwards.
        for (int i = 0; i < 4; i++) {
            if (screenVert[i].x < minx) minx = screenVert[i].x;
            if (screenVert[i].y < miny) miny = screenVert[i].y;
            if (screenVert[i].x > maxx) maxx = screenVert[i].x;
            if (screenVert[i].y > maxy) maxy = screenVert[i].y;
        }

        if (n_vertex == 4) {
            // A quad is split along the 0-2 diagonal into two triangles, so the quad should be
            // convex for a correct fill.
            CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
            CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
        } else if (n_vertex == 3) {
            CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);
        }

        UnsetImagePixel();
    }

    // 回転付き
    static public void DrawPoly_Rotate( int dx, int dy,  // イメージ原点座標指定・ワールド座標形式頂点列・有効頂点数指定
                                        stScreenVertex[] pPolyInp, int n_vertex, // スクリーン座標形式頂点リスト・有効頂点数
                                        int angle, int ox, int oy, // 回転角・回転中心X,Y
                                        PixelOp PixFunc_priority) {  // ピクセル処理関数指定

        // Rotation and the offset change the caller's vertices in place; calling this twice on the
        // same array rotates and offsets twice.
        ClbMath.RotateVertex(pPolyInp, n_vertex, angle, ox, oy);

        for (int i = 0; i < n_vertex; i++) {
            pPolyInp[i].x += dx;
            pPolyInp[i].y += dy;
        }

        DrawPoly(pPolyInp, n_vertex, PixFunc_priority);
    }

    static public void FillPoly_Rotate( int dx, int dy, // イメージ原点座標指定・ワールド座標形式頂点列・有効頂点数指定
                                        stScreenVertex[] pPolyInp, int n_vertex,  // スクリーン座標形式頂点リスト・有効頂点数
                                        int angle, int ox, int oy,  // 回転角・回転中心X,Y
                                        PixelOp PixFunc_priority) {  // ピクセル処理関数指定
        ClbMath.RotateVertex(pPolyInp, n_vertex, angle, ox, oy);

        for(int i = 0; i < n_vertex; i++)
        {
            pPolyInp[i].x += dx;
            pPolyInp[i].y += dy;
        }
        FillPoly(pPolyInp, n_vertex, PixFunc_priority);
    }

    static public void DrawFillPoly_Rotate( int dx, int dy,  // イメージ原点座標指定・ワールド座標形式頂点列・有効頂点数指定
                                            stScreenVertex[] pPolyInp, int n_vertex, // スクリーン座標形式頂点リスト・有効頂点数
                                            int angle, int ox, int oy, // 回転角・回転中心X,Y
                                            PixelOp PixFunc_fill, // ピクセル処理関数
                                            PixelOp PixFunc_draw) { // ピクセル処理関数

        // Both calls rotate and offset the same array, so the outline is drawn from vertices
        // already transformed by the fill, not from the originals.
        FillPoly_Rotate( dx, dy, pPolyInp, n_vertex, angle, ox, oy, PixFunc_fill);
        DrawPoly_Rotate( dx, dy, pPolyInp, n_vertex, angle, ox, oy, PixFunc_draw);
    }



    static public void DrawPoly(stScreenVertex[] drawVertex, int n_vertex, // 有効頂点数
                                      PixelOp PixelProcFunc) {
        int vb = 10;
        int vertexCount;
        int[] k = new int[vb];
        int[] l = new int[vb];

        // Same 2 to 9 vertex limit as DrawPoly_Deform, because of the fixed arrays of 10.
        if (n_vertex < 2 || n_vertex >= vb) return;

        SetGeometryPixel(PixelProcFunc);
        vertexCount = n_vertex;

        // 閉多辺形描画 (DrawPolyClosed)
        for (int i = 0; i < vertexCount; i++) {
            l[i] = drawVertex[i].x;
            k[i] = drawVertex[i].y;
        }
        for (int i = 1; i < vertexCount; i++) DrawLine(l[i - 1], k[i - 1], l[i], k[i]);
        DrawLine(l[0], k[0], l[vertexCount - 1], k[vertexCount - 1]); // DrawLineClipping needed

        UnsetImagePixel();
    }

    static public void FillPoly(stScreenVertex[] pPolyInp, int n_vertex, PixelOp PixFunc_priority) {
        // 描画イメージの有無に関わらず塗りつぶし
        if (n_vertex != 3 && n_vertex != 4) return; // 未対応

        SetGeometryPixel(PixFunc_priority);

        // 矩形の外角を求める
        int minx = 100000, miny = 100000, maxx = -100000, maxy = -100000;
        // Reads four entries even when n_vertex is 3, so a three-element array would throw here.
        for (int i = 0; i < 4; i++) {
            if (pPolyInp[i].x < minx) minx = pPolyInp[i].x;
            if (pPolyInp[i].y < miny) miny = pPolyInp[i].y;
            if (pPolyInp[i].x > maxx) maxx = pPolyInp[i].x;
            if (pPolyInp[i].y > maxy) maxy = pPolyInp[i].y;
        }

        if (n_vertex == 4) {
            CalcTriangle(pPolyInp[0], pPolyInp[3], pPolyInp[2]);
            CalcTriangle(pPolyInp[0], pPolyInp[2], pPolyInp[1]);

        } else if (n_vertex == 3) {
            CalcTriangle(pPolyInp[0], pPolyInp[2], pPolyInp[1]);
        }

        UnsetImagePixel();
    }

    static public void DrawFillPoly( stScreenVertex[] pPolyInp, // スクリーン座標形式頂点リスト
                                     int n_vertex, // 有効頂点数
                                     PixelOp PixFunc_fill, // ピクセル処理関数
                                     PixelOp PixFunc_draw) { // ピクセル処理関数

        // The fill goes first so the outline is drawn on top of it.
        FillPoly(pPolyInp, n_vertex, PixFunc_fill);
        DrawPoly(pPolyInp, n_vertex, PixFunc_draw);
    }

    static public int GetNumberWidth( myImage inst_img_data, int num, int space, boolean enable_pmsign)//符号付一括描画のためのパラメータ enable_pmsign
    {
        int butten = 0;
        int i_n = cons.ABS(num);
        // The do-while counts at least one digit, so zero measures as one glyph. Example: 305 adds
        // widths of 5, 0 and 3, plus three spaces when space is nonzero.
        do {
            // partData holds four entries per part: x, y, width, height, so index digit*4+2 is the
            // glyph width of that digit. Digit parts are ids 0 to 9.
            butten += ((ImgDataPack) inst_img_data).partData[i_n % 10 * 4 + 2];
            if (space != 0) {
                butten += space;
            }

            i_n /= 10;
        } while (i_n > 0);

        if (enable_pmsign && num != 0) {
            // Entry 46 is the width of part 11 (11*4+2), the plus glyph; it reserves room for a
            // sign. Zero never gets a sign, matching DrawNum.
            butten += ((ImgDataPack) inst_img_data).partData[46];
            if (space != 0) {
                butten += space;
            }
        }

        return butten;
    }

    static public int GetNumberWidth(myImage inst_img_data, long num1, int space, boolean enable_pmsign) {//符号付一括描画のためのパラメータ enable_pmsign
        int butten = 0;
        long i_n = cons.ABS(num1);
        do {
            butten += (int) ((ImgDataPack) inst_img_data).partData[(int) (i_n % 10L) * 4 + 2];
            if (space != 0) {
                butten += space;
            }

            i_n /= 10L;
        } while (i_n > 0L);

        if (enable_pmsign && num1 != 0L) {
            butten += (int) ((ImgDataPack) inst_img_data).partData[46];
            if (space != 0) {
                butten += space;
            }
        }

        return butten;
    }

    //数字コンマ区切りの幅サイズ取得
    static public int GetNumberWidthSplit(myImage inst_img_data, int num, int space, boolean enable_pmsign, int kx_color)//符号付一括描画のためのパラメータ enable_pmsign
    {
        int butten = 0;
        if (inst_img_data == null) {
            return 0;
        } else {
            int i_n = 1;
            int komma_n = 0;
            // The loop condition tests i_n, the value left after this digit, so the last digit is
            // still measured before it stops; zero yields one digit.
            for (num = cons.ABS(num); i_n > 0; num /= 10) {
                butten += ((ImgDataPack) inst_img_data).partData[num % 10 * 4 + 2] + space;
                ++komma_n;
                // A separator width is added after every third digit only when more digits remain.
                // Example: 1234567 adds two separators, 123456 adds one.
                if (komma_n % 3 == 0 && num > 0) {
                    butten += myImage.getWidth_Image(inst_img_data, kx_color) + space;
                }

                i_n = num / 10;
            }

            // Unlike GetNumberWidth, the sign width is added even when the value is zero.
            if (enable_pmsign) {
                butten += ((ImgDataPack) inst_img_data).partData[46];
                if (space != 0) {
                    butten += space;
                }
            }

            return butten;
        }
    }

    static public int GetNumberWidthSplit(myImage inst_img_data, long num1, int space, boolean enable_pmsign, int kx_color) {//符号付一括描画のためのパラメータ enable_pmsign
        int butten = 0;
        if (inst_img_data == null) {
            return 0;
        } else {
            long i_n = 1L;
            int komma_n = 0;
            for (num1 = cons.ABS(num1); i_n > 0L; num1 /= 10L) {
                butten += (int) ((ImgDataPack) inst_img_data).partData[(int) (num1 % 10L) * 4 + 2] + space;
                ++komma_n;
                // Testing num1 >= 10 before the division means another digit follows, so no
                // separator is added ahead of the leading digit.
                if (komma_n % 3 == 0 && num1 >= 10L) {
                    butten += myImage.getWidth_Image(inst_img_data, kx_color) + space;
                }

                i_n = num1 / 10L;
            }

            if (enable_pmsign) {
                butten += (int) ((ImgDataPack) inst_img_data).partData[46];
                if (space != 0) {
                    butten += space;
                }
            }

            return butten;
        }
    }

    // 数値を数字画像で描画
    static public void DrawNum(myImage img_data, int x, int y, int color_id, int num, int h_alig, int v_alig, int space, boolean enable_pmsign) {//符号付一括描画のためのパラメータ enable_pmsign

        if (img_data == null) {
            return;
        }

        int i_n = cons.ABS(num);
        int butten = 0;
        int h = myImage.getHeight_Image(img_data, 0);

        do {
            butten += ((ImgDataPack) img_data).partData[i_n % 10 * 4 + 2];
            if (space != 0) {
                butten += space;
            }

            i_n /= 10;
        } while (i_n > 0);

        //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
        if (enable_pmsign && num != 0) {
            butten += ((ImgDataPack) img_data).partData[46];
            if (space != 0) {
                butten += space;
            }
        }

        // h_alig 0 moves x to the right edge and 1 to the middle, since digits are drawn right to
        // left from x; any other value treats x as the right edge already.
        switch (h_alig) {
            case 0:
                x += butten;
                break;
            case 1:
                x += butten >> 1;
                break;
            default:
                break;
        }

        // v_alig 2 treats y as the bottom and 1 as the vertical centre; other values keep y as the
        // top.
        switch (v_alig) {
            default:
                break;
            case 2:
                y -= h;
                break;
            case 1:
                y -= h >> 1;
        }

        i_n = cons.ABS(num);

        // Digits are drawn from least significant leftwards, each step moving x back by that
        // digit's width and the spacing, so the widths must match the first measuring pass.
        int butten2;
        do {
            butten2 = i_n % 10;
            // Display mode 2 is passed for every glyph; the right-to-left stepping relies on this
            // mode anchoring the glyph at x as the measurement assumes.
            DrawImage(img_data, x, y, butten2, color_id, 0, 2, 0, 0, (PixelOp) null);
            x -= ((ImgDataPack) img_data).partData[butten2 * 4 + 2];
            if (space != 0) {
                x -= space;
            }

            i_n /= 10;
        } while (i_n != 0);

        //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
        if (enable_pmsign && num != 0) {
            if (num < 0) {
                // Part 12 is the minus glyph and part 11 the plus glyph; the sign is drawn after
                // all digits, leftmost.
                DrawImage(img_data, x, y, 12, color_id, 0, 2, 0, 0, (PixelOp) null);
            } else {
                DrawImage(img_data, x, y, 11, color_id, 0, 2, 0, 0, (PixelOp) null);
            }
        }

    }

    static public void DrawNum(myImage img_data, int x, int y, int color_id, long num1, int h_alig, int v_alig, int space, boolean enable_pmsign) {
        if (img_data != null) {
            long i_n = cons.ABS(num1);
            int butten = 0;
            int h = myImage.getHeight_Image(img_data, 0);

            do {
                butten += (int) ((ImgDataPack) img_data).partData[(int) (i_n % 10L) * 4 + 2];
                if (space != 0) {
                    butten += space;
                }

                i_n /= 10L;
            } while (i_n > 0L);

            //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
            if (enable_pmsign && num1 != 0L) {
                butten += (int) ((ImgDataPack) img_data).partData[46];
                if (space != 0) {
                    butten += space;
                }
            }

            switch (h_alig) {
                case 0:
                    x += butten;
                    break;
                case 1:
                    x += butten >> 1;
                    break;
                default:
                    break;
            }

            switch (v_alig) {
                case 0:
                default:
                    break;
                case 1:
                    y -= h >> 1;
                    break;
                case 2:
                    y -= h;
            }

            int butten2;
            i_n = cons.ABS(num1);
            do {
                butten2 = (int) (i_n % 10L);
                DrawImage(img_data, x, y, butten2, color_id, 0, 2, 0, 0, (PixelOp) null);
                x -= (int) ((ImgDataPack) img_data).partData[butten2 * 4 + 2];
                if (space != 0) {
                    x -= space;
                }

                i_n /= 10L;
            } while (i_n != 0L);

            //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
            if (enable_pmsign && num1 != 0L) {
                if (num1 < 0L) {
                    DrawImage(img_data, x, y, 12, color_id, 0, 2, 0, 0, (PixelOp) null);
                } else {
                    DrawImage(img_data, x, y, 11, color_id, 0, 2, 0, 0, (PixelOp) null);
                }
            }

        }
    }

    // 倍率指定付きの数値描画
    static public void DrawNum_Ex(myImage img_data, int x, int y, int color_id, int num, int h_alig, int v_alig, int rate_w, int rate_h, int space, boolean enable_pmsign, int option, PixelOp pixOpFunc) {//符号付一括描画のためのパラメータ enable_pmsign

        if (img_data == null) {
            return;
        } else {

            int i_n = cons.ABS(num);

            // If the pixel operation cannot be set, nothing is drawn and no state is left to
            // unset.
            if (!SetPixelFlg(pixOpFunc)) {
                return;
            } else {

                int butten = 0;
                int h = myImage.getHeight_Image(img_data, 0);

                // At 100 percent both rates use the unscaled drawing path; any other rate scales
                // widths, spacing and height by rate/100 with integer truncation.
                if (rate_w == 100 && rate_h == 100) {
                    do {
                        butten += ((ImgDataPack) img_data).partData[i_n % 10 * 4 + 2];

                        if (space != 0) {
                            butten += space;
                        }

                        i_n /= 10;
                    } while (i_n > 0);

                    //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
                    if (enable_pmsign && num != 0) {

                        butten += ((ImgDataPack) img_data).partData[46];
                        if (space != 0) {
                            butten += space;
                        }
                    }

                    switch (h_alig) {
                        case 0:
                            x += butten;
                            break;
                        case 1:
                            x += butten >> 1;
                            break;
                        default:
                            break;
                    }

                    switch (v_alig) {
                        case 0:
                        default:
                            break;
                        case 1:
                            y -= h >> 1;
                            break;
                        case 2:
                            y -= h;
                    }

                    i_n = cons.ABS(num);

                    do {
                        butten = i_n % 10;
                        DrawImage(img_data, x, y, butten, color_id, 0, 2, 0, 0, pixOpFunc);
                        x -= ((ImgDataPack) img_data).partData[butten * 4 + 2];
                        if (space != 0) {
                            x -= space;
                        }

                        i_n /= 10;
                    } while (i_n != 0);

                    //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
                    if (enable_pmsign && num != 0) {

                        if (num > 0) {
                            DrawImage(img_data, x, y, 11, color_id, 0, 2, 0, 0, pixOpFunc);
                        } else {
                            DrawImage(img_data, x, y, 12, color_id, 0, 2, 0, 0, pixOpFunc);
                        }
                    }

                } else {
                    // Scaled glyph height for vertical alignment. Example: height 20 at rate_h 150
                    // gives 30, so centring moves y up by 15.
                    int butten2 = h * rate_h / 100;

                    do {
                        // Each scaled width is truncated separately, so the sum can be a few
                        // pixels less than the scaled total width; the drawing pass truncates the
                        // same way, keeping the two consistent.
                        butten += ((ImgDataPack) img_data).partData[i_n % 10 * 4 + 2] * rate_w / 100;
                        i_n /= 10;
                        if (space != 0) {
                            butten += space * rate_w / 100;
                        }
                    } while (i_n > 0);

                    //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
                    if (enable_pmsign && num != 0) {

                        butten += ((ImgDataPack) img_data).partData[46] * rate_w / 100;
                        if (space != 0) {
                            butten += space * rate_w / 100;
                        }
                    }

                    switch (h_alig) {
                        case 0:
                            x += butten;
                            break;
                        case 1:
                            x += butten >> 1;
                            break;
                        default:
                            break;
                    }

                    switch (v_alig) {
                        case 0:
                        default:
                            break;
                        case 1:
                            y -= butten2 >> 1;
                            break;
                        case 2:
                            y -= butten2;
                    }

                    i_n = cons.ABS(num);

                    do {
                        butten = i_n % 10;
                        DrawImageScale(img_data, x, y, butten, color_id, 0, rate_w, rate_h, 2, 0, 0, 0, pixOpFunc);
                        x -= ((ImgDataPack) img_data).partData[butten * 4 + 2] * rate_w / 100;
                        if (space != 0) {
                            x -= space * rate_w / 100;
                        }

                        i_n /= 10;
                    } while (i_n != 0);

                    //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
                    if (enable_pmsign && num != 0) {

                        if (num > 0) {
                            DrawImageScale(img_data, x, y, 11, color_id, 0, rate_w, rate_h, 2, 0, 0, 0, pixOpFunc);
                        } else {
                            DrawImageScale(img_data, x, y, 12, color_id, 0, rate_w, rate_h, 2, 0, 0, 0, pixOpFunc);
                        }
                    }

                }
            }
        }
    }

    static public void DrawImage(myImage img_data, int x, int y, int part_id, int cf_id, int cl_id, int disp_mode, int angle_mode, int scl_mode, PixelOp pixOpFunc) {
        if (img_data != null) {
            drawImageKind = img_data.img_kind;
            switch (img_data.img_kind) {
                case 0:
                    // pattern draw

                case 2:
                    // pattern draw plane

                    SetImagePixel(pixOpFunc);

                    // A colour id of 255 or any negative value falls back to image 0.
                    if (cf_id == 255 || cf_id < 0) {
                        cf_id = 0;
                    }

                    if (img_data.img_kind == 0) {
                        staticImgData = (ImgData) img_data;
                        // Returns before drawing when the colour id has no bitmap, which skips
                        // UnsetImagePixel; the pixel state set just above stays in place.
                        if (staticImgData.imgs == null || staticImgData.imgs.length <= cf_id) {
                            return;
                        }
                        if (scl_mode == 0) {
                            DRAWIMAGE(staticImgData.imgs[cf_id], x, y, (int) disp_mode, (int) angle_mode);
                        } else {

                            // 出力倍率対応
                            DrawImage_nonScale(staticImgData.imgs[cf_id], x, y,
                                    staticImgData.imgs[cf_id].getWidth(),
                                    staticImgData.imgs[cf_id].getHeight(),
                                    0, 0, (int) disp_mode, (int) angle_mode, (int) scl_mode);
                        }
                    } else {
                        staticImgPackData = (ImgDataPack) img_data;
                        if (staticImgPackData.imgs == null || staticImgPackData.imgs.length <= cf_id) {
                            return;
                        }
                        if (scl_mode == 0) {
                            // Source rectangle comes from the part table: width, height, then left
                            // and top of the part inside the sheet.
                            DRAWIMAGE(staticImgPackData.imgs[cf_id], x, y, (int) staticImgPackData.partData[part_id * 4 + 2], (int) staticImgPackData.partData[part_id * 4 + 3], (int) staticImgPackData.partData[part_id * 4], (int) staticImgPackData.partData[part_id * 4 + 1], (int) disp_mode, (int) angle_mode);
                        } else {

                            // 出力倍率対応
                            DrawImage_nonScale(staticImgPackData.imgs[cf_id], x, y, (int) staticImgPackData.partData[part_id * 4 + 2], (int) staticImgPackData.partData[part_id * 4 + 3], (int) staticImgPackData.partData[part_id * 4], (int) staticImgPackData.partData[part_id * 4 + 1], (int) disp_mode, (int) angle_mode, (int) scl_mode);
                        }
                    }
                    UnsetImagePixel();
                    break;
                case 1:
                    // rowdata draw

                case 3:
                    // rowdata draw mid

                    if (!SetPixelFlg(pixOpFunc)) {
                        return;
                    } else {
                        // cf_id fix 255 (colorful)

                        if (cf_id == 255) {
                            cf_id = 0;
                        }

                        if (img_data.img_kind == 1) {
                            staticRowData = (RowData) img_data;
                            // Here only 255 is mapped to 0; a negative cf_id is used as an index
                            // directly.
                            staticPalCvt = staticRowData.palCvt_mid2[cf_id];
                        } else {
                            // For packed raw data the part id selects the frame and the colour id
                            // selects the palette conversion.
                            staticRowData = ((RowDataPack) img_data).rowData_array_mid2[part_id];
                            staticPalCvt = ((RowDataPack) img_data).palCvt_mid2[cf_id];
                        }
                        DrawRowData_nonScale(staticRowData,
                                x, y, staticRowData.width, staticRowData.height,
                                0, 0, cf_id, (int) cl_id, (int) disp_mode, (int) angle_mode, (int) scl_mode);
                    }
                    break;
            }
        }
    }

    static public void DrawImagePart(myImage img_data, int x, int y, int part_w, int part_h, int part_left, int part_top, int part_id, int cf_id, int cl_id, int disp_mode, int angle_mode, int scl_mode, PixelOp pixOpFunc) {

        if (img_data != null) {
            drawImageKind = img_data.img_kind;
            switch (img_data.img_kind) {

                case 0:
                    // pattern draw

                case 2:
                    // pattern draw plane

                    SetImagePixel(pixOpFunc);

                    if (cf_id == 255 || cf_id < 0) {
                        cf_id = 0;
                    }

                    if (img_data.img_kind == 0) {
                        staticImgData = (ImgData) img_data;
                        if (staticImgData.imgs == null || staticImgData.imgs.length <= cf_id) {
                            return;
                        }
                        if (scl_mode == 0) {
                            DRAWIMAGE(staticImgData.imgs[cf_id], x, y, part_w, part_h, part_left, part_top, (int) disp_mode, (int) angle_mode);
                        } else {
                            DrawImage_nonScale(staticImgData.imgs[cf_id], x, y, part_w, part_h, part_left, part_top, (int) disp_mode, (int) angle_mode, (int) scl_mode);
                        }
                    } else {
                        staticImgPackData = (ImgDataPack) img_data;
                        if (staticImgPackData.imgs == null || staticImgPackData.imgs.length <= cf_id) {
                            return;
                        }

                        if (staticImgPackData.partData == null) return;

                        // Only the first entry of the part is bounds-checked; entries at +1 are
                        // read without a check.
                        if (staticImgPackData.partData.length <= part_id * 4) {
                            return;
                        }

                        DrawImage_nonScale(
                                staticImgPackData.imgs[cf_id],
                                x, y, part_w, part_h,
                                (part_left + (int) staticImgPackData.partData[part_id * 4]),
                                (part_top + (int) staticImgPackData.partData[part_id * 4 + 1]),
                                (int) disp_mode, (int) angle_mode, (int) scl_mode);
                    }

                    UnsetImagePixel();
                    break;
                case 1:
                    // rowdata draw

                case 3:
                    // rowdata draw mid

                    if (!SetPixelFlg(pixOpFunc)) {
                        return;
                    } else {
                        // cf_id fix 255 (colorful)
                        if (cf_id == 255) {
                            cf_id = 0;
                        }

                        if (img_data.img_kind == 1) {
                            staticRowData = (RowData) img_data;
                            staticPalCvt = staticRowData.palCvt_mid2[cf_id];
                        } else {
                            staticRowData = ((RowDataPack) img_data).rowData_array_mid2[part_id];
                            staticPalCvt = ((RowDataPack) img_data).palCvt_mid2[cf_id];
                        }
                        DrawRowData_nonScale(staticRowData,
                                x, y,
                                part_w, part_h,
                                part_left, part_top,
                                cf_id, (int) cl_id, (int) disp_mode, (int) angle_mode, (int) scl_mode);
                    }
                    break;
            }
        }
    }

    // 指定した幅・高さに合わせて拡大縮小して描画
    static public void DrawImageScaleRange(myImage img_data, int x, int y, int part_id, int cf_id, int cl_id, int w_w, int w_h, int disp_mode, int angle_mode, int scl_mode, int option, PixelOp pixOpFunc) {
        if (img_data != null) {
            int img_w = myImage.getWidth_Image(img_data, cf_id);
            int img_h = myImage.getHeight_Image(img_data, cf_id);

            // Scale is an integer percentage of target size over image size. Example: image 40
            // wide drawn to 60 gives rate 150. A zero image size would divide by zero.
            int rate_w = 100 * w_w / img_w;
            int rate_h = 100 * w_h / img_h;

            // When both rates are exactly 100 the plain DrawImage path is used, with its own
            // colour id and pixel handling.
            if (rate_w == 100 && rate_h == 100) {
                // リサイズしない場合 

                DrawImage(img_data, x, y, part_id, cf_id, cl_id, disp_mode, angle_mode, scl_mode, pixOpFunc);
            } else {

                if (img_data.img_kind == 1 || img_data.img_kind == 3) {

                    if (!SetPixelFlg(pixOpFunc)) {
                        return;
                    } else {
                        // cf_id fix 255 (colorful)

                        if (cf_id == 255 || cf_id < 0) {
                            cf_id = 0;
                        }

                        if (img_data.img_kind == 1) {
                            staticRowData = (RowData) img_data;
                            staticPalCvt = staticRowData.palCvt_mid2[cf_id];
                        } else {
                            staticRowData = ((RowDataPack) img_data).rowData_array_mid2[part_id];
                            staticPalCvt = ((RowDataPack) img_data).palCvt_mid2[cf_id];
                        }
                        DrawScaleImage(staticRowData,
                                x, y, staticRowData.width, staticRowData.height,
                                0, 0, 0, cf_id, (int) cl_id, rate_w, rate_h, (int) disp_mode, (int) angle_mode, (int) scl_mode, option);
                    }
                } else {	// img_kind == 0  || img_kind == 2

                    SetImagePixel(pixOpFunc);

                    if (cf_id == 255 || cf_id < 0) {
                        cf_id = 0;
                    }

                    if (img_data.img_kind == 0) {
                        staticImgData = (ImgData) img_data;

                        if (staticImgData.imgs == null || staticImgData.imgs.length <= cf_id) {
                            return;
                        }
                        DrawImage_Scale(staticImgData.imgs[cf_id], x, y,
                                staticImgData.imgs[cf_id].getWidth(),
                                staticImgData.imgs[cf_id].getHeight(), 0, 0,
                                rate_w, rate_h, (int) disp_mode, (int) angle_mode, (int) scl_mode);
                    } else {
                        staticImgPackData = (ImgDataPack) img_data;
                        if (staticImgPackData.imgs == null || staticImgPackData.imgs.length <= cf_id) {
                            return;
                        }

                        Bitmap bitmap = staticImgPackData.imgs[cf_id];
                        DrawImage_Scale(bitmap,
                                x, y,
                                (int) staticImgPackData.partData[part_id * 4 + 2],
                                (int) staticImgPackData.partData[part_id * 4 + 3],
                                (int) staticImgPackData.partData[part_id * 4],
                                (int) staticImgPackData.partData[part_id * 4 + 1],
                                rate_w, rate_h, (int) disp_mode, (int) angle_mode, (int) scl_mode);
                    }
                }
            }
        }
    }

}
