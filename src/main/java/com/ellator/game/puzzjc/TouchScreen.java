/*
 * Keeps all touch input state in static fields: pools of 200 buttons and 5 drag areas, the pointer
 * and drag values, and the per-frame timers. initialize must run first, since it fills both pools.
 * TouchClick and TouchRelease record the pointer. Each frame TouchProcess and Update count the
 * timers and advance the drag areas. CheckButton hit-tests the clear and OK buttons, then the
 * first button_count buttons, and hands the result to the active canvas or to the script-choice
 * logic. Screens are rebuilt by initTouch followed by SetFullScreen, TouchSetting or SetSysScreen,
 * which fill slots at button_count and increment it.
 */
package com.ellator.game.puzzjc;

import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.ClbCanvas;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.stVector2;

public class TouchScreen 
{
	/**
	 * TOUCHSCRN_DRAG_TIME sets the scroll-bar display countdown that initTouchMove starts;
	 * TouchDragArea.DrawScrollBar shows the bar bright above 40 and fading below 10.
	 */
	public final static int TOUCHSCRN_DRAG_TIME			= 50;
	public final static int TOUCHSCRN_SCRIPT_CHOOSE		= 1000;

	public static int   pointerX, pointerY;

	public static int   dragX, dragY;
	public static int   dragTime, dragAngle, dragLength;

	public static stVector2 dragVector;
	
	public static int   touchTime;
	public static int   touchArea_value;
	public static int   clk_value;
	public static int   tick;
	public static boolean   bTouch;
	public static int   touchTick;
	public static int   keyDelayTime;
	public static int   keyStore;

	public static int   button_count;
	public static int   touchArea_count;
	public static int   start_idx, end_idx;
	public static int   curSysScreen;

	public static int	paramStore;

	/**
	 * Loops and hit tests only look at indices below button_count and touchArea_count, whatever
	 * state the other slots hold.
	 */
	public static TouchButton[]      		mButton = new TouchButton[200];
	public static TouchDragArea[]    		mTouchArea = new TouchDragArea[5];
	
	public static int	clrBtnTick, clrBtn_x, clrBtn_y, bClrBtn;
	public static int bOkBtn;

	public TouchScreen()
	{
		TouchScreen.initialize();
	}
	
	public static void initialize()
	{
		// Allocation happens only here, and init merely resets existing objects, so calling init
		// before initialize would hit null slots.
		for(int ii=0; ii<200; ii++)
		{
			mButton[ii] = new TouchButton();
		}
		
		for(int i=0; i<5; i++)
		{
			mTouchArea[i] = new TouchDragArea();
		}
		
		dragVector = new stVector2();
		
		init();
	}	
	
	public static void init()
	{
		bClrBtn			= 0;
		bOkBtn			= 0;
		touchTime		= 0;
		dragTime		= 0;
		dragLength		= 0;
		bTouch			= false;
		touchTick		= 0;
		curSysScreen	= -1;
		
		for(int idx = 0; idx < 200; idx++)
		{
			mButton[idx].init();
		}
		
		for(int j = 0; j < 5; j++)
		{
			mTouchArea[j].init();
		}	
	}
	
	public static void initTouch()
	{
		// Resets only the areas counted so far, and the button slots keep their state, since
		// zeroing button_count already hides them from CheckButton and CheckBack.
		for(int i=0; i<touchArea_count; i++)
		{
	        mTouchArea[i].init(); 			
		}
		
		bClrBtn			= 0;
		bOkBtn			= 0;
		button_count	= 0;
		touchArea_count	= 0;
		tick			= 0;
		touchTime		= 0;
		dragTime		= 0;
		dragLength		= 0;
		bTouch			= false ;
		touchTick		= 0;
		curSysScreen	= -1;		
		touchArea_value	= -1;
		clk_value		= -1;
	}

	public static void initTouchMove()
	{
	    // Restarts the scroll-bar countdown even when no area is selected, and clears the drag
	    // vectors of the area picked by the last CheckDragArea.
	    dragTime = TOUCHSCRN_DRAG_TIME ;

	    if( touchArea_value < 0) return ;

	    mTouchArea[touchArea_value].touchDragBefore.init();
	    mTouchArea[touchArea_value].touchClick.init() ;
	    mTouchArea[touchArea_value].touchDragMove.init() ;
	    mTouchArea[touchArea_value].touchDragVec.init() ;    	
	}	

	public static void KillButton(int start, int end)
	{
		// Both bounds are inclusive, so KillButton(0, 2) resets three slots.
		for(int idx = start; idx <= end; idx ++)
		{
			mButton[idx].reset();
		}
	}
	public static void KillTouchArea(int start, int end)
	{
		for(int idx = start; idx <=end; idx ++)
		{
			mTouchArea[idx].reset();
		}
	}	
	
	public static void SetButton(int _mRet, int _x, int _y, int _width, int _height, int _anc_x, int _anc_y, int _param_1, int _param_2)
	{
		// Takes the first inactive slot, and a full pool drops the request silently. button_count
		// is not increased here.
		for(int i = 0; i < 200; i ++)
		{
			if(mButton[i].mActive == 0)
			{
				mButton[i].SetButton(_mRet, _x, _y, _width, _height, _anc_x, _anc_y, _param_1, _param_2);
				break;
			}
		}
	}
	
	public static void SetTouchArea(int _mRet, int _x, int _y, int _width, int _height, int _anc_x, int _anc_y, int _param_1, int _param_2)
	{
		// Only the first touchArea_count areas are updated or hit-tested, so an area placed here
		// needs that count to cover it.
		for(int i = 0; i < 5; i ++)
		{
			if(mTouchArea[i].mActive == 0)
			{
				mTouchArea[i].SetTouchDragArea(_mRet, _x, _y, _width, _height, _anc_x, _anc_y, _param_1, _param_2);
				break;
			}
		}	
	}	
	
	public static void SetButton_Clr(int _clrBtn_x, int _clrBtn_y)
	{
		bClrBtn		= 1;	
		clrBtn_x	= _clrBtn_x;
		clrBtn_y	= _clrBtn_y;
	}
	
	public static void SetButton_Clr(int _clrBtn_x, int _clrBtn_y, int _bClrBtn)
	{
		bClrBtn		= _bClrBtn;		
		clrBtn_x	= _clrBtn_x;
		clrBtn_y	= _clrBtn_y;
	}	

	public static void TouchClick(int x, int y)
	{
	    pointerX = x;
	    pointerY = y;

	    dragX = x;
	    dragY = y;
    
	    dragLength      = 0;
	    dragAngle       = 0;

	    // touchTime starts at 1 on press and 2 on release, and TouchProcess counts it back to 0.
	    bTouch          = true;
	    touchTime       = 1;
	}	

	/* -----------------------------------------------------
	 * 
	 * 버튼을 놓았을때, TouchScreen을 Release 시킨다.
	 * 	
	   ******************************************************/ 	
	public static void TouchRelease()
	{
	    touchTime       = 2;

	    // -1000 parks the pointer off screen so later hit tests miss it.
	    pointerX        = -1000;
	    pointerY        = -1000;

	    dragX           = -1000;
	    dragY           = -1000;

	    dragLength      = 0;
	    dragAngle       = 0;	    

	    bTouch          = false;
	    touchTick       = 0;		  
	}	
	
	/* -----------------------------------------------------
	 * 
	 * Key 딜레이 및 time 값들을 업데이트 한다.
	 * (0 ~ touchTime ~ dragTime)
	   ******************************************************/
	public static void TouchProcess(int ret_value)
	{
		if(touchTime > 0)    touchTime--;
		if(dragTime > 0)     dragTime--;
	    
	    // When the key delay counts down to zero, the stored key is replayed through
	    // Applet.KeyForceApply, and a negative keyStore (set by CheckButton) means none.
	    if(keyDelayTime > 0)
	    {
	    	keyDelayTime--;
	    		
			if(keyDelayTime == 0)
			{
				if(keyStore >= 0)
				{
					Applet.KeyForceApply(keyStore);
				}
			}	    	
	    }	   	
	}	

	/* -----------------------------------------------------
	 * 
	 * TouchArea를 업데이트 시킨다.
	 * (0 ~ touchTick ~ )
	   ******************************************************/	
	public static void Update()
	{
	    tick++;
	    for(int i=0; i<touchArea_count; i++)
	    {
	    	mTouchArea[i].Update();
	    }	    
	    
	    // clrBtnTick climbs to 5 and stops there. After CheckButton_OkClr sets it to -20, 22
	    // Updates pass before the clear button animation draws again, because Draw needs a value
	    // above 1.
	    if(clrBtnTick < 5)	clrBtnTick++;	    

	    if(bTouch) touchTick++;
	}
	
	/* -----------------------------------------------------
	 * 
	 * CLR 버튼을 그려주고, 애니메이션 업데이트
	 * 
	   ******************************************************/	
	public static void Draw()
	{	
	    // Style 1 plays the animation on its own tick. Styles above 2 use clrBtnTick as the frame
	    // and only while it is between 1 and 4.
	    if( bClrBtn == 1 && clrBtnTick > 1 )
	    {	    	
	    	if(Applet.aniBtn_clr != null)
	    	{	    		
	    		if( AniContainer.Update(Applet.aniBtn_clr) == 0 )
	    		{
	    			KeyAniManager.Paint_OP_Container_Ani(
	    					Applet.aniBtn_clr, 
	    					Applet.aniBtn_clr.tick, 
	    					clrBtn_x, clrBtn_y, 0, 100, 100, 0, 0, 0, 0, 0L);
	    		}	    		
	    	}	    	
	    }
	    else if( bClrBtn == 2 )
	    {
		    if(Applet.move_tick < 0)	
	    	{	
		    	if(Applet.moveValue == 17)	
	    		{
		    		int move_tick = Applet.move_tick;
	    		}	
	    	}	    	
	    	Graph.DrawImage(Applet.imgBtnClr_2, clrBtn_x, clrBtn_y, 0, 0, 0, 1, 1, 0, null);		    
	    }
	    else if( bClrBtn > 1 && clrBtnTick > 0 && clrBtnTick < 5 )
	    {
	    	
	    	if( AniContainer.Update(Applet.aniBtn_clr) == 0 )
	    	{
	    		KeyAniManager.Paint_OP_Container_Ani(
	    				Applet.aniBtn_clr,
	    				clrBtnTick, clrBtn_x, clrBtn_y, 0, 100, 100, 0, 0, 0, 0, 0L);
	    	}	    	
	    }
	}
	
	public static int CheckButton_OkClr(int x, int y)
	{
		int ret_value = -1;
		
		if( bClrBtn > 0 )
		{
			// Style 1 has a 40x40 hit box and restarts its animation, while style 2 has a 60x60
			// box and triggers a move tick instead. Both styles, and the OK box in the bottom-left
			// 50x30 corner, report 17.
			if( bClrBtn == 1)
		    {
		    	if(ClbMath.Collision_rect2point(clrBtn_x-20, clrBtn_y-20, clrBtn_x+20, clrBtn_y+20, x, y) == true)
		    	{
		    		ret_value = 17;
		    		
		    		clrBtnTick = -20;
		    		
		    		Applet.aniBtn_clr.tick = 0;
		    	}	    	
		    }
		    else if(bClrBtn == 2)
		    {
		    	if(ClbMath.Collision_rect2point(clrBtn_x-30, clrBtn_y-30, clrBtn_x+30, clrBtn_y+30, x, y) == true)
		    	{
		    		ret_value = 17;
		    		
		    		Applet.ChangeMoveTick(-5, 17);
		    	}
		    }
		}
		
		if( bOkBtn > 0 )
		{
			if(ClbMath.Collision_rect2point(0, Graph.lcd_h-30, 50, Graph.lcd_h, x, y) == true)
			{
				ret_value = 17;		
			}
		}

		return ret_value;
	}
	
	public static int CheckDragArea(int x, int y)
	{
	    int i = 0;
	    int ret_value = -1;

	    // The first area containing the point wins, and its return code becomes touchArea_value,
	    // which initTouchMove uses as an index.
	    for( i=0; i<touchArea_count; i++ )
	    {
	    	ret_value = mTouchArea[i].CheckDragArea(x, y);
	    	
	    	if( ret_value >= 0)
	    	{
	    		break;
	    	}	    		
	    }	    

	    touchArea_value = ret_value;
	    return ret_value;
	}
	
	public static int CheckButton(int x, int y, ClbCanvas canvas)
	{	
	    int i = 0, ret_value;
	    
	    clk_value = -1;
	    keyStore  = -1;
	    // Clears the previous click and any pending delayed key before testing, so a stale
	    // keyStore is not replayed.
	    touchTime = 2;	    

	    ret_value = CheckButton_OkClr(x, y);

	    if(ret_value >= 0) return ret_value;

	    ret_value = -1;

	    for( i = 0; i < button_count; i++)
	    {
	    	ret_value = mButton[i].CheckButton(x, y);
	    	
	    	if( ret_value >= 0 )
	    	{
	    		break;
	    	}
	    }
	    
	    // i is where the scan stopped, and the canvas and script-choice branches both use that
	    // index.
	    paramStore = mButton[i].param_2;

	    if( curSysScreen < 0 )
	    {
	    	// With no system screen the canvas decides the final code from the slot index and the
	    	// raw result.
	    	if(canvas != null)
	    	{
	    		ret_value = canvas.CheckButton(i, ret_value);
	    	}	    	
	    }
	    else
	    {
	    	if( curSysScreen == TOUCHSCRN_SCRIPT_CHOOSE )
	    	{
	    		if( ret_value == 16)
	    		{	    			
	    			// first tap selects the choice, a second tap on the same choice confirms it
	    			if( Applet.script.getCounter(11) != mButton[i].param_2 )
	    			{	
	    				Sound.SetEf(2, 0);
	    				Applet.script.setCounter(11, mButton[i].param_2);
	    				return -1;
	    			}	    			
	    			else
	    			{	
	    				Sound.SetEf(4, 0);	    		    	
	    				Applet.script.setCounter(11, mButton[i].param_2);    				
	    		    	// Confirming leaves the choice screen and returns 16, while the first tap
	    		    	// returns -1 so the caller ignores it.
	    		    	curSysScreen = -1;
	    			}                                                
	    		}	    		
	    	}
	    }
	    
	    clk_value = ret_value;	    

	    return ret_value;
	}
	
	/* -----------------------------------------------------
	 * 
	 * 캔버스의 touch 설정
	 * 활성 캔버스의 TouchSetting에 넘겨서 처리
	   ******************************************************/	
	public static void CurCanvasTouchSetting(int idx, int para)
	{
		ClbCanvas canvas = Applet.getActiveCanvasPtr();

		if(canvas != null)
	    canvas.TouchSetting(idx, para);
	}	
	
	/* -----------------------------------------------------
	 * 
	 * 해당 idx, para를 parameter로 받아서 버튼 Setting(전체화면 버튼 설정)
	 * 
	   ******************************************************/	    
	public static void SetFullScreen(int idx, int para)
	{
		SetFullScreen(16, idx, para);
	}	
	
	public static void SetFullScreen(int mRet, int idx, int para)
	{
		initTouch();
		// Replaces every button with a single full-screen button whose params carry idx and para.
		mButton[button_count++].SetButton(mRet, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, idx, para);
	}	
	
	public static void SetSysScreen(int _screen, int _count, int _param)
	{
		int i = 0;
	    
	    if( _screen == TOUCHSCRN_SCRIPT_CHOOSE )
	    {
	    	curSysScreen = TOUCHSCRN_SCRIPT_CHOOSE;
	    	
	    	for ( i = 0; i < _count; i++)
	    	{	    		
	    		// Choice buttons are centred and 70 pixels apart, starting 120 above the screen
	    		// centre, so choice 2 sits at lcd_ch+20. Each button's param_2 holds the choice
	    		// index that CheckButton stores in script counter 11.
	    		mButton[button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch - 120 + i*70, (Graph.lcd_cw>>1) + Graph.lcd_cw, 50, 1, 1, 0, i);
	    	}
	    }
	}	
	
	/* -----------------------------------------------------
	 * 
	 * 스크립트 ID와 param을 받아서 버튼 Setting
	 * 
	   ******************************************************/	
	public static void TouchSetting(int nScriptID, int param)
	{
		initTouch();
		
		switch( nScriptID )
		{
			case 40:
		    		// Offsets scale with ratio_lcd, so a ratio of 1.0 puts two 120-pixel square
		    		// buttons 80 pixels left and right of centre, returning 16 and 17.
		    		Applet.lcd_value = (int)(Applet.ratio_lcd * 80);
		    		Applet.lcd_value2 = (int)(Applet.ratio_lcd * 120);
		    		
		    		mButton[button_count++].SetButton(16, Graph.lcd_cw-Applet.lcd_value, param, Applet.lcd_value2, Applet.lcd_value2, 1, 1, 0, 0);
		    		mButton[button_count++].SetButton(17, Graph.lcd_cw+Applet.lcd_value, param, Applet.lcd_value2, Applet.lcd_value2, 1, 1, 0, 1);
		    	
		    	break;
		    	
			case 41:
		    	mButton[button_count++].SetButton(16, Graph.lcd_cw, param, 160, 120, 1, 1, 0, 0);
		    	
		    	break;
	    }	    
	}	
	
	
	public static boolean CheckBack()
	{
		// True when the clear button is on or any counted button returns 17.
		if(bClrBtn > 0)
		{
			return true;
		}
		else
		{
			for(int i = 0; i < button_count; i++)
			{
				if(mButton[i].mRet == 17)
				{
					return true;
				}
			}
		}
		
	    return false;
	}	
	
	public static void DeleteClrBtn()
	{
		bClrBtn = 0;
		// Zeroing dragTime also makes DrawScrollBar skip the bar when it is asked to show the
		// position.
		dragTime = 0;
	}
}
