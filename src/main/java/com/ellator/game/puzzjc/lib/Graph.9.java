package com.ellator.game.puzzjc.lib;
import com.ellator.game.puzzjc.cons;

public class Graph{

	static int red, green, blue, alpha;
	static PixelOp staticPixelOp = new PixelOp();
 /**
  * Returns long so the 0xFF000000 alpha byte stays positive; an int with that top bit would be
  * negative.
  */
 public static long RGB_MAKE(int r,int g,int b){
		return (0xFF000000) | ((0xFF & (long)r)<<16) | ((0xFF & (long)g)<<8) | (0xFF & (long)b);
	}

	static int LIGHT_MAKE(int r,int g,int b){
		return (r<<16) | (g<<8) | b;
	}

	// Averages two opaque colours channel by channel
	static int ALPHA_AVERAGE(int a,int b){
		// Each channel sum is halved by the shift: red via <<15 instead of <<16, green via <<7
		// instead of <<8. Example: red 0xFF and 0x01 give 0x100, halved to 0x80.
		return 0xFF000000 |
			 				((((a>>16)+(b>>16))<<15) & 0xFF0000) | 
			 				(((a+b)>>1) & 0xFF) |
			 				((((a>>8)+(b>>8))<<7) & 0xFF00);
	}

	/**
	 * Unlike RGB_MAKE, no alpha byte is set and the result is an int.
	 */
	static int ALPHA_MAKE(int r,int g,int b){
		return ((0xFF&b) | (0xFF&r)<<16 | (0xFF&g)<<8);
	}
  
	// Blends two colours with the given weights (out of 256), result is opaque
	static int ALPHA_RESULT_ALPHA(int cBase,int cPaint,int alphaBase,int alphaPaint){
		return 0xFF000000 |
				((((cBase&0xFF) * alphaBase + (cPaint&0xFF) * alphaPaint)>>8) & 0xFF) |
				((((cBase>>16)&0xFF) * alphaBase + ((cPaint>>16)&0xFF) * alphaPaint)<<8 & 0xFF0000) |
				((((cBase>>8)&0xFF) * alphaBase + ((cPaint>>8)&0xFF) * alphaPaint)       & 0xFF00);
	}

	static int FIX(int i){
		return i<<16;
	}

	static int UNFIX(int i){
		return i>>16;
	}

	/**
	 * The product is widened to long so two 16.16 values do not overflow before the shift back.
	 */
	static int FIXMULT(int fx,int fy){
		return (int)((long)fx * fy >> 16);
	}

	public static void DrawGradient_Horz_Ex(int x,int y,int w,int h,int x3,int y3,PixelOp color1,PixelOp color2){

		int red1 	= (int)((0xFF0000L&color1.color)>>16);
		int green1	= (int)((0xFF00L&color1.color)>>8);
		int blue1	= (int)(0xFFL&color1.color);
		int alpha1	= color1.value;

		int red2	= (int)((0xFF0000L&color2.color)>>16);
		int green2	= (int)((0xFF00L&color2.color)>>8);
		int blue2	= (int)(0xFFL&color2.color);
		int alpha2	= color2.value;

		int r;
		int g;
		int b;

		int dr = red2-red1;
		int dg = green2-green1;
		int db = blue2-blue1;
		int da = alpha2-alpha1;

		// Returns when nothing is visible; otherwise clipped position and size are read back from
		// cons, so the passed x3, y3, w, h are replaced.
		if(MoveAnchorCheck(x, y, w, h, x3, y3) == false) return;

		x3 = cons.wrapInt_x;
		y3 = cons.wrapInt_y;
		w = cons.wrapInt_2;
		h = cons.wrapInt_3;

		// kind 0: plain colour lines, otherwise pixel operation with alpha
		if(color1.kind == 0){
			for(int i = 0;i < w;i++){
				r = red1 + (dr*i) / w;
				g = green1 + (dg*i) / w;
				b = blue1 + (db*i) / w;
				SetColor3(r, g, b);
				DRAWLINE(x3+i, y3, x3+i, y3+h);
			}
		}else{
			// Only color1.kind is used; color2 contributes colour and alpha only.
			staticPixelOp.kind = color1.kind;
			for(int i = 0;i < w;i++){
				red		= red1 + (dr*i) / w;
				green	= green1 + (dg*i) / w;
				blue	= blue1 + (db*i) / w;
				alpha	= alpha1 + (da*i) / w;
				staticPixelOp.value = alpha;
				staticPixelOp.color= (red<<16) | (green<<8) | blue;

				SetGeometryPixel(staticPixelOp);
				DrawLine_Virt_Ex(x3+i, y3, y3+h,true);
			}
			// Clears the pixel operation set per line so later drawing is unaffected.
			UnsetImagePixel();
		}
	}


	public static void DrawGradient_Virt_Ex(int x,int y,int w,int h,int x3,int y3,PixelOp color1,PixelOp color2){

		int red1 	= (int)((0xFF0000L&color1.color)>>16);
		int green1	= (int)((0xFF00L&color1.color)>>8);
		int blue1	= (int)(0xFFL&color1.color);
		int alpha1	= color1.value;

		int red2	= (int)((0xFF0000L&color2.color)>>16);
		int green2	= (int)((0xFF00L&color2.color)>>8);
		int blue2	= (int)(0xFFL&color2.color);
		int alpha2	= color2.value;


		int r;
		int g;
		int b;

		int dr = red2-red1;
		int dg = green2-green1;
		int db = blue2-blue1;
		int da = alpha2-alpha1;

		if(MoveAnchorCheck(x, y, w, h, x3, y3) == false) return;

		x3 = cons.wrapInt_x;
		y3 = cons.wrapInt_y;
		w = cons.wrapInt_2;
		h = cons.wrapInt_3;

		// kind 0: plain colour lines, otherwise pixel operation with alpha
		if(color1.kind == 0){
			for(int i = 0;i < h;i++){
				r = red1 + (dr*i) / h;
				g = green1 + (dg*i) / h;
				b = blue1 + (db*i) / h;
				SetColor3(r, g, b);
				DRAWLINE(x3, y3+i, x3+w, y3+i);
			}
		}else{
			staticPixelOp.kind = color1.kind;
			for(int i = 0;i < h;i++){
				red		= red1 + (dr*i) / h;
				green	= green1 + (dg*i) / h;
				blue	= blue1 + (db*i) / h;
				alpha	= alpha1 + (da*i) / h;
				staticPixelOp.value = alpha;
				staticPixelOp.color= (red<<16) | (green<<8) | blue;

				SetGeometryPixel(staticPixelOp);
				DrawLine_Horz_Ex(x3, x3+w, y3+i,true);
			}
			UnsetImagePixel();
		}
	}

	public static void ToScreenVertex(stVector3 pVertex[], stScreenVertex[] pScreen,int num,int x,int y){

		for(int i = 0;i < num;i++) {
			pScreen[i].x = x + (ClbMath.PROJECT_HORZ(pVertex[i].x,pVertex[i].z));
			pScreen[i].y = y + (ClbMath.PROJECT_VIRT(pVertex[i].y,pVertex[i].z));
		}
	}


	public static void CoordDeform(stCoordinate pCoord[],myImage pImg,int index,int xTop,int yTop,int xBottom,int yBottom){
		int imgWidth = 	myImage.getWidth_Image(pImg, index);
		int imgHeight = myImage.getHeight_Image(pImg, index);

		// u and v are 16.16 fractions of the image size, e.g. xTop 32 on a 64-wide image gives
		// 0x8000 (0.5). A zero image width or height throws.
		int left	= FIX(xTop) / imgWidth;
		int top	= FIX(yTop) / imgHeight;
		int right	= FIX(xBottom) / imgWidth;
		int bottom = FIX(yBottom) / imgHeight;

		// Corners go bottom-left, top-left, top-right, bottom-right for indices 0 to 3; pCoord
		// needs at least four entries.
		pCoord[1].u = left;
		pCoord[1].v = top;
		pCoord[0].u = left;
		pCoord[0].v = bottom;
		pCoord[3].u = right;
		pCoord[3].v = bottom;
		pCoord[2].u = right;
		pCoord[2].v = top;
	}

}
