/*
 * Manages the gift inbox: a fixed array of up to 100 GiftData entries, with giftListCnt counting
 * the used slots from index 0, saved and loaded through ClbRms. Start prepares the scroll range,
 * display strings and title image, and TouchSetting registers the list's drag area and the exit
 * button. Update advances the slide-in or slide-out state, Paint draws the list, and InputKey
 * handles the exit button. A first tap on a row selects it, and a second tap on the same row hands
 * the gift to GameGiftBox.ApplyGift and removes it.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.GameGiftBox;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;

public class GiftBox
{
	public static final byte	GIFT_LIST_MAXNUM		= 100;
	public static final byte	GIFT_SEND_ITEM_MAXNUM	= 100;

	/**
	 * One gift entry. Its saved form is kind and index as bytes, followed by cnt and param as
	 * ints.
	 */
	public class GiftData
	{
		public byte   kind;
		public byte   index;
		public int    cnt;
		public int    param;

		/**
		 * kind and index are narrowed to byte, so values outside -128..127 wrap.
		 */
		public void Set(int k, int i, int c, int p)
		{
			kind  = (byte)k;
			index = (byte)i;
			cnt   = c;
			param = p;
		}
		public boolean SaveData() {
			ClbRms.writeByte(kind);
			ClbRms.writeByte(index);
			ClbRms.writeInt(cnt);
			ClbRms.writeInt(param);
			return true;
		}
		public boolean LoadData() {
			kind = (byte)ClbRms.readByte();
			index = (byte)ClbRms.readByte();
			cnt = ClbRms.readInt();
			param = ClbRms.readInt();
			return true;
		}
		public void Copy(GiftData g) {
			kind  = g.kind;
			index = g.index;
			cnt   = g.cnt;
			param = g.param;
		}
		public String ToString()
		{
			return "";
		}
	}

	public	int				list_start_y;
	public	int				list_contents_height;
	public	int         	curSelect;

	public	GiftData       	giftData[] = new GiftData[GIFT_LIST_MAXNUM];
	public	byte	       	giftListCnt;
	public	GameGiftBox		giftConnect = new GameGiftBox();

	public	String[]		giftStr;
	/**
	 * 1 while entering, becoming 0 after five ticks; 2 after the exit button, until Update returns
	 * 1.
	 */
	public	int				runState;
	public	int				tick;
	myImage	imgTitle;	
	public void init() {
		tick     = 0;
		runState = 1;
		curSelect   = -1;
	}

	public void initialize()
	{
		giftListCnt = 0;
		for (int i = 0; i < GIFT_LIST_MAXNUM; ++i) {
			giftData[i] = null;
		}
	}

	public void Start() {
		init();
		
		// Only rows beyond the first six need scrolling: with 10 gifts scrollPage is 4, so the
		// drag limit becomes -320 pixels for 80-pixel rows.
		int scrollPage = giftListCnt - 6;
		if( scrollPage < 0 ) scrollPage = 0;		
				
		list_contents_height = 80;
		list_start_y = Graph.lcd_ch - 236;
		TouchScreen.mTouchArea[0].minmax_height.x = -( list_contents_height*scrollPage );
		TouchScreen.mTouchArea[0].minmax_height.y = 0;		
		// Display strings are built here and rebuilt in TouchClick after each deletion, so giftStr
		// has to match giftListCnt for Paint's loop.
		this.giftStr = new String[this.giftListCnt];
		for (int i = 0; i < this.giftListCnt; i++)
			this.giftStr[i] = this.giftData[i].ToString();

		if( imgTitle == null )		
			imgTitle = ClbLoader.CreateImage(1401, 0, 0);
	}

	
	public void Free() {
		giftStr = null;

		cons.SAFE_DELETE_IMAGE( imgTitle );
		imgTitle = null;
	}	
	
	public boolean SaveData() {
		ClbRms.writeByte(giftListCnt);
		for (int i = 0; i < giftListCnt; i++) {
			giftData[i].SaveData();
		}
		return true;
	}

	public boolean LoadData() {
		// Existing GiftData objects are reused, and only empty slots get a new object; slots
		// beyond the loaded count are left as they were.
		giftListCnt = (byte)ClbRms.readByte();
		for (int i = 0; i < giftListCnt; i++) {
			if( giftData[i] == null) {
				giftData[i] = new GiftData();
			}
			giftData[i].LoadData();
		}
		return true;
	}	
	
	public void TouchSetting() {
		// Start, TouchClick and Paint read mTouchArea[0], so this drag area is expected to be the
		// first one registered. Button 17 is the exit button that InputKey checks.
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea( 
				0, Graph.lcd_cw, Graph.lcd_ch + 5 , 690 , 570,
				1, 1, 0, 0);				
		TouchScreen.dragTime = 50;
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(
				17, Graph.lcd_cw, Graph.lcd_ch + 320, 200, 60,
				1, 1, 0, 0);		
		
	}
	
	public boolean DeleteGiftData(int index) {
		if (index < 0 || index >= giftListCnt)
			return false;
		else {
			// Entries after index are shifted down by copying their fields, not their references,
			// so the object in the old last slot stays allocated but falls outside giftListCnt.
			giftListCnt--;
			for (int i = index; i < giftListCnt; i++) {
				giftData[i].Copy( giftData[i+1]);
			}
			return true;
		}
	}
	
	public boolean AddGiftData(int kind, int index, int cnt, int param) {
		// Rejects any gift that GameGiftBox.CheckValidGift refuses, then appends it; false also
		// comes back when all 100 slots are full.
		if (giftConnect.CheckValidGift(kind, index, cnt) == false)
			return false;
		GiftData data = new GiftData();
		data.Set(kind, index, cnt, param);
		return AddGiftData(data);
	}
	public boolean AddGiftData(GiftData data) {
		if (giftListCnt >= GIFT_LIST_MAXNUM)
			return false;
		giftData[giftListCnt++] = data;
		return true;
	}
	
	public boolean TouchClick( int x, int y ) {
		
		if( TouchScreen.mTouchArea[0].CheckDragArea(x, y) < 0 )
			return false;
		// Turns the touch y into a row index: rows begin half a row above list_start_y, shifted by
		// the current drag. With list_start_y 404, 80-pixel rows and no drag, the first row begins
		// at 364, so y 450 gives (450-364)/80 = 1.
		int num = (y - (list_start_y - (list_contents_height>>1) + TouchScreen.mTouchArea[0].curDrag.y) )/list_contents_height;
		if ( num < 0 || num >= giftListCnt ) 
			;
		else if( curSelect != num ) {
			curSelect = num;
			Sound.SetEf( 4, 0 );
		}
		else {
			//apply gift item, 아이템은 사라짐 
			giftConnect.ApplyGift(this, curSelect);

			DeleteGiftData (curSelect);
			this.giftStr = new String[this.giftListCnt];
			for (int i = 0; i < this.giftListCnt; i++)
				this.giftStr[i] = this.giftData[i].ToString();

			Sound.SetEf( 2, 0 );
		}
		return true;
	}	
	
	
	public void InputKey(int key) {
		
		if( key == 0 ) return;
		// Keys are ignored for the first five ticks after init or after the exit button, which
		// covers the slide.
		if( tick<5 ) return;
		
		if( Applet.KeyPressCheck(17) ) {
			//exit button			
			runState = 2;
			tick = 0;
			Sound.SetEf( 3, 0 );				
		}		
		Applet.KeyPressReset();
	}	
	
	public int Update() {
		
		tick++;
		// Returns 1 once more than five ticks have passed since the exit button, so the caller can
		// close the screen; otherwise it returns 0.
		if( runState == 2 )
		{
			if( tick > 5 )
				return 1;
		}
		else if( runState == 1 )
		{
			if( tick > 5 )
				runState = 0;
		}
		return 0;
	}	
	
	public void Paint () {
		int refX, refY;
		refX = Graph.lcd_cw;
		refY = Graph.lcd_ch;
		int xpos;
		// slide out to the left on exit, slide in from the left otherwise
		if( runState == 2 )
			xpos = refX - ((tick>5)?5:tick)*150;
		else{
			// xpos moves 150 pixels per tick for five ticks. On exit it goes from refX to
			// refX-750; otherwise it goes from refX-750 at tick 0 to refX at tick 5 and stays
			// there.
			xpos = refX - (5-((tick>5)?5:tick))*150;
		}
			  
		Graph.SetColor(0xFF091113);
		Graph.FillRect(xpos, refY + 30, 690 , 630, 1, 1);
		Graph.SetClip(xpos, refY - 280 , Graph.lcd_w, 570, 1, 0);
		
		int y;
		// The empty-list message is drawn when there are no gifts or when Start has not yet built
		// giftStr.
		if( this.giftListCnt <= 0 || this.giftStr == null)
			Applet.DrawLargyShadowString(xpos, refY, 1,
					1, 0xFFFFFFFF, 0, LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_GIFT_NOTHING]);
		if( this.giftStr != null ) {
			y = list_start_y + TouchScreen.mTouchArea[0].touchDragMove.y ;
			for( int i =0; i<this.giftListCnt; i++, y+= list_contents_height ) {
	            Graph.DrawImage(Applet.imgListBarNormal, xpos, y, 0,
	            		((curSelect == i)?1:0), 0, 1, 1, 0, null);
	            Applet.tempString = (i+1) + ". " + this.giftStr[i];
	            Applet.DrawShadowString( xpos, y, 
		            		1, 1, 0xFFFFFFFF, 0, Applet.tempString );
			}		
		}
	
	    Graph.ResetClip();
	    
		TouchScreen.mTouchArea[0].DrawScrollBar( 0, 0, 
    			1, true, true );	    
		
		Applet.DrawTitleWindow(xpos, refY, 700, 700, 1, 1, 0, 0, 0xFFFFFFFF, imgTitle, null);
	}	
}
