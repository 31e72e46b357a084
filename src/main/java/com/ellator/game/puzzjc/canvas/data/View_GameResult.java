/*
 * Drives the stage result popup shown after a puzzle round as a frame-ticked state machine that
 * animates the score, coin and star rewards, saves progress and then waits for a restart or menu
 * choice. init enters STATE_START, which loads images and clears the star timers. Update advances
 * tick once per frame and moves through START, SCORE, STAR (wins only) and RUN, and Paint draws
 * from the same runState, step and tick. Entering RUN commits the result through UpdateGameResult
 * and arms the buttons that InputKey reacts to. Choosing restart or menu slides the board out for
 * 15 ticks and frees the images, and Update then returns -1 or 1; every other frame returns 0.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameResultData;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.ellator.game.puzzjc.game.puzzle.GameMission;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class View_GameResult {
	/**
	 * Top-level phases kept in runState: a win runs 0 to 3 in order, a loss skips STATE_STAR, and
	 * 4 or 5 are entered only from a button press in RUN.
	 */
	public static final int STATE_START             =  0;
	public static final int STATE_SCORE             =  1;
	public static final int STATE_STAR              =  2;
	public static final int STATE_RUN               =  3;
	public static final int STATE_RESTART           =  4;
	public static final int STATE_MENU              =  5;

	/**
	 * Sub-steps of STATE_SCORE kept in step; the coin step ends by setting step to 2, which sends
	 * Update to the branch that waits for flying effects to finish.
	 */
	final static int STATE_SCORE_SCORE       =  0;
	final static int STATE_SCORE_COIN        =  1;
	
	
	public int runState;
	/**
	 * Sub-phase within runState; in STATE_STAR it is the index of the star being revealed.
	 */
	public int step;
	/**
	 * Frames since the last ChangeStep; Update increments it before reading it, so the first frame
	 * of any step sees 1.
	 */
	public int tick;
	/**
	 * Per-star burst timers: -1 means idle, ChangeStep starts an entry at 0 when its star is
	 * revealed, and Update then counts it up every frame with no upper limit.
	 */
	public int[] starTick = new int[3];
	
	
	/**
	 * Created together by Load, which treats a null imgBoard as the sign that none of them are
	 * loaded.
	 */
	public myImage imgBoard; 
	public myImage imgBoardObj;
	public myImage imgGage;
	public myImage imgStar;
	public myImage imgStarFrame;
	
	public myImage imgNumber_Level;
	public myImage imgNumerScore;
	public myImage imgUiBonus;

	
	public GameResultData gameResult = new GameResultData();
	
	
	public void init(){
		// Runs first so the images are loaded, step and tick are zeroed and all star timers are
		// idle before the characters are styled below.
		changeRunState( STATE_START );

		byte resut = GameMain.gameMission.GetGameResult();
		// Loss defaults; a win swaps in the values below for the hero's cloth and face and the
		// enemy's face.
		int tmpFb_cloth = 2;
		int tmpFb_face = 2;
		int tmpEnemy_face = 1;
		if ( resut == GameMission.RESULT_WIN ){
			tmpFb_cloth = 3;
			tmpFb_face = 1;
			tmpEnemy_face = 3;
			// a new best goes to the server before the rank-up check at the end of STATE_START
			Applet.netManager.faceBook.ResultStageRankScore(CharacterManager.defaultHeroData.GetCurStageStory(), GameMain.gameMission.mission[0].GetScore(), 0);
		}
		
		CharacterManager.ChangeCloth(CharacterManager.defaultHeroIndex, tmpFb_cloth );
		CharacterManager.ChangeFace(CharacterManager.defaultHeroIndex, tmpFb_face );
		CharacterManager.GetGameCharByIndex(CharacterManager.defaultHeroIndex).draw_state = 0;
		
		CharacterManager.ChangeCloth(CharacterManager.curEnemyIndex, 0 );
		CharacterManager.ChangeFace(CharacterManager.curEnemyIndex, tmpEnemy_face );
		CharacterManager.GetGameCharByIndex(CharacterManager.curEnemyIndex).draw_state = 0;
		

	}
	
	
	public void Load(){
		
		// The background is rebuilt on every call, but the result images are created only when
		// absent, so Load after Free reloads them while a second Load does nothing more.
		Applet.MakeBackImage( 2 , 0, 0 );
		
		if ( imgBoard == null ){
			imgBoard = ClbLoader.CreateImage(18, 0, 0 );
			imgBoardObj = ClbLoader.CreateImage(23, 0, 0 );
			imgGage = ClbLoader.CreateImage(24, 15, 0 );
			imgStar = ClbLoader.CreateImage(25, 15, 0 );
			
			imgStarFrame = ClbLoader.CreateImage(26, 15, 0 );
			
			imgNumber_Level = ClbLoader.CreateImage(16, 0, 0 );
			imgNumerScore = ClbLoader.CreateImage(4212 ); 	
			
			imgUiBonus = ClbLoader.CreateImage(4, 0, 0 );
			
			ClbUtil.SystemGC();
		}
	}
	public void Free(){
		// Each image is released and its field nulled, which re-arms the null check in Load.
		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard=null;
		cons.SAFE_DELETE_IMAGE(imgBoardObj);
		imgBoardObj = null;
		cons.SAFE_DELETE_IMAGE(imgGage);
		imgGage = null;
		cons.SAFE_DELETE_IMAGE(imgStar);
		imgStar = null;
		cons.SAFE_DELETE_IMAGE(imgStarFrame);
		imgStarFrame = null;
		
		cons.SAFE_DELETE_IMAGE(imgNumber_Level);
		imgNumber_Level=null;
		cons.SAFE_DELETE_IMAGE(imgNumerScore);
		imgNumerScore = null;
		cons.SAFE_DELETE_IMAGE(imgUiBonus);
		imgUiBonus = null;
		ClbUtil.SystemGC();
	}
	
	public void TouchSetting(int sub_state,int state){
		// Registers the RUN-state buttons; ids 16, 17 and 10 are the ones InputKey tests, and the
		// row at lcd_ch-490+920 matches the draw_y+880+40 row Paint uses.
		TouchScreen.initTouch();
		Applet.SetTouchMenuPay(0);
		
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw-250, Graph.lcd_ch-490+880+40, 100, 80, 1, 1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw- 45, Graph.lcd_ch-490+880+40, 280, 80, 1, 1, 0, 0);
		
		// The rewarded-video button is registered only while an ad is available, the same check
		// Paint uses before drawing it.
		if(Applet.netManager.adControl.CheckAvailRvBtn(1,0,0)==true){
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(10, Graph.lcd_cw+210, Graph.lcd_ch-490+880+40, 180, 80, 1, 1, 0, 0);
		}
		Applet.netManager.faceBook.TouchSetting(0, 0, false);
	}
	
	public void InputKey(int key_code){
		if(key_code==0){return;}
		
		//튜토리얼
		if( Applet.gameTutorial.tutorial > 0 ){
			Applet.KeyPressReset();
			return;
		}
		
		// Only STATE_RUN reacts; input during the slide-in, score, star or slide-out phases is
		// ignored and not reset here.
		switch( runState ){
		case STATE_RUN:
			Applet.netManager.faceBook.InputKey(key_code);
            // While the purchase menu holds the touch, drag movement scrolls the store list
            // instead of triggering the result buttons.
            if(Applet.CheckTouchMenuPay())
			{	
				Applet.netManager.faceBook.store_list_pos_x = TouchScreen.mTouchArea[1].touchDragMove.x;
			}
			else if(Applet.KeyPressCheck(16)){
				Applet.ChangeMoveTick(-5, 16);
				// Leaving RUN starts the 15-tick slide-out that Update ends by returning -1; the
				// menu button below leads to a return of 1.
				changeRunState(STATE_RESTART);
			}else if(Applet.KeyPressCheck(17)){
				Applet.ChangeMoveTick(-5, 17);
				changeRunState(STATE_MENU);
			}else if(Applet.KeyPressCheck(10)){
				// Availability is checked again at press time, so a button registered earlier does
				// nothing once the ad is no longer available.
				if(Applet.netManager.adControl.CheckAvailRvBtn(1,0,0)==true){
					Applet.ChangeMoveTick(-5, 10);
					Applet.changeNextScreenDirect(23, 1, 0, 0);
				}
			}
			
			// Input state is reset after every RUN-state call, whether or not a button matched.
			Applet.KeyPressReset();
			break;
		}
		
	}
	public int Update(){
		// starTick entries at -1 stay idle; the others advance every frame, whatever the runState.
		tick++;
		GameMain.moveApplyEffect.UpdateMoveApplyEffect();
		for(int inx=0;inx<3;inx++){
			if(starTick[inx]>=0){
				starTick[inx]++;
				
			}
		}
		
		switch( runState ){
		case STATE_START:
			// On the first frame, a rank gain on this stage requests the picture for the entry one
			// place after the player's own index in rankOrder, ahead of the rank-up screen opened
			// when START ends.
			if(tick==1){
					if(Applet.netManager.faceBook.CheckStageRankUp(CharacterManager.defaultHeroData.GetCurStageStory())>0){
						int stageValue = CharacterManager.defaultHeroData.GetCurStageStory();
						int curIdx = Applet.netManager.faceBook.stageRank[stageValue].GetMyRank();
						int paramLevel = (int) Applet.netManager.faceBook.stageRank[stageValue].rankOrder.get(curIdx+1).GetCnt1();
						Applet.netManager.facebookCon.MakeFacebookLargyPicture_bySocialList(paramLevel);
					}
					Sound.SetEf(3, 0);
				}
			// After 15 ticks, the same length Paint uses to slide the board in, control passes to
			// the score phase, and a rank gain also calls changeNextScreenDirect for screen 19.
			if(tick>15){
				changeRunState(STATE_SCORE);
				if(Applet.netManager.faceBook.CheckStageRankUp(CharacterManager.defaultHeroData.GetCurStageStory())>0){
					Applet.changeNextScreenDirect( 19, 1, 0 , 1 );
				}
			}
			break;
		case STATE_SCORE:	// 점수, 보유할동전, 별 세팅 보너스아이템
			// Coin step: earned coins fly from the board's coin counter, the spot Paint draws at
			// +170/+730, to the UI coin position, and the step ends after tick 10; with none it
			// jumps to the reward step at once, whose own tick 1 then runs on the next frame
			// because ChangeStep zeroes tick.
			if( step==STATE_SCORE_SCORE ){
				if(tick==1){
					if( CharacterManager.defaultHeroData.GetCoinStage() > 0  ){
						GameMain.moveApplyEffect.AddMoveApplyEffect( Graph.lcd_cw+170, Graph.lcd_ch-490+730 , Applet.GetUiPosX_Coin(), Applet.GetUiPosY_Coin(), 5, CharacterManager.defaultHeroData.GetCoinStage(), 0, 0, 0, 0 );
						Sound.SetEf(27);
					}else{
						ChangeStep(STATE_SCORE_COIN);
					}
					
				}else if(tick>10){
					
					ChangeStep(STATE_SCORE_COIN);
				
				}
			}else if( step==STATE_SCORE_COIN ){
				
				if(tick==1){
					// bPlay stays true only for a win with exactly three stars on a stage whose
					// stored star count is still below 3; that count is not yet updated because
					// UpdateGameResult runs only on entering RUN, so this detects a first 3-star
					// clear.
					boolean bPlay = true;
					if( GameMain.gameMission.GetGameResult() != GameMission.RESULT_WIN ||
						GameMain.gameMission.mission[0].GetMissionStep()  != 3 ){
						bPlay = false;
					}else if(GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN &&
							GameMain.gameMission.mission[0].GetMissionStep()  >= 3 ){
						int curStageIndex = CharacterManager.defaultHeroData.GetCurStageStory();
						if(CharacterManager.defaultHeroData.GetStarStory(curStageIndex)>=3){
							bPlay = false;
						}
					}
					
					if(bPlay==false){
						// Step 2 matches neither sub-step constant, so Update falls to the final
						// branch that waits for effects.
						ChangeStep( STATE_STAR );
					}
				}else if( tick == 3 ){
					Sound.SetEf(35);
				}else if( tick == 25){
					// The reward is a type/value pair at index curStage*2, so stage index 4 reads
					// entries 8 and 9; type 0 flies to the diamond counter, 1 to coins and 2 to
					// the level display, and other types add nothing.
					int curStage = CharacterManager.defaultHeroData.GetCurStageStory();
					int type =CharacterManager.compensation_3star_story[curStage*2];
					int value = CharacterManager.compensation_3star_story[curStage*2+1];
					if(type== 0){
						GameMain.moveApplyEffect.AddMoveApplyEffect( Graph.lcd_cw+240, Graph.lcd_ch-500+330 , Applet.GetUiPosX_Dia(), Applet.GetUiPosY_Dia(), 4, value, 0, 0, 0, 0 );
					}else if(type== 1){
						GameMain.moveApplyEffect.AddMoveApplyEffect( Graph.lcd_cw+240, Graph.lcd_ch-500+330 , Applet.GetUiPosX_Coin(), Applet.GetUiPosY_Coin(), 5, value, 0, 0, 0, 0 );
					}else if(type== 2){
						GameMain.moveApplyEffect.AddMoveApplyEffect( Graph.lcd_cw+240, Graph.lcd_ch-500+330 , Applet.GetUiPosX_Level(), Applet.GetUiPosY_Level(), 6, value, 0, 0, 0, 0 );
					}
				}else if(tick>40){
					ChangeStep( STATE_STAR );
				}
				
			}else{
				// Waits until every flying effect has landed before moving on; wins go on to
				// reveal stars, losses go straight to RUN.
				if(GameMain.moveApplyEffect.listCnt<=0){
					if(GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN){
						changeRunState( STATE_STAR );
					}else{
						changeRunState( STATE_RUN );
					}
				}
			}
			break;
		case STATE_STAR:
			// Each star step plays a sound on tick 1, spawns its burst effect over star slot step
			// on tick 10, and after tick 15 either moves to the next star or, on the last one,
			// waits for effects before entering RUN.
			if( tick==1 ){
				Sound.SetEf(27);
			}
			if( tick==10 ){
				Sound.SetEf(7,2);
				Applet.AddEffectList( 10, Graph.lcd_cw-175+step*175, Graph.lcd_ch-480+175-((step==1)?20:0),0, 100, 12 );
			}else if( tick>15 ){
				// With 2 stars earned the steps are 0 then 1; at step 1 the test 1 < 2-1 fails, so
				// RUN follows once effects end.
				if( step < GameMain.gameMission.mission[0].GetMissionStep()-1 ){
					ChangeStep(step+1);
				}else{
					if(GameMain.moveApplyEffect.listCnt<=0){
						changeRunState( STATE_RUN );
						
						//-------------------------------------------------------
						//Tutorial
						{
							// Runs after changeRunState(STATE_RUN), so any tutorial it starts
							// comes after the result is saved; while a tutorial runs, InputKey
							// discards all keys.
							int tutorial_chapter = Applet.gameTutorial.CheckTutorialResult(CharacterManager.defaultHeroData.GetCurStageStory());
							if( tutorial_chapter > 0 ){
								Applet.gameTutorial.Init(tutorial_chapter);
							}
						}
					}
				}
			}
			break;
		case STATE_RESTART:
		case STATE_MENU:
			// The 15 ticks match Paint's slide-out; the images are freed before returning -1 for
			// restart or 1 for menu.
			if(tick>15){
				Free();
				return ((runState==STATE_RESTART)?-1:1);
			}
			break;
		}
		return 0;
	}
	
	public void ChangeStep(int s){
		// Every step change restarts tick at 0; in STATE_STAR it also starts the burst timer of
		// the star at that index, limited to the 3 slots of starTick.
		step = s; 
		tick = 0;
		if( runState == STATE_STAR ){
						
			if(step<3){
				starTick[step]=0;
			}
		}
	}
	
	public void changeRunState(int s){
		// runState is set before ChangeStep(0), so entering STATE_STAR starts starTick[0] right
		// away.
		runState = s;
		ChangeStep(0);
		switch( runState ){
		case STATE_START:
			Load();
			// All three star timers are set to -1 so Update leaves them idle until their stars are
			// revealed.
			ClbUtil.memset(starTick,-1,0,3);
			break;
		case STATE_RUN:
			// The result is committed before the touch buttons are registered.
			UpdateGameResult();
			if(GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN){
				Sound.SetEf(13,2);
			}
			Applet.TouchSetting( 0 , 0 );
			break;
		}
	}
	
	public void UpdateGameResult(){
		// newScore marks any change to the per-stage record, a higher score or more stars, and
		// triggers that record's save; clearUpdate triggers a separate save after the
		// episode-clear step.
		boolean newScore = false;
		boolean clearUpdate = false;
		int curStageIndex = CharacterManager.defaultHeroData.GetCurStageStory();
		if( GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN){
			if(CharacterManager.defaultHeroData.GetScoreStory(curStageIndex)<GameMain.gameMission.mission[0].GetScore()){
				CharacterManager.defaultHeroData.SetScoreStory(curStageIndex, GameMain.gameMission.mission[0].GetScore());
				newScore = true;
			}
			// Stars only ever rise: a 3-star win over a stored 1 sets 3 and runs both achievement
			// updates, while a 2-star replay over a stored 3 changes nothing.
			if(CharacterManager.defaultHeroData.GetStarStory(curStageIndex)<GameMain.gameMission.mission[0].GetMissionStep()/*3STAR*/){
				
				CharacterManager.defaultHeroData.SetStarStory(curStageIndex, GameMain.gameMission.mission[0].GetMissionStep()/*3STAR*/);
				
				//업적-별X개수 추가
				Applet.works.UpdateResult(2);
				//업적-레벨등급
				if(GameMain.gameMission.mission[0].GetMissionStep() >= 3){
					Applet.works.UpdateResult(1);
				}
				
				
				newScore = true;
				
			}
			
			if( CharacterManager.defaultHeroData.GetCurStageStory() == Applet.GetCDataIndex2(0) ){ // 0 : 스테이지 클리어 체크용
				CharacterManager.StoryEpisodeClearProcess();
				clearUpdate = true;
			}
			
			int curStar = GameMain.gameMission.mission[0].GetMissionStep();
			// Two or more stars replace the win look set in init with cloth 1 and face 7.
			if(curStar>1){
				CharacterManager.ChangeCloth(CharacterManager.defaultHeroIndex, 1 );
				CharacterManager.ChangeFace(CharacterManager.defaultHeroIndex, 7 );
				CharacterManager.GetGameCharByIndex(CharacterManager.defaultHeroIndex).draw_state = 0;
			}
		}
		
		
		if(newScore==true){
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
		}
		
		if(clearUpdate==true){
			Applet.SaveFile(2, 0, 0);
		}
		
		// 점수, 레벨, 스테지별로 성적/별3갯수, 동전 서버에 저장
		if(!Applet.netManager.facebookCon.CheckLogin()){
			Applet.netManager.facebookCon.serverRequest_stageFieldCnt();
			Applet.netManager.facebookCon.serverUpdate_Resource();
		}
		
	}
	
	public void Paint(){
		// Every position hangs off draw_x and draw_y; draw_y stays 490 above screen centre, while
		// draw_x slides in over START and out over RESTART or MENU across the same 15 ticks Update
		// waits for.
		int draw_x = Graph.lcd_cw;
		int draw_y = Graph.lcd_ch-490;
		int curStage = CharacterManager.defaultHeroData.GetCurStageStory();
		byte missionStep = GameMain.gameMission.mission[0].GetMissionStep();
		if( runState == STATE_START ){
			draw_x += Applet.PopupMoveTick(75,15,tick,1);
		}else if( runState == STATE_RESTART || runState == STATE_MENU ){
			draw_x += Applet.PopupMoveTick(75,15,tick,2);
		}
		
		Applet.DrawButtonPlus(0, 0);
		
		Graph.DrawImage(imgBoard,draw_x, draw_y, 0, 0, 0, 1, 0, 0, null);

		Graph.DrawImage(Applet.imgTitleBand,draw_x, draw_y+20, 0, 0, 0, 1, 1, 0, null);
		
		
		Graph.DrawImage(imgNumber_Level, draw_x+30, draw_y+18, 10, 0, 0, 2, 1, 0, null);
		// Stage numbers are shown 1-based, so stage index 0 draws as 1.
		Graph.DrawNum(imgNumber_Level, draw_x+40, draw_y+18, 0, (curStage+1), 0, 1, 0,false);
		
		// 사람
		if( GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN ){
			CharacterManager.Draw_direct(CharacterManager.curEnemyIndex, draw_x + 120, draw_y+640);
			CharacterManager.Draw_direct(0, draw_x - 120, draw_y+640);
			
		}else{
			CharacterManager.Draw_direct(0, draw_x - 120, draw_y+640);
			CharacterManager.Draw_direct(CharacterManager.curEnemyIndex, draw_x + 120, draw_y+640);
		}
		
		
		if( GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN ){
			int gage_x = draw_x-295 ;
			int gage_y = draw_y+185;
			int gage_w = myImage.getWidth_Image(imgGage, 0);
			int gage_h = myImage.getHeight_Image(imgGage, 0);
			
			int curValue = GameMain.gameMission.mission[0].GetScore();
			int maxValue = GameMain.gameMission.mission[0].GetScoreMax();
			
			int gageWidth = curValue*gage_w/maxValue ;
			int starWidth1 = GameMain.gameMission.mission[0].GetStarCnt_1()*gage_w/maxValue;
			int starWidth2 = GameMain.gameMission.mission[0].GetStarCnt_2()*gage_w/maxValue;
			int starWidth3 = GameMain.gameMission.mission[0].GetStarCnt_3()*gage_w/maxValue;
			
			Graph.DrawImage(imgGage, gage_x, gage_y, 0, 1, 0, 0, 1, 0, null);
			
			int i;
			// Star slots sit at draw_x-175, draw_x and draw_x+175 with the middle one raised 20
			// px; every star drawing below repeats this formula.
			for(i=0;i<3;i++){
				Graph.DrawImage(imgStarFrame, draw_x-175+i*175, gage_y-10-((i==1)?20:0), 0, i, 0, 1, 1, 0, null);
				
			}

			
			// During STATE_STAR the gauge fills in stages: && binds tighter than ||, so the
			// partial fill shows from tick 11 of step 0 and on every later step at width
			// step*175+115 (115, then 290), and from tick 11 of step 2 it is full width.
			if(runState == STATE_STAR){
				if(step >= 2 && tick > 10){
					Graph.DrawImagePart( imgGage, gage_x, gage_y, gage_w, gage_h, 0, 0, 0, 0, 0, 0, 1, 0, null );
				}
				else if(step >= 0 && tick > 10 || step > 0 ){
					Graph.DrawImagePart( imgGage, gage_x, gage_y, step*175+115, gage_h, 0, 0, 0, 0, 0, 0, 1, 0, null );
				}
				int tempStep = step;
				// The growing star is clamped to the last earned slot.
				if(tempStep > missionStep){
					tempStep = missionStep;
				}
				Applet.gPixelOp.kind=0;

				int starSize=100;
				// The current star pops in: at tick 0 it is scaled 150, shrinking 5 per tick to
				// 100 at tick 10, with a PixelOp value of (10-tick)*50 over the same ticks.
				if(tick<10){
					starSize += (10-tick)*5;
					PixelOp.set(Applet.gPixelOp,4,(10-tick)*50, -1L );
				}
				for(i=0;i<step;i++){
					Graph.DrawImage(imgStar  , draw_x-175+i*175, gage_y-10-((i==1)?20:0), 0, i, 0, 1, 1, 0, null);
				}
				// After the loop i equals step, so the frame index and the middle-slot lift here
				// follow step, while x follows the clamped tempStep.
				Graph.DrawImageScale(imgStar, draw_x-175+tempStep*175, gage_y-10-((i==1)?20:0), 0, i, 0,starSize,starSize , 1, 1, 0, 0,Applet.gPixelOp);
			}
			else if(runState > STATE_STAR){
								
				// Once the stars are done, RUN, RESTART and MENU draw the settled result: 2 stars
				// give a fill of (2-1)*175+115 = 290, matching the last star step, and 3 stars
				// fill the gauge.
				if(missionStep >= 3  ){
					Graph.DrawImagePart( imgGage, gage_x, gage_y, gage_w, gage_h, 0, 0, 0, 0, 0, 0, 1, 0, null );
				}else if(missionStep > 0 ){
					Graph.DrawImagePart( imgGage, gage_x, gage_y, (missionStep-1)*175+115, gage_h, 0, 0, 0, 0, 0, 0, 1, 0, null );
				}
				for(i=0;i<missionStep;i++){
					Graph.DrawImage(imgStar  , draw_x-175+i*175, gage_y-10-((i==1)?20:0), 0, i, 0, 1, 1, 0, null);
				}

			}
			for(i=0;i<3;i++){
				// A star's burst shows from 11 frames after its reveal; the ring grows with
				// starTick, and the text image is drawn only for timer values 11 to 29, scaling
				// from 82 to 118 with a PixelOp value that rises over 11 to 13 and falls over 26
				// to 29.
				if( starTick[i] > 10 ){
					KeyAniManager.Paint_OP_Container_Ani(Applet.aniGoodCircle,starTick[i]-10,draw_x-175+i*175, gage_y-10-((i==1)?20:0), 0,starTick[i]+160, starTick[i]+160, 0, 0, 0, 0, -16777216L);
					if( starTick[i] > 10 && starTick[i] < 30 ){
						Applet.gPixelOp.kind = 0;
						if( starTick[i]<14 )	{ PixelOp.set(Applet.gPixelOp,1, (starTick[i]-10)*70 , -16777216L ); }
						else if(starTick[i]>25)	{ PixelOp.set(Applet.gPixelOp,1, (30-starTick[i])*50 , -16777216L ); }
						Graph.DrawImageScale(Applet.imgTxtStars,draw_x-165+i*175, gage_y-10-((i==1)?20:0), 0, 0, 0, 80+(starTick[i]-10)*2, 80+(starTick[i]-10)*2, 1, 1, 0, 0, Applet.gPixelOp);
					}
				}
			}

			
			Applet.DrawNumberDotSplit( GameMain.gameMission.mission[0].GetScore(), draw_x-60, draw_y+730,1,1, 0x00FFFFFF , 0, imgNumerScore, 13, 100, 100, null );
			
			
			Applet.DrawCompensationIcon( draw_x+170, draw_y+730, 1, 0, CharacterManager.defaultHeroData.GetCoinStage(), 15, 10, 0, 1, -3, Applet.imgNumber_chip_middle );
			
			if(GameMain.gameMission.mission[0].newScoreTick>0){
				Graph.DrawImage(Applet.imgIconBookmark, draw_x-175-48, draw_y+340+263, 0, 0, 0, 1, 0, 0, null);
				Applet.DrawOutlineString( draw_x-175-50, draw_y+340+279, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, "NEW" , 2, 1);
			}
			
			
			
			// 보상아이템 아이콘 그려줌 : 클리어한 스테이지 3개별 보상
			int starCompensationType =CharacterManager.compensation_3star_story[curStage*2];
			// Same type/value pair layout that Update reads at tick 25 of the reward step.
			int starCompensationValue = CharacterManager.compensation_3star_story[curStage*2+1];
			
			int star_compensation_x = draw_x+240;
			int star_compensation_y = draw_y+330;
			if(GameMain.gameMission.GetGameResult() == GameMission.RESULT_LOSE){
				star_compensation_y +=10;
			}
			
			Graph.DrawImage(imgUiBonus, star_compensation_x, star_compensation_y, 0, 0, 0, 1, 1, 0, null);
			Applet.gPixelOp.kind=0;
			// The highlight runs only on ticks 2 to 29 while step equals STATE_SCORE_COIN,
			// covering the fly-off at tick 25; on ticks 2 to 9 the icon also gets a PixelOp value
			// of (10-tick)*20.
			if(step==STATE_SCORE_COIN && tick>1 && tick<30){
				KeyAniManager.Paint_OP_Container_Ani(Applet.aniWinLight,tick,star_compensation_x, star_compensation_y, 0,70, 70, 0, 0, 0, 0, 0L);
				if(tick<10){
					PixelOp.set(Applet.gPixelOp,4,(10-tick)*20 ,  -1L);
				}
			}
			Applet.DrawCompensationIcon( star_compensation_x, star_compensation_y-5, starCompensationType, 0, starCompensationValue, 10, 15, 1, 1, -2, Applet.imgNumber_chip_middle, Applet.gPixelOp );
			Graph.DrawImage(Applet.imgGreenBalloon, star_compensation_x+30,  star_compensation_y+95, 0, 0, 0, 1, 1, 2, null);
			
			String star_txt = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_CHALLENGE];
			// The caption and check mark switch to success only for a win with at least three
			// stars.
			if(GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN && missionStep  >= 3 ){
				star_txt = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SUCCESS];
				
			}
			Applet.DrawOutlineString( star_compensation_x+30, star_compensation_y+105, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, star_txt, 1);
			
			if(GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN && missionStep  >= 3 ){
				Graph.DrawImage(Applet.imgItemCheckCircle, star_compensation_x+40, star_compensation_y - 40, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgNumber_itemCheck, star_compensation_x+40, star_compensation_y - 40, 11, 0, 0, 1, 1, 0, null);
			}
			
		}else{
			Applet.DrawOutlineString( draw_x, draw_y+220, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_MISSION_CHALLENGE_FAIL] , 2, 2);
			
			Applet.DrawNumberDotSplit( GameMain.gameMission.mission[0].GetScore(), draw_x-60, draw_y+730,1,1, 0x00FFFFFF , 0, imgNumerScore, 13, 100, 100, null );
			Applet.DrawCompensationIcon( draw_x+170, draw_y+730, 1, 0, CharacterManager.defaultHeroData.GetCoinStage(), 15, 10, 0, 1, -3, Applet.imgNumber_chip_middle );
			
			// Lost rounds list each mission goal centred on draw_x at 100 px spacing; for 3 goals
			// x is draw_x-100, draw_x and draw_x+100.
			int missionCnt = GameMain.gameMission.mission[0].GetMissionCnt();
			int mission_y = draw_y+140;
			int mission_x = draw_x-(missionCnt-1)*50;
			
			int i;
			for(i=0 ; i<missionCnt ; i++){
				int missionKind = GameMain.gameMission.mission[0].GetMissionKind(i);
				int missionValue = GameMain.gameMission.mission[0].GetMissionValue(i);
				int missionGain = GameMain.gameMission.mission[0].GetMissionGain(i);
				// Unmet goals are raised 10 px and show the remaining count, value minus gain;
				// block frames use kind-1, so kinds start at 1.
				int dy = (missionGain < missionValue)?(-10):(0);
				Graph.DrawImage(imgBoardObj, mission_x-1, mission_y, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgBlockSm, mission_x, mission_y+dy, 0, missionKind-1, 0, 1, 1, 0, null);
				
				if(missionGain < missionValue){
					Graph.DrawNum(Applet.imgNumber_MissionCnt,mission_x,mission_y+22, 1, (missionValue-missionGain), 1, 1, -2, false);
				}
				
				mission_x+=(50*2);
			}
		} 
		
		
		// ----------
		// 하단 버튼
		// ----------
		if(GameMain.gameMission.GetGameResult() == GameMission.RESULT_WIN ){
			// The trailing 16 and 17 are the ids TouchSetting registers for these buttons at
			// draw_x-245 and draw_x-40; the two results differ only in the menu label frame, 2 on
			// a win and 6 on a loss.
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, draw_x-175-70, draw_y+880+40, 0, 2, 0, 1, 1, 0, null,  16,0,0,14,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, draw_x-175-70, draw_y+880+40, 0, 0, 0, 1, 1, 0, null,  16,0,0,14,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, draw_x-35-5, draw_y+880+40, 0, 0, 0, 1, 1, 0, null,  17,0,0,14,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, draw_x-35-5, draw_y+880+40, 2, 0, 0, 1, 1, 0, null,  17,0,0,14,0);
		}else{
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, draw_x-175-70, draw_y+880+40, 0, 2, 0, 1, 1, 0, null,  16,0,0,14,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, draw_x-175-70, draw_y+880+40, 0, 0, 0, 1, 1, 0, null,  16,0,0,14,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, draw_x-35-5, draw_y+880+40, 0, 0, 0, 1, 1, 0, null,  17,0,0,14,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, draw_x-35-5, draw_y+880+40, 6, 0, 0, 1, 1, 0, null,  17,0,0,14,0);
		}

		
		//-------
		//UI
		//-------
		if(Applet.netManager.adControl.CheckAvailRvBtn(1,0,0)==true){
			// Drawn under the same availability check that TouchSetting and InputKey use for
			// button 10.
			Applet.netManager.adControl.DrawRvBtn(draw_x+90+120,draw_y+884+40,10,0,0, null);
		}
		
		Applet.netManager.faceBook.Paint_Stage(draw_x-195, Graph.lcd_ch+510, curStage);
		// Flying reward effects are drawn last, over the board and buttons.
		GameMain.moveApplyEffect.DrawMoveApplyEffect();
	}
}
