package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;

public class Game_Puzzle implements GameInterface {
	//----------------------------
	// [public define] Game_Puzzle
	//----------------------------
	public static final int ROWS_NUM = 8;
	public static final int COLS_NUM = 8;
	public static final int ROWS_HALF_NUM = ROWS_NUM / 2;
	public static final int COLS_HALF_NUM = COLS_NUM / 2;
	public static final int BLOCK_MAXNUM = 64;

	public static final int BLOCK_WIDTH = 90;
	public static final int BLOCK_HEIGHT = 90;
	public static final int BLOCK_HALF_WIDTH = BLOCK_WIDTH / 2;
	public static final int BLOCK_HALF_HEIGHT = BLOCK_HEIGHT / 2;

	public static final int MATCH_BLOCK_SPECIAL = 4;					//연결 4개부터는 특수블럭이다.
	public static final int MATCH_COUNT_MAXNUM = 10;
	public static final int MATCH_COMBO_GIFT_LIMIT = 2;

	// score
	public static final int BLOCK_SCORE_BASE_3 = 30;
	public static final int BLOCK_SCORE_OVER_INC = 20;
	public static final int BLOCK_SCORE_COMBO = 10;

	public static final int ENEMY_SKILL_GAGE_MAX = 1000;

	// -------------------------------------------------
	// [public define] block structure
	// -------------------------------------------------
	// block kind
	public static final byte BLK_KIND_HEART 			= 0;
	/**
	 * NORMAL1 equals HEART, so kind 0 is both.
	 */
	public static final byte BLK_KIND_NORMAL1 			= BLK_KIND_HEART + 0;
	public static final byte BLK_KIND_NORMAL2	 		= BLK_KIND_HEART + 1;
	public static final byte BLK_KIND_NORMAL3 			= BLK_KIND_HEART + 2;
	public static final byte BLK_KIND_NORMAL4 			= BLK_KIND_HEART + 3;
	public static final byte BLK_KIND_NORMAL5 			= BLK_KIND_HEART + 4;
	public static final byte BLK_KIND_NORMAL6 			= BLK_KIND_HEART + 5;
	public static final byte BLK_KIND_NORMAL7 			= BLK_KIND_HEART + 6;		// 일반 블럭 Last
	/**
	 * NORMAL_MAXNUM is 7 and equals FLOWER, so kinds 0..6 count as normal.
	 */
	public static final byte BLK_KIND_NORMAL_MAXNUM 	= BLK_KIND_HEART + 7;		// 일반 블럭 범주
	
	public static final byte BLK_KIND_FLOWER 			= 7;
	public static final byte BLK_KIND_JEWEL 			= 8;
	public static final byte BLK_KIND_TOTAL_MAXNUM 		= 9;
	public static final byte BLK_SPECIAL_NONE 			= 0;
	
	// 타입의 바리에이션
	public static final byte BLK_SPECIAL_HORZ 			= BLK_SPECIAL_NONE + 1;		// 가로
	public static final byte BLK_SPECIAL_VIRT 			= BLK_SPECIAL_HORZ + 1;		// 세로

	public static final byte BLK_SPECIAL_CROSS 			= BLK_SPECIAL_VIRT + 1;		// 십자
	public static final byte BLK_SPECIAL_BOMB 			= BLK_SPECIAL_CROSS + 1;	// 폭탄
	public static final byte BLK_SPECIAL_DIAGONAL 		= BLK_SPECIAL_BOMB + 1;		// 대각선
	
	/**
	 * MAXNUM is NONE + 6, one past DIAGONAL.
	 */
	public static final byte BLK_SPECIAL_MAXNUM 		= BLK_SPECIAL_NONE + 6;
	
	//----------------------------
	// [public define] ChainData
	//----------------------------
	public static final int CHAIN_STATE_NONE 		= 0;
	public static final int CHAIN_STATE_CONTINUE 	= 1;

	//----------------------------
	// [public define] PuzzleBlk
	//----------------------------
	// 블록 표정
	public static final int ANIMAL_FACE_NORMAL 	= 0;	
	public static final int ANIMAL_FACE_SURPRISE 	= 1;	// 당황
	public static final int ANIMAL_FACE_SLEEP 		= 2;	// 잠
	public static final int ANIMAL_FACE_DEAD 		= 3;	// 죽음
	public static final int ANIMAL_FACE_EYE 		= 4;	// 눈					
	public static final int ANIMAL_FACE_MAXNUM 		= 5;

	public static final int BLK_STATE_NORMAL 		= 0;
	public static final int BLK_STATE_SHRINK 		= 1;
	public static final int BLK_STATE_EXPAND 		= 2;

	public static final int BLK_STATE_SHINE 		= 3;
	public static final int BLK_STATE_RESET_MOVE 	= 4;
	/**
	 * NORMAL_MAXNUM and DISAPPEAR share the value 5. States from 5 up lie outside the normal
	 * range.
	 */
	public static final int BLK_STATE_NORMAL_MAXNUM = 5;
	public static final int BLK_STATE_DISAPPEAR = 5;
	public static final int BLK_STATE_DISAPPEAR_BOX = 6;
	public static final int BLK_STATE_BOMB = 7;
	public static final int BLK_STATE_DIS_WAIT = 8;
	public static final int BLK_STATE_MAXNUM 		= 9;

	//----------------------------
	// [public define] FloatBlk
	//----------------------------
	public static final int FLOAT_BLK_STATE_FALL 	= 0;
	public static final int FLOAT_BLK_STATE_LAND 	= 1;
	public static final int FLOAT_BLOCK_MAXNUM 		= BLOCK_MAXNUM;

	//----------------------------
	// [public define] MatchBlock
	//----------------------------
	public static final int MATCH_BLK_STATE_NONE 		= 0;
	public static final int MATCH_BLK_STATE_READY 		= 1;
	public static final int MATCH_BLK_STATE_MOVE 		= 2;
	public static final int MATCH_BLK_STATE_DISAPPEAR 	= 3;
	public static final int MATCH_BLK_STATE_MAXNUM 		= 4;
	
	//----------------------------
	// [public define] Game_Puzzle
	//----------------------------
	// game process
	public static final int PROC_IDLE 				= 0;
	public static final int PROC_SWAPPING 			= 1;
	public static final int PROC_TESTING 			= 2;
	public static final int PROC_SWAPPING_BACK 		= 3;
	public static final int PROC_BLK_ERASE 			= 4;
	public static final int PROC_FALL 				= 5;
	public static final int PROC_ITEM_READY 		= 6;
	public static final int PROC_ITEM_APPLY 		= 7;
	public static final int PROC_NO_MATCH 			= 8;
	public static final int PROC_MISSION_CLEAR 		= 9;

	public static final int PROC_MAXNUM 			= 10;

	// idle help
	public static final int IDLE_HELP_TICK = 1 * 60 * 2;	//아무 조작을 안하면 가이드를 플레이

	//----------------------------
	// [public define] Item
	//----------------------------
	public static final int ITEM_KIND_SAME_BLOCK 	= 20;
	public static final int ITEM_KIND_CHANGE_BLOCKS 	= 24;
	public static final int ITEM_KIND_ERASE_BLOCK 	= 23;
	public static final int ITEM_KIND_CROSS 		= 22;

	//----------------------------
	// [public define] effect
	//----------------------------
	public static final int MATCH_BLOCK_LIMIT = 3;
	public static final int MATCH_BLOCKS_MAXNUM = BLOCK_MAXNUM;
	public static final int SAME_TO_COIN_MAXNUM = 7;
	public static final int JEWEL_TO_COIN_CNT = 5;
	//----------------------------
	// [public define] SpecialBlock
	//----------------------------
	public static final int SPECIAL_BLOCKS_MAXNUM = 10;
	public static final int VARIOUS_BLOCKS_MAXNUM = 10;

	//----------------------------
	// [define] stick block
	//----------------------------
	// 연결 방향 비트
	static final int STICK_BIT_NONE = 0;
	static final int STICK_BIT_N = 1;
	static final int STICK_BIT_L = 2;
	static final int STICK_BIT_LN = 3;
	static final int STICK_BIT_S = 4;
	static final int STICK_BIT_NS = 5;
	static final int STICK_BIT_LS = 6;
	static final int STICK_BIT_NSL = 7;
	static final int STICK_BIT_R = 8;
	static final int STICK_BIT_RN = 9;
	static final int STICK_BIT_LR = 10;
	static final int STICK_BIT_LRN = 11;
	static final int STICK_BIT_RS = 12;
	static final int STICK_BIT_NSR = 13;
	static final int STICK_BIT_LRS = 14;
	static final int STICK_BIT_NSLR = 15;

	// 모양
	static final int STICK_LT = 0;
	static final int STICK_T = 1;
	static final int STICK_RT = 2;
	static final int STICK_L = 3;
	static final int STICK_C = 4;
	static final int STICK_R = 5;
	static final int STICK_LB = 6;
	static final int STICK_B = 7;
	static final int STICK_RB = 8;
	static final int STICK_VIRT_T = 9;
	static final int STICK_VIRT_C = 10;
	static final int STICK_VIRT_B = 11;
	static final int STICK_HORZ_L = 12;
	static final int STICK_HORZ_C = 13;
	static final int STICK_HORZ_R = 14;
	static final int STICK_ONE = 15;
	static final int STICK_CORNER_RT = 16;
	static final int STICK_CORNER_LT = 17;
	static final int STICK_CORNER_RB = 18;
	static final int STICK_CORNER_LB = 19;
	static final int STICK_CORNER_LRT = 20;
	static final int STICK_CORNER_LRB = 21;
	static final int STICK_CORNER_LTB = 22;
	static final int STICK_CORNER_RTB = 23;

	//--------------------------------------------------------------
	// public data
	//--------------------------------------------------------------
	//----------------------------
	// [public var] touch
	//----------------------------
	public boolean bTouch;

	// start position of game board
	public int sx;
	public int sy;
	public int ex;
	public int ey;
	public int board_cx;
	public int board_cy;
	public int block_sx;
	public int block_sy;

	//----------------------------
	// [public var] cursor
	//----------------------------
	public int cursor_x;
	public int cursor_y;
	public int cursor_before_x;
	public int cursor_before_y;
 	public int lastRelaseCursor;

 	
 	public int dragSignTick;	//드래그시 방향을 표시
	
	public int swapDir;		//이동 방향 

	
	public int cursor;
	public int cursorTick;
	
	public int newBlockArrayMax;

	public int clickBox;
	
	//----------------------------
	// [public var] block data
	//----------------------------

	public int fallCnt;
	public int fallSaftyTick;
	
	public int[] strikeBlocks;
	public int procState;
	public int procStep;
	public int procState_tick;
	public int procStateBefore;

	public int matchCount;
	public int superMode;

	public int comboCnt;
	public int maxComboCnt;

	public int chainStateTick;
	public int chainCnt;
	public int chainState;
	public int turnScore;
	
	public int between_new_fence;
	public int cur_between_new_fence;
	public int pattern_new_fence;

	public int idleHelpIndex;
	public int idleTick;
	public int idleHelpDir;

	public CheckBlock checkDrag = new CheckBlock();
	public CheckBlock checkFall = new CheckBlock();
	public CheckBlock calcBlock = new CheckBlock();
	
	public PuzzleBlk curSelBlock = new PuzzleBlk();
	public PuzzleBlk  storeBlock = new PuzzleBlk();
	public PuzzleBlk  tempBlock = new PuzzleBlk();
	public FloatBlk   tempFloatBlk = new FloatBlk();

	public PuzzleBlk[] spareBlock;

	
	public int swapBlock_1;
	public int swapBlock_2;
	public int matchBlockCnt;
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public MatchBlocks[] matchBlock;

	public ItemManager itemManager = new ItemManager();
	public PlayerAi aiControl = new PlayerAi();

	public int level;
	//----------------------------
	// [public var] float block data
	//----------------------------
	public int[] floatBlockLineCnt;
	public FloatBlk[][] floatBlockLine;
	// 작업 변수
	public int floatNoMatchCnt;
	public FloatBlk[] floatNoMatch;
	//----------------------------
	// [public var] extra block
	//----------------------------
	public int blkExCnt_trap;
	public int blkExMax_trap;
	public int blkExCnt_ice;
	public int blkExMax_ice;
	public int blkExCnt_box;
	public int blkExMax_box;

	public int blkExStack_trap;
	public int blkExStack_ice;
	public int blkExStack_box;

	public int blkEx_trap;
	public int blkEx_ice;
	public int blkEx_box;

	public short[] newExBlock;
	public int[] newExBlockParam;
	public byte[] backBlocks;
	public short[] stickBlocks;
	public short[] stickBlockCorner;
	public int stickBlockCnt;
	
	//----------------------------
	// [public var] initial
	//----------------------------
	public int[] blkInitFill;
	public int blkInitFillCnt;
	public int[] blkInitBox;
	public int blkInitBoxCnt;
	public int[] blkInitTrap;
	public int blkInitTrapCnt;
	public int[] blkInitBack;
	public int blkInitBackCnt;

	byte[] stickDir;
	public int[] newBlockSame;
	public byte[] newBlockArray;
	

	public Game_Puzzle() {
		//----------------------------
		// alloc block data
		//----------------------------
		block = new PuzzleBlk[BLOCK_MAXNUM];
		for (int i=0; i<BLOCK_MAXNUM; i++) {
			block[i] = new PuzzleBlk();
		}
		stickDir = new byte[BLOCK_MAXNUM];

		spareBlock = new PuzzleBlk[BLOCK_MAXNUM];
		for (int i=0; i<BLOCK_MAXNUM; i++) {
			spareBlock[i] = new PuzzleBlk();
		}

		//----------------------------
		// alloc chain data
		//----------------------------
		matchBlock = new MatchBlocks[MATCH_BLOCKS_MAXNUM];
		for (int i=0; i<MATCH_BLOCKS_MAXNUM; i++) {
			matchBlock[i] = new MatchBlocks();
		}

		//----------------------------
		// alloc float block data
		//----------------------------
		floatBlockLineCnt = new int[COLS_NUM];
		floatBlockLine = new FloatBlk[COLS_NUM][];
		for (int i=0; i<COLS_NUM; i++) {
			// ROWS_NUM+1 slots per column, one more than the rows.
			floatBlockLine[i] = new FloatBlk[ROWS_NUM+1];
			for (int j=0; j<ROWS_NUM+1; j++) {
				floatBlockLine[i][j] = new FloatBlk();
			}
		}
		floatNoMatch = new FloatBlk[BLOCK_MAXNUM];
		for (int i=0; i<BLOCK_MAXNUM; i++) {
			floatNoMatch[i] = new FloatBlk();
		}
	
		//----------------------------
		// alloc extra block - initial
		//----------------------------
		newExBlock = new short[BLOCK_MAXNUM];
		newExBlockParam = new int[BLOCK_MAXNUM];
		backBlocks = new byte[BLOCK_MAXNUM];
		stickBlocks = new short[BLOCK_MAXNUM];
		stickBlockCorner = new short[BLOCK_MAXNUM];

		// Sized ROWS_NUM+1, one slot more than the row count.
		strikeBlocks = new int[ROWS_NUM+1];
		newBlockSame = new int[2];		
		// Room for each kind twice plus mission extras, 20 bytes in all.
		newBlockArray = new byte[VARIOUS_BLOCKS_MAXNUM*2];
	}
	
	/**
	 * The count is stored packed with Applet.testValue. Always read and write it through these
	 * accessors, never the raw field.
	 */
	public int GetNewBlockCnt(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, newBlockCnt);	
	}
	
	public void SetNewBlockCnt(int data){
		newBlockCnt =(int)ClbUtil.PackValueCipher(Applet.testValue, data);
	}

	/**
	 * The result is floored at 0, so a large negative value leaves 0, not a negative count.
	 */
	public void AddNewBlockCnt(int value){
		int unpack = GetNewBlockCnt();
		unpack += value;
		if(unpack < 0)
			unpack = 0;

		SetNewBlockCnt(unpack);
	}

	public int GetDeleteBackBlockCnt(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, deleteBackBlockCnt);	
	}
	
	public void SetDeleteBackBlockCnt(int data){
		deleteBackBlockCnt =(int)ClbUtil.PackValueCipher(Applet.testValue, data);
	}

	/**
	 * Floored at 0, like AddNewBlockCnt.
	 */
	public void AddDeleteBackBlockCnt(int value){
		int unpack = GetDeleteBackBlockCnt();
		unpack += value;
		if(unpack < 0)
			unpack = 0;

		SetDeleteBackBlockCnt(unpack);
	}
	public PuzzleBlk[] block;
	private int deleteBackBlockCnt;
	private int newBlockCnt;

	@Override
	public boolean SaveFile(int fileIdx, int arg1, int arg2)
	{
		boolean ret = true;
		
		// Only file index 6 is opened here; any other index returns true without touching storage.
		if (fileIdx == 6)
		{
			ret = ClbRms.open(cons.saveFileName[6], true, 20); 
			ClbRms.close();
		}
		return ret;
	}
	
	@Override
	public boolean LoadFile(int fileIdx, int arg1, int arg2)
	{
		boolean ret = true;
		
		if (fileIdx == 6)
		{
			ret = ClbRms.open(cons.saveFileName[6], false, 20); 
			ClbRms.close();
		}
		return ret;
	}
	
	@Override
	public boolean DeleteFile(int fileIdx, int arg1, int arg2)
	{						
		// Unlike save and load, delete honours any fileIdx.
		return ClbRms.Delete(cons.saveFileName[fileIdx]);
	}	
	
	//-----------------------------------------------------------------------------
	// public function
	//-----------------------------------------------------------------------------
	@Override
	public boolean InitSetting(int level) {
		this.level = level;

		checkDrag.Init(this, true);
		checkFall.Init(this, true);
		calcBlock.Init(this, false);
		
		this.sx = 0;
		this.ex = this.sx + (BLOCK_WIDTH * COLS_NUM);
		// The board is anchored 120 px above the screen bottom and spans 8 blocks of 90 px each
		// way, 720 px. sy can go negative on a screen shorter than 840 px.
		this.ey = Graph.lcd_h - 120;
		this.sy = this.ey - (BLOCK_HEIGHT * ROWS_NUM);

		// block_sx and block_sy are cell centres. Cell (r,c) is centred at block_sx + c*90,
		// block_sy + r*90.
		this.block_sx = this.sx + BLOCK_HALF_WIDTH;
		this.block_sy = this.sy + BLOCK_HALF_HEIGHT;
		this.board_cx = (this.sx + this.ex) >> 1;
		this.board_cy = (this.sy + this.ey) >> 1;
		
		// -1 means no release cursor has been recorded yet.
		this.lastRelaseCursor = -1; 
  		this.dragSignTick = 0;  		
  		this.swapDir = -1; 
 	
		// init grid data
		InitIdleHelp();
		InitData();		

		for (int r=0; r<ROWS_NUM; r++) {
			for (int c=0; c<COLS_NUM; c++) {				
				// The index r*COLS_NUM+c is row-major, which the bottom-up layout lists below also
				// assume.
				this.block[r*COLS_NUM+c].SetXY(this.block_sx+(c*BLOCK_WIDTH), this.block_sy+(r*BLOCK_HEIGHT), r*COLS_NUM+c);
				this.block[r*COLS_NUM+c].InitAll();
			}
		}
		PrepareIdle();

		itemManager.Init();

		// The number of kinds in play is clamped to 5..7, so Rand(blktype) yields kinds
		// 0..blktype-1. These are always normal kinds, below BLK_KIND_FLOWER.
		int blktype = (int)GameData.GetNewBlockKindMax();
		
		// 등장 블록 종류 수는 5 ~ 7
		if(blktype < 5)
			blktype = 5;
		else if(blktype > 7)
			blktype = 7;
	

		for(int i=0;i<BLOCK_MAXNUM; i++){			
			this.block[i].kind = (short)ClbUtil.Rand(blktype);
		}

		// Random fill can leave a board with no possible move; this runs before the cursor and
		// new-block setup use the board.
		SkipNoMatchBlock();
		// init normal block touch data
		InitCursor();


		// init & shuffle new block		
		int varNum = (int)blktype;
		for (int i=0; i<varNum; i++) {
			// Each kind in play appears twice in the pool. Example: with 6 kinds, slots 0..11 hold
			// 0..5 twice and newBlockArrayMax is 12.
			this.newBlockArray[i] = this.newBlockArray[varNum+i] = (byte)i;
		}
		this.newBlockArrayMax = varNum*2;
				
		// 두번째 미션부터 일반 블록 미션이면 등장블록에 추가해 준다.
		for (int i=0; i<GameMain.gameMission.mission[0].GetMissionCnt(); i++) {
			int type = GameMain.gameMission.mission[0].GetMissionKind(i);
			if(i>0) {
				if(type<=BLK_KIND_NORMAL_MAXNUM)
					this.newBlockArray[this.newBlockArrayMax++] = (byte)(type-1);
			}
		}

		
		// 2배 섞어서 섞는다.
		ClbUtil.MixArray_Byte_NoInit(this.newBlockArray, 0, this.newBlockArrayMax, 2);	
		// The pool is shuffled only after the mission entries are appended, so those entries are
		// mixed in too.
		ClbUtil.MixArray_Byte_NoNaver(this.newBlockArray, 0, this.newBlockArrayMax);
		
		// 초기 데이터의 행은 아래에서부터 센다.
		if(blkInitBackCnt > 0 && blkInitBackCnt < 60)
		{
			for (int i=0; i<blkInitBackCnt; i++) {
		
				// Initial layout rows are counted from the bottom, so entry e maps to row
				// (ROWS_NUM-1) - e/8 and column e%8. Example: e = 3 lands at row 7, col 3, index
				// 59; e = 10 lands at row 6, col 2, index 50.
				this.backBlocks[((ROWS_NUM-1) - blkInitBack[i]/COLS_NUM)*COLS_NUM + blkInitBack[i]%COLS_NUM] = 1;		
			}
		}			
		// 펜스 처리
		if(blkInitTrapCnt >0 && blkInitTrapCnt < 60)
		{

			for (int i=0; i<blkInitTrapCnt; i++) {
				// Same bottom-up row mapping as the back layer; only the fence flag is set, and
				// the block keeps its random kind.
				this.block[((ROWS_NUM-1) - blkInitTrap[i]/COLS_NUM)*COLS_NUM + blkInitTrap[i]%COLS_NUM].fence = 1;		
			}
		}		
			
		// 상자 처리
		if(blkInitBoxCnt >0 && blkInitBoxCnt < 60)
		{
			for (int i=0; i<blkInitBoxCnt; i++) {
				this.block[((ROWS_NUM-1) - blkInitBox[i]/COLS_NUM)*COLS_NUM + blkInitBox[i]%COLS_NUM].box = 1;		
			}
		}
		
		// 채우기 블록 처리
		if(blkInitFillCnt >0 && blkInitFillCnt < 60)
		{
			// stickBlockCnt takes the raw list length, so a cell listed twice is counted twice but
			// marked once.
			stickBlockCnt = blkInitFillCnt;
			for (int i=0; i<blkInitFillCnt; i++)
			{
				// Fill cells are marked in stickBlocks and given kind -5, which lies outside the
				// normal kind range 0..6. InitSetStickBlock runs only after every fill cell is
				// marked.
				this.stickBlocks[((ROWS_NUM-1) - blkInitFill[i]/COLS_NUM)*COLS_NUM + blkInitFill[i]%COLS_NUM] = 1;		
				this.block[((ROWS_NUM-1) - blkInitFill[i]/COLS_NUM)*COLS_NUM + blkInitFill[i]%COLS_NUM].kind = -5;
			}
			InitSetStickBlock();
		}			

		blkExCnt_trap = 0;
		blkExCnt_ice = 0;
		blkExCnt_box = 0;
		blkExStack_trap = 0;
		blkExStack_ice = 0;
		blkExStack_box = 0;
				

		return true;
	}

	//----------------------------
	// [public function] update
	//----------------------------
	@Override
	public void Update() {
		UpdateGame();
	}

	//----------------------------
	// [public function] paint
	//----------------------------
	@Override
	public void Paint() {
		PaintGame();
	}

	@Override
	public void DrawEffect() {
		PaintEffect();
	}

	@Override
	public void TouchSetting(int left, int right) {
		// Claims the next touch area slot and advances the shared counter, so each call adds one
		// more area.
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(
			0,
			this.sx,
			this.ey,
			this.ex-this.sx,
			(this.sy-this.ey),	
			0,
			0,
			0,
			0
		);				
	}

	@Override
	public boolean TouchDrag(int vx, int vy) {
		// check touch
		if (!this.bTouch) {
			return false;
		}

		return CheckCursorDrag(vx, vy);
	}

	@Override
	public boolean TouchClick(int vx, int vy) {
		boolean bRet = false;

		bRet = CheckCursorTouch(vx, vy);
		
		return bRet;
	}

	@Override
	public boolean TouchRelease(int vx, int vy) {
		// check touch
		if (!this.bTouch) {
			return false;
		}

		return true;
	}

	//----------------------------
	// [public function] change proc
	//----------------------------
	@Override
	public int GetProcState() {
		return this.procState;
	}

	@Override
	public void ChangeProcState(int nstate) {
		switch (nstate) {
		case PROC_BLK_ERASE:
			break;

		case PROC_FALL:
			this.fallCnt = 0;
			this.fallSaftyTick = 0;			
			Sound.SetEf(9);
			break;
		case PROC_NO_MATCH:
			InitIdleHelp();

			// Every board and spare block is reset before the surprise faces are set, so the faces
			// are not cleared again.
			for(int i=0;i<BLOCK_MAXNUM;i++) {	
				this.block[i].init();				
				this.spareBlock[i].init();

				// 일반 블록은 당황 표정으로 바꿔준다.
				if ((this.block[i].kind < 7) && this.block[i].fence==0) {
					this.block[i].ChangeFace(ANIMAL_FACE_SURPRISE, 200);
				}				
			}
			Sound.SetEf(0, 1);
			break;

		case PROC_MISSION_CLEAR:
			this.procStateBefore = PROC_IDLE;			
			Sound.SetEf(6, 0);

			// Track 66 on channel 7 is started only if it is not already playing, so entering this
			// state twice does not restart it.
			if(Sound.getCurPlayingIndex(7) != 66)
			{
				Sound.play(66, 0, true, 7);
			}

			break;

		case PROC_IDLE:
			InitIdleHelp();

			// This test reads procState before it is overwritten below. The turn is handed on only
			// when leaving a fall or no-match state with a pending box click.
			if ((this.procState == PROC_FALL || this.procState == PROC_NO_MATCH) && this.clickBox>0) {
				this.clickBox = 0;
				GameMain.GoTurnOn();
			}

			// 애니멀 표정 변경
			PrepareIdle();
			break;

		default:		
			break;
		}
		// The state, tick and step are reset after the switch, so case code still sees the
		// previous state.
		this.procState = nstate;
		this.procState_tick = 0;
		this.procStep = 0;
	}

	
}
