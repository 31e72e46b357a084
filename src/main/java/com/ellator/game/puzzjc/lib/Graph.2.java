package com.ellator.game.puzzjc.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.ellator.game.puzzjc.cons;

public class Graph
{

	public static Canvas gg;
	public static Paint paint;	// アンチエイリアス、フォント、テキストカラーのため

	static int red, green, blue, alpha, alpha2, newColor, newColor_alpha, pixel_flag;
	public static int ALPHA_MAX = 256;

	/**
	 * These rectangles are shared by every draw call. Their contents are only valid until the next
	 * call uses them.
	 */
	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();
	static RectF staticDrawRectF = new RectF();

	static CMatrix cMatrix = new CMatrix();

	public static void SetImagePixel(PixelOp px)
	{
		// 直前にフィルタ処理をしていたら初期化
		if (cMatrix.applyFilterKind > 0) cMatrix.reset();

		if (px == null) return;
		switch (px.kind)
		{
		case 1:
			cMatrix.setAlpha(px.value, px.color);
			break;
		case 2:
			cMatrix.setLighting(px.value, px.color);
			break;
		case 3:
			cMatrix.setDark(px.value, px.color);
			break;
		case 4:
			cMatrix.setBrightness(px.value, px.color);
			break;
		case 5:
			cMatrix.setDark_fast(px.value);
			break;
		case 6:
			cMatrix.setGray(px.value);
			break;
		case 7:
			cMatrix.setShadow(px.value, px.color);
			break;
		}
	}

	public static void SetGeometryPixel(PixelOp px)
	{
		// The matrix is reset before the null check, so a null op still clears the previous
		// geometry effect.
		cMatrix.reset();
		if (px == null) return;
		switch (px.kind)
		{
		case 0:
			SetColor(px.color);
			break;
		case 1:
			cMatrix.setAlpha_geo(px.value, px.color);
			break;
		case 2:
		// Kinds 2 and 4 share the lighting setup for geometry, while image drawing treats kind 4
		// as brightness.
		case 4:
			cMatrix.setLighting_geo(px.value, px.color);
			break;
		case 3:
			cMatrix.setDark_geo(px.value, px.color);
			break;
		case 5:
			cMatrix.setDark_fast_geo(px.value);
			break;
		case 6:
			cMatrix.setGray_geo(px.value);
			break;
		}
	}

	public static void UnsetImagePixel() { cMatrix.reset(); }

	public static boolean SetPixelFlg(PixelOp px)
	{
		if (px == null)
		{
			// A null op means mode 0. The stored red, green and blue from the last call stay as
			// they are.
			pixel_flag = 0;
			return true;
		}
		return SetPixelFlg(px.kind, px.value, px.color);
	}

	public static boolean SetPixelFlg(int kin, int val, long col)
	{
		// The mode and channels are kept in statics so that ApplyPixelFlg can be run again later
		// without arguments.
		pixel_flag = kin; alpha = val;
		// Only the low 24 bits of col are read, as 0xRRGGBB. Any alpha byte above them is ignored.
		// For example, 0xFF8040 gives red 255, green 128, blue 64.
		red = (int)((col >> 16) & 0xFF);
		green = (int)((col >> 8) & 0xFF);
		blue = (int)((col) & 0xFF);
		return ApplyPixelFlg();
	}

	public static boolean ApplyPixelFlg()
	{
		switch (pixel_flag)
		{
		case 0:
			SetColor3(red, green, blue); break;
		case 1:
		case 7:
			// A zero or negative alpha returns false before any color is built. The caller can
			// then skip drawing.
			if (alpha <= 0) return false;
			// Alpha is clamped to 256, so alpha2 is never negative.
			if (alpha > ALPHA_MAX) alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			newColor = ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
			// Each channel is scaled by alpha/256 and kept in its own byte. For example, alpha 128
			// and color 0xFFFFFF give 0x7F7F7F: red (128*255)<<8 masked to 0x7F0000, green 128*255
			// masked to 0x7F00, blue (128*255)>>8 = 0x7F.
			newColor_alpha = (((alpha * red) << 8) & 0xff0000) | (0xff00 & (alpha * green)) | (0xff & ((alpha * blue) >> 8));
			break;
		case 2:
			if (alpha <= 0) return false;
			if (alpha > ALPHA_MAX) alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			// The channels are scaled by alpha/256 in place, so red, green and blue no longer hold
			// the input color after this. For example, alpha 128 and red 200 give red 100.
			red = (alpha * red) >> 8; green = (alpha * green) >> 8; blue = (alpha * blue) >> 8;
			if (red > 255) red = 255; if (green > 255) green = 255; if (blue > 255) blue = 255;
			newColor = LIGHT_MAKE(red, green, blue);
			break;
		case 3:
		case 4:
			// Modes 3 and 4 accept zero or negative alpha; only the upper bound is clamped.
			if (alpha > ALPHA_MAX) alpha = ALPHA_MAX;
			newColor = ALPHA_MAKE(red, green, blue);
			break;
		case 5:
			if (alpha <= 0) return false;
			// In this mode alpha is a level clamped to the range 1..5, not a 0..256 weight.
			if (alpha > 5) alpha = 5;
			break;
		case 6:
			if (alpha > ALPHA_MAX) alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			newColor = ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
			newColor_alpha = (((alpha * red) << 8) & 0xff0000) | (0xff00 & (alpha * green)) | (0xff & ((alpha * blue) >> 8));
			break;
		}
		return true;
	}

// 画像の表示 (転送元矩形指定付き)
	static void DRAWIMAGE(Bitmap bmp, int x, int y, int w, int h, int ofs_x, int ofs_y, int kind, int kauc)
	{
		MoveAnchor(x, y, w, h, kind, kauc);
		// MoveAnchor leaves its result in cons.wrapInt_x and cons.wrapInt_y. They must be read
		// right after it, before any other anchored call overwrites them.
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;

		// The source rectangle at (ofs_x, ofs_y) and the destination have the same size, so the
		// bitmap is not scaled.
		staticDrawRect.left = ofs_x;
		staticDrawRect.top = ofs_y;
		staticDrawRect.right = ofs_x + w;
		staticDrawRect.bottom = ofs_y + h;
		staticDrawRect_2.left = x;
		staticDrawRect_2.top = y;
		staticDrawRect_2.right = x + w;
		staticDrawRect_2.bottom = y + h;
		gg.drawBitmap(bmp, staticDrawRect, staticDrawRect_2, paint);
	}

	static void DRAWIMAGE_NOANC(Bitmap bmp, int x, int y, int w, int h, int ofs_x, int ofs_y)
	{
		staticDrawRect.left = ofs_x;
		staticDrawRect.top = ofs_y;
		staticDrawRect.right = ofs_x + w;
		staticDrawRect.bottom = ofs_y + h;
		staticDrawRect_2.left = x;
		staticDrawRect_2.top = y;
		staticDrawRect_2.right = x + w;
		staticDrawRect_2.bottom = y + h;
		gg.drawBitmap(bmp, staticDrawRect, staticDrawRect_2, paint);
	}

// 画像の表示 (Anc付き)
	public static void DRAWIMAGE(Bitmap bmp, int x, int y, int kind, int kauc)
	{
		if (bmp == null) return;
		MoveAnchor(x, y, bmp.getWidth(), bmp.getHeight(), kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		gg.drawBitmap(bmp, x, y, paint);
	}

	static void DRAWIMAGE(Bitmap bmp, int x, int y)
	{
		gg.drawBitmap(bmp, x, y, paint);
	}

	static void PUTPIXEL(int x, int y) { gg.drawPoint(x, y, paint); }

	static void FILLRECT(int x1, int y1, int x2, int y2)
	{
		paint.setStyle(Paint.Style.FILL);
		gg.drawRect(x1, y1, x2, y2, paint);
	}

	static void DRAWRECT(int x1, int y1, int x2, int y2)
	{
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRect(x1, y1, x2, y2, paint);
	}

	static void FILLRECT_ROUND(int x1, int y1, int x2, int y2, int rx, int ry)
	{
		staticDrawRectF.left = x1;
		staticDrawRectF.top = y1;
		staticDrawRectF.right = x2;
		staticDrawRectF.bottom = y2;
		paint.setStyle(Paint.Style.FILL);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	static void DRAWRECT_ROUND(int x1, int y1, int x2, int y2, int rx, int ry)
	{
		staticDrawRectF.left = x1;
		staticDrawRectF.top = y1;
		staticDrawRectF.right = x2;
		staticDrawRectF.bottom = y2;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	static void DRAWLINE(int x1, int y1, int x2, int y2)
	{ gg.drawLine(x1, y1, x2, y2, paint); }

// フォント
	public static void DRAWSTRING(int x, int y, String str)
	{
		// The paint is shared, so antialiasing is turned on only for the text and switched off
		// again afterwards. Shapes drawn later are not antialiased.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		gg.drawText(str, x, y, paint);
		paint.setAntiAlias(false);
	}

	public static void DRAWSTRING(int x, int y, int align_x, int align_y, String str)
	{
		// The alignment stays set on the shared paint and also affects later DRAWSTRING calls.
		setFontAlignment(align_x, align_y);
		DRAWSTRING(x, y, str);
	}

	public static void DRAWSTRING_STROKE(int x, int y, String str, int stroke_width, long color, long color_stroke)
	{
		paint.setAntiAlias(true);
		// The outline is drawn first in color_stroke, then the fill is drawn over it in color. The
		// fill covers the inner half of the stroke.
		paint.setColor((int)(color_stroke));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke_width);
		gg.drawText(str, x, y, paint);
		paint.setColor((int)(color));
		paint.setStyle(Paint.Style.FILL);
		gg.drawText(str, x, y, paint);
		paint.setAntiAlias(false);
	}

	public static void DRAWSTRING_STROKE(int x, int y, int align_x, int align_y, String str, int stroke_width, long color, long color_stroke)
	{
		setFontAlignment(align_x, align_y);
		DRAWSTRING_STROKE(x, y, str, stroke_width, color, color_stroke);
	}

// 点の表示
	public static void DrawPixel(int x, int y) { gg.drawPoint(x, y, paint); }
	public static void DrawPixel_Ex(int x, int y) { DrawPixel(x, y); }

// 線の表示
	public static void DrawLine(int x1, int y1, int x2, int y2) { gg.drawLine(x1, y1, x2, y2, paint); }
	public static void DrawLine_Ex(int x1, int y1, int x2, int y2) { DrawLine(x1, y1, x2, y2); }
	public static void DrawLine_Horz_Ex(int x1, int x2, int y, boolean flip)
	{
		gg.drawLine(x1, y, x2, y, paint);
	}

	public static void DrawLine_Virt_Ex(int x, int y1, int y2, boolean flip)
	{
		gg.drawLine(x, y1, x, y2, paint);
	}

// 点線の表示
	public static void DrawDotLine_Horz(int x1, int x2, int y, int dot_size, int dot_space)
	{
		int x;
		// Each dash starts dot_space pixels after the last one. The last dash can reach up to
		// dot_size pixels past x2.
		for (x = x1; x < x2; x += dot_space)
			DRAWLINE(x, y, x + dot_size, y);
	}

	public static void DrawDotLine_Virt(int x, int y1, int y2, int dot_size, int dot_space)
	{
		int len = y2 - y1;
		for (int cnt = 0; cnt < len; cnt++)
		{
			// 間隔が空いている箇所には描画しない
			int phase = (dot_space != 0) ? cnt % dot_space : cnt;
			if (phase < dot_size) PUTPIXEL(x, y1 + cnt);
		}
	}

// 十字の表示(線のみ)
	public static void DrawCrossLine(int x, int y, int size)
	{
		// The cross spans size pixels in each direction. For example, size 9 covers x-4 through
		// x+4.
		int half_size = size >> 1;
		int sx = x - half_size, sy = y - half_size;
		DrawLine(sx, y, sx + size - 1, y);
		DrawLine(x, sy, x, sy + size - 1);
	}

// ポリラインの表示
	public static void DrawPolyLine(int[] vector, int size, boolean isClose)
	{
		// vector holds the points as interleaved x and y values, so point i is at index 2i and
		// 2i+1.
		int i;
		for (i = 1; i < size; i++)
			DrawLine(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[i << 1], vector[(i << 1) + 1]);
		// 閉じた図形の場合は、終点から始点に線を引く
		if (isClose) DrawLine(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[0], vector[1]);
	}

	public static void DrawPolyLine_Ex(int[] vector, int size, boolean isClose)
	{
		int i;
		for (i = 1; i < size; i++)
			DrawLine_Ex(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[i << 1], vector[(i << 1) + 1]);
		// 閉じた図形の場合は、終点から始点に線を引く
		if (isClose) DrawLine_Ex(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[0], vector[1]);
	}

// 円の表示
	public static void DrawCircle(int x, int y, int radius)
	{
		staticDrawRectF.left = x - radius;
		staticDrawRectF.top = y - radius;
		staticDrawRectF.right = x + radius;
		staticDrawRectF.bottom = y + radius;
		paint.setStyle(Paint.Style.STROKE);
		// The arc is drawn with useCenter true, so radius lines to the center may be stroked along
		// with the circle.
		gg.drawArc(staticDrawRectF, 0, 360, true, paint);
	}

// 楕円の表示
	public static void DrawEllipse(int x, int y, int rx, int ry)
	{
		// Here x and y are the top-left corner and rx and ry are the full width and height, not
		// the radii from a center.
		staticDrawRectF.left = x;
		staticDrawRectF.top = y;
		staticDrawRectF.right = x + rx;
		staticDrawRectF.bottom = y + ry;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, 0, 360, false, paint);
	}

// 円弧の表示
	public static void DrawArc(int x, int y, int r, int start_angle, int arc_angle)
	{
		staticDrawRectF.left = x - r;
		staticDrawRectF.top = y - r;
		staticDrawRectF.right = x + r;
		staticDrawRectF.bottom = y + r;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, start_angle, arc_angle, true, paint);
	}

	public static void FillArc(int x, int y, int r, int start_angle, int arc_angle)
	{
		staticDrawRectF.left = x - r;
		staticDrawRectF.top = y - r;
		staticDrawRectF.right = x + r;
		staticDrawRectF.bottom = y + r;
		paint.setStyle(Paint.Style.FILL);
		gg.drawArc(staticDrawRectF, start_angle, arc_angle, true, paint);
	}

// 指定カラーでの円の表示
	public static void DrawCircle_Ex(int x, int y, int radius) { DrawCircle(x, y, radius); }

// 指定カラーでの楕円の表示
	public static void DrawEllipse_Ex(int x, int y, int rx, int ry, int kind, int kauc)
	{
		// The anchor uses rx and ry as the box size, which matches how DrawEllipse treats them.
		MoveAnchor(x, y, rx, ry, kind, kauc);
		DrawEllipse(cons.wrapInt_x, cons.wrapInt_y, rx, ry);
	}

// 指定カラーでの円弧の表示
	public static void DrawArc_Ex(int x, int y, int r, int start_angle, int arc_angle)
	{ DrawArc(x, y, r, start_angle, arc_angle); }


// 点の表示
	public static void CopyPixel(int x, int y)
	{ gg.drawPoint(x, y, paint); }


// 四角形の表示
	public static void DrawRect(int x, int y, int w, int h, int kind, int kauc)
	{
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		// DRAWRECT takes corner coordinates, so the width and height are added to the anchored
		// origin.
		DRAWRECT(x, y, x + w, y + h);
	}

	public static void FillRect(int x, int y, int w, int h, int kind, int kauc)
	{
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		FILLRECT(x, y, x + w, y + h);
	}

	public static void DrawFillRect(int x, int y, int w, int h, int kind, int kauc, long bg_color, long fg_color)
	{
		// The rectangle is filled first and the border is stroked after, so the border stays
		// visible on top.
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		int px2 = x + w;
		int py2 = y + h;
		SetColor(bg_color);
		FILLRECT(x, y, px2, py2);
		SetColor(fg_color);
		DRAWRECT(x, y, px2, py2);
	}

// 四角形の表示(角丸)
	public static void DrawRoundRect(int x, int y, int w, int h, int kind, int kauc, int r)
	{
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		DRAWRECT_ROUND(x, y, x + w, y + h, r, r);
	}

	public static void FillRoundRect(int x, int y, int w, int h, int kind, int kauc, int r)
	{
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		FILLRECT_ROUND(x, y, x + w, y + h, r, r);
	}

	public static void DrawFillRoundRect(int x, int y, int w, int h, int kind, int kauc, int r, long bg_color, long fg_color)
	{
		// Each call computes the anchor again from the original x and y, so the fill and the
		// border line up.
		SetColor(bg_color);
		FillRoundRect(x, y, w, h, kind, kauc, r);
		SetColor(fg_color);
		DrawRoundRect(x, y, w, h, kind, kauc, r);
	}

// 四角形描画
	public static void DrawRect_Ex(int x, int y, int w, int h, int kind, int kauc, int rnd_width, int width, PixelOp px)
	{
		// The geometry effect stays active only for this shape. UnsetImagePixel clears it so it
		// does not leak into later drawing.
		SetGeometryPixel(px);
		if (rnd_width <= 0) DrawRect(x, y, w, h, kind, kauc);
		else DrawRoundRect(x, y, w, h, kind, kauc, rnd_width);
		UnsetImagePixel();
	}

// 四角形塗りつぶし
	public static void FillRect_Ex(int x, int y, int w, int h, int kind, int kauc, int rnd_width, PixelOp px)
	{
		SetGeometryPixel(px);
		if (rnd_width <= 0) FillRect(x, y, w, h, kind, kauc);
		else FillRoundRect(x, y, w, h, kind, kauc, rnd_width);
		UnsetImagePixel();
	}

// 四角形の塗りつぶしと境界線
	public static void DrawFillRect_Ex(int x, int y, int w, int h, int kind, int kauc, int rnd_width, int max_width, PixelOp pxBg, PixelOp pxFg)
	{
		FillRect_Ex(x, y, w, h, kind, kauc, rnd_width, pxBg);
		DrawRect_Ex(x, y, w, h, kind, kauc, rnd_width, max_width, pxFg);
	}

	static stScreenVertex[] screenVert = new stScreenVertex[4];

// 四角形描画(ポリゴン)
	public static void DrawRect_Deform_Ex(int pos_x, int pos_y, stVector3[] vert, PixelOp px)
	{
		SetGeometryPixel(px);
		// screenVert is a shared array of four entries. The vertices are converted into it and
		// read back at once.
		ToScreenVertex(vert, screenVert, 4, pos_x, pos_y);

		int p0x = screenVert[0].x, p1x = screenVert[1].x, p2x = screenVert[2].x, p3x = screenVert[3].x;
		int p0y = screenVert[0].y, p1y = screenVert[1].y, p2y = screenVert[2].y, p3y = screenVert[3].y;
		// 線を引く
		DrawLine_Ex(p0x, p0y, p1x, p1y);
		DrawLine_Ex(p1x, p1y, p2x, p2y);
		DrawLine_Ex(p2x, p2y, p3x, p3y);
		DrawLine_Ex(p3x, p3y, p0x, p0y);

		UnsetImagePixel();
	}

// 四角形塗りつぶし(ポリゴン)
	public static void FillRect_Deform_Ex(int pos_x, int pos_y, stVector3[] vert, PixelOp px)
	{
		SetGeometryPixel(px);
		// ワールド座標をスクリーン座標にまず変換する
		ToScreenVertex(vert, screenVert, 4, pos_x, pos_y);

		// The quad is split along the diagonal from vertex 0 to vertex 2 into two triangles, 0-3-2
		// and 0-2-1. The vertices need to go around the quad in order for this split to cover it.
		CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
		CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);

		UnsetImagePixel();
	}

// 四角形塗りつぶしと境界線(ポリゴン)
	public static void DrawFillRect_Deform_Ex(int pos_x, int pos_y, stVector3[] vert, PixelOp pxBg, PixelOp pxFg)
	{
		// The fill is drawn before the outline, so the outline ends up on top.
		FillRect_Deform_Ex(pos_x, pos_y, vert, pxBg);
		DrawRect_Deform_Ex(pos_x, pos_y, vert, pxFg);
	}

// 四角形描画(回転)
	public static void DrawRect_Rotate_Ex(int pos_x, int pos_y, stScreenVertex[] vert, PixelOp px)
	{
		SetGeometryPixel(px);
		// 中心座標に平行移動
		for (int k = 0; k < 4; k++)
		{
			// The translation is written into the caller's vert array, so the passed vertices keep
			// the offset after this call.
			vert[k].x += pos_x;
			vert[k].y += pos_y;
		}
		int p0x = vert[0].x, p1x = vert[1].x, p2x = vert[2].x, p3x = vert[3].x;
		int p0y = vert[0].y, p1y = vert[1].y, p2y = vert[2].y, p3y = vert[3].y;
		// 線を引く
		DrawLine_Ex(p0x, p0y, p1x, p1y);
		DrawLine_Ex(p1x, p1y, p2x, p2y);
		DrawLine_Ex(p2x, p2y, p3x, p3y);
		DrawLine_Ex(p3x, p3y, p0x, p0y);

		UnsetImagePixel();
	}

// 四角形塗りつぶし(回転)
	public static void FillRect_Rotate_Ex(int pos_x, int pos_y, stScreenVertex[] vert, PixelOp px)
	{
		SetGeometryPixel(px);
		// 中心座標に平行移動
		for (int k = 0; k < 4; k++)
		{
			vert[k].x += pos_x;
			vert[k].y += pos_y;
		}
		CalcTriangle(vert[0], vert[3], vert[2]);
		CalcTriangle(vert[0], vert[2], vert[1]);

		UnsetImagePixel();
	}

// 四角形塗りつぶしと境界線(回転)
	public static void DrawFillRect_Rotate_Ex(int pos_x, int pos_y, stScreenVertex[] vert, PixelOp pxBg, PixelOp pxFg)
	{
		FillRect_Rotate_Ex(pos_x, pos_y, vert, pxBg);
		DrawRect_Rotate_Ex(pos_x, pos_y, vert, pxFg);
	}

// ポリゴン図形塗りつぶしと境界線(ポリゴン)
	public static void DrawFillPoly_Deform(int pos_x, int pos_y, stVector3[] vert, int vertex_count, PixelOp pxInner, PixelOp pxLine)
	{
		FillPoly_Deform(pos_x, pos_y, vert, vertex_count, pxInner);
		DrawPoly_Deform(pos_x, pos_y, vert, vertex_count, pxLine);
	}

}
