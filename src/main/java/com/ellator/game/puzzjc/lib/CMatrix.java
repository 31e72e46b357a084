/*
 * Builds Android color-matrix effects (alpha, gray, brightness, additive tint, darkening, flat
 * shadow color) and installs them on the shared Graph.paint as a ColorMatrixColorFilter. Each set
 * method edits chosen entries of the static 20-float array through the private matrix helpers,
 * copies the array into matrix, sets the filter and records a nonzero applyFilterKind code. The
 * array is static, so all instances share it. Entries written by one effect stay until reset()
 * copies IDENTITY back, and reset() only does that when applyFilterKind is nonzero, so calling
 * reset() before switching effects keeps earlier entries from mixing in.
 */
package com.ellator.game.puzzjc.lib;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class CMatrix{
	// ===========================================================
	// Constants
	// ===========================================================
	private static final float[] IDENTITY = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
											  0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
											  0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
											  0.0f, 0.0f, 0.0f, 1.0f, 0.0f };
	// ===========================================================
	// Fields
	// ===========================================================
	// Layout:
	// 0  1  2  3  4
	// 5  6  7  8  9
	// 10 11 12 13 14
	// 15 16 17 18 19
	private static float[] array = IDENTITY.clone();
	/**
	 * Luma weights that sum to 1.0, so matrixGray keeps a white pixel white.
	 */
	private final float R_LUM = 0.299f;
	private final float G_LUM = 0.587f;
	private final float B_LUM = 0.114f;
	private ColorMatrix matrix = new ColorMatrix();
	public int applyFilterKind = 0;//现在只能一次性使用一个特效
	// ===========================================================
	// Constructors
	// ===========================================================
	public CMatrix(){
		applyFilterKind = 0;
	}

	public void reset(){
		// Skipped while no effect has been recorded, so a fresh instance leaves the paint's filter
		// alone.
		if(applyFilterKind != 0){
			Graph.paint.setColorFilter(null);
			matrix.reset();
			// Restores the shared array so the next effect starts from identity; matrix.reset()
			// alone would not clear it.
			System.arraycopy(IDENTITY, 0, array, 0, 20);
			applyFilterKind = 0;
		}
	}
	// ===========================================================
	// 特效设置
	// ===========================================================
	public void setAlpha(final int value,final long color){///透明度
		matrixAlpha(value);
		// When the color's RGB bytes are nonzero, matrixDarkness(color, 0) subtracts each byte
		// from that channel's offset, e.g. 0x204060 gives offsets -32, -64, -96.
		if((color & 0x00ffffffL) == 0L){//确定效果的颜色0xRRGGBB
			matrixAlpha(value);
		}else{
			matrixDarkness(color, 0);
			matrixAlpha(value);
		}
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 1;
	}
	public void setGray(final int value){//黑白
		matrixGray(value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 6;
	}
	public void setBrightness(final int value,final long color){//强度
		matrixBrightness(color, value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 4;
	}
	public void setLighting(final int value, final long color){//纹理
		matrixLIghting(color);
		matrixAlpha(value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 2;
	}
	public void setDark(final int value,final long color){//光源
		matrixDarkness(color, value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 3;
	}
	public void setDark_fast(final int value){//光源
		// Shifting by 6 multiplies value by 64, so value 2 darkens all three channels by 128 with
		// no tint.
		matrixDarkness(0, value<<6);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 5;
	}
	public void setShadow(final int value,final long color){//阴影
		matrixShadow(color,value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 7;
	}
	// =================================================================执行
	public void setAlpha_geo(final int value,final long color){///透明度
		matrixAlpha(value);
		if((color & 0x00ffffffL) == 0L){//确定效果的颜色0xRRGGBB
			// With no color given, the RGB diagonal is zeroed, so each RGB output is only that
			// channel's current offset.
			array[0] = array[6] = array[12] = 0.0f;
			matrixAlpha(value);
		}else{
		    // Otherwise each diagonal entry is the color's byte over Graph.ALPHA_MAX, scaling that
		    // channel instead of offsetting it.
		    array[0] = (float)((color >> 16)&0xff) / Graph.ALPHA_MAX;//红色
		    array[6] = (float)((color >> 8)&0xff) / Graph.ALPHA_MAX;//绿色
		    array[12] = (float)(color & 0xff) / Graph.ALPHA_MAX;//蓝色
			matrixAlpha(value);
		}
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 1;
	}
	public void setGray_geo(final int value){//黑白
		matrixGray(value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 6;
	}
	public void setBrightness_geo(final int value,final long color){//强度
		matrixBrightness(color, value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 4;
	}
	public void setLighting_geo(final int value, final long color){//纹理
		matrixLIghting(color);
		matrixAlpha(value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 2;
	}
	public void setDark_geo(final int value,final long color){//光源
		matrixDarkness(color, value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 3;
	}
	public void setDark_fast_geo(final int value){//光源
		matrixDarkness(0, value<<6);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 5;
	}
	public void setShadow_geo(final int value,final long color){//阴影
		matrixShadow(color,value);
		matrix.set(array);
		Graph.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		applyFilterKind = 7;
	}
	// ===========================================================
	// 变量方法
	private void matrixAlpha(final int alpha){//透明度
		// Entry 18 scales source alpha, e.g. a value equal to half of Graph.ALPHA_MAX halves each
		// pixel's alpha.
		array[18] = (float)alpha / Graph.ALPHA_MAX;
	}
	private void matrixBrightness(final long brightness, final int value){//强度
		// h is value over Graph.ALPHA_MAX; each channel byte of brightness times h becomes that
		// channel's added offset, and the alpha scale is forced back to 1.0.
		float h = (float)value / Graph.ALPHA_MAX;
		array[4] = ((brightness >> 16)&0xff) * h;//红色
		array[9] = ((brightness >> 8)&0xff) * h;//绿色
		array[14] = h * (brightness & 0xff);//蓝色
		array[18] = 1.0f;
	}
	private void matrixLIghting(final long color){//纹理
		array[4] = (color >> 16)&0xff;//红色
		array[9] = (color >> 8)&0xff;//绿色
		array[14] = color & 0xff;//蓝色
	}
	private void matrixDarkness(final long color, final int degree){//光源
		// All three offsets start at -degree and then each channel byte is subtracted too, so
		// darkness and tint add up, e.g. degree 10 with 0x000020 gives -10, -10, -42.
		array[4] = array[9] = array[14] = -(float)degree;
		array[4] -= (color >> 16)&0xff;//红色
		array[9] -= (color >> 8)&0xff;//绿色
		array[14] -= color & 0xff;//蓝色
	}
	private void matrixGray(final int value){
		// Every RGB row gets the same weights, so each output channel equals the pixel's weighted
		// luminance.
		array[0] = array[5] = array[10] = R_LUM;
		array[1] = array[6] = array[11] = G_LUM;
		array[2] = array[7] = array[12] = B_LUM;
		array[18] = (float)value / Graph.ALPHA_MAX;
	}
	private void matrixShadow(long color, final int value){//阴影
		// Zeroing the diagonal and setting the offsets to the color's bytes makes every pixel that
		// flat color, while alpha keeps its current scale.
		array[0] = array[6] = array[12] = 0f;
		array[4] = (color >> 16)&0xff;//红色
		array[9] = (color >> 8)&0xff;//绿色
		array[14] = color & 0xff;//蓝色
	}
	private void matrixInvert(){//反向
		array[0] = array[6] = array[12] = -1.0f;
		array[4] = array[9] = array[14] = 255;
	}
}
