package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.Rid;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.GameEvtAction;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;

/**
 * Driver of one stage (screen 50): Canvas_PlayGame hands every hook here. Player 0 plays against
 * the COM (Game_Puzzle.PlayerAi) on the one board, turn by turn, until a side finishes its missions
 * or the player's moves run out. A player's clear turns the moves left into end bombs. The
 * mission and effect state stays for the result screen.
 */
public class GameMain {
	public static final int GAME_STATE_READY = 1;
	public static final int GAME_STATE_PLAY = 2;
	public static final int GAME_STATE_QUIT = 4;		// the pause menu's exit
	public static final int GAME_STATE_END_BOMB = 5;	// after the clear: moves left become bombs
	public static final int GAME_STATE_END = 6;			// success or fail shown, then the result

	public static final int READY_TICK = 60;
	public static final int END_TICK = 90;

	// voice kinds of SetVoiceSound
	public static final int VOICE_READY = 0;
	public static final int VOICE_GO = 1;
	public static final int VOICE_ATTACK = 2;
	public static final int VOICE_GOOD = 3;
	public static final int VOICE_DAMAGE = 4;
	public static final int VOICE_BAD = 5;
	public static final int VOICE_LAUGH = 6;
	public static final int VOICE_THANKS = 7;

	// [style 0 / other][kind] : the voices to pick from
	static final int[][][] VOICE = {
		{ {Rid.voc_readgy}, {Rid.voc_go}, {Rid.v_h_attack_1, Rid.v_h_attack_2, Rid.v_h_attack_3},
		  {Rid.v_h_good_1, Rid.v_h_good_2, Rid.v_h_good_3}, {Rid.v_h_damage_1, Rid.v_h_damage_2, Rid.v_h_damage_3},
		  {Rid.v_h_bad_1}, {Rid.v_h_laugh_1}, {Rid.v_thanks} },
		{ {Rid.voc_readgy}, {Rid.voc_go}, {Rid.v_m_attack_1, Rid.v_m_attack_2, Rid.v_m_attack_3},
		  {Rid.v_m_good_1, Rid.v_m_good_2}, {Rid.v_m_damage_1, Rid.v_m_damage_2, Rid.v_m_damage_3},
		  {Rid.v_m_bad_1}, {Rid.v_m_laugh_1, Rid.v_m_laugh_2, Rid.v_m_laugh_3}, {Rid.v_thanks} } };

	// boosters chosen on the prepare screen: 0 more moves, 1 special blocks at the start,
	// 2 the COM skips its first turn
	public static final int PRE_ITEM_ADD_MOVES = 3;
	public static final int PRE_ITEM_SPECIAL_CNT = 3;

	public static Game_Puzzle gamePuzzle;
	public static GameMission gameMission = new GameMission();
	public static GameNpc npc = new GameNpc();
	public static GameEvtAction gameEvent = new GameEvtAction();
	public static MoveApplyEffectManager moveApplyEffect = new MoveApplyEffectManager();
	public static EndBomb endBomb = new EndBomb();
	public static SceneCoin sceneCoin = new SceneCoin();

	public static int gameState;
	public static int gameStateTick;
	public static int stage;
	public static boolean bFirstClear;		// the stage was not cleared before this play
	static boolean bPause;					// the pause menu (screen 8) is open
	static int coinSndTick;

	// board
	public static myImage[] imgBlock = new myImage[7];
	public static myImage imgBlock_Flower, imgBlock_Jewel, imgBlock_Trap, imgBlock_Ice, imgBlock_Box, imgBlock_Clay;
	public static myImage imgBoard, imgBoardTop, imgBoardStick, imgBoardStickCorner;
	public static myImage imgBlockSelect, imgBlockBombDir, imgBlockSpecialIcon;
	public static myImage imgBlkEff_Line, imgBlkEff_Hole, imgBlkEff_HelpBubble, imgBlkEff_roundRot;
	public static myImage imgCombo, imgNumCombo_1, imgNumCombo_2, imgNumberScore;
	public static myImage imgGameMissionClear, imgTxtNoMatch, imgTxtBomb, imgAiCalcGage, imgGameItemPopup;
	public static AniContainer aniBlkEff_trap, aniBlkEff_ice, aniBlkEff_box, aniBlkEff_back, aniRotLight;
	// screen
	static myImage imgBack, imgTurnGage, imgNumberTurn, imgTxtReady, imgTxtSuccess, imgTxtFail;

	/**
	 * Starts the current stage: missions first (the board reads them), then the stage layout and
	 * the board, the COM's level, the boosters.
	 */
	public static void initialize(int param)
	{
		// first: the new board's fill must not see the last play's state
		ChangeGameState(GAME_STATE_READY);
		stage = CharacterManager.defaultHeroData.GetCurStageStory();
		bFirstClear = stage == Applet.GetCDataIndex2(0);
		bPause = false;

		Applet.gameTutorial.Start();
		// Missions come before SetStageLayout, whose NeedCnt reads both sides' missions.
		gameMission.Init(stage);

		// A new board every play. The layout calls fill it before InitSetting lays the stage.
		gamePuzzle = new Game_Puzzle();
		SetStageLayout();
		gamePuzzle.InitSetting(stage);
		// A stage's row in missionArray starts at stage * STAGE_DATA_NUM. Its entries 10 and 11
		// set the COM's control.
		int base = stage * GameMission.STAGE_DATA_NUM;
		gamePuzzle.aiControl.init(CharacterManager.missionArray[base + 10], CharacterManager.missionArray[base + 11], 1.0f, 1.0f);

		gameEvent.FreeAll();
		gameEvent.init();
		moveApplyEffect.init();
		sceneCoin.Init(GameNpc.NPC_POS_Y);
		npc.Init();
		Applet.gameItem.init(false);
		// Stage coins start from 0 so the result pays only this play's coins.
		CharacterManager.defaultHeroData.SetCoinStage(0);
		// Boosters come last: they add moves to the limit set by gameMission.Init and turn blocks
		// of the filled board into specials.
		ApplyPreItem();

		Sound.SetSound(Rid.bgm_game_1, 0, true, 7);
	}

	/**
	 * The stage row has no layout of its own: clay, fences and boxes are laid for the missions
	 * that ask for them (both sides' counts), fences and ice beyond that come with the new blocks.
	 */
	static void SetStageLayout()
	{
		// Counts add both sides' missions. Example: the player needs 10 fences and the COM 6, so
		// 16 are needed.
		int back = NeedCnt(8), fence = NeedCnt(9), box = NeedCnt(10), ice = NeedCnt(12);

		// clay from the bottom row up; fences and boxes on separate random cells
		int[] cells = new int[Game_Puzzle.BLOCK_MAXNUM];
		for (int i = 0; i < cells.length; i++) cells[i] = i;
		// Fisher–Yates shuffle of the cell indices, so fences and boxes land on random, distinct
		// cells.
		for (int i = cells.length - 1; i > 0; i--) {
			int j = ClbUtil.Rand(i + 1), t = cells[i];
			cells[i] = cells[j];
			cells[j] = t;
		}
		// Caps: 48 clay, 16 fences, 12 boxes. Whatever is left of fences and ice comes with the
		// new blocks.
		int nBack = ClbUtil.MIN(back, 48), nFence = ClbUtil.MIN(fence, 16), nBox = ClbUtil.MIN(box, 12);
		int[] backs = new int[nBack], fences = new int[nFence], boxes = new int[nBox];
		for (int i = 0; i < nBack; i++) backs[i] = i;
		for (int i = 0; i < nFence; i++) fences[i] = cells[i];
		// Boxes take shuffled cells from 16 on, after the at most 16 fence cells, so a box never
		// shares a fence's cell. The board needs at least 28 cells.
		for (int i = 0; i < nBox; i++) boxes[i] = cells[16 + i];

		gamePuzzle.SetInitBackBlock(nBack, backs);
		gamePuzzle.SetInitTrapBlock(nFence, fences);
		gamePuzzle.SetInitBoxBlock(nBox, boxes);
		gamePuzzle.SetInitFillBlock(0, null);
		// a new fence every 6 new blocks, ice every 5, up to what the missions still need
		gamePuzzle.SetInitExBlock(fence > nFence ? 6 : 0, ice > 0 ? 5 : 0, 0, fence - nFence, ice, 0);
	}

	static int NeedCnt(int kind)
	{
		int cnt = 0;
		for (int p = 0; p < 2; p++) {
			MissionData m = gameMission.mission[p];
			for (int i = 0; i < m.GetMissionCnt(); i++) {
				if (m.GetMissionKind(i) == kind) cnt += m.GetMissionValue(i);
			}
		}
		return cnt;
	}

	static void ApplyPreItem()
	{
		if (Applet.gameItem.GetPreItem(0) > 0) {
			gameMission.AddLimitCur(PRE_ITEM_ADD_MOVES);
		}
		if (Applet.gameItem.GetPreItem(1) > 0) {
			// Random picks repeat until three plain cells are found, so the board must hold at
			// least three.
			for (int n = 0; n < PRE_ITEM_SPECIAL_CNT; ) {
				int i = ClbUtil.Rand(Game_Puzzle.BLOCK_MAXNUM);
				Game_Puzzle.PuzzleBlk blk = gamePuzzle.block[i];
				// A plain block is kind 0..6 with no special, fence, box or stick.
				if (blk.kind < 0 || blk.kind >= 7 || blk.special != 0 || blk.fence != 0 || blk.box != 0
						|| gamePuzzle.stickBlocks[i] != 0) continue;
				// horizontal, vertical or cross, the player's and ready to fire
				blk.ChangeSpecial(ClbUtil.Rand_2(1, 4), 100, 0);
				n++;
			}
		}
		if (Applet.gameItem.GetPreItem(2) > 0) {
			Applet.gameItem.SetCheckItemSkipCom(1);
		}
	}

	public static void ChangeGameState(int state)
	{
		gameState = state;
		gameStateTick = 0;

		switch (state) {
		case GAME_STATE_PLAY:
			SetVoiceSound(0, VOICE_GO, 0, 0, 0, 0);
			Sound.SetEf(Rid.snd_mission_start);
			break;
		case GAME_STATE_END_BOMB:
			endBomb.Init();
			break;
		case GAME_STATE_END:
		{
			boolean win = gameMission.GetGameResult() == GameMission.RESULT_WIN;
			// Clearing the tutorial here stops its message from drawing over the end banner. It
			// also stops the tutorial from blocking pausing.
			Applet.gameTutorial.End();
			gamePuzzle.InitCursor();
			// A new best is marked only on a win that beats the saved score of the stage.
			if (win && gameMission.mission[0].GetScore() > CharacterManager.defaultHeroData.GetScoreStory(stage)) {
				gameMission.mission[0].newScoreTick = 1;
			}
			// Each side plays the opposite motion of the other: the winner 1, the loser 2.
			npc.npc[0].ChangeMotionDirect(win ? 1 : 2, win ? 1 : 2, 0, END_TICK);
			npc.npc[1].ChangeMotionDirect(win ? 2 : 1, win ? 2 : 1, 0, END_TICK);
			if (!win) Sound.SetEf(Rid.snd_result_lose);
			break;
		}
		case GAME_STATE_QUIT:
			Applet.gameTutorial.End();
			break;
		}
	}

	/** 0 running, 1 the stage is over (result screen), 2 quit (main menu). */
	public static int Update()
	{
		if (gameState == GAME_STATE_QUIT) return 2;
		// While paused nothing advances: not the tick, the board or the effects.
		if (bPause) return 0;

		gameStateTick++;
		// every flying gain has landed and every event is gone
		boolean settled = moveApplyEffect.listCnt <= 0 && gameEvent.eventCnt <= 0;

		switch (gameState) {
		case GAME_STATE_READY:
			if (gameStateTick == 1) SetVoiceSound(0, VOICE_READY, 0, 0, 0, 0);
			if (gameStateTick > READY_TICK) ChangeGameState(GAME_STATE_PLAY);
			break;
		case GAME_STATE_PLAY:
			gamePuzzle.Update();
			// Missions and the end check wait until gains have landed, so a move's full effect
			// counts before win or lose.
			if (settled) {
				gameMission.Update();
				CheckGameEnd();
			}
			// the mission clear (proc 9) ends in super mode: then the end bombs
			if (gameMission.GetGameResult() == GameMission.RESULT_WIN && gamePuzzle.superMode > 0
					&& gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE) {
				ChangeGameState(GAME_STATE_END_BOMB);
			}
			break;
		case GAME_STATE_END_BOMB:
			gamePuzzle.Update();
			if (endBomb.Update() > 0) ChangeGameState(GAME_STATE_END);
			break;
		case GAME_STATE_END:
			gamePuzzle.Update();
			// The result waits for END_TICK (90 ticks), every effect and every coin particle.
			if (gameStateTick > END_TICK && settled && sceneCoin.particleCount <= 0) {
				// saved with the play's coins counted in, whatever the result; the result screen
				// adds them to the count as they fly in
				int coin = CharacterManager.defaultHeroData.GetCoinCnt();
				// Example: 1000 coins and 200 from the stage are saved as 1200, then memory goes
				// back to 1000.
				CharacterManager.defaultHeroData.SetCoinCnt(coin + CharacterManager.defaultHeroData.GetCoinStage());
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				CharacterManager.defaultHeroData.SetCoinCnt(coin);
				return 1;
			}
			break;
		}

		// Skipped on the frame that returns 1, and every frame while paused or quitting.
		Applet.gameItem.update();
		gameEvent.Run();
		moveApplyEffect.UpdateMoveApplyEffect();
		sceneCoin.Update();
		npc.Update();
		return 0;
	}

	/**
	 * On an idle board with every gain landed: the player's missions done (or the tutorial's
	 * messages all shown) win; the COM's missions done or no move left lose. The tutorial has no
	 * move limit, so its win has no end bombs.
	 */
	static void CheckGameEnd()
	{
		// Decided only once, and only on an idle board.
		if (gameMission.GetGameResult() != GameMission.RESULT_NONE || gamePuzzle.GetProcState() != Game_Puzzle.PROC_IDLE) return;

		boolean tutorial = Applet.gameTutorial.tutorial > 0;
		if (gameMission.mission[0].CheckMissionComplete() || (tutorial && Applet.gameTutorial.CheckEnd())) {
			gameMission.SetGameResult(GameMission.RESULT_WIN);
			gamePuzzle.InitCursor();
			// The tutorial goes straight to END. A normal win plays the mission clear, and Update
			// moves to END_BOMB once super mode is on and the board idles.
			if (tutorial) ChangeGameState(GAME_STATE_END);
			else gamePuzzle.ChangeProcState(Game_Puzzle.PROC_MISSION_CLEAR);
		} else if (!tutorial && (gameMission.mission[1].CheckMissionComplete() || gameMission.GetLimitCur() <= 0)) {
			// The tutorial never loses, since it has no COM turns and no move limit.
			gameMission.SetGameResult(GameMission.RESULT_LOSE);
			ChangeGameState(GAME_STATE_END);
		}
	}

	/** A move is over: the turn goes to the other side (in the tutorial the player keeps it). */
	public static void GoTurnOn()
	{
		gamePuzzle.InitTurnOn();
		// In the tutorial gameMission.TurnOn is skipped. The player keeps the turn and the next
		// message shows.
		if (Applet.gameTutorial.tutorial > 0) {
			Applet.gameTutorial.NextText();
			return;
		}
		gameMission.TurnOn();
	}

	public static void Paint()
	{
		Graph.DrawImage(imgBack, 0, 0, 0, 0, 0, 0, 0, 0, null);
		npc.Paint();
		gameMission.Paint();
		Graph.DrawImage(Applet.imgSceneCoin, GetCoinPosX(), GetCoinPosY(), 0, 0, 0, 1, 1, 0, null);
		Graph.DrawNum(Applet.imgNumber_chip_middle, GetCoinPosX() + 24, GetCoinPosY(), 0, CharacterManager.defaultHeroData.GetCoinStage(), 0, 1, -3, false);

		gamePuzzle.Paint();
		gamePuzzle.DrawEffect();
		if (gameState == GAME_STATE_END_BOMB) endBomb.Paint();
		Applet.gameItem.paint();
		sceneCoin.Paint();
		gameEvent.Draw();
		moveApplyEffect.DrawMoveApplyEffect();

		if (gameState == GAME_STATE_READY) {
			PaintBanner(imgTxtReady);
		} else if (gameState == GAME_STATE_END) {
			PaintBanner(gameMission.GetGameResult() == GameMission.RESULT_WIN ? imgTxtSuccess : imgTxtFail);
		}

		String text = Applet.gameTutorial.tutorial > 0 ? Applet.gameTutorial.GetText() : null;
		if (text != null) {
			Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, 300, 0, 0, 0, 1, 1, 0, null);
			Graph.SetColor(0xffffffff);
			Graph.DRAWSTRING(Graph.lcd_cw, 300, 1, 1, text);
		}
	}

	// pops in over the board's centre
	static void PaintBanner(myImage img)
	{
		// Shrinks from 150% at tick 0 by 5 a tick to 105% at tick 9, then stays at 100%.
		int scale = gameStateTick < 10 ? 150 - gameStateTick * 5 : 100;
		Graph.DrawImageScale(img, Graph.lcd_cw, gamePuzzle.board_cy, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
	}

	// the board takes touches on the player's turn only
	static boolean CheckPlayerTouch()
	{
		// The board takes touches only while playing and not paused, with no result yet, on the
		// player's turn and with nextHold_tick at 0.
		return gameState == GAME_STATE_PLAY && !bPause && gameMission.GetGameResult() == GameMission.RESULT_NONE
				&& gameMission.GetCurPlayer() == 0 && gameMission.nextHold_tick == 0;
	}

	public static boolean TouchClick(int x, int y)
	{
		if (!CheckPlayerTouch()) return false;
		return gamePuzzle.TouchClick(x, y);
	}

	public static boolean TouchDrag(int x, int y)
	{
		if (!CheckPlayerTouch()) return false;
		return gamePuzzle.TouchDrag(x, y);
	}

	public static boolean TouchRelease(int x, int y)
	{
		// Release is not gated, so a drag begun while touches were allowed still ends after they
		// stop.
		return gamePuzzle.TouchRelease(x, y);
	}

	/** 17 (the pause button or back) opens the pause menu; other keys go to the item bar. */
	public static void InputKey(int key)
	{
		if (key == 0 || gameState != GAME_STATE_PLAY || bPause) return;

		// The pause key does nothing while an item is being aimed. In the tutorial it is swallowed
		// without pausing.
		if (Applet.KeyPressCheck(17) && gamePuzzle.GetProcState() != Game_Puzzle.PROC_ITEM_READY) {
			if (Applet.gameTutorial.tutorial == 0) {
				Applet.ChangeMoveTick(-5, 17);
				bPause = true;
				Applet.postScreenPush(8, 0, 1, 0);
				Applet.netManager.adControl.ShowBannerAd(1);	// the pause menu hides it on leaving
			}
			return;
		}
		Applet.gameItem.inputProcess(key);
	}

	/** The board's drag area, the item bar and the pause button (id 17, drawn by GameItem). */
	public static void SetTouch(int y, int arg)
	{
		TouchScreen.initTouch();
		gamePuzzle.TouchSetting(0, 0);
		Applet.gameItem.TouchSetting(0, 0);
		// The same conditions as InputKey, so the pause button exists only where it works.
		if (Applet.gameTutorial.tutorial == 0 && gamePuzzle.GetProcState() != Game_Puzzle.PROC_ITEM_READY) {
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 70, Graph.lcd_h - 50, 100, 100, 1, 1, 0, 0);
		}
	}

	public static int CheckButton(int buttonValue, int buttonKey)
	{
		return gamePuzzle.CheckButton(buttonValue, buttonKey);
	}

	/** The pause menu closed. */
	public static void GameTimerResume()
	{
		bPause = false;
	}

	public static void ApplyGameState(int state)
	{
		bPause = false;
		ChangeGameState(state);
	}

	public static void SetEvent(int kind, int param1, int param2, int param3, int param4, int param5, int param6, int param7)
	{
		gameEvent.Set(0, kind, param1, param2, param3, param4, param5, param6, param7);
	}

	/**
	 * A voice of the kind (VOICE_*) from the set of the character's style (m_style), on the voice
	 * channels. The other parameters are not used.
	 */
	public static void SetVoiceSound(int style, int kind, int param1, int param2, int param3, int param4)
	{
		// Style 0 uses the first voice set; any other style uses the second.
		int[] voice = VOICE[style == 0 ? 0 : 1][kind];
		Sound.SetEf(voice[ClbUtil.Rand(voice.length)], 4);
	}

	// the stage's coin counter, where the coins fly to
	public static int GetCoinPosX()		{ return Graph.lcd_cw - 30; }
	public static int GetCoinPosY()		{ return 190; }

	/** Coins gained in this stage; the result screen pays them out. */
	public static void AddCoinAdd(int cnt)
	{
		CharacterManager.defaultHeroData.AddCoinStage(cnt);
		Sound.SetEf(Rid.snd_eff_coin_crash);
	}

	// coins bouncing on the floor: one splatter sound every few frames at most
	public static void MakeCoinSplatterSnd()
	{
		// At most one sound per 4 ticks. Example: played at tick 100, ticks 101..103 stay silent
		// and 104 plays.
		if (Applet.tick >= coinSndTick && Applet.tick < coinSndTick + 4) return;
		coinSndTick = Applet.tick;
		Sound.SetEf(Rid.snd_splatter1 + ClbUtil.Rand(2));
	}

	static myImage LoadImg(int id)
	{
		return ClbLoader.CreateImage(id, -1, 0);
	}

	public static boolean LoadResource(int count)
	{
		// imgBoard marks the whole set as loaded until FreeResource.
		if (imgBoard != null) return true;

		for (int i = 0; i < imgBlock.length; i++) {
			// The seven block kinds use consecutive ids starting at i_am_pig_normal.
			imgBlock[i] = LoadImg(Rid.i_am_pig_normal + i);
		}
		imgBlock_Flower = LoadImg(Rid.i_blk_flower);
		imgBlock_Jewel = LoadImg(Rid.i_blk_jewel);
		imgBlock_Trap = LoadImg(Rid.i_blk_trap);
		imgBlock_Ice = LoadImg(Rid.i_blk_ice);
		imgBlock_Box = LoadImg(Rid.i_blk_box);
		imgBlock_Clay = LoadImg(Rid.i_blk_clay);
		imgBoard = LoadImg(Rid.i_board_cheker);
		imgBoardTop = LoadImg(Rid.i_board_ui_top);
		imgBoardStick = LoadImg(Rid.i_board_stick_part);
		imgBoardStickCorner = LoadImg(Rid.i_board_stick_corner);
		imgBlockSelect = LoadImg(Rid.i_block_select);
		imgBlockBombDir = LoadImg(Rid.i_block_bomb_dir);
		imgBlockSpecialIcon = LoadImg(Rid.i_pz_special_horz);
		imgBlkEff_Line = LoadImg(Rid.i_playeff_lighting);
		imgBlkEff_Hole = LoadImg(Rid.i_playeff_blackhole);
		imgBlkEff_HelpBubble = LoadImg(Rid.i_playeff_bubble);
		imgBlkEff_roundRot = LoadImg(Rid.i_playeff_roundrot);
		imgCombo = LoadImg(Rid.i_playtxt_combo_1);
		imgNumCombo_1 = LoadImg(Rid.i_number_combo);
		imgNumCombo_2 = LoadImg(Rid.i_number_combo_2);
		imgNumberScore = LoadImg(Rid.i_number_game_score);
		imgGameMissionClear = LoadImg(Rid.i_game_missionclear);
		imgTxtNoMatch = LoadImg(Rid.i_txt_nomatch);
		imgTxtBomb = LoadImg(Rid.i_txt_atk_boom);
		imgAiCalcGage = LoadImg(Rid.i_ai_calc_frame);
		imgGameItemPopup = LoadImg(Rid.i_gameitem_popup);
		imgBack = LoadImg(Rid.i_board_scene);
		imgTurnGage = LoadImg(Rid.i_board_turn_gage);
		imgNumberTurn = LoadImg(Rid.i_number_play_turn);
		imgTxtReady = LoadImg(Rid.i_txt_ready);
		imgTxtSuccess = LoadImg(Rid.i_txt_success);
		imgTxtFail = LoadImg(Rid.i_txt_fail);

		aniBlkEff_trap = ClbLoader.CreateAniContainer(Rid.a_blk_eff_trap);
		aniBlkEff_ice = ClbLoader.CreateAniContainer(Rid.a_blk_eff_ice);
		aniBlkEff_box = ClbLoader.CreateAniContainer(Rid.a_blk_eff_box);
		aniBlkEff_back = ClbLoader.CreateAniContainer(Rid.a_blk_eff_back);
		aniRotLight = ClbLoader.CreateAniContainer(Rid.a_rotate_light);

		ClbUtil.SystemGC();
		return true;
	}

	static myImage FreeImg(myImage img)
	{
		// Returns null so each caller clears its field in the same statement.
		cons.SAFE_DELETE_IMAGE(img);
		return null;
	}

	static AniContainer FreeAni(AniContainer ani)
	{
		cons.SAFE_DELETE_ANICONTAINER(ani);
		return null;
	}

	public static boolean FreeResource(int count)
	{
		for (int i = 0; i < imgBlock.length; i++) {
			imgBlock[i] = FreeImg(imgBlock[i]);
		}
		imgBlock_Flower = FreeImg(imgBlock_Flower);
		imgBlock_Jewel = FreeImg(imgBlock_Jewel);
		imgBlock_Trap = FreeImg(imgBlock_Trap);
		imgBlock_Ice = FreeImg(imgBlock_Ice);
		imgBlock_Box = FreeImg(imgBlock_Box);
		imgBlock_Clay = FreeImg(imgBlock_Clay);
		imgBoard = FreeImg(imgBoard);
		imgBoardTop = FreeImg(imgBoardTop);
		imgBoardStick = FreeImg(imgBoardStick);
		imgBoardStickCorner = FreeImg(imgBoardStickCorner);
		imgBlockSelect = FreeImg(imgBlockSelect);
		imgBlockBombDir = FreeImg(imgBlockBombDir);
		imgBlockSpecialIcon = FreeImg(imgBlockSpecialIcon);
		imgBlkEff_Line = FreeImg(imgBlkEff_Line);
		imgBlkEff_Hole = FreeImg(imgBlkEff_Hole);
		imgBlkEff_HelpBubble = FreeImg(imgBlkEff_HelpBubble);
		imgBlkEff_roundRot = FreeImg(imgBlkEff_roundRot);
		imgCombo = FreeImg(imgCombo);
		imgNumCombo_1 = FreeImg(imgNumCombo_1);
		imgNumCombo_2 = FreeImg(imgNumCombo_2);
		imgNumberScore = FreeImg(imgNumberScore);
		imgGameMissionClear = FreeImg(imgGameMissionClear);
		imgTxtNoMatch = FreeImg(imgTxtNoMatch);
		imgTxtBomb = FreeImg(imgTxtBomb);
		imgAiCalcGage = FreeImg(imgAiCalcGage);
		imgGameItemPopup = FreeImg(imgGameItemPopup);
		imgBack = FreeImg(imgBack);
		imgTurnGage = FreeImg(imgTurnGage);
		imgNumberTurn = FreeImg(imgNumberTurn);
		imgTxtReady = FreeImg(imgTxtReady);
		imgTxtSuccess = FreeImg(imgTxtSuccess);
		imgTxtFail = FreeImg(imgTxtFail);

		aniBlkEff_trap = FreeAni(aniBlkEff_trap);
		aniBlkEff_ice = FreeAni(aniBlkEff_ice);
		aniBlkEff_box = FreeAni(aniBlkEff_box);
		aniBlkEff_back = FreeAni(aniBlkEff_back);
		aniRotLight = FreeAni(aniRotLight);

		gameEvent.ImgReleaseAll();
		Applet.gameItem.Free();
		ClbUtil.SystemGC();
		return true;
	}
}
