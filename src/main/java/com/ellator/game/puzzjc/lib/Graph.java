package com.ellator.game.puzzjc.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

/*!
 * GraphicsLib - Library to make the game and draw the screen and process the imgBuffer.
 *
 */

public class Graph {
	
	
	public final static long COLOR_GREEN		= 0xff00ff00L;
	public final static long COLOR_BLACK		= 0xff000000L;
	public final static long COLOR_RED			= 0xffff0000L;
	public final static long COLOR_YELLOW		= 0xffffff00L;
	public final static long COLOR_WHITE		= 0xffffffffL;
	public final static long COLOR_BLUE			= 0xff0000ffL;
	public final static long COLOR_SKY			= 0xff00ffffL;
	public final static long COLOR_PURPLE		= 0xffff00ffL;
	public final static long COLOR_LIGHT_GRAY	= 0xffaaaaaaL;
	public final static long COLOR_DARK_GRAY	= 0xff555555L;
	
	static final int FP_SCALE = 65536;
	static final int FP_SHIFT = 16;
	
	
	//안드로이드에서만 쓰이는 변수
	static Activity context;
	public static SurfaceHolder surface;
	
	
	public static int real_lcd_w;
	public static int real_lcd_h;
	
	
	
	 
	//레퍼러스 모델과 같은 해상도
	public static int lcd_w;
	public static int lcd_h;
	
	public static int lcd_cw;
	public static int lcd_ch;
	
	
	public static int[] backBuffer;
	
	
	public static Canvas	surfaceCanvas;
	public static Bitmap	imgBitmap;
	public static Canvas	imgCanvas;
	
	public static Canvas gg;
	  
	static int pitch;
	static int pitchHalf;
	static int pixelBit;
	
	public static int gClip_x;
	public static int gClip_y;
	public static int gClip_ex; 
	public static int gClip_ey;
	public static int gClip_w;
	public static int gClip_h;
	
	static int fixClip_x;
	static int fixClip_y;
	static int fixClip_ex; 
	static int fixClip_ey;
	static int fixClip_w; 
	static int fixClip_h;
	static int fixTemp;
	
	static int imgBufClip_x;
	static int imgBufClip_y;
	static int imgBufClip_w;
	static int imgBufClip_h;

	public static Paint paint;
	
	static int copyColor;
	
	static int newColor;
	static int newColor_alpha;
	
	static int alpha;
	static int alpha2;
	static int red;
	static int green;
	static int blue;
	static int pixel_flag;
	static int lineWidth;
	static int ratioClip;
	static boolean bRowImage;
	
	static int curU;
	static int curV;
	static int du;
	static int dv;
	static int uWidth;
	static int vWidth;
	
	static int tmAlphaValue;
	static int tmHeight;
	static int tmOrigColor;
	static int tmPitch;
	static int tmPixel_index;
	static int tmRetColor;
	static short[] tmRowAlphaCh;
	static int[] tmRowPalette;
	static short[] tmRowPixels;
	static int tmWidth;
	static int tm_rb;
	
	static Bitmap staticBitmap;
	static myImage staticImage;
	static ImgData staticImgData;
	static ImgDataPack staticImgPackData;
	static PaletteCvt staticPalCvt;
	static RowData staticRowData;
	
	
	static stVector3[] screenVec3 	= new stVector3[4];
	static stScreenVertex[] screenVert 	= new stScreenVertex[4];
	static stVector3[] calcVec3 	= new stVector3[4];
	static stCoordinate[] coord4	= new stCoordinate[4];

	static int drawImageKind;
	static stVector3 tempVec3 = new stVector3();
	static stMatrix43 tempMat43 = new stMatrix43();
	static stMatrix43 retMat43 = new stMatrix43();
	
	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();
	static RectF staticDrawRectF = new RectF();
	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();
	static Deform_RSP staticDeform = new Deform_RSP();
	static CMatrix cMatrix = new CMatrix();
	
	//init default value
	public static void initialize(Activity target_context, SurfaceHolder target_surface) {


		context = target_context;
		surface = target_surface;

		
		// This must run before the bitmap is created, since it sets lcd_w and lcd_h. It needs
		// context and surface to be assigned first.
		ApplyScreenSizeRatio();		//해상도 구하고 imgBitmap및  imgCanvas 새로생성
		
		imgBitmap = Bitmap.createBitmap(lcd_w, lcd_h, cons.BITMAP_FORMAT);
		imgCanvas = new Canvas(imgBitmap);
		
		paint = new Paint();
		paint.setAlpha(255);
		paint.setAntiAlias(false);
		// setBackbuf_bitmap makes the offscreen imgCanvas the current target, so drawing goes
		// there until EndDrawImgBuffer.
		setBackbuf_bitmap(imgBitmap, imgCanvas);
		SetClip(0, 0, lcd_w, lcd_h);
		SetImgBufferClip(0, 0, lcd_w, lcd_h);
		
		for (int i = 0; i < 4; i++) {
			screenVec3[i] = new stVector3();
			screenVert[i] = new stScreenVertex();
			calcVec3[i] = new stVector3();
			coord4[i] = new stCoordinate();
		}
	}
	
	/**
	  * 려상도에 맞는 이미지 비율적용
	  */
	@SuppressLint("NewApi")
	public static void ApplyScreenSizeRatio()
	{
        Point	size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        
        // The display-size APIs depend on the SDK level: getRealSize includes the system bars,
        // while getSize and getWidth/getHeight may leave them out.
        if(android.os.Build.VERSION.SDK_INT >= 19)
        {
    	   try {
    		   d.getRealSize(size);	
    		   real_lcd_w = size.x;
    		   real_lcd_h = size.y;
     	    } catch (Exception e) {
     		   real_lcd_w = d.getWidth();
     		   real_lcd_h = d.getHeight();
     	   }
        }
        else if(android.os.Build.VERSION.SDK_INT >= 11) 
        {	
     		try {
     			d.getSize(size);	
     			real_lcd_w = size.x;
     			real_lcd_h = size.y;
     		} catch (Exception e) {
     			real_lcd_w = d.getWidth();
     			real_lcd_h = d.getHeight();
     		}
        }
        else
        {
        	real_lcd_w = d.getWidth();
        	real_lcd_h = d.getHeight();
        }
        
        
        // These ratios map real screen pixels to the fixed 720x1280 logical screen. Example: a
        // 1080-wide display gives 720/1080 ≈ 0.667.
        Applet.screen_ratio_x = (float)(720.0f / real_lcd_w);
        Applet.screen_ratio_y = (float)(1280.0f / real_lcd_h);
        
        
        Log.i("lcd_w-->", real_lcd_w+"");
        Log.i("lcd_h-->", real_lcd_h+"");
        Log.i("lcd_ratio_w-->", Applet.screen_ratio_x+"");
        Log.i("lcd_ratio_h-->", Applet.screen_ratio_y+"");
        
        //refarence screen resolution
		Graph.lcd_w = 720;
		Graph.lcd_h = 1280;
		
        
        SurfaceHolder holder = Graph.surface;
        // The surface buffer is pinned to 720x1280 logical pixels, and the system scales it to the
        // screen, so all drawing uses logical coordinates.
        holder.setFixedSize(Graph.lcd_w , Graph.lcd_h);
        
        Graph.lcd_cw = Graph.lcd_w >> 1;
        Graph.lcd_ch = Graph.lcd_h >> 1;
        // The pitch counts bytes per row at 4 bytes per ARGB pixel. Example: 720 << 2 = 2880.
        Graph.pitch = Graph.lcd_w << 2; 
        Graph.pitchHalf = Graph.lcd_w;
        Graph.pixelBit = 4;

        
	}
	
	public static void setGraphics(Canvas g)
	{
		Graph.gg = g;	
		Graph.paint.setAlpha(255);
	}
		

	//back ground buffer bitmap
	public static void setBackbuf_bitmap(Bitmap bitmap, Canvas g)
	{	
		setGraphics(g);
		SetClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
	
	public static void StartDrawImgBuffer(){
		setGraphics(imgCanvas);
	}
	
	public static void EndDrawImgBuffer(){
		// surfaceCanvas is null until it is set elsewhere, so gg may be null after this call.
		gg = surfaceCanvas;
	}
	
	public static void SetImgBufferClip(int x, int y, int w, int h){
		imgBufClip_x = x;
		imgBufClip_y = y;
		imgBufClip_w = w;
		imgBufClip_h = h;
	}
	
	
	public static void CopyImageFrameBufferFull(int infoidx){	
		gg.drawBitmap(imgBitmap,  0,  0,  paint);
		
	}
	
	public static void CopyImageFrameBuffer(int x, int y, int width, int height, int infoidx){

		if(width != 0)
		{
			// The width and height here are anchor codes measured against the image-buffer clip
			// size (1 = half, 2 = all), and any other value is a raw offset. infoidx is not read.
			if(width == 1)
				x -= imgBufClip_w>>1;
			else if(width == 2)
				x -= imgBufClip_w;
			else
				x -= width;		  	  
		}
		
		if(height != 0)
		{
			if(height == 1)
				y -= imgBufClip_h>>1;
			else if(height == 2)
				y -= imgBufClip_h;
			else
				y -= height;
		}
		paint.setAlpha(0xff);
		gg.drawBitmap(imgBitmap,  x,  y, paint);
	}
	

	/**
	 * screen을 color로 채운다.
	 * @param color
	 */
	public static void ClearScreen(int color){
		SetColor(color);
		paint.setColor(Graph.copyColor);
		paint.setStyle(Paint.Style.FILL);
		gg.drawRect(0, 0, lcd_w, lcd_h, paint);
	}
	
	public static void FlushBackbuf(){
		if(surfaceCanvas != null)
			surface.unlockCanvasAndPost(surfaceCanvas);
	}
	
	public static void SetColor(int c)
	{

		// The alpha is forced to opaque, so the top byte of the caller's value is ignored.
		Graph.copyColor = c | 0xff000000 ;
		paint.setColor(Graph.copyColor);	
	}
	
	public static void SetColor3(int r, int g, int b){

		r = (r & 0xff) << 16;
		g = (g & 0xff) << 8;
		b = (b & 0xff);
		Graph.copyColor = r | g | b | 0xff000000;
		paint.setColor(Graph.copyColor);		
	}
	
	
	public static void SetColor(long c)
	{
		// The long overload keeps the alpha byte of the value, which lets the COLOR_ constants set
		// a translucent color.
		Graph.copyColor = ((int)c) ;
		paint.setColor(Graph.copyColor);		
	}
	
	static Typeface curFont;
	static int curFontStyle;
	static int curFontHeight;				
	
	
	public static void SetFont(Typeface font){
		if(font != null){
			Graph.paint.setTypeface(font);
			Graph.curFont = font;
		}
	}
	
	public static void SetFontStyle(int style){
		// The style is stored only when all four bits 1, 2, 4 and 8 are set, and any other value
		// is ignored.
		if( (style & 1) != 0 && 
			(style & 2) != 0   &&
			(style & 4) != 0 &&
			(style & 8) != 0
			)
			{
				 curFontStyle = style;
			}
	}
	
	public static void setFontAlignment( int align, int wrapBoundW )
	{

		if( align == 0 ){
			Graph.paint.setTextAlign( Paint.Align.LEFT);
		}else if( align == 1 ){
			Graph.paint.setTextAlign( Paint.Align.CENTER); 
		}else if( align == 2 ){
			Graph.paint.setTextAlign( Paint.Align.RIGHT);
		}
	}
	
	
	public static void ResetClip()					//논리화면 or 영역 변경시
	{
		gClip_x = fixClip_x = 0;
		gClip_y = fixClip_y = 0;
		gClip_w = gClip_ex = lcd_w;
		gClip_h = gClip_ey = lcd_h;
		// The fixed-point clip bounds mirror the integer ones, scaled by 65536.
		fixClip_w = fixClip_ex = FIX(lcd_w) ;
		fixClip_h = fixClip_ey = FIX(lcd_h);
		
		if( gg != null){
			//원래 canvas의 경우 clipPath()로 조정하게 되어있지만 frame같은 경우 background로 clip을 새로 잡을 경우  clipRect( , , ,  , Region.Op.REPLACE) 을 해야한다. 
			gg.clipRect(gClip_x, gClip_y, gClip_ex , gClip_ey, Region.Op.REPLACE);
		}
		
	}
	
	public static void SetClip(int x, int y, int w, int h) 
	{
		// A negative origin shrinks the size by the same amount, so the far edge stays where it
		// was. Example: x=-10, w=100 gives x=0, w=90. The result is limited to the logical lcd_w
		// by lcd_h, not to the real screen size.
		if (x < 0) { w += x; x = 0; }
		if (y < 0) { h += y; y = 0; }
		int ex = w + x;
		if (ex > lcd_w) ex = lcd_w;
		int ey = h + y;
		if (ey > lcd_h) ey = lcd_h;
		
	

		gClip_x 	= x;
		gClip_y 	= y; 
		gClip_ex	= ex;
		gClip_ey	= ey;
		gClip_w 	= gClip_ex - gClip_x;
		gClip_h 	= gClip_ey - gClip_y;
		
		fixClip_x 	= FIX(x);
		fixClip_y 	= FIX(y);
		fixClip_ex	= FIX(ex);
		fixClip_ey	= FIX(ey);
		fixClip_w 	= fixClip_ex - fixClip_x;
		fixClip_h 	= fixClip_ey - fixClip_y;
		
		// REPLACE drops the canvas's earlier clip rather than intersecting with it, so a new clip
		// can be larger than the previous one.
		gg.clipRect(gClip_x, gClip_y, gClip_ex , gClip_ey, Region.Op.REPLACE);
	}
	
	public static void SetClip( int x, int y, int w, int h, int width, int height)
	{
		MoveAnchor(x, y, w, h, width, height);
		SetClip(cons.wrapInt_x, cons.wrapInt_y, w, h);
	}
	
	//point
	public static boolean CheckDrawPixel(){
		// A pixel is skipped only when alpha is 0 or less and pixel_flag is 1 or 3.
		if(alpha > 0){
			return true;
		}
		else if( (pixel_flag == 1) || (pixel_flag == 3) ){
			return false;
		}

		return true;
	}
	
	public static int ALPHA_MAX = 256;
	
	
	
 	/**
	 * 기준점
	 * @param x				기준점 좌표 x
	 * @param y				기준점 좌표 y
	 * @param width 		이미지 x너비
	 * @param height 		이미지 y너비
	 * @param anchor_w		x 기준점
	 * @param anchor_h		y 기준점
	 */
	public static void MoveAnchor( 	int x			, 	int y, 
									int width 		, 	int height,
									int anchor_w	, 	int anchor_h){
		
		// Anchor codes: 0 leaves the coordinate as is, 1 centers on it, 2 aligns the far edge to
		// it, and any other value is subtracted as a pixel offset. The result goes out through
		// cons.wrapInt_x and wrapInt_y.
		if(anchor_w != 0){			
		  	  if(anchor_w == 1)
		  		x -= width>>1;
		  	  else if(anchor_w == 2)
		  		x -= width;
		  	  else
		  		x -= anchor_w;		  	  
		  	}		  	
		  	if(anchor_h != 0){
		  	  if(anchor_h == 1)
		  		y -= height>>1;
		  	  else if(anchor_h == 2)
		  		y -= height;
		  	  else
		  		y -= anchor_h;
		  	}		
		cons.wrapInt_x = x;
		cons.wrapInt_y = y;
	}
	
	
	
	
	public static void MoveAnchor_x( 	int x			, 	
										int width 		,
										int anchor )
	{
		if(anchor != 0)
		{			
		  	  if(anchor == 1)
		  		x -= width>>1;
		  	  else if(anchor == 2)
		  		x -= width;
		  	  else
		  		x -= anchor;		  	  
		}		  	
	
		cons.wrapInt_x = x;
	}
	
	
	public static void MoveAnchor_y( 	int y			, 	int height,
										int anchor )
	{

		if(anchor != 0)
		{
			  if(anchor == 1)
			  		y -= height>>1;
			  else if(anchor == 2)
			  		y -= height;
		  	  else
		  		y -= anchor;
		}		  	
	
		cons.wrapInt_y = y;
	}
	
	
	
	
	

	
	
	/**
	 * g2d에 최적화된 클리핑
	 * @param x				이동시 기준점 좌표 x
	 * @param y				이동시 기준점 좌표 y
	 * @param width 		이미지 x너비
	 * @param height 		이미지 y너비
	 * @return				그릴 영역이 남아 있으면 true
	 */
	
	public static boolean ClipCheck(	int x			, 	int y, 
										int width 		, 	int height
										){		
	
		// The left and top overhang is cut off both the position and the size. The clipped
		// rectangle is handed back through cons.wrapInt_x, wrapInt_y, wrapInt_2 and wrapInt_3,
		// which the caller must read before any other call writes them.
		if(x < gClip_x){
			width -= (gClip_x - x);
			x += (gClip_x - x);
		}
		if(x + width > gClip_ex)
			width -= ( (x + width) - gClip_ex);
		if(y < gClip_y){
			height -= (gClip_y - y);
			y += (gClip_y - y);
		}
		if(y + height > gClip_ey)
			height -= ( (y + height) - gClip_ey);

		cons.wrapInt_x = x;
		cons.wrapInt_y = y;
		cons.wrapInt_2 = width;
		cons.wrapInt_3 = height;
		return (x <= gClip_ex) & (y <= gClip_ey) & (width > 0) & (height > 0);		
	}
	
	
	
	/**
	 * g2d에 최적화된 클리핑
	 * @param x				이동시 기준점 좌표 x
	 * @param y				이동시 기준점 좌표 y
	 * @param width 		이미지 x너비
	 * @param height 		이미지 y너비
	 * @return				그릴 영역이 남아 있으면 true
	 */
	
	public static boolean ClipCheck_Scale(	int x			, 	int y, 
										int width 		, 	int height
										){		
	
		// Unlike ClipCheck, the width and height are not reduced when x or y is moved in to the
		// clip edge, so the rectangle is shifted rather than trimmed on the left and top.
		if(x < gClip_x){
			x += (gClip_x - x);
		}
		if(x + width > gClip_ex)
			width -= ( (x + width) - gClip_ex);
		if(y < gClip_y){
			y += (gClip_y - y);
		}
		if(y + height > gClip_ey)
			height -= ( (y + height) - gClip_ey);

		cons.wrapInt_x = x;
		cons.wrapInt_y = y;
		cons.wrapInt_2 = width;
		cons.wrapInt_3 = height;
		return (x >= gClip_x) & (y >= gClip_y) & (width > 0) & (height > 0);		
	}
	
	
	/**
	 * g2d에 최적화된 클리핑
	 * @param x				이동시 기준점 좌표 x
	 * @param y				이동시 기준점 좌표 y
	 * @param width 		이미지 x너비
	 * @param height 		이미지 y너비
	 * @param anchor_w		원본 x anchor
	 * @param anchor_h		원본 y anchor
	 * @return				그릴 영역이 남아 있으면 true
	 */
	public static boolean MoveAnchorCheck(		int x			, 	int y, 
												int width 		, 	int height,
												int anchor_w	, 	int anchor_h	){		
	
		MoveAnchor(x,y,width,height,anchor_w,anchor_h);
		return ClipCheck(cons.wrapInt_x,cons.wrapInt_y,width,height);
	}
	
	
	static int FIXDIV(int x, int y){
		// The widening to long keeps the shift by 16 from overflowing for |x| of 32768 or more. A
		// y of 0 throws ArithmeticException.
		long l1 = ((long)x) << FP_SHIFT;
		return ((int)(l1 / y));
	}
	
	static int ALPHA_RESULT(int c1,int c2){
		int ret = 0;
	
		// Blends c1 and c2 by the globals alpha and alpha2, scaled by 256, so the pair is expected
		// to sum to 256. Example: alpha=64, alpha2=192 with red channels 200 and 40 gives
		// (12800+7680)>>8 = 80.
		int r1 = ((c1 & 0xff0000) >> 16);
		int r2 = (c2 & 0xff0000) >> 16;
		int r3 = ((alpha * r1) + (alpha2 * r2)) >> 8;
		r3 = (r3 & 0xff) << 16;
		
		int g1 = (c1 & 0xff00) >> 8;
		int g2 = (c2 & 0xff00) >> 8;
		int g3 = ((alpha * g1) + (alpha2 * g2)) >> 8;
		g3 = (g3 & 0xff) << 8;
		
		int b1 = (c1 & 0xff) ;
		int b2 = (c2 & 0xff);
		int b3 = ((alpha * b1) + (alpha2 * b2)) >> 8;
		b3 = (b3 & 0xff) ;
		
		ret = r3 | g3 | b3 | 0xff000000;
		return ret;
	}
	
	static int ALPHA_RESULT_NOCOLOR(int c1){
		int ret = 0;
	
		int r1 = (c1 & 0xff0000) >> 16;
		// Only the c2 side of the blend is kept, which darkens c1 by alpha2/256. Example:
		// alpha2=128 turns a channel of 200 into 100.
		int r3 = (alpha2 * r1) >> 8;
		r3 = (r3 & 0xff) << 16;
		
		
		int g1 = (c1 & 0xff00) >> 8;
		int g3 = (alpha2 * g1) >> 8;
		g3 = (g3 & 0xff) << 8;
		
		int b1 = (c1 & 0xff) ;
		int b3 = (alpha2 * b1) >> 8;
		b3 = (b3 & 0xff) ;
		
		ret = r3 | g3 | b3 | 0xff000000;
		return ret;
	}
	static int tm_r;
	static int tm_b;
	static int tm_g;
	
	static int LIGHT_RESULT(int c1,int c2){
		int ret = 0;
	
		tm_r = (c2 >> 16) & 0xff ;
		tm_g = (c2 >> 8) & 0xff ;
		tm_b = (c2) & 0xff ;

		// This is additive light: the base channel of c2 gains (red + channel of c1) * alpha /
		// 256, then is clamped to 255. A negative red, green or blue can lower the result, and
		// nothing clamps it at 0.
		tm_r += ((red + ((c1 >> 16) & 0xff)) *  alpha) >> 8 ;
		tm_g += ((green + ((c1 >> 8) & 0xff)) *  alpha) >> 8 ;
		tm_b += ((blue + (c1 & 0xff)) *  alpha) >> 8 ;
		
		if( tm_r > 255 )
			tm_r = 255;
		
		if( tm_g > 255 )
			tm_g = 255;
		
		if( tm_b > 255 )
			tm_b = 255;
		
		
		ret = ((tm_r) << 16 | ((tm_g) << 8) | (tm_b)) | 0xff000000;
		return ret;
	}
	static int LIGHT_RESULT_NOCOLOR(int c2){
		int ret = 0;
		
		tm_r = (c2 >> 16) & 0xff ;
		tm_g = (c2 >> 8) & 0xff ;
		tm_b = (c2) & 0xff ;
		
		// Same as LIGHT_RESULT, except the source channel is the destination's own. Example: a
		// channel of 100 with red=0 and alpha=128 becomes 100 + 50 = 150.
		tm_r += ((red + tm_r) *  alpha) >> 8 ;
		tm_g += ((green + tm_g) *  alpha) >> 8 ;
		tm_b += ((blue + tm_b) *  alpha) >> 8 ;
		
		if( tm_r > 255 )
			tm_r = 255;
		
		if( tm_g > 255 )
			tm_g = 255;
		
		if( tm_b > 255 )
			tm_b = 255;
		
		
		ret = ((tm_r) << 16 | ((tm_g) << 8) | (tm_b)) | 0xff000000;
		return ret;
	}
	
	static int calc_r, calc_g, calc_b;	
	static int ADD_RESULT(int c1){
		// Adds the tm_r, tm_g and tm_b left over from the last call that set them, so those
		// globals have to be set before calling. The sum of each channel is clamped to 255.
		calc_r = tm_r + ((c1 >> 16) & 0xff) ;
		calc_g = tm_g + ((c1 >> 8) & 0xff) ;
		calc_b = tm_b + (c1 & 0xff) ;
		
		
		if( calc_r > 255 )
			calc_r = 255;
		if( calc_g > 255 )
			calc_g = 255;
		if( calc_b > 255 )
			calc_b = 255;
		
		return ((calc_r) << 16) | ((calc_g) << 8) | (calc_b) | 0xff000000;
	}
	
	static int SUB_RESULT(int c1){
		
		// Subtracts the stored tm channels from c1 and clamps each at 0. Example: 30 - 50 gives 0.
		calc_r = ((c1 >> 16) & 0xff) - tm_r ;
		if( calc_r < 0 ){
			calc_r  = 0;
		}
		
		calc_b = (c1 & 0xff) - tm_b ;
		if( calc_b  < 0) {
			calc_b  = 0;
		}
		
		calc_g = ((c1 >> 8) & 0xff) - tm_g;	
		if( calc_g  < 0) {
			calc_g = 0;
		}
	
		
		return ((calc_r) << 16) | ((calc_g) << 8) | (calc_b) | 0xff000000;
	}
	
	
	static int FASTSUB_RESULT(int c1){
		
		// Here alpha is used as a shift count, not a weight, and each channel is halved alpha
		// times. The mask after the shift drops bits that spill into the lower channel. Example:
		// alpha=1 turns red 0xC8 into 0x64.
		int r1 = ((c1 & 0xff0000) >> alpha) & 0xff0000;
		int g1 = ((c1 & 0xff00) >> alpha) & 0xff00;
		int b1 = ((c1 & 0xff) >> alpha) & 0xff;
		
		return r1 | g1 | b1 | 0xff000000;
	}
	
	
	static int ALPHA_CH_256_RESULT(int c1, int c2, int alpha1, int alpha2){
		int ret = 0;
		
		// With newColor == 0 there is no tint. Otherwise c1 is first averaged with newColor, and
		// the result is blended with c2 by the weights passed in, each out of 256.
		if(newColor == 0){
		
			int r1 = (c1 >> 16) & 0xff;
			int r2 = (c2 >> 16) & 0xff;
			tm_r = ((alpha1 * r1) + (alpha2 * r2)) >> 8;
			
			
			int g1 = (c1 >> 8) & 0xff;
			int g2 = (c2 >> 8) & 0xff;
			tm_g = ((alpha1 * g1) + (alpha2 * g2)) >> 8;
			
			int b1 = (c1 ) & 0xff;
			int b2 = (c2 ) & 0xff;
			tm_b = ((alpha1 * b1) + (alpha2 * b2)) >> 8;
		
		}
		else{
			int c_new = ALPHA_AVERAGE(newColor, c1);
			
			int r1 = (c_new >> 16) & 0xff;
			int r2 = (c2 >> 16) & 0xff;
			tm_r = ((alpha1 * r1) + (alpha2 * r2)) >> 8;
			
			
			int g1 = (c_new >> 8) & 0xff;
			int g2 = (c2 >> 8) & 0xff;
			tm_g = ((alpha1 * g1) + (alpha2 * g2)) >> 8;
			
			int b1 = (c_new) & 0xff;
			int b2 = (c2) & 0xff;
			tm_b = ((alpha1 * b1) + (alpha2 * b2)) >> 8;
			
		}

		ret = ((tm_r) << 16) | ((tm_g) << 8) | (tm_b) | 0xff000000;
	
		return ret;
	}
	
	
	static int LIGHT_CH_256_RESULT(int c1,int c2, int alpha1){
		int ret = 0;
	

		
		// Same as LIGHT_RESULT, but the weight is the per-pixel alpha1 argument, not the global
		// alpha.
		tm_r = (c2 >> 16) & 0xff ;
		tm_g = (c2 >> 8) & 0xff ;
		tm_b = (c2) & 0xff ;
		
		
		tm_r += ((red + ((c1 >> 16) & 0xff)) *  alpha1) >> 8 ;
		tm_g += ((green + ((c1 >> 8) & 0xff)) *  alpha1 ) >> 8 ;
		tm_b += ((blue + (c1 & 0xff)) *  alpha1 ) >> 8 ;
		
		if( tm_r > 255 )
			tm_r = 255;
		
		if( tm_g > 255 )
			tm_g = 255;
		
		if( tm_b > 255 )
			tm_b = 255;
		
		
		ret = ((tm_r) << 16 | ((tm_g) << 8) | (tm_b)) | 0xff000000;

		return ret;
	}
	
	
	
	
	// 채널별로 multy를 곱한 뒤 UNFIX 한다 (알파 채널 없음)
	static int CHANNEL_MULTY_DOWN(int c1 , int multy){
		int temp;
		int r, g, b;
		
		r = (c1 >> 16) & 0xff;
		g = (c1 >> 8) & 0xff;
		b = (c1) & 0xff;
		
		// multy is a 16.16 fixed-point factor, and UNFIX then removes the scale. Example:
		// multy=FIX(1)/2 = 32768 halves a channel of 200 to 100. No alpha byte is set in the
		// result.
		r *= multy;
		g *= multy;
		b *= multy;
		
		r = UNFIX(r);
		g = UNFIX(g);
		b = UNFIX(b);

		temp = (r << 16) | (g << 8) | b;
		
		return temp;
	}
}
