/*
 * Static rendering layer for a 720x1280 logical screen on Android: initialize measures the
 * display, fixes the surface size and creates an offscreen bitmap, and every later call draws
 * through the shared canvas gg and paint. Anchor and clip helpers hand their results back through
 * the cons.wrapInt_* fields, which callers read straight after the call. Bitmap images are drawn
 * by Canvas with a colour filter held in cMatrix, while palette row images are blended pixel by
 * pixel into backBuffer using the mode, alpha and tint that SetPixelFlg stores in static fields.
 * Polygons are projected, split into flat-edged triangles and filled one scanline at a time.
 */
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
	
	
	/**
	 * ARGB colours held as long so the 0xff alpha byte stays positive; SetColor(long) casts them
	 * to int, where that byte becomes the sign bit, and the gradient methods read only their low
	 * 24 bits.
	 */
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
	
	/**
	 * 16.16 fixed point used throughout: FIX shifts left by 16 and FIXDIV by FP_SHIFT, so 1.0 is
	 * 65536 and 1.5 is 98304.
	 */
	static final int FP_SCALE = 65536;
	static final int FP_SHIFT = 16;
	
	
	//안드로이드에서만 쓰이는 변수
	static Activity context;
	/**
	 * Holder whose size is fixed in ApplyScreenSizeRatio and whose locked canvas FlushBackbuf
	 * posts.
	 */
	public static SurfaceHolder surface;
	
	
	/**
	 * Physical display size in pixels, measured in ApplyScreenSizeRatio and used only to derive
	 * the ratio to the 720x1280 reference.
	 */
	public static int real_lcd_w;
	public static int real_lcd_h;
	
	
	
	 
	//레퍼러스 모델과 같은 해상도
	public static int lcd_w;
	/**
	 * Logical screen size, set to 720x1280 in ApplyScreenSizeRatio whatever the device; clipping,
	 * ClearScreen and the offscreen bitmap all use it.
	 */
	public static int lcd_h;
	
	/**
	 * Half of the logical size, 360 and 640.
	 */
	public static int lcd_cw;
	public static int lcd_ch;
	
	
	/**
	 * One ARGB int per pixel, written by the software row-image blitters at index y * pitchHalf +
	 * x, so it must hold at least lcd_w * lcd_h entries before any palette image is drawn.
	 */
	public static int[] backBuffer;
	
	
	/**
	 * EndDrawImgBuffer points gg back here and FlushBackbuf posts it, skipping the post when it is
	 * null.
	 */
	public static Canvas	surfaceCanvas;
	/**
	 * Offscreen lcd_w x lcd_h bitmap created in initialize; CopyImageFrameBuffer and
	 * CopyImageFrameBufferFull draw it onto the current target.
	 */
	public static Bitmap	imgBitmap;
	public static Canvas	imgCanvas;
	
	/**
	 * Current target canvas: every draw call in this class goes to whichever canvas this holds, so
	 * switching targets means replacing this reference.
	 */
	public static Canvas gg;
	  
	/**
	 * pitch is bytes per row (720 * 4 = 2880); pitchHalf equals lcd_w and is the pixel stride the
	 * blitters use for backBuffer rows.
	 */
	static int pitch;
	static int pitchHalf;
	static int pixelBit;
	
	/**
	 * Current clip in whole pixels; ex and ey are exclusive right and bottom edges, and w and h
	 * are the differences, all set by SetClip or ResetClip.
	 */
	public static int gClip_x;
	public static int gClip_y;
	public static int gClip_ex; 
	public static int gClip_ey;
	public static int gClip_w;
	public static int gClip_h;
	
	/**
	 * The same clip in 16.16 fixed point, compared against fixed x coordinates by DrawHLineTM;
	 * fixTemp is that method's swap and loop scratch.
	 */
	static int fixClip_x;
	static int fixClip_y;
	static int fixClip_ex; 
	static int fixClip_ey;
	static int fixClip_w; 
	static int fixClip_h;
	static int fixTemp;
	
	/**
	 * Size used by CopyImageFrameBuffer when its width or height argument is the anchor code 1 or
	 * 2; SetImgBufferClip only records it.
	 */
	static int imgBufClip_x;
	static int imgBufClip_y;
	static int imgBufClip_w;
	static int imgBufClip_h;

	public static Paint paint;
	
	/**
	 * Last colour chosen by SetColor, SetColor3 or SetColor(long); the int versions always force
	 * alpha 0xff.
	 */
	static int copyColor;
	
	/**
	 * Tint packed as 0xRRGGBB by ApplyPixelFlg; zero means no tint, and the blend loops then use
	 * the palette colour unchanged. newColor_alpha is the tint premultiplied by alpha, set for
	 * modes 1, 6 and 7.
	 */
	static int newColor;
	static int newColor_alpha;
	
	/**
	 * Blend weights out of ALPHA_MAX (256); ApplyPixelFlg sets alpha2 = 256 - alpha so
	 * ALPHA_RESULT's two weights always add up to 256.
	 */
	static int alpha;
	static int alpha2;
	/**
	 * Tint channels taken from the PixelOp colour by SetPixelFlg; mode 2 rescales them by alpha
	 * inside ApplyPixelFlg.
	 */
	static int red;
	static int green;
	static int blue;
	/**
	 * Pixel operation mode 0 to 7 chosen by SetPixelFlg; every software blitter switches on it, 0
	 * being a plain copy and values above 7 drawing nothing.
	 */
	static int pixel_flag;
	/**
	 * Scratch widths and clip ratio for DrawHLineTM, kept static so the scanline loop allocates
	 * nothing.
	 */
	static int lineWidth;
	static int ratioClip;
	/**
	 * True while textured triangles sample palette row data (the tm* fields) into backBuffer;
	 * false makes DrawHLineTM copy single pixels from staticBitmap through the canvas instead.
	 */
	static boolean bRowImage;
	
	/**
	 * Texture walk state for DrawHLineTM in 16.16: current u and v, their per-pixel steps, and the
	 * span's u and v extents.
	 */
	static int curU;
	static int curV;
	static int du;
	static int dv;
	static int uWidth;
	static int vWidth;
	
	/**
	 * Texture source read by DrawHLineTM: size, palette, pixel indices and optional alpha channel,
	 * filled by DrawImage_Deform or DrawScaleImage before the triangles are drawn.
	 */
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
	
	/**
	 * Image most recently picked by the dispatch methods; staticPalCvt in particular must be set
	 * before DrawRowData_nonScale, CopyZoomImage, DrawRotateImage or CopyRotateZoomImage run,
	 * since they read the palette from it rather than from a parameter.
	 */
	static Bitmap staticBitmap;
	static myImage staticImage;
	static ImgData staticImgData;
	static ImgDataPack staticImgPackData;
	static PaletteCvt staticPalCvt;
	static RowData staticRowData;
	
	
	/**
	 * Four-slot scratch arrays shared by every quad and polygon call; initialize fills them with
	 * objects, so drawing polygons before initialize throws a NullPointerException.
	 */
	static stVector3[] screenVec3 	= new stVector3[4];
	static stScreenVertex[] screenVert 	= new stScreenVertex[4];
	static stVector3[] calcVec3 	= new stVector3[4];
	static stCoordinate[] coord4	= new stCoordinate[4];

	/**
	 * img_kind of the last image passed to a dispatch method.
	 */
	static int drawImageKind;
	static stVector3 tempVec3 = new stVector3();
	static stMatrix43 tempMat43 = new stMatrix43();
	static stMatrix43 retMat43 = new stMatrix43();
	
	/**
	 * Reused source and destination rectangles so drawing creates no objects per call; each method
	 * that fills them overwrites what the previous call left.
	 */
	static Rect staticDrawRect = new Rect();
	static Rect staticDrawRect_2 = new Rect();
	static RectF staticDrawRectF = new RectF();
	/**
	 * Scratch PixelOp reused by the *_Ex gradient methods to pass a per-line colour and alpha to
	 * SetGeometryPixel.
	 */
	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();
	static Deform_RSP staticDeform = new Deform_RSP();
	/**
	 * Colour filter for bitmap drawing: SetImagePixel and SetGeometryPixel configure it,
	 * UnsetImagePixel resets it.
	 */
	static CMatrix cMatrix = new CMatrix();
	
	//init default value
	public static void initialize(Activity target_context, SurfaceHolder target_surface) {


		// Both references are stored first because ApplyScreenSizeRatio reads context for the
		// WindowManager and surface for setFixedSize.
		context = target_context;
		surface = target_surface;

		
		// This sets lcd_w and lcd_h, so it has to run before the bitmap below is created; with
		// both still zero Bitmap.createBitmap would reject the size.
		ApplyScreenSizeRatio();		//해상도 구하고 imgBitmap및  imgCanvas 새로생성
		
		// The offscreen buffer is always 720x1280 in cons.BITMAP_FORMAT, independent of the
		// physical display.
		imgBitmap = Bitmap.createBitmap(lcd_w, lcd_h, cons.BITMAP_FORMAT);
		imgCanvas = new Canvas(imgBitmap);
		
		// The paint must exist before setBackbuf_bitmap, because setGraphics sets its alpha;
		// anti-aliasing stays off except while text is drawn.
		paint = new Paint();
		paint.setAlpha(255);
		paint.setAntiAlias(false);
		// After this gg is the offscreen canvas, so drawing lands in imgBitmap until
		// EndDrawImgBuffer switches back to surfaceCanvas.
		setBackbuf_bitmap(imgBitmap, imgCanvas);
		// Applies the full-screen clip to imgCanvas with REPLACE and sets the pixel and fixed clip
		// fields to 0,0 to 720,1280.
		SetClip(0, 0, lcd_w, lcd_h);
		SetImgBufferClip(0, 0, lcd_w, lcd_h);
		
		// Filled only once here; every later polygon call reuses these same objects.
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
        // Display size is read in the most exact way the running API level allows: getRealSize
        // from API 19 includes the system bars, getSize from API 11, otherwise the older getWidth
        // and getHeight.
        Point	size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        
        if(android.os.Build.VERSION.SDK_INT >= 19)
        {
    	   // Any exception from the newer call falls back to the older width and height getters.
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
        
        
        // Ratio of reference to physical size; on a 1080x1920 display both come out as 720/1080 =
        // 1280/1920 = 0.6667. Stored on Applet for whoever maps between the two spaces.
        Applet.screen_ratio_x = (720.0f / real_lcd_w);
        Applet.screen_ratio_y = (1280.0f / real_lcd_h);
        
        
        // Logs the measured size and ratios at info level on every call.
        Log.i("lcd_w-->", real_lcd_w+"");
        Log.i("lcd_h-->", real_lcd_h+"");
        Log.i("lcd_ratio_w-->", Applet.screen_ratio_x+"");
        Log.i("lcd_ratio_h-->", Applet.screen_ratio_y+"");
        
        //refarence screen resolution
		Graph.lcd_w = 720;
		// The logical resolution is constant; only the ratios above depend on the device.
		Graph.lcd_h = 1280;
		
        
        SurfaceHolder holder = Graph.surface;
        // With a fixed-size surface the system scales the 720x1280 buffer to the view, so all
        // drawing coordinates stay in logical pixels.
        holder.setFixedSize(Graph.lcd_w , Graph.lcd_h);
        
        // Half sizes 360 and 640, and a stride of 2880 bytes or 720 pixels per row at 4 bytes per
        // pixel.
        Graph.lcd_cw = Graph.lcd_w >> 1;
        Graph.lcd_ch = Graph.lcd_h >> 1;
        Graph.pitch = Graph.lcd_w << 2; 
        Graph.pitchHalf = Graph.lcd_w;
        Graph.pixelBit = 4;

        
	}
	
	/**
	 * Swaps the target canvas and restores full paint alpha, so an alpha left over from drawing on
	 * the previous target does not carry over.
	 */
	public static void setGraphics(Canvas g)
	{
		Graph.gg = g;	
		Graph.paint.setAlpha(255);
	}
		

	//back ground buffer bitmap
	public static void setBackbuf_bitmap(Bitmap bitmap, Canvas g)
	{	
		// The clip is sized to the bitmap, and SetClip further clamps it to lcd_w by lcd_h.
		setGraphics(g);
		SetClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
	
	/**
	 * Redirects drawing into the offscreen imgCanvas; pair it with EndDrawImgBuffer.
	 */
	public static void StartDrawImgBuffer(){
		setGraphics(imgCanvas);
	}
	
	public static void EndDrawImgBuffer(){
		// gg takes whatever surfaceCanvas holds, so surfaceCanvas has to be locked and stored
		// before drawing resumes; paint alpha is left as it is.
		gg = surfaceCanvas;
	}
	
	/**
	 * Only records the rectangle; no canvas clip is applied. CopyImageFrameBuffer uses the width
	 * and height for its anchor codes 1 and 2.
	 */
	public static void SetImgBufferClip(int x, int y, int w, int h){
		imgBufClip_x = x;
		imgBufClip_y = y;
		imgBufClip_w = w;
		imgBufClip_h = h;
	}
	
	
	public static void CopyImageFrameBufferFull(int infoidx){	
		// Draws the whole offscreen bitmap at the origin of the current target using the paint's
		// current alpha.
		gg.drawBitmap(imgBitmap,  0,  0,  paint);
		
	}
	
	/**
	 * width and height work as anchor codes against the image buffer size: 0 none, 1 half, 2 full,
	 * anything else a pixel offset. With imgBufClip_w 720, x 360 and width 1 the copy starts at x
	 * 0.
	 */
	public static void CopyImageFrameBuffer(int x, int y, int width, int height, int infoidx){

		if(width != 0)
		{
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
		// Full opacity is forced before the blit so an earlier translucent draw does not fade the
		// copy.
		paint.setAlpha(0xff);
		gg.drawBitmap(imgBitmap,  x,  y, paint);
	}
	

	/**
	 * screen을 color로 채운다.
	 * @param color
	 */
	public static void ClearScreen(int color){
		// SetColor ORs in 0xff000000 so the fill is opaque; the rectangle covers the whole logical
		// screen but the canvas clip still limits it.
		SetColor(color);
		paint.setColor(Graph.copyColor);
		paint.setStyle(Paint.Style.FILL);
		gg.drawRect(0, 0, lcd_w, lcd_h, paint);
	}
	
	/**
	 * Posts the locked surface canvas; with no canvas locked this does nothing.
	 */
	public static void FlushBackbuf(){
		if(surfaceCanvas != null)
			surface.unlockCanvasAndPost(surfaceCanvas);
	}
	
	public static void SetColor(int c)
	{

		// The OR makes any int colour opaque: 0x00ff0000 becomes 0xffff0000.
		Graph.copyColor = c | 0xff000000 ;
		paint.setColor(Graph.copyColor);	
	}
	
	public static void SetColor3(int r, int g, int b){

		// Each channel is masked to 8 bits before packing, so 300 wraps to 44 rather than
		// saturating.
		r = (r & 0xff) << 16;
		g = (g & 0xff) << 8;
		b = (b & 0xff);
		Graph.copyColor = r | g | b | 0xff000000;
		paint.setColor(Graph.copyColor);		
	}
	
	
	public static void SetColor(long c)
	{
		// Unlike SetColor(int) the high byte is kept as given: the COLOR_* constants carry 0xff
		// alpha, but 0xff0000L would give a fully transparent red.
		Graph.copyColor = ((int)c) ;
		paint.setColor(Graph.copyColor);		
	}
	
	/**
	 * Typeface and style remembered for the shared paint.
	 */
	static Typeface curFont;
	static int curFontStyle;
	static int curFontHeight;				
	
	
	public static void SetFont(Typeface font){
		// A null typeface is ignored and the previous one stays on the paint.
		if(font != null){
			Graph.paint.setTypeface(font);
			Graph.curFont = font;
		}
	}
	
	public static void SetFontStyle(int style){
		// The style is stored only when all four low bits are set: 15 or 31 are kept, 1 or 7 leave
		// curFontStyle unchanged.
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

		// Codes 0, 1 and 2 map to left, centre and right; any other value keeps the paint's
		// previous alignment.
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
		// Resets both the pixel and 16.16 clip fields to the full logical screen, 720 << 16 =
		// 47185920 for the fixed width.
		gClip_x = fixClip_x = 0;
		gClip_y = fixClip_y = 0;
		gClip_w = gClip_ex = lcd_w;
		gClip_h = gClip_ey = lcd_h;
		fixClip_w = fixClip_ex = FIX(lcd_w) ;
		fixClip_h = fixClip_ey = FIX(lcd_h);
		
		// The null check lets this run before any canvas has been assigned; the field values are
		// reset either way.
		if( gg != null){
			//원래 canvas의 경우 clipPath()로 조정하게 되어있지만 frame같은 경우 background로 clip을 새로 잡을 경우  clipRect( , , ,  , Region.Op.REPLACE) 을 해야한다. 
			gg.clipRect(gClip_x, gClip_y, gClip_ex , gClip_ey, Region.Op.REPLACE);
		}
		
	}
	
	/**
	 * A negative origin shrinks the size by the overhang: x -10 and w 100 become x 0 and w 90.
	 * Right and bottom edges are then clamped to the logical screen.
	 */
	public static void SetClip(int x, int y, int w, int h) 
	{
		if (x < 0) { w += x; x = 0; }
		if (y < 0) { h += y; y = 0; }
		int ex = w + x;
		if (ex > lcd_w) ex = lcd_w;
		int ey = h + y;
		if (ey > lcd_h) ey = lcd_h;
		
	

		// Width and height are recomputed from the clamped edges, so they can be smaller than the
		// w and h passed in.
		gClip_x 	= x;
		gClip_y 	= y; 
		gClip_ex	= ex;
		gClip_ey	= ey;
		gClip_w 	= gClip_ex - gClip_x;
		gClip_h 	= gClip_ey - gClip_y;
		
		// Fixed-point copies of the same clip for DrawHLineTM.
		fixClip_x 	= FIX(x);
		fixClip_y 	= FIX(y);
		fixClip_ex	= FIX(ex);
		fixClip_ey	= FIX(ey);
		fixClip_w 	= fixClip_ex - fixClip_x;
		fixClip_h 	= fixClip_ey - fixClip_y;
		
		// REPLACE discards the previous canvas clip; unlike ResetClip, gg must not be null here.
		gg.clipRect(gClip_x, gClip_y, gClip_ex , gClip_ey, Region.Op.REPLACE);
	}
	
	/**
	 * Anchored form: width and height are anchor codes applied to w and h before clipping, so
	 * SetClip(360, 640, 100, 100, 1, 1) clips 310,590 to 410,690.
	 */
	public static void SetClip( int x, int y, int w, int h, int width, int height)
	{
		MoveAnchor(x, y, w, h, width, height);
		SetClip(cons.wrapInt_x, cons.wrapInt_y, w, h);
	}
	
	//point
	public static boolean CheckDrawPixel(){
		// Positive alpha always draws; with no alpha, modes 1 and 3 draw nothing while every other
		// mode still draws.
		if(alpha > 0){
			return true;
		}
		else if( (pixel_flag == 1) || (pixel_flag == 3) ){
			return false;
		}

		return true;
	}
	
	/**
	 * Full weight for the 8-bit blends; ApplyPixelFlg clamps alpha to it and derives alpha2 from
	 * it.
	 */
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
		
		// Code 1 centres, 2 aligns the right or bottom edge, and any other nonzero value is a
		// pixel offset subtracted directly: x 100, width 40 gives 80 with code 1, 60 with code 2
		// and 93 with code 7.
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
		// The result comes back through the shared cons fields, so read them right away; the next
		// anchor or clip call overwrites them.
		cons.wrapInt_x = x;
		cons.wrapInt_y = y;
	}
	
	
	
	
	/**
	 * Horizontal-only anchor; writes only cons.wrapInt_x and leaves wrapInt_y as it was.
	 */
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
	
	
	/**
	 * Vertical-only anchor; writes only cons.wrapInt_y.
	 */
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
	
		// Trims the rectangle to the current clip on each side: with gClip_x 0, x -5 and width 20
		// give x 0 and width 15. Results go to wrapInt_x, wrapInt_y, wrapInt_2 and wrapInt_3.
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
		// True only when something visible is left; a rectangle entirely off one side ends with
		// width or height at zero or below.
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
	
		// Unlike ClipCheck, moving x to the clip edge does not shrink width: x -5 and width 20
		// give x 0 and width 20. DrawScaleImage subtracts that left trim itself through its
		// offset, so the column count still comes out as 15.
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
		// Fails when the origin is still left of or above the clip, or when the right or bottom
		// trim left no width or height.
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
	
		// Anchors first, then clips the anchored rectangle; the clipped values are left in the
		// cons fields.
		MoveAnchor(x,y,width,height,anchor_w,anchor_h);
		return ClipCheck(cons.wrapInt_x,cons.wrapInt_y,width,height);
	}
	
	
	/**
	 * The numerator is widened to long before the shift so values up to about 32767 do not
	 * overflow: FIXDIV(FIX(1), FIX(2)) = 32768, i.e. 0.5. A zero divisor throws
	 * ArithmeticException.
	 */
	static int FIXDIV(int x, int y){
		long l1 = ((long)x) << FP_SHIFT;
		return ((int)(l1 / y));
	}
	
	/**
	 * Per channel (alpha * c1 + alpha2 * c2) >> 8, c1 being the source and c2 the destination;
	 * with alpha 64, red 255 over red 0 gives 63. The result is always opaque.
	 */
	static int ALPHA_RESULT(int c1,int c2){
		int ret = 0;
	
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
	
	/**
	 * Scales only the destination by alpha2, darkening it; callers then add newColor_alpha to lay
	 * the tint over the darkened pixel. With alpha2 192, a channel of 200 becomes 150.
	 */
	static int ALPHA_RESULT_NOCOLOR(int c1){
		int ret = 0;
	
		int r1 = (c1 & 0xff0000) >> 16;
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
	/**
	 * Shared per-channel scratch: the LIGHT functions overwrite it per pixel, while ADD_RESULT and
	 * SUB_RESULT read it as an amount preset by the caller before its loop.
	 */
	static int tm_r;
	static int tm_b;
	static int tm_g;
	
	/**
	 * Destination plus ((tint + source) * alpha) >> 8, clamped to 255 per channel. Destination red
	 * 100, source 200, tint 0 and alpha 128 give 200.
	 */
	static int LIGHT_RESULT(int c1,int c2){
		int ret = 0;
	
		tm_r = (c2 >> 16) & 0xff ;
		tm_g = (c2 >> 8) & 0xff ;
		tm_b = (c2) & 0xff ;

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
	/**
	 * Same brightening as LIGHT_RESULT, but the destination channel itself stands in for the
	 * source, so a pixel is lifted by a share of its own value.
	 */
	static int LIGHT_RESULT_NOCOLOR(int c2){
		int ret = 0;
		
		tm_r = (c2 >> 16) & 0xff ;
		tm_g = (c2 >> 8) & 0xff ;
		tm_b = (c2) & 0xff ;
		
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
	
	/**
	 * Result channels of ADD_RESULT and SUB_RESULT, kept static like the tm_* scratch.
	 */
	static int calc_r, calc_g, calc_b;	
	/**
	 * Adds the preset tm_* amounts and saturates at 255: tm_r 50 on red 230 gives 255.
	 */
	static int ADD_RESULT(int c1){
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
	
	/**
	 * Subtracts the preset tm_* amounts and floors at 0: tm_r 50 on red 30 gives 0.
	 */
	static int SUB_RESULT(int c1){
		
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
	
	
	/**
	 * Shifts every channel right by alpha bits (mode 5 keeps alpha between 1 and 5); the masks
	 * drop the bits that fall into the channel below. With alpha 1, 0x80 becomes 0x40.
	 */
	static int FASTSUB_RESULT(int c1){
		
		int r1 = ((c1 & 0xff0000) >> alpha) & 0xff0000;
		int g1 = ((c1 & 0xff00) >> alpha) & 0xff00;
		int b1 = ((c1 & 0xff) >> alpha) & 0xff;
		
		return r1 | g1 | b1 | 0xff000000;
	}
	
	
	/**
	 * Same blend as ALPHA_RESULT but with explicit weights, used for per-pixel alpha channels;
	 * with a tint set, the source is first averaged with newColor. It also leaves the result
	 * channels in tm_*.
	 */
	static int ALPHA_CH_256_RESULT(int c1, int c2, int alpha1, int alpha2){
		int ret = 0;
		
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
	
	
	/**
	 * LIGHT_RESULT with an explicit weight instead of the global alpha, for images with a
	 * per-pixel alpha channel.
	 */
	static int LIGHT_CH_256_RESULT(int c1,int c2, int alpha1){
		int ret = 0;
	

		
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
		// multy is a 16.16 weight: each channel is multiplied then shifted down, so 200 with 32768
		// gives 100. The result carries no alpha byte.
		int temp;
		int r, g, b;
		
		r = (c1 >> 16) & 0xff;
		g = (c1 >> 8) & 0xff;
		b = (c1) & 0xff;
		
		r *= multy;
		g *= multy;
		b *= multy;
		
		r = UNFIX(r);
		g = UNFIX(g);
		b = UNFIX(b);

		temp = (r << 16) | (g << 8) | b;
		
		return temp;
	}

	public static void SetImagePixel(PixelOp px)
	{
		// 直前にフィルタ処理をしていたら初期化
		if (cMatrix.applyFilterKind > 0) cMatrix.reset();

		// With a null operation nothing beyond the reset check above is configured.
		if (px == null) return;
		// Each kind maps to one cMatrix setting; kind 0 and unknown kinds leave the matrix
		// untouched.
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
		// Unlike SetImagePixel this always resets first, so a null or kind-0 operation draws with
		// the plain paint colour.
		cMatrix.reset();
		if (px == null) return;
		switch (px.kind)
		{
		// Kind 0 only sets the paint colour; kinds 2 and 4 share the lighting setting, and there
		// is no shape version of kind 7.
		case 0:
			SetColor(px.color);
			break;
		case 1:
			cMatrix.setAlpha_geo(px.value, px.color);
			break;
		case 2:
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

	/**
	 * Clears the filter set by either SetImagePixel or SetGeometryPixel.
	 */
	public static void UnsetImagePixel() { cMatrix.reset(); }

	public static boolean SetPixelFlg(PixelOp px)
	{
		// No operation means a plain copy, which always draws.
		if (px == null)
		{
			pixel_flag = 0;
			return true;
		}
		return SetPixelFlg(px.kind, px.value, px.color);
	}

	/**
	 * Only the low 24 bits of the colour are used; its alpha byte is ignored. A false result means
	 * nothing should be drawn, and callers return early on it.
	 */
	public static boolean SetPixelFlg(int kin, int val, long col)
	{
		pixel_flag = kin; alpha = val;
		red = (int)((col >> 16) & 0xFF);
		green = (int)((col >> 8) & 0xFF);
		blue = (int)((col) & 0xFF);
		return ApplyPixelFlg();
	}

	public static boolean ApplyPixelFlg()
	{
		// Mode 0 just sets the paint colour from the tint channels.
		switch (pixel_flag)
		{
		case 0:
			SetColor3(red, green, blue); break;
		case 1:
		case 7:
			// Non-positive alpha makes these modes invisible; larger values are capped at 256.
			if (alpha <= 0) return false;
			if (alpha > ALPHA_MAX) alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			newColor = ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
			// Premultiplied tint: (alpha * red) << 8 masked to 0xff0000 equals ((alpha * red) >>
			// 8) << 16. Alpha 128 with red 200 gives red 100 in the packed value.
			newColor_alpha = (((alpha * red) << 8) & 0xff0000) | (0xff00 & (alpha * green)) | (0xff & ((alpha * blue) >> 8));
			break;
		case 2:
			if (alpha <= 0) return false;
			if (alpha > ALPHA_MAX) alpha = ALPHA_MAX;
			alpha2 = ALPHA_MAX - alpha;
			// Mode 2 scales the tint by alpha once here, so the per-pixel LIGHT_RESULT adds the
			// already weighted tint.
			red = (alpha * red) >> 8; green = (alpha * green) >> 8; blue = (alpha * blue) >> 8;
			if (red > 255) red = 255; if (green > 255) green = 255; if (blue > 255) blue = 255;
			// Packed without an alpha byte; a black tint packs to zero.
			newColor = LIGHT_MAKE(red, green, blue);
			break;
		case 3:
		case 4:
			// Subtract and add modes accept zero or negative alpha and set no alpha2; newColor
			// zero tells the blitters to use alpha itself as the uniform amount.
			if (alpha > ALPHA_MAX) alpha = ALPHA_MAX;
			newColor = ALPHA_MAKE(red, green, blue);
			break;
		case 5:
			if (alpha <= 0) return false;
			// For fast subtract alpha is a shift count, kept between 1 and 5.
			if (alpha > 5) alpha = 5;
			break;
		case 6:
			// Grayscale accepts zero alpha; at exactly 256 the blitters write plain gray, below
			// that they blend.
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
		// kind and kauc are anchor codes; the anchored point becomes the top-left corner of the
		// copy.
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;

		// Source and destination have the same size, so this copies a sub-rectangle without
		// scaling.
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

	/**
	 * Caller supplies the top-left corner directly; DrawHLineTM uses this to copy one texel as a
	 * 1x1 rectangle.
	 */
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
		// A null bitmap draws nothing; the anchor uses the full bitmap size.
		if (bmp == null) return;
		MoveAnchor(x, y, bmp.getWidth(), bmp.getHeight(), kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		gg.drawBitmap(bmp, x, y, paint);
	}

	/**
	 * Draws with the top-left corner at x,y and the current paint.
	 */
	static void DRAWIMAGE(Bitmap bmp, int x, int y)
	{
		gg.drawBitmap(bmp, x, y, paint);
	}

	/**
	 * The point size follows the paint's stroke width.
	 */
	static void PUTPIXEL(int x, int y) { gg.drawPoint(x, y, paint); }

	/**
	 * x2 and y2 are right and bottom edges, not sizes; the FILL style set here stays on the shared
	 * paint for later calls.
	 */
	static void FILLRECT(int x1, int y1, int x2, int y2)
	{
		paint.setStyle(Paint.Style.FILL);
		gg.drawRect(x1, y1, x2, y2, paint);
	}

	/**
	 * Outline only; the STROKE style also persists on the paint.
	 */
	static void DRAWRECT(int x1, int y1, int x2, int y2)
	{
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRect(x1, y1, x2, y2, paint);
	}

	/**
	 * Same edge convention as FILLRECT, with corner radii rx and ry.
	 */
	static void FILLRECT_ROUND(int x1, int y1, int x2, int y2, int rx, int ry)
	{
		staticDrawRectF.left = x1;
		staticDrawRectF.top = y1;
		staticDrawRectF.right = x2;
		staticDrawRectF.bottom = y2;
		paint.setStyle(Paint.Style.FILL);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	/**
	 * Stroked version of FILLRECT_ROUND.
	 */
	static void DRAWRECT_ROUND(int x1, int y1, int x2, int y2, int rx, int ry)
	{
		staticDrawRectF.left = x1;
		staticDrawRectF.top = y1;
		staticDrawRectF.right = x2;
		staticDrawRectF.bottom = y2;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawRoundRect(staticDrawRectF, rx, ry, paint);
	}

	/**
	 * Uses the paint's current colour and stroke width.
	 */
	static void DRAWLINE(int x1, int y1, int x2, int y2)
	{ gg.drawLine(x1, y1, x2, y2, paint); }

// フォント
	public static void DRAWSTRING(int x, int y, String str)
	{
		// Anti-aliasing is switched on only for text and switched off again, so later shapes stay
		// hard-edged.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		gg.drawText(str, x, y, paint);
		paint.setAntiAlias(false);
	}

	public static void DRAWSTRING(int x, int y, int align_x, int align_y, String str)
	{
		// Sets the paint's horizontal alignment from align_x; it stays set for later text.
		setFontAlignment(align_x, align_y);
		DRAWSTRING(x, y, str);
	}

	/**
	 * The outline is drawn first and the fill on top, so the fill covers the inner half of the
	 * stroke. Afterwards the paint is left with the fill colour, FILL style and the given stroke
	 * width.
	 */
	public static void DRAWSTRING_STROKE(int x, int y, String str, int stroke_width, long color, long color_stroke)
	{
		paint.setAntiAlias(true);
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
		// Applies the alignment, then the outline-and-fill drawing.
		setFontAlignment(align_x, align_y);
		DRAWSTRING_STROKE(x, y, str, stroke_width, color, color_stroke);
	}

// 点の表示
	public static void DrawPixel(int x, int y) { gg.drawPoint(x, y, paint); }
	/**
	 * Same as DrawPixel.
	 */
	public static void DrawPixel_Ex(int x, int y) { DrawPixel(x, y); }

// 線の表示
	public static void DrawLine(int x1, int y1, int x2, int y2) { gg.drawLine(x1, y1, x2, y2, paint); }
	/**
	 * Same as DrawLine.
	 */
	public static void DrawLine_Ex(int x1, int y1, int x2, int y2) { DrawLine(x1, y1, x2, y2); }
	/**
	 * Single horizontal segment from x1 to x2 on row y; DrawTriangle and the vertical gradient use
	 * it for scanlines.
	 */
	public static void DrawLine_Horz_Ex(int x1, int x2, int y, boolean flip)
	{
		gg.drawLine(x1, y, x2, y, paint);
	}

	/**
	 * Single vertical segment from y1 to y2 in column x; the horizontal gradient uses it for
	 * columns.
	 */
	public static void DrawLine_Virt_Ex(int x, int y1, int y2, boolean flip)
	{
		gg.drawLine(x, y1, x, y2, paint);
	}

// 点線の表示
	public static void DrawDotLine_Horz(int x1, int x2, int y, int dot_size, int dot_space)
	{
		// Steps by dot_space and draws a dash dot_size long at each step: x1 0, x2 10, size 2,
		// space 4 gives dashes at 0, 4 and 8. With zero spacing the step jumps to x2, so only one
		// dash is drawn.
		int x;
		for (x = x1; x < x2; x += (dot_space != 0) ? dot_space : x2 - x)
			DRAWLINE(x, y, x + dot_size, y);
	}

	public static void DrawDotLine_Virt(int x, int y1, int y2, int dot_size, int dot_space)
	{
		// Walks pixel by pixel and draws those whose phase within the period is below dot_size:
		// size 2, space 4 draws rows 0, 1, 4, 5 and so on. With zero spacing the first dot_size
		// pixels are drawn.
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
		// With size 5 both arms run from 2 before to 2 after the centre, inclusive.
		int half_size = size >> 1;
		int sx = x - half_size, sy = y - half_size;
		DrawLine(sx, y, sx + size - 1, y);
		DrawLine(x, sy, x, sy + size - 1);
	}

// ポリラインの表示
	public static void DrawPolyLine(int[] vector, int size, boolean isClose)
	{
		// vector holds packed x,y pairs and size counts points; the loop leaves i at size, so the
		// closing segment starts from the last point.
		int i;
		for (i = 1; i < size; i++)
			DrawLine(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[i << 1], vector[(i << 1) + 1]);
		// 閉じた図形の場合は、終点から始点に線を引く
		if (isClose) DrawLine(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[0], vector[1]);
	}

	public static void DrawPolyLine_Ex(int[] vector, int size, boolean isClose)
	{
		// Same walk as DrawPolyLine through the _Ex line call.
		int i;
		for (i = 1; i < size; i++)
			DrawLine_Ex(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[i << 1], vector[(i << 1) + 1]);
		// 閉じた図形の場合は、終点から始点に線を引く
		if (isClose) DrawLine_Ex(vector[(i - 1) << 1], vector[((i - 1) << 1) + 1], vector[0], vector[1]);
	}

// 円の表示
	public static void DrawCircle(int x, int y, int radius)
	{
		// Bounding square of side 2 * radius centred on x,y, stroked as a full 360 degree arc.
		staticDrawRectF.left = x - radius;
		staticDrawRectF.top = y - radius;
		staticDrawRectF.right = x + radius;
		staticDrawRectF.bottom = y + radius;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, 0, 360, true, paint);
	}

// 楕円の表示
	public static void DrawEllipse(int x, int y, int rx, int ry)
	{
		// x,y is the top-left corner here and rx, ry the full width and height, not radii: rx 40
		// draws a 40-pixel-wide ellipse.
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
		// Angles are degrees clockwise from the positive x axis as Canvas measures them; with
		// useCenter true the stroked arc includes the two radii to the centre.
		staticDrawRectF.left = x - r;
		staticDrawRectF.top = y - r;
		staticDrawRectF.right = x + r;
		staticDrawRectF.bottom = y + r;
		paint.setStyle(Paint.Style.STROKE);
		gg.drawArc(staticDrawRectF, start_angle, arc_angle, true, paint);
	}

	public static void FillArc(int x, int y, int r, int start_angle, int arc_angle)
	{
		// Filled wedge over the same bounding square as DrawArc.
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
		// The anchor uses rx and ry as the ellipse size, then the top-left corner is passed on.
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
		// Width and height become right and bottom edges after anchoring.
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		DRAWRECT(x, y, x + w, y + h);
	}

	public static void FillRect(int x, int y, int w, int h, int kind, int kauc)
	{
		// Same anchoring as DrawRect, filled.
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		FILLRECT(x, y, x + w, y + h);
	}

	public static void DrawFillRect(int x, int y, int w, int h, int kind, int kauc, long bg_color, long fg_color)
	{
		// Both passes share the corner computed once; SetColor(long) keeps the alpha byte of each
		// colour.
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
		// Uses r for both corner radii.
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		DRAWRECT_ROUND(x, y, x + w, y + h, r, r);
	}

	public static void FillRoundRect(int x, int y, int w, int h, int kind, int kauc, int r)
	{
		// Filled counterpart of DrawRoundRect with the same anchoring.
		MoveAnchor(x, y, w, h, kind, kauc);
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		FILLRECT_ROUND(x, y, x + w, y + h, r, r);
	}

	public static void DrawFillRoundRect(int x, int y, int w, int h, int kind, int kauc, int r, long bg_color, long fg_color)
	{
		// Fill first so the outline lands on top.
		SetColor(bg_color);
		FillRoundRect(x, y, w, h, kind, kauc, r);
		SetColor(fg_color);
		DrawRoundRect(x, y, w, h, kind, kauc, r);
	}

// 四角形描画
	public static void DrawRect_Ex(int x, int y, int w, int h, int kind, int kauc, int rnd_width, int width, PixelOp px)
	{
		// The pixel operation tints the paint for this one shape and is reset at the end;
		// rnd_width of 0 or less gives square corners.
		SetGeometryPixel(px);
		if (rnd_width <= 0) DrawRect(x, y, w, h, kind, kauc);
		else DrawRoundRect(x, y, w, h, kind, kauc, rnd_width);
		UnsetImagePixel();
	}

// 四角形塗りつぶし
	public static void FillRect_Ex(int x, int y, int w, int h, int kind, int kauc, int rnd_width, PixelOp px)
	{
		// Same as DrawRect_Ex but filled.
		SetGeometryPixel(px);
		if (rnd_width <= 0) FillRect(x, y, w, h, kind, kauc);
		else FillRoundRect(x, y, w, h, kind, kauc, rnd_width);
		UnsetImagePixel();
	}

// 四角形の塗りつぶしと境界線
	public static void DrawFillRect_Ex(int x, int y, int w, int h, int kind, int kauc, int rnd_width, int max_width, PixelOp pxBg, PixelOp pxFg)
	{
		// Background pass first, border second, each with its own pixel operation.
		FillRect_Ex(x, y, w, h, kind, kauc, rnd_width, pxBg);
		DrawRect_Ex(x, y, w, h, kind, kauc, rnd_width, max_width, pxFg);
	}

// 四角形描画(ポリゴン)
	public static void DrawRect_Deform_Ex(int pos_x, int pos_y, stVector3[] vert, PixelOp px)
	{
		// Projects four world vertices into the shared screenVert slots, then outlines 0-1-2-3-0.
		SetGeometryPixel(px);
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

		// The quad is split along the 0-2 diagonal into triangles 0-3-2 and 0-2-1.
		CalcTriangle(screenVert[0], screenVert[3], screenVert[2]);
		CalcTriangle(screenVert[0], screenVert[2], screenVert[1]);

		UnsetImagePixel();
	}

// 四角形塗りつぶしと境界線(ポリゴン)
	public static void DrawFillRect_Deform_Ex(int pos_x, int pos_y, stVector3[] vert, PixelOp pxBg, PixelOp pxFg)
	{
		// Fill then outline with separate pixel operations.
		FillRect_Deform_Ex(pos_x, pos_y, vert, pxBg);
		DrawRect_Deform_Ex(pos_x, pos_y, vert, pxFg);
	}

// 四角形描画(回転)
	public static void DrawRect_Rotate_Ex(int pos_x, int pos_y, stScreenVertex[] vert, PixelOp px)
	{
		// Adds pos to the caller's vertices in place, so the array holds the moved coordinates
		// after the call.
		SetGeometryPixel(px);
		// 中心座標に平行移動
		for (int k = 0; k < 4; k++)
		{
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
		// Translates the caller's vertices in place, then fills the quad as triangles 0-3-2 and
		// 0-2-1.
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
		// Fill first, outline second; both calls receive the same array.
		FillRect_Rotate_Ex(pos_x, pos_y, vert, pxBg);
		DrawRect_Rotate_Ex(pos_x, pos_y, vert, pxFg);
	}

// ポリゴン図形塗りつぶしと境界線(ポリゴン)
	public static void DrawFillPoly_Deform(int pos_x, int pos_y, stVector3[] vert, int vertex_count, PixelOp pxInner, PixelOp pxLine)
	{
		// Fill first, then the outline over it.
		FillPoly_Deform(pos_x, pos_y, vert, vertex_count, pxInner);
		DrawPoly_Deform(pos_x, pos_y, vert, vertex_count, pxLine);
	}

    static public void DrawPoly_Deform( int dx, int dy, stVector3[] inp_vp, int n_vertex, // イメージ原点座標指定・ワールド座標形式頂点列・有効頂点数指定
                                       PixelOp PixFunc_priority) {  // ピクセル処理関数指定

        // The local coordinate arrays hold ten entries, so between 2 and 9 vertices are accepted
        // and anything else returns early.
        int vertb = 10;
        int vertexCount;
        int[] k = new int[vertb];
        int[] l = new int[vertb];

        if (n_vertex < 2 || n_vertex >= vertb) {
            return;
        }
        // The shared static array holds four entries; inputs of more than four vertices use their
        // own array.
        stScreenVertex[] drawVertex = screenVert;
        // More than four vertices cannot fit in the shared screenVert, so a local array of the
        // right size is made.
        if (n_vertex > drawVertex.length) {
            drawVertex = new stScreenVertex[n_vertex];
            for (int i = 0; i < n_vertex; i++) drawVertex[i] = new stScreenVertex();
        }

        // The pixel operation goes to the paint, so the outline is solid whether or not an image
        // is set.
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
        // Edges run between neighbours, and the last call closes the shape from the first vertex
        // back to the last.
        for (int i = 1; i < vertexCount; i++) DrawLine((l[i - 1]), (k[i - 1]), (l[i]), (k[i]));
        DrawLine((l[0]), (k[0]), (l[vertexCount - 1]), (k[vertexCount - 1])); // DrawLineClipping needed

        UnsetImagePixel();
    }

    static public void FillPoly_Deform(int dx, int dy, stVector3[] inp_vp, // スクリーン変換対象頂点
                                       int n_vertex,  // 有効頂点の数
                                       PixelOp pixOpFunc) { // ピクセル処理関数指定

        // 描画イメージの有無に関わらず塗りつぶし

        if (n_vertex != 3 && n_vertex != 4) return; // 未対応

        // The pixel operation is applied to the paint before projecting and filling.
        SetGeometryPixel(pixOpFunc);

        // The projected points land in the shared screenVert slots, which the triangle calls below
        // read.
        ToScreenVertex(inp_vp, screenVert, n_vertex, dx, dy);

        // 矩形の外角を求める
        int minx = 100000, miny = 100000, maxx = -100000, maxy = -100000;
        for (int i = 0; i < 4; i++) {
            if (screenVert[i].x < minx) minx = screenVert[i].x;
            if (screenVert[i].y < miny) miny = screenVert[i].y;
            if (screenVert[i].x > maxx) maxx = screenVert[i].x;
            if (screenVert[i].y > maxy) maxy = screenVert[i].y;
        }

        // A quad is split along the 0-2 diagonal; a triangle is drawn as 0-2-1.
        if (n_vertex == 4) {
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

        // ClbMath.RotateVertex works on the caller's array, and the translation below also writes
        // into it, so the vertices stay rotated and moved after the call.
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
        // Same in-place rotation and translation as DrawPoly_Rotate, then a fill.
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

        // Each call rotates and translates the same caller array.
        FillPoly_Rotate( dx, dy, pPolyInp, n_vertex, angle, ox, oy, PixFunc_fill);
        DrawPoly_Rotate( dx, dy, pPolyInp, n_vertex, angle, ox, oy, PixFunc_draw);
    }



    static public void DrawPoly(stScreenVertex[] drawVertex, int n_vertex, // 有効頂点数
                                      PixelOp PixelProcFunc) {
        int vb = 10;
        int vertexCount;
        int[] k = new int[vb];
        int[] l = new int[vb];

        // Same 2 to 9 vertex limit as DrawPoly_Deform, set by the ten-entry local arrays.
        if (n_vertex < 2 || n_vertex >= vb) return;

        // The paint is set for this outline and reset at the end.
        SetGeometryPixel(PixelProcFunc);
        vertexCount = n_vertex;

        // 閉多辺形描画 (DrawPolyClosed)
        for (int i = 0; i < vertexCount; i++) {
            l[i] = drawVertex[i].x;
            k[i] = drawVertex[i].y;
        }
        // Closes the outline from the first vertex to the last.
        for (int i = 1; i < vertexCount; i++) DrawLine(l[i - 1], k[i - 1], l[i], k[i]);
        DrawLine(l[0], k[0], l[vertexCount - 1], k[vertexCount - 1]); // DrawLineClipping needed

        UnsetImagePixel();
    }

    static public void FillPoly(stScreenVertex[] pPolyInp, int n_vertex, PixelOp PixFunc_priority) {
        // 描画イメージの有無に関わらず塗りつぶし
        if (n_vertex != 3 && n_vertex != 4) return; // 未対応

        // Only three or four vertices get this far.
        SetGeometryPixel(PixFunc_priority);

        // 矩形の外角を求める
        int minx = 100000, miny = 100000, maxx = -100000, maxy = -100000;
        // Reads only the n_vertex entries given, so a three-element array is enough for a triangle.
        for (int i = 0; i < n_vertex; i++) {
            if (pPolyInp[i].x < minx) minx = pPolyInp[i].x;
            if (pPolyInp[i].y < miny) miny = pPolyInp[i].y;
            if (pPolyInp[i].x > maxx) maxx = pPolyInp[i].x;
            if (pPolyInp[i].y > maxy) maxy = pPolyInp[i].y;
        }

        // Quads are split into 0-3-2 and 0-2-1; a triangle is drawn as 0-2-1.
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

        // Fill first, outline on top.
        FillPoly(pPolyInp, n_vertex, PixFunc_fill);
        DrawPoly(pPolyInp, n_vertex, PixFunc_draw);
    }

    /**
     * partData holds four shorts per part (x, y, width, height), and parts 0 to 9 are the digits,
     * so index d * 4 + 2 is digit d's width. Index 46 is the width of part 11, used for either
     * sign.
     */
    static public int GetNumberWidth( myImage inst_img_data, int num, int space, boolean enable_pmsign)//符号付一括描画のためのパラメータ enable_pmsign
    {
        int butten = 0;
        // The do-while counts zero as one digit. For 305 with digits 20 wide and space 2 the total
        // is 66.
        int i_n = cons.ABS(num);
        do {
            butten += ((ImgDataPack) inst_img_data).partData[i_n % 10 * 4 + 2];
            if (space != 0) {
                butten += space;
            }

            i_n /= 10;
        } while (i_n > 0);

        // Room for a sign is added only for a nonzero number.
        if (enable_pmsign && num != 0) {
            butten += ((ImgDataPack) inst_img_data).partData[46];
            if (space != 0) {
                butten += space;
            }
        }

        return butten;
    }

    static public int GetNumberWidth(myImage inst_img_data, long num1, int space, boolean enable_pmsign) {//符号付一括描画のためのパラメータ enable_pmsign
        int butten = 0;
        // Same sum as the int version for long values.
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
        // A null image measures as zero. A separator, as wide as image index kx_color, follows
        // every third digit while more digits remain: 1234567 gets two.
        int butten = 0;
        if (inst_img_data == null) {
            return 0;
        } else {
            int i_n = 1;
            int komma_n = 0;
            // i_n becomes num / 10 after each digit, so the loop ends right after the leading
            // digit.
            for (num = cons.ABS(num); i_n > 0; num /= 10) {
                butten += ((ImgDataPack) inst_img_data).partData[num % 10 * 4 + 2] + space;
                ++komma_n;
                if (komma_n % 3 == 0 && num >= 10) {
                    butten += myImage.getWidth_Image(inst_img_data, kx_color) + space;
                }

                i_n = num / 10;
            }

            // Unlike GetNumberWidth, the sign width is added whenever enable_pmsign is set, zero
            // included.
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
            // Same walk with long values.
            long i_n = 1L;
            int komma_n = 0;
            for (num1 = cons.ABS(num1); i_n > 0L; num1 /= 10L) {
                butten += (int) ((ImgDataPack) inst_img_data).partData[(int) (num1 % 10L) * 4 + 2] + space;
                ++komma_n;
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

        // A null image draws nothing.
        if (img_data == null) {
            return;
        }

        int i_n = cons.ABS(num);
        int butten = 0;
        // The height used for vertical alignment is taken from image index 0.
        int h = myImage.getHeight_Image(img_data, 0);

        // Measures the total width exactly as GetNumberWidth does.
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

        // Digits are drawn right to left, so x is first moved to the right edge: code 0 adds the
        // full width, 1 half of it, and any other value treats x as the right edge already. Width
        // 66 at x 100 with code 0 ends the number at 166.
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

        // Code 2 puts y at the bottom edge and code 1 at the middle; any other value keeps y as
        // the top.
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

        int butten2;
        // Each digit is drawn with display mode 2, right-anchored at x, then x moves left by its
        // width and spacing. For 305 that is 5, then 0, then 3.
        do {
            butten2 = i_n % 10;
            DrawImage(img_data, x, y, butten2, color_id, 0, 2, 0, 0, (PixelOp) null);
            x -= ((ImgDataPack) img_data).partData[butten2 * 4 + 2];
            if (space != 0) {
                x -= space;
            }

            i_n /= 10;
        } while (i_n != 0);

        //Ｐ＆Ｍ記号処理 true....＋,-記号利用を有効、false.....無効
        if (enable_pmsign && num != 0) {
            // The sign sits left of the digits: part 12 for negative numbers, part 11 for positive
            // ones.
            if (num < 0) {
                DrawImage(img_data, x, y, 12, color_id, 0, 2, 0, 0, (PixelOp) null);
            } else {
                DrawImage(img_data, x, y, 11, color_id, 0, 2, 0, 0, (PixelOp) null);
            }
        }

    }

    static public void DrawNum(myImage img_data, int x, int y, int color_id, long num1, int h_alig, int v_alig, int space, boolean enable_pmsign) {
        if (img_data != null) {
            // Long version of the same measure-then-draw-right-to-left routine.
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
                // Sign width is added only for a nonzero value.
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
            // Each digit is right-anchored at x as in the int version.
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
                // Part 12 for negative, part 11 for positive.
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

            // A pixel operation that draws nothing, such as alpha 0 in alpha mode, skips the whole
            // number; the same operation is passed on to each digit.
            if (!SetPixelFlg(pixOpFunc)) {
                return;
            } else {

                int butten = 0;
                int h = myImage.getHeight_Image(img_data, 0);

                // At 100% the layout is identical to DrawNum.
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
                    // Scaled height for vertical alignment, e.g. 40 at 150% gives 60.
                    int butten2 = h * rate_h / 100;

                    do {
                        // Each digit's width is scaled separately with integer division, so 21 at
                        // 50% counts as 10.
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
                        // DrawImageScale is given anchor code 2 so each scaled digit is
                        // right-anchored at x.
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

    /**
     * img_kind 0 holds one bitmap per colour, 2 a bitmap atlas with partData, 1 a palette row
     * image and 3 a pack of row images; part_id, cf_id and cl_id choose part, colour and alpha
     * channel.
     */
    static public void DrawImage(myImage img_data, int x, int y, int part_id, int cf_id, int cl_id, int disp_mode, int angle_mode, int scl_mode, PixelOp pixOpFunc) {
        if (img_data != null) {
            drawImageKind = img_data.img_kind;
            switch (img_data.img_kind) {
                case 0:
                    // pattern draw

                case 2:
                    // pattern draw plane

                    SetImagePixel(pixOpFunc);

                    // 255 and negative colour ids fall back to the first bitmap.
                    if (cf_id == 255 || cf_id < 0) {
                        cf_id = 0;
                    }

                    if (img_data.img_kind == 0) {
                        staticImgData = (ImgData) img_data;
                        // A missing bitmap array or an out-of-range colour id draws nothing.
                        if (staticImgData.imgs == null || staticImgData.imgs.length <= cf_id) {
                            return;
                        }
                        // With scl_mode 0 the plain anchored draw is used; any other value goes to
                        // DrawImage_nonScale, where it acts as the flip or rotate flag.
                        if (scl_mode == 0) {
                            DRAWIMAGE(staticImgData.imgs[cf_id], x, y, disp_mode, angle_mode);
                        } else {

                            // 出力倍率対応
                            DrawImage_nonScale(staticImgData.imgs[cf_id], x, y,
                                    staticImgData.imgs[cf_id].getWidth(),
                                    staticImgData.imgs[cf_id].getHeight(),
                                    0, 0, disp_mode, angle_mode, scl_mode);
                        }
                    } else {
                        staticImgPackData = (ImgDataPack) img_data;
                        if (staticImgPackData.imgs == null || staticImgPackData.imgs.length <= cf_id) {
                            return;
                        }
                        if (scl_mode == 0) {
                            // partData gives the part's atlas x, y, width and height, so only that
                            // rectangle is copied.
                            DRAWIMAGE(staticImgPackData.imgs[cf_id], x, y, (int) staticImgPackData.partData[part_id * 4 + 2], (int) staticImgPackData.partData[part_id * 4 + 3], (int) staticImgPackData.partData[part_id * 4], (int) staticImgPackData.partData[part_id * 4 + 1], disp_mode, angle_mode);
                        } else {

                            // 出力倍率対応
                            DrawImage_nonScale(staticImgPackData.imgs[cf_id], x, y, (int) staticImgPackData.partData[part_id * 4 + 2], (int) staticImgPackData.partData[part_id * 4 + 3], (int) staticImgPackData.partData[part_id * 4], (int) staticImgPackData.partData[part_id * 4 + 1], disp_mode, angle_mode, scl_mode);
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
                            // The palette for cf_id goes into staticPalCvt, which the row blitter
                            // reads; in a pack part_id selects the row image.
                            staticPalCvt = staticRowData.palCvt_mid2[cf_id];
                        } else {
                            staticRowData = ((RowDataPack) img_data).rowData_array_mid2[part_id];
                            staticPalCvt = ((RowDataPack) img_data).palCvt_mid2[cf_id];
                        }
                        // Draws the full image from source origin 0,0, with cl_id as alpha channel
                        // index and scl_mode as mirror code.
                        DrawRowData_nonScale(staticRowData,
                                x, y, staticRowData.width, staticRowData.height,
                                0, 0, cf_id, cl_id, disp_mode, angle_mode, scl_mode);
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

                    // Same colour id fallback as DrawImage.
                    if (cf_id == 255 || cf_id < 0) {
                        cf_id = 0;
                    }

                    if (img_data.img_kind == 0) {
                        staticImgData = (ImgData) img_data;
                        if (staticImgData.imgs == null || staticImgData.imgs.length <= cf_id) {
                            return;
                        }
                        if (scl_mode == 0) {
                            // The part rectangle is copied straight from the whole bitmap.
                            DRAWIMAGE(staticImgData.imgs[cf_id], x, y, part_w, part_h, part_left, part_top, disp_mode, angle_mode);
                        } else {
                            DrawImage_nonScale(staticImgData.imgs[cf_id], x, y, part_w, part_h, part_left, part_top, disp_mode, angle_mode, scl_mode);
                        }
                    } else {
                        staticImgPackData = (ImgDataPack) img_data;
                        if (staticImgPackData.imgs == null || staticImgPackData.imgs.length <= cf_id) {
                            return;
                        }

                        // Without part data, or with part_id past its end, nothing is drawn.
                        if (staticImgPackData.partData == null) return;

                        if (staticImgPackData.partData.length <= part_id * 4) {
                            return;
                        }

                        // The requested part is taken relative to the atlas part's origin; this
                        // always goes through DrawImage_nonScale, where flag 0 applies no
                        // transform.
                        DrawImage_nonScale(
                                staticImgPackData.imgs[cf_id],
                                x, y, part_w, part_h,
                                (part_left + (int) staticImgPackData.partData[part_id * 4]),
                                (part_top + (int) staticImgPackData.partData[part_id * 4 + 1]),
                                disp_mode, angle_mode, scl_mode);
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
                        // Copies the requested sub-rectangle of the row image.
                        DrawRowData_nonScale(staticRowData,
                                x, y,
                                part_w, part_h,
                                part_left, part_top,
                                cf_id, cl_id, disp_mode, angle_mode, scl_mode);
                    }
                    break;
            }
        }
    }

    // 指定した幅・高さに合わせて拡大縮小して描画
    static public void DrawImageScaleRange(myImage img_data, int x, int y, int part_id, int cf_id, int cl_id, int w_w, int w_h, int disp_mode, int angle_mode, int scl_mode, int option, PixelOp pixOpFunc) {
        if (img_data != null) {
            // Scale rates are whole percents: an image 200 wide fitted to 300 gives 150. A zero
            // image width or height throws ArithmeticException.
            int img_w = myImage.getWidth_Image(img_data, cf_id);
            int img_h = myImage.getHeight_Image(img_data, cf_id);

            int rate_w = 100 * w_w / img_w;
            int rate_h = 100 * w_h / img_h;

            // Exact fit falls back to the unscaled DrawImage.
            if (rate_w == 100 && rate_h == 100) {
                // リサイズしない場合 

                DrawImage(img_data, x, y, part_id, cf_id, cl_id, disp_mode, angle_mode, scl_mode, pixOpFunc);
            } else {

                // Row images are scaled in software, with option passed on as the smoothing
                // switch.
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
                                0, 0, 0, cf_id, cl_id, rate_w, rate_h, disp_mode, angle_mode, scl_mode, option);
                    }
                } else {	// img_kind == 0  || img_kind == 2

                    // Bitmap images are scaled through the canvas with the colour filter set here.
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
                                rate_w, rate_h, disp_mode, angle_mode, scl_mode);
                    } else {
                        staticImgPackData = (ImgDataPack) img_data;
                        if (staticImgPackData.imgs == null || staticImgPackData.imgs.length <= cf_id) {
                            return;
                        }

                        // Scales the atlas part described by partData.
                        Bitmap bitmap = staticImgPackData.imgs[cf_id];
                        DrawImage_Scale(bitmap,
                                x, y,
                                (int) staticImgPackData.partData[part_id * 4 + 2],
                                (int) staticImgPackData.partData[part_id * 4 + 3],
                                (int) staticImgPackData.partData[part_id * 4],
                                (int) staticImgPackData.partData[part_id * 4 + 1],
                                rate_w, rate_h, disp_mode, angle_mode, scl_mode);
                    }
                }
            }
        }
    }

	/**
	 * Parameters: ofx part id, imgn colour or bitmap index, ofy alpha channel, maxx and maxy scale
	 * percents, px and py anchors, flag transform, imgtyp smoothing for row images.
	 */
	static public void DrawImageScale(myImage img, int sx, int sy, int ofx,
			int imgn, int ofy, int maxx, int maxy, int px, int py, int flag,
			int imgtyp, PixelOp pix) {
		if (img == null)
			return;

		// At 100% both ways this is a plain DrawImage, with flag passed as scl_mode.
		if (maxx == 100 && maxy == 100) {
			DrawImage(img, sx, sy, ofx, imgn, ofy, px, py, flag, pix);
			return;
		}

		// kinds 1 and 3 are palette based row images
		if (img.img_kind == 1
				|| img.img_kind == 3) {
			// If the pixel operation draws nothing the call returns before touching the image.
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

			// Full row image at source 0,0, scaled in software.
			DrawScaleImage(staticRowData, sx, sy, staticRowData.width,
					staticRowData.height, 0, 0, 0, imgn, ofy, maxx, maxy, px,
					py, flag, imgtyp);
		} else {
			// The colour filter is applied before the canvas draw and reset afterwards.
			SetImagePixel(pix);

			if (imgn == 255 || imgn < 0)
				imgn = 0;
			if (img.img_kind == 0) {
				staticImgData = ((ImgData) img);
				if (staticImgData.imgs == null
						|| staticImgData.imgs.length <= imgn)
					return;
				// Whole bitmap scaled about the anchor.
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
				// ofx * 4 is where this part's four partData entries start.
				int type = ofx << 2;
				DrawImage_Scale(bitmap, sx, sy, data[type + 2],
						staticImgPackData.partData[type + 3],
						staticImgPackData.partData[type],
						staticImgPackData.partData[type + 1], maxx, maxy, px,
						py, flag);
			}
			UnsetImagePixel();
		}
	}

	static public void DrawImageScalePart(myImage img, int sx, int sy,
			int wd, int hi, int sx1, int sy1, int ofx, int imgn, int ofy,
			int maxx, int maxy, int px, int py, int flag, int imgtyp,
			PixelOp pix) {

		if (img == null)
			return;

		// At 100% this is DrawImagePart.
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

			// Software scaling of the requested sub-rectangle.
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
				// Canvas scaling of the sub-rectangle from the whole bitmap.
				DrawImage_Scale(staticImgData.imgs[imgn], sx, sy, wd, hi, sx1,
						sy1, maxx, maxy, px, py, flag);
			} else {
				staticImgPackData = ((ImgDataPack) img);
				if (staticImgPackData.imgs == null
						|| staticImgPackData.imgs.length <= imgn)
					return;
				// For packs the sub-rectangle is taken from the whole bitmap, not relative to a
				// part.
				DrawImage_Scale(staticImgPackData.imgs[imgn], sx, sy, wd, hi,
						sx1, sy1, maxx, maxy, px, py, flag);
			}
			UnsetImagePixel();
		}
	}

	/**
	 * rote is the rotation in degrees; at 0 this becomes DrawImage with pos as scl_mode.
	 */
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

			// Row images are rotated in software; imgtyp is passed as the last argument.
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
				// Whole bitmap rotated about the draw point.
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
				// Atlas part rotated about the draw point.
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

		// Without rotation this is DrawImagePart.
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

			// Sub-rectangle rotated in software.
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
				// For packs the source origin is the part's atlas origin, with the requested width
				// and height.
				DrawImagePart_Rotate(bitmap, sx, sy, wd, hi, data[type],
						staticImgPackData.partData[type + 1], px, py, rote, pos);
			}
			UnsetImagePixel();
		}
	}

	static public void DrawImageRotateZoom(myImage img, int sx, int sy,
			int ofx, int imgn, int ofy, int maxx, int maxy, int px, int py,
			int rote, int pos, int imgtyp, PixelOp pix) {

		// At 100% this is DrawImageRotate, which checks for a null image itself.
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

			// Row images are rotated and zoomed in software with separate x and y percents.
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
				// The bitmap path scales both axes by maxx.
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
				// Atlas part rotated and zoomed about the draw point.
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

		// At 100% this is DrawImageRotatePart.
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

			// Software rotate-and-zoom of the sub-rectangle.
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
				// Canvas rotate-and-zoom of the sub-rectangle.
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
				// For packs the source origin is the part's atlas origin.
				DrawImagePart_RotateZoom(bitmap, sx, sy, wd, hi, data[type],
						staticImgPackData.partData[type + 1], maxx, maxy, px,
						py, rote, pos);
			}
			UnsetImagePixel();
		}
	}

	static public void DrawImage_Deform(myImage img, int sx, int sy, int ofx,
			int imgn, int ofy, stVector3[] vec3, stCoordinate[] coord,
			PixelOp pix) {

		stScreenVertex v1, v2, v3;

		if (img.img_kind == 1
				|| img.img_kind == 3) {

			// Row images are texture-mapped from palette data, so DrawHLineTM is switched to that
			// path before the triangles are drawn.
			bRowImage = true;
			if (!SetPixelFlg(pix))
				return;

			// Projects the quad into screenVert relative to sx,sy.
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

			// Publishes the texture for DrawHLineTM: size, palette, pixels, and the alpha channel
			// ofy if the image has that many.
			tmWidth = staticRowData.width;
			tmHeight = staticRowData.height;
			tmRowPalette = staticPalCvt.data_memid;
			tmRowPixels = staticRowData.data_mid;

			tmRowAlphaCh = null;
			if (staticRowData.alphaCount > 0)
				if (ofy < staticRowData.alphaCount)
					tmRowAlphaCh = staticRowData.alphaCh_mid2[ofy];

			// The add and subtract modes need tm_* preset once, since their per-pixel helpers read
			// it. Without a tint every channel moves by alpha; with red 255 and alpha 128 the red
			// amount is 127.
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
			// Bitmap images go through the canvas with the colour filter; here ofx picks which
			// bitmap of the image is the texture.
			bRowImage = false;
			SetImagePixel(pix);

			ToScreenVertex(vec3, screenVert, 4, sx, sy);
			if (img.img_kind == 0) {
				staticBitmap = ((ImgData) img).imgs[ofx];
			} else {
				staticBitmap = ((ImgDataPack) img).imgs[ofx];
			}
		}

		// The quad is drawn as triangles 0-3-2 and 0-2-1 with matching texture corners.
		v1 = screenVert[0];
		v2 = screenVert[3];
		v3 = screenVert[2];

		CalcTriangleTexture(v1, v2, v3, coord[0], coord[3], coord[2]);

		v2 = screenVert[2];
		v3 = screenVert[1];

		CalcTriangleTexture(v1, v2, v3, coord[0], coord[2], coord[1]);

		// Only the bitmap path set a colour filter, so only it resets one.
		if (!bRowImage)
			UnsetImagePixel();
	}

	static public void DrawRectTexture(int sx, int sy, int x, int y, int wd,
			int hi, int px, int py, int width, int height, int pos) {

		int i;

		// ClbMath.VertexFlip writes four 16.16 corners into screenVec3 from the size, zoom, anchor
		// and transform arguments.
		ClbMath.VertexFlip(screenVec3, x, y, px, py, width, height, pos);

		// Corners are converted to whole pixels and moved to the draw position sx,sy.
		for (i = 0; i < 4; i++) {
			screenVert[i].x = UNFIX(screenVec3[i].x);
			screenVert[i].y = UNFIX(screenVec3[i].y);
			screenVert[i].x += sx;
			screenVert[i].y += sy;
		}

		stCoordinate[] coord = coord4;
		// Texture corners come from ClbMath.set_DefaultCoordinate.
		ClbMath.set_DefaultCoordinate(coord);

		// Presets tm_* for the add and subtract modes, as in DrawImage_Deform.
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

		// Same two triangles, 0-3-2 then 0-2-1, as the quad fill.
		CalcTriangleTexture(v1, v2, v3, coord[0], coord[3], coord[2]);

		v2 = screenVert[2];
		v3 = screenVert[1];

		CalcTriangleTexture(v1, v2, v3, coord[0], coord[2], coord[1]);
	}

	/**
	 * Draws a wd x hi part from source sx,sy with its anchor at px,py; flag mirrors or turns the
	 * image about the draw point.
	 */
	static void DrawImage_nonScale(Bitmap img, int px, int py, int wd, int hi,
			int sx, int sy, int pox, int poy, int flag) {

		// save and restore keep the transform from leaking into later draws.
		gg.save();

		// flip or rotate the canvas around the draw point
		switch (flag) {
		// Flags 4 and 6 both mirror both axes, a half turn; 3 and 5 turn by 90 and 270 degrees.
		case 1:
			gg.scale(-1, 1, px, py);
			break;
		case 2:
			gg.scale(1, -1, px, py);
			break;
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

		// Source and destination are the same size; only the canvas transform changes orientation.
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

	/**
	 * Canvas-scaled copy of a wd x hi part; scx and scy are percents and flag chooses mirroring or
	 * a quarter turn.
	 */
	static void DrawImage_Scale(Bitmap img, int px, int py, int wd, int hi,
			int sx, int sy, int scx, int scy, int pox, int poy, int flag) {

		// Sign pairs per flag: 1 mirrors x, 2 and 4/6 mirror y (4/6 also x), 3 and 5 turn 90 and
		// 270 degrees without mirroring, and any other flag keeps both positive.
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
		// scx 150 with a mirrored x gives a factor of -1.5.
		x = (float) (bx * scx) / 100.0f;
		y = (float) (by * scy) / 100.0f;

		gg.save();
		// Scale and rotation are both about the draw point, and Canvas applies the later rotate to
		// the bitmap first. Anchors below use unscaled sizes, so code 1 with width 100 at 200%
		// still centres the image on px.
		gg.scale(x, y, px, py);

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

		// The destination rectangle is unscaled; the canvas matrix does the resizing.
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

	/**
	 * Draws the whole bitmap rotated by degree about the draw point, after the transform in
	 * colorFlag; width and height are used only for anchoring.
	 */
	static void DrawImage_Rotate(Bitmap buf, int _x, int _y, int width, int height, int anchor_x, int anchor_y,
			int degree, int colorFlag)
	{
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
		// Flags 3 and 5 already rotated once above, so only degree is applied here.
		gg.rotate(degree, dx, dy);

		// Anchor codes as in MoveAnchor: 1 centre, 2 far edge, other values a pixel offset.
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

		// The whole bitmap is drawn in the transformed space.
		gg.drawBitmap(buf, dx, dy, paint);

		gg.restore();
	}

	/**
	 * Same as DrawImage_Rotate for a width x height part taken from src_x,src_y.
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
		// Extra rotation about the draw point after the flag's transform.
		gg.rotate(degree, _x, _y);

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

		// The source part and destination have the same size.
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

	/**
	 * Like DrawImagePart_Rotate with a zoom percent for both axes; flags pick mirroring, and 3 and
	 * 5 add 90 or 270 degrees to the rotation.
	 */
	static void DrawImagePart_RotateZoom(Bitmap buf, int dst_x, int dst_y, int width, int height, int src_x, int src_y,
			int zoomPercent, int unusedParam, int anchor_x, int anchor_y, int degree, int colorFlag)
	{
		int _x;
		int _y;

		// Starting signs are replaced in every case below, so each flag gets its own pair.
		float dstZoom_x = zoomPercent;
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

		// Percent to factor: 150 becomes 1.5.
		dstZoom_x = dstZoom_x / 100;
		dstZoom_y = dstZoom_y / 100;

		gg.save();
		_x = dst_x;
		_y = dst_y;
        // One scale and one rotate about the draw point; the quarter turn for flags 3 and 5 is
        // folded into the rotation.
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

		// The canvas matrix does the zooming, so the rectangles stay unscaled.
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
        // Zero or negative width draws nothing; any nonzero mirror code is handed to
        // DrawScaleImage at 100%.
        if (width <= 0) {
            return;
        } else if (mirror == 0) {
            // The pitch is in bytes and the pixels are shorts, so halving it gives entries per
            // row.
            int imagePitch = buffer.pitch >> 1;
            int[] palette = staticPalCvt.data_memid;
            short[] rawPixels = buffer.data_mid;
            short[] alphaPixels = (buffer.alphaCount > 0 && alphaIndex >= 0 && alphaIndex < buffer.alphaCount)
                    ? buffer.alphaCh_mid2[alphaIndex]
                    : null;
            // Anchor, then clip; a fully clipped image returns here.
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
            // The source start moves by as much as the clip trimmed: drawn at -5 with the clip at
            // 0, copying starts 5 columns into the source.
            int startX = src_x + (clipX - dstX);
            // The outer save and restore bracket the per-pixel clips below.
            gg.save();
            int srcRow = src_y + (clipY - dstY);
            for (int row = 0; row < clipHeight; row++) {
                int rowStart = srcRow * imagePitch + startX;
                for (int col = 0; col < clipWidth; col++) {
                    short pixel = rawPixels[rowStart + col];
                    // palette index 255 is transparent
                    if (pixel != 255) {
                        // drawRGB fills the whole clip, so the clip is cut to this one pixel
                        gg.save();
                        gg.clipRect(clipX + col, clipY + row, clipX + col + 1, clipY + row + 1);
                        // tm_r is borrowed here to hold the palette colour, overwriting the shared
                        // scratch.
                        tm_r = palette[pixel];
                        gg.drawRGB(tm_r >> 16 & 0xff, tm_r >> 8 & 0xff, tm_r & 0xff);
                        gg.restore();
                    }
                }
                // Source and destination rows advance together, one to one.
                srcRow++;
            }
            gg.restore();
        } else {
            DrawScaleImage(buffer, x, y, width, height, src_x, src_y, 0, palIndex, alphaIndex, 100, 100,
                    anchorX, anchorY, mirror, 0);
        }
    }

    static void DrawScaleImage(RowData buf, int x, int y, int width, int height, int src_x, int src_y, int
            scale, int palIndex, int alphaIndex, int zoom_1, int zoom_2, int anchor_x, int anchor_y, int mirror, int smooth) {
        // zoom_1/zoom_2 are percentages; plain flips are turned into negative zoom factors.

        if(zoom_1 == 0 || zoom_2 == 0)
            return;

        // Codes 1, 2 and 6 become negative zoom factors and run through the scaling path; other
        // nonzero codes use texture mapping.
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
            // 6553600 is 100 * 65536: zoom 200 gives 32768, half a source pixel per screen pixel,
            // and zoom -150 gives -43690.
            int step_y = 6553600 / zoom_2;

            // Scaled size, negative when mirrored: 64 at 150% gives 96.
            int zoomWidth = width * zoom_1 / 100;
            int zoomHeight = height * zoom_2 / 100;

            // Anchoring uses the absolute scaled size.
            MoveAnchor(x, y, zoomWidth > 0 ? zoomWidth : -zoomWidth,
                    zoomHeight > 0 ? zoomHeight : -zoomHeight, anchor_x, anchor_y);

            x = cons.wrapInt_x;
            y = cons.wrapInt_y;

            // With a left anchor a mirrored image is shifted left by its width, so it covers the
            // same area as the unmirrored one.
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

            // ClipCheck_Scale leaves the width untrimmed on the left; offset_x below accounts for
            // the trim.
            if(!ClipCheck_Scale(x, y, zoomWidth, zoomHeight))
                return;

            int clipX = cons.wrapInt_x;
            int clipY = cons.wrapInt_y;
            int clipWidth = cons.wrapInt_2;
            int clipHeight = cons.wrapInt_3;

            // Columns skipped by the clip plus the scaled source offset: drawn at -10 with the
            // clip at 0 and src_x 0, the first 10 screen columns are skipped.
            int offset_x = clipX - x + src_x * zoom_1 / 100;
            int offset_y = clipY - y + src_y * zoom_2 / 100;

            // a negative zoom walks the source backwards from the far edge
            if(zoom_1 > 0)
            {
                // A positive step starts at offset * step; a negative one starts from the last
                // scaled column and runs backwards. Width 96 at -150% starts at 95 * 43690, source
                // column 63 of 64.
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
            // Any other mirror code goes to texture mapping, with the row image published for
            // DrawHLineTM.
            bRowImage = true;

            staticPalCvt = buf.palCvt_mid2[palIndex];

            tmWidth = buf.width;
            tmHeight = buf.height;

            tmRowPalette = staticPalCvt.data_memid;
            tmRowPixels = buf.data_mid;
            tmRowAlphaCh = null;

            // The alpha channel is used only if the image has one with that index.
            if(buf.alphaCount > 0 && alphaIndex < buf.alphaCount)
            {
                tmRowAlphaCh = buf.alphaCh_mid2[alphaIndex];
            }

            // Arguments are passed in DrawRectTexture's own order: position, size, source origin,
            // zooms, anchors, mirror code.
            DrawRectTexture(x, y, width, height, src_x, src_y, zoom_1, zoom_2, anchor_x, anchor_y, mirror);
        }
    }

    static void CopyZoomImage(RowData buffer, int x, int y, int row, int rowEnd, int colStart, int colEnd,
            int step_x, int step_y, int fix_x, int fix_y, int palIndex, int alphaIndex, int smooth)
    {
        // Draws rows row to rowEnd-1 and columns colStart to colEnd-1 at x,y; source coordinates
        // start at fix_x,fix_y in 16.16 and advance by step_x and step_y per pixel. Palette index
        // 255 is transparent throughout.
        short[] pixels = buffer.data_mid;
        int[] pal = staticPalCvt.data_memid;
        int imagePitch = buffer.pitch >> 1;

        short[] alpha_ch;
        // The alpha channel is only used when the image has one with that index.
        if(buffer.alphaCount > 0 && alphaIndex < buffer.alphaCount)
            alpha_ch = buffer.alphaCh_mid2[alphaIndex];
        else
            alpha_ch = null;

        // Smoothing applies only in plain copy mode; both loops stop one short, so the last row
        // and column are not drawn here.
        if(smooth > 0 && pixel_flag == 0)
        {// bilinear filtering from the four neighbouring source pixels
            for(; row < rowEnd - 1; row++)
            {
                int dstRow = (y + row) * pitchHalf + x;
                int srcY = UNFIX(fix_y);
                // The fractional part of the source row: fix_y 98304 gives row 1 with fraction
                // 32768.
                int fracY = fix_y - FIX(srcY);
                int px = fix_x;
                for(int col = colStart; col < colEnd - 1; col++)
                {
                    int srcX = UNFIX(px);
                    int fracX = px - FIX(srcX);
                    int idx = srcY * imagePitch + srcX;
                    // A transparent base pixel skips the output pixel; transparent neighbours
                    // count as black.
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
                        // Bilinear weights in 16.16; at fractions of 32768 each of the four
                        // weights is 16384, a quarter.
                        int invX = 65536 - fracX;
                        int invY = 65536 - fracY;
                        int part00 = CHANNEL_MULTY_DOWN(c00, FIXMULT(invX, invY));
                        int part10 = CHANNEL_MULTY_DOWN(c10, FIXMULT(fracX, invY));
                        int part11 = CHANNEL_MULTY_DOWN(c11, FIXMULT(fracX, fracY));
                        int part01 = CHANNEL_MULTY_DOWN(c01, FIXMULT(invX, fracY));
                        // The four weighted parts add without carries since the weights sum to
                        // 1.0; the sum carries no alpha byte.
                        backBuffer[dstRow + col] = part00 + part10 + part11 + part01;
                    }
                    px += step_x;
                }
                fix_y += step_y;
            }
        }
        else
        {
            // Nearest-pixel modes: one case per pixel_flag, each restarting px at fix_x on every
            // row.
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
                                    // Without a tint the palette colour is blended straight in;
                                    // with one, it is averaged with the tint first.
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
                    // With an alpha channel the weight is channel * alpha >> 8: 128 with alpha 256
                    // gives 128, and zero-weight pixels are skipped. The channel shares the pixel
                    // index.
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
                                    // Per-pixel brightness weight from the alpha channel.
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
                                // Black palette entries are skipped, so they leave the destination
                                // unchanged even with a tint.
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
                        // Without a tint every channel drops by alpha: alpha 64 takes 64 off each.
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
                                // The destination is replaced by the source colour minus the
                                // preset amount; the old destination is not read.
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
                        // Without a tint every channel gains alpha.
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
                                // As with subtract, the result depends only on the source colour
                                // and the preset amount.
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
                                // Averages source and destination, then halves per alpha bit:
                                // destination 200, source 100, alpha 1 gives 150, then 75.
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
                                // Integer mean of the channels: 30, 60, 90 gives 60. Below full
                                // alpha it is blended with the source colour, not the destination.
                                int gray = ((color >> 16 & 0xff) + (color >> 8 & 0xff) + (color & 0xff)) / 3;
                                int grayColor = gray << 8 | gray | gray << 16;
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
                            // Only the image's shape matters: under each opaque source pixel the
                            // destination is darkened by alpha2 and the tint added.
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

    // 〔回転描画〕
    static void DrawRotateImage(RowData src, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int set, int axisX, int axisY, int angle, int mekiki, int flags) {
        // Parameters here: sh is unused in this body, set picks the alpha channel, axisX and axisY
        // are anchor codes, angle is in degrees and mekiki may add a quarter turn.
        short[] srcMemAlpha = src.data_mid;
        int[] data_memid = staticPalCvt.data_memid;

        // Source row stride in shorts, and exclusive source bounds ex, ey for the bounds test.
        int pitchb = src.pitch >> 1;
        int ex = sx + dw;
        int ey = sy + dh;

        // One row per corner: unrotated x and y relative to the pivot, then rotated x and y.
        int[][] rt = new int[4][4];    // 長方形 x y rx ry

        // アルファチャンネル（無ければnull）
        short[] srcMemAlpha2 = null;
        if (src.alphaCount > 0 && set < src.alphaCount) {
            srcMemAlpha2 = src.alphaCh_mid2[set];
        }

        // Reverses the direction and wraps into 0 to 359: 90 gives 270 and -30 gives 30. The sum
        // stays non-negative only for angles up to 3960.
        int ang = (360 - angle + 3600) % 360;

        // mekiki 3, 4 and 5 pass 90, 180 and 270 to cons.ROTATE_RESULT with the angle.
        if (mekiki >= 3 && mekiki <= 5) {
            ang = cons.ROTATE_RESULT(ang, (mekiki - 3 + 1) * 90);
        }

        // Table values are treated as 16.16 fixed point, since products with them are UNFIXed into
        // pixels.
        int sin = ClbMath.Sin[ang];
        int cos = ClbMath.Cos[ang];

        // その１＞ 矩形一時領域設定 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        // 横方向の基準（0:左端 1:中央 2:右端 それ以外:指定位置）
        if (axisX == 0) {
            // Code 0 pivots on the left edge, 1 on the centre (dw halved, corners at plus or minus
            // 32 for width 64), 2 on the right; other values are a pivot offset. dw is then reused
            // as the pivot's source offset.
            rt[0][0] = 0;
            rt[1][0] = dw;
            rt[2][0] = dw;
            rt[3][0] = 0;
            dw = 0;
        } else if (axisX == 1) {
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
            dw = axisX;
        }

        // 縦方向の基準（0:上端 1:中央 それ以外:下端）
        if (axisY == 0) {
            // Code 0 pivots on the top, 1 on the middle; 2 and any other value pivot on the bottom
            // with dh kept whole.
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
            // Rotates each corner offset and converts it back to pixels.
            rt[i][2] = UNFIX(rt[i][0] * cos - rt[i][1] * sin);
            rt[i][3] = UNFIX(rt[i][0] * sin + rt[i][1] * cos);
        }

        // その２＞ 数値比較処理 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        int minx = 10000;
        // Screen bounding box of the rotated rectangle.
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
        // Top-left of the box and its inclusive size, hence the +1.
        int y0 = dy + miny;// 整数座標
        int sdw = dx + maxx - x0 + 1;// 幅
        int sdh = dy + maxy - y0 + 1;// 高さ

        // Nothing visible returns here.
        if (ClipCheck(x0, y0, sdw, sdh) == false) return;

        // クリップ後の描画範囲
        int wrapInt_x = cons.wrapInt_x;
        int wrapInt_y = cons.wrapInt_y;
        // Inclusive last column and row after clipping; the loops below use <=.
        int adressW = wrapInt_x + cons.wrapInt_2 - 1;
        int adressH = wrapInt_y + cons.wrapInt_3 - 1;

        // * * * * * * * * ＤＯＴバッファ描画 * * * * * * *//
        int xcx = FIX(sx + dw);    // k.cx
        int xcy = FIX(sy + dh);    // k.cy

        switch (pixel_flag) {
            case 0: {    // ノーマル
                // Each screen pixel is mapped back into the source by the inverse rotation about
                // the pivot; one step right adds cos to x and subtracts sin from y, so only
                // additions happen per pixel. Points outside the source rectangle are skipped.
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
                // Without an alpha channel the global alpha applies; with a tint the source is
                // averaged with it first.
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
                    // With an alpha channel each pixel's weight is channel * alpha >> 8, and zero
                    // weights are skipped.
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
                // Brightening blend; black palette entries leave the destination unchanged.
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
                            int mathitignal = pitchb * srcy + srcx;
                            if (srcx < sx || srcx >= ex) {
                                ;
                            } else if (srcy < sy || srcy >= ey) {
                                ;
                            } else if (srcMemAlpha[mathitignal] != 255) {
                                // Per-pixel brightness weight from the alpha channel.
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
                // Presets the amount SUB_RESULT subtracts.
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
                // Presets the amount ADD_RESULT adds.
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
                                // Averages with the destination, then halves per alpha bit.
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
                                // Integer mean of the three channels; below full alpha it is
                                // blended with the source colour.
                                int afi = (color >> 16 & 0x000000ff);
                                afi += (color >> 8 & 0x000000ff);
                                afi += (color & 0x000000ff);
                                afi /= 3;

                                color = (afi << 16) + (afi << 8) + afi;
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
                                // Shape-only darkening plus tint, as in CopyZoomImage mode 7.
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
        // A zero percent would divide by zero below.
        if (zoomX == 0 || zoomY == 0) return;

        int[][] rt = new int[4][4]; // 長方形 x y rx ry

        // 拡大率処理
        int magX = (64 * 100 << 10) / zoomX;
        int magY = (64 * 100 << 10) / zoomY;
        // Scaled size, negative when mirrored; wr and hr hold the absolute values.
        int zw = dw * zoomX / 100;
        int zh = dh * zoomY / 100;
        int wr, hr;
        if (zw > 0) wr = zw;
        else wr = -zw;
        if (zh > 0) hr = zh;
        else hr = -zh;

        // Same direction reversal and wrap as DrawRotateImage.
        int ang = (360 - angle + 3600) % 360;

        // The quarter turn is folded into the angle and mekiki cleared, so CopyRotateZoomImage
        // sees no flip for these codes.
        if (mekiki >= 3 && mekiki <= 5) {
            ang = cons.ROTATE_RESULT(ang, (mekiki - 3 + 1) * 90);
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
            // Same pivot layout as DrawRotateImage using the scaled size; any other anchor code
            // leaves these x values at 0 and the pivot offset 0.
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
            // Rotated corner offsets in pixels.
            rt[i][2] = UNFIX(rt[i][0] * cos - rt[i][1] * sin);
            rt[i][3] = UNFIX(rt[i][0] * sin + rt[i][1] * cos);
        }

        // その２＞ 数値比較処理 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
        int minx = 10000;
        // Screen bounding box of the rotated, scaled rectangle.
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

        // ClipCheck_Scale keeps the width untrimmed on the left.
        if (ClipCheck_Scale(x0, y0, sdw, sdh) == false) return;

        // クリップ後の描画範囲
        int wrapInt_x = cons.wrapInt_x;
        int wrapInt_y = cons.wrapInt_y;
        // Exclusive end column and row; CopyRotateZoomImage loops with <.
        int adressW = wrapInt_x + cons.wrapInt_2;
        int adressH = wrapInt_y + cons.wrapInt_3;

        // * * * * * * * * ＤＯＴバッファ描画 * * * * * * *//
        int xcx = FIX(sx + wr);    // k.cx
        int xcy = FIX(sy + hr);    // k.cy

        // 拡大率の符号で反転の起点を切り替える
        if (zoomX > 0) {
            if (zoomY > 0) {
                // Positive zooms read forward from the window origin; a negative zoom starts at dw
                // or dh and counts back, which mirrors that axis.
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
        // Exclusive right and bottom of the source window; only pixels inside it are read.
        final int clip_rt = clip_lt + clip_ww;
        final int sin = ClbMath.Sin[angle];
        final int cos = ClbMath.Cos[angle];
        final int clip_bt = clip_tp + clip_hh;

        short[] data_mid = src.data_mid;
        int[] data_memid = staticPalCvt.data_memid;
        // Source row stride in shorts.
        int srcPitchHalf = src.pitch >> 1;

        // 指定番号のアルファチャネルがあれば使用する
        short[] a_data_mid;
        // The alpha channel is used only when the image has one with that number.
        if (src.alphaCount > 0 && alphaChannelNum < src.alphaCount) {
            a_data_mid = src.alphaCh_mid2[alphaChannelNum];
        } else {
            a_data_mid = null;
        }

        // flip 0 reads the sampled coordinates as they are; other codes mirror them inside the
        // window.
        if (flip == 0) {
            // 反転なし
            switch (pixel_flag) {
                case 0:
                    // そのまま転送
                    for (; sty < edy; sty++) {
                        int rowOffset = pitchHalf * sty;
                        int dx = stx - center_x;
                        int dy = sty - center_y;
                        // Inverse-rotated offset of the row's first pixel from the centre, in
                        // 16.16; stepping right adds cos and subtracts sin.
                        int fx = dx * cos + dy * sin + st_x;
                        int fy = dy * cos - dx * sin + st_y;
                        for (int x = stx; x < edx; x++) {
                            // Scaling happens after conversion to whole pixels: at 200% (scale
                            // 32768) offsets 10 and 11 both read source pixel 5. A negative scale
                            // with dst_cx = dw counts back from the right: width 64 at -100% turns
                            // offset 10 into column 54.
                            int xi = dst_cx + (UNFIX(fx) * scale_x >> 16);
                            int yi = dst_cy + (UNFIX(fy) * scale_y >> 16);
                            // Only pixels inside the source window are read; index 255 is
                            // transparent.
                            if (xi >= clip_lt && xi < clip_rt && yi >= clip_tp && yi < clip_bt) {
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
                                    // Per-pixel weight from the alpha channel; zero skips the
                                    // pixel.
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
                                    // Black palette entries leave the destination unchanged.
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
                                    int tcolor = data_memid[s];
                                    int pos = rowOffset + x;
                                    // Averages with the destination, then halves per alpha bit.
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
                                    // Integer mean of the channels, blended with the source colour
                                    // below full alpha.
                                    int col = ((tcolor >> 16 & 0xff) + (tcolor >> 8 & 0xff) + (tcolor & 0xff)) / 3;
                                    int gray = col << 16 | (col << 8 | col);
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
                            // Shape-only darkening plus tint.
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
                                // Code 1 mirrors the column and 2 the row inside the window: with
                                // a window 0 to 64, column 10 reads 54.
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
                                    // Same mirroring, then the alpha blend of mode 1.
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
                                // Mirrors before the per-pixel alpha channel read, so channel and
                                // colour come from the same mirrored pixel.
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
                                    // Mirrored sample with per-pixel brightness weight.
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
                                // Mirrored sample, brightening blend without an alpha channel.
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int color = data_memid[s];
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
                    // Presets the subtract amount before the mirrored loop.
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
                    // Presets the add amount before the mirrored loop.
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
                                // Mirrored sample, then average and shift.
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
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
                                // Mirrored sample, then grayscale.
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
                                short s = data_mid[yi * srcPitchHalf + xi];
                                if (s != 255) {
                                    int tcolor = data_memid[s];
                                    int col = ((tcolor >> 16 & 0xff) + (tcolor >> 8 & 0xff) + (tcolor & 0xff)) / 3;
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
                                // Mirrored sample used only as a shape mask.
                                if (flip == 1) {
                                    xi = clip_rt - xi;
                                } else if (flip == 2) {
                                    yi = clip_bt - yi;
                                }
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

    // 3d
    public static void CalcTriangle(stScreenVertex v0, stScreenVertex v1, stScreenVertex v2) {
        // Fills a solid triangle by sorting its corners by y and splitting it into flat-topped and
        // flat-bottomed halves drawn by DrawTriangle.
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
            // y1 was already above y0, so it is the top.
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
            // After this swap x0 and height_y describe the middle vertex and x2, y0 the bottom
            // one.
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
                // The upper half runs from the top vertex down to the middle row, with its ends
                // passed left then right.
                DrawTriangle(x1, top_y, new_x, height_y, x0, height_y);
                // The lower half is drawn from the bottom vertex up to the row below the middle,
                // so the middle row is drawn only once.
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
            // Flat top: drawn upward from the bottom vertex to the top row, ends ordered left then
            // right.
            if (x1 < x0)
                DrawTriangle(x2, y0, x0, height_y, x1, height_y);
            else
                DrawTriangle(x2, y0, x1, height_y, x0, height_y);
        }
        else if (height_y == y0) // 平底三角形
        {
            // Flat bottom: drawn downward from the top vertex.
            if (x0 < x2)
                DrawTriangle(x1, top_y, x0, height_y, x2, height_y);
            else
                DrawTriangle(x1, top_y, x2, height_y, x0, height_y);
        }
    }

    // both edges end on row d_y2; y2 is not used
    public static void DrawTriangle(int d_x0,int d_y1,int d_x1,int d_y2,int x2, int y2)
    {

        // Apex at d_x0,d_y1 and a flat edge on row d_y2 with ends d_x1 and x2; both rows are
        // drawn.
        int y;

        int x_right_intr,x_left_intr;
        int x_left;
        int x_right;
        int height = d_y2 - d_y1;
        // Zero height draws nothing, so a triangle lying in one row is skipped.
        if (height == 0)
            return;
        // Per-row x steps in 16.16 over a signed height: an edge 10 wide over height 5 steps
        // FIX(2). When drawing upward the height is negative, and subtracting the step still moves
        // towards the ends.
        x_left_intr = FIX(d_x1 - d_x0) / height;
        x_right_intr = FIX(x2 - d_x0) / height;

        x_left = FIX(d_x0);
        x_right = x_left;


        // Walks from the apex row to the edge row in whichever direction it lies.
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
        // Textured counterpart of CalcTriangle: sorts by y while carrying u and v along, splits at
        // the middle row, and draws flat halves through DrawTriangleTM.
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
            // 16.16 share of the height above the middle row: top 0, middle 5, bottom 10 gives
            // 32768.
            ratio = FIXDIV(FIX(y0 - y1), FIX(y2 - y1));

            // 求出新点的X,U,V
            new_x = UNFIX(FIXMULT(FIX(x2 - x1), ratio)) + x1;
            new_u = FIXMULT(bottom_u - top_u, ratio) + top_u;
            new_v = FIXMULT(v0c - top_v, ratio) + top_v;

            // 画出2个平底三角形
            if (new_x < x0)
            {
                // Both halves include the middle row, ordered so the left end comes first.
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
            // Flat top: drawn from the bottom vertex to the shared top row.
            if (x1 > x0)
                DrawTriangleTM(x2, y2, bottom_u, v0c, x1, y1, top_u, top_v, x0, y0, u0, mid_v);
            else
                DrawTriangleTM(x2, y2, bottom_u, v0c, x0, y0, u0, mid_v, x1, y1, top_u, top_v);
        }
        else if (y0 == y2) // 平底三角形
        {
            // Flat bottom: drawn from the top vertex to the shared bottom row.
            if (x0 < x2)
                DrawTriangleTM(x1, y1, top_u, top_v, x0, y0, u0, mid_v, x2, y2, bottom_u, v0c);
            else
                DrawTriangleTM(x1, y1, top_u, top_v, x2, y2, bottom_u, v0c, x0, y0, u0, mid_v);
        }
    }


    /**
     * Apex at x0,y0 with texture u0,v0; the flat edge lies on row y1 with ends 1 and 2. y2 is not
     * read.
     */
    static void DrawTriangleTM(int x0, int y0, int texture_u0, int texture_v0, int x1, int y1, int texture_u1, int texture_v1, int x2, int y2, int texture_u2, int texture_v2)
    {
        int y;
        int height;
        if (y1 > y0)
            height = y1 - y0;
        else
            height = y0 - y1;
        // Zero height draws nothing.
        if (height == 0) return;

        int x_left, x_right, u_left, u_right, v_left, v_right;
        int x_left_intr, x_right_intr, u_left_intr, u_right_intr, v_left_intr, v_right_intr;

        // Steps per row over the absolute height; u and v are 16.16, so integer division keeps
        // fractional steps.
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

        // Draws every row from apex to edge row inclusive, adding the steps each time in either
        // direction.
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

    /**
     * Draws one textured span on row y: x1 and x2 are 16.16 positions, u and v 16.16 texture
     * coordinates at the two ends.
     */
    static void DrawHLineTM(int x1, int x2, int u1, int u2, int v1, int v2, int y)
    {
        int x, i;
        int dstOffs;

        // Rows outside the clip, or spans entirely left or right of it, draw nothing.
        if (y < gClip_y || y >= gClip_ey) return;	// outside
        if ((x1 < fixClip_x) && (x2 < fixClip_x)) return;	// outside
        if ((x1 >= fixClip_ex) &&(x2 >= fixClip_ex)) return;	// outside
        // Ends are swapped so x1 is on the left, texture values moving with them.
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

        // Moves u and v in proportion to the clipped part: a span from -10 to 30 clipped at 0
        // moves them a quarter of the way.
        if (x1 < fixClip_x)	// left window clip
        {
            ratioClip = FIXDIV(fixClip_x - x1, lineWidth);
            u1 +=FIXMULT(uWidth,ratioClip);
            v1 +=FIXMULT(vWidth,ratioClip);
            x1 = fixClip_x;
        }

        // The right end is clamped to the exclusive clip edge, with u and v pulled back in
        // proportion.
        if (x2 >= fixClip_ex)	// right window clip
        {
            ratioClip = FIXDIV((x2 - fixClip_ex), lineWidth);
            u2 -= FIXMULT(uWidth,ratioClip);
            v2 -= FIXMULT(vWidth,ratioClip);
            x2 = fixClip_ex;
        }
        lineWidth = (x2 - x1);
        uWidth = u2 - u1;
        vWidth = v2 - v1;
        // Spans under one pixel wide draw nothing, which also keeps the divisions below off zero.
        if (UNFIX(lineWidth) == 0) return;	// not even one pixel wide, go away

        // Texture step per screen pixel.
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

        // Offset of the first pixel in backBuffer.
        dstOffs = UNFIX(x1) + y*pitchHalf;
        switch (pixel_flag)
        {

            case 0:
                for (fixTemp = x1; fixTemp < x2; fixTemp += 65536)
                {
                    // u and v are 16.16 fractions of the texture size and rows have tmWidth
                    // entries: u 32768 and v 16384 on a 64x32 texture read row 8, column 32, index
                    // 544. The products fit an int while size times coordinate stays under 2^31.
                    i = UNFIX((curV * tmHeight)) * tmWidth + UNFIX((curU * tmWidth));
                    tmPixel_index = tmRowPixels[i];
                    if (tmPixel_index != 255)
                    {
                        // Plain copy of the palette colour; index 255 stays transparent.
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
                    // Subtracts the amount preset in tm_* by the caller.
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
                    // Adds the amount preset in tm_* by the caller.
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
                        // Averages with the destination, then halves per alpha bit.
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
                        // Integer mean of the channels; below full alpha it is blended with the
                        // source colour.
                        tmOrigColor = tmRowPalette[tmPixel_index];
                        tmRetColor = (( tmOrigColor >> 16) & 0xff)
                                + ((tmOrigColor >> 8) & 0xff)
                                + (tmOrigColor & 0xff);
                        tmRetColor /= 3;
                        tmRetColor = tmRetColor | (tmRetColor << 8) | (tmRetColor << 16);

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
                        // Only the shape is used: the destination is darkened and the tint added.
                        tmOrigColor = backBuffer[dstOffs];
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
        // Anchors once, then draws two gradients meeting at distance: code 2 runs start to centre
        // over the first distance rows and centre to end over the rest (height 100, distance 30
        // gives rows 0-29 and 30-99); code 3 does the same across columns. Other codes draw
        // nothing.
        MoveAnchor(x, y, width, height, col_anc, row_anc);

        int new_x = cons.wrapInt_x;
        int new_y = cons.wrapInt_y;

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

        // Colour channels come from bits 16-23, 8-15 and 0-7 of each long; alpha is ignored and
        // every line is opaque.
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

        // Linear per row: from 0 to 255 over 4 rows gives 0, 63, 127, 191, so the last row stops
        // short of colorTo. A height of 0 or less draws nothing.
        for (int i = 0; i < Y; i++) {
            SetColor3(rFrom + i * (rTo - rFrom) / Y, gFrom + i * (gTo - gFrom) / Y, bFrom + i * (bTo - bFrom) / Y);
            // Each row is a line from the left edge to x + width.
            DRAWLINE(new_x, new_y + i, new_x + new_width, new_y + i);
        }
    }

    public static void DrawGradient_Horz(int x, int y, int width, int height,
                                         int col_anc, int row_anc, long colorFrom, long colorTo) {
        final long mask = 0xff;

        // Same channel extraction as DrawGradient_Virt.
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

        // Linear per column; each column runs from y to y + height.
        for (int i = 0; i < X; i++) {
            SetColor3(rFrom + i * (rTo - rFrom) / X, gFrom + i * (gTo - gFrom) / X, bFrom + i * (bTo - bFrom) / X);
            DRAWLINE(new_x + i, new_y, new_x + i, new_y + new_height);
        }
    }

 public static long RGB_MAKE(int r,int g,int b){
		// The int literal 0xFF000000 sign-extends to long, so bits above 31 are set as well;
		// casting to int, as SetColor(long) does, gives the opaque ARGB value.
		return (0xFF000000) | ((0xFF & (long)r)<<16) | ((0xFF & (long)g)<<8) | (0xFF & (long)b);
	}

	static int LIGHT_MAKE(int r,int g,int b){
		// Packs without masking or alpha, so channels must already be 0 to 255.
		return (r<<16) | (g<<8) | b;
	}

	// Averages two opaque colours channel by channel
	static int ALPHA_AVERAGE(int a,int b){
		// The red term sums the sign-extended high parts and shifts by 15 instead of 16, halving
		// the sum in place; the extra alpha bits fall above the mask. Red 200 and 100 give 150.
		return 0xFF000000 |
			 				((((a>>16)+(b>>16))<<15) & 0xFF0000) | 
			 				(((a+b)>>1) & 0xFF) |
			 				((((a>>8)+(b>>8))<<7) & 0xFF00);
	}

	static int ALPHA_MAKE(int r,int g,int b){
		// Packs the channels without an alpha byte.
		return ((0xFF&b) | (0xFF&r)<<16 | (0xFF&g)<<8);
	}
  
	// Blends two colours with the given weights (out of 256), result is opaque
	static int ALPHA_RESULT_ALPHA(int cBase,int cPaint,int alphaBase,int alphaPaint){
		// Each term shifts so the >> 8 of the blend lands in the right byte: the red sum is
		// shifted left 8, which is >> 8 then << 16. Weights 128 and 128 on blue 200 and 100 give
		// 150.
		return 0xFF000000 |
				((((cBase&0xFF) * alphaBase + (cPaint&0xFF) * alphaPaint)>>8) & 0xFF) |
				((((cBase>>16)&0xFF) * alphaBase + ((cPaint>>16)&0xFF) * alphaPaint)<<8 & 0xFF0000) |
				((((cBase>>8)&0xFF) * alphaBase + ((cPaint>>8)&0xFF) * alphaPaint)       & 0xFF00);
	}

	static int FIX(int i){
		// 3 becomes 196608; values outside about plus or minus 32767 overflow.
		return i<<16;
	}

	static int UNFIX(int i){
		// Arithmetic shift, so negative values round down: -32768 (-0.5) gives -1.
		return i>>16;
	}

	static int FIXMULT(int fx,int fy){
		// The product is taken in long before the shift: 32768 * 32768 gives 16384, 0.5 * 0.5 =
		// 0.25.
		return (int)((long)fx * fy >> 16);
	}

	public static void DrawGradient_Horz_Ex(int x,int y,int w,int h,int x3,int y3,PixelOp color1,PixelOp color2){

		// Start and end colours come from each PixelOp's low 24 bits and the alphas from their
		// value fields.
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

		// Anchors and clips first; the gradient then spans the clipped width, so a partly hidden
		// rectangle shows the whole colour range over its visible part.
		if(MoveAnchorCheck(x, y, w, h, x3, y3) == false) return;

		x3 = cons.wrapInt_x;
		y3 = cons.wrapInt_y;
		w = cons.wrapInt_2;
		h = cons.wrapInt_3;

		// kind 0: plain colour lines, otherwise pixel operation with alpha
		if(color1.kind == 0){
			// Plain colours, one vertical line per column, interpolated over the clipped width.
			for(int i = 0;i < w;i++){
				r = red1 + (dr*i) / w;
				g = green1 + (dg*i) / w;
				b = blue1 + (db*i) / w;
				SetColor3(r, g, b);
				DRAWLINE(x3+i, y3, x3+i, y3+h);
			}
		}else{
			// Only color1's kind is used; each column sets new global tint and alpha fields and
			// reapplies the pixel operation.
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
			UnsetImagePixel();
		}
	}


	public static void DrawGradient_Virt_Ex(int x,int y,int w,int h,int x3,int y3,PixelOp color1,PixelOp color2){

		// Same setup as DrawGradient_Horz_Ex, interpolated down the rows.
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

		// Anchors and clips; the gradient spans the clipped height.
		if(MoveAnchorCheck(x, y, w, h, x3, y3) == false) return;

		x3 = cons.wrapInt_x;
		y3 = cons.wrapInt_y;
		w = cons.wrapInt_2;
		h = cons.wrapInt_3;

		// kind 0: plain colour lines, otherwise pixel operation with alpha
		if(color1.kind == 0){
			// One horizontal line per row in plain colours.
			for(int i = 0;i < h;i++){
				r = red1 + (dr*i) / h;
				g = green1 + (dg*i) / h;
				b = blue1 + (db*i) / h;
				SetColor3(r, g, b);
				DRAWLINE(x3, y3+i, x3+w, y3+i);
			}
		}else{
			// Pixel operation per row with interpolated tint and alpha; the filter is reset once
			// at the end.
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

		// Projects each of the first num vertices with ClbMath.PROJECT_HORZ and PROJECT_VIRT using
		// its z, then offsets by x,y; pScreen must hold num non-null entries.
		for(int i = 0;i < num;i++) {
			pScreen[i].x = x + (ClbMath.PROJECT_HORZ(pVertex[i].x,pVertex[i].z));
			pScreen[i].y = y + (ClbMath.PROJECT_VIRT(pVertex[i].y,pVertex[i].z));
		}
	}


	public static void CoordDeform(stCoordinate pCoord[],myImage pImg,int index,int xTop,int yTop,int xBottom,int yBottom){
		// Turns a pixel rectangle of the image into 16.16 texture fractions: 32 on a 64-wide image
		// gives 32768. A zero width or height throws ArithmeticException.
		int imgWidth = 	myImage.getWidth_Image(pImg, index);
		int imgHeight = myImage.getHeight_Image(pImg, index);

		int left	= FIX(xTop) / imgWidth;
		int top	= FIX(yTop) / imgHeight;
		int right	= FIX(xBottom) / imgWidth;
		int bottom = FIX(yBottom) / imgHeight;

		// Corner order matches the quad fills: 1 top-left, 0 bottom-left, 3 bottom-right, 2
		// top-right.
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
