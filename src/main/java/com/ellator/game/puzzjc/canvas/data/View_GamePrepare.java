/*
 * Runs the pre-game popup shown before a stage. It loads its images and registers touch buttons.
 * It lets the player toggle three pre-game items, and on confirmation it spends a ticket and
 * reports back to the caller. A small state machine built on runState and a shared tick counter
 * sequences everything: START slides the popup in, RUN accepts input, DEC spends a ticket and
 * plays a sound, and BACK or GO wait out a short delay and then free the images. Update returns -1
 * for back, 1 for go and 0 otherwise. init must run first so that STATE_START triggers Load.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class View_GamePrepare 
{
    /**
     * Values of runState. Each change goes through changeRunState, which resets tick so every
     * state's timing counts from zero.
     */
    public static final int STATE_START = 0;
    public static final int STATE_RUN = 1;
	public static final int STATE_DEC = 2;
    public static final int STATE_BACK = 3;
    public static final int STATE_GO = 4;
    
    /**
     * Loaded by Load and released by Free. A non-null imgBoard also serves as the already-loaded
     * flag.
     */
    public myImage imgBoard;
    public myImage imgBoardObj;
    public myImage imgGage;
    public myImage imgStar;
    public myImage imgStarFrame;
    
    public myImage imgUiBonus;
    
    public myImage imgNumber_Level;
    
    /**
     * Counts Update calls since the last state change. Paint uses it for the slide-in, slide-out
     * and fade.
     */
    public int tick;
    /**
     * itemSelect is the slot toggled most recently, or -1 for none. itemView_tick counts down the
     * updates left to show that slot's explanation text.
     */
    public int runState, itemSelect, itemView_tick;

    /**
     * Clears the item explanation, resets the game items, then enters START, which loads the
     * images.
     */
    public void init()
    {
    	itemView_tick = 0;
        itemSelect = -1;
    	Applet.gameItem.init(true);
        changeRunState(STATE_START);
    }

    public void Load() 
    {
    	// Repeated Load calls do nothing while images exist. This depends on Free nulling
    	// imgBoard.
    	if(imgBoard != null) return;
        
    	imgBoard = ClbLoader.CreateImage(17, 0, 0);
        imgBoardObj = ClbLoader.CreateImage(23, 0, 0);
        imgGage = ClbLoader.CreateImage(24, 15, 0);
        imgStar = ClbLoader.CreateImage(25, 15, 0);
        imgStarFrame = ClbLoader.CreateImage(26, 15, 0);
        
        imgNumber_Level = ClbLoader.CreateImage(16, 0, 0);
        imgUiBonus = ClbLoader.CreateImage(4, 0, 0);
        
        ClbUtil.SystemGC();
    }
	
    /**
     * Deletes and nulls every image so the next Load reloads them. Update calls it once BACK or GO
     * finishes.
     */
    public void Free() 
    {
        cons.SAFE_DELETE_IMAGE(imgBoard);
        imgBoard = null;
        cons.SAFE_DELETE_IMAGE(imgBoardObj);
        imgBoardObj = null;
        cons.SAFE_DELETE_IMAGE(imgGage);
        imgGage = null;
        cons.SAFE_DELETE_IMAGE(imgStar);
        imgStar = null;
        cons.SAFE_DELETE_IMAGE(imgStarFrame);
        imgStarFrame = null;
        cons.SAFE_DELETE_IMAGE(imgNumber_Level);
        imgNumber_Level = null;
        cons.SAFE_DELETE_IMAGE(imgUiBonus);
        imgUiBonus = null;
        
        ClbUtil.SystemGC();
    }

	public void TouchSetting(int type, int param)
    {
        TouchScreen.initTouch();
        Applet.SetTouchMenuPay(0);
        
        // Button 17 (back) and button 16 (start) sit at lcd_ch+430, which matches where Paint
        // draws them at baseY+880+40. The three item slots use id 5 with the slot index as param
        // and align with Paint's item row at baseY+690.
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw-160, Graph.lcd_ch-490+880+40, 170, 80, 1, 1, 0, 0);
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw+100, Graph.lcd_ch-490+880+40, 280, 80, 1, 1, 0, 0);
        
        // pre-game item slots
        for(int i=0; i<3; ++i)
        	TouchScreen.mButton[TouchScreen.button_count++].SetButton(5, Graph.lcd_cw-150+(i*150), Graph.lcd_ch-490+690, 130, 130, 1, 1, 0, i);
        Applet.netManager.faceBook.TouchSetting(0, 0, false);
    }
    
    public void InputKey(int key)
	{
		// Input is ignored except in RUN, so presses during the slide or the countdown do nothing.
		if(key == 0) return;
		if(runState != STATE_RUN) return;
		
		Applet.netManager.faceBook.InputKey(key);

		// While the pay menu is open the popup's buttons are skipped, but the press is still reset
		// below.
		if (!Applet.CheckTouchMenuPay())
    	{
			if(Applet.KeyPressCheck(17))
			{
				TouchScreen.DeleteClrBtn();
				changeRunState(STATE_BACK);
				Applet.ChangeMoveTick(-5, 17);
            } 
			else if(Applet.KeyPressCheck(16))
			{
				Applet.ChangeMoveTick(-5, 16);
				// This branch runs before the ticket check. Its early return leaves the popup in
				// RUN, so it must reset the key itself because the reset at the end is skipped.
				if(Applet.GetCDataIndex(45) == 1)
				{	
					Applet.changeNextScreenDirect(41, 1, 0, 2);
					Applet.KeyPressReset();
					return;
				}
				
				// With no tickets the player is sent to screen 5 instead of starting the stage.
				if(CharacterManager.defaultHeroData.GetTicketCnt()==0)
				{
					Applet.changeNextScreenDirect(5, 1, 0, 2);
					Applet.KeyPressReset();
					return;
				}
				
				// After DoSubPreItem the count is read again and clamped to 0..3 before it is
				// recorded, so a count of 5 is recorded as 3.
				if(Applet.gameItem.GetPreItemCheckCnt() > 0)
				{
					Applet.gameItem.DoSubPreItem();
					int n = Applet.gameItem.GetPreItemCheckCnt();
					
					if(n < 0) n = 0;
					else if(n > 3) n = 3;
					
					CharacterManager.defaultHeroData.AddPreItemUseCnt(n);
				}
				
				// Buttons are cleared before DEC so no further press can land during the
				// countdown. Entering DEC is what spends the ticket.
				TouchScreen.DeleteClrBtn();
				changeRunState(STATE_DEC);
            }
            else if(Applet.KeyPressCheck(5))
            {
            	// paramStore holds the pressed slot index. Values outside 0..2 are ignored.
            	if(TouchScreen.paramStore < 0 || TouchScreen.paramStore >= 3) {}
            	else
            	{
            		Applet.ChangeMoveTick(-5, 5, TouchScreen.paramStore, false);
                	
                	// An owned item toggles. Without any, the store opens on screen 5 and the
                	// current drag offset of touch area 1 is kept as the store list position.
                	if(CharacterManager.defaultHeroData.GetPreItemCnt(TouchScreen.paramStore) > 0)
                	{
                		// toggle the item on/off
            			int itemCheck=(Applet.gameItem.GetPreItem(TouchScreen.paramStore)+1)%2;
            			// The value flips between states: 0 becomes (0+1)%2 = 1, and 1 becomes
            			// (1+1)%2 = 0.
            			Applet.gameItem.SetPreItem(TouchScreen.paramStore, itemCheck);
                		itemSelect = TouchScreen.paramStore;
                		
                		// Only switching an item on shows its explanation, for 80 updates.
                		if(itemCheck > 0)
                			itemView_tick = 80;
                		
                		Sound.SetEf(5, 3);
            		}
                	else
                	{
	                	Applet.SetChiper(5,TouchScreen.paramStore);
	                	Applet.changeNextScreenDirect(5,1,0,3);
	                	Applet.netManager.faceBook.store_list_pos_x = TouchScreen.mTouchArea[1].touchDragMove.x;
                	}
            	}
            }
		}
    	
    	Applet.KeyPressReset();
	}

    /**
     * Advances tick, counts down the explanation timer and returns 0 while the popup stays open.
     */
    public int Update()
    {
    	++tick;
    	if(itemView_tick > 0) --itemView_tick;
    	switch(runState)
        {
            case STATE_START:
	            // tick reaches 16 on the sixteenth update, and then RUN begins.
	            if(tick > 15) changeRunState(STATE_RUN);
                break;
		case STATE_DEC:
			// The sound plays at tick 3, and GO starts at tick 31.
			if(tick == 3)
				Sound.SetEf(12);	
			if(tick > 30)
				changeRunState(STATE_GO);
			
			break;
        case STATE_BACK:
        case STATE_GO:
            if(tick > 15)
            {
		        // Images are freed before returning. runState is still BACK or GO, so the result
		        // is -1 or 1.
		        Free();
                return runState == STATE_BACK? -1: 1;
            }
            break;
        }
        return 0;
    }

    /**
     * Side effects by state: START loads images, RUN registers buttons through
     * Applet.TouchSetting, and DEC takes one ticket.
     */
    public void changeRunState(int newState)
    {
        tick = 0;
        runState = newState;
		switch(runState)
        {
            case STATE_START:
	            Load();
               break;
		case STATE_RUN:
			Applet.TouchSetting(0, 0);
			break;
		case STATE_DEC:
			CharacterManager.defaultHeroData.AddTicketCnt(-1);
			// Saving right after the decrement keeps the ticket cost in the save file.
			Applet.SaveFile(3,CharacterManager.defaultHeroIndex, 0);
			break;
        }
    }

    public void Paint()
    {
        int x = Graph.lcd_cw;
        int y = Graph.lcd_ch - 490;
		int story = CharacterManager.defaultHeroData.GetCurStageStory();
		byte sStory = CharacterManager.defaultHeroData.GetStarStory(story);
		  
		int tempy, tempx;
	    int addTickY = 0;
	    // The popup slides in during START (mode 1) and out during BACK (mode 2) over 15 ticks. In
	    // the other states it stays at lcd_cw.
	    if(runState == STATE_START)
	        x += Applet.PopupMoveTick(75, 15, tick, 1);
	    else if(runState == STATE_BACK)
	        x += Applet.PopupMoveTick(75, 15, tick, 2);
	    
	    // board origin after the popup slide
	    int baseX = x, baseY = y;
	    
	    Applet.DrawButtonPlus(0,0);
	    
	    Graph.DrawImage(imgBoard, x, y, 0, 0,0,1,0,0,null); 
	    Graph.DrawImage(Applet.imgTitleBand, x, y+10, 0, 0,0,1,1,0,null);
	    Graph.DrawImage(imgNumber_Level, x+30, y+10, 10, 0, 0, 2, 1, 0, null);
	    Graph.DrawNum(imgNumber_Level, x+40, y+10, 0, story+1, 0,1,0, false);
		
	    // The star gauge, stars and 3-star reward are drawn only when the tutorial value is 0.
	    if(Applet.gameTutorial.tutorial==0)
	    {
	        y += 185;
	        x -= 295;
	        
	        int w = myImage.getWidth_Image(imgGage, 0);
	        int h = myImage.getHeight_Image(imgGage, 0);
	        
	        Graph.DrawImage(imgGage, x, y,0, 1,0,0,1,0,null);
	        
	        
	        // Three stars draw the full gauge width. One star draws 115 px and two stars draw 290
	        // px. Zero stars add no fill.
	        if(sStory>=3)
                Graph.DrawImagePart(imgGage, x,y, w, h, 0, 0,0 , 0, 0,0,  1,0,null);
	        else if(sStory>0)
                Graph.DrawImagePart(imgGage, x,y, 115+(175*(sStory-1)), h, 0, 0,0 , 0, 0,0,  1,0,null);
	        
	        for(int a=0; a<3; a++)
	        {
	            // Stars are 175 px apart around baseX, and the middle star is raised 20 px.
	            tempx = baseX-175+(175*a);
	            tempy = baseY+175-(a==1?20:0);
	            if(a<sStory)
                    Graph.DrawImage(imgStar, tempx, tempy,0, a, 0,1,1, 0,null);
	            else
                    Graph.DrawImage(imgStarFrame, tempx, tempy,0, a, 0,1,1, 0,null);
	        }
	        
	        short[] C3STAR = CharacterManager.compensation_3star_story;
	        // The table holds two shorts per stage, id then value, so story 4 reads indices 8 and
	        // 9.
	        int CNT = story<<1;
	        short CID = C3STAR[CNT];
	        short CVALUE = C3STAR[CNT+1];
	        int index = 0;
	        
	        x = baseX + 250;
	        y = baseY + 350;
	
	    	Graph.DrawImage(imgUiBonus, x, y,0,0,0,1,1,0,null);
	    	
	    	Applet.DrawCompensationIcon(x, y-5, CID, index, CVALUE, 10,15,1,1,-2, Applet.imgNumber_chip_middle);
	    	
	    	int dx = 30, dy = 95;
	        // The balloon appears only once three or more stars are earned.
	        if(sStory >= 3)
	        {
	            Graph.DrawImage(Applet.imgGreenBalloon, x+dx, y+dy,	0, 0, 0, 1, 1,	2, 	null);
	            Applet.DrawOutlineString(x+dx, y+dy+10, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, sStory<3?LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_CHALLENGE]:LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SUCCESS],1);
	        }
	        
	        // A check mark covers the reward when the stage has exactly three stars.
	        if(sStory == 3)
	        {
	        	x += 40;
	            y -= 40;
				
	        	Graph.DrawImage(Applet.imgItemCheckCircle, x, y, 0, 0, 0, 1, 1, 0, null);
	            Graph.DrawImage(Applet.imgNumber_itemCheck, x, y, 11, 0, 0, 1, 1, 0, null);
	        }
		}
        // each stage takes 13 entries in missionArray
        int missionBase = story * 13;

        /** BOARD_OBJ(S) **/
        
        int[] pTbl = new int[3];   // block kind
        int[] pBonus = new int[3];
        int[] pCnt = new int[3];   // block count
        int[] pRate = new int[3];

        int j = 0;
        for(int i = 0; i < 3; i++)
        {
            // Offsets +4 to +9 hold kind/count pairs for three slots. Offsets +10 and +11 hold
            // bonuses for the first two slots, and +12 is a percentage. For story 2 the base is
            // 26, so slot 1 reads 32 and 33.
            int idx = missionBase+4+(i*2);
            pTbl[i] = CharacterManager.missionArray[idx];
            pCnt[i] = CharacterManager.missionArray[idx+1];
            pBonus[i] = i < 2 ? (int) CharacterManager.missionArray[missionBase+10+i] : pTbl[i];
            pRate[i] = pTbl[i] * CharacterManager.missionArray[missionBase+12] / 100;
            // j counts slots with a kind above 0. The draw loop takes the first j slots, so
            // non-empty kinds are expected first.
            if(CharacterManager.missionArray[idx] > 0)
                j++;
        }

        x = baseX;
        y = baseY;
        
        y+=432;
        
        // Centres j tiles spaced 100 px apart. With j=3 the first tile is at baseX-100.
        x -=(j-1)*50;
        int i = 0;
        while(i < j)
        {
            Graph.DrawImage(imgBoardObj, x-1,y, 0,0,0,1,1,0,null);
            // Kinds start at 1, so the frame index is the kind minus one.
            Graph.DrawImage(Applet.imgBlockSm, x,y-10, 0, pTbl[i]-1,0,1,1,0,null);
            Graph.DrawNum(Applet.imgNumber_MissionCnt, x,y+22,1,pCnt[i],1,1,-1, false);
            
            x += 100;
            i++;
        } 
        
        x = baseX;
        y = baseY;
        
        y+=200+158;
        x -= 180;
        
        // turn limit
        Applet.DrawOutlineString(x, y, 0, 1, -7016449L, -16370088L, "\ud134\uc218 \u25b6 " + (int) CharacterManager.missionArray[missionBase], 2, 2);
        
        x = baseX;
        
        y = baseY + 690;
        x-=150;
        
        int nn=-1;
        for(int s=0;s<3;s++)
        {
        	// The pressed slot (moveValue 5, matching moveParam) shifts by 2*move_tick while
        	// move_tick is negative. InputKey starts this with ChangeMoveTick(-5, 5, slot).
        	addTickY = (Applet.move_tick < 0 && Applet.moveValue == 5 && Applet.moveParam == s? 2*Applet.move_tick: 0);
        	// kind is reset on each pass so the tint of a selected slot does not carry into the
        	// next slot.
        	Applet.gPixelOp.kind = 0;
        	if(Applet.gameItem.GetPreItem(s) != 0)
        		PixelOp.set(Applet.gPixelOp, 4, 60, -256L);
        	Graph.DrawImage(imgBoardObj,  x, y + addTickY, 1,0,0,1,1,0,Applet.gPixelOp);
        	Graph.DrawImage(Applet.imgBooster, x, y + addTickY, 0, s, 0, 1, 1, 0, null);
        	Graph.DrawImage(Applet.imgItemCheckCircle, x+50, y + 50 + addTickY, 0, 0, 0, 1, 1, 0, null);
        	
        	nn = CharacterManager.defaultHeroData.GetPreItemCnt(s);
        	// Counts below 10 use the itemCheck digits and larger counts use chip_middle digits. A
        	// count of zero draws frame 10 instead.
        	if(nn > 0)
        	{
        		if(nn < 10)
        			Graph.DrawNum(Applet.imgNumber_itemCheck, x+51, y+51 + addTickY, 0, nn, 1, 1, 0, false);
				else
					Graph.DrawNum(Applet.imgNumber_chip_middle, x+52, y + 50 + addTickY, 0, nn, 1, 1, -3, false);
        	}
        	else 
        		Graph.DrawImage(Applet.imgNumber_itemCheck, x + 51, y + 51 + addTickY, 10, 0, 0, 1, 1, 0, null);
        	
        	// Selected items get a second circle with frame 11 on the left.
        	if(Applet.gameItem.GetPreItem(s) != 0)
        	{
        		Graph.DrawImage(Applet.imgItemCheckCircle, x-50, y + 50 + addTickY, 0, 0, 0, 1, 1, 0, null);
        		Graph.DrawImage(Applet.imgNumber_itemCheck, x-51, y + 51 + addTickY, 11, 0, 0, 1, 1, 0, null);
        	}
        	x += 150;
        }
        
        if(itemView_tick > 0)
        {
        	// The explanation is drawn 110 px below the item row while the timer runs.
        	if(itemSelect >= 0 && itemSelect < 3)
        		Applet.DrawShadowString(baseX, y+110, 1, 1, -1L, 0L, SkillBox.preItem_explain[itemSelect]);
		}
		
        x = baseX;
        y = baseY;
        
    
        x+=100;
        y+=880+40;
        
        // The start and back buttons scale with the move tick for ids 16 and 17, and they sit
        // where TouchSetting placed their touch areas.
        Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x, y, 0, 3, 0, 1, 1, 0, null, 16, 0, 0, 0);
        
        Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x, y, 1, 0, 0, 1, 1, 0, null, 16, 0, 0, 0);
        
        Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, baseX-160, y, 0, 1, 0, 1, 1, 0, null, 17, 0, 0, 13, 0);
        
        Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, baseX-160, y, 6, 0, 0, 1, 1, 0, null, 17, 0, 0, 13, 0);
      
        
        /** BOARD_OBJ(E) **/
        Applet.netManager.faceBook.Paint_Stage(baseX-195, Graph.lcd_ch+510, story);
        
        
        // During GO a full-screen black fill is drawn with a PixelOp parameter that grows by 50
        // each tick, until Update frees the images after tick 15.
        if(this.runState == STATE_GO)
        {
        	PixelOp.set(Applet.gPixelOp, 1, tick*50, 0xff000000);
        	Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0,0,0, Applet.gPixelOp);
        }
    }
}
