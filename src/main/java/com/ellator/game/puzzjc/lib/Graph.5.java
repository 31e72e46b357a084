package com.ellator.game.puzzjc.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.ellator.game.puzzjc.cons;

/**
 * Static drawing helpers over one shared Canvas (gg), Paint and int back buffer; all scratch state
 * is static, so these methods are not reentrant and callers must draw from one thread.
 */
public class Graph {
	public static Canvas gg;
	public static Paint paint;
	public static int[] backBuffer;

	static boolean bRowImage;
	
	static int tm_r, tm_g, tm_b;
	static int tmOrigColor;
	static int tmWidth;
	static int tmHeight;
	static int[] tmRowPalette;
	static short[] tmRowPixels;
	static short[] tmRowAlphaCh;
	static PaletteCvt staticPalCvt;
	static int newColor;
	static int newColor_alpha;
	static int alpha;
	public static int ALPHA_MAX = 256;
	static int red, green, blue;
	static int pixel_flag;
	static int pitchHalf;
	static int pitch;
	/**
	 * Reused for every partial blit so no Rect is allocated per draw; the values are overwritten
	 * on each call and must not be kept by callers.
	 */
	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();

	/**
	 * Draws a whole bitmap turned by colorFlag and then by degree about (_x, _y). Anchor 0 leaves
	 * the point as the top-left, 1 centres, 2 uses the far edge, and any other value is taken as a
	 * pixel offset.
	 */
	static void DrawImage_Rotate(Bitmap buf, int _x, int _y, int width, int height, int anchor_x, int anchor_y,
			int degree, int colorFlag)
	{
		// Every transform below is undone by the restore at the end; a return added in between
		// would leave the canvas transformed for later draws.
		gg.save();

		int dx = _x;
		int dy = _y;
		int degreeBase = 0;

		// transform: 1 = flip x, 2 = flip y, 3 = rotate 90, 4/6 = flip both, 5 = rotate 270
		switch (colorFlag) {
		case 1:
			gg.scale(-1,1, dx, dy);
			break;
		case 2:
			gg.scale(1,-1, dx, dy);
			break;
		case 3:
			gg.rotate(90, dx, dy);
			degreeBase = 90;
			break;
		case 4:
		case 6:
			gg.scale(-1, -1, dx, dy);
			break;
		case 5:
			gg.rotate(270, dx, dy);
			degreeBase = 270;
			break;
		}
		// Runs even when the switch left degreeBase at 0, so degree alone still turns the image.
		// Flags 3 and 5 already rotated once above; adding degreeBase again turns them a further
		// 90 or 270 degrees, 180 or 540 in total.
		gg.rotate(degreeBase + degree, dx, dy);

		// The anchor shift is applied after the canvas transform, so it moves the image in rotated
		// and flipped space, not screen space.
		if(anchor_x != 0)
		{
			if(anchor_x == 1)
				dx = dx - (width >> 1);
			else if(anchor_x == 2)
				dx = dx - width;
			else
				dx -= anchor_x;
		}

		if(anchor_y != 0)
		{
			if(anchor_y == 1)
				dy = dy - (height >> 1);
			else if(anchor_y == 2)
				dy = dy - height;
			else
				dy -= anchor_y;
		}

		gg.drawBitmap(buf, dx, dy, paint);

		gg.restore();
	}

	/**
	 * Same transforms as DrawImage_Rotate, but copies only the width by height region at (src_x,
	 * src_y) into a destination of the same size, so no scaling happens here.
	 */
	static void DrawImagePart_Rotate(Bitmap buf, int dst_x, int dst_y, int width, int height, int src_x, int src_y,
			int anchor_x, int anchor_y, int degree, int colorFlag)
	{
		gg.save();

		int _x = dst_x;
		int _y = dst_y;
		int degreeBase = 0;

		switch (colorFlag) {
		case 1:
			gg.scale(-1,1, _x, _y);
			break;
		case 2:
			gg.scale(1,-1, _x, _y);
			break;
		case 3:
			gg.rotate(90, _x, _y);
			degreeBase = 90;
			break;
		case 4:
		case 6:
			gg.scale(-1, -1, _x, _y);
			break;
		case 5:
			gg.rotate(270, _x, _y);
			degreeBase = 270;
			break;
		}
		gg.rotate(degreeBase + degree, _x, _y);

		if(anchor_x != 0)
		{
			if(anchor_x == 1)
				_x = _x - (width >> 1);
			else if(anchor_x == 2)
				_x = _x - width;
			else
				_x -= anchor_x;
		}

		if(anchor_y != 0)
		{
			if(anchor_y == 1)
				_y = _y - (height >> 1);
			else if(anchor_y == 2)
				_y = _y - height;
			else
				_y -= anchor_y;
		}

		staticDrawRect.left = src_x;
		staticDrawRect.top = src_y;
		staticDrawRect.right = src_x + width;
		staticDrawRect.bottom = src_y + height;

		staticDrawRect_2.left = _x;
		staticDrawRect_2.top = _y;
		staticDrawRect_2.right = _x + width;
		staticDrawRect_2.bottom = _y + height;

		// Both rects are in pixels; a source rect reaching past the bitmap edge is handed to the
		// Canvas as it is.
		gg.drawBitmap(buf, staticDrawRect, staticDrawRect_2, paint);

		gg.restore();
	}

	/**
	 * Like DrawImagePart_Rotate, with zoomPercent applied as a canvas scale about (dst_x, dst_y).
	 * For example, 150 gives a factor of 1.5, and a negative factor mirrors that axis. unusedParam
	 * is never read.
	 */
	static void DrawImagePart_RotateZoom(Bitmap buf, int dst_x, int dst_y, int width, int height, int src_x, int src_y,
			int zoomPercent, int unusedParam, int anchor_x, int anchor_y, int degree, int colorFlag)
	{
		int _x;
		int _y;

		float dstZoom_x = zoomPercent;
		// This starting value is always replaced, since every switch branch, including default,
		// sets dstZoom_y.
		float dstZoom_y = -zoomPercent;
		
		int degreeBase = 0;

		switch (colorFlag) {
		case 1:
			dstZoom_x = -zoomPercent;
			dstZoom_y = zoomPercent;
			break;
		case 2:
			dstZoom_x = zoomPercent;
			dstZoom_y = -zoomPercent;
			break;
		case 3:
			degreeBase = 90;
			dstZoom_x = zoomPercent;
			dstZoom_y = zoomPercent;
			break;
		case 4:
		case 6:
			dstZoom_x = -zoomPercent;
			dstZoom_y = -zoomPercent;
			break;
		case 5:
			degreeBase = 270;
			dstZoom_x = zoomPercent;
			dstZoom_y = zoomPercent;
			break;
		default:
			dstZoom_y = zoomPercent;
			break;
		}

		// Float division keeps fractions: 75 becomes 0.75, not 0.
		dstZoom_x = dstZoom_x / 100;
		dstZoom_y = dstZoom_y / 100;

		gg.save();
		_x = dst_x;
		_y = dst_y;
        // The scale goes on before the rotation, so the rotation happens in scaled space; swapping
        // the two calls changes how flipped images turn.
        gg.scale(dstZoom_x, dstZoom_y, _x, _y);

		gg.rotate(degreeBase + degree, _x, _y);
		
		if(anchor_x != 0)
		{
			if(anchor_x == 1)
				_x = _x - (width >> 1);
			else if(anchor_x == 2)
				_x = _x - width;
			else
				_x -= anchor_x;
		}
		
		if(anchor_y != 0)
		{
			if(anchor_y == 1)
				_y = _y - (height >> 1);
			else if(anchor_y == 2)
				_y = _y - height;
			else
				_y -= anchor_y;
		}

		staticDrawRect.left = src_x;
		staticDrawRect.top = src_y;
		staticDrawRect.right = src_x + width;
		staticDrawRect.bottom = src_y + height;

		staticDrawRect_2.left = _x;
		staticDrawRect_2.top = _y;
		staticDrawRect_2.right = _x + width;
		staticDrawRect_2.bottom = _y + height;
		
		gg.drawBitmap(buf, staticDrawRect, staticDrawRect_2, paint);

		gg.restore();
	}
	
    static void DrawRowData_nonScale(RowData buffer, int x, int y, int width, int height,
            int src_x, int src_y, int palIndex, int alphaIndex, int anchorX, int anchorY, int mirror) {
        // Returns for every positive width, so the per-pixel path below only runs when width is 0
        // or less.
        if (width > 0) {
            return;
        } else if (mirror == 0) {
            int imagePitch = buffer.pitch >> 1;
            int[] palette = staticPalCvt.data_memid;
            short[] rawPixels = buffer.data_mid;
            // An alphaIndex out of range gives no alpha channel instead of an index error.
            // alphaPixels is not read later in this branch.
            short[] alphaPixels = (buffer.alphaCount > 0 && alphaIndex >= 0 && alphaIndex < buffer.alphaCount)
                    ? buffer.alphaCh_mid2[alphaIndex]
                    : null;
            // MoveAnchor and ClipCheck hand back their results through the cons.wrapInt_* statics.
            // They must be read right after each call, before anything else overwrites them.
            MoveAnchor(x, y, width, height, anchorX, anchorY);
            int dstX = cons.wrapInt_x;
            int dstY = cons.wrapInt_y;
            if (!ClipCheck(dstX, dstY, width, height)) {
                return;
            }

            int clipX = cons.wrapInt_x;
            int clipY = cons.wrapInt_y;
            int clipWidth = cons.wrapInt_2;
            int clipHeight = cons.wrapInt_3;
            // This moves the source start by however much clipping cut off the left or top of the
            // destination, so the visible part still lines up with the image.
            int startX = src_x + (clipX - dstX);
            gg.save();
            int srcRow = src_y + (clipY - dstY);
            for (int row = 0; row < clipHeight; row++) {
                int rowStart = srcRow * imagePitch + startX;
                for (int col = 0; col < clipWidth; col++) {
                    short pixel = rawPixels[rowStart + col];
                    // palette index 255 is transparent
                    if (pixel != 255) {
                        // translate adds to the canvas matrix and never resets inside the loop, so
                        // offsets pile up from pixel to pixel until the restore below.
                        gg.translate(clipX + col, clipY + row);
                        tm_r = palette[pixel];
                        gg.drawRGB(tm_r >> 16 & 0xff, tm_r >> 8 & 0xff, tm_r & 0xff);
                    }
                }
                srcRow++;
            }
            gg.restore();
        } else {
            // Any mirror value other than 0 is sent to the scaler at 100% on both axes.
            DrawScaleImage(buffer, x, y, width, height, src_x, src_y, 0, palIndex, alphaIndex, 100, 100,
                    anchorX, anchorY, mirror, 0);
        }
    }

    /**
     * Draws a palette image scaled by zoom_1 (horizontal) and zoom_2 (vertical), both in percent.
     * Mirror values 1, 2 and 6 are turned into negative zooms here. Any other non-zero mirror goes
     * to DrawRectTexture using the tm* statics.
     */
    static void DrawScaleImage(RowData buf, int x, int y, int width, int height, int src_x, int src_y, int
            scale, int palIndex, int alphaIndex, int zoom_1, int zoom_2, int anchor_x, int anchor_y, int mirror, int smooth) {
        // zoom_1/zoom_2 are percentages; plain flips are turned into negative zoom factors.

        if(zoom_1 == 0 || zoom_2 == 0)
            return;

        // After this block, mirror 0 means "handled by the fixed-point copier", whether it started
        // as 0 or as a plain flip.
        if(mirror == 1)
        {
            zoom_1 = -zoom_1;
            mirror = 0;
        }
        else if(mirror == 2)
        {
            zoom_2 = -zoom_2;
            mirror = 0;
        }
        else if(mirror == 6)
        {
            zoom_1 = -zoom_1;
            zoom_2 = -zoom_2;
            mirror = 0;
        }

        if(mirror == 0)
        {
            // 16.16 fixed-point source step per destination pixel
            int step_x = 6553600 / zoom_1;
            // 6553600 is 100 << 16, so the step is 100/zoom in 16.16 fixed point. For example,
            // zoom 200 gives 32768, which is half a source pixel per destination pixel. A negative
            // zoom gives a negative step.
            int step_y = 6553600 / zoom_2;

            // Integer division truncates: a width of 10 at 33% gives 3. The result carries the
            // sign of the zoom.
            int zoomWidth = width * zoom_1 / 100;
            int zoomHeight = height * zoom_2 / 100;

            MoveAnchor(x, y, zoomWidth > 0 ? zoomWidth : -zoomWidth,
                    zoomHeight > 0 ? zoomHeight : -zoomHeight, anchor_x, anchor_y);

            x = cons.wrapInt_x;
            y = cons.wrapInt_y;

            // A negative size comes from a flip. With a top-left anchor, the box is moved back by
            // its width so the flipped image covers the same area.
            if(zoomWidth < 0)
            {
                if(anchor_x == 0)
                    x += zoomWidth;
                zoomWidth = -zoomWidth;
            }

            if(zoomHeight < 0)
            {
                if(anchor_y == 0)
                    y += zoomHeight;
                zoomHeight = -zoomHeight;
            }

            if(!ClipCheck_Scale(x, y, zoomWidth, zoomHeight))
                return;

            int clipX = cons.wrapInt_x;
            int clipY = cons.wrapInt_y;
            int clipWidth = cons.wrapInt_2;
            int clipHeight = cons.wrapInt_3;

            // Converts the clipped start back into scaled-image coordinates, including the source
            // offset scaled by the zoom.
            int offset_x = clipX - x + src_x * zoom_1 / 100;
            int offset_y = clipY - y + src_y * zoom_2 / 100;

            // a negative zoom walks the source backwards from the far edge
            if(zoom_1 > 0)
            {
                if(zoom_2 > 0)
                    CopyZoomImage(buf, clipX, clipY, 0, clipHeight - offset_y, 0, clipWidth - offset_x, step_x, step_y,
                            offset_x * step_x, offset_y * step_y, palIndex, alphaIndex, smooth);
                else
                    CopyZoomImage(buf, clipX, clipY, 0, clipHeight - offset_y, 0, clipWidth - offset_x, step_x, step_y,
                            offset_x * step_x, (zoomHeight - offset_y - 1) * -step_y, palIndex, alphaIndex, smooth);
            }
            else if(zoom_2 > 0)
            {
                CopyZoomImage(buf, clipX, clipY, 0, clipHeight - offset_y, 0, clipWidth - offset_x, step_x, step_y,
                        (zoomWidth - offset_x - 1) * -step_x, offset_y * step_y, palIndex, alphaIndex, smooth);
            }
            else
            {
                CopyZoomImage(buf, clipX, clipY, 0, clipHeight - offset_y, 0, clipWidth - offset_x, step_x, step_y,
                        (zoomWidth - offset_x - 1) * -step_x, (zoomHeight - offset_y - 1) * -step_y, palIndex, alphaIndex, smooth);
            }
        }
        else
        {
            // bRowImage and the tm* statics are the inputs DrawRectTexture reads; they stay set
            // after this call returns.
            bRowImage = true;

            staticPalCvt = buf.palCvt_mid2[palIndex];

            tmWidth = buf.width;
            tmHeight = buf.height;

            tmRowPalette = staticPalCvt.data_memid;
            tmRowPixels = buf.data_mid;
            tmRowAlphaCh = null;

            // This only checks the upper bound, so a negative alphaIndex with alphaCount > 0 will
            // throw on the array access.
            if(buf.alphaCount > 0 && alphaIndex < buf.alphaCount)
            {
                tmRowAlphaCh = buf.alphaCh_mid2[alphaIndex];
            }

            DrawRectTexture(x, y, width, height, src_x, src_y, zoom_1, zoom_2, anchor_x, anchor_y, mirror);
        }
    }

    /**
     * Writes straight into backBuffer, with pitchHalf as its row stride in ints. fix_x and fix_y
     * are 16.16 source positions, and each destination pixel moves them by step_x and step_y.
     * Palette index 255 is always skipped as transparent. pixel_flag selects the blend mode.
     */
    static void CopyZoomImage(RowData buffer, int x, int y, int row, int rowEnd, int colStart, int colEnd,
            int step_x, int step_y, int fix_x, int fix_y, int palIndex, int alphaIndex, int smooth)
    {
        short[] pixels = buffer.data_mid;
        int[] pal = staticPalCvt.data_memid;
        int imagePitch = buffer.pitch >> 1;

        short[] alpha_ch;
        if(buffer.alphaCount > 0 && alphaIndex < buffer.alphaCount)
            alpha_ch = buffer.alphaCh_mid2[alphaIndex];
        else
            alpha_ch = null;

        // Smooth filtering is used only in blend mode 0.
        if(smooth > 0 && pixel_flag == 0)
        {// bilinear filtering from the four neighbouring source pixels
            // Stops one row and one column early because each sample also reads the pixel to the
            // right and the row below.
            for(; row < rowEnd - 1; row++)
            {
                int dstRow = (y + row) * pitchHalf + x;
                int srcY = UNFIX(fix_y);
                int fracY = fix_y - FIX(srcY);
                int px = fix_x;
                for(int col = colStart; col < colEnd - 1; col++)
                {
                    int srcX = UNFIX(px);
                    int fracX = px - FIX(srcX);
                    int idx = srcY * imagePitch + srcX;
                    // Only the top-left sample is tested for transparency. Transparent neighbours
                    // count as black (0), so edges darken toward transparent areas.
                    if(pixels[idx] != 255)
                    {
                        int c00 = pal[pixels[idx]];
                        idx++;
                        short pix10 = pixels[idx];
                        int c10 = pix10 != 255 ? pal[pix10] : 0;
                        int nextRow = (srcY + 1) * imagePitch + srcX;
                        short pix11 = pixels[nextRow + 1];
                        int c11 = pix11 != 255 ? pal[pix11] : 0;
                        short pix01 = pixels[nextRow];
                        int c01 = pix01 != 255 ? pal[pix01] : 0;
                        // The four weights invX*invY, fracX*invY, fracX*fracY and invX*fracY add
                        // up to 1.0 in fixed point, so the four parts sum to one blended colour.
                        int invX = 65536 - fracX;
                        int invY = 65536 - fracY;
                        int part00 = CHANNEL_MULTY_DOWN(c00, FIXMULT(invX, invY));
                        int part10 = CHANNEL_MULTY_DOWN(c10, FIXMULT(fracX, invY));
                        int part11 = CHANNEL_MULTY_DOWN(c11, FIXMULT(fracX, fracY));
                        int part01 = CHANNEL_MULTY_DOWN(c01, FIXMULT(invX, fracY));
                        backBuffer[dstRow + col] = part00 + part10 + part11 + part01;
                    }
                    px += step_x;
                }
                fix_y += step_y;
            }
        }
        else
        {
            switch(pixel_flag)
            {
                case 0:
                    // plain copy
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            short pixel = pixels[UNFIX(px) + srcRow];
                            if(pixel != 255)
                                backBuffer[dstRow + col] = pal[pixel];
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                case 1:
                    // alpha blend, per pixel alpha channel when present
                    if(alpha_ch == null)
                    {
                        for(; row < rowEnd; row++)
                        {
                            int dstRow = (y + row) * pitchHalf + x;
                            int srcRow = UNFIX(fix_y) * imagePitch;
                            int px = fix_x;
                            for(int col = colStart; col < colEnd; col++)
                            {
                                short pixel = pixels[UNFIX(px) + srcRow];
                                if(pixel != 255)
                                {
                                    // newColor 0 means no tint; any other value is averaged into
                                    // the palette colour before the blend.
                                    if(newColor == 0)
                                    {
                                        int dst = dstRow + col;
                                        backBuffer[dst] = ALPHA_RESULT(pal[pixel], backBuffer[dst]);
                                    }
                                    else
                                    {
                                        int tinted = ALPHA_AVERAGE(newColor, pal[pixel]);
                                        int dst = dstRow + col;
                                        backBuffer[dst] = ALPHA_RESULT(tinted, backBuffer[dst]);
                                    }
                                }
                                px += step_x;
                            }
                            fix_y += step_y;
                        }
                        break;
                    }
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            int idx = UNFIX(px) + srcRow;
                            short pixel = pixels[idx];
                            if(pixel != 255)
                            {
                                // The channel value is scaled by the global alpha out of 256. For
                                // example, 128 * 128 >> 8 gives 64. At 0 the pixel is skipped.
                                tmOrigColor = alpha_ch[idx] * alpha >> 8;
                                if(tmOrigColor > 0)
                                {
                                    int dst = dstRow + col;
                                    backBuffer[dst] = ALPHA_CH_256_RESULT(pal[pixel], backBuffer[dst],
                                            tmOrigColor, ALPHA_MAX - tmOrigColor);
                                }
                            }
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                case 2:
                    // lighten
                    if(alpha_ch != null)
                    {
                        for(; row < rowEnd; row++)
                        {
                            int dstRow = (y + row) * pitchHalf + x;
                            int srcRow = UNFIX(fix_y) * imagePitch;
                            int px = fix_x;
                            for(int col = colStart; col < colEnd; col++)
                            {
                                int idx = UNFIX(px) + srcRow;
                                short pixel = pixels[idx];
                                if(pixel != 255)
                                {
                                    tmOrigColor = alpha_ch[idx] * alpha >> 8;
                                    if(tmOrigColor > 0)
                                    {
                                        int dst = dstRow + col;
                                        backBuffer[dst] = LIGHT_CH_256_RESULT(pal[pixel], backBuffer[dst],
                                                tmOrigColor);
                                    }
                                }
                                px += step_x;
                            }
                            fix_y += step_y;
                        }
                        break;
                    }
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            short pixel = pixels[UNFIX(px) + srcRow];
                            if(pixel != 255)
                            {
                                int color = pal[pixel];
                                // Pure black adds no light, so those pixels are skipped.
                                if(color != 0)
                                {
                                    int dst = dstRow + col;
                                    backBuffer[dst] = LIGHT_RESULT(color, backBuffer[dst]);
                                }
                            }
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                case 3:
                    // subtract
                    if(newColor == 0)
                    {
                        // Without a tint colour, all three channels use the global alpha as the
                        // amount to subtract.
                        tm_r = tm_g = tm_b = alpha;
                    }
                    else
                    {
                        // With a tint, each channel is its colour component scaled by alpha/256.
                        // These statics are presumably what SUB_RESULT and ADD_RESULT read, and
                        // they are set once before the loop.
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            short pixel = pixels[UNFIX(px) + srcRow];
                            if(pixel != 255)
                            {
                                int color = pal[pixel];
                                backBuffer[dstRow + col] = SUB_RESULT(color);
                            }
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                case 4:
                    // add
                    if(newColor == 0)
                    {
                        tm_r = tm_g = tm_b = alpha;
                    }
                    else
                    {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            short pixel = pixels[UNFIX(px) + srcRow];
                            if(pixel != 255)
                            {
                                int color = pal[pixel];
                                backBuffer[dstRow + col] = ADD_RESULT(color);
                            }
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                case 5:
                    // fast subtract of the averaged colour
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            short pixel = pixels[UNFIX(px) + srcRow];
                            if(pixel != 255)
                            {
                                int color = pal[pixel];
                                int dst = dstRow + col;
                                int average = ALPHA_AVERAGE(color, backBuffer[dst]);
                                backBuffer[dst] = FASTSUB_RESULT(average);
                            }
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                case 6:
                    // grayscale
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            short pixel = pixels[UNFIX(px) + srcRow];
                            if(pixel != 255)
                            {
                                int color = pal[pixel];
                                // Gray is the plain mean of the three channels, not a luminance
                                // weighting.
                                int gray = ((color >> 16 & 0xff) + (color >> 8 & 0xff) + (color & 0xff)) / 3;
                                int grayColor = gray << 8 | gray | gray << 16;
                                // At full alpha the gray replaces the pixel. Otherwise it is
                                // blended against the source colour, not against the back buffer.
                                if(alpha == ALPHA_MAX)
                                    backBuffer[dstRow + col] = grayColor;
                                else
                                    backBuffer[dstRow + col] = ALPHA_RESULT(grayColor + newColor_alpha, color);
                            }
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                case 7:
                    // tint the back buffer under the image shape
                    for(; row < rowEnd; row++)
                    {
                        int dstRow = (y + row) * pitchHalf + x;
                        int srcRow = UNFIX(fix_y) * imagePitch;
                        int px = fix_x;
                        for(int col = colStart; col < colEnd; col++)
                        {
                            // Only the image shape is used here; the palette colour itself is
                            // never read.
                            if(pixels[UNFIX(px) + srcRow] != 255)
                            {
                                int dst = dstRow + col;
                                int back = backBuffer[dst];
                                backBuffer[dst] = ALPHA_RESULT_NOCOLOR(back) + newColor_alpha;
                            }
                            px += step_x;
                        }
                        fix_y += step_y;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
