package com.ellator.game.puzzjc.lib;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graph {

	static public Canvas gg = null;
	static public Paint paint = null;

	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();
	static int pixel_flag;
	static int newColor, alpha;
	static int tm_r, tm_g, tm_b;
	static int red, blue, green;

	static boolean bRowImage;
	static int drawImageKind;
	static Bitmap staticBitmap;
	static ImgData staticImgData;
	static ImgDataPack staticImgPackData;
	static PaletteCvt staticPalCvt;
	static RowData staticRowData;
	static int tmWidth;
	static int tmHeight;
	static short[] tmRowAlphaCh;
	static int[] tmRowPalette;
	static short[] tmRowPixels;
	static stVector3[] screenVec3 = new stVector3[4];
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static stCoordinate[] coord4 = new stCoordinate[4];

	static public void DrawImageScale(myImage img, int sx, int sy, int ofx,
			int imgn, int ofy, int maxx, int maxy, int px, int py, int flag,
			int imgtyp, PixelOp pix) {
		if (img == null)
			return;

		// A scale of 100 on both axes means natural size, so the call is handed to the unscaled
		// path and the scale values are dropped.
		if (maxx == 100 && maxy == 100) {
			DrawImage(img, sx, sy, ofx, imgn, ofy, px, py, flag, pix);
			return;
		}

		// kinds 1 and 3 are palette based row images
		if (img.img_kind == 1
				|| img.img_kind == 3) {
			// SetPixelFlg can refuse the requested pixel operation; in that case nothing is drawn
			// at all.
			if (!SetPixelFlg(pix))
				return;
			// 255 is taken as "use the first entry". On the palette path negative values are not
			// clamped, unlike the bitmap path below.
			if (imgn == 255)
				imgn = 0;

			if (img.img_kind == 1) {
				staticRowData = ((RowData) img);
				staticPalCvt = staticRowData.palCvt_mid2[imgn];
			} else {
				// For kind 3, ofx picks the row image inside the pack, while imgn picks the
				// palette conversion.
				staticRowData = ((RowDataPack) img).rowData_array_mid2[ofx];
				staticPalCvt = ((RowDataPack) img).palCvt_mid2[imgn];
			}

			DrawScaleImage(staticRowData, sx, sy, staticRowData.width,
					staticRowData.height, 0, 0, 0, imgn, ofy, maxx, maxy, px,
					py, flag, imgtyp);
		} else {
			SetImagePixel(pix);

			if (imgn == 255 || imgn < 0)
				imgn = 0;
			if (img.img_kind == 0) {
				staticImgData = ((ImgData) img);
				// A missing bitmap list or an index past its end ends the call silently. This
				// return comes before UnsetImagePixel, so the pixel state set by SetImagePixel
				// stays in place.
				if (staticImgData.imgs == null
						|| staticImgData.imgs.length <= imgn)
					return;
				DrawImage_Scale(staticImgData.imgs[imgn], sx, sy,
						staticImgData.imgs[imgn].getWidth(),
						staticImgData.imgs[imgn].getHeight(), 0, 0, maxx, maxy,
						px, py, flag);
			} else {
				staticImgPackData = ((ImgDataPack) img);
				if (staticImgPackData.imgs == null
						|| staticImgPackData.imgs.length <= imgn)
					return;
				Bitmap bitmap = staticImgPackData.imgs[imgn];
				short[] data = staticImgPackData.partData;
				// partData holds four shorts per part; ofx selects the part, e.g. ofx 3 reads
				// entries 12 to 15. Entries 0 and 1 are the source x and y, and 2 and 3 are the
				// width and height.
				int type = ofx << 2;
				DrawImage_Scale(bitmap, sx, sy, data[type + 2],
						staticImgPackData.partData[type + 3],
						staticImgPackData.partData[type],
						staticImgPackData.partData[type + 1], maxx, maxy, px,
						py, flag);
			}
			// Pairs with SetImagePixel above and is reached only when a bitmap was actually drawn.
			UnsetImagePixel();
		}
	}

	static public void DrawImageScalePart(myImage img, int sx, int sy,
			int wd, int hi, int sx1, int sy1, int ofx, int imgn, int ofy,
			int maxx, int maxy, int px, int py, int flag, int imgtyp,
			PixelOp pix) {

		if (img == null)
			return;

		if (maxx == 100 && maxy == 100) {
			DrawImagePart(img, sx, sy, wd, hi, sx1, sy1, ofx, imgn, ofy, px,
					py, flag, pix);
			return;
		}

		if (img.img_kind == 1
				|| img.img_kind == 3) {
			if (!SetPixelFlg(pix))
				return;
			if (imgn == 255)
				imgn = 0;

			if (img.img_kind == 1) {
				staticRowData = ((RowData) img);
				staticPalCvt = staticRowData.palCvt_mid2[imgn];
			} else {
				staticRowData = ((RowDataPack) img).rowData_array_mid2[ofx];
				staticPalCvt = ((RowDataPack) img).palCvt_mid2[imgn];
			}

			DrawScaleImage(staticRowData, sx, sy, wd, hi, sx1, sy1, ofx, imgn,
					ofy, maxx, maxy, px, py, flag, imgtyp);
		} else {
			SetImagePixel(pix);

			if (imgn == 255 || imgn < 0)
				imgn = 0;
			if (img.img_kind == 0) {
				staticImgData = ((ImgData) img);
				if (staticImgData.imgs == null
						|| staticImgData.imgs.length <= imgn)
					return;
				DrawImage_Scale(staticImgData.imgs[imgn], sx, sy, wd, hi, sx1,
						sy1, maxx, maxy, px, py, flag);
			} else {
				staticImgPackData = ((ImgDataPack) img);
				if (staticImgPackData.imgs == null
						|| staticImgPackData.imgs.length <= imgn)
					return;
				DrawImage_Scale(staticImgPackData.imgs[imgn], sx, sy, wd, hi,
						sx1, sy1, maxx, maxy, px, py, flag);
			}
			UnsetImagePixel();
		}
	}

	static public void DrawImageRotate(myImage img, int sx, int sy, int ofx,
			int imgn, int ofy, int px, int py, int rote, int pos,
			int imgtyp, PixelOp pix) {

		if (img == null)
			return;

		if (rote == 0) {
			DrawImage(img, sx, sy, ofx, imgn, ofy, px, py, pos, pix);
			return;
		}

		if (img.img_kind == 1
				|| img.img_kind == 3) {
			if (!SetPixelFlg(pix))
				return;
			if (imgn == 255)
				imgn = 0;

			if (img.img_kind == 1) {
				staticRowData = ((RowData) img);
				staticPalCvt = staticRowData.palCvt_mid2[imgn];
			} else {
				staticRowData = ((RowDataPack) img).rowData_array_mid2[ofx];
				staticPalCvt = ((RowDataPack) img).palCvt_mid2[imgn];
			}

			DrawRotateImage(staticRowData, sx, sy, staticRowData.width,
					staticRowData.height, 0, 0, 0, imgn, ofy, px, py, rote,
					pos, imgtyp);
		} else {
			SetImagePixel(pix);

			if (imgn == 255 || imgn < 0)
				imgn = 0;
			if (img.img_kind == 0) {
				staticImgData = ((ImgData) img);
				if (staticImgData.imgs == null
						|| staticImgData.imgs.length <= imgn)
					return;
				DrawImage_Rotate(staticImgData.imgs[imgn], sx, sy,
						staticImgData.imgs[imgn].getWidth(),
						staticImgData.imgs[imgn].getHeight(), px, py, rote,
						pos);
			} else {
				staticImgPackData = ((ImgDataPack) img);
				if (staticImgPackData.imgs == null
						|| staticImgPackData.imgs.length <= imgn)
					return;
				Bitmap bitmap = staticImgPackData.imgs[imgn];
				short[] data = staticImgPackData.partData;
				int type = ofx << 2;
				DrawImagePart_Rotate(bitmap, sx, sy, data[type + 2],
						staticImgPackData.partData[type + 3],
						staticImgPackData.partData[type],
						staticImgPackData.partData[type + 1], px, py, rote,
						pos);
			}
			UnsetImagePixel();
		}
	}

	static public void DrawImageRotatePart(myImage img, int sx, int sy,
			int wd, int hi, int sx1, int sy1, int ofx, int imgn, int ofy,
			int px, int py, int rote, int pos, int imgtyp, PixelOp pix) {

		if (img == null)
			return;

		if (rote == 0) {
			DrawImagePart(img, sx, sy, wd, hi, sx1, sy1, ofx, imgn, ofy, px,
					py, pos, pix);
			return;
		}

		if (img.img_kind == 1
				|| img.img_kind == 3) {
			if (!SetPixelFlg(pix))
				return;
			if (imgn == 255)
				imgn = 0;

			if (img.img_kind == 1) {
				staticRowData = ((RowData) img);
				staticPalCvt = staticRowData.palCvt_mid2[imgn];
			} else {
				staticRowData = ((RowDataPack) img).rowData_array_mid2[ofx];
				staticPalCvt = ((RowDataPack) img).palCvt_mid2[imgn];
			}

			DrawRotateImage(staticRowData, sx, sy, wd, hi, sx1, sy1, ofx, imgn,
					ofy, px, py, rote, pos, imgtyp);
		} else {
			SetImagePixel(pix);

			if (imgn == 255 || imgn < 0)
				imgn = 0;
			if (img.img_kind == 0) {
				staticImgData = ((ImgData) img);
				if (staticImgData.imgs == null
						|| staticImgData.imgs.length <= imgn)
					return;
				DrawImagePart_Rotate(staticImgData.imgs[imgn], sx, sy, wd, hi,
						sx1, sy1, px, py, rote, pos);
			} else {
				staticImgPackData = ((ImgDataPack) img);
				if (staticImgPackData.imgs == null
						|| staticImgPackData.imgs.length <= imgn)
					return;
				Bitmap bitmap = staticImgPackData.imgs[imgn];
				short[] data = staticImgPackData.partData;
				int type = ofx << 2;
				// Here the caller's wd and hi take the place of the stored part size, and only the
				// part's source origin comes from partData.
				DrawImagePart_Rotate(bitmap, sx, sy, wd, hi, data[type],
						staticImgPackData.partData[type + 1], px, py, rote, pos);
			}
			UnsetImagePixel();
		}
	}

	static public void DrawImageRotateZoom(myImage img, int sx, int sy,
			int ofx, int imgn, int ofy, int maxx, int maxy, int px, int py,
			int rote, int pos, int imgtyp, PixelOp pix) {

		// Here the size check runs before the null check, so a null img at 100/100 is passed on to
		// DrawImageRotate, which performs its own null check.
		if (maxx == 100 && maxy == 100) {
			DrawImageRotate(img, sx, sy, ofx, imgn, ofy, px, py, rote, pos,
					imgtyp, pix);
			return;
		}

		if (img == null)
			return;

		if (img.img_kind == 1
				|| img.img_kind == 3) {
			if (!SetPixelFlg(pix))
				return;
			if (imgn == 255)
				imgn = 0;

			if (img.img_kind == 1) {
				staticRowData = ((RowData) img);
				staticPalCvt = staticRowData.palCvt_mid2[imgn];
			} else {
				staticRowData = ((RowDataPack) img).rowData_array_mid2[ofx];
				staticPalCvt = ((RowDataPack) img).palCvt_mid2[imgn];
			}

			DrawRotateZoomImage(staticRowData, sx, sy, staticRowData.width,
					staticRowData.height, 0, 0, 0, imgn, ofy, maxx, maxy, px,
					py, rote, pos, imgtyp);
		} else {
			SetImagePixel(pix);

			if (imgn == 255 || imgn < 0)
				imgn = 0;
			if (img.img_kind == 0) {
				staticImgData = ((ImgData) img);
				if (staticImgData.imgs == null
						|| staticImgData.imgs.length <= imgn)
					return;
				DrawImagePart_RotateZoom(staticImgData.imgs[imgn], sx, sy,
						staticImgData.imgs[imgn].getWidth(),
						staticImgData.imgs[imgn].getHeight(), 0, 0, maxx, maxy,
						px, py, rote, pos);
			} else {
				staticImgPackData = ((ImgDataPack) img);
				if (staticImgPackData.imgs == null
						|| staticImgPackData.imgs.length <= imgn)
					return;
				Bitmap bitmap = staticImgPackData.imgs[imgn];
				short[] data = staticImgPackData.partData;
				int type = ofx << 2;
				DrawImagePart_RotateZoom(bitmap, sx, sy, data[type + 2],
						staticImgPackData.partData[type + 3],
						staticImgPackData.partData[type],
						staticImgPackData.partData[type + 1], maxx, maxy, px,
						py, rote, pos);
			}
			UnsetImagePixel();
		}
	}

	static public void DrawImageRotateZoomPart(myImage img, int sx, int sy,
			int wd, int hi, int sx1, int sy1, int ofx, int imgn, int ofy,
			int maxx, int maxy, int px, int py, int rote, int pos, int imgtyp,
			PixelOp pix) {

		if (maxx == 100 && maxy == 100) {
			DrawImageRotatePart(img, sx, sy, wd, hi, sx1, sy1, ofx, imgn, ofy,
					px, py, rote, pos, imgtyp, pix);
			return;
		}

		if (img == null)
			return;

		if (img.img_kind == 1
				|| img.img_kind == 3) {
			if (!SetPixelFlg(pix))
				return;
			if (imgn == 255)
				imgn = 0;

			if (img.img_kind == 1) {
				staticRowData = ((RowData) img);
				staticPalCvt = staticRowData.palCvt_mid2[imgn];
			} else {
				staticRowData = ((RowDataPack) img).rowData_array_mid2[ofx];
				staticPalCvt = ((RowDataPack) img).palCvt_mid2[imgn];
			}

			DrawRotateZoomImage(staticRowData, sx, sy, wd, hi, sx1, sy1, ofx,
					imgn, ofy, maxx, maxy, px, py, rote, pos, imgtyp);
		} else {
			SetImagePixel(pix);

			if (imgn == 255 || imgn < 0)
				imgn = 0;
			if (img.img_kind == 0) {
				staticImgData = ((ImgData) img);
				if (staticImgData.imgs == null
						|| staticImgData.imgs.length <= imgn)
					return;
				DrawImagePart_RotateZoom(staticImgData.imgs[imgn], sx, sy, wd,
						hi, sx1, sy1, maxx, maxy, px, py, rote, pos);
			} else {
				staticImgPackData = ((ImgDataPack) img);
				if (staticImgPackData.imgs == null
						|| staticImgPackData.imgs.length <= imgn)
					return;
				Bitmap bitmap = staticImgPackData.imgs[imgn];
				short[] data = staticImgPackData.partData;
				int type = ofx << 2;
				DrawImagePart_RotateZoom(bitmap, sx, sy, wd, hi, data[type],
						staticImgPackData.partData[type + 1], maxx, maxy, px,
						py, rote, pos);
			}
			UnsetImagePixel();
		}
	}

	/**
	 * Draws the image onto an arbitrary quad given by four vertices. It splits the quad into
	 * triangles 0-3-2 and 0-2-1 with matching texture coordinates. Unlike the other entry points,
	 * img is not checked for null.
	 */
	static public void DrawImage_Deform(myImage img, int sx, int sy, int ofx,
			int imgn, int ofy, stVector3[] vec3, stCoordinate[] coord,
			PixelOp pix) {

		stScreenVertex v1, v2, v3;

		if (img.img_kind == 1
				|| img.img_kind == 3) {

			// bRowImage must be set before the triangles are drawn, and at the end it decides
			// whether UnsetImagePixel runs; row images never call SetImagePixel.
			bRowImage = true;
			if (!SetPixelFlg(pix))
				return;

			ToScreenVertex(vec3, screenVert, 4, sx, sy);
			drawImageKind = img.img_kind;
			if (imgn == 255)
				imgn = 0;

			if (img.img_kind == 1) {
				staticRowData = ((RowData) img);
				staticPalCvt = staticRowData.palCvt_mid2[imgn];
			} else {
				staticRowData = ((RowDataPack) img).rowData_array_mid2[ofx];
				staticPalCvt = ((RowDataPack) img).palCvt_mid2[imgn];

			}

			tmWidth = staticRowData.width;
			tmHeight = staticRowData.height;
			tmRowPalette = staticPalCvt.data_memid;
			tmRowPixels = staticRowData.data_mid;

			// The alpha channel applies only when ofy indexes an existing alpha set; otherwise it
			// stays null and no per-pixel alpha is used.
			tmRowAlphaCh = null;
			if (staticRowData.alphaCount > 0)
				if (ofy < staticRowData.alphaCount)
					tmRowAlphaCh = staticRowData.alphaCh_mid2[ofy];

			// Tint channels are premultiplied by alpha in 8.8 fixed point, e.g. red 200 with alpha
			// 128 gives 100. With newColor 0 all three channels take alpha itself.
			if (pixel_flag == 4) {
				if (newColor == 0) {
					tm_r = tm_g = tm_b = alpha;
				} else {
					tm_r = (red * alpha) >> 8;
					tm_g = (green * alpha) >> 8;
					tm_b = (blue * alpha) >> 8;
				}
			} else if (pixel_flag == 3) {
				if (newColor == 0) {
					tm_r = tm_g = tm_b = alpha;
				} else {
					tm_r = (red * alpha) >> 8;
					tm_b = (blue * alpha) >> 8;
					tm_g = (green * alpha) >> 8;
				}
			}

		} else {
			bRowImage = false;
			SetImagePixel(pix);

			ToScreenVertex(vec3, screenVert, 4, sx, sy);
			if (img.img_kind == 0) {
				// For bitmap images ofx, not imgn, selects the bitmap, and the index is not range
				// checked.
				staticBitmap = ((ImgData) img).imgs[ofx];
			} else {
				staticBitmap = ((ImgDataPack) img).imgs[ofx];
			}
		}

		v1 = screenVert[0];
		v2 = screenVert[3];
		v3 = screenVert[2];

		CalcTriangleTexture(v1, v2, v3, coord[0], coord[3], coord[2]);

		v2 = screenVert[2];
		v3 = screenVert[1];

		CalcTriangleTexture(v1, v2, v3, coord[0], coord[2], coord[1]);

		if (!bRowImage)
			UnsetImagePixel();
	}

	static public void DrawRectTexture(int sx, int sy, int x, int y, int wd,
			int hi, int px, int py, int width, int height, int pos) {

		int i;

		// VertexFlip produces fixed-point corners, and UNFIX turns them back to integer pixels
		// before they are moved to the screen offset.
		ClbMath.VertexFlip(screenVec3, x, y, px, py, width, height, pos);

		for (i = 0; i < 4; i++) {
			screenVert[i].x = UNFIX(screenVec3[i].x);
			screenVert[i].y = UNFIX(screenVec3[i].y);
			screenVert[i].x += sx;
			screenVert[i].y += sy;
		}

		stCoordinate[] coord = coord4;
		// The default coordinates map the whole texture onto the four corners, in the order the
		// triangle split below relies on.
		ClbMath.set_DefaultCoordinate(coord);

		if (pixel_flag == 4) {
			if (newColor == 0) {
				tm_r = tm_g = tm_b = alpha;
			} else {
				tm_r = (red * alpha) >> 8;
				tm_g = (green * alpha) >> 8;
				tm_b = (blue * alpha) >> 8;
			}
		} else if (pixel_flag == 3) {
			if (newColor == 0) {
				tm_r = tm_g = tm_b = alpha;
			} else {
				tm_r = (red * alpha) >> 8;
				tm_b = (blue * alpha) >> 8;
				tm_g = (green * alpha) >> 8;
			}
		}

		stScreenVertex v1, v2, v3;

		v1 = screenVert[0];
		v2 = screenVert[3];
		v3 = screenVert[2];

		CalcTriangleTexture(v1, v2, v3, coord[0], coord[3], coord[2]);

		v2 = screenVert[2];
		v3 = screenVert[1];

		CalcTriangleTexture(v1, v2, v3, coord[0], coord[2], coord[1]);
	}

	static void DrawImage_nonScale(Bitmap img, int px, int py, int wd, int hi,
			int sx, int sy, int pox, int poy, int flag) {

		// save and restore bracket the flip or rotation so later draws see the canvas state
		// unchanged.
		gg.save();

		// flip or rotate the canvas around the draw point
		switch (flag) {
		case 1:
			gg.scale(-1, 1, px, py);
			break;
		case 2:
			gg.scale(1, -1, px, py);
			break;
		// Flags 4 and 6 both mirror on both axes, which looks the same as a 180 degree turn.
		case 4:
		case 6:
			gg.scale(-1, -1, px, py);
			break;
		case 3:
			gg.rotate(90, px, py);
			break;
		case 5:
			gg.rotate(270, px, py);
			break;
		}

		// 0: no offset, 1: half the width, 2: full width, otherwise the value itself
		if (pox != 0)
			if (pox == 2)
				px -= wd;
			else if (pox == 1) {
				px -= (wd >> 1);
			} else
				px -= pox;
		if (poy != 0) {
			if (poy == 2)
				py -= hi;
			else if (poy == 1)
				py -= (hi >> 1);
			else
				py -= poy;
		}

		// The source rect is the wd by hi region at (sx, sy), and the destination rect has the
		// same size, so no scaling occurs.
		staticDrawRect.left = sx;
		staticDrawRect.top = sy;
		staticDrawRect.right = sx + wd;
		staticDrawRect.bottom = sy + hi;

		staticDrawRect_2.left = px;
		staticDrawRect_2.top = py;
		staticDrawRect_2.right = px + wd;
		staticDrawRect_2.bottom = py + hi;

		// The shared static rects are overwritten on every call, so this path must be used from a
		// single drawing thread.
		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);

		gg.restore();
	}

	static void DrawImage_Scale(Bitmap img, int px, int py, int wd, int hi,
			int sx, int sy, int scx, int scy, int pox, int poy, int flag) {

		// Starts with by at -1, but every case except 2 and the 4/6 pair sets by to 1, so only
		// flags 2, 4 and 6 end with a vertical mirror; 4 and 6 mirror both axes.
		int bx = 1, by = -1;
		int rota = 0;

		switch (flag) {
		case 1:
			bx = -1;
			by = 1;
			break;
		case 2:
			bx = 1;
			by = -1;
			break;
		case 4:
		case 6:
			bx = -1;
			break;
		case 3:
			rota = 90;
			by = 1;
			break;
		case 5:
			rota = 270;
			by = 1;
			break;
		default:
			by = 1;
			break;
		}

		// scx and scy are percentages
		float x, y;
		// A negative factor mirrors that axis; e.g. flag 1 with scx 150, scy 100 gives scale(-1.5,
		// 1.0) around (px, py).
		x = (float) (bx * scx) / 100.0f;
		y = (float) (by * scy) / 100.0f;

		gg.save();
		gg.scale(x, y, px, py);

		// Rotation is applied after the scale, so on the canvas matrix it acts on the bitmap first
		// and the percentage scale is applied to the already rotated image.
		if (rota != 0)
			gg.rotate(rota, px, py);

		if (pox != 0)
			if (pox == 2)
				px -= (wd);
			else if (pox == 1)
				px -= (wd >> 1);
			else
				px -= pox;
		if (poy != 0) {
			if (poy == 2)
				py -= hi;
			else if (poy == 1)
				py -= (hi >> 1);
			else
				py -= poy;
		}

		staticDrawRect.left = sx;
		staticDrawRect.top = sy;
		staticDrawRect.right = sx + wd;
		staticDrawRect.bottom = sy + hi;

		staticDrawRect_2.left = px;
		staticDrawRect_2.top = py;
		staticDrawRect_2.right = px + wd;
		staticDrawRect_2.bottom = py + hi;

		gg.drawBitmap(img, staticDrawRect, staticDrawRect_2, paint);

		gg.restore();
	}

}
