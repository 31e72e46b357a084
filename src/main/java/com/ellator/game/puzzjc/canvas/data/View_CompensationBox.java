/*
 * Shows a reward box for one compensation, applying the reward when the box opens and sliding it
 * out when closed. SetComp must come first, because init enters STATE_POPUP. That state loads the
 * image, applies the compensation through Applet.tempCompensation, wraps its text into buffer 2
 * and installs one full-screen button. InputKey moves to STATE_END on key 16 or 17. Update returns
 * 1 once the end animation has run and the image is freed. runState is a 5-tick transition layer:
 * 1 settles to 0, and 2 switches to pushState.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.M_Compensation;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;

public class View_CompensationBox {
	
	M_Compensation compensation = new M_Compensation();
	public void SetComp( M_Compensation src )
	{
		if( src == null )
			return;
		
		// Copies the values into this box's own object, so later changes to src do not reach it.
		this.compensation.Set(src.kind, src.param, src.value);
	}
	public void SetComp( int kind, int param, int value )
	{
		this.compensation.Set(kind, param, value);
	}
	
	public String compString;
	
	public static final int STATE_POPUP = 0;
	public static final int STATE_END = 1;
	
	

    public int tick;
    public int state;
    public int runState;
    public int pushState;

	
	public myImage imgPopup;
	
	public void init()
	{
		ChangeState( STATE_POPUP );
	}
	
	public void Load(){
		if( imgPopup == null ){
			imgPopup = ClbLoader.CreateImage( 43, 0, 0 );
			ClbUtil.SystemGC();
		}
	}
	
	public void Free(){
		cons.SAFE_DELETE_IMAGE( imgPopup );
		imgPopup = null;
		ClbUtil.SystemGC();
	}
	
	public void TouchSetting(int y, int arg){
		TouchScreen.initTouch();		
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, Graph.lcd_ch, Graph.lcd_w, Graph.lcd_h, 1, 1, 0, 0);
	}
	
    public void InputKey(int key)
    {
    	if( key == 0 )
    		return;
    	// Keys arriving within 5 ticks of a state change are ignored and left pending.
    	if( tick < 5 )
    		return;
    	
    	if( state == STATE_POPUP && (Applet.KeyPressCheck(17) || Applet.KeyPressCheck(16)) )
    	{
    		ChangeState( STATE_END );
    		
    		Sound.SetEf( 2 );
    	}
    	Applet.KeyPressReset();
    }

    // returns 1 once the box has closed, otherwise 0
    public int Update()
    {
    	tick++;
		if(runState == 2){
			if( tick > 5 ){
				ChangeState( pushState );
				return 0;
			}
		}else if(runState == 1){
			if( tick > 5 ){
				runState = 0;
			}
		}

    	
    	// tick is reset by ChangeState, so these cues play 3 and 10 ticks after the box opens, and
    	// the end waits 15 ticks after closing.
    	switch( state )
    	{
    	case STATE_POPUP:
    		if( tick == 3 )
    			Sound.SetEf( 3, 0 );
    		if( tick == 10 )
    			Sound.SetEf( 28 );
    		break;
    	case STATE_END:
    		if( tick > 15 )
    		{
    			Free();
    			return 1;
    		}
    		break;
    	}
    	return 0;
    }

	public void ChangeState(int state) {
		this.state = state;
		changeRunState(1);
		
		if( this.state == STATE_POPUP )
		{
			Load();
			
			
			// Opening the box applies the reward, so entering STATE_POPUP again applies it again.
			Applet.tempCompensation.Set( compensation.kind, compensation.param, compensation.value );
			Applet.tempCompensation.Apply( false, true );
			compString = M_Compensation.ToString( compensation.kind, compensation.param, compensation.value, 1 );
			
			ClbTextData.SetTextIndex(2);
			ClbTextData.WordWrapingPage(this.compString, 260, 100, cons.TEXT_GAP_NORMAL, 2);
			ClbTextData.SetTextIndex(0);
			
			TouchSetting(0,0);
		}
		
	}
	
	public void PushState(int state) {
		pushState = state;
		changeRunState(2);
	}
	
	public void changeRunState(int state) {
		runState = state;
		tick = 0; 
	}

	
	public void Paint()
	{
		int ix, iy;
		int x,y;
		x = Graph.lcd_cw;
		y = Graph.lcd_ch + 30;
		ix = x;
		iy = y;
		
		// The x offset comes from PopupMoveTick over 15 ticks, using mode 1 while open and mode 2
		// while closing.
		if( state == STATE_POPUP )
			ix = x+ Applet.PopupMoveTick(Applet.POP_MOVE_GAP,15,tick,1);
		else if( state == STATE_END )
			ix = x+ Applet.PopupMoveTick(Applet.POP_MOVE_GAP,15,tick,2);
		
		Graph.DrawImage( imgPopup, ix, iy, 0, 0, 0, 1, 1, 0, null );
		
		Applet.DrawCompensationIcon( ix-180, iy-30, compensation.kind, compensation.param, compensation.value );
		
		ClbTextData.SetTextIndex(2);
		ClbTextData.BeginOutlineText(-1L, -16777216L, 1);
		ClbTextData.DrawCurPageText(ix + 40, iy - 50, 1, 1, cons.TEXT_GAP_NORMAL, -1);
		ClbTextData.EndOutlineText();
		ClbTextData.SetTextIndex(0);

		Applet.DrawBtnCommString(ix, iy+110, 3, 3, 17, 0, 0);
	}
}
