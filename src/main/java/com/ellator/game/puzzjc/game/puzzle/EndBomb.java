/*
 * Runs the post-clear bonus sequence as a tick-driven state machine: Update is called once per
 * frame and returns 1 only after reaching STATE_END, while Paint draws the current frame. Each
 * round picks three target blocks, spends one remaining move per bomb, lets EndBombPart instances
 * fly to and sit on those blocks, detonates them together, then hands control to Game_Puzzle's
 * fall processing. If moves are still left after the fall, the cycle restarts from STATE_PREPARE.
 * Counters and state are kept packed through ClbUtil, so they must be read and written through the
 * accessor methods.
 */
package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;

public class EndBomb {

// ゲームクリア後、残り手数を爆弾に変えて盤面に設置・爆破する

	public final static int INSTALL_MAXNUM = 3;

	public final static int STATE_PREPARE = 0;
	public final static int STATE_INSTALL = 1;
	public final static int STATE_PREPARE_BOMB = 2;
	public final static int STATE_BOMB = 3;
	public final static int STATE_FALL = 4;
	public final static int STATE_FALL_END = 5;
	public final static int STATE_END = 6;

	/**
	 * Fixed pool of parts reused every round; only the first GetInstallCnt() entries are counted
	 * as placed.
	 */
	public EndBombPart[] bombPart = new EndBombPart[INSTALL_MAXNUM];

	/**
	 * Total bombs placed since Init; InitInstall does not reset it, so later rounds keep scoring
	 * higher.
	 */
	private int billCnt;

	/**
	 * Bombs placed in the current round, at most INSTALL_MAXNUM; it is also the next free slot in
	 * bombPart.
	 */
	private int installCnt;
	private int state;
	/**
	 * Number of parts already told to explode this round; STATE_BOMB compares it with the install
	 * count.
	 */
	private int step;
	private int bombScore;
	
	/**
	 * stateTick counts frames since the last ChangeState; bombScoreAni counts down from 10 after
	 * each score gain to drive the pop-up; loopCnt counts rounds.
	 */
	public int stateTick,bombScoreAni,loopCnt;
	/**
	 * Frames since Init, driving the banner animation and its two sounds; it is not reset between
	 * rounds, so the banner plays once.
	 */
	public int bombEffectTick;

	public EndBomb(){
		int i;
		for(i=0;i<INSTALL_MAXNUM;i++){
			bombPart[i] = new EndBombPart();
		}
	}

	/**
	 * Full reset before the sequence starts, including the banner timer and the running bomb
	 * count.
	 */
	public void Init(){
		SetState(STATE_PREPARE);

		SetBombCnt(0);
		SetInstallCnt(0);
		SetStep(0);
		int i;
		for(i=0;i<INSTALL_MAXNUM;i++){
			bombPart[i].Init();
		}
		loopCnt = 0;
		bombEffectTick = 0;

	}

	/**
	 * Per-round reset run on entering STATE_INSTALL; parts are reinitialized, which rerolls their
	 * specials, before fresh target blocks are picked.
	 */
	public void InitInstall(){
		SetInstallCnt(0);
		int i;
		for(i=0;i<INSTALL_MAXNUM;i++){
			bombPart[i].Init();
		}

		bombScoreAni = 0;
		SetBombScore(0);
		
		SetInstallPos();
	}

	/**
	 * Parts are updated after the state logic, so a part switched here starts counting ticks on
	 * the same frame; in STATE_END the method returns before updating parts.
	 */
	public int Update(){
	
		stateTick++;
		if(bombScoreAni > 0) bombScoreAni--;

	
		bombEffectTick++;

		if(bombEffectTick == 3){
			Sound.SetEf(0);
		}else if(bombEffectTick == 10){
			Sound.SetEf(33);
		}

		switch(GetState()){
		case STATE_PREPARE:
			if(stateTick > 20){ ChangeState(STATE_INSTALL);	}
			break;
		case STATE_INSTALL:
			// Acts on stateTick 1, 9, 17 and so on, spacing placements eight frames apart; the
			// round ends when moves run out or all three slots are used.
			if((stateTick % 8) == 1){
				if(GameMain.gameMission.GetLimitCur() <= 0 ||  GetInstallCnt() >= INSTALL_MAXNUM){					
					InstallEndBomb();
					ChangeState(STATE_PREPARE_BOMB);
				}else{
					InstallBomb();
					Sound.SetEf(9);
				}
			}
			break;
		case STATE_PREPARE_BOMB:
			// While any placed part is still flying, stateTick is pulled back, so the 15-frame
			// wait only starts once every bomb has landed.
			if(GetBombPartCnt_byState(EndBombPart.STATE_MOVE) != 0){ stateTick--; break;};

			if(stateTick > 15){ ChangeState(STATE_BOMB); }
			break;
		case STATE_BOMB:
			// Checked every fifth frame; the first check at stateTick 1 detonates all placed parts
			// and raises step to the install count, so later checks only wait for block animations
			// after frame 15.
			if((stateTick % 5) == 1){
				if(GetStep() < GetInstallCnt()){
					BlowupBombAll();
				}else if(stateTick > 15){

					//ブロックアニメ処理終了確認
					if(GameMain.gamePuzzle.CheckAllBlockStateNormalOrDisappearOverTick(5)){
						ChangeState(STATE_FALL);
					}
				}
			}
			break;
		case STATE_FALL:
			if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE){
				// Moves remain, so the sequence loops; stateTick is preset to 15 after ChangeState
				// zeroed it, so the next round starts after 6 frames instead of 21.
				if(GameMain.gameMission.GetLimitCur() > 0 ){
					//まだ連鎖あるぞ!
					ChangeState(STATE_PREPARE);
					stateTick = 15;
				}else{
					ChangeState(STATE_END);
				}
			}
			break;
		case STATE_END:
			return 1;
		}

		int i;
		for(i=0;i<INSTALL_MAXNUM;i++){
			bombPart[i].Update();
		}
		return 0;

	}

	public void Paint(){
		int i;
		for(i=0;i<INSTALL_MAXNUM;i++){
			int _state = bombPart[i].GetState();

			if(_state == EndBombPart.STATE_NONE) continue;

			int idx = bombPart[i].GetIndex();

			int dx = cons.UNFIX(bombPart[i].curvec.x);
			int dy = cons.UNFIX(bombPart[i].curvec.y);
			int zoom = 100;

			if(_state == EndBombPart.STATE_READY){
				// Fade pulse on the third argument: tick 0 gives 0, tick 3 peaks at 240, tick 5
				// falls back to 80.
				PixelOp.set(Applet.gPixelOp, 4, (3 - cons.ABS(3 - bombPart[i].tick)) * 80, -1L);
				Graph.DrawImage(Applet.imgStarIcon,dx,dy,0,0,0,1,1,0,Applet.gPixelOp);

			}else if(_state == EndBombPart.STATE_MOVE){
				
				// The rotation argument grows by 10 every tick while the star flies.
				Graph.DrawImageRotate(Applet.imgStarIcon,dx,dy,0,0,0,1,1,bombPart[i].tick * 10 ,0,0,null);
				
			}else if(_state == EndBombPart.STATE_INSTALL){
				Applet.gPixelOp.kind = 0;

				if(bombPart[i].tick < 10){
					// Pop-in scale: tick 0 draws at 65, tick 7 at 100, tick 9 at 110, and from
					// tick 10 the plain 100 is used.
					zoom += (bombPart[i].tick - 7) * 5;
					PixelOp.set(Applet.gPixelOp, 4, (10 - bombPart[i].tick) * 20, -1L);
				}

				Graph.DrawImageScale(GameMain.imgBlockSpecialIcon,dx,dy,0,bombPart[i].GetSpecial()-1,0,zoom,zoom,1,1,0,0,Applet.gPixelOp);

				
			}else if(_state == EndBombPart.STATE_NORMAL){
				// Jitter offsets are rerolled each tick by EndBombPart; the ring effect cycles
				// through 8 frames, advancing every 2 ticks.
				dx += bombPart[i].offset_x;
				dy += bombPart[i].offset_y;
				Graph.DrawImage(GameMain.imgBlkEff_roundRot,dx,dy,0,bombPart[i].tick / 2 % 8,0,1,1,0,Applet.gPixelOp);
				Graph.DrawImage(GameMain.imgBlockSpecialIcon,dx,dy,0,bombPart[i].GetSpecial()-1,0,1,1,0,null);
			}else if(_state == EndBombPart.STATE_BOMB){
				// The arrow line shows for ticks 0–17; from tick 16 the icon shrinks, e.g. 115 at
				// 16, 100 at 17, 55 at 20.
				if(bombPart[i].tick < 18){
					GameMain.gamePuzzle.DrawArrowBombLine(bombPart[i].GetSpecial(),idx,bombPart[i].tick,20);
				}
				if(bombPart[i].tick > 15){
					zoom = 100 - ((bombPart[i].tick - 17) * 15);					
					PixelOp.set(Applet.gPixelOp, 1, (20 - bombPart[i].tick) * 50, -16777216L);
				}
				Graph.DrawImageScale(GameMain.imgBlockSpecialIcon,dx,dy,0,bombPart[i].GetSpecial()-1,0,zoom,zoom,1,1,0,0,Applet.gPixelOp);
			}
		}
		// The banner runs for the first 70 frames after Init, independent of the state machine.
		if(bombEffectTick < 70){
			Applet.gPixelOp.kind = 0;
			Applet.gPixelOp_2.kind = 0;
			int shake_x = 0;
			int shake_y = 0;

			if(bombEffectTick > 10 && bombEffectTick < 60){
				shake_x = ClbUtil.Rand(10) - 5;
				shake_y = ClbUtil.Rand(10) - 5;
			}

			int zoom = 100;
			int zoom2 = zoom;


			if(bombEffectTick < 0){
				//何もしない
			}else if(bombEffectTick < 10){
				// Opening squash: at tick 0 the banner is drawn at 220 by 20, settling to 100 by
				// 100 at tick 10.
				zoom = 100 + ((10 - bombEffectTick) * 12);
				zoom2 = 100 - ((10 - bombEffectTick) * 8);
				PixelOp.set(Applet.gPixelOp, 4, (10 - bombEffectTick) * 25, -1L);
				PixelOp.set(Applet.gPixelOp_2, 1, bombEffectTick * 25, -16777216L);
			}else if(bombEffectTick <= 60){
				//何もしない
			}else if(bombEffectTick < 66){
				PixelOp.set(Applet.gPixelOp, 4, (bombEffectTick - 60) * 10, -1L);
				// Ticks 61–65 grow the banner to 150; the next branch shrinks it by 20 per tick
				// (130 at 66) while both effects fade out.
				zoom2 = zoom = 100 + ((bombEffectTick - 60) * 10);
			}else if(bombEffectTick < 71){
				zoom2 = zoom = 100 + 50 + ((65 - bombEffectTick) * 20);
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - (bombEffectTick - 65) * 50, -16777216L);
				PixelOp.set(Applet.gPixelOp_2, 1, (Graph.ALPHA_MAX - ((bombEffectTick - 65) * 50)), -16777216L);
			}


			if(bombEffectTick > 5) KeyAniManager.Paint_OP_Container_Ani(Applet.aniWinLight,bombEffectTick - 5,Graph.lcd_cw  ,320,0,100,100,0,0,0,0,-16777216L);
			Graph.DrawImageScale(GameMain.imgTxtBomb,Graph.lcd_cw  + shake_x ,320 + shake_y,0,0,0,zoom,zoom2,1,1,0,0,Applet.gPixelOp);

			if(bombEffectTick > 10 && bombEffectTick < 30){
			
				
				Applet.gPixelOp.kind = 0;
				if(bombEffectTick < 14) PixelOp.set(Applet.gPixelOp, 1, (bombEffectTick - 10) * 70, -16777216L);
				else if(bombEffectTick > 25) PixelOp.set(Applet.gPixelOp, 1, (30 - bombEffectTick) * 50, -16777216L);
				
				// The star text grows by 2 per tick from frame 11 to 29, fading in until frame 14
				// and out after frame 25.
				Graph.DrawImageScale(Applet.imgTxtStars,Graph.lcd_cw  ,320 ,0,0,0,100 + ((bombEffectTick - 10) * 2),100 + ((bombEffectTick - 10) * 2),1,1,0,0,Applet.gPixelOp);


			}


	
		}
		if(bombScoreAni > 0){
			// bombScoreAni running 10 down to 0 gives a rise-and-fall curve peaking at 5, where
			// the number is drawn at 175 and 30 pixels higher.
			int _zoom = 100 + ((5 - cons.ABS(5 - bombScoreAni)) * 15);
			Graph.DrawNum_Ex(Applet.imgNumber_Power,Graph.lcd_cw  ,410 - ((5 - cons.ABS(5 - bombScoreAni)) * 6),0,
							 GetBombScore(),1,1,_zoom,_zoom,-4,true,0,null);
		}

	}

	/**
	 * Every transition resets step and stateTick; entering INSTALL starts a new round, and
	 * entering FALL resets the puzzle's cursor and match count before starting its fall
	 * processing.
	 */
	public void ChangeState(int _state){
		SetState(_state);
		SetStep(0);
		stateTick = 0;


		if(_state == STATE_INSTALL){
			InitInstall();
			loopCnt++;

		}else if(_state == STATE_FALL){
			GameMain.gamePuzzle.InitCursor();
			GameMain.gamePuzzle.matchCount = 0;

			GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_FALL);
		}
	}

	// 8x8の盤面から爆弾を置けるブロックを重複なしにランダムで選ぶ
	public void SetInstallPos(){
		// Targets are 0–63 as row*8+column; blocks with a special, a stick, a kind outside 0–6, a
		// fence, a box or ice are skipped, and the loop exits only after three distinct picks.
		int installcnt = 0;
		while(true){
			int target = ClbUtil.Rand(8) * 8 + ClbUtil.Rand(8);

			if(GameMain.gamePuzzle.block[target].special != 0){ continue; }
			if(GameMain.gamePuzzle.stickBlocks[target] != 0){ continue; }
			if(	(GameMain.gamePuzzle.block[target].kind < 0) ||
				(GameMain.gamePuzzle.block[target].kind >= 7)){ continue; }
			if(GameMain.gamePuzzle.block[target].fence != 0){ continue; }
			if(GameMain.gamePuzzle.block[target].box != 0){ continue; }
			if(GameMain.gamePuzzle.block[target].ice != 0){ continue; }		

			boolean isOverlap = false;
			int k;			
			for(k=0;k<installcnt;k++){
				if(bombPart[k].GetIndex() == target){ isOverlap = true; break;}
			}

			if(!isOverlap){
				// After a full scan with no match, k equals installcnt, so this fills the next
				// unused slot.
				bombPart[k].SetIndex(target);
				installcnt++;
			}

			if(installcnt >= INSTALL_MAXNUM) break;
		}
	}

	public void InstallBomb(){
	
		// The n-th bomb since Init earns start + (n−1) × increase, e.g. the third earns start + 2
		// × increase.
		int addscore = GameData.GetEndBombStartScore() + (GetBombCnt() * GameData.GetEndBombIncreaseScore());
		// Zeroed first so the pop-up shows only this bomb's score, while AddBombScore restarts its
		// animation.
		SetBombScore(0);
		AddBombScore(addscore);

		GameMain.gameMission.mission[0].AddScore(addscore);

		int installcnt = GetInstallCnt();
		
		// The slot equals the current install count, so bombs take slots 0, 1, 2 in order; READY
		// reads the index set by SetInstallPos.
		bombPart[installcnt].ChangeState(EndBombPart.STATE_READY);
		
		AddInstallCnt(1);
		AddBombCnt(1);
		GameMain.gameMission.AddLimitCur(-1);
		// When the last move is spent and the mission score is below GetStarCnt_1, it is raised to
		// that value plus 10, e.g. 900 against 1000 adds 110 to reach 1010.
		if(GameMain.gameMission.GetLimitCur() <= 0){
			if(GameMain.gameMission.mission[0].GetScore() < GameMain.gameMission.mission[0].GetStarCnt_1()){
				int diff = (GameMain.gameMission.mission[0].GetStarCnt_1() - GameMain.gameMission.mission[0].GetScore()) + 10;
				GameMain.gameMission.mission[0].AddScore(diff);
			}
		}
	}

	public void InstallEndBomb(){
		int _score = GetBombScore();
		// Shows the last bomb's score as an effect at the pop-up's spot; nothing is shown when no
		// bomb was placed.
		if(_score > 0)Applet.AddEffectList(8,Graph.lcd_cw ,410,_score,-3,-1);
	}

	public void BlowupBomb(){
		
		int step = GetStep();
		// Detonates the single part at the current step and then moves step on by one.
		bombPart[step].ChangeState(EndBombPart.STATE_BOMB);
				
		AddStep(1);

	}

	public void BlowupBombAll(){
		
		int i;
		for(i=0;i < GetInstallCnt();i++){
			
			bombPart[i].ChangeState(EndBombPart.STATE_BOMB);
		}
		// Setting step to the install count makes STATE_BOMB's step check fail afterward, so
		// detonation happens once per round.
		SetStep(GetInstallCnt());

	}

	public int GetBombPartCnt_byState(int state){
	
		int i,cnt = 0;
		// Only placed parts are counted, so unused slots never affect the result.
		for(i=0;i < GetInstallCnt();i++){
			if(bombPart[i].GetState() == state) cnt++;
		}
		return cnt;

	}

	/**
	 * Each counter is stored packed via ClbUtil with Applet.testValue; the Add methods unpack, add
	 * and repack.
	 */
	public int GetBombCnt(){  return ClbUtil.GetUnpackValueCipher(Applet.testValue,billCnt); }
	public void SetBombCnt(int _billcnt){ billCnt = ClbUtil.PackValueCipher(Applet.testValue,_billcnt); }
	public void AddBombCnt(int _billcnt){ SetBombCnt(GetBombCnt() + _billcnt); }

	
	public int GetInstallCnt(){  return ClbUtil.GetUnpackValueCipher(Applet.testValue,installCnt); }
	public void SetInstallCnt(int _installCnt){ installCnt = ClbUtil.PackValueCipher(Applet.testValue,_installCnt); }
	public void AddInstallCnt(int _installCnt){ SetInstallCnt(GetInstallCnt() + _installCnt); }	

	public int GetState(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue,state); }
	public void SetState(int _state){ state = ClbUtil.PackValueCipher(Applet.testValue,_state); }	

	public int GetStep(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue,step); }
	public void SetStep(int _step){ step = ClbUtil.PackValueCipher(Applet.testValue,_step); }
	public void AddStep(int _step){ SetStep(GetStep() + _step); }


	public int GetBombScore(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue,bombScore); }
	public void SetBombScore(int _bombscore){ bombScore = ClbUtil.PackValueCipher(Applet.testValue,_bombscore); }
	/**
	 * Also restarts the score pop-up at 10 frames.
	 */
	public void AddBombScore(int _bombscore){ SetBombScore(GetBombScore() + _bombscore); bombScoreAni = 10; }

};
