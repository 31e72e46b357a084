/*
 * Holds one rectangular touch region that scrolls with a drag, including its hit box, the drag
 * offset and the fling velocity, and draws scroll bars for it. SetTouchDragArea activates the
 * region and CheckDragArea hit-tests a point against it. The drag vectors are written by other
 * code, and each frame Update decays the velocity and clamps the offset into the minmax ranges.
 * ReturnPosInit eases the offset back to zero. DrawScrollBar turns the clamped offset into thumb
 * positions and reads TouchScreen.dragTime to fade the bar.
 */
package com.ellator.game.puzzjc;

import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.stVector2;

public class TouchDragArea 
{
	public byte mActive;			// 활성화 여부
	public byte mCheck;			// 선택 여부
	public int mRet;
	
	public int x;
	public int y;
	public int width;
	public int height;
	
	public int anc_x;
	public int anc_y;

	public int param_1;
	public int param_2;

	/**
	 * touchDragMove is the raw offset that Update clamps, and curDrag is the clamped copy that the
	 * scroll bars read.
	 */
	public stVector2 touchClick;
	public stVector2 touchDragBefore;
	public stVector2 touchDragMove;
	
	/**
	 * Fling velocity per axis, kept in the scaled form that Update passes through cons.UNFIX
	 * before adding it to touchDragMove.
	 */
	public stVector2 touchDragVec;
	/**
	 * x is the lower bound and y the upper bound of touchDragMove on each axis, and DrawScrollBar
	 * divides by the x value.
	 */
	public stVector2 minmax_width;
	public stVector2 minmax_height;

	public stVector2 curDrag;
	public stVector2 curDragMove;
	
	public stVector2 storeDragPos;
	
	/**
	 * The vectors must exist before init runs, because init calls init on several of them.
	 */
	public TouchDragArea()
	{
		touchClick			= new stVector2();
	    touchDragBefore		= new stVector2();
	    touchDragMove		= new stVector2();
	    touchDragVec		= new stVector2();
	    minmax_width		= new stVector2();
	    minmax_height		= new stVector2();
	    curDrag				= new stVector2();
	    curDragMove			= new stVector2();
	    storeDragPos		= new stVector2();
	  
	    init();
	}

	/*!
	/// Touch Drag Area 초기화를 수행한다.
	/// 영역, 속도 등에 대한 정보가 초기화된다. 
	*/	
	public void init()
	{
		// Not reset here: the anchors, the params, the minmax ranges, curDrag and storeDragPos, so
		// they keep their previous values.
		mActive	= 0;
		mRet	= 0;
		mCheck	= 0;
	
		x			= 0;
		y			= 0;
		
		width		= 0;
		height		= 0;
		
		touchClick.init();
	    touchDragBefore.init();
	    touchDragMove.init();
	    touchDragVec.init();
	    curDragMove.init();
	}

	/*!
	/// Touch Drag Area의 속성을 초기화한다.
	/// init()가 전체 초기화해 주는거라면 이거는 touch 부분 속성만 초기화해주면된다.
	*/	
	public void initVector()
	{
		// Clears the same five vectors as init but keeps activation, geometry and return code.
		touchClick.init();
	    touchDragBefore.init();
	    touchDragMove.init();
	    touchDragVec.init();
	    curDragMove.init();
	}

	/**
	 * Copies every field value by value through each vector's copy, so the two objects still share
	 * no vector instance afterwards.
	 */
	public void copy(TouchDragArea dat)
	{
		mRet	= dat.mRet;
		mActive	= dat.mActive;
		mCheck	= dat.mCheck;

		x				= dat.x;
		y				= dat.y;
		width			= dat.width;
		height			= dat.height;
		anc_x			= dat.anc_x;
		anc_y			= dat.anc_y;
		param_1 		= dat.param_1;
		param_2 		= dat.param_2;
		
		touchClick.copy(dat.touchClick);
		touchDragBefore.copy(dat.touchDragBefore);
		touchDragMove.copy(dat.touchDragMove);
		
		touchDragVec.copy(dat.touchDragVec);
		minmax_width.copy(dat.minmax_width);
		minmax_height.copy(dat.minmax_height);
		curDrag.copy(dat.curDrag);
		curDragMove.copy(dat.curDragMove);
		
		storeDragPos.copy(dat.storeDragPos);
	}
	
	/**
	 * Copies only the nine vectors and leaves the flags, geometry and params alone.
	 */
	public void copyStruct(TouchDragArea dat)
	{
		touchClick.copy(dat.touchClick);
		touchDragBefore.copy(dat.touchDragBefore);
		touchDragMove.copy(dat.touchDragMove);		
		touchDragVec.copy(dat.touchDragVec);
		minmax_width.copy(dat.minmax_width);
		minmax_height.copy(dat.minmax_height);
		curDrag.copy(dat.curDrag);
		curDragMove.copy(dat.curDragMove);
		storeDragPos.copy(dat.storeDragPos);
	}

	/**
	 * Only clears mActive, which makes CheckDragArea and Draw ignore the area and lets
	 * TouchScreen.SetTouchArea reuse the slot.
	 */
	public void reset()
	{
		mActive = 0;
	}
    
	public void SetTouchDragArea(
			int _mRet, 
			int _x, 
			int _y, 
			int _width, 
			int _height,
			int _anc_x,
			int _anc_y, 
			int _param_1, 
			int _param_2)
	{
		// Activating also clears mCheck, but the drag vectors keep whatever they held.
		mActive	= 1;
		mCheck	= 0;		
		
		mRet	= _mRet;
		
		x		= _x;
		y		= _y;
		width	= _width;
		height	= _height;
		
		anc_x	= _anc_x;
		anc_y	= _anc_y;
		
		param_1	= _param_1;
		param_2	= _param_2;
	}

	
	/**
	 * Returns mRet when the point lies inside the anchored rectangle, and -1 when it lies outside
	 * or the area is inactive.
	 */
	public int CheckDragArea(int xx, int yy)
	{
		int ret_key = -1;

		if(mActive == 0) return ret_key;
		
		int x0, y0, x1, y1;
		
		// MoveAnchor writes its result into cons.wrapInt_x/y, so they must be read straight after
		// this call, before anything else reuses them.
		Graph.MoveAnchor(x, y, width, height, anc_x, anc_y);

		x0 = cons.wrapInt_x;
		y0 = cons.wrapInt_y;
		x1 = x0+width;
		y1 = y0+height;
			
		if(ClbMath.Collision_rect2point(x0, y0, x1, y1, xx, yy) == true)
		{
			ret_key = mRet;
		}	

	  	return ret_key;
	}	
	
	/* -----------------------------------------------------
	 * 
	 *	Touch Drag Area를 Update 한다.
	 * 	
	   ******************************************************/ 
	public void Update()
	{
		// Each frame halves the velocity. A magnitude left below 0x10000 stops, and one below
		// 0xA0000 drops sharply. For example, 0x40000 halves to 0x20000 and is then shifted to
		// 0x1000, and the next frame halves that to 0x800, which becomes 0.
		if(touchDragVec.x != 0)
		{
			touchDragVec.x = touchDragVec.x >> 1;
	    	
			if(cons.ABS(touchDragVec.x) < 0x10000)   		touchDragVec.x = 0;
			else if(cons.ABS(touchDragVec.x) < 0xA0000)		touchDragVec.x = touchDragVec.x >> 5;
		}    
	  
	    if(touchDragVec.y != 0)
	    {
	    	touchDragVec.y = touchDragVec.y >> 1;
	    	
	    	if(cons.ABS(touchDragVec.y) < 0x10000)   		touchDragVec.y = 0;
			else if(cons.ABS(touchDragVec.y) < 0xA0000)		touchDragVec.y = touchDragVec.y >> 5;
	    }
	    
	    // Clamping runs before inertia is added, so a fling can push touchDragMove past a bound
	    // for one frame until the next Update pulls it back.
	    if( touchDragMove.x > minmax_width.y)
	    {
	    	curDrag.x = minmax_width.y;
	    	touchDragMove.x = minmax_width.y;
	    }
	    else if( touchDragMove.x < minmax_width.x )
	    {
	    	curDrag.x = minmax_width.x;
	    	touchDragMove.x = minmax_width.x;
	    }
	    else
	    {
	    	curDrag.x = touchDragMove.x;
	    	touchDragMove.x = touchDragMove.x;
	    }

	    if( touchDragMove.y > minmax_height.y)
	    {
	    	curDrag.y = minmax_height.y;
	    	touchDragMove.y = minmax_height.y;
	    }
	    else if( touchDragMove.y < minmax_height.x )
	    {
	      curDrag.y = minmax_height.x;
	      touchDragMove.y = minmax_height.x;
	    }
	    else
	    {
	      curDrag.y = touchDragMove.y;
	      touchDragMove.y = touchDragMove.y;
	    }	    	    
	    
	    // Inertia applies only while no finger is down, so a held drag is not moved by leftover
	    // velocity.
	    if(TouchScreen.bTouch == false)
	    {
	    	touchDragMove.x += cons.UNFIX(touchDragVec.x);
	    	touchDragMove.y += cons.UNFIX(touchDragVec.y);
	    }
	}	
		
	/* -----------------------------------------------------
	 * 
	 *	Touch Drag Area의 위치 좌표 초기화를 시킨다.
	 * 	
	   ******************************************************/ 
	public boolean ReturnPosInit()
	{
	   // Each call shrinks the offset to two thirds with integer division, so 9 goes to 6, 4, 2, 1
	   // and then 0. The method returns true only when both axes were already zero on entry.
	   boolean ret_val = true;
	   	
	    if(curDrag.x != 0)
	    {	    	
	      curDrag.x = curDrag.x*2/3;	   
	      ret_val = false;
	    }
	       
	    if(curDrag.y != 0)
	    {	    	
	      curDrag.y = curDrag.y*2/3;	      
	      ret_val = false;	    
	    }

	    return ret_val;
	}

	public void DrawScrollBar(int width_ofs, int height_ofs, int width_apply, boolean bShowBack, boolean bShowPos)
	{
		int 	x0, y0;		
		boolean bBright 	= false;
		
		// Sets the default backing alpha, which the dragTime branches below may override.
		PixelOp.set(Applet.gPixelOp, 1, 120, 0xFF000000);
		
	    if(bShowPos == true)
	    {
	      // With bShowPos the bar shows only while dragTime is positive. It fades in during the
	      // last 10 ticks and is at full brightness above 40.
	      if( TouchScreen.dragTime <= 0)
	    	  return;
	      else if( TouchScreen.dragTime < 10)
	      {
	        bBright = true;	        
	        PixelOp.set(Applet.gPixelOp, 1, TouchScreen.dragTime*12, 0xFF000000);
	        PixelOp.set(Applet.gPixelOp_2, 1, TouchScreen.dragTime*26, 0xFF000000);
	      }
	      else if( TouchScreen.dragTime > 40)
	      {
	        bBright = true;
	        PixelOp.set(Applet.gPixelOp, 1, 120, 0xFF000000);
	        PixelOp.set(Applet.gPixelOp_2, 1, Graph.ALPHA_MAX, 0xFF000000);
	      }
	    }

	    Graph.MoveAnchor(x, y, width, height, anc_x, anc_y);
		
		x0 = cons.wrapInt_x;
		y0 = cons.wrapInt_y;
	    
	    // width_apply 0 draws the horizontal bar, 1 the vertical one and 2 both, and a zero lower
	    // bound skips that axis to avoid dividing by zero.
	    if( width_apply == 0 || width_apply == 2 )
	    {
	      if(minmax_width.x != 0)
	      {
	          if(bShowBack == true)
	          {
	        	  Graph.FillRect_Ex(x0, height+y0+y, width, 10+6, 0, 2, 0, Applet.gPixelOp);
	          }	         

	          // 40px margin on each side of the track
	          int xx = 40 + (width-80) * curDrag.x/minmax_width.x;

	          // Example: width 400, curDrag.x -50 and minmax_width.x -100 give 40 +
	          // 320*(-50)/(-100) = 200. An offset of zero sits at 40 and the lower bound sits at
	          // width-40.
	          Graph.DrawImageRotate(Applet.imgScrollBar_virt, x0+xx, y0+height+height_ofs-8, 0, 0, 0, 1, 1, 90, 0, 0, bBright == true ? Applet.gPixelOp_2 : null);
	      }
	    }
	       
	    if( width_apply == 1 || width_apply == 2 )
	    {
	      if(minmax_height.x != 0)
	      {
	    	  if( bShowBack == true )
	    	  {
	    		  Graph.FillRect_Ex(x0+width+width_ofs, y0, 10+6, height, 2, 0, 0, Applet.gPixelOp);
	    	  }	    	  

	    	  // Same mapping as the horizontal thumb, with height and the vertical range.
	    	  int yy = 40 + (height-80) * curDrag.y/minmax_height.x;	    	  
	    	  
	    	  Graph.DrawImage(Applet.imgScrollBar_virt, x0+width+width_ofs-8, y0+yy, 0, 0, 0, 1, 1, 0, bBright == true ? Applet.gPixelOp_2 : null);
	      }
	    }	
	}
	
	/**
	 * Outlines the area in green, and only while it is active.
	 */
	public void Draw()
	{		
	 	if( mActive == 0) return;
	    	    
	 	Graph.SetColor(0xFF00FF00);
		Graph.DrawRect(x, y, width, height, anc_x, anc_y);		
	}	
}
