/*
 * Keeps one ranking table of up to 30 scores and names, with the user's order and score, and runs
 * its screen. Start resets state, TouchSetting registers the drag area and close button, and
 * InputProcess reacts once tick reaches 5. Update counts ticks and reports when closing is done.
 * Paint slides the panel in or out by tick and draws the rows.
 */
package com.ellator.game.puzzjc.cdata;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.GameRankConnect;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;

public class GameRank {
	public static final byte PERSON_MAXNUMBER  = 30;	//랭킹 기록 수
	
	/**
	 * Every per-table array has one slot, so table 0 is the only one, and menuTap picks it for
	 * Paint.
	 */
	public byte personCnt[]				= new byte[1];		//그 난이도에서 랭킹이 기록된 개수
	public long rank_score[][]			= new long[1][];	//점수들
	public String[][] rank_phone		= new String[1][];	//이름들
	public int my_order[]				= new int[1];		//유저의 등수
	public long my_score[]				= new long[1];		//유저의 과거 점수
	public long myCurrectScore[]		= new long[1];		//유저가 이번에 높인 점수
	//for update rank
	public long[] 		updateRankData = new long[5];
	public int 			updateRankCnt;

	public int runState;
	public int tick;
	public int menuTap;
	public int state = -1;
	
	myImage imgTitle;

	//인터페이스
	public GameRankConnect rankConnect = new GameRankConnect();
	//UI 설정
	public int list_start_y;
	public int list_contents_height;
	
	//접속시각
	public byte update_month;
	public byte update_day;
	public byte update_hour;
	public byte update_min;

	public GameRank()
	{
		for(int i=0;i<1;i++)
		{
			rank_score[i] = new long[PERSON_MAXNUMBER];
			rank_phone[i] = new String[PERSON_MAXNUMBER];
		}
	}
	/**
	 * Returning to runState 1 with tick 0 replays the slide-in, and dragging is limited to 24 rows
	 * of 80 pixels, a bound of -1920.
	 */
	public boolean Start()
	{
		menuTap = 0;
		tick = 0;
		
		state = -1;
		runState = 1;
	
		//이미지 불러오기
		if( imgTitle == null )	imgTitle = ClbLoader.CreateImage(1402, 0, 0);

		list_contents_height	= 80;
		list_start_y			= Graph.lcd_ch-236;
		
		//drag 설정
		TouchScreen.mTouchArea[0].minmax_height.x = -24*list_contents_height;
		TouchScreen.mTouchArea[0].minmax_height.y = 0;
		
		return true;
	}

	public boolean Free()
	{
		cons.SAFE_DELETE_IMAGE(imgTitle);		
		imgTitle = null;
		return true;
	}

	//화면 터치 영역과 버튼 등록
	public void TouchSetting()
	{
		//화면 터치 등록
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, 	Graph.lcd_cw,Graph.lcd_ch+5,690,570, 1,1, 0,0);
		TouchScreen.dragTime = 50;
		
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 	Graph.lcd_cw,Graph.lcd_ch+320,200,60,	1,1, 0,0);	//닫기버튼
	}

	/**
	 * Input waits 5 ticks so it cannot act during the slide. Button 17 starts closing, and
	 * choosing another table resets the drag so its list starts at the top.
	 */
	public boolean InputProcess(int key)
	{
		if( key == 0 )								return false;
		
		if( tick < 5 )	return false;
		
		if( Applet.KeyPressCheck(17) )
		{
			runState = 2;
			tick = 0;
			Sound.SetEf(3, 0);
		}
		else if( Applet.KeyPressCheck(10) && menuTap != TouchScreen.paramStore )
		{
			menuTap = TouchScreen.paramStore;
			TouchScreen.mTouchArea[0].curDrag.init();
			TouchScreen.mTouchArea[0].touchDragMove.init();
			Sound.SetEf(2, 0);
		}
		
		return true;
	}
	
	/**
	 * Returns 1 once more than 5 ticks have passed since closing began, otherwise 0.
	 */
	public int Update()
	{		
		tick++;

		//종료 상태에서 5틱이 지나면 종료 반환
		if( runState == 2 && tick > 5 )
		{
			return 1;
		}

		return 0;
	}

	public void Paint()
	{		
		int px = Graph.lcd_cw;
		int py = Graph.lcd_ch;
		
		// tt falls from 5 to 0 while opening and rises with tick while closing, each step moving
		// the panel 150 pixels left; opening at tick 2 gives tt 3, a 450 pixel shift.
		int tt = 5;
		if( runState != 2 )
		{
			if( tick <= 5 )	tt -= tick;
			else			tt = 0;
		}
		else
		{
			if( tick <= 5 )	tt = tick;
		}

		px -= (tt*150);
		
		//스크린
		Graph.SetColor(0xFF091113);
		Graph.FillRect(px,py+30,690,630, 1,1);
		Graph.SetClip(px, py-280, Graph.lcd_w, 570, 1, 0);
		{
			int i;
			int sx, sy;
			
			sx = px;
			sy = list_start_y+TouchScreen.mTouchArea[0].touchDragMove.y;

			for(i=0;i<PERSON_MAXNUMBER;i++)
			{
				Graph.DrawImage(Applet.imgListBarNormal, sx, sy, 0, 0, 0, 1,1, 0, null);
				
				// Bars are drawn for all 30 rows, text only for recorded ones.
				if( i < personCnt[menuTap] )
				{
					Applet.tempString = (i+1)+". "+rank_phone[menuTap][i];
					Graph.SetColor(0xFFFFFF00);
					ClbTextData.DrawString_Simple(Applet.tempString, sx-300, sy, 0, 1 );
					Applet.tempString = rankConnect.GetRankString(this, i);
					Graph.SetColor(0xFFFFFFFF);
					ClbTextData.DrawString_Simple(Applet.tempString, sx, sy, 0, 1);
				}
				
				sy += list_contents_height;	
			}
		}
		Graph.ResetClip();
		
		//스크롤바
		TouchScreen.mTouchArea[0].DrawScrollBar(0, 0, 1, true, true);
	
		//	스크린 타이틀
		Applet.DrawTitleWindow(px,py, 700,700, 1,1, 0,0,-1, null, null);
		Graph.DrawImage(imgTitle, px-260, py-312, 0, 0, 0, 1,1, 0, null);
		Applet.tempString = rankConnect.GetUserRankString(this);
		Applet.DrawLargyShadowString(px+270, py-313, 2, 1, 0xFFFFFFFF, 0xFF000000, Applet.tempString);
	}

	public boolean TouchClick(int x, int y)
	{
		return true;
	}
	
	
	public boolean IsConnectRank()
	{
		// Returns false only when all four connect time fields are zero.
		if(update_month == 0 && update_day == 0 && update_hour == 0 && update_min == 0) return false;
		else return true;
	}
	
	/**
	 * Returns the smallest user order among tables with entries, or 1000 when none have any.
	 */
	public int GetBestGoodRank()
	{
		int best_rank = 1000;
		for(int i=0;i<1;i++)
		{
			if(personCnt[i]>0 && my_order[i] < best_rank) best_rank = my_order[i];
		}
		return best_rank;
	}
	
	/**
	 * Tables without entries never fail; others fail when the user's order is greater than limit,
	 * e.g. order 12 with limit 10.
	 */
	public boolean CheckRankInnerAtLimit(int limit)
	{
		for(int i=0;i<1;i++)
		{
			if(personCnt[i]>0 && my_order[i] > limit) return false;
		}
		return true;
	}
};
