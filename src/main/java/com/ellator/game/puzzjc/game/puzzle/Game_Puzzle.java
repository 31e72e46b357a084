/*
 * Runs an 8 by 8 match-three board. `block` holds 64 PuzzleBlk cells indexed row*8+column, with
 * row 0 drawn at the top, and `floatBlockLine` keeps per-column lists of FloatBlk pieces that are
 * still falling. Each frame UpdateGame ages clay animations, steps every cell, ages MatchBlocks
 * records and advances the procState machine through idle, swap, swap-back, erase, fall, item,
 * reshuffle and mission-clear states. Player touches and the PlayerAi both enter through
 * CheckCursorTouch and CheckCursorDrag, which select a cell and call SwapNeighbor. CheckBlock
 * scanners find runs of three or more and feed MatchedBlockManager, which marks cells for removal
 * before UpdateFallBoard refills the gaps. The AI scores candidate moves on calcBlock, a private
 * copy of the board.
 */
package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.lib.stVector2;

public class Game_Puzzle implements GameInterface {
	//----------------------------
	// [public define] Game_Puzzle
	//----------------------------
	public static final int ROWS_NUM = 8;
	public static final int COLS_NUM = 8;
	public static final int ROWS_HALF_NUM = ROWS_NUM / 2;
	public static final int COLS_HALF_NUM = COLS_NUM / 2;
	/**
	 * Number of cells. Every per-cell array in this class is sized with this value or with the
	 * literal 64.
	 */
	public static final int BLOCK_MAXNUM = 64;

	/**
	 * Cell pitch in pixels. The code also uses the literals 90 and 45 for the cell size and half
	 * size, for example in GetPosX_BlockIndex and CheckCursorTouch.
	 */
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
	public static final byte BLK_KIND_NORMAL1 			= BLK_KIND_HEART + 0;
	public static final byte BLK_KIND_NORMAL2	 		= BLK_KIND_HEART + 1;
	public static final byte BLK_KIND_NORMAL3 			= BLK_KIND_HEART + 2;
	public static final byte BLK_KIND_NORMAL4 			= BLK_KIND_HEART + 3;
	public static final byte BLK_KIND_NORMAL5 			= BLK_KIND_HEART + 4;
	public static final byte BLK_KIND_NORMAL6 			= BLK_KIND_HEART + 5;
	public static final byte BLK_KIND_NORMAL7 			= BLK_KIND_HEART + 6;		// 일반 블럭 Last
	/**
	 * Exclusive upper bound of the ordinary kinds. InitSetting compares mission kinds against it.
	 * Missions count a tile kind k as mission type k+1 (see CheckMission(kind + 1) further down),
	 * so mission type t refers back to tile kind t-1.
	 */
	public static final byte BLK_KIND_NORMAL_MAXNUM 	= BLK_KIND_HEART + 7;		// 일반 블럭 범주
	
	public static final byte BLK_KIND_FLOWER 			= 7;
	public static final byte BLK_KIND_JEWEL 			= 8;
	public static final byte BLK_KIND_TOTAL_MAXNUM 		= 9;
	/**
	 * Special markers stored in PuzzleBlk.special. The values are 0 none, 1 horizontal, 2
	 * vertical, 3 cross, 4 bomb and 5 diagonal. DrawArrowBombLine and ItemApply dispatch on these
	 * values, and the code treats special > 0 && special < 6 as "carries an active special".
	 */
	public static final byte BLK_SPECIAL_NONE 			= 0;
	
	// 타입의 바리에이션
	public static final byte BLK_SPECIAL_HORZ 			= BLK_SPECIAL_NONE + 1;		// 가로
	public static final byte BLK_SPECIAL_VIRT 			= BLK_SPECIAL_HORZ + 1;		// 세로

	public static final byte BLK_SPECIAL_CROSS 			= BLK_SPECIAL_VIRT + 1;		// 십자
	public static final byte BLK_SPECIAL_BOMB 			= BLK_SPECIAL_CROSS + 1;	// 폭탄
	public static final byte BLK_SPECIAL_DIAGONAL 		= BLK_SPECIAL_BOMB + 1;		// 대각선
	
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

	/**
	 * Cell states. States 0 to 4 are live: the tile still counts as present. States 5 and up
	 * (disappear, pop, bomb, wait) mean the tile is being removed. For this reason the tests for
	 * movable, matchable or countable tiles use state < 5, and CheckAllBlockNormalState treats any
	 * state >= 5 as "board still busy".
	 */
	public static final int BLK_STATE_NORMAL 		= 0;
	public static final int BLK_STATE_SHRINK 		= 1;
	public static final int BLK_STATE_EXPAND 		= 2;

	public static final int BLK_STATE_SHINE 		= 3;
	public static final int BLK_STATE_RESET_MOVE 	= 4;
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
 	/**
 	 * Last cell the player touched, or the destination cell of a drag swap.
 	 * MatchedSameBlock.CheckMakeExBlock puts a newly earned special on this cell when it belongs
 	 * to the largest matched run.
 	 */
 	public int lastRelaseCursor;

 	
 	/**
 	 * Counts down by one per UpdateGame while positive.
 	 */
 	public int dragSignTick;	//드래그시 방향을 표시
	
	/**
	 * Direction of the last SwapBlock: 0 towards row-1, 1 towards column-1, 2 towards row+1, 3
	 * towards column+1. UpdateProcState swaps back with the same value, which restores both cells.
	 */
	public int swapDir;		//이동 방향 

	
	/**
	 * Index of the selected cell (cursor_y*8+cursor_x), or -1 when nothing is selected.
	 */
	public int cursor;
	/**
	 * Animation counter for the selection frame. CursorSelect sets it to -5 and UpdateGame raises
	 * it each frame. While it is negative, PaintGame draws the frame scaled down from 120% with
	 * growing alpha.
	 */
	public int cursorTick;
	
	/**
	 * Number of valid entries at the front of newBlockArray that GetNewBlock may draw from.
	 */
	public int newBlockArrayMax;

	/**
	 * Set to 1 when a player swap leads into an erase. When procState then returns to PROC_IDLE
	 * from PROC_FALL or PROC_NO_MATCH, a positive value triggers GameMain.GoTurnOn once and is
	 * cleared.
	 */
	public int clickBox;
	
	//----------------------------
	// [public var] block data
	//----------------------------

	public int fallCnt;
	/**
	 * Frames in which every cell was in a live state while nothing new was made to fall. More than
	 * 20 such frames end the fall phase even if empty cells or jewels remain.
	 */
	public int fallSaftyTick;
	
	/**
	 * Nine counters summed by GetCntStrikeBlockTotal.
	 */
	public int[] strikeBlocks;
	/**
	 * Current process state, one of the PROC_* values. Change it only through ChangeProcState so
	 * that tick, step and entry actions stay consistent.
	 */
	public int procState;
	public int procStep;
	public int procState_tick;
	/**
	 * State to return to when the mission-clear pause ends. ChangeProcState sets it to PROC_IDLE
	 * on entry to PROC_MISSION_CLEAR.
	 */
	public int procStateBefore;

	/**
	 * Running number of matched groups since the last InitChainEnd. CheckBlock.FindBlockMatches
	 * hands it to each new group as that group's combo count and then raises it.
	 */
	public int matchCount;
	/**
	 * Becomes 1 when the mission-clear pause ends. While it is set, match scores are multiplied by
	 * GameData.GetMissionOverScoreMulty, the AI is not updated or drawn, and the neon effect is
	 * painted.
	 */
	public int superMode;

	/**
	 * Highest combo count reached in the current turn and overall.
	 * MatchedSameBlock.CheckMakeExBlock raises both values.
	 */
	public int comboCnt;
	public int maxComboCnt;

	/**
	 * chainStateTick is reset by ChangeChainState. chainCnt counts how many times a finished fall
	 * produced new matches.
	 */
	public int chainStateTick;
	public int chainCnt;
	public int chainState;
	/**
	 * Largest single-group score of the current turn. MatchedSameBlock.CalcScore raises it, and
	 * turn ends reset it to 0.
	 */
	public int turnScore;
	
	public int between_new_fence;
	public int cur_between_new_fence;
	public int pattern_new_fence;

	/**
	 * idleHelpIndex is the cell that the hint bubble marks, or -1 for no hint. idleTick counts
	 * idle frames. idleHelpDir is the direction the hinted tile must move. InitIdleHelp resets all
	 * three values.
	 */
	public int idleHelpIndex;
	public int idleTick;
	public int idleHelpDir;

	/**
	 * Three match scanners. checkDrag keeps the list of cells changed by a swap. checkFall finds
	 * matches and collects item targets on the live board. calcBlock works on its own copy of the
	 * board for AI scoring, because Init passes false for it.
	 */
	public CheckBlock checkDrag = new CheckBlock();
	public CheckBlock checkFall = new CheckBlock();
	public CheckBlock calcBlock = new CheckBlock();
	
	/**
	 * Scratch tiles. curSelBlock is cleared by InitCursor. tempBlock is the swap buffer for
	 * SwapBlock and Exchange2Blocks, and tempFloatBlk is the swap buffer for the falling-piece
	 * sort.
	 */
	public PuzzleBlk curSelBlock = new PuzzleBlk();
	public PuzzleBlk  storeBlock = new PuzzleBlk();
	public PuzzleBlk  tempBlock = new PuzzleBlk();
	public FloatBlk   tempFloatBlk = new FloatBlk();

	/**
	 * One backup tile per cell. ChangeBlockOther copies a cell's original contents here the first
	 * time the cell is swapped, so that ResetBefore and state 4 can restore it. The reshuffle code
	 * also uses it as a scratch board.
	 */
	public PuzzleBlk[] spareBlock;

	
	/**
	 * Cells taking part in the current swap. SwapBlock sets swapBlock_1 to the origin and
	 * swapBlock_2 to its neighbour in swapDir.
	 */
	public int swapBlock_1;
	public int swapBlock_2;
	public int matchBlockCnt;
	/**
	 * Queue of matched groups, special arrows and item removals that drive the PROC_BLK_ERASE
	 * state.
	 */
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	/**
	 * Short-lived MatchBlocks records. matchBlockCnt of them are active, and UpdateMatchBlocks
	 * removes finished ones by moving the last record into the freed slot.
	 */
	public MatchBlocks[] matchBlock;

	public ItemManager itemManager = new ItemManager();
	public PlayerAi aiControl = new PlayerAi();

	public int level;
	//----------------------------
	// [public var] float block data
	//----------------------------
	public int[] floatBlockLineCnt;
	/**
	 * Falling pieces for each column, with 9 slots per column. After SortFloatBlockLineByPosY,
	 * slot 0 is the lowest piece on screen (largest y). UpdateFloatBlock lands the piece in slot i
	 * at i cells above the column's landing row.
	 */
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

	/**
	 * Value of the new-tile counter at the last trap, ice or box spawn. CheckFloatBlock spawns the
	 * next one once the counter has advanced by blkEx_* beyond this value.
	 */
	public int blkExStack_trap;
	public int blkExStack_ice;
	public int blkExStack_box;

	/**
	 * Spawn intervals measured in new tiles, set by SetInitExBlock. A value of 0 disables that
	 * kind of spawn.
	 */
	public int blkEx_trap;
	public int blkEx_ice;
	public int blkEx_box;

	/**
	 * Pending special piece per cell: kind 7 or 8 together with its number parameter, placed by
	 * combos in MatchedSameBlock.CheckMakeExBlock. When the cell is empty during a fall,
	 * CheckFloatBlock turns the entry into a falling piece and clears it.
	 */
	public short[] newExBlock;
	public int[] newExBlockParam;
	/**
	 * Clay layer per cell. 1 means clay is present and 0 means none. SetBackBlockChange sets -12
	 * to start the break animation, which UpdateBack counts up to 0, and DrawBoard draws frame
	 * backBlocks+12.
	 */
	public byte[] backBlocks;
	/**
	 * Non-zero marks a fixed fill cell that never holds a tile. After InitSetStickBlock the value
	 * is the chosen shape plus one, so every fill cell stays non-zero.
	 */
	public short[] stickBlocks;
	/**
	 * Concave-corner bits per fill cell: 0x02 top-left, 0x80 top-right, 0x08 bottom-left, 0x20
	 * bottom-right. DrawBoard draws one 22 by 22 corner piece for each bit.
	 */
	public short[] stickBlockCorner;
	/**
	 * Number of fill cells. It is subtracted wherever the code counts how many cells can hold
	 * tiles.
	 */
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

	/**
	 * Neighbour bits per fill cell (see STICK_BIT_*), built by InitSetStickBlock and cleared by
	 * InitData.
	 */
	byte[] stickDir;
	/**
	 * Kinds of the last two spawned tiles. GetNewBlock re-rolls once when a draw equals both of
	 * them.
	 */
	public int[] newBlockSame;
	/**
	 * Bag of kinds that GetNewBlock draws from. It holds each ordinary kind twice plus extra
	 * copies for later mission kinds and is shuffled by InitSetting.
	 */
	public byte[] newBlockArray;
	

	/**
	 * Allocates every per-cell and per-column buffer once. InitSetting and InitData reuse them, so
	 * starting a level does not allocate board storage again.
	 */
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
		// Each column gets 9 slots (ROWS_NUM+1). CheckFloatBlock checks this length before adding
		// pieces in its first phase.
		floatBlockLine = new FloatBlk[COLS_NUM][];
		for (int i=0; i<COLS_NUM; i++) {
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

		// Nine entries, matching the nine that GetCntStrikeBlockTotal sums.
		strikeBlocks = new int[ROWS_NUM+1];
		newBlockSame = new int[2];		
		// 20 slots: at most 7 kinds twice (14) plus the extra mission kinds appended by
		// InitSetting.
		newBlockArray = new byte[VARIOUS_BLOCKS_MAXNUM*2];
	}
	
	/**
	 * newBlockCnt is stored through ClbUtil.PackValueCipher keyed on Applet.testValue. Read and
	 * write it only through these accessors, as GetNewBlock and the trap and ice spawning do.
	 */
	public int GetNewBlockCnt(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, newBlockCnt);	
	}
	
	public void SetNewBlockCnt(int data){
		newBlockCnt =ClbUtil.PackValueCipher(Applet.testValue, data);
	}

	/**
	 * Adds value to the packed counter and clamps the result at 0. For example, a count of 2 with
	 * value -5 stores 0.
	 */
	public void AddNewBlockCnt(int value){
		int unpack = GetNewBlockCnt();
		unpack += value;
		if(unpack < 0)
			unpack = 0;

		SetNewBlockCnt(unpack);
	}

	/**
	 * Number of clay tiles broken, kept in the same packed form as newBlockCnt. SetBackBlockChange
	 * adds 1 per broken clay tile.
	 */
	public int GetDeleteBackBlockCnt(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, deleteBackBlockCnt);	
	}
	
	public void SetDeleteBackBlockCnt(int data){
		deleteBackBlockCnt =ClbUtil.PackValueCipher(Applet.testValue, data);
	}

	public void AddDeleteBackBlockCnt(int value){
		int unpack = GetDeleteBackBlockCnt();
		unpack += value;
		if(unpack < 0)
			unpack = 0;

		SetDeleteBackBlockCnt(unpack);
	}
	/**
	 * The live board: 64 cells, each with a fixed screen centre and its own index, while the tile
	 * contents move between cells.
	 */
	public PuzzleBlk[] block;
	/**
	 * Packed counters; use the Get/Set/Add accessors above.
	 */
	private int deleteBackBlockCnt;
	private int newBlockCnt;

	/**
	 * Acts only for file index 6. It opens that record store for writing and closes it, returning
	 * the open result. Any other index returns true without touching storage.
	 */
	@Override
	public boolean SaveFile(int fileIdx, int arg1, int arg2)
	{
		boolean ret = true;
		
		if (fileIdx == 6)
		{
			ret = ClbRms.open(cons.saveFileName[6], true, 20); 
			ClbRms.close();
		}
		return ret;
	}
	
	/**
	 * Same pattern as SaveFile, but opens file 6 for reading.
	 */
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
	
	/**
	 * Deletes the record store named for fileIdx, whatever the index is.
	 */
	@Override
	public boolean DeleteFile(int fileIdx, int arg1, int arg2)
	{						
		return ClbRms.Delete(cons.saveFileName[fileIdx]);
	}	
	
	//-----------------------------------------------------------------------------
	// public function
	//-----------------------------------------------------------------------------
	@Override
	public boolean InitSetting(int level) {
		// Prepares a fresh board for a level. The order matters: geometry first, then InitData
		// clears arrays and cells, then each cell gets its screen position and a random kind.
		// Starting matches are removed, the spawn bag is built, and the level's clay, traps, boxes
		// and fill cells are applied last. The SetInit*Block and SetInitExBlock data must be
		// installed before this call.
		this.level = level;

		// checkDrag and checkFall share the live block array. calcBlock is left without one until
		// PlayerAi copies the board into it.
		checkDrag.Init(this, true);
		checkFall.Init(this, true);
		calcBlock.Init(this, false);
		
		// The board spans 8 cells of 90 px: sx 0 to ex 720, and ey sits 120 px above the screen
		// bottom. For example, lcd_h 1280 gives ey 1160 and sy 440.
		this.sx = 0;
		this.ex = this.sx + (BLOCK_WIDTH * COLS_NUM);
		this.ey = Graph.lcd_h - 120;
		this.sy = this.ey - (BLOCK_HEIGHT * ROWS_NUM);

		this.block_sx = this.sx + BLOCK_HALF_WIDTH;
		this.block_sy = this.sy + BLOCK_HALF_HEIGHT;
		// Board centre by halving with a shift. It is the point tiles gather at during the
		// no-match reshuffle.
		this.board_cx = (this.sx + this.ex) >> 1;
		this.board_cy = (this.sy + this.ey) >> 1;
		
		// -1 means no cell has been touched yet, so CheckMakeExBlock falls back to its direction
		// rule.
		this.lastRelaseCursor = -1; 
  		this.dragSignTick = 0;  		
  		this.swapDir = -1; 
 	
		// init grid data
		InitIdleHelp();
		// InitData runs before the cells are positioned because it calls InitAll on every cell,
		// which resets state but keeps x and y.
		InitData();		

		for (int r=0; r<ROWS_NUM; r++) {
			for (int c=0; c<COLS_NUM; c++) {				
				// Gives cell r*8+c the screen centre of its row and column and records its own
				// index, which spareBlock lookups and special arrows rely on.
				this.block[r*COLS_NUM+c].SetXY(this.block_sx+(c*BLOCK_WIDTH), this.block_sy+(r*BLOCK_HEIGHT), r*COLS_NUM+c);
				this.block[r*COLS_NUM+c].InitAll();
			}
		}
		// PrepareIdle clears any selection.
		PrepareIdle();

		itemManager.Init();

		// Number of kinds used on this level, clamped to 5..7 whatever GameData returns.
		int blktype = (int)GameData.GetNewBlockKindMax();
		
		// 등장 블록 종류 수는 5 ~ 7
		if(blktype < 5)
			blktype = 5;
		else if(blktype > 7)
			blktype = 7;
	

		// Fills every cell with a random kind below blktype. Runs may appear here and are removed
		// next.
		for(int i=0;i<BLOCK_MAXNUM; i++){			
			this.block[i].kind = (short)ClbUtil.Rand(blktype);
		}

		// SkipNoMatchBlock clears runs and refills instantly until none remain, so the player
		// never starts with a match.
		SkipNoMatchBlock();
		// init normal block touch data
		InitCursor();


		// init & shuffle new block		
		int varNum = blktype;
		// Each kind appears twice in the bag. With blktype 5 the bag is 0,1,2,3,4,0,1,2,3,4 and
		// newBlockArrayMax becomes 10.
		for (int i=0; i<varNum; i++) {
			this.newBlockArray[i] = this.newBlockArray[varNum+i] = (byte)i;
		}
		// Later mission entries may push more kinds after these.
		this.newBlockArrayMax = varNum*2;
				
		// 두번째 미션부터 일반 블록 미션이면 등장블록에 추가해 준다.
		for (int i=0; i<GameMain.gameMission.mission[0].GetMissionCnt(); i++) {
			// Every mission entry after the first whose type is an ordinary kind (type <= 7,
			// meaning tile kind type-1) adds one more copy of that kind to the bag. For example,
			// missions [3, 2] with 5 kinds append kind 1, making it 3 out of 11 entries.
			int type = GameMain.gameMission.mission[0].GetMissionKind(i);
			if(i>0) {
				if(type<=BLK_KIND_NORMAL_MAXNUM)
					this.newBlockArray[this.newBlockArrayMax++] = (byte)(type-1);
			}
		}

		
		// 2배 섞어서 섞는다.
		ClbUtil.MixArray_Byte_NoInit(this.newBlockArray, 0, this.newBlockArrayMax, 2);	
		// The bag is shuffled by the two ClbUtil helpers over its used length only.
		ClbUtil.MixArray_Byte_NoNaver(this.newBlockArray, 0, this.newBlockArrayMax);
		
		// 초기 데이터의 행은 아래에서부터 센다.
		if(blkInitBackCnt > 0 && blkInitBackCnt < 60)
		{
			// Clay is set only when the count is between 1 and 59. The same guard is used for
			// traps, boxes and fill cells.
			for (int i=0; i<blkInitBackCnt; i++) {
		
				// Flips a bottom-counted entry to a board index. For example, entry 3 (bottom row,
				// column 3) becomes row 7, index 59, and entry 10 becomes row 6, column 2, index
				// 50.
				this.backBlocks[((ROWS_NUM-1) - blkInitBack[i]/COLS_NUM)*COLS_NUM + blkInitBack[i]%COLS_NUM] = 1;		
			}
		}			
		// 펜스 처리
		if(blkInitTrapCnt >0 && blkInitTrapCnt < 60)
		{

			// Marks a trap on the tile in that cell. A fenced tile cannot be dragged
			// (CheckBlockMove with isDrag true).
			for (int i=0; i<blkInitTrapCnt; i++) {
				this.block[((ROWS_NUM-1) - blkInitTrap[i]/COLS_NUM)*COLS_NUM + blkInitTrap[i]%COLS_NUM].fence = 1;		
			}
		}		
			
		// 상자 처리
		if(blkInitBoxCnt >0 && blkInitBoxCnt < 60)
		{
			for (int i=0; i<blkInitBoxCnt; i++) {
				// Puts a box over the cell's tile. Boxed tiles cannot be matched or moved.
				this.block[((ROWS_NUM-1) - blkInitBox[i]/COLS_NUM)*COLS_NUM + blkInitBox[i]%COLS_NUM].box = 1;		
			}
		}
		
		// 채우기 블록 처리
		if(blkInitFillCnt >0 && blkInitFillCnt < 60)
		{
			// Fill cells are marked with 1 first and given kind -5 so they never count as tiles.
			// InitSetStickBlock then replaces each marker with a shape number.
			stickBlockCnt = blkInitFillCnt;
			for (int i=0; i<blkInitFillCnt; i++)
			{
				this.stickBlocks[((ROWS_NUM-1) - blkInitFill[i]/COLS_NUM)*COLS_NUM + blkInitFill[i]%COLS_NUM] = 1;		
				this.block[((ROWS_NUM-1) - blkInitFill[i]/COLS_NUM)*COLS_NUM + blkInitFill[i]%COLS_NUM].kind = -5;
			}
			InitSetStickBlock();
		}			

		// Spawn counters start from zero for the level. The intervals and caps come from
		// SetInitExBlock.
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

		// Drag swaps are handled only after a press inside the board has set bTouch.
		return CheckCursorDrag(vx, vy);
	}

	@Override
	public boolean TouchClick(int vx, int vy) {
		boolean bRet = false;

		// All tap logic, including item targeting, lives in CheckCursorTouch.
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
		// Entry actions run before procState is overwritten, so the PROC_IDLE case can still see
		// the state being left. tick and step are reset afterwards for every transition.
		switch (nstate) {
		case PROC_BLK_ERASE:
			break;

		case PROC_FALL:
			// A new fall phase starts with no landings and a cleared timeout counter.
			this.fallCnt = 0;
			this.fallSaftyTick = 0;			
			Sound.SetEf(9);
			break;
		case PROC_NO_MATCH:
			// Entering the no-match reshuffle clears any hint and puts every cell and backup into
			// state 0 with no offset, so the shake and gather animation starts from rest.
			InitIdleHelp();

			// Unfenced cells with kind below 7 get the surprise face for 200 updates.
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
			// After the mission-clear pause, UpdateProcState returns to procStateBefore, which is
			// fixed to PROC_IDLE here.
			this.procStateBefore = PROC_IDLE;			
			Sound.SetEf(6, 0);

			// Starts track 66 on channel 7 only if that channel is not already playing it, so
			// re-entering this state does not restart the music.
			if(Sound.getCurPlayingIndex(7) != 66)
			{
				Sound.play(66, 0, true, 7);
			}

			break;

		case PROC_IDLE:
			// Returning to idle clears the hint timer. If a player swap (clickBox) led through a
			// fall or reshuffle, GoTurnOn is called once here.
			InitIdleHelp();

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
		// Stored after the entry actions, together with fresh tick and step counters.
		this.procState = nstate;
		this.procState_tick = 0;
		this.procStep = 0;
	}

	

    /**
     * Advances the current process state by one frame. It runs after the cells and match records
     * have been updated in UpdateGame, so offsets and states seen here are already this frame's
     * values.
     */
    @Override
    public void UpdateProcState()
    {
        int i;
        boolean next;

        // procState_tick counts frames since the last ChangeProcState, and several states time
        // their steps from it.
        procState_tick++;

        // The AI runs only outside tutorials and before the mission-clear bonus mode.
        // PlayerAi.Update itself returns unless player 1 is on turn.
        if (Applet.gameTutorial.tutorial == 0 && superMode == 0) {
            aiControl.Update();
        }

        switch (procState) {
            // Idle: during play and outside tutorials, with player 0 on turn and no hint shown,
            // after exactly 120 idle frames a move is searched from a random start cell. If one is
            // found it is shown as a hint; if none exists the board goes to the reshuffle state.
            case 0:
                if (GameMain.gameState == GameMain.GAME_STATE_PLAY) {
                    if (Applet.gameTutorial.tutorial == 0) {
                        idleTick++;
                        if (GameMain.gameMission.GetCurPlayer() == 0) {
                            if (idleTick == 120 && idleHelpIndex < 0) {
                                int match_result = CheckNoMatchesBlock(ClbUtil.Rand(8 * 8 / 8), ClbUtil.Rand(8 * 8 / 8));
                                if (match_result >= 0) {
                                    idleHelpIndex = match_result;
                                    // CheckNoMatchesBlock reports the target sitting below the gap
                                    // as 2 and above it as 0. Swapping 0 and 2 turns idleHelpDir
                                    // into the SwapBlock direction the hinted tile must move,
                                    // which the PaintGame arrow cases use. Values 1 and 3 already
                                    // match.
                                    if (idleHelpDir == 0) {
                                        idleHelpDir = 2;
                                    } else if (idleHelpDir == 2) {
                                        idleHelpDir = 0;
                                    }
                                } else {
                                    ChangeProcState(PROC_NO_MATCH);
                                }
                            }
                        }
                    }
                }
                break;
            // Swapping: waits for the slide animation and then decides between erase and
            // swap-back.
            case 1:
                // Both swapped cells are ordinary tiles carrying specials, which sets off both
                // specials instead of looking for runs.
                if (block[swapBlock_1].kind < 7 && block[swapBlock_2].kind < 7 &&
                          block[swapBlock_1].special > 0 && block[swapBlock_1].special < 6 &&
                          block[swapBlock_2].special > 0 && block[swapBlock_2].special < 6)
                {
                    // Distance between the two drawn centres. The offsets start at 90 px apart and
                    // shrink in PuzzleBlk.Update, so this falls below 40 after a few frames.
                    int swap_dist = ClbUtil.Distance2D(block[swapBlock_1].x + block[swapBlock_1].offset_x,
                            block[swapBlock_1].y + block[swapBlock_1].offset_y, block[swapBlock_2].x + block[swapBlock_2].offset_x,
                            block[swapBlock_2].y + block[swapBlock_2].offset_y);

                    if (swap_dist < 40) {
                        // Reverses and halves both offsets so the tiles bounce back slightly at
                        // the moment of collision.
                        block[swapBlock_1].offset_x = -block[swapBlock_1].offset_x / 2;
                        block[swapBlock_1].offset_y = -block[swapBlock_1].offset_y / 2;
                        block[swapBlock_2].offset_x = -block[swapBlock_2].offset_x / 2;
                        block[swapBlock_2].offset_y = -block[swapBlock_2].offset_y / 2;

                        // A special owned by the player on turn is queued as an arrow and blasts
                        // later in the erase phase. An opponent's special only produces effect 6
                        // at that cell.
                        if (block[swapBlock_1].specialOwner == GameMain.gameMission.GetCurPlayer()) {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_1].special, swapBlock_1);
                        }
                        else {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_1].blockIndex) + 30,
                                    GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_1].blockIndex) - 30,
                                    block[swapBlock_1].special, block[swapBlock_1].specialOwner, 0);
                        }

                        if (block[swapBlock_2].specialOwner == GameMain.gameMission.GetCurPlayer()) {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_2].special, swapBlock_2);
                        }
                        else {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_2].blockIndex) + 30,
                                    GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_2].blockIndex) - 30,
                                    block[swapBlock_2].special, block[swapBlock_2].specialOwner, 0);
                        }

                        // When neither special belongs to the player on turn, both are removed and
                        // the tiles slide back without erasing anything. Otherwise the erase phase
                        // runs the queued arrows.
                        if (block[swapBlock_1].specialOwner != GameMain.gameMission.GetCurPlayer() &&
                            block[swapBlock_2].specialOwner != GameMain.gameMission.GetCurPlayer()) {
                            block[swapBlock_1].ChangeSpecial(0, 0, 0);
                            block[swapBlock_2].ChangeSpecial(0, 0, 0);

                            if (procState != PROC_ITEM_READY && procState != PROC_ITEM_APPLY) {
                                clickBox = 1;
                            }

                            InitCursor();
                            // Swapping again from swapBlock_1 in the same direction exchanges the
                            // contents back.
                            SwapBlock(swapBlock_1, swapDir);

                            ChangeProcState(PROC_SWAPPING_BACK);
                        }
                        else {
                            // Specials are cleared from the cells because their arrows are already
                            // queued. InitCursor runs after ChangeProcState here, and clickBox is
                            // still set because procState is now PROC_BLK_ERASE.
                            block[swapBlock_1].ChangeSpecial(0, 0, 0);
                            block[swapBlock_2].ChangeSpecial(0, 0, 0);

                            ChangeProcState(PROC_BLK_ERASE);

                            InitCursor();

                            if (procState != PROC_ITEM_READY && procState != PROC_ITEM_APPLY) {
                                clickBox = 1;
                            }
                        }

                        Sound.SetEf(40, 0);
                    }
                }
                else
                {
                    // Waits until every offset is below 5. A cell given +90 decays 90, 67, 50, 37,
                    // 27, 20, 15, 11, 8, 6, 4, so the wait ends on about the tenth frame.
                    if (block[swapBlock_1].offset_x < 5 && block[swapBlock_1].offset_y < 5 &&
                 block[swapBlock_2].offset_x < 5 && block[swapBlock_2].offset_y < 5)
                    {
                        // A result of 0 means no run of three anywhere on the board, so the swap
                        // is undone and the board goes into the swap-back animation.
                        if (CheckMatchStart_Drag() == 0) {
                            SwapBlock(swapBlock_1, swapDir);

                            ChangeProcState(PROC_SWAPPING_BACK);
                        }
                        else {
                            // A successful swap starts a new turn's combo and score tracking.
                            comboCnt = 0;
                            turnScore = 0;

                            if (procState != PROC_ITEM_READY && procState != PROC_ITEM_APPLY) {
                                clickBox = 1;
                            }

                            ChangeProcState(PROC_BLK_ERASE);

                            // Clears bChanged on every cell so the swap becomes permanent and
                            // ResetBefore will no longer restore the old tiles.
                            ResetBlockChanged();
                        }
                    }
                }
                break;
            case 2:
                break;
            // Swap-back: returns to idle once both cells have slid fully home. The 3/4 decay
            // reaches exactly 0 (4, 3, 2, 1, 0).
            case 3:
                if (block[swapBlock_1].offset_x == 0 && block[swapBlock_1].offset_y == 0 &&
                    block[swapBlock_2].offset_x == 0 && block[swapBlock_2].offset_y == 0) {
                    ChangeProcState(PROC_IDLE);
                }
                break;
            // Erase: MatchedBlockManager.Update returns a positive value only after every group
            // and arrow has been sent out and no item removal remains, so falling starts after the
            // last removal.
            case 4:
                if (UpdateBlockErase() > 0) {
                    ChangeProcState(PROC_FALL);
                }
                break;
            // Fall: UpdateFallBoard itself decides between idle, reshuffle and another erase.
            case 5:
                UpdateFallBoard();
                break;
            case 6:
                break;
            // Item apply: waits until ItemManager.Update reports the item animation finished,
            // plays the enemy character's voice, and then acts on what the item collected.
            case 7:
                if (itemManager.Update() > 0) {
                    GameMain.SetVoiceSound(CharacterManager.character[CharacterManager.curEnemyIndex].m_style,
                            4, 1, 0, 0, 0);

                    // Kinds 20, 22 and 23 collect their targets in checkFall, which
                    // SetMatchBlockApply queues for removal before entering the erase phase. The
                    // other listed kinds do nothing here.
                    switch (itemManager.kind) {
                        case 3:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(PROC_BLK_ERASE);
                            break;
                        case 5:
                            break;
                        case 6:
                            break;
                        case 7:
                            break;
                        case 8:
                            break;
                        case 17:
                            break;
                        case 18:
                            break;
                        case 19:
                            break;
                        case 20:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(PROC_BLK_ERASE);

                            // For item 20, param is the kind of the tapped tile (see ItemApply).
                            // The bonus is paid only for ordinary kinds 0..6.
                            if (itemManager.param >= 0 && itemManager.param < 7) {
                                // One base score per tile the item pulled in. For example, 6 tiles
                                // with a base of 30 give 180.
                                int add_score = itemManager.applyCnt * GameData.GetBlockBaseScore();

                                GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), add_score);
                                GameMain.gameEvent.Set(0, 5, GetPosX_BlockIndex(itemManager.blockIndex) , GetPosY_BlockIndex(itemManager.blockIndex) - 30, add_score, 0, 0, 0, 0);
                            }
                            break;
                        case 22:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(PROC_BLK_ERASE);
                            break;
                        case 23:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(PROC_BLK_ERASE);
                            break;
                        // Item 24 has already swapped two tiles by flying them. If that created
                        // runs, the chain starts as after a normal swap; otherwise play returns to
                        // idle.
                        case 24:
                            next = false;
                            int match_result = CheckMatchStart_Drag();

                            if (match_result > 0) {
                                comboCnt = 0;
                                turnScore = 0;

                                ChangeProcState(PROC_BLK_ERASE);

                                ResetBlockChanged();
                                next = true;
                            }

                            if (next == false &&
                                    procState == PROC_ITEM_APPLY) {
                                ChangeProcState(PROC_IDLE);
                            }

                            break;
                        default:
                            break;
                    }
                }
                break;
            // No-match reshuffle animation, in steps: 0 and 1 wait 61 frames each for the banner;
            // 2 shakes for 20 frames; 3 pulls tiles to the centre; 4 reshuffles; 5 eases tiles
            // home; 6 flashes and returns to idle.
            case 8:
                // procState_tick is reset by hand at each step change here because ChangeProcState
                // is not called between steps.
                if (procStep == 0) {
                    if (procState_tick > 60) {
                        procStep = 1;
                        procState_tick = 0;
                    }
                }
                else if (procStep == 1) {
                    if (procState_tick > 60) {
                        procStep = 2;
                        procState_tick = 0;
                    }
                }
                else if (procStep == 2) {
                    // Step 2 shakes every unboxed, unfenced cell with a random offset each frame.
                    // PuzzleBlk.Update does not decay offsets during this state (UpdateBlocks
                    // passes true).
                    if (procState_tick > 20) {
                        procStep = 3;
                        procState_tick = 0;
                    }
                    else
                    {
                        // The jitter range grows with time: ticks 0..7 give val 2, 8..15 give 3
                        // and 16..20 give 4. offset is half of val, so the random offset is
                        // roughly centred on zero.
                        int val = procState_tick / 8 + 2;
                        int offset = val >> 1;
                        for (i = 0; i < 8 * 8; i++) {
                            if (block[i].box > 0)         continue;
                            if (block[i].fence > 0)         continue;
                            block[i].offset_x = ClbUtil.Rand(val) - offset;
                            block[i].offset_y = ClbUtil.Rand(val) - offset;
                        }
                    }
                }
                else if (procStep == 3) {
                    // Step 3 moves every free tile towards the board centre. Tiles are counted as
                    // arrived once they are within 10 px.
                    int victory_cnt = 0;
                    stVector2 dir = new stVector2();
                    // Boxed and fenced cells (jewel and flower kinds excluded) stay in place, so
                    // they are subtracted from the number of tiles that must arrive.
                    int blockCnt_box = GetBlockBox(true);
                    int blockCnt_fence = GetBlockFence(true);

                    for (i = 0; i < 8 * 8; i++) {
                        if (block[i].box > 0)
                        {
                        }
                        else if (block[i].fence > 0)
                        {
                        }
                        else
                        {
                            // Distance from the drawn tile centre to the board centre.
                            int dist = ClbUtil.Distance2D(block[i].x + block[i].offset_x, block[i].y + block[i].offset_y, board_cx, board_cy);

                            if (dist < 10) {
                                victory_cnt++;
                            }

                            // The speed is the tick count for the first 15 frames, which
                            // accelerates the tiles. After that, tiles within 200 px move dist/5
                            // per frame; for example, 150 px away gives 30 px.
                            int val = procState_tick;
                            if (procState_tick > 15 && dist < 200) {
                                val = dist / 5;
                            }

                            // Direction to the centre is built with cons.FIX, normalised by
                            // ClbMath.NormalVector2D_fast and scaled back with cons.UNFIX after
                            // multiplying by val, giving a step of about val pixels.
                            dir.x = cons.FIX(board_cx - (block[i].x + block[i].offset_x));
                            dir.y = cons.FIX(board_cy - (block[i].y + block[i].offset_y));
                            ClbMath.NormalVector2D_fast(dir);

                            block[i].offset_x += cons.UNFIX(dir.x * val);
                            block[i].offset_y += cons.UNFIX(dir.y * val);
                        }
                    }

                    // All free tiles are gathered when the arrived count reaches 64 minus boxes,
                    // fences and fill cells.
                    if (victory_cnt >= 8 * 8 - blockCnt_box - blockCnt_fence - stickBlockCnt) {
                        procStep = 4;
                        procState_tick = 0;
                    }

                    // Whoosh sound on frame 15, when the acceleration phase ends.
                    if (procState_tick == 15) {
                        Sound.SetEf(9, 2);
                    }
                }
                else if (procStep == 4) {
                    // Step 4 plays a sound on frame 1 and on frame 11 rearranges the tiles while
                    // they sit at the centre, so the new layout appears as they spread out.
                    if (procState_tick == 1) {
                        Sound.SetEf(0, 1);
                    }
                    else if (procState_tick > 10) {
                        // MixNoMatchesBlock keeps each cell's current offset, so the shuffled
                        // tiles start from the gathered position.
                        MixNoMatchesBlock();

                        procStep = 5;
                        procState_tick = 0;

                        // Cells not in the bomb or wait states get their normal face back.
                        for (i = 0; i < 8 * 8; i++) {
                            if (block[i].state < 7) {
                                block[i].ChangeFace(0, 0);
                            }
                        }

                        Sound.SetEf(9, 2);
                    }
                }
                else if (procStep == 5) {
                    // Step 5 eases every offset back by 4/5 per frame until all free tiles are
                    // exactly in place.
                    int victory_cnt = 0;
                    stVector2 dir = new stVector2();
                    int blockCnt_box = GetBlockBox(true);
                    int blockCnt_fence = GetBlockFence(true);

                    for (i = 0; i < 8 * 8; i++) {
                        if (block[i].box > 0)
                        {
                        }
                        else if (block[i].fence > 0)
                        {
                        }
                        else if (block[i].offset_x == 0 && block[i].offset_y == 0) {
                            victory_cnt++;
                        }
                        else
                        {
                            // Integer 4/5 reaches 0: for example 100, 80, 64, 51, ... then 4, 3,
                            // 2, 1, 0.
                            block[i].offset_x = block[i].offset_x * 4 / 5;
                            block[i].offset_y = block[i].offset_y * 4 / 5;
                        }
                    }

                    // Same completion count as step 3. Every cell is then set to the shine state.
                    if (victory_cnt >= 8 * 8 - blockCnt_box - blockCnt_fence - stickBlockCnt) {
                        procStep = 6;
                        procState_tick = 0;

                        for (i = 0; i < 8 * 8; i++) {
                            // State 3 lasts 10 ticks in PuzzleBlk.Update and is drawn as a
                            // brightening flash.
                            block[i].ChangeState(3);
                        }
                    }
                }
                else if (procStep == 6) {
                    // CheckEraseBottom returns 0, so this step goes to PROC_IDLE on its first
                    // frame.
                    if (CheckEraseBottom() == 0) {
                        ChangeProcState(PROC_IDLE);
                    }
                }
                break;
            case 9:
                // Mission clear: after 60 frames, bonus mode turns on and play resumes in
                // procStateBefore (PROC_IDLE).
                if (procStep == 0) {
                    if (procState_tick > 60) {
                        superMode = 1;
                        ChangeProcState(procStateBefore);
                    }
                }
                break;
        }
    }

    /**
     * Clears all per-game state: clay, fill markers, strike counters, falling lists, fill shapes
     * and corners, combo and turn score, chain, counters, every cell and checkDrag's change list.
     * InitSetting calls it before placing cells.
     */
    public void InitData()
    {
        ClbUtil.memset(backBlocks, 0, 0, backBlocks.length);
        ClbUtil.memset(stickBlocks, 0, 0, stickBlocks.length);
        ClbUtil.memset(strikeBlocks, 0, 0, strikeBlocks.length);
        ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt.length);
        ClbUtil.memset(stickDir, 0, 0, 8 * 8);
        ClbUtil.memset(stickBlockCorner, 0, 0, 8 * 8);
        comboCnt = 0;
        turnScore = 0;

        maxComboCnt = 0;
        superMode = 0;

        // ChangeChainState(0) also zeroes chainCnt.
        ChangeChainState(0);

        clickBox = 0;
        SetNewBlockCnt(0);
        SetDeleteBackBlockCnt(0);

        // InitAll clears state, specials, faces and covers but keeps each cell's x, y and
        // blockIndex.
        InitBlockAll();

        // Empties the change list so the first swap starts clean.
        checkDrag.EndCheck();
    }

    /**
     * Spawn settings for traps, ice and boxes: an interval in new tiles and a per-game cap. They
     * take effect in CheckFloatBlock during falls.
     */
    public void SetInitExBlock(int trap, int ice, int box, int maxTrap, int maxice, int maxBox) {
        blkEx_trap = trap;
        blkEx_ice = ice;
        blkEx_box = box;
        blkExMax_trap = maxTrap;
        blkExMax_ice = maxice;
        blkExMax_box = maxBox;
    }

    /**
     * Stores the caller's array itself. InitSetting reads it later, so it must not be changed
     * between this call and InitSetting.
     */
    public void SetInitBackBlock(int blockCnt, int[] blocks) {
        blkInitBackCnt = blockCnt;
        blkInitBack = blocks;
    }
    public void SetInitTrapBlock(int blockCnt, int[] blocks) {
        blkInitTrapCnt = blockCnt;
        blkInitTrap = blocks;
    }
    public void SetInitBoxBlock(int blockCnt, int[] blocks) {
        blkInitBoxCnt = blockCnt;
        blkInitBox = blocks;
    }
    public void SetInitFillBlock(int blockCnt, int[] blocks) {
        blkInitFillCnt = blockCnt;
        blkInitFill = blocks;
    }

	/**
	 * Turns the fill markers into drawable shapes in two passes. The first pass records which
	 * orthogonal neighbours are also fill cells, plus concave corners. The second pass maps those
	 * bits and the cell's position on the board edge to a STICK_* shape. Each stored value is the
	 * shape plus one, so every fill cell stays non-zero while later cells still test their
	 * neighbours.
	 */
	public void InitSetStickBlock() {
		for (int i = 0; i < (8 * 8); i++) {
			if (stickBlocks[i] == 0) {
				continue;
			}
			int x;
			int y;
			// x is the column and y the row. Each neighbour test first checks that the neighbour
			// exists, so border cells only get bits for neighbours on the board.
			x = i % 8;
			y = i / 8;

			/* detect up, down, left, right stick */
			if (x > 0 && stickBlocks[i - 1] != 0) {
				stickDir[i] |= 0x2; // left
			}
			if (x < (8 - 1) && stickBlocks[i + 1] != 0) {
				stickDir[i] |= 0x8; // right
			}
			if (y > 0 && stickBlocks[i - 8] != 0) {
				stickDir[i] |= 0x1;// up
			}
			if (y < (8 - 1) && stickBlocks[i + 8] != 0) {
				stickDir[i] |= 0x4;// down
			}
			/* check block's corner */
			if ((stickDir[i] & 0x3) == 0x3
					&& stickBlocks[i - 8 - 1] == 0) {
				// A corner bit is set only when both orthogonal neighbours on that side are fill
				// cells and the diagonal cell between them is not. The direction bits guarantee
				// the diagonal index is on the board.
				stickBlockCorner[i] |= 0x02;
			}
			if ((stickDir[i] & 0x9) == 0x9
					&& stickBlocks[i - 8 + 1] == 0) {
				stickBlockCorner[i] |= 0x80;
			}
			if ((stickDir[i] & 0x6) == 0x6
					&& stickBlocks[i + 8 - 1] == 0) {
				stickBlockCorner[i] |= 0x08;
			}
			if ((stickDir[i] & 0xc) == 0xc
					&& stickBlocks[i + 8 + 1] == 0) {
				stickBlockCorner[i] |= 0x20;
			}
		}

		/* choose the shape of each stick block */
		for (int i = 0; i < (8 * 8); i++) {
			if (stickBlocks[i] == 0) {
				continue;
			}
			// The shape depends on the neighbour bits and on whether the cell lies on a board edge
			// or corner. For example, a lone fill cell in the middle (bits 0) gets STICK_ONE (15)
			// and is stored as 16.
			switch (stickDir[i]) {
			// No fill neighbours. The four board corners and the edges get their own outline
			// shapes, and other cells get STICK_ONE.
			case 0: {
				if (i == 0) {
					stickBlocks[i] = 8;
					break;
				}
				if (i == (8 - 1)) {
					stickBlocks[i] = 6;
					break;
				}
				if (i == (8 * (8 - 1))) {
					stickBlocks[i] = 2;
					break;
				}
				if (i == ((8 * 8) - 1)) {
					stickBlocks[i] = 0;
					break;
				}
				if ((i) < 8) {
					stickBlocks[i] = 11;
					break;
				}
				if ((i) > (8 * (8 - 1))) {
					stickBlocks[i] = 9;
					break;
				}
				int col = (i) % 8;
				if (col == 0) {
					stickBlocks[i] = 14;
					break;
				} else if (col == (8 - 1)) {
					stickBlocks[i] = 12;
					break;
				}

				stickBlocks[i] = 15;
				break;
			}
			// A neighbour above only. The shape depends on the bottom row, the left and right
			// edges, and the bottom corners.
			case 1: // UP
			{
				if (i == 8 * (8 - 1)) {
					stickBlocks[i] = 5;
					break;
				}
				if (i % 8 == 0) {
					stickBlocks[i] = 8;
					break;
				}
				if (i == ((8 * 8) - 1)) {
					stickBlocks[i] = 3;
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 6;
					break;
				}
				if ((i / 8) == (8 - 1)) {
					stickBlocks[i] = 10;
					break;
				}
				stickBlocks[i] = 11;
				break;
			}
			case 2: {
				if (i == ((8 * 8) - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				if (i > (8 * (8 - 1))) {
					stickBlocks[i] = 2;
					break;
				}
				if (i == (8 - 1)) {
					stickBlocks[i] = 7;
					break;
				}
				if (i < 8) {
					stickBlocks[i] = 8;
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 13;
					break;
				}
				stickBlocks[i] = 14;
				break;
			}
			// Neighbours above and to the left. Only the bottom-right board corner looks at the
			// diagonal cell to decide between a corner piece and the centre piece.
			case 3: {
				/* only check left top block */
				if (i == ((8 * 8) - 1)) {
					if (stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 17;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 7;
					break;
				}

				if (i >= (8 * (8 - 1))) {
					stickBlocks[i] = 5;
					break;
				}

				stickBlocks[i] = 8;
				break;
			}
			case 4: // DOWN
			{
				if (i == 0) {
					stickBlocks[i] = 5;
					break;
				}
				if (i % 8 == 0) {
					stickBlocks[i] = 2;
					break;
				}
				if (i == (8 - 1)) {
					stickBlocks[i] = 3;
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 0;
					break;
				}

				if ((i / 8) == 0) {
					stickBlocks[i] = 10;
					break;
				}

				stickBlocks[i] = 9;
				break;
			}
			// Neighbours above and below: a vertical strip. Edge columns use side shapes and other
			// columns use STICK_VIRT_C.
			case 5: { // VERTICAL
				int col = (i) % 8;
				if (col == 0) {
					stickBlocks[i] = 5;
					break;
				}
				if (col == 8 - 1) {
					stickBlocks[i] = 3;
					break;
				}
				stickBlocks[i] = 10;
				break;
			}
			case 6:
			{
				if (i == (8 - 1)) {
					if (stickBlocks[i + 8 - 1] == 0) {
						stickBlocks[i] = 19;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				if (i < 8) {
					stickBlocks[i] = 5;
					break;
				}
				stickBlocks[i] = 2;
				break;
			}
			// Neighbours above, below and to the left. The right board column checks both left
			// diagonals to pick a three-sided corner piece.
			case 7:
			{
				if (i % 8 == (8 - 1)) {
					if (stickBlocks[i + 8 - 1] == 0
							&& stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 22;
					} else if (stickBlocks[i + 8 - 1] == 0) {
						stickBlocks[i] = 19;
					} else if (stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 17;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 5;
				break;
			}
			case 8: {
				if (i == 8 * (8 - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				if (i > 8 * (8 - 1)) {
					stickBlocks[i] = 0;
					break;
				}
				if (i == 0) {
					stickBlocks[i] = 7;
					break;
				}
				if (i < 8) {
					stickBlocks[i] = 6;
					break;
				}

				if (i % 8 == 0) {
					stickBlocks[i] = 13;
					break;
				}
				stickBlocks[i] = 12;
				break;
			}
			case 9: {
				if (i == 8 * (8 - 1)) {
					if (stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 16;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				if (i % 8 == 0) {
					stickBlocks[i] = 7;
					break;
				}
				if (i >= 8 * (8 - 1)) {
					stickBlocks[i] = 3;
					break;
				}
				stickBlocks[i] = 6;
				break;
			}
			case 10: // HORIZONTAL
			{
				if (i < 8) {
					stickBlocks[i] = 7;
					break;
				}
				if (i > 8 * (8 - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				stickBlocks[i] = 13;
				break;
			}
			case 11: {
				if (i >= 8 * (8 - 1)) {
					if (stickBlocks[i - 8 - 1] == 0
							&& stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 20;
					} else if (stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 17;
					} else if (stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 16;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 7;
				break;
			}
			case 12: {
				if (i == 0) {
					if (stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 18;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				} else if (i % 8 == 0) {
					stickBlocks[i] = 1;
					break;
				} else if (i < 8) {
					stickBlocks[i] = 3;
					break;
				}
				stickBlocks[i] = 0;
				break;
			}
			case 13: {
				if (i % 8 == 0) {
					if (stickBlocks[i + 8 + 1] == 0
							&& stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 23;
					} else if (stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 18;
					} else if (stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 16;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 3;
				break;
			}
			case 14: {
				if (i < 8) {
					if (stickBlocks[i + 8 - 1] == 0
							&& stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 21;
					} else if (stickBlocks[i + 8 - 1] == 0) {
						stickBlocks[i] = 19;
					} else if (stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 18;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 1;
				break;
			}
			// All four neighbours. check collects the empty diagonal corners with the same bits as
			// stickBlockCorner, and each single corner or adjacent pair maps to a corner shape
			// (16..23). No empty diagonal, or any other mix, gives the centre piece STICK_C.
			case 15: { // block ++
				int check = 0x00;
				if (i >= 8) {
					if ((i % 8) > 0
							&& stickBlocks[i - 8 - 1] == 0) {
						check |= 0x02;
					}
					if ((i % 8) < (8 - 1)
							&& stickBlocks[i - 8 + 1] == 0) {
						check |= 0x80;
					}
				}
				if (i < ((8 * 8) - 8)) {
					if ((i % 8) > 0
							&& stickBlocks[i + 8 - 1] == 0) {
						check |= 0x08;
					}
					if ((i % 8) < (8 - 1)
							&& stickBlocks[i + 8 + 1] == 0) {
						check |= 0x20;
					}
				}

				// For example, check 0x82 (top-left and top-right diagonals empty) gives
				// STICK_CORNER_LRT (20).
				switch (check) {
				case 0: {
					stickBlocks[i] = 4;
					break;
				}
				case 0xa0: {
					stickBlocks[i] = 23;
					break;
				}
				case 0xa: {
					stickBlocks[i] = 22;
					break;
				}
				case 0x28: {
					stickBlocks[i] = 21;
					break;
				}
				case 0x82: {
					stickBlocks[i] = 20;
					break;
				}
				case 0x8: {
					stickBlocks[i] = 19;
					break;
				}
				case 0x20: {
					stickBlocks[i] = 18;
					break;
				}
				case 0x2: {
					stickBlocks[i] = 17;
					break;
				}
				case 0x80: {
					stickBlocks[i] = 16;
					break;
				}
				default:
					stickBlocks[i] = 4;
					break;
				}
				break;
			}
			}
			// Shift by one so shape 0 (STICK_LT) is still non-zero and DrawBoard can draw frame
			// stickBlocks-1.
			stickBlocks[i]++;
		}
	}

	/**
	 * Handles a press at screen point (x, y). It works only in idle or item-selection states, and
	 * returns true when the press did something that should consume it. In item selection it
	 * records target cells for the chosen item. In play it pops flowers and jewels, selects a
	 * cell, deselects it, or swaps with an orthogonal neighbour of the current selection.
	 */
	public boolean CheckCursorTouch(int x, int y) {
		/* only on idle or release mode */
		if (procState != PROC_IDLE && procState != PROC_ITEM_READY) {
			return false;
		}

		// Assume inside until a bounds test fails. TouchDrag and TouchRelease read this flag
		// afterwards.
		bTouch = true;

		/* check boundary */
		if (x < sx) {
			bTouch = false;
		} else if (x > ex) {
			bTouch = false;
		} else if (y < sy) {
			bTouch = false;
		} else if (y > ey) {
			bTouch = false;
		}

		/* get relative block index */
		int i;
		// Converts pixels to a cell: for example x 400 with sx 0 gives column 4. x equal to ex
		// passes the bounds test above but gives column 8, which the range check below rejects.
		x = ((x - sx) / 90);
		y = ((y - sy) / 90);

		/* check invalid */
		if (x < 0 || x >= 8) {
			bTouch = false;
		}
		if (y < 0 || y >= 8) {
			bTouch = false;
		}
		if (bTouch == false) {
			return false;
		}

		// Any accepted press clears the hint.
		InitIdleHelp();
		// Board index of the pressed cell.
		i = (y * 8) + x;

		/* check for release */
		if (procState == PROC_ITEM_READY) {
			// Item selection: which item is selected decides how the press is used. Every branch
			// returns true so the press is consumed.
			switch (Applet.gameItem.GetCurSelect()) {
			// Item 0 collects up to three distinct cells in changeCursor, exCursor and exCursor_2.
			// Fill cells, flowers, jewels and vanishing tiles are refused. Pressing a chosen cell
			// again cancels it, and otherwise the first free slot takes the cell. CursorSelect(-1,
			// -1) afterwards keeps the normal selection empty.
			case 0: {
				/* can't put on stick, void & invalid, or busy block */
				if (stickBlocks[i] == 0 && block[i].kind != 8
						&& block[i].kind != 7
						&& block[i].state < 5) {
					/* do touch again to cancel */
					if (i == Applet.gameItem.changeCursor) {
						if (Applet.gameItem.changeCursor >= 0) {
							if (block[Applet.gameItem.changeCursor].kind >= 0
									&& block[Applet.gameItem.changeCursor].kind < 7) {
								/* close face vector */
								block[Applet.gameItem.changeCursor].ChangeFace(0, 0);
							}
						}
						/* reset cursor back */
						Applet.gameItem.changeCursor = -1;
						/* play cancel sound */
						Sound.SetEf(7, 3);
					} else if (i == Applet.gameItem.exCursor) {
						if (Applet.gameItem.exCursor >= 0) {
							if (block[Applet.gameItem.exCursor].kind >= 0
									&& block[Applet.gameItem.exCursor].kind < 7) {
								/* close face vector */
								block[Applet.gameItem.exCursor].ChangeFace(0, 0);
							}
						}
						/* reset cursor back */
						Applet.gameItem.exCursor = -1;
						/* play cancel sound */
						Sound.SetEf(7, 3);
					} else if (i == Applet.gameItem.exCursor_2) {
						if (Applet.gameItem.exCursor_2 >= 0) {
							if (block[Applet.gameItem.exCursor_2].kind >= 0
									&& block[Applet.gameItem.exCursor_2].kind < 7) {
								/* close face vector */
								block[Applet.gameItem.exCursor_2].ChangeFace(0, 0);
							}
						}
						/* reset cursor back */
						Applet.gameItem.exCursor_2 = -1;
						/* play cancel sound */
						Sound.SetEf(7, 3);
					} else if (Applet.gameItem.changeCursor < 0) {
						/* fill the first free cursor */
						Applet.gameItem.changeCursor = i;
						if (block[Applet.gameItem.changeCursor].kind >= 0
								&& block[Applet.gameItem.changeCursor].kind < 7) {
							/* open face vector */
							block[Applet.gameItem.changeCursor].ChangeFace(
									4,
									300);
							block[Applet.gameItem.changeCursor].offset_y -= 20;
						}
						/* play ready sound */
						Sound.SetEf(37);
					} else if (Applet.gameItem.exCursor < 0) {
						Applet.gameItem.exCursor = i;
						if (block[Applet.gameItem.exCursor].kind >= 0
								&& block[Applet.gameItem.exCursor].kind < 7) {
							/* open face vector */
							block[Applet.gameItem.exCursor]
									.ChangeFace(4,
											300);
							block[Applet.gameItem.exCursor].offset_y -= 20;
						}
						/* play ready sound */
						Sound.SetEf(37);
					} else if (Applet.gameItem.exCursor_2 < 0) {
						Applet.gameItem.exCursor_2 = i;
						if (block[Applet.gameItem.exCursor_2].kind >= 0
								&& block[Applet.gameItem.exCursor_2].kind < 7) {
							/* open face vector */
							block[Applet.gameItem.exCursor_2]
									.ChangeFace(4,
											300);
							block[Applet.gameItem.exCursor_2].offset_y -= 20;
						}
						/* play ready sound */
						Sound.SetEf(37);
					}
				}
				CursorSelect(-1, -1);
				break;
			}
			// Item 1 needs two cells. The first press sets the normal cursor; the second, on
			// another cell, fills changeCursor. Pressing the cursor again clears it, and pressing
			// changeCursor cancels that choice. Fill, boxed and vanishing cells are refused.
			case 1:
				/* can't touch stick block, boxed or busy block */
				if (stickBlocks[i] != 0 || block[i].box > 0
						|| block[i].state >= 5) {
					break;
				}

				/* if touch a same block, just release */
				if (i == cursor) {
					CursorSelect(-1, -1);
					break;
				}

				/* if touch the cursor again, just cancel */
				if (i == Applet.gameItem.changeCursor) {
					if (Applet.gameItem.changeCursor >= 0) {
						if (block[Applet.gameItem.changeCursor].kind >= 0
								&& block[Applet.gameItem.changeCursor].kind < 7) {
							block[Applet.gameItem.changeCursor].ChangeFace(0, 0);
						}
					}
					Applet.gameItem.changeCursor = -1;
					Sound.SetEf(7, 3);
					return true;
				}

				// No cursor yet, so this press becomes the first cell.
				if (cursor < 0) {
					/* if first time touch, begin swaping */
					CursorSelect(x, y);
					/* remember it as the last released cursor */
					lastRelaseCursor = i;
					return true;
				}

				/* mark the last swaped block */
				if (Applet.gameItem.changeCursor < 0) {
					Applet.gameItem.changeCursor = i;
					if (block[Applet.gameItem.changeCursor].kind >= 0
							&& block[Applet.gameItem.changeCursor].kind < 7) {
						block[Applet.gameItem.changeCursor].ChangeFace(
								4,
								300);
						block[Applet.gameItem.changeCursor].offset_y -= 20;
					}
					/* play ready sound */
					Sound.SetEf(37);
				}
				break;
			// Item 2 needs one unboxed ordinary tile and moves the cursor there.
			case 2: {
				/* only normal block can moved, can't put void, invalid */
				if (stickBlocks[i] != 0 || block[i].kind == 8
						|| block[i].kind == 7
						|| block[i].box > 0
						|| block[i].state >= 5) {
					break;
				}

				/* set next touched cursor */
				CursorSelect(x, y);
				lastRelaseCursor = i;
				break;
			}
			// Item 4 also takes one cell but, unlike item 2, accepts boxed tiles.
			case 4: {
				/* only normal block can release, can't put void, invalid */
				if (stickBlocks[i] != 0 || block[i].kind == 8
						|| block[i].kind == 7
						|| block[i].state >= 5) {
					break;
				}

				/* set next touched cursor */
				CursorSelect(x, y);
				lastRelaseCursor = i;
				break;
			}
			}
			// Item presses are consumed even when the cell was refused.
			return true;
		}

		/* block can't move, and touched block */
		if (CheckBlockMove(i, true) == false) {
			// Pressing an empty, boxed, fenced, fill or vanishing cell does nothing and also
			// blocks a following drag.
			bTouch = false;
			return false;
		}

		/* try to check if swap enable, mark for recovery.. */
		cursor_before_x = cursor_x;
		cursor_before_y = cursor_y;

		/* blocks of kind 7 or 8 act on a single touch */
		if (block[i].kind == 7 || block[i].kind == 8) {
			// Flowers and jewels pop on a single tap. State 6 plays the pop, clay under the cell
			// breaks, and the game goes straight to the fall phase to refill the cell.
			block[i].ChangeState(6);
			Sound.SetEf(37);
			SetBackBlockChange(i, 0);
			lastRelaseCursor = i;
			bTouch = false;

			/* must switch back to game */
			InitCursor();
			// Entering PROC_FALL resets the fall counters.
			ChangeProcState(PROC_FALL);
			return true;
		}

		/* on first time, just select cursor */
		if (cursor_x < 0 || cursor_y < 0) {
			// First selection: the drag handler can now swap from here.
			CursorSelect(x, y);
			Sound.SetEf(37);
			return true;
		}

		/* on second time, check if previously enable swap */
		if (cursor_x == x && cursor_y == y) {
			// Tapping the selected cell again deselects it and returns false.
			CursorSelect(-1, -1);
			Sound.SetEf(2, 2);
			return false;
		}

		// Direction from the selected cell to the tapped one, in SwapBlock encoding: 0 row-1, 1
		// column-1, 2 row+1, 3 column+1. It stays -1 for any cell that is not an orthogonal
		// neighbour.
		int dir = -1;
		if (x == cursor_x) {
			/* up or down change */
			if (cursor_y > 0 && y == (cursor_y - 1)) {
				dir = 0;
			} else if (cursor_y < (8 - 1) && y == (cursor_y + 1)) {
				dir = 2;
			}
		} else if (y == cursor_y) {
			/* left or right change */
			if (cursor_x > 0 && x == (cursor_x - 1)) {
				dir = 1;
			} else if (cursor_x < (8 - 1) && x == cursor_x + 1) {
				dir = 3;
			}
		}
		if (dir >= 0) {
			// SwapNeighbor swaps from the selected cell towards the tapped neighbour, enters
			// PROC_SWAPPING and clears the selection.
			SwapNeighbor(dir);
			lastRelaseCursor = i;
			/* must swap first, and accept swap sound... */
			Sound.SetEf(9, 1);
		} else {
			/* do nothing except change cursor */
			CursorSelect(x, y);
			// Selection moves to the tapped cell when it is not adjacent.
			return false;
		}

		return true;
	}

	/**
	 * Turns a drag into a swap of the selected cell. It works only in idle, with a selection and a
	 * drag longer than 10. The angle picks the direction inside four 60-degree windows, and angles
	 * in the gaps between windows are ignored. For example, 95 degrees swaps towards row-1 and 45
	 * degrees does nothing.
	 */
	public boolean CheckCursorDrag(int x, int y) {
		if (procState != PROC_IDLE) {
			return false;
		}

		// Item states are excluded, so drags cannot swap while an item is being aimed.
		if (cursor_x < 0 || cursor_y < 0 || TouchScreen.dragLength <= 10) {
			return false;
		}

		/* record drag statement */
		int dir = -1;
		// dragAngle values from TouchScreen: 60..120 row-1, 240..300 row+1, 150..210 column-1,
		// above 330 or below 30 column+1.
		if (TouchScreen.dragAngle > 60 && TouchScreen.dragAngle < 120) {
			/* drag up swap */
			dir = 0;
		} else if (TouchScreen.dragAngle > 240 && TouchScreen.dragAngle < 300) {
			/* drag down swap */
			dir = 2;
		} else if (TouchScreen.dragAngle > 150 && TouchScreen.dragAngle < 210) {
			/* drag left swap */
			dir = 1;
		} else if (TouchScreen.dragAngle > 330 || TouchScreen.dragAngle < 30) {
			/* drag right swap */
			dir = 3;
		} else {
			return false;
		}

		if (dir >= 0) {
			// SwapNeighbor returns the destination index or -1. The destination is remembered so a
			// special earned by this swap appears where the tile was dragged to.
			dir = SwapNeighbor(dir);
			if (dir >= 0) {
				lastRelaseCursor = dir;
			}
			// Clears the touch and key state so one drag produces one swap even though the finger
			// is still down.
			TouchScreen.bTouch = false;
			Applet.KeyPressReset();
			/* must swap first, and accept swap sound... */
			Sound.SetEf(9, 1);
			return true;
		}
		return false;
	}

	/**
	 * Per-frame update. The order matters: clay animations, then every cell (offset decay, state
	 * timers), then match records, then the process state, which reads the cells' updated offsets
	 * and states.
	 */
	public void UpdateGame() {
		if (dragSignTick > 0) {
			dragSignTick--;
		}
		cursorTick++;
		UpdateBack();
		UpdateBlocks();
		UpdateMatchBlocks();
		UpdateProcState();
	}

  /**
   * Switches the chain state and restarts its timer. State 0 also clears chainCnt.
   */
  public void ChangeChainState(int procNo) {
    chainState = procNo;
    chainStateTick = 0;
    if (chainState == 0) {
      chainCnt = 0;
    }
  }

  /**
   * Scans the whole board, not only the swapped cells, and returns how many runs were found.
   */
  public int CheckMatchStart_Drag() {
    return FindBlockMatches_Draged();
  }

  public int CheckMatchStart_FallOver() {
    return FindBlockMatches_All();
  }

  /**
   * Swaps tile contents through tempBlock. Copy leaves x, y, blockIndex, bChanged and bounce
   * alone, so both cells keep their screen positions and identities.
   */
  public void Exchange2Blocks(PuzzleBlk t, PuzzleBlk m) {
    tempBlock.Copy(t);
    t.Copy(m);
    m.Copy(tempBlock);
  }

  /**
   * During the no-match reshuffle, true is passed so cells keep the offsets the shake and gather
   * animation sets. At all other times offsets decay by 3/4 per frame.
   */
  public void UpdateBlocks() {
    if (procState != PROC_NO_MATCH) {
      for (int i = 0; i < BLOCK_MAXNUM; i++) {
        block[i].Update(false);
      }
    } else {
      for (int i = 0; i < BLOCK_MAXNUM; i++) {
        block[i].Update(true);
      }
    }
  }

  /**
   * Broken clay counts up from -12 towards 0 to run the break animation. Intact clay (1) and no
   * clay (0) are left alone.
   */
  public void UpdateBack() { // back time count
    for (int e = 0; e < BLOCK_MAXNUM; e++) {
      if (backBlocks[e] < 0) {
        backBlocks[e]++;
      }
    }
  }

  /**
   * Pixel x to column, clamped to 0..7. For example, sx+800 gives 8, which is clamped to 7.
   */
  public int GetX_BlockIndex(int x) {
    int cx_ = (x - sx) / 90;

    if (cx_ < 0) {
      cx_ = 0;
    } else if (cx_ > (8 - 1)) {
      cx_ = 8 - 1;
    }
    return cx_;
  }

  public int GetY_BlockIndex(int y_) {
    int cy_ = (y_ - sy) / 90;

    if (cy_ < 0) {
      cy_ = 0;
    } else if (cy_ > (8 - 1)) {
      cy_ = 8 - 1;
    }
    return cy_;
  }

  /**
   * Screen centre x of a board index. For example, index 10 is column 2, giving block_sx+180.
   */
  public int GetPosX_BlockIndex(int index) {
    return block_sx + index % 8 * 90;
  }

  public int GetPosX_BlockIndex_x(int x) {
    return block_sx + x * 90;
  }

  public int GetPosY_BlockIndex(int index) {
    return block_sy + index / 8 * 90;
  }

  public int GetPosY_BlockIndex_y(int y) {
    return block_sy + y * 90;
  }

  /**
   * Scans from row y towards row 0 for the first empty cell that is neither the selected cell nor
   * a fill cell. Returns its row, or -1 when there is none.
   */
  public int GetFirstEmptyBlockByLineFormTop(int x, int y) {
    for (; y >= 0; y--) {
      int idx = y * 8 + x;
      if (block[idx].kind < 0
              && idx != cursor && stickBlocks[idx] == 0) {
        break;
      }
    }

    return y;
  }

  /**
   * First fill cell at or above row y in column x, or -1.
   */
  public int GetFirstStickBlockFromTop(int x, int y) {
    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] != 0) {
        return y;
      }
    }

    return -1;
  }

  /**
   * First non-fill cell at or above row y, or -1 when the column is all fill up to row 0.
   */
  public int GetFirstNotStickBlockFromTop(int x, int y) {
    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] == 0) {
        return y;
      }
    }

    return -1;
  }

  /**
   * Scans from row y towards row 7 for the first fill cell. Returns 8 when there is none, so
   * callers compare the result with 8.
   */
  public int GetFirstStickBlockFromBottom(int x, int y) {
    for (; y < 8; y++) {
      if (stickBlocks[y * 8 + x] != 0) {
        return y;
      }
    }

    return y;
  }

  /**
   * First non-fill row from y towards row 7, or 8.
   */
  public int GetFirstNotStickBlockFromBottom(int x, int y) {
    for (; y < 8; y++) {
      if (stickBlocks[y * 8 + x] == 0) {
        return y;
      }
    }

    return y;
  }

  public int GetEmptyBlockAtLine(int x) {
    return GetEmptyBlockAtLine(x, 0, 8 - 1);
  }

  /**
   * Counts empty non-fill cells in rows y..y2 of column x. The range is clamped to the board.
   */
  public int GetEmptyBlockAtLine(int x, int y, int y2) {
    int cnt = 0;
    if (y < 0) y = 0;
    if (y2 >= 8) y2 = 8 - 1;

    for (; y <= y2; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] == 0) {
        if (block[idx].kind < 0) {
          cnt++;
        }
      }
    }

    return cnt;
  }

  public int GetStickBlockAtLine(int x) {
    return GetStickBlockAtLine(x, 0, 8 - 1);
  }

  /**
   * Counts fill cells in rows y..y2 of column x, with the same clamping.
   */
  public int GetStickBlockAtLine(int x, int y, int y2) {
    int cnt = 0;
    if (y < 0) y = 0;
    if (y2 >= 8) y2 = 8 - 1;

    for (; y <= y2; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] != 0) {
        cnt++;
      }
    }
    return cnt;
  }

  public int GetNormalBlockCntAtLine(int x) {
    return GetNormalBlockCntAtLine(x, 0, 8 - 1);
  }

  /**
   * Counts non-fill cells holding any tile (kind >= 0, including flowers and jewels), whatever the
   * tile's state.
   */
  public int GetNormalBlockCntAtLine(int x, int y, int y2) {
    int cnt = 0;
    if (y < 0) y = 0;
    if (y2 >= 8) y2 = 8 - 1;

    for (; y <= y2; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] == 0) {
        if (block[idx].kind >= 0) {
          cnt++;
        }
      }
    }

    return cnt;
  }

  public int GetFloatBlockCntAtLine(int x) {
    return GetFloatBlockCntAtLine(x, 0, 8 - 1);
  }

  /**
   * Counts falling pieces of column x whose y lies between the top edge of row y and the bottom
   * edge of row y2.
   */
  public int GetFloatBlockCntAtLine(int x, int y, int y2) {
    if (y2 >= 8) y2 = 8 - 1;
    if (y < 0) y = 0;

    // Row range to pixel band. For example, with block_sy 485, rows 2..4 give 620..890.
    y = GetPosY_BlockIndex_y(y) - 45;
    y2 = GetPosY_BlockIndex_y(y2) + 45;

    int cnt = 0;

    for (int i = 0; i < floatBlockLineCnt[x]; i++) {
      if (floatBlockLine[x][i].y >= y && floatBlockLine[x][i].y <= y2) {
        cnt++;
      }
    }

    return cnt;
  }

  /**
   * Counts live tiles from row 0 downwards, stopping at the first fill cell. This is the number of
   * settled tiles in the open region above that fill cell.
   */
  public int GetNormalBlockCntFromBottomBeforeStick(int x) {
    int y = 0;
    int cnt = 0;

    for (; y < 8; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] != 0) {
        return cnt;
      } else {
        if (block[idx].kind >= 0 && block[idx].state < 5) {
          cnt++;
        }
      }
    }
    return cnt;
  }

  /**
   * Returns the column whose falling list has a piece tagged with this cell index, or -1.
   */
  public int CheckFlaotLineAtIndex(int index) {
    for (int x = 0; x < 8; x++) {
      int octl_cnt = floatBlockLineCnt[x];
      for (int i = 0; i < octl_cnt; i++) {
        if ((floatBlockLine[x][i].blockIndex == index)) {
          return x;
        }
      }
    }

    return -1;
  }

  /**
   * Finds a falling piece in column x whose y is within 22 px of row y's centre. Pieces tagged 100
   * were just lifted by CheckFloatBlock and are not offered for moving sideways. Returns the list
   * position or -1.
   */
  public int FindFloatBlockArroundCell(int x, int y) {
    final int halfSize = 45 / 2;           // quarter of the cell size

    int fy = GetPosY_BlockIndex_y(y);
    int blocks = floatBlockLineCnt[x];

    int ly = fy - halfSize;
    fy += halfSize;

    for (int v = 0; v < blocks; v++) {
      if (floatBlockLine[x][v].blockIndex != 100) { // entries marked 100 are skipped
        if ((floatBlockLine[x][v].y > ly) && (floatBlockLine[x][v].y < fy)) {
          return v;
        }
      }
    }

    return -1;
  }

  /**
   * Scans down from row y for an empty cell that no falling piece is about to fill. Returns -1
   * when a fill cell is met first or nothing qualifies. CheckFloatBlock uses -1 to mean "a piece
   * here cannot fall any further in its own column".
   */
  public int FindEmptyCellFromBottomIncludeFloat(int x, int y) {
    for (; y < 8; y++) {
      int idx = y * 8 + x;
      if (stickBlocks[idx] != 0) {
        return -1;
      }
      if (block[idx].kind < 0) {
        int cellIndex = FindFloatBlockArroundCell(x, y);

        if (cellIndex < 0) {
          return y;
        }
      }
    }
    return -1;
  }

  /**
   * Number of new pieces to spawn at the top of column x. This is the open region above the first
   * fill cell, minus settled tiles in it and pieces already falling above that fill cell.
   */
  public int GetMakeNewFloatBlockFromBottom(int x) {
    int y = 0;

    y = GetFirstStickBlockFromBottom(x, y);
    if (y == 0) {
      return 0;
    }

    // A fill cell in row 0 (y == 0) blocks spawning, and so does a region that is already full.
    int before_stick_cnt = GetNormalBlockCntFromBottomBeforeStick(x);

    if (y == before_stick_cnt) {
      return 0;
    }

    int stickCellY = 0;
    stickCellY = GetPosY_BlockIndex_y(y);

    int float_cnt_gap = 0;

    // Pieces still falling above the fill cell's row will fill slots too.
    for (int i = 0; i < floatBlockLineCnt[x]; i++) {
      if (floatBlockLine[x][i].y < stickCellY) {
        float_cnt_gap++;
      }
    }

    before_stick_cnt += float_cnt_gap;

    if (before_stick_cnt >= y) {
      return 0;
    }

    // For example, with no fill cells (y 8), 5 settled tiles and 1 falling piece: 8 - 6 = 2 new
    // pieces.
    y -= before_stick_cnt;

    return y;
  }

  /**
   * Cells that can still receive a tile: 64 minus tiles present, pieces falling and fill cells,
   * never below 0.
   */
  public int GetEmptyBlocks() {
    int blkcnt = 0;
    int floatCnt = 0;
    int empty_block_read = 0;
    int max_block_cnt = 8 * 8;

    for (int i = 0; i < BLOCK_MAXNUM; i++) {
      if (block[i].kind >= 0) {
        blkcnt++;
      }
    }

    for (int i = 0; i < 8; i++) {
      floatCnt += floatBlockLineCnt[i];
    }

    empty_block_read = max_block_cnt - (blkcnt + floatCnt + stickBlockCnt);
    if (empty_block_read < 0) {
      return 0;
    }

    return empty_block_read;
  }

  /**
   * Counts fill cells from row y up to row 0 in column x.
   */
  public int GetBottomOverStickCntByLine(int x, int y) {
    int i = 0;

    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] != 0) {
        i++;
      }
    }

    return i;
  }

  /**
   * Row of the first non-fill cell from the top, or 8 when the whole column is fill.
   */
  public int GetFirstBottomNotStickIndexByLine(int x) {
    for (int y = 0; y < 8; y++) {
      if (stickBlocks[y * 8 + x] == 0) {
        return y;
      }
    }
    return 8;
  }

  /**
   * Returns -1 when the cell under pixel y in column x is empty and not fill, meaning a piece can
   * move into it. Otherwise returns the cell index.
   */
  public int CheckFallDownMoveArea(int x, int y) {
    int index = GetY_BlockIndex(y) * 8 + x;

    if (block[index].kind < 0 && stickBlocks[index] == 0) {
      return -1;
    }

    return index;
  }

  /**
   * Landing row for a piece at pixel y: the row just above the first tile below it. A fill cell
   * also stops the piece when it lies below the column's first non-fill row, while fill cells
   * above that row are passed. Returns 7 when nothing is below. For example, a column with tiles
   * from row 5 down gives 4 for a piece above row 5.
   */
  public int GetStackBlockUnderByLine(int x, int y) {
    int cy_ = GetY_BlockIndex(y);

    for (; cy_ < 8; cy_++) {
      if (block[cy_ * 8 + x].kind >= 0) {
        return cy_ - 1;
      }

      // A fill cell lower than the column's first open row stops the piece one row above it.
      if (stickBlocks[cy_ * 8 + x] != 0) {
        int limit = GetFirstBottomNotStickIndexByLine(x);
        if (cy_ > limit) {
          return cy_ - 1;
        }
      }
    }

    return 8 - 1;
  }

  /**
   * Scans the top row (indices 0..7) from y to the left for direction 1 or to the right for
   * direction 3, and returns the first non-fill column, or -1.
   */
  public int CheckHoleLine(int y, int t) {
    int lastValidHoleDir = t;

    if (lastValidHoleDir == 1) { // left
      for (; y >= 0; y--) {
        if ((stickBlocks[y] == 0)) {
          return y;
        }
      }
    } else if (lastValidHoleDir == 3) { // right
      for (; y < 8; y++) {
        if ((stickBlocks[y] == 0)) {
          return y;
        }
      }
    }
    return -1;
  }

  /**
   * Traces a route from cell x towards row 0 around fill cells. The route steps up when the cell
   * above is open, otherwise sideways in direction y (1 left, 3 right), reversing at a wall or
   * fill cell. It returns the column reached at row 0, the start column when already in row 0, or
   * -1 for an index off the board or when an access fails.
   */
  public int CheckHole(int x, int y) {
    try {
      int cx = x % 8;
      int cy = x / 8;
      int lastValidHoleDir = y;

      if (x < 0 || x >= BLOCK_MAXNUM) {
        return -1;
      }

      // Each pass moves one step. The loop ends once the route reaches row 0.
      for (; cy > 0; ) {
        if (lastValidHoleDir == 1) { // left
          if ((cy > 0) && (stickBlocks[(cy - 1) * 8 + cx] == 0)) {
            cy--;
          } else if ((cx > 0) && (stickBlocks[cy * 8 + (cx - 1)] == 0)) {
            cx--;
          } else if ((cx == 0) || (stickBlocks[cy * 8 + (cx - 1)] != 0)) {
            lastValidHoleDir = 3;
          }
          if (cy <= 0) {
            break;
          }
        } else if (lastValidHoleDir == 3) { // right
          if ((cy > 0) && (stickBlocks[(cy - 1) * 8 + cx] == 0)) {
            cy--;
          } else if ((cx < 8 - 1) && (stickBlocks[cy * 8 + (cx + 1)] == 0)) {
            cx++;
          } else if ((cx == 8 - 1) || (stickBlocks[cy * 8 + (cx + 1)] != 0)) {
            lastValidHoleDir = 1;
          }
          if (cy <= 0) {
            break;
          }
        }
      }

      return cx;
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * sc is a column of the top row. Returns 0 if it is open, otherwise the signed offset to the
   * nearest open top-row column. Ties go left when sc < 4 and right otherwise. For example, sc 3
   * blocked with 2 and 4 open gives -1.
   */
  public int GetHoleLineClosest(int sc) {
    if (stickBlocks[sc] == 0) {
      return 0;
    }

    for (int i = 1; i < 8; i++) {
      int r1 = -8;
      int r2 = 8;
      int index_r1 = sc - i;
      int index_r2 = sc + i;

      if (index_r1 >= 0) {
        if (stickBlocks[index_r1] == 0) {
          r1 = -i;
        }
      }
      if (index_r2 < 8) {
        if (stickBlocks[index_r2] == 0) {
          r2 = i;
        }
      }
      // r1 and r2 stay at -8 and 8 when that side has no open cell at distance i, so an open side
      // always wins over a closed one.
      if (cons.ABS(r1) > cons.ABS(r2)) {
        return r2;
      } else if (cons.ABS(r1) < cons.ABS(r2)) {
        return r1;
      } else {
        if (cons.ABS(r1) < 8) {
          if (sc < (8 / 2)) {
            return r1;
          } else {
            return r2;
          }
        }
      }
    }

    return 0;
  }

  /**
   * Counts cells from row y up to the first fill cell that are empty or vanishing.
   */
  public int CheckEmptyHole(int x, int y) {
    int cntOfHole = 0;

    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] != 0) {
        break;
      }

      if (block[y * 8 + x].kind >= 0
              && block[y * 8 + x].state < 5) {
        continue;
      }

      cntOfHole++;
    }

    return cntOfHole;
  }

  /**
   * True when cells a and b are different, on the board, at most one step apart in each axis, and
   * neither is a fill cell. A diagonal move is also refused when both cells it would squeeze
   * between are fill. For example, a 18 and b 9 check cells 10 and 17.
   */
  public boolean CanBlockMove(int a, int b) {
    if (a == b)
      return false;

    if (!((a >= 0) && (a < BLOCK_MAXNUM)))
      return false;

    if (!((b >= 0) && (b < BLOCK_MAXNUM)))
      return false;

    int ax = a % 8;
    int ay = a / 8;
    int bx = b % 8;
    int by = b / 8;
    int dx = ax - bx;
    int dy = ay - by;

    if (cons.ABS(dx) > 1)
      return false;

    if (cons.ABS(dy) > 1)
      return false;

    if (stickBlocks[a] != 0) {
      return false;
    }

    if (stickBlocks[b] != 0) {
      return false;
    }

    // The two orthogonal cells between a diagonal pair.
    if (cons.ABS(dx) == 1 && cons.ABS(dy) == 1) {
      if (stickBlocks[by * 8 + ax] != 0
              && stickBlocks[ay * 8 + bx] != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * For a cell whose upper neighbour is fill, says where a tile could slide in from. 1 means
   * upper-left and 3 upper-right; when both are possible, the left half of the board takes 1 and
   * the right half 3. With neither, it returns -1 for the left half or -2 for the right half,
   * asking for a same-row neighbour. It returns -10 when the cell above is not fill, and -1 for
   * row 0.
   */
  public int GetLeftRightUpperStick(int index) {
    if (index < 8) {
      return -1;
    }

    int cx = index % 8;

    if ((stickBlocks[index - 8] != 0)) {
      // can go side ?
      if (cx > 0
              && stickBlocks[index - 8 - 1] == 0
              && CanBlockMove(index, index - 8 - 1)) {
        if (cx < (8 - 1)
                && stickBlocks[index - 8 + 1] == 0
                && CanBlockMove(index, index - 8 + 1)) {
          if (cx < 8 / 2) {
            return 1;
          } else {
            return 3;
          }
        }
      }

      if (cx > 0
              && stickBlocks[index - 8 - 1] == 0
              && CanBlockMove(index, index - 8 - 1)) {
        return 1;
      }

      if (cx < (8 - 1)
              && stickBlocks[index - 8 + 1] == 0
              && CanBlockMove(index, index - 8 + 1)) {
        return 3;
      }

      // No diagonal route: the board half decides which side to try first.
      if (cx < 8 / 2) {
        return -1;
      } else {
        return -2;
      }
    }

    // Cell above is open, so tiles fall straight in and no side source is needed.
    return -10;
  }

  /**
   * Returns 1 once the erase phase is finished.
   */
  public int UpdateBlockErase() {
    return matchBlockManager.Update();
  }

  /**
   * One frame of the fall phase. It creates and moves falling pieces, strips tiles from fill cells
   * and pops jewels, then tests whether the board has settled. When settled, it either chains into
   * a new erase or ends the turn in idle or reshuffle.
   */
  public void UpdateFallBoard() {
    boolean allNormal = false;
    int stickCnt = 0;
    int jewelCnt = 0;
    int fall_able = CheckFloatBlock();

    // The first frame that makes something fall switches the chain state on.
    if (chainState == 0) {
      if (fall_able > 0) {
        ChangeChainState(1);
        chainCnt = 0;
      }
    }

    // Move pieces, clear fill cells, then pop jewels that have rested for over 5 ticks.
    UpdateFloatBlock();
    // Keeps fill cells empty if a tile was written into one.
    EraseStickInBlocksDirect();

    // Jewels and flowers pop by themselves once resting, and the pop keeps the fall phase alive.
    CheckEraseJewelBlock();

    if (chainState == 1) {
      // Counts empty non-fill cells (kind -1).
      stickCnt = GetBlockKindSame(-1);

      allNormal = CheckAllBlockNormalState();
      jewelCnt = CheckBlockJewelCnt();

      if (fall_able > 0) {
        fallSaftyTick = 0;
      }

      // The timeout counter grows while every cell is live and is reset above by any frame that
      // made a piece fall.
      if (allNormal) {
        fallSaftyTick++;
      }

      // Settled means no empty cells, all cells live and no jewel or flower left, or all cells
      // live for more than 20 frames.
      if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))
              || (allNormal && (fallSaftyTick > 20))) {
        // Clears the falling lists and every dis_param (set by the bomb state), as this branch was
        // entered with the chain running.
        ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt.length);

        for (int i = 0; i < BLOCK_MAXNUM; i++) {
          block[i].dis_param = 0;
        }

        // Any tile still sitting on a fill cell goes to the disappear state.
        FallStateFinish();

        // No new runs: check again and end the turn. A non-zero result starts another erase with
        // chainCnt raised.
        if (CheckMatchStart_FallOver() == 0) {
          stickCnt = GetBlockKindSame(-1);

          allNormal = CheckAllBlockNormalState();
          jewelCnt = CheckBlockJewelCnt();

          if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))
                  || (allNormal && (fallSaftyTick > 20))) {
            // No possible move anywhere leads to the reshuffle. Otherwise play goes back to idle.
            // Both paths end the chain and reset the turn's combo and score.
            if (CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8)) < 0) {
              InitChainEnd();
              ChangeProcState(PROC_NO_MATCH);

              comboCnt = 0;
              turnScore = 0;
            } else {
              InitChainEnd();
              ChangeProcState(PROC_IDLE);

              comboCnt = 0;
              turnScore = 0;
            }
          }
        } else {
          // The fall created new runs, so the chain continues.
          chainCnt++;
          ChangeProcState(PROC_BLK_ERASE);
        }
      }
    } else {

      // The same settle test without the chain bookkeeping. Its final check does not accept the
      // 20-frame timeout.
      stickCnt = GetBlockKindSame(-1);

      allNormal = CheckAllBlockNormalState();
      jewelCnt = CheckBlockJewelCnt();

      if (fall_able > 0) {
        fallSaftyTick = 0;
      }

      if (allNormal) {
        fallSaftyTick++;
      }

      if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))
              || (allNormal && (fallSaftyTick > 20))) {
        FallStateFinish();

        if (CheckMatchStart_FallOver() == 0) {
          stickCnt = GetBlockKindSame(-1);

          allNormal = CheckAllBlockNormalState();
          jewelCnt = CheckBlockJewelCnt();

          // Only a fully settled board ends the turn here. Otherwise the fall phase keeps running.
          if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))) {
            if (CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8)) < 0) {
              InitChainEnd();

              ChangeProcState(PROC_NO_MATCH);

              comboCnt = 0;
              turnScore = 0;
            } else {
              InitChainEnd();
              ChangeProcState(PROC_IDLE);

              comboCnt = 0;
              turnScore = 0;
            }
          }
        } else {
          chainCnt++;
          ChangeProcState(PROC_BLK_ERASE);
        }
      }
    }

    // If the selected cell started vanishing or resetting, the selection and the touch are
    // dropped.
    if ((cursor >= 0) && ((block[cursor].state >= 5) || (block[cursor].state == 4))) {
      bTouch = false;

      InitCursor();
    }
  }


	////////// fall
	public int CheckFloatBlock()
	{
		// Creates falling pieces for this frame in three phases, then sorts every list. Phase 1
		// lifts tiles that have a gap under them. Phase 2 pulls tiles sideways into gaps sheltered
		// under fill cells. Phase 3 spawns new pieces above row 0 for open regions. Returns the
		// number of pieces created; any non-zero result resets the settle timer in
		// UpdateFallBoard.
		int new_float_block_cnt = 0;
		// Per-column count of pieces created this call.
		int added[] = new int[8];

		////////// make float block ( which has no connection )
		{
			int new_cnt = 0;
			// Phase 1: each column is examined from row 7 upwards in segments separated by fill
			// cells.
			for( int x = 0 ; x < 8 ; x++ )
			{
				int i;

				for( i = 7 ; i >= 0 ; )
				{
					// Lowest empty cell, and the first fill cell above it, which limits how far
					// the lift reaches.
					int first_empty = GetFirstEmptyBlockByLineFormTop( x, i );
					int first_normal = GetFirstStickBlockFromTop( x, first_empty );

					// No fill cell above: every tile from the gap to row 0 starts falling.
					if( first_normal < 0 )
					{
						for( int j = first_empty ; j >= 0 ; j-- )
						{
							int index = j * 8 + x;
							
							// Cells already empty, vanishing or fill are skipped. A pending flower
							// or jewel recorded there becomes a falling piece at that cell's
							// position, if the column list has room.
							if( block[ index ].kind < 0 || block[ index ].state >= 5 || stickBlocks[ index ] != 0 )
							{
								if( newExBlock[ index ] >= 7 )
								{
									// The column list holds at most 9 pieces.
									if( floatBlockLineCnt[ x ] < floatBlockLine[ x ].length )
									{
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( newExBlock[ index ], block[ index ].x, block[ index ].y, 0, 0, 0, 0, 0, 0, 0, newExBlockParam[ index ] );
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
										newExBlock[ index ] = 0;
										newExBlockParam[ index ] = 0;
										floatBlockLineCnt[ x ]++;
										new_cnt++;
									}
								}
								continue ;
							}

							// A settled tile above the gap becomes a falling piece at its current
							// position and is tagged 100, so FindFloatBlockArroundCell will not
							// offer it to neighbours while it is freshly lifted.
							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block[ index ] );
							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
							floatBlockLineCnt[ x ]++;
							
							// The cell is emptied but keeps its covers and special fields. Kind -1
							// alone marks it empty.
							block[ index ].ChangeBlockDirect( -1, 0, 0 );
							
							added[ x ]++;
							new_cnt++;
						}
						// Nothing above row 0 to handle in this column.
						break;
					}
					else
					{
						// Same lifting, limited to the cells between the gap and the fill cell
						// above.
						for( int j = first_empty ; j > first_normal; j-- )
						{
							int index = j * 8 + x;
							
							if( block[ index ].kind < 0 || block[ index ].state >= 5 || stickBlocks[ index ] != 0 )
							{
								if( newExBlock[ index ] >= 7 )
								{
									if( floatBlockLineCnt[ x ] < floatBlockLine[ x ].length )
									{
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( newExBlock[ index ], block[ index ].x, block[ index ].y, 0, 0, 0, 0, 0, 0, 0, newExBlockParam[ index ] );
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
										newExBlock[ index ] = 0;
										newExBlockParam[ index ] = 0;
										floatBlockLineCnt[ x ]++;
										new_cnt++;
									}
								}
								continue ;
							}

							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block[ index ] );
							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
							floatBlockLineCnt[ x ]++;

							block[ index ].ChangeBlockDirect( -1, 0, 0 );
							
							added[ x ]++;
							new_cnt++;
						}
					}


					// Continue with the open region above that fill cell, ending when -1 comes
					// back.
					i = GetFirstNotStickBlockFromTop( x, first_normal );
				}
			}

			new_float_block_cnt += new_cnt;
		}

		////////// connect under line the floating block
		
 		for( int x = 0 ; x < 8 ; x++ )
 		{
 			// Phase 2: looks at each open segment directly below a fill run. If its tiles plus
 			// this column's falling pieces cannot fill it, up to two top cells of the segment try
 			// to take a tile or piece from a neighbouring column.
 			int top_index = 0;
 			
 			for( ; top_index < 8 ; )
 			{
 				// s_index is the first fill row at or below top_index, and top_index becomes the
 				// first open row under it. Each segment is [top_index, bottom_index).
 				int s_index = GetFirstStickBlockFromBottom( x, top_index );
 				if( s_index >= 8 ) break;
 				
 				top_index = GetFirstNotStickBlockFromBottom( x, s_index );
 				if( top_index >= 8 ) break;
 				
 				int bottom_index = GetFirstStickBlockFromBottom( x, top_index );
 				
 				// All falling pieces of the column are counted, not only those inside this
 				// segment.
 				int block_cnt = GetNormalBlockCntAtLine( x, top_index, bottom_index - 1 ) + GetFloatBlockCntAtLine( x );
 				if( block_cnt >= bottom_index - top_index ) continue ;
 				
 				// at most two cells of the gap are handled per pass
 				int step = bottom_index - top_index - ( block_cnt + 1 );
 				if( step > 1 ) step = 1;
 				
 				for( ; step >= 0 ; step-- )
 				{
 					int row = top_index + step;
 					int index = row * 8 + x;
 					// Skip a cell already targeted by a piece.
 					if( CheckFlaotLineAtIndex( index ) >= 0 ) continue ;
 					
 					int target = -1;		// cell whose block is pulled into this cell
 					int ok_offset = -1;		// float block to take over
 					int new_float_x = -1;	// line of that float block
 					boolean connect_ok = false;

 					// Decides which neighbour could feed this cell (see GetLeftRightUpperStick).
 					int under_info = GetLeftRightUpperStick( index );
 					// Upper-left source. A falling piece next door that cannot fall further in its
 					// own column is preferred, and otherwise a settled upper-left tile whose route
 					// up (CheckHole) reaches row 0.
 					if( under_info == 1 )
 					{
						target = ( row - 1 ) * 8 + x - 1;
						
						if( x > 0 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						// Taking a piece from the neighbour's list clears target so the copy
	 						// branch below is skipped.
	 						if( FindFloatBlockArroundCell( x - 1, row - 1 ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x - 1, row - 1 ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x - 1, row - 1 );
		 						new_float_x = x - 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}

						if( !connect_ok )
 						{
							// A settled tile qualifies only if it is live and not on a fill cell.
							if( x > 0 && block[ target ].kind >= 0 && block[ target ].state < 5 && stickBlocks[ target ] == 0 )
							{								
								// The route check stops tiles boxed in by fill cells from being
								// pulled away.
								if( CheckHole( target, 1 ) >= 0 )
								{
		 							if( CanBlockMove( target, index ) )
		 							{
			 		 					connect_ok = true;
		 							}
	 							}
	 						}
 						}
 					}
 					else if( under_info == 3 )
 					{
						target = ( row - 1 ) * 8 + x + 1;
						
						if( x < 7 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						if( FindFloatBlockArroundCell( x + 1, row - 1 ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x + 1, row - 1 ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x + 1, row - 1 );
		 						new_float_x = x + 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}

						if( !connect_ok )
 						{
							if( x < 7 && block[ target ].kind >= 0 && block[ target ].state < 5 && stickBlocks[ target ] == 0 )
							{								
								if( CheckHole( target, 3 ) >= 0 )
								{
		 							if( CanBlockMove( target, index ) )
		 							{
			 							connect_ok = true;
		 							}
	 							}
	 						}
 						}
 					}
 					else if( under_info == -1 )
 					{
						// Same-row sources, left first (target index-1) and then right (index+1,
						// written as target+2), each preferring a stuck falling piece over a
						// settled tile.
						target = index - 1;
						
						if( x > 0 && stickBlocks[ target ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						if( FindFloatBlockArroundCell( x - 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x - 1, row ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x - 1, row );
		 						new_float_x = x - 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}

 						if( !connect_ok )
						{
							if( x > 0 && stickBlocks[ target ] == 0 )
 							{	
 								if( block[ target ].kind >= 0 && block[ target ].state < 5 )
 								{
		 							if( CheckHole( target, 1 ) >= 0 )
		 							{
			 		 					if( CanBlockMove( target, index ) )
			 		 					{
			 		 						connect_ok = true;
			 		 					}
			 	 					}
	 	 						}
 	 						}
 						}
 						
 						// index+1 is only tried when x < 7.
 						if( !connect_ok && x < 7 )
 						{
	 						if( stickBlocks[ target + 2 ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
	 						{
		 						if( FindFloatBlockArroundCell( x + 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x + 1, row ) < 0 && CanBlockMove( target + 2, index ) )
		 						{
		 							ok_offset = FindFloatBlockArroundCell( x + 1, row );
		 							new_float_x = x + 1;
		 							target = -1;
		 							connect_ok = true;
	 	 						}
	 	 					}
 						}

 						if( !connect_ok && x < 7 )
 						{
 							if( stickBlocks[ target + 2 ] == 0 )
 							{
 								if( block[ target + 2 ].kind >= 0 && block[ target + 2 ].state < 5 )
 								{
		 							if( CheckHole( target + 2, 3 ) >= 0 )
		 							{
		 								if( CanBlockMove( target + 2, index ) ) 
		 			 					{
		 			 						target = target + 2;
		 			 						connect_ok = true;
		 			 					}
		 			 				}
		 			 			}
		 			 		}
		 			 	}
		 			 	 
		 			 	// No source found, so nothing moves into this cell.
		 			 	if( !connect_ok ) target = -1;
 					}
 					else if( under_info == -2 )
 					{
						// Mirror of the case above: right neighbour first, then left (target-2).
						target = index + 1;
						
						if( x < 7 && stickBlocks[ target ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						if( FindFloatBlockArroundCell( x + 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x + 1, row ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x + 1, row );
		 						new_float_x = x + 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}
 						
 						if( !connect_ok )
 						{
 							if( x < 7 && stickBlocks[ target ] == 0 )
 							{
 								if( block[ target ].kind >= 0 && block[ target ].state < 5 )
 								{	
		 							if( CheckHole( target, 3 ) >= 0 )
		 							{
			 		 					if( CanBlockMove( target, index ) )
			 		 					{
			 		 						connect_ok = true;
			 		 					}
			 		 				}
		 		 				}
		 		 			}
		 		 		}
 						
 						if( !connect_ok && x > 0 ) 
						{
							if( stickBlocks[ target - 2 ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
	 						{
		 						if( FindFloatBlockArroundCell( x - 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x - 1, row ) < 0 && CanBlockMove( target - 2, index ) )
		 						{
		 							ok_offset = FindFloatBlockArroundCell( x - 1, row );
		 							new_float_x = x - 1;
		 							target = -1;
		 							connect_ok = true;
	 	 						}
	 	 					}
 						}

 						if( !connect_ok && x > 0 )
 						{
		 			 		if( stickBlocks[ target - 2 ] == 0 )
		 			 		{
		 			 			if( block[ target - 2 ].kind >= 0 && block[ target - 2 ].state < 5 )
		 			 			{
		 			 				if( CheckHole( target - 2, 1 ) >= 0 )
		 			 				{
		 			 					if( CanBlockMove( target - 2, index ) )
				 	 					{
		 			 						target = target - 2;
		 			 						connect_ok = true;
		 			 					}
				 	 				}
				 	 			}
				 	 		}
				 	 	}

 		 				if( !connect_ok ) target = -1;
 					}
 					
 					// Pull a settled tile into this cell. If the cell itself had a pending flower
 					// or jewel, that pending piece is dropped in instead and the neighbour stays.
 					if( target >= 0 && connect_ok )
 					{
 						if( block[ target ].state < 5 && stickBlocks[ target ] == 0 )
						{
	 						// The pending piece starts at the cell's own position with no offset.
	 						if( newExBlock[ index ] >= 7 )
	 						{
	 							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( newExBlock[ index ], block[ index ].x, block[ index ].y, 0, 0, 0, 0, 0, 0, 0, newExBlockParam[ index ] );
	 							newExBlock[ index ] = 0;
	 							newExBlockParam[ index ] = 0;
	 							floatBlockLineCnt[ x ]++;
	 							new_float_block_cnt++;
	 							added[ x ]++;
	 						}
	 						else if( block[ target ].kind >= 0 )
	 						{
								// Copies the neighbour tile into this column's list, anchored at
								// the destination cell, with offsets pointing back to where it
								// came from so it slides across.
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block[ target ] );
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].x = block[ index ].x;
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].y = block[ index ].y;

								// A 90 px offset scaled by 5/6 gives 75 px. For example, a tile
								// from the left starts at offset_x -75, and FloatBlk.Update
								// removes it at 30 px per frame.
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_x = ( ( target % 8 < x ) ? -90 : 90 );
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_x = floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_x * 5 / 6;
								
								
								// A tile from the row above also starts 75 px higher, and one from
								// below 75 px lower.
								if( target / 8 < index / 8 )
								{
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = -90;
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y * 5 / 6;
								}
								else if( target / 8 > index / 8 )
								{
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = 90;
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y * 5 / 6;
								}


	 							floatBlockLineCnt[ x ]++;

	 							// The source cell is now empty, so phase 1 will lift the tiles
	 							// above it next frame.
	 							block[ target ].ChangeBlockDirect( -1, 0, 0 );

	 							added[ x ]++;
	 							new_float_block_cnt++;
	 						}
						}
 					}
 					else if( ok_offset >= 0 && new_float_x >= 0 )
 					{
 						// Re-anchor a neighbour's falling piece at this cell. Its offsets absorb
 						// the change of anchor, so its drawn position does not jump.
 						floatBlockLine[ new_float_x ][ ok_offset ].offset_x += ( floatBlockLine[ new_float_x ][ ok_offset ].x - block[ index ].x );
 						floatBlockLine[ new_float_x ][ ok_offset ].offset_y += ( floatBlockLine[ new_float_x ][ ok_offset ].y - block[ index ].y );

 						floatBlockLine[ new_float_x ][ ok_offset ].x = block[ index ].x;
 						floatBlockLine[ new_float_x ][ ok_offset ].y = block[ index ].y;
 						
 						// Moved into this column's list and deleted from the old one.
 						floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Copy( floatBlockLine[ new_float_x ][ ok_offset ] );
 						floatBlockLineCnt[ x ]++;

						added[ x ]++;
 						
 						// DeleteFloatBlockAtLine shifts the later entries of that column down by
 						// one.
 						DeleteFloatBlockAtLine( new_float_x, ok_offset );
 					}
 				}
 			
 			}
 		}

 		////////// make new float block

 		for( int x = 0 ; x < 8 ; x++ )
 		{
			// Phase 3: spawn the pieces that GetMakeNewFloatBlockFromBottom asks for.
			int new_cnt = GetMakeNewFloatBlockFromBottom( x );
			if( new_cnt > 0 )
			{
				for( int i = 0 ; i < new_cnt ; i++ )
				{
					try
					{
						int block_type = 0;

						boolean trap = false, ice = false;


						// Normal play draws from the bag. Tutorials use a scripted kind for each
						// column.
						if( Applet.gameTutorial.tutorial == 0 )
						{
							block_type = GetNewBlock();

							// A trap is added when traps are enabled, the cap is not reached, the
							// kind is ordinary, and at least blkEx_trap tiles have spawned since
							// the last trap. For example, an interval of 10, last trap at 30 and
							// counter 40 gives a trap, and blkExStack_trap becomes 40.
							if( blkEx_trap > 0 )
							if( blkExCnt_trap < blkExMax_trap && block_type < 7 )
							{
								int new_cnt2 = GetNewBlockCnt();
								if( new_cnt2 - blkExStack_trap >= blkEx_trap )
								{
									trap = true;
									blkExCnt_trap++;
									blkExStack_trap = new_cnt2;
								}
							}


							// Ice uses the same rule but is skipped when this piece already got a
							// trap.
							if( !trap )
							if( blkEx_ice > 0 )
							if( blkExCnt_ice < blkExMax_ice && block_type < 7 )
							{
								int new_cnt2 = GetNewBlockCnt();

								if( new_cnt2 - blkExStack_ice >= blkEx_ice )
								{
									ice = true;
									blkExCnt_ice++;
									blkExStack_ice = new_cnt2;
								}
							}
						}
						else
						{
							// Tutorial pieces never get traps or ice.
							block_type = Applet.gameTutorial.GetNewBlockByLine( x );
						}



						// New pieces start one cell above row 0. If the highest piece is still
						// above the top edge of row 0, the new piece goes 70 px above it so
						// stacked spawns do not overlap. For example, with block_sy 485 the first
						// spawns at 395 and the next at 325.
						int new_float_block_y = block_sy - 90;

						if( floatBlockLineCnt[ x ] > 0 )
						{
							// The last list entry is the most recently appended piece in this
							// loop.
							if( floatBlockLine[ x ][ floatBlockLineCnt[ x ] - 1 ].y < block_sy - 45 )
							{
								new_float_block_y = floatBlockLine[ x ][ floatBlockLineCnt[ x ] - 1 ].y - 70;
							}
						}

	 					// The arguments are kind, column x, start y, no special, fence 1 for a
	 					// trap, ice 1 for ice, and no box, specialChk or info.
	 					floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block_type, block[ x ].x, new_float_block_y, 0, trap ? 1: 0, ice ? 1: 0, 0, 0, 0, 0, 0 );

						floatBlockLineCnt[ x ]++;

						new_float_block_cnt++;
						added[ x ]++;
	 				}
					catch( Exception e ){}
 				}
 			}
  		}

 		
 		////////// sort float block
 		
 		for( int x = 0 ; x < 8 ; x++ )
 		{
 			// Sort each list so slot 0 is lowest, which UpdateFloatBlock's stacking depends on.
 			if( floatBlockLineCnt[ x ] > 1 )
 			SortFloatBlockLineByPosY( x );
 		}
 		
 		// Counts pieces from all three phases.
 		return new_float_block_cnt;
	}
	/**
	 * Moves every falling piece down and writes it into the board when it reaches its landing row.
	 * A piece in list slot i aims i cells above the landing row, so pieces in one column stack
	 * without overlap.
	 */
	public void UpdateFloatBlock()
	{
 		for( int x = 0 ; x < 8 ; x++ )
 		{
 			if( floatBlockLineCnt[ x ] > 0 )
			{
 	 			try
 	 			{
 	 				for( int i = 0 ; i < floatBlockLineCnt[ x ] ; i++ )
 	 				{
 	 					// FloatBlk.Update first eases the sideways and vertical slide offsets.
 	 					floatBlockLine[ x ][ i ].Update();
 	 					
 	 					// Landing row for the piece, taken from the tiles and fill cells below it.
 	 					int index = GetStackBlockUnderByLine( x, floatBlockLine[ x ][ i ].y );
 	 					
 	 					// Screen y of the landing row's centre.
 	 					int posy = GetPosY_BlockIndex_y( index );

						floatBlockLine[ x ][ i ].tick++;

 	 					// Still above the landing row: fall by a third of the remaining distance,
 	 					// but at least 22 px.
 	 					if( floatBlockLine[ x ][ i ].y + floatBlockLine[ x ][ i ].offset_y < posy )
 	 					{
 	 						// For example, posy 800 and y 500 give steps of 100, 66, 44, 30, then
 	 						// 22 per frame while the third is smaller.
 	 						int dby = posy - i * 90 - floatBlockLine[ x ][ i ].y;

 	 						dby = dby / 3;
 	 						if( dby < 22 ) dby = 22;

 	 						floatBlockLine[ x ][ i ].y += dby;
 	 						
 	 						// A lifted piece (tag 100) that is now in place with no offsets loses
 	 						// the tag, so neighbours may take it again.
 	 						if( floatBlockLine[ x ][ i ].offset_x == 0 )
 	 						if( floatBlockLine[ x ][ i ].offset_y == 0 )
 	 						if( floatBlockLine[ x ][ i ].y > posy - 45 )
 	 						if( floatBlockLine[ x ][ i ].blockIndex == 100 )
 	 						{
 	 							floatBlockLine[ x ][ i ].blockIndex = -1;
 	 						}
 	 					}
 	 					else if( index >= 0 )
 	 					{
 	 						// Landing: the piece is written into the cell. Offsets are half the
 	 						// remaining pixel difference so the tile eases in, with a 12-frame
 	 						// squash bounce and a short surprise face.
 	 						index = index * 8 + x;
 	 						
 	 						if( index < BLOCK_MAXNUM )
 	 						{
 	 							block[ index ].ChangeBlockDirect( floatBlockLine[ x ][ i ] );
 	 							block[ index ].offset_x = ( floatBlockLine[ x ][ i ].x - block[ index ].x ) / 2;
 	 							block[ index ].offset_y = ( floatBlockLine[ x ][ i ].y - block[ index ].y ) / 2;
 	 							block[ index ].bouce_y = 12;
 	 							block[ index ].ChangeFace( 1, 5 );

 	 							// Removes the piece and shifts later pieces down, then decrements
 	 							// i so the shifted slot is updated in the same pass.
 	 							floatBlockLineCnt[ x ]--;

	 	 						if( i < floatBlockLineCnt[ x ] )
	 	 						{
	 	 							for( int j = i ; j < floatBlockLineCnt[ x ] ; j++ )
	 	 							{
	 	 								floatBlockLine[ x ][ j ].Copy( floatBlockLine[ x ][ j + 1 ] );
	 	 							}
	 	 							i--;
	 	 						}
						
								// The landing sound plays once per fall phase.
								fallCnt++;

								if( fallCnt == 1 )
								{
									Sound.SetEf( 7, 0 );
								}
	 						}
 	 					}
 	 				}
 	 			}
 	 			catch( Exception e ){}
			}
 		}
	}
	//////////////////////////////////////////////////
	////////// sort
	
	public boolean SortFloatBlockLineByPosY( int x )
	{
		// Bubble-sorts column x's pieces by drawn y (y plus offset_y), largest first, so slot 0 is
		// lowest. Afterwards each piece is held at least 80 px above the one below it. Returns
		// whether any swap happened.
		int total = floatBlockLineCnt[ x ] - 1;
		int sorted = 1;

		int in, out;
		
		boolean something_sorted = false;
		
		out = floatBlockLineCnt[ x ] - 1;

		while ( out > 0 && sorted > 0 )
		{
			sorted = 0;
			in = 0;

			while ( in < total )
			{
				// Swaps neighbours when the upper slot is drawn higher than the lower one.
				if ( floatBlockLine[ x ][ in ].y + floatBlockLine[ x ][ in ].offset_y < floatBlockLine[ x ][ in + 1 ].y + floatBlockLine[ x ][ in + 1 ].offset_y )
				{
					tempFloatBlk.Copy( floatBlockLine[ x ][ in ] );
					floatBlockLine[ x ][ in ].Copy( floatBlockLine[ x ][ in + 1 ] );
					floatBlockLine[ x ][ in + 1 ].Copy( tempFloatBlk );

					sorted ++;

					something_sorted = true;
				}
				in ++;
			}

			out --;
		}

		////////// correct position

		for( int i = floatBlockLineCnt[ x ] - 1 ; i > 0 ; i-- )
		{
			// Spacing rule: the drawn gap to the piece below must be at least 80 px (90 - 10). For
			// example, a lower piece drawn at 700 moves a piece drawn at 650 up to 620 by changing
			// its offset_y.
			if( floatBlockLine[ x ][ i ].y + floatBlockLine[ x ][ i ].offset_y >
				floatBlockLine[ x ][ i - 1 ].y + floatBlockLine[ x ][ i - 1 ].offset_y - 90 + 10 )
			{
				floatBlockLine[ x ][ i ].offset_y = floatBlockLine[ x ][ i - 1 ].y + floatBlockLine[ x ][ i - 1 ].offset_y - 90 + 10 - ( floatBlockLine[ x ][ i ].y );
			}
		}

		return something_sorted;
	}
	/**
	 * Removes entry index from column x's list, keeping the order. Indices outside the list are
	 * ignored.
	 */
	public void DeleteFloatBlockAtLine( int x, int index )
	{
		if( index < 0 ) return ;
		if( index >= floatBlockLineCnt[ x ] ) return ;

		floatBlockLineCnt[ x ]--;

		if( index < floatBlockLineCnt[ x ] )
		{
			for( int i = index ; i < floatBlockLineCnt[ x ] ; i++ )
			{
				floatBlockLine[ x ][ i ].Copy( floatBlockLine[ x ][ i + 1 ] );
			}
		}
	}
	/**
	 * Tiles left on fill cells go to the disappear state once the fall has settled.
	 */
	public void FallStateFinish()
	{
		for( int i = 0 ; i < BLOCK_MAXNUM ; i++ )
		{
			if( stickBlocks[ i ] == 0 ) continue ;
			if( block[ i ].kind < 0 || block[ i ].state == 5 ) continue ;

			block[ i ].ChangeState( 5 );
		}
	}
	/**
	 * Empties any fill cell that received a tile during this frame's movement.
	 */
	public void EraseStickInBlocksDirect()
	{
		for( int i = 0 ; i < BLOCK_MAXNUM ; i++ )
		{
			if( stickBlocks[ i ] == 0 ) continue ;
			if( block[ i ].kind < 0 ) continue ;

			block[ i ].kind = -1;
		}
	}

	////////// idle help

	public void InitIdleHelp()
	{
		// Clears the hint and restarts the idle timer.
		idleTick = 0;
		idleHelpDir = -1;
		idleHelpIndex = -1;
	}

	/**
	 * Clears the selection and the scratch selected tile. Faces are not reset here; CursorSelect
	 * does that.
	 */
	public void InitCursor()
	{
		cursor = -1;
		cursor_x = cursor_y = -1;
		cursor_before_x = cursor_before_y = -1;

		curSelBlock.init();
		curSelBlock.kind = -1;
	}

	/**
	 * With valid coordinates, selects that cell: the old cell's face is restored, the new tile
	 * gets the wide-eye face, and it jumps up 20 px (the offset decays back). With -1, clears the
	 * selection and plays the cancel sound.
	 */
	public void CursorSelect(int cur_x, int cur_y)
	{
		if (cur_x >= 0 && cur_y >= 0)
		{
			// old cursor block set
			// process when didn't select same block
			if (cursor >= 0 && (cursor_x != cur_x || cursor_y != cur_y) && block[cursor].kind >= 0 && block[cursor].kind < 7)
			{
				block[cursor].ChangeFace(0, 0);
			}
			cursor_x = cur_x;
			cursor_y = cur_y;
			cursor = cursor_y * 8 + cursor_x;
			// -5 starts the selection frame's grow-in animation in PaintGame.
			cursorTick = -5;

			// new cursor block set
			if (block[cursor].kind >= 0 && block[cursor].kind < 7)
			{
				block[cursor].ChangeFace(4, 300);
			}
			// The jump is applied to any cell kind, including flowers and jewels.
			block[cursor].offset_y -= 20;

			// sound effect
			Sound.SetEf(37);
		}
		else
		{
			// old cursor block set
			if (cursor >= 0 && block[cursor].kind >= 0 && block[cursor].kind < 7)
			{
				block[cursor].ChangeFace(0, 0);
			}

			// Clearing plays the cancel sound.
			cursor_x = cursor_y = -1;
			cursor = -1;
			cursorTick = 0;

			// sound effect
			Sound.SetEf(7, 3);
		}
	}


	////////////////////////////////////////
	//
	//               게임상태함수들
	//
	////////////////////////////////////////
	public boolean CheckBlockMove(int blockIndex, boolean isDrag)
	{
		// can't move
		if (block[blockIndex].kind < 0 || block[blockIndex].box > 0 || block[blockIndex].state >= 5)
			return false;

		// A cell is movable when it holds a tile without a box that is not vanishing and is not a
		// fill cell. Dragging also refuses fenced tiles.
		if (isDrag == true && block[blockIndex].fence > 0)
			return false;

		// can't dnd
		if (stickBlocks[blockIndex] != 0)
			return false;

		return true;
	}

	/**
	 * Ends the chain and clears chainCnt.
	 */
	public void InitChain()
	{
		ChangeChainState(0);
		chainCnt = 0;
	}

	/**
	 * Called when a turn's cascade ends. It clears the chain, resets checkFall (which also clears
	 * the MatchedBlockManager queues), drops pending flowers and jewels that were not placed, and
	 * restarts the combo count.
	 */
	public void InitChainEnd()
	{
		// chain
		InitChain();

		// check fall end
		InitFallEnd_All();

		// new ex block next time
		NewExBlockReset();

		// match cnt
		matchCount = 0;
	}

	/**
	 * Resets checkDrag's check marks and the shared MatchedBlockManager.
	 */
	public void InitFallEnd_Drag()
	{
		checkDrag.InitCheck();
	}

	public void InitFallEnd_All()
	{
		checkFall.InitCheck();
	}

	public void InitBlockAll()
	{
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			block[i].InitAll();
		}
	}

	/**
	 * Puts back every swapped cell's original tile from spareBlock and plays the reset state.
	 */
	public void ResetBlockMoveBefore()
	{
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			block[i].ResetBefore();
		}
	}

	/**
	 * Makes all swaps permanent: bChanged is cleared, and the swap face ends within 10 updates.
	 */
	public void ResetBlockChanged()
	{
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			block[i].ResetChanged();
		}
	}

	/**
	 * Breaks the clay under a cell when cnt is 0 and clay is present. It sends a fly-to-mission
	 * effect when a mission of code 8 exists, counts the break, and starts the 12-frame animation.
	 * Cells without intact clay are ignored, so calling it twice is harmless.
	 */
	public void SetBackBlockChange(int blockIndex, int cnt)
	{
		if (cnt == 0 && backBlocks[blockIndex] == 1)
		{
			// move effect from the block to the mission display
			int delMissionIndex = GameMain.gameMission.CheckMission( 8 );
			if( delMissionIndex >= 0 )
			{
				GameMain.moveApplyEffect.AddMoveApplyEffect(
						GetPosX_BlockIndex(blockIndex), GetPosY_BlockIndex(blockIndex), GameMain.gameMission.GetMissionPosX(delMissionIndex),
						GameMain.gameMission.GetMissionPosY(),
						3, delMissionIndex, 8, 1,0,0);
			}
			// Counted through the packed accessor.
			AddDeleteBackBlockCnt(1);
			// Negative values are animation frames that UpdateBack counts up to 0.
			backBlocks[blockIndex] = -12;
		}
	}

	/**
	 * Replaces a cell's kind with a fresh draw, leaving its other fields.
	 */
	public void MakeNewBlcok(int Index)
	{
		block[Index].kind = (short) GetNewBlock();
	}

	/**
	 * Picks the kind for a new tile. During play it raises the packed new-tile counter and draws
	 * from the bag; outside play it draws from 5..7 kinds directly. A draw equal to both previous
	 * kinds is re-rolled once, so three in a row is less likely but still possible.
	 */
	public int GetNewBlock()
	{
		if(GameMain.gameState == GameMain.GAME_STATE_PLAY)
		{
			GetNewBlockCnt();
		}

		if(GameMain.gameState == GameMain.GAME_STATE_PLAY)
		{
			AddNewBlockCnt(1);
		}

		if(GameMain.gameState == GameMain.GAME_STATE_PLAY)
		{
			// A random entry from the used part of the bag.
			byte newBlockElement = newBlockArray[ClbUtil.Rand(newBlockArrayMax)];
			// Only one re-roll is done, and its result is kept whatever it is.
			if ( newBlockElement == newBlockSame[0] && newBlockElement == newBlockSame[1])
			{
				newBlockElement = newBlockArray[ClbUtil.Rand(newBlockArrayMax)];
			}

			newBlockSame[0] = newBlockSame[1];
			newBlockSame[1] = newBlockElement;

			return newBlockElement;
		}
		else
		{
			// Outside play (setup, reshuffle) the kind range is clamped to 5..7 like InitSetting.
			byte newBlockKindMax = GameData.GetNewBlockKindMax();
			if(newBlockKindMax < 5)
			{
				newBlockKindMax = 5;
			}
			else if( newBlockKindMax > 7 )
			{
				newBlockKindMax = 7;
			}

			int newBlockElement = ClbUtil.Rand(newBlockKindMax);

			if ( newBlockElement == newBlockSame[0] && newBlockElement == newBlockSame[1])
			{
				newBlockElement = ClbUtil.Rand(newBlockKindMax);
			}

			newBlockSame[0] = newBlockSame[1];
			newBlockSame[1] = newBlockElement;

			return newBlockElement;
		}
	}

	/**
	 * Drops every pending flower and jewel that has not been placed.
	 */
	public void NewExBlockReset()
	{
		ClbUtil.memset(newExBlock, 0, 0, newExBlock.length);
		ClbUtil.memset(newExBlockParam, 0, 0, newExBlockParam.length);
	}

	/**
	 * Swaps cell swapBlock1 with its neighbour in direction swapDir1 (0 row-1, 1 column-1, 2
	 * row+1, 3 column+1). Each cell takes the other's tile with an offset equal to the other's
	 * position, so the tiles are drawn where they were and slide home as the offsets decay. The
	 * caller must ensure the neighbour is on the board (CheckSwapBlock does this). Both cells are
	 * recorded in checkDrag.
	 */
	public boolean SwapBlock(int swapBlock1, int swapDir1)
	{
		// change swap number
		swapBlock_1 = swapBlock1;
		// Remembered so the same call can undo the swap.
		swapDir = swapDir1;

		// temp block set
		tempBlock.Copy(block[swapBlock1]);

		// dir (0: up, 1: left, 2: down, 3: right)
		switch (swapDir1)
		{
			// Direction 0: the cell gets the tile from the row above, drawn 90 px higher, and the
			// row above gets the saved tile, drawn 90 px lower. ChangeBlockOther backs up each
			// cell's original only the first time.
			case 0:
				block[swapBlock_1].ChangeBlockOther(block[swapBlock_1 - 8], 0, -90);
				block[swapBlock_1 - 8].ChangeBlockOther(tempBlock, 0, 90);
				swapBlock_2 = swapBlock_1 - 8;
				break;
			case 1:
				block[swapBlock_1].ChangeBlockOther(block[swapBlock_1 - 1], -90, 0);
				block[swapBlock_1 - 1].ChangeBlockOther(tempBlock, 90, 0);
				swapBlock_2 = swapBlock_1 - 1;
				break;
			case 2:
				block[swapBlock_1].ChangeBlockOther(block[swapBlock_1 + 8], 0, 90);
				block[swapBlock_1 + 8].ChangeBlockOther(tempBlock, 0, -90);
				swapBlock_2 = swapBlock_1 + 8;
				break;
			case 3:
				block[swapBlock_1].ChangeBlockOther(block[swapBlock_1 + 1], 90, 0);
				block[swapBlock_1 + 1].ChangeBlockOther(tempBlock, -90, 0);
				swapBlock_2 = swapBlock_1 + 1;
				break;
			default:
				break;
		}

		// block check
		checkDrag.EndCheck();
		// The change list is emptied first, so it holds exactly the two swapped cells.
		checkDrag.AddChangeBlockIndex(swapBlock_1);
		checkDrag.AddChangeBlockIndex(swapBlock_2);

		return true;
	}

	/**
	 * Swaps the selected cell towards dir if CheckSwapBlock allows it, enters PROC_SWAPPING and
	 * clears the selection. Returns the destination index, or -1 with nothing changed.
	 */
	public int SwapNeighbor(int dir)
	{
		int swapSuccess = CheckSwapBlock(dir);
		if (swapSuccess < 0)
		{
			return -1;
		}

		SwapBlock(cursor, dir);
		ChangeProcState(PROC_SWAPPING);
		InitCursor();
		return swapSuccess;
	}

	/**
	 * Returns the index of the neighbour of the selected cell in direction dir, or -1 at a board
	 * edge or when that neighbour cannot be dragged. The selected cell itself was already checked
	 * when it was tapped.
	 */
	public int CheckSwapBlock(int dir)
	{
		// wall
		if ((dir == 2 && cursor_y == 7) || (dir == 0 && cursor_y == 0)
				|| (dir == 1 && cursor_x == 0) || (dir == 3 && cursor_x == 7))
		{
			return -1;
		}

		// move
		int move = cursor;
		// Direction to index step: -8, -1, +8, +1.
		switch (dir)
		{
			case 0:
				move -= 8;
				break;
			case 1:
				move -= 1;
				break;
			case 2:
				move += 8;
				break;
			case 3:
				move += 1;
				break;
			default:
				break;
		}

		// Fenced, boxed, empty, vanishing and fill neighbours refuse the swap.
		if (CheckBlockMove(move, true) == false)
		{
			return -1;
		}

		return move;
	}

	/**
	 * At the start of a turn, specials younger than 100 updates are set to 100. The removal states
	 * compare specialTick with 60 to decide whether a special fires or carries over, so after this
	 * every existing special fires.
	 */
	public void InitTurnOn()
	{
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if (block[i].special > 0 && block[i].specialTick < 100)
			{
				block[i].specialTick = 100;
			}
		}
	}

	/**
	 * Counts entries of arr equal to matchCheck among the first END entries. An END at or past the
	 * length is cut to length-1, and then the last entry is not examined. A null array gives 0.
	 */
	public int GetCntSameBlockByArrs(byte[] arr, int END, int matchCheck)
	{
		int cnt = 0;

		if(arr == null)
		{
			return 0;
		}

		// For example, an array of 10 with END 12 examines indices 0..8.
		END = END>=arr.length?(arr.length-1):END;

		for(int i=0;i<END;i++)
		{
			if( arr[i] == matchCheck )
			{
				cnt++;
			}
		}

		return cnt;
	}

	/**
	 * Same as above, but each entry is a board index and the tile kind at that cell is compared.
	 * Entries off the board are skipped.
	 */
	public int GetCntSameBlockByBlockIndexArrs(byte[] arr, int END, int matchCheck)
	{
		int cnt = 0;

		if(arr == null)
		{
			return 0;
		}

		END = END>=arr.length?(arr.length-1):END;

		for(int i=0;i<END;i++)
		{
			if( arr[i] >= 0 &&  arr[i] < BLOCK_MAXNUM)
			{
				if( block[arr[i]].kind == matchCheck )
				{
					cnt++;
				}
			}
		}

		return cnt;
	}


	////////////////////////////////////////
	//
	//               갯수획득함수들
	//
	////////////////////////////////////////

	public int GetCntStrikeBlockTotal()
	{
		// Sums all nine strike counters.
		int total = 0;
		for( int i=0;i<9;i++ )
		{
			total += strikeBlocks[i];
		}
		return total;
	}

	/**
	 * Intact clay cells that are not fill cells.
	 */
	int GetBackBlockRemainCnt()
	{
		int cnt = 0;
		for( int i=0;i<BLOCK_MAXNUM;i++ )
		{
			if(stickBlocks[i] == 0 && backBlocks[i] == 1)
			{
				cnt++;
			}
		}
		return cnt;
	}

	public int GetBlockStateSame(int _state)
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if (block[i].state == _state)
			{
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Counts non-fill cells of a kind. UpdateFallBoard passes -1 to count empty cells still
	 * waiting for a tile.
	 */
	public int GetBlockKindSame(int kind)
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if ( block[i].kind == kind && stickBlocks[i] == 0 )
			{
				cnt++;
			}
		}
		return cnt;
	}

	public int GetBlockOffsetNotZeroCnt()
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if (block[i].offset_x != 0 || block[i].offset_y != 0)
			{
				cnt++;
			}
		}
		return cnt;
	}


	/**
	 * Counts fenced cells. With exceptJewel, flower and jewel cells are left out, while empty
	 * cells with kind below 7 still count.
	 */
	public int GetBlockFence(boolean exceptJewel)
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if ((exceptJewel == false || block[i].kind < 7) && block[i].fence != 0)
			{
				cnt++;
			}
		}
		return cnt;
	}

	public int GetBlockBox(boolean exceptJewel)
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if ((exceptJewel == false || block[i].kind < 7) && block[i].box != 0)
			{
				cnt++;
			}
		}
		return cnt;
	}

	public int GetBlockIce(boolean exceptJewel)
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if ((exceptJewel == false || block[i].kind < 7) && block[i].ice != 0)
			{
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Cells carrying an active special (1..5).
	 */
	public int CheckBlockSpecialCnt()
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if (block[i].special > 0 && block[i].special < 6)
			{
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Flower or jewel tiles on the board. While any remain, the fall phase keeps waiting for them
	 * to pop.
	 */
	public int CheckBlockJewelCnt()
	{
		int cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if ( block[i].kind == 7 || block[i].kind == 8 )
			{
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * True when no cell is in a removal state (5 and up).
	 */
	public boolean CheckAllBlockNormalState()
	{
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if (block[i].state >= 5)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Like CheckAllBlockNormalState, but cells in state 5 or 6 whose tick is already past the
	 * limit are treated as finished.
	 */
	public boolean CheckAllBlockStateNormalOrDisappearOverTick(int _specialTick)
	{
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			if ( block[i].state >= 5
			&&  (block[i].state != 5 || block[i].tick <= _specialTick)
			&&  (block[i].state != 6 || block[i].tick <= _specialTick) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Finds a plain ordinary tile (no special, fill, fence, box or ice) by checking at most 32
	 * cells from startIndex and wrapping past 63. For example, start 50 checks 50..63 and then
	 * 0..17. Returns -1 if none qualifies.
	 */
	public int GetNormalBlockIndexFromStartIndex(int startIndex)
	{
		for (int blockIndex = startIndex,i=32;i>0; blockIndex++,i--)
		{
			blockIndex = blockIndex%BLOCK_MAXNUM;
			if ( block[blockIndex].special == 0 && stickBlocks[blockIndex] == 0  && block[blockIndex].kind >= 0 && block[blockIndex].kind < 7
					&& block[blockIndex].fence == 0 && block[blockIndex].box == 0 && block[blockIndex].ice == 0)
			{
				return blockIndex;
			}
		}
		return -1;
	}


	/**
	 * Returns blockIndex if it is on the board and holds a plain ordinary tile as defined above,
	 * otherwise -1.
	 */
	public int CheckNormalBlockIndex(int blockIndex)
	{
		if( blockIndex >= 0 && blockIndex < BLOCK_MAXNUM )
		{
			if ( block[blockIndex].special == 0 && stickBlocks[blockIndex] == 0 && block[blockIndex].kind >= 0 && block[blockIndex].kind < 7
					&& block[blockIndex].fence == 0 && block[blockIndex].box == 0 && block[blockIndex].ice == 0)
			{
				return blockIndex;
			}
		}
	
		return -1;
	}


	/**
	 * Checks 32 cells from the start, wrapping. With true it returns the first intact clay cell,
	 * with false the first cell without clay (0), and -1 if none.
	 */
	public int GetBackBlockIndexFromStartIndex( int blockIndex_start, boolean findBuyerBlock)
	{
		int blockIndex = blockIndex_start%BLOCK_MAXNUM;
		for(int i=32;i>0;blockIndex=(blockIndex+1)%BLOCK_MAXNUM,i--)
		{
			if( findBuyerBlock == true && backBlocks[blockIndex] == 1 )
			{
				return blockIndex;
			}
			if( findBuyerBlock == false && backBlocks[blockIndex] == 0 )
			{
				return  blockIndex;
			}
		}
		return -1;
	}

	/**
	 * Queues the cells collected in checkBlock as one removal group. The third argument is stored
	 * as the group's clay flag: 1 also breaks clay under them, 0 does not. An empty collection
	 * queues nothing.
	 */
	public void SetMatchBlockApply( CheckBlock checkBlock, int addFirstIndex, int matchCount )
	{
		if( checkBlock.checkBlockMatchCnt == 0 )
		{
			return;
		}

		matchBlockManager.AddVariousBlocks( checkBlock.checkBlockMatch,
				checkBlock.checkBlockMatchCnt, matchCount );
	}

	/**
	 * Clears the selection before idle play resumes.
	 */
	public void PrepareIdle()
	{
		InitCursor();
	}


	/**
	 * Default sweep length of 20 ticks.
	 */
	public void DrawArrowBombLine( int kind, int blockIndex, int tick )
	{
		DrawArrowBombLine(kind, blockIndex, tick, 20);
	}

	/**
	 * Draws the sweep of special kind 1..5 from a cell at animation tick. The lines fade out
	 * during the last three ticks before end; for example, end 18 gives alpha 255 at tick 15 and
	 * 85 at tick 17.
	 */
	public void DrawArrowBombLine( int kind, int blockIndex, int tick, int end)
	{
		int posX = GetPosX_BlockIndex(blockIndex);
		int posY = GetPosY_BlockIndex(blockIndex);

		// Resets the shared pixel op so the sweep starts opaque unless the fade is set below.
		Applet.gPixelOp_3.kind = 0;
		if( tick > end-3 )
		{
			PixelOp.set(Applet.gPixelOp_3, 1, (end-tick)*85, 0xff000000);
		}

		switch( kind )
		{
			case 1:
				DrawArrowBombLine_Right(posX, posY, tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Left(posX, posY, tick, Applet.gPixelOp_3);
				break;
			case 2:
				DrawArrowBombLine_Up(posX, posY, tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Down(posX, posY, tick, Applet.gPixelOp_3);
				break;
			case 3:
				DrawArrowBombLine_Up(posX, posY, tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Down(posX, posY, tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Left(posX, posY, tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Right(posX, posY, tick, Applet.gPixelOp_3);
				break;
			case 4:
				DrawArrowBombLine_Bomb(posX, posY, tick, Applet.gPixelOp_3);
				break;
			case 5:
				DrawArrowBombLine_Diagonal_11(posX, posY, tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Diagonal_1(posX, posY, tick, Applet.gPixelOp_3);
				break;
			default:
				break;
		}
	}

	/**
	 * Draws the rightward sweep. Its head moves 160 px per tick, with line images every 260 px
	 * clipped at the board's right edge, and the arrow head drawn at the moving end.
	 */
	public void DrawArrowBombLine_Right( int px, int py, int tick, PixelOp pixelOp )
	{
		// right
		int x = px;
		// For example, tick 3 puts the head 480 px right of the cell.
		int e = px + 160*tick;
		int buf = e;
		if( e > ex )
		{
			buf = ex;
		}

		// Clipping to the board edge keeps the line inside the board while the head icon may run
		// past it.
		Graph.SetClip(x, 0, buf-x, Graph.lcd_h);

		for( ;x<e;x+=260 )
		{
			// (tick%4)>>1 alternates the line's flip every two ticks: ticks 0,1 give 0 and ticks
			// 2,3 give 1.
			if((tick%4)>>1 == 0)
			{
				Graph.DrawImage( GameMain.imgBlkEff_Line, x, py, 0, 3, 0, 0, 1, 0, pixelOp);
			}
			else
			{
				Graph.DrawImage( GameMain.imgBlkEff_Line, x, py, 0, 3, 0, 0, 1, 0x02, pixelOp);
			}
		}

		Graph.ResetClip();

		// The arrow head is drawn outside the clip.
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, e, py, 0, 5, 0, 1, 1, 0, pixelOp);
	}

	/**
	 * Mirror of the rightward sweep, clipped at the board's left edge sx.
	 */
	public void DrawArrowBombLine_Left( int px, int py, int tick, PixelOp pixelOp )
	{
		// left
		int x = px;
		int e = px - 160*tick;
		int buf = e;

		if( e < sx )
		{
			buf = sx;
		}

		Graph.SetClip(buf, 0, x-buf, Graph.lcd_h);

		for( ;x>e;x-=260 )
		{
			if((tick%4)>>1 == 0)
			{
				Graph.DrawImage(GameMain.imgBlkEff_Line, x, py, 0, 3, 0, 2, 1, 0, pixelOp);
			}
			else
			{
				Graph.DrawImage(GameMain.imgBlkEff_Line, x, py, 0, 3, 0, 2, 1, 0x02, pixelOp);
			}
		}

		Graph.ResetClip();

		Graph.DrawImage( GameMain.imgBlockSpecialIcon, e, py, 0, 5, 0, 1, 1, 0x01, pixelOp);
	}

	/**
	 * Upward sweep (towards sy), with the head icon clipped to the board's vertical extent.
	 */
	public void DrawArrowBombLine_Up( int px, int py, int tick, PixelOp pixelOp )
	{
		// up
		int x = px;
		int y = py;
		int e = py - 160*tick;

		int buf = e;
		if( e < sy )
		{
			buf = sy;
		}

		Graph.SetClip(0, buf, Graph.lcd_w, y-buf);
		if((tick%4)>>1 == 0)
		{
			for( ;y>e;y-=260 )
			{
				Graph.DrawImage(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 0x03, pixelOp);
			}
		}
		else
		{
			for( ;y>e;y-=259 )
			{
				Graph.DrawImage( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 0x05, pixelOp);
			}
		}
		Graph.ResetClip();

		Graph.SetClip(0, sy, Graph.lcd_w, ey-sy, 0, 0);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, x, e, 0, 5, 0, 1, 1, 0x05, pixelOp);
		Graph.ResetClip();
	}

	/**
	 * Downward sweep (towards ey), with the same clipping as the upward one.
	 */
	public void DrawArrowBombLine_Down( int px, int py, int tick, PixelOp pixelOp )
	{
		// down
		int x = px;
		int y = py;
		int e = py + 160*tick;

		int buf = e;
		if( e > ey )
		{
			buf = ey;
		}

		Graph.SetClip(0, y, Graph.lcd_w, buf-y);
		if((tick%4)>>1 == 0)
		{
			for( ;y<e;y+=260)
			{
				Graph.DrawImage(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 0x03, pixelOp);
			}
		}
		else
		{
			for( ;y<e;y+=259)
			{
				Graph.DrawImage(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 0x05, pixelOp);
			}
		}
		Graph.ResetClip();

		Graph.SetClip(0, sy, Graph.lcd_w, ey-sy, 0, 0);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, x, e, 0, 5, 0, 1, 1, 0x03, pixelOp);
		Graph.ResetClip();
	}


	/**
	 * Sweep along the diagonal through the upper-left and lower-right neighbours, 100 px per tick
	 * on each axis, with segments every 183 px. The local sx and sy shadow the board fields, so
	 * the board's own edges are read as this.sx and this.sy.
	 */
	public void DrawArrowBombLine_Diagonal_11( int px, int py, int tick, PixelOp pixelOp )
	{
		int x = px;
		int y = py;
		int e = 100*tick;
		// Far end of the upper-left ray. The clip starts at the board edge when the end has passed
		// it.
		int sx = px - e;
		int sy = py - e;
		Graph.SetClip(sx<this.sx?this.sx:sx, sy<this.sy?this.sy:sy, Graph.lcd_w, Graph.lcd_h);
		for(;x>sx && y>sy;x-=183,y-=183)
		{
			if((tick%4)>>1 == 0)
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 45, 0, 0, pixelOp);
			}
			else
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 315, 0x2, 0, pixelOp);
			}
		}
		Graph.ResetClip();

		Graph.SetClip(0, this.sy, Graph.lcd_w, ey-this.sy,0,0);
		Graph.DrawImageRotate(GameMain.imgBlockSpecialIcon, sx, sy, 0, 5, 0, 1, 1, 235, 0, 0, pixelOp);
		Graph.ResetClip();

		// Second ray, towards the lower right, clipped at ex and ey.
		x = px;
		y = py;
		sx = px + e;
		sy = py + e;
		Graph.SetClip(sx>ex?ex:sx, sy>ey?ey:sy, Graph.lcd_w, Graph.lcd_h, 2, 2);
		for(;x<sx && y<sy;x+=183,y+=183)
		{
			if((tick%4)>>1 == 0)
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 45, 0, 0, pixelOp);
			}
			else
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 315, 0x2, 0, pixelOp);
			}
		}
		Graph.ResetClip();

		Graph.SetClip(0, this.sy, Graph.lcd_w, ey-this.sy,0,0);
		Graph.DrawImageRotate(GameMain.imgBlockSpecialIcon, sx, sy, 0, 5, 0, 1, 1, 45, 0, 0, pixelOp);
		Graph.ResetClip();
	}

	/**
	 * Sweep along the other diagonal: upper-right, then lower-left, with the same speed and
	 * spacing. Here sx and sy are the cell centre and len is the tick.
	 */
	public void DrawArrowBombLine_Diagonal_1(int sx, int sy, int len,
			PixelOp op) {
		int dist = len * 100;
		int pos_x = sx + dist;
		int pos_y = sy - dist;
		Graph.SetClip(pos_x > this.ex ? this.ex : pos_x,
				pos_y < this.sy ? this.sy : pos_y, Graph.lcd_w, Graph.lcd_h, 2, 0);
		// line segments are drawn 183 units apart along the diagonal
		for (int x = sx, y = sy; (x < pos_x) && (y > pos_y); x += 183, y -= 183) {
			if ((len % 4 >> 1) == 0) {
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 315, 0, 0, op);
			} else {
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 405, 2, 0, op);
			}
		}
		Graph.ResetClip();
		Graph.SetClip(0, this.sy, Graph.lcd_w, this.ey - this.sy, 0, 0);
		Graph.DrawImageRotate(GameMain.imgBlockSpecialIcon, pos_x, pos_y, 0, 5, 0, 1, 1, 315, 0, 0, op);
		Graph.ResetClip();
		int d_pos_x = sx - dist;
		int d_pos_y = sy + dist;
		Graph.SetClip(d_pos_x < this.sx ? this.sx : d_pos_x,
				d_pos_y > this.ey ? this.ey : d_pos_y, Graph.lcd_w, Graph.lcd_h, 0, 2);
		
		while ((sx > d_pos_x) && (sy < d_pos_y)) {
			if ((len % 4 >> 1) == 0) {
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, sx, sy, 0, 3, 0, 2, 1, 315, 0, 0, op);
			} else {
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, sx, sy, 0, 3, 0, 2, 1, 405, 2, 0, op);
			}
			sx -= 183;
			sy += 183;
		}
		Graph.ResetClip();
		Graph.SetClip(0, this.sy, Graph.lcd_w, this.ey - this.sy, 0, 0);
		Graph.DrawImageRotate(GameMain.imgBlockSpecialIcon, d_pos_x, d_pos_y, 0, 5, 0, 1, 1, 135, 0, 0, op);
		Graph.ResetClip();
	}

	/**
	 * Bomb burst: four arrow icons move out from the cell while the ring image scales. For len
	 * below 6 they grow in (offset 10 at len 0 up to 135 at len 5). After that they swing by
	 * -6..+6 px on an 8-tick cycle.
	 */
	public void DrawArrowBombLine_Bomb(int sx, int sy, int len, PixelOp op) {
		int sub_i;
		int rot_i = 0;
		int rotate = 0;

		// For example, len 2 gives offset 60 and scale 46.
		if (len < 6) {
			sub_i = 135 - 25 * (5 - len);
			rotate = 100 - 18 * (5 - len);
		} else {
			// |4 - len%8| runs 4..0..3, so swing runs 6 down to -6 and back.
			int swing = cons.ABS(4 - len % 8) * 3 - 6;
			rotate = 100 + swing;
			sub_i = 135 + swing;
		}
		// Ring frame: 0 for ticks 0,1 of the cycle, then 3, 4, 5.
		rot_i = len % 8 >> 1;
		if (rot_i > 0) {
			rot_i = rot_i - 1;
			rot_i = rot_i + 3;
		}
		Graph.DrawImageScale(GameMain.imgBlkEff_Line, sx, sy, 0, 4, 0, rotate, rotate, 1, 1, rot_i, 0, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx + sub_i, sy, 0, 5, 0, 1, 1, 0, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx - sub_i, sy, 0, 5, 0, 1, 1, 1, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx, sy - sub_i, 0, 5, 0, 1, 1, 5, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx, sy + sub_i, 0, 5, 0, 1, 1, 3, op);
	}

	/**
	 * Adds cell d_b_id to checkFall's target list if it is on the board, live, holds a tile and is
	 * not a flower or jewel. The list is not checked for duplicates, so a cell reached twice is
	 * listed twice.
	 */
	void CheckBlockItemApply(int b_id, int d_b_id) {
		if (d_b_id < 0 || d_b_id >= BLOCK_MAXNUM)
			return;
		if (block[d_b_id].state >= 5)
			return;
		if( block[d_b_id].kind < 0 ) return;
		// kinds 7 and 8 are jewel blocks and are not hit by items
		if (block[d_b_id].kind == 8 || block[d_b_id].kind == 7) return;
		// checkBlockMatch has 64 entries. Callers reset checkFall.checkBlockMatchCnt before
		// collecting.
		checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) d_b_id;
	}

	// Item apply for the direction
	void ItemApply_Up(int b_id) {
		// Collects the item cell's column from its own row through row 7.
		int col = b_id % 8;
		for (int i = b_id / 8; i < 8; i++) {
			CheckBlockItemApply(b_id, i * 8 + col);
		}
	}

	/**
	 * Collects the item cell's column from its own row up to row 0.
	 */
	void ItemApply_Down(int b_id) {
		int col = b_id % 8;
		for (int i = b_id / 8; i >= 0; i--) {
			CheckBlockItemApply(b_id, i * 8 + col);
		}
	}

	/**
	 * Collects the item cell's row from its own column to column 7.
	 */
	void ItemApply_Right(int b_id) {
		int line = (b_id / 8) * 8;
		for (int i = b_id % 8; i < 8; i++) {
			CheckBlockItemApply(b_id, line + i);
		}
	}

	/**
	 * Collects the item cell's row from its own column to column 0.
	 */
	void ItemApply_Left(int b_id) {
		int line = (b_id / 8) * 8;
		for (int i = b_id % 8; i >= 0; i--) {
			CheckBlockItemApply(b_id, line + i);
		}
	}

	// Horizontal
	void ItemApply_Horz(int b_id) {
		// Collects the whole row of the item cell.
		int line = (b_id / 8) * 8;
		for (int i = 0; i < 8; i++) {
			CheckBlockItemApply(b_id, line + i);
		}
	}

	//vertical
	void ItemApply_Virt(int b_id) {
		// Collects the whole column, stepping down by 8 from the column's top cell.
		int line = b_id % 8;
		for (int i = 0; i < BLOCK_MAXNUM; i += 8) {
			CheckBlockItemApply(b_id, i + line);
		}
	}

	/**
	 * Collects the diagonal through the lower-left and upper-right neighbours. Both loops start at
	 * the item cell, so it is listed twice.
	 */
	void ItemApply_Diagonal_11(int b_id) {
		int x = b_id % 8;
		int y = b_id / 8;
		for (int i = x, j = y; (i >= 0) && (j < 8); i--, j++) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
		for (int i = x, j = y; (i < 8) && (j >= 0); i++, j--) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
	}

	/**
	 * Collects the diagonal through the lower-right and upper-left neighbours, again listing the
	 * item cell twice.
	 */
	void ItemApply_Diagonal_1(int b_id) {
		int x = b_id % 8;
		int y = b_id / 8;
		for (int i = x, j = y; (i < 8) && (j < 8); i++, j++) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
		for (int i = x, j = y; (i >= 0) && (j >= 0); i--, j--) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
	}

	/**
	 * Collects the 3 by 3 block centred on the item cell, clipped at the board edges.
	 */
	void ItemApply_Bomb(int b_id) {
		int b_y = b_id / 8 - 1;
		int b_x = b_id % 8 - 1;
		for (int i = b_y + 2; i >= b_y; i--)
			if (i >= 0 && i < 8)
				for (int j = b_x + 2; j >= b_x; j--)
					if (j >= 0 && j < 8)
						CheckBlockItemApply(b_id, (i * 8 + j));
	}

	/**
	 * Collects every cell holding the given kind.
	 */
	void ItemApply_SameBlock(int b_id, int kind) {
		for (int i = 0; i < BLOCK_MAXNUM; i++)
			if (block[i].kind == kind)
				CheckBlockItemApply(b_id, i);
	}

	/**
	 * Carries out special or item type on cell id. Specials 1..5 collect their blast area in
	 * checkFall and queue it at once as a removal group that also breaks clay. Item kinds 20..24
	 * hand over to ItemManager and switch to PROC_ITEM_APPLY. SpecialArrow calls this at tick 10
	 * of its blast.
	 */
	public void ItemApply(int type, int id) {
		Sound.SetEf(28, 0);
		// The target list is cleared first, so earlier collections do not leak in.
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);
		// The triggering cell's own clay breaks.
		if (id >= 0 && id < BLOCK_MAXNUM)SetBackBlockChange(id, 0);
		switch (type) {
		// Horizontal special: whole row.
		case 1:
			ItemApply_Horz(id);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 2:
			ItemApply_Virt(id);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 3:			
			ItemApply_Horz(id);
			ItemApply_Virt(id);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 4:
			ItemApply_Bomb(id);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 5:			
			ItemApply_Diagonal_11(id);
			ItemApply_Diagonal_1(id);
			SetMatchBlockApply(checkFall, -10, 1);
			break;		
		// Item 20 records the tapped tile's kind as its parameter.
		case 20:
			itemManager.SetItem(type, id, block[id].kind, 0);
			ChangeProcState(PROC_ITEM_APPLY);
			break;
		case 22:
			itemManager.SetItem(type, id, 0, 0);
			ChangeProcState(PROC_ITEM_APPLY);
			break;
		case 23:
			// Item 23 takes its three targets from the item cursors picked in CheckCursorTouch.
			itemManager.SetItem(type, Applet.gameItem.changeCursor, Applet.gameItem.exCursor,
					Applet.gameItem.exCursor_2);
			ChangeProcState(PROC_ITEM_APPLY);
			break;
		case 24:
			itemManager.SetItem(type, cursor, Applet.gameItem.changeCursor, 0);
			ChangeProcState(PROC_ITEM_APPLY);
			break;
		default:
			break;
		}

	}

	/**
	 * Checks that the cells needed by the selected item have been picked. On failure it sets the
	 * notice text and returns 0, otherwise 1. Item 4 and 2 need the cursor, item 1 the cursor and
	 * changeCursor, item 0 all three item cursors.
	 */
	public int CheckGameItemOk() {
		switch (Applet.gameItem.GetCurSelect()) {
		case 4:
			if (cursor < 0) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;
		case 1:
			if (cursor < 0) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			if (Applet.gameItem.changeCursor < 0) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[1];
				return 0;
			}
			break;
		case 2:
			if (cursor < 0) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;
		case 0:
			if ((Applet.gameItem.changeCursor < 0) || (Applet.gameItem.exCursor < 0)
					|| (Applet.gameItem.exCursor_2 < 0)) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[2];
				return 0;
			}
			break;
		default:
			break;
		}
		return 1;
	}

	/**
	 * Prepares selection state when an item is chosen. Item 0 clears all cursors. Items 1, 2 and 4
	 * drop an existing selection the item could not use.
	 */
	public void ReadyGameItem() {
		switch (Applet.gameItem.GetCurSelect()) {
		case 0:
			this.CursorSelect(-1, -1);
			Applet.gameItem.changeCursor = Applet.gameItem.exCursor = Applet.gameItem.exCursor_2 = -1;
			break;

		case 1:
			if (cursor >= 0) {
				if (this.stickBlocks[cursor] != 0 || this.block[this.cursor].box > 0 || this.block[this.cursor].state >= 5)
					this.CursorSelect(-1, -1);
			}
			Applet.gameItem.changeCursor = -1;
			break;

		case 2:
		case 4:
			if (cursor >= 0) {
				if (this.stickBlocks[cursor] != 0 || this.block[this.cursor].kind == 8
						|| this.block[this.cursor].kind == 7 || this.block[this.cursor].box > 0
						|| this.block[this.cursor].state >= 5) {
					this.CursorSelect(-1, -1);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Marks every cell with kind below 7 as vanishing and queues them all as one removal group
	 * that leaves clay alone. Empty cells are listed too, but VariousBlocks.SetBlocks keeps only
	 * kinds 0..6.
	 */
	void ApplyBackBlockAll() {
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);
		for (int i = 0; i < BLOCK_MAXNUM; i++) {
			if (block[i].kind < 7) {
				block[i].ChangeState(5);
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) i;
			}
		}
		SetMatchBlockApply(checkFall, -10, 0);
	}

	/**
	 * Pops flowers and jewels that have rested in state 0 for more than 5 ticks, skipping fill
	 * cells, and returns how many started popping. The scan goes column by column.
	 */
	int CheckEraseJewelBlock() {
		int per_erase_jewel = 0;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				int id = j * 8 + i;
				if (stickBlocks[id] != 0)
					continue;
				if (block[id].kind == 7 || block[id].kind == 8) {
					if( block[id].state == 0 && block[id].tick > 5 ) {
						block[id].ChangeState(6);
						Sound.SetEf(28);
						per_erase_jewel++;
					}
					continue;
				}
			}
		}
		return per_erase_jewel;
	}

	/**
	 * Breaks boxes orthogonally next to the tiles of this scan's runs (sameBombBlocks), unless the
	 * matched tile is fenced. A box next to two matched tiles breaks once, because the second test
	 * sees its state already at 7.
	 */
	int CheckBoxBombByBlockMatch() {
		int boxBomb = 0, id;
		for (int cnt = 0; cnt < checkFall.sameBombBlockCnt; cnt++) {
			id = checkFall.sameBombBlocks[cnt];
			if (block[id].fence != 0)
				continue;
			// Each neighbour test checks the board edge before reading the cell.
			if (id % 8 > 0 && block[id - 1].box > 0 && block[id - 1].state < 5) {
				block[id - 1].ChangeState(7);
				boxBomb++;
			}
			if (id % 8 < 7 && block[id + 1].box > 0 && block[id + 1].state < 5) {
				block[id + 1].ChangeState(7);
				boxBomb++;
			}
			if (id + 8 < BLOCK_MAXNUM && block[id + 8].box > 0 && block[id + 8].state < 5) {
				block[id + 8].ChangeState(7);
				boxBomb++;
			}
			if (id - 8 >= 0 && block[id - 8].box > 0 && block[id - 8].state < 5) {
				block[id - 8].ChangeState(7);
				boxBomb++;
			}
		}
		return boxBomb;
	} 

	/**
	 * Scans for runs from cell 63 down to 0. Check marks persist across starting cells until
	 * InitCheck, so every run is found once even though each of its cells is tried as a start.
	 * When runs exist, boxes next to them are broken. Returns the number of runs.
	 */
	int FindBlockMatches_Draged() {
		checkFall.InitCheck();
		int i = 63, match_sum = 0;
		for (; i >= 0; i--) {
			match_sum += checkFall.FindBlockMatches(i);
		}
		checkFall.EndCheck();
		if (match_sum > 0) {
			CheckEraseBottom();
			CheckBoxBombByBlockMatch();
		}
		return match_sum;
	}

	/**
	 * Like FindBlockMatches_Draged, but popping jewels also count, so a jewel that becomes ready
	 * keeps the chain going.
	 */
	int FindBlockMatches_All() {
		checkFall.InitCheck();
		int i = 63, match_sum = 0;
		for (; i >= 0; i--) {
			match_sum += checkFall.FindBlockMatches(i);
		}
		checkFall.EndCheck();
		// CheckEraseBottom adds 0.
		match_sum += CheckEraseBottom() + CheckEraseJewelBlock();
		if (match_sum > 0) {
			CheckBoxBombByBlockMatch();
		}
		return match_sum;
	}

	/**
	 * Scores the board state currently in calcBlock for the AI by erasing runs on that copy and
	 * then blasting the specials those runs contained. Tiles of the AI's own mission (mission[1])
	 * are weighted by within_mission_mul and tiles of the other player's mission (mission[0]) by
	 * outside_mission_mul. Both weights start from style_my_mission and grow as missions near
	 * completion.
	 */
	public int CalcAiBlockMatches_All() {
		int sum = 0;
		int ai_level = aiControl.CalcLevel();
		float within_mission_mul = aiControl.style_my_mission, outside_mission_mul = aiControl.style_my_mission;
		float fence_bomb_use_mul = aiControl.style_bomb;
		int mission_left_cnt = GameMain.gameMission.mission[1].GetMissionLeftBlockCnt();
		int mission_left_cnt_mine = GameMain.gameMission.mission[0].GetMissionLeftBlockCnt();
		int mission_left_one_cnt = GameMain.gameMission.mission[1].GetMissionLeftKindCnt();
		int mission_left_one_cnt_mine = GameMain.gameMission.mission[0].GetMissionLeftKindCnt();
		// From level 2, weights rise as the AI's mission nears completion. For example, 6 left of
		// a single kind adds (10-6)+3 = 7, and 3 left adds 10 and then doubles.
		if (ai_level > 1) {
			if (mission_left_cnt < 10) {
				if (mission_left_one_cnt == 1) {
					within_mission_mul += (10 - mission_left_cnt) + 3;
					if (mission_left_cnt < 4) {
						within_mission_mul *= 2;
					}
				} else
					within_mission_mul += (10 - mission_left_cnt) * 0.5f + 1;
			}
		}
		// From level 4, the other player's near-complete mission is weighted too. For example, 5
		// left of one kind adds 5*0.9+2 = 6.5 before doubling.
		if (ai_level > 3) {
			if (mission_left_cnt_mine < 10) {
				if (mission_left_one_cnt_mine == 1)
					outside_mission_mul += (10 - mission_left_cnt_mine) * 0.9f + 2;
				else
					outside_mission_mul += (10 - mission_left_cnt_mine) * 0.4f;
				outside_mission_mul *= 2;
			}
		}

		// Resets calcBlock's marks and its special list. InitCheck also clears the shared
		// MatchedBlockManager.
		calcBlock.InitCheck();
		calcBlock.InitCalcAiSpecial();
		// Each start erases its runs on the copy, so later starts see the cleared cells. The last
		// argument reaches the row and column scorers as their otherScale.
		for (int i = 63; i >= 0; i--) {
			sum += calcBlock.CalcAiBlockMatchesNoMatch(i, 1.0f,
					within_mission_mul, fence_bomb_use_mul, outside_mission_mul);
			
		}
		// Specials found inside the erased runs are blasted on the copy and scored after all runs.
		sum += calcBlock.CalcAiScoreSpecialAll(1.0f, within_mission_mul, 1.0f, fence_bomb_use_mul);
		calcBlock.EndCheck();
		return sum;
	}

	/**
	 * Fast scan for setup: runs are cleared directly with no effects or scoring. Returns the
	 * number of cells cleared.
	 */
	int FindBlockMatches_Fast() {
		checkFall.InitCheck();
		int i = 63, match_sum = 0;
		for (; i >= 0; i--) {
			match_sum += checkFall.FindBlockMatchesFast(i);
		}
		return match_sum;
	}

	/**
	 * Instant refill used at setup. In each column, from the first empty non-fill row counted from
	 * row 0, later tiles are packed into consecutive rows starting there, and the rows left at row
	 * 7's end get new kinds. Only kinds change; other cell fields stay. Returns the number of new
	 * tiles.
	 */
	int FallingFast() {
		int i, j, k, dst, total_drop = 0;
		for (i = 0; i < 8; i++) {
			// find the lowest free cell of the column
			for (j = 0; j < 8; j++) {
				k = j * 8 + i;
				if (block[k].kind < 0 && stickBlocks[k] == 0)
					break;
			}
			if (j >= 8)
				continue; // no free cell in this column
			// dst is the next row to write.
			dst = j;
			for (; j < 8; j++) {
				k = j * 8 + i;
				if (block[k].kind >= 0) {
					block[i + dst * 8].ChangeBlockDirect(block[k].kind, 0, 0);
					dst++;
				}
			}
			// The rows left over after packing receive fresh kinds.
			for (; dst < 8; dst++) {
				block[i + dst * 8].ChangeBlockDirect(GetNewBlock(), 0, 0);
				total_drop++;
			}
		}
		return total_drop;
	}

	// Compacts each column of the given blocks downwards and clears the cells left on top
	int FallingNoBlocks(PuzzleBlk[] _block) {
		// Same packing as FallingFast, applied to an arbitrary board copy such as calcBlock's.
		// Freed cells are emptied (InitAll and kind -1) instead of refilled. A null array returns
		// 0.
		int j, k, dst, total_drop = 0;
		if (_block == null)
			return 0;
		for (int i = 0; i < 8; i++) {
			// find the lowest free cell of the column
			for (j = 0; j < 8; j++) {
				k = j * 8 + i;
				if (_block[k].kind < 0 && stickBlocks[k] == 0)
					break;
			}
			if (j >= 8)
				continue; // no free cell in this column
			dst = j;
			for (; j < 8; j++) {
				k = j * 8 + i;
				if (_block[k].kind >= 0) {
					_block[i + dst * 8].Copy( _block[k]);
					dst++;
				}
			}
			for (; dst < 8; dst++) {
				_block[i + dst * 8].InitAll();
				_block[i + dst * 8].kind = -1;
				total_drop++;
			}
		}
		return total_drop;
	}

	/**
	 * Repeats clear-and-refill until the fast scan finds nothing, so the starting board has no
	 * runs. Each pass uses GetNewBlock, so it may take several passes.
	 */
	void SkipNoMatchBlock() {
		int match_sum;
		do {
			match_sum = FindBlockMatches_Fast();
			if (match_sum > 0)
				FallingFast();
		} while (match_sum > 0);
	}

	/**
	 * Reshuffle helper: lifts every run's uncovered tiles into floatNoMatch and empties their
	 * cells. If all lifted tiles share one kind, each gets a 40% chance of a new random kind. The
	 * lifted tiles are then reordered. Returns the number of tiles lifted.
	 */
	int FindBlockMatches_NoMatch() {
		checkFall.InitCheck();
		int i = 63, match_sum = 0;
		floatNoMatchCnt = 0;
		for (; i >= 0; i--) {
			match_sum += checkFall.FindBlockMatchesNoMatch(i);
		}
		// With one lifted tile or none there is nothing to reorder. The lifted tile, if any, stays
		// in floatNoMatch for Falling_NoMatch.
		if (floatNoMatchCnt > 1) {
			short t_kind = floatNoMatch[0].kind;
			for (i = 1; i < floatNoMatchCnt; i++) {
				if (floatNoMatch[i].kind != t_kind) {
					t_kind = -1;
					break;
				}
			}
			// all floating blocks have the same kind: reroll some of them
			if (t_kind >= 0) {
				for (i = 0; i < floatNoMatchCnt; i++) {
					if (ClbUtil.Rand(100) < 40) {
						byte max = GameData.GetNewBlockKindMax();
						if( max < 5 ){
							max = 5;
						}else if( max > 7){
							max = 7;
						}
						floatNoMatch[i].kind = (short) ClbUtil.Rand(max);
					}
				}
			}
		} else
			return match_sum;
		// shuffle floatNoMatch through spareBlock
		byte index[] = new byte[floatNoMatchCnt];
		// ClbUtil.MixArray_Byte produces the order used to reshuffle, and spareBlock is the
		// staging area.
		ClbUtil.MixArray_Byte(index, 0, floatNoMatchCnt);
		for( i = 0;i < floatNoMatchCnt;i++){
			spareBlock[i].ChangeBlockDirect( floatNoMatch[index[i]] );
		}
		for( i = 0;i < floatNoMatchCnt;i++){
			floatNoMatch[i].Set(spareBlock[i]);
		}
		return match_sum;

	}

	/**
	 * Puts the lifted tiles back. In each column, from the first empty non-fill cell downwards,
	 * every empty cell takes the next saved tile. Once they run out, the empty cell is swapped
	 * with a random cell that is free of box, fence and fill. Returns the number of saved tiles
	 * used.
	 */
	int Falling_NoMatch() {
		int floatNoMatchUse = 0;
		for (int x = 0; x < 8; x++) {
			int y;
			for (y = 0; y < 8; y++) {
				int index = (y * 8) + x;
				if (block[index].kind < 0) {
					if (stickBlocks[index] == 0)
						break;
				}
			}
			// Columns without an empty cell are left alone.
			if (y < 8) {
				for (; y < 8; y++) {
					int index = (y * 8) + x;
					if (block[index].kind < 0) {
						if (stickBlocks[index] == 0) {
							if (floatNoMatchUse < floatNoMatchCnt) {
								block[index].ChangeBlockDirect(floatNoMatch[floatNoMatchUse]);
								floatNoMatchUse += 1;
							} else {
								/* no floatNoMatch left: swap with a random free block */
								for (; ; ) {
									// Retries random cells until one qualifies. Exchange2Blocks
									// moves the emptiness to that cell.
									int exIndex = ClbUtil.Rand(8 * 8);
									if (exIndex != index && block[exIndex].box == 0 && block[exIndex].fence == 0 && stickBlocks[exIndex] == 0) {
										Exchange2Blocks(block[index], block[exIndex]);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return floatNoMatchUse;
	}

	/**
	 * Builds a permutation of 0..63 in ary. Box and fill cells map to themselves; each other cell
	 * is swapped once with a random other cell that is not fixed.
	 */
	public void MixArrayExtBox(int[] ary) {
		int cnt = 0;
		int[] indexBox = new int[60];

		for (int i = 0; i < 8 * 8; i++) {
			if (block[i].box > 0 || stickBlocks[i] != 0) {
				indexBox[cnt] = i;
				cnt += 1;
				ary[i] = -1;
			} else
				ary[i] = i;
		}

		// Fixed cells hold -1 here, so they are never swap partners.
		for (int i = 0; i < 8 * 8; i++) {
			if (ary[i] >= 0) {
				int index = ClbUtil.Rand(8 * 8);
				if (ary[index] >= 0) {
					int tmp = ary[i];
					ary[i] = ary[index];
					ary[index] = (byte) tmp;
				}
			}
		}

		// Fixed cells get their own index back.
		for (int i = 0; i < cnt; i++) {
			ary[indexBox[i]] = indexBox[i];
		}
	}

	/**
	 * Reshuffles the board. Tile contents move according to MixArrayExtBox's permutation while
	 * each cell keeps its own offset, because the tiles are gathered at the centre during this
	 * step. Runs created by the shuffle are then cleared and refilled until none remain, and the
	 * saved offsets are put back. Boxed and fenced cells, as sources or targets, are left in
	 * place. Returns 0.
	 */
	public int MixNoMatchesBlock() {
		int[] arAll = new int[8 * 8];
		int[] arPosXAll = new int[8 * 8];
		int[] arPosYAll = new int[8 * 8];

		MixArrayExtBox(arAll);
		for (int i = 0; i < 8 * 8; i++) {
			if (block[i].box > 0 || block[i].fence > 0 || block[arAll[i]].box > 0 || block[arAll[i]].fence > 0)
				continue;
			// CopyEx with false leaves offsets out, and they are set explicitly from the
			// destination cell.
			spareBlock[i].CopyEx(block[arAll[i]], false);
			spareBlock[i].offset_x = block[i].offset_x;
			spareBlock[i].offset_y = block[i].offset_y;
			arPosXAll[i] = block[i].offset_x;
			arPosYAll[i] = block[i].offset_y;
		}
		for (int i = 0; i < 8 * 8; i++) {
			if (block[i].box > 0 || block[i].fence > 0 || block[arAll[i]].box > 0 || block[arAll[i]].fence > 0)
				continue;
			block[i].Copy(spareBlock[i]);
		}
		int cnt;
		// Lift runs and drop tiles back until a pass finds no runs.
		do {
			cnt = FindBlockMatches_NoMatch();
			if (cnt > 0)
				Falling_NoMatch();
		} while (cnt > 0);
		// Offsets are restored after the match loop, which reset them through init.
		for (int i = 0; i < 8 * 8; i++) {
			if (block[i].box > 0 || block[i].fence > 0 || block[arAll[i]].box > 0 || block[arAll[i]].fence > 0)
				continue;
			spareBlock[i].InitAll();
			block[i].offset_x = arPosXAll[i];
			block[i].offset_y = arPosYAll[i];
		}
		return 0;
	}

	/**
	 * Search from a random start cell.
	 */
	public int CheckNoMatchesBlock() {
		return CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8));
	}

	/**
	 * Index form: index%8 is the column and index/8 the row.
	 */
	public int CheckNoMatchesBlock(int index) {
		return CheckNoMatchesBlock(index % 8, index / 8);
	}

	/*
	 * Searches the board (starting at posX, posY and wrapping) for a block whose move makes a match.
	 * Returns the index of that block and sets idleHelpDir to the side of the target cell
	 * on which it lies (0 up, 1 right, 2 down, 3 left).
	 */
	public int CheckNoMatchesBlock(int posX, int posY) {
		// The cell scan starts at (posX, posY) and wraps, so each call with a different start
		// finds a different move first.
		int index;
		for (int y = posY; y < posY + 8; y++) {
			for (int x = posX; x < posX + 8; x++) {
				int xvar = x % 8;
				int yvar = y % 8;
				index = (yvar * 8) + xvar;
				if (block[index].kind < 0 || block[index].kind >= 7 || block[index].box != 0)
					continue;
				// Pattern: the same kind at rows y and y+1. A matching tile one step left or right
				// of row y+2, or at row y+3, can move into row y+2 and make three.
				if (yvar < 6) {
					int blockUnder = index + 8;
					if (block[blockUnder].box == 0) {
						if (block[index].kind == block[blockUnder].kind) {
							int blockUnder2 = (yvar + 2) * 8 + xvar;
							if (xvar > 0) {
								int target = blockUnder2 - 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockUnder2, true)) {
											idleHelpDir = 3;
											return target;
										}
									}
								}
							}
							if (xvar < 7) {
								int target = blockUnder2 + 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockUnder2, true)) {
											idleHelpDir = 1;
											return target;
										}
									}
								}
							}
							if (yvar < 5) {
								int target = (yvar + 3) * 8 + xvar;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockUnder2, true)) {
											idleHelpDir = 2;
											return target;
										}
									}
								}
							}
						}
					}
				}
				// Gap pattern: the same kind at rows y and y+2, with a matching tile beside row
				// y+1 that can step into the gap.
				if (yvar < 6) {
					int blockUnder2 = (yvar + 2) * 8 + xvar;
					if (block[blockUnder2].box == 0) {
						if (block[blockUnder2].kind == block[index].kind) {
							int blockUnder = (yvar + 1) * 8 + xvar;
							if (xvar < 7) {
								int target = blockUnder + 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockUnder, true)) {
											idleHelpDir = 1;
											return target;
										}
									}
								}
							}
							if (xvar > 0) {
								int target = blockUnder - 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockUnder, true)) {
											idleHelpDir = 3;
											return target;
										}
									}
								}
							}
						}
					}
				}
				// Pattern: the same kind at rows y and y-1, with a matching tile beside row y-2 or
				// at row y-3.
				if (yvar > 1) {
					int blockAbove = (yvar - 1) * 8 + xvar;
					if (block[blockAbove].box == 0) {
						if (block[index].kind == block[blockAbove].kind) {
							int blockAbove2 = (yvar - 2) * 8 + xvar;
							if (xvar > 0) {
								int target = blockAbove2 - 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockAbove2, true)) {
											idleHelpDir = 3;
											return target;
										}
									}
								}
							}
							if (xvar < 7) {
								int target = blockAbove2 + 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockAbove2, true)) {
											idleHelpDir = 1;
											return target;
										}
									}
								}
							}
							if (yvar > 2) {
								int target = (yvar - 3) * 8 + xvar;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(blockAbove2, true)) {
											idleHelpDir = 0;
											return target;
										}
									}
								}
							}
						}
					}
				}
				// Horizontal pair at columns x and x-1, with a matching tile above or below column
				// x-2, or at column x-3.
				if (xvar > 1) {
					int blockLeft = index - 1;
					if (block[blockLeft].box == 0) {
						if (block[index].kind == block[blockLeft].kind) {
							if (yvar < 7) {
								int target = (yvar + 1) * 8 + xvar - 2;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(index - 2, true)) {
											idleHelpDir = 2;
											return target;
										}
									}
								}
							}
							if (yvar > 0) {
								int target = (yvar - 1) * 8 + xvar - 2;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(index - 2, true)) {
											idleHelpDir = 0;
											return target;
										}
									}
								}
							}
							if (xvar > 2) {
								int target = index - 3;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(index - 2, true)) {
											idleHelpDir = 3;
											return target;
										}
									}
								}
							}
						}
					}
				}
				// Horizontal gap: the same kind at columns x and x-2, with a matching tile above
				// or below column x-1.
				if (xvar > 1) {
					int blockLeft2 = index - 2;
					if (block[blockLeft2].box == 0) {
						if (block[blockLeft2].kind == block[index].kind) {
							if (yvar < 7) {
								int target = (yvar + 1) * 8 + xvar - 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(index - 1, true)) {
											idleHelpDir = 2;
											return target;
										}
									}
								}
							}
							if (yvar > 0) {
								int target = (yvar - 1) * 8 + xvar - 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(index - 1, true)) {
											idleHelpDir = 0;
											return target;
										}
									}
								}
							}
						}
					}
				}
				// Horizontal pair at columns x and x+1, with a matching tile above or below column
				// x+2, or at column x+3.
				if (xvar < 6) {
					int blockRight = index + 1;
					if (block[blockRight].box == 0) {
						if (block[index].kind == block[blockRight].kind) {
							if (yvar < 7) {
								int target = (yvar + 1) * 8 + xvar + 2;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(index + 2, true)) {
											idleHelpDir = 2;
											return target;
										}
									}
								}
							}
							if (yvar > 0) {
								int target = (yvar - 1) * 8 + xvar + 2;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true) && CheckBlockMove(index + 2, true)) {
											idleHelpDir = 0;
											return target;
										}
									}
								}
							}
							if (xvar < 5) {
								int target = index + 3;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										if (CheckBlockMove(target, true)) {
											if (CheckBlockMove(index + 2, true)) {
												idleHelpDir = 1;
												return target;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		/* no way to change */
		return -1;
	}

	/**
	 * Index form of the AI move finder.
	 */
	public int CheckAiBlcok(int index, AiBlock AiBlk) {
		return CheckAiBlcok(index % 8, index / 8, AiBlk);
	}

	/**
	 * One candidate AI move. type is the pattern id (1..27) or AIB_TYPE_SPECIAL_CORSS. index is
	 * the cell whose tile moves and value its simulated score. dir uses the AI encoding: 0 towards
	 * row+1, 1 column-1, 2 row-1, 3 column+1. PlayerAi turns 0 and 2 into drag angles of 270 and
	 * 90, which CheckCursorDrag reads as swap directions 2 and 0.
	 */
	public class AiBlock {

		public static final int AIB_TYPE_SPECIAL_CORSS = 100;    // 十字消除

		/**
		 * Pattern id from CheckAiBlcok. It sorts candidates and separates special swaps from
		 * ordinary ones in CheckSameAiBlock.
		 */
		public int type;
		public int index;
		public int dir;
		public int value;

		public void Init() {
			value = dir = index = type = 0;
		}

		public void Set(int _type, int _index, int _dir, int _value) {
			type = _type;
			index = _index;
			dir = _dir;
			value = _value;
		}

		public void Copy(AiBlock AIB) {
			type = AIB.type;
			index = AIB.index;
			dir = AIB.dir;
			value = AIB.value;
		}
	}

	/**
	 * Finds the first move pattern around cell (x, y) that the AI has not listed yet, fills ai
	 * with it and returns its type, or -1. Already-listed moves are skipped through
	 * aiControl.CheckSameAiBlock, so repeated calls on the same cell return its other candidates
	 * in turn. The order of checks is two adjacent AI-owned specials, then the four-in-a-row
	 * patterns (20..27), then the three patterns (1..16).
	 */
	public int CheckAiBlcok( int x, int y, AiBlock ai ) {
		int ret;
		int index = y*8+x;

		if( block[index].kind < 0 || block[index].kind >= 7 || block[index].box != 0 )
			return -1;

		// 相邻的特殊方块
		if( block[index].special > 0 && block[index].specialOwner == 1 ) {
			// The AI's own specials are those with specialOwner 1. Swapping two of them sets both
			// off.
			if( y < 7 && CheckBlockMove(index+8, true) && block[index+8].special > 0 && block[index+8].specialOwner == 1 ) {
				if( aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 0) < 0 ) {
					ai.Set( AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 0, 0 );
					return AiBlock.AIB_TYPE_SPECIAL_CORSS;
				}
			}
			else if( y > 0 && CheckBlockMove(index-8, true) && block[index-8].special > 0 && block[index-8].specialOwner == 1 ) {
				if( aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 2) < 0 ) {
					ai.Set( AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 2, 0 );
					return AiBlock.AIB_TYPE_SPECIAL_CORSS;
				}
			}
			else if( x > 0 && CheckBlockMove(index-1, true) && block[index-1].special > 0 && block[index-1].specialOwner == 1 ) {
				if( aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 1) < 0 ) {
					ai.Set( AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 1, 0 );
					return AiBlock.AIB_TYPE_SPECIAL_CORSS;
				}
			}
			if( x < 7 && CheckBlockMove(index+1, true) && block[index+1].special > 0 && block[index+1].specialOwner == 1 ) {
				if( aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 3) < 0 ) {
					ai.Set( AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 3, 0 );
					return AiBlock.AIB_TYPE_SPECIAL_CORSS;
				}
			}
		}

		// 3块同颜色,中间空缺一格
		if( y < 5 && block[index+8].box == 0 && block[(y+3)*8+x].box == 0 && block[index].kind == block[index+8].kind && block[index].kind == block[(y+3)*8+x].kind ) {
			// Four-in-a-row: the same kind at rows y, y+1 and y+3, with a matching tile beside row
			// y+2 that fills the gap.
			if( x > 0 && block[(y+2)*8+x-1].box == 0 && block[(y+2)*8+x-1].kind == block[index].kind ) {
				ret = (y+2)*8+x-1;
				if( CheckBlockMove(ret, true) && CheckBlockMove((y+2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(20, ret, 3) < 0 ) {
						ai.Set( 20, ret, 3, 0 );
						return 20;
					}
				}
			}
			if( x < 7 && block[(y+2)*8+x+1].box == 0 && block[(y+2)*8+x+1].kind == block[index].kind ) {
				ret = (y+2)*8+x+1;
				if( CheckBlockMove(ret, true) && CheckBlockMove((y+2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(21, ret, 1) < 0 ) {
						ai.Set( 21, ret, 1, 0 );
						return 21;
					}
				}
			}
		}
		// Four-in-a-row above: rows y, y-1 and y-3 match, and the gap at y-2 is filled from the
		// side.
		if( y > 2 && block[(y-1)*8+x].box == 0 && block[(y-3)*8+x].box == 0 && block[index].kind == block[(y-1)*8+x].kind && block[index].kind == block[(y-3)*8+x].kind ) {
			if( x > 0 && block[(y-2)*8+x-1].box == 0 && block[(y-2)*8+x-1].kind == block[index].kind ) {
				ret = (y-2)*8+x-1;
				if( CheckBlockMove(ret, true) && CheckBlockMove((y-2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(22, ret, 3) < 0 ) {
						ai.Set( 22, ret, 3, 0 );
						return 22;
					}
				}
			}
			if( x < 7 && block[(y-2)*8+x+1].box == 0 && block[(y-2)*8+x+1].kind == block[index].kind ) {
				ret = (y-2)*8+x+1;
				if( CheckBlockMove(ret, true) && CheckBlockMove((y-2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(23, ret, 1) < 0 ) {
						ai.Set( 23, ret, 1, 0 );
						return 23;
					}
				}
			}
		}
		// Four-in-a-row to the left: columns x, x-1 and x-3, filled from above or below column
		// x-2.
		if( x > 2 && block[index-1].box == 0 && block[index-3].box == 0 && block[index].kind == block[index-1].kind && block[index].kind == block[index-3].kind ) {
			if( y < 7 && block[(y+1)*8+x-2].box == 0 && block[ (y+1)*8+x-2 ].kind == block[index].kind ) {
				ret = (y+1)*8+x-2;
				if( CheckBlockMove(ret, true) && CheckBlockMove(index-2, true) ) {
					if( aiControl.CheckSameAiBlock(24, ret, 2) < 0 ) {
						ai.Set( 24, ret, 2, 0 );
						return 24;
					}
				}
			}
			if( y > 0 && block[(y-1)*8+x-2].box == 0 && block[ (y-1)*8+x-2 ].kind == block[index].kind ) {
				ret = (y-1)*8+x-2;
				if( CheckBlockMove(ret, true) && CheckBlockMove(index-2, true) ) {
					if( aiControl.CheckSameAiBlock(25, ret, 0) < 0 ) {
						ai.Set( 25, ret, 0, 0 );
						return 25;
					}
				}
			}
		}
		// Four-in-a-row to the right: columns x, x+1 and x+3, filled at column x+2.
		if( x < 5 && block[index+1].box == 0 && block[index+3].box == 0 && block[index].kind == block[index+1].kind && block[index].kind == block[index+3].kind ) {
			if( y < 7 && block[(y+1)*8+x+2].box == 0 && block[(y+1)*8+x+2].kind == block[index].kind ) {
				ret = (y+1)*8+x+2;
				if( CheckBlockMove(ret, true) && CheckBlockMove(index+2, true) ) {
					if( aiControl.CheckSameAiBlock(26, ret, 2) < 0 ) {
						ai.Set( 26, ret, 2, 0 );
						return 26;
					}
				}
			}
			if( y > 0 && block[(y-1)*8+x+2].box == 0 && block[(y-1)*8+x+2].kind == block[index].kind ) {
				ret = (y-1)*8+x+2;
				if( CheckBlockMove(ret, true) && CheckBlockMove(index+2, true) ) {
					if( aiControl.CheckSameAiBlock(27, ret, 0) < 0 ) {
						ai.Set( 27, ret, 0, 0 );
						return 27;
					}
				}
			}
		}

		//========================================================================================
		// 2块相邻的同颜色
		//========================================================================================

		if( y < 6 && block[index+8].box == 0 && block[index].kind == block[index+8].kind ) {
			// Three patterns with a vertical pair at rows y and y+1: the third tile comes into row
			// y+2 from the left (1), from the right (2) or from below (3).
			if( x > 0 ) {
				if( block[(y+2)*8+x-1].box == 0 && block[(y+2)*8+x-1].kind == block[index].kind && CheckBlockMove((y+2)*8+x-1, true) && CheckBlockMove((y+2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(1, (y+2)*8+x-1, 3) < 0 ) {
						ai.Set( 1, (y+2)*8+x-1, 3, 0 );
						return 1;
					}
				}
			}
			if( x < 7 ) {
				if( block[(y+2)*8+x+1].box == 0 && block[(y+2)*8+x+1].kind == block[index].kind && CheckBlockMove((y+2)*8+x+1, true) && CheckBlockMove((y+2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(2, (y+2)*8+x+1, 1) < 0 ) {
						ai.Set( 2, (y+2)*8+x+1, 1, 0 );
						return 2;
					}
				}
			}
			if( y < 5 ) {
				if( block[(y+3)*8+x].box == 0 && block[(y+3)*8+x].kind == block[index].kind && CheckBlockMove((y+3)*8+x, true) && CheckBlockMove((y+2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(3, (y+3)*8+x, 2) < 0 ) {
						ai.Set( 3, (y+3)*8+x, 2, 0 );
						return 3;
					}
				}
			}
		}
		// Vertical gap at row y+1 between y and y+2, filled from the right (4) or the left (5).
		if( y < 6 && block[(y+2)*8+x].box == 0 && block[(y+2)*8+x].kind == block[index].kind ) {
			if( x < 7 ) {
				if( block[(y+1)*8+x+1].box == 0 && block[(y+1)*8+x+1].kind == block[index].kind && CheckBlockMove((y+1)*8+x+1, true) && CheckBlockMove((y+1)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(4, (y+1)*8+x+1, 1) < 0 ) {
						ai.Set( 4, (y+1)*8+x+1, 1, 0 );
						return 4;
					}
				}
			}
			if( x > 0 ) {
				if( block[(y+1)*8+x-1].box == 0 && block[(y+1)*8+x-1].kind == block[index].kind && CheckBlockMove((y+1)*8+x-1, true) && CheckBlockMove((y+1)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(5, (y+1)*8+x-1, 3) < 0 ) {
						ai.Set( 5, (y+1)*8+x-1, 3, 0 );
						return 5;
					}
				}
			}
		}
		// Vertical pair at rows y and y-1: the third tile comes into row y-2 from the left (6),
		// the right (7) or above (8).
		if( y > 1 && block[(y-1)*8+x].box == 0 && block[index].kind == block[(y-1)*8+x].kind ) {
			if( x > 0 ) {
				if( block[(y-2)*8+x-1].box == 0 && block[(y-2)*8+x-1].kind == block[index].kind && CheckBlockMove((y-2)*8+x-1, true) && CheckBlockMove((y-2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(6, (y-2)*8+x-1, 3) < 0 ) {
						ai.Set( 6, (y-2)*8+x-1, 3, 0 );
						return 6;
					}
				}
			}
			if( x < 7 ) {
				if( block[(y-2)*8+x+1].box == 0 && block[(y-2)*8+x+1].kind == block[index].kind && CheckBlockMove((y-2)*8+x+1, true) && CheckBlockMove((y-2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(7, (y-2)*8+x+1, 1) < 0 ) {
						ai.Set( 7, (y-2)*8+x+1, 1, 0 );
						return 7;
					}
				}
			}
			if( y > 2 ) {
				if( block[(y-3)*8+x].box == 0 && block[(y-3)*8+x].kind == block[index].kind && CheckBlockMove((y-3)*8+x, true) && CheckBlockMove((y-2)*8+x, true) ) {
					if( aiControl.CheckSameAiBlock(8, (y-3)*8+x, 0) < 0 ) {
						ai.Set( 8, (y-3)*8+x, 0, 0 );
						return 8;
					}
				}
			}
		}
		// Horizontal pair at columns x and x-1: the third tile comes into column x-2 from below
		// (9), above (10) or the left (11).
		if( x > 1 && block[index-1].box == 0 && block[index].kind == block[index-1].kind ) {
			if( y < 7 ) {
				if( block[(y+1)*8+x-2].box == 0 && block[(y+1)*8+x-2].kind == block[index].kind && CheckBlockMove((y+1)*8+x-2, true) && CheckBlockMove(index-2, true) ) {
					if( aiControl.CheckSameAiBlock(9, (y+1)*8+x-2, 2) < 0 ) {
						ai.Set( 9, (y+1)*8+x-2, 2, 0 );
						return 9;
					}
				}
			}
			if( y > 0 ) {
				if( block[(y-1)*8+x-2].box == 0 && block[(y-1)*8+x-2].kind == block[index].kind && CheckBlockMove((y-1)*8+x-2, true) && CheckBlockMove(index-2, true) ) {
					if( aiControl.CheckSameAiBlock(10, (y-1)*8+x-2, 0) < 0 ) {
						ai.Set( 10, (y-1)*8+x-2, 0, 0 );
						return 10;
					}
				}
			}
			if( x > 2 ) {
				if( block[index-3].box == 0 && block[index-3].kind == block[index].kind && CheckBlockMove(index-3, true) && CheckBlockMove(index-2, true) ) {
					if( aiControl.CheckSameAiBlock(11, index-3, 3) < 0 ) {
						ai.Set( 11, index-3, 3, 0 );
						return 11;
					}
				}
			}
		}
		// Horizontal gap at column x-1, filled from below (12) or above (13).
		if( x > 1 && block[index-2].box == 0 && block[index-2].kind == block[index].kind ) {
			if( y < 7 ) {
				if( block[(y+1)*8+x-1].box == 0 && block[(y+1)*8+x-1].kind == block[index].kind && CheckBlockMove((y+1)*8+x-1, true) && CheckBlockMove(index-1, true) ) {
					if( aiControl.CheckSameAiBlock(12, (y+1)*8+x-1, 2) < 0 ) {
						ai.Set( 12, (y+1)*8+x-1, 2, 0 );
						return 12;
					}
				}
			}
			if( y > 0 ) {
				if( block[(y-1)*8+x-1].box == 0 && block[(y-1)*8+x-1].kind == block[index].kind && CheckBlockMove((y-1)*8+x-1, true) && CheckBlockMove(index-1, true) ) {
					if( aiControl.CheckSameAiBlock(13, (y-1)*8+x-1, 0) < 0 ) {
						ai.Set( 13, (y-1)*8+x-1, 0, 0 );
						return 13;
					}
				}
			}
		}
		// Horizontal pair at columns x and x+1: the third tile comes into column x+2 from below
		// (14), above (15) or the right (16).
		if( x < 6 && block[index+1].box == 0 && block[index].kind == block[index+1].kind ) {
			if( y < 7 ) {
				if( block[(y+1)*8+x+2].box == 0 && block[(y+1)*8+x+2].kind == block[index].kind && CheckBlockMove((y+1)*8+x+2, true) && CheckBlockMove(index+2, true) ) {
					if( aiControl.CheckSameAiBlock(14, (y+1)*8+x+2, 2) < 0 ) {
						ai.Set( 14, (y+1)*8+x+2, 2, 0 );
						return 14;
					}
				}
			}
			if( y > 0 ) {
				if( block[(y-1)*8+x+2].box == 0 && block[(y-1)*8+x+2].kind == block[index].kind && CheckBlockMove((y-1)*8+x+2, true) && CheckBlockMove(index+2, true) ) {
					if( aiControl.CheckSameAiBlock(15, (y-1)*8+x+2, 0) < 0 ) {
						ai.Set( 15, (y-1)*8+x+2, 0, 0 );
						return 15;
					}
				}
			}
			if( x < 5 ) {
				if( block[index+3].box == 0 && block[index+3].kind == block[index].kind && CheckBlockMove(index+3, true) && CheckBlockMove(index+2, true) ) {
					if( aiControl.CheckSameAiBlock(16, index+3, 1) < 0 ) {
						ai.Set( 16, index+3, 1, 0 );
						return 16;
					}
				}
			}
		}

		// No unlisted move involves this cell.
		return -1;
	}

	/**
	 * Ages the MatchBlocks records. A finished record is overwritten with the last active one and
	 * the count shrinks. The moved record is not updated again until the next frame.
	 */
	public void UpdateMatchBlocks()
	{
		int i;
		stVector2 pos = new stVector2();

		for( i = 0; i < matchBlockCnt; ++i ) {
			// Update returns a positive value once the record has run through states 1 and 3.
			if( matchBlock[i].Update() > 0 ) {
				if( --matchBlockCnt != i ) {
					matchBlock[i].Copy( matchBlock[matchBlockCnt] );
				}
			}
		}
	}

	/**
	 * Draws a glow for each record of an ordinary kind. The alpha fades in during state 1, holds
	 * at 180 in state 2 and fades out otherwise.
	 */
	public void DrawMatchBlocks()
	{
		int i;

		for( i = 0; i < matchBlockCnt; ++i ) {
			if( matchBlock[i].state == 1 ) {
				PixelOp.set( Applet.gPixelOp, 1, matchBlock[i].tick*80, -16777216L );
			}
			else if( matchBlock[i].state == 2 ) {
				PixelOp.set( Applet.gPixelOp, 1, 180, -16777216L );
			}
			else {
				PixelOp.set( Applet.gPixelOp, 1, (3-matchBlock[i].tick)*60, -16777216L );
			}
			if( matchBlock[i].blockKind < 7 ) {
				Graph.DrawImageRotateZoom( Applet.imgEffSpot, matchBlock[i].cx, matchBlock[i].cy, 0, 0, 0, 150, 150, 1, 1, matchBlock[i].tick*5, 0, 0, Applet.gPixelOp );
			}
		}
	}
	
	/**
	 * Draws the game layer in order: board and clay, tiles and falling pieces, the idle hint, the
	 * selection frame, the AI gauge and finger, item cursors, erase or item overlays, the no-match
	 * or mission-clear banners, and the bonus-mode effect.
	 */
	public void PaintGame()
	{
		DrawBoard();

		DrawBlocks();
		
		// ------------------------------------------------
		// help
		if(idleHelpIndex>=0)
		{
			// The hint bubble sits on the tile that should move, with its alpha pulsing over a
			// 60-frame cycle.
			int tx = GetPosX_BlockIndex(idleHelpIndex);
			int ty = GetPosY_BlockIndex(idleHelpIndex);
			
			// The arrow is shown for the first 40 frames of each 120-frame cycle. It travels 1 px
			// per frame in idleHelpDir and fades out.
			int tick = idleTick%120;
			
			PixelOp.set( Applet.gPixelOp, 1, 120+cons.ABS(30-Applet.tick%60)*2, -16777216L );
			Graph.DrawImage(
				GameMain.imgBlkEff_HelpBubble,
				tx,
				ty,
				0, 0, 0,
				1, 1,
				0,
				Applet.gPixelOp	);
			
			// The four cases draw the arrow above, left of, below and right of the tile, matching
			// the SwapBlock direction the tile must move.
			if(tick<40)
			{
				PixelOp.set( Applet.gPixelOp, 1, Graph.ALPHA_MAX-(tick*6), -16777216L );
				switch(idleHelpDir)
				{
				case 0: Graph.DrawImage(	Applet.imgArrowHorz,	tx,		ty-45-tick,	0, 0, 0, 1, 1,	3,		Applet.gPixelOp		);	break;
				case 1: Graph.DrawImage(	Applet.imgArrowHorz,	tx-45-tick,	ty,	0, 0, 0, 1, 1,	0,		Applet.gPixelOp		);	break;
				case 2: Graph.DrawImage(	Applet.imgArrowHorz,	tx,		ty+45+tick,	0, 0, 0, 1, 1,	5,		Applet.gPixelOp		);	break;
				case 3: Graph.DrawImage(	Applet.imgArrowHorz,	tx+45+tick,	ty,	0, 0, 0, 1, 1,	1,		Applet.gPixelOp		);	break;
				}
			}
		}
 
		// ------------------------------------------------
		// cursor
		if(cursor>=0)
		{
			PuzzleBlk tb;
			tb = block[cursor];

			// Once cursorTick reaches 0 the frame is drawn plainly.
			if(cursorTick>=0)
			{
				Graph.DrawImage( GameMain.imgBlockSelect
					,GetPosX_BlockIndex(cursor)
					,GetPosY_BlockIndex(cursor)
					,0, 0, 0
					,1, 1
					,0
					,null
				);
			}
			else
			{
				// At cursorTick -5 the frame starts at 120% scale and shrinks by 4% per frame to
				// 100% at 0, while fading in by 50 per frame.
				int scale = (100)-(cursorTick<<2);
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX+(cursorTick*50), -16777216L );
				Graph.DrawImageScale( GameMain.imgBlockSelect
					,GetPosX_BlockIndex(cursor)
					,GetPosY_BlockIndex(cursor)
					,0, 0, 0
					,scale, scale
					,1, 1
					,0, 0
					,Applet.gPixelOp
				);
			}
		}

		// The AI's gauge and finger are drawn only while player 1 is on turn outside tutorials and
		// bonus mode.
		if(Applet.gameTutorial.tutorial==0 && superMode==0)
		{
			if(GameMain.gameMission.GetCurPlayer()==1 )
				PaintAi();
		}


		// ------------------------------------------------
		// item cursor
		if(procState==PROC_ITEM_READY)		//item proc
		{
			// Item 1 shows its second pick. Item 0 shows all three picks.
			if( Applet.gameItem.GetCurSelect()==1 )
			{
				if(Applet.gameItem.changeCursor>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.changeCursor)
						,GetPosY_BlockIndex(Applet.gameItem.changeCursor)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}
			}
			else if(Applet.gameItem.GetCurSelect()==0 )
			{
				if(Applet.gameItem.changeCursor>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.changeCursor)
						,GetPosY_BlockIndex(Applet.gameItem.changeCursor)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}
				
				if(Applet.gameItem.exCursor>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.exCursor)
						,GetPosY_BlockIndex(Applet.gameItem.exCursor)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}	
			
				if(Applet.gameItem.exCursor_2>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.exCursor_2)
						,GetPosY_BlockIndex(Applet.gameItem.exCursor_2)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}
			}
		}

		// ------------------------------------------------
		// paint info (sub game)
		if(procState==PROC_BLK_ERASE)		//proc match block
		{
			// Special arrow sweeps and combo labels of the erase phase.
			matchBlockManager.Paint();
		}
		else if(procState==PROC_ITEM_APPLY)
		{
			itemManager.Paint();
		}
		
		// ------------------------------------------------
		// paint info
		if(procState==PROC_NO_MATCH)
		{
			// The banner is shown during the two 60-frame wait steps. Its frame is procStep, with
			// a dark band over the board.
			if(procStep==0 ||
			procStep==1)
			{
				if(procState==0&&procState_tick<5)
				{
					PixelOp.set(Applet.gPixelOp, 1, procState_tick * 30, -16777216L );
				}
				else if(procState==1&&procState_tick>55)
				{
					PixelOp.set(Applet.gPixelOp, 1, (30-procState_tick) * 30, -16777216L );
				}
				else
				{
					PixelOp.set(Applet.gPixelOp, 1, 0xA0, -16777216L );
				}
				// The darkened band spans the board's height (from ey with height sy-ey).
				Graph.FillRect_Ex(0,ey,Graph.lcd_w,sy-ey,0,0,0, Applet.gPixelOp);

				//draw no match
				int sx = Graph.lcd_cw;
				int sty= board_cy;
				final PixelOp op = Applet.gPixelOp_2;
				
				int scale_x= 100;
				int scale_y= 100;
				Applet.gPixelOp.kind =0;
				if(procState_tick<5)
				{
					// The banner pops in over the first 5 frames, squashed in height and stretched
					// in width, and pops out after frame 55.
					scale_x= 100+ ((5-procState_tick)*10);
					scale_y= 100- ((5-procState_tick)*15);
					PixelOp.set(
						op,
						4,
						(5-procState_tick)*12*5,
						-1L
					);
				}
				else
				if(procState_tick>55)
				{
					scale_x= 100+ ((procState_tick-55)*10);
					scale_y= 100- ((procState_tick-55)*15);
					PixelOp.set(
						op,
						4,
						Graph.ALPHA_MAX-((60-procState_tick)*12*5),
						-1L
					);
				}
				else
				{
					op.kind =0;
				}
				
				Graph.DrawImageScale( GameMain.imgTxtNoMatch
					, sx, sty
					, procStep, 0, 0
					, scale_x, scale_y
					, 1, 1
					, 0, 0
					, op
				);
			}	
		}
		else
		if(procState==PROC_MISSION_CLEAR )
		{
			if(procState==0&&procState_tick<5)
			{
				PixelOp.set(Applet.gPixelOp, 1, procState_tick * 30, -16777216L );
			}
			else if(procState==2&&procState_tick>25)
			{
				PixelOp.set(Applet.gPixelOp, 1, (30-procState_tick) * 30, -16777216L );
			}
			else
			{
				PixelOp.set(Applet.gPixelOp, 1, 0xA0, -16777216L );
			}
			Graph.FillRect_Ex(0,ey,Graph.lcd_w,sy-ey,0,0,0, Applet.gPixelOp);
			
			if(procStep==0 ||
			procStep==1)
			{
				// Mission-clear banner: steps 0 and 1 pop it in like the no-match banner.
				int sx = Graph.lcd_cw;
				int sty= board_cy;
				final PixelOp op = Applet.gPixelOp;
				
				int scale_x= 100;
				int scale_y= 100;
				op.kind =0;
				if(procState_tick<5)
				{
					scale_x= 100+ ((5-procState_tick)*10);
					scale_y= 100- ((5-procState_tick)*15);
					PixelOp.set(
						op,
						4,
						(5-procState_tick)*12*5,
						-1L
					);
				}
				else
				if(procStep==0 && procState_tick>55)
				{
					scale_x= 100+ ((procState_tick-55)*10);
					scale_y= 100- ((procState_tick-55)*15);
					PixelOp.set(
						op,
						4,
						Graph.ALPHA_MAX-((60-procState_tick)*12*5),
						-1L
					);
				}
				
				Graph.DrawImageScale( GameMain.imgGameMissionClear
					, sx, sty
					, procStep, 0, 0
					, scale_x, scale_y
					, 1, 1
					, 0, 0
					, op
				);
			}
 			else
			if(procStep==2)
			{
				// Step 2 shrinks the banner by 2% per frame and moves it towards (30, 200) over 20
				// frames, fading after frame 15 while the neon effect starts.
				if(procState_tick> 15)
					PaintMissionClearNeon(230-((20-procState_tick)*10));
 				
 				int sx = Graph.lcd_cw;
				int sty= board_cy;
				final PixelOp op = Applet.gPixelOp;
				
				int scale= 100-(procState_tick*2);
				op.kind =0;
				
				if(procState_tick>15)
				{
					PixelOp.set(
						op,
						1,
						(20-procState_tick)*50,
						-16777216L
					);
				}
				
				// shrink and move towards the top left
				Graph.DrawImageScale( GameMain.imgGameMissionClear
					, sx-(((sx-30)/20)*procState_tick)
					, sty-(((sty-200)/20)*procState_tick)
					, 1, 0, 0
					, scale, scale
					, 1, 1
					, 0, 0
					, op
				);
			}
		}
		
		// Bonus mode keeps drawing the neon effect at 230.
		if(superMode>0)
		{
			PaintMissionClearNeon(230);
		}
	}
	
	/**
	 * Draws the AI's thinking gauge above NPC 1 while it calculates and its finger while it
	 * executes or skips a turn. Both fade in and out over their first or last 10 ticks.
	 */
	public void PaintAi()
	{
		if(aiControl.state==PlayerAi.STATE_NONE)
			return;
		
		//calc gage
		if(aiControl.state==PlayerAi.STATE_CALC	
				|| 
			( aiControl.state==PlayerAi.STATE_EXECUTION	&& aiControl.step==0 && aiControl.tick< 10)
		)
		{
			Applet.gPixelOp.kind = 0;
			if( aiControl.state==PlayerAi.STATE_CALC	&& aiControl.step==0 && aiControl.tick<5)
				PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*50, -16777216L );
			else if( aiControl.state==PlayerAi.STATE_EXECUTION	)
				PixelOp.set(Applet.gPixelOp, 1, (10-aiControl.tick)*25, -16777216L );
			
			//paint gage
			int cx = GameMain.npc.npc[1].pos_x+ GameMain.npc.npc[1].moveOff_x -120;
			int cy = GameMain.npc.npc[1].pos_y+ GameMain.npc.npc[1].moveOff_y -320;
			Graph.DrawImage(
				GameMain.imgAiCalcGage,
				cx, cy +6,
				0, 0, 0,
				1, 1,
				0,
				null
			);
			// The gauge fills in proportion to step_tick out of 60.
			int cycle =myImage.getWidth_Image(GameMain.imgAiCalcGage, 1)*aiControl.step_tick/60;
			int cycle_y = myImage.getHeight_Image(GameMain.imgAiCalcGage, 1);
			Graph.DrawImagePart(
				GameMain.imgAiCalcGage,
				cx-48,cy,
				cycle,cycle_y,
				0,0,0,1,0,0,1,0,
				null
			);
		}
		

		// Finger frame 3 while bTouch is set, otherwise frame 2.
		if( aiControl.state==PlayerAi.STATE_EXECUTION	|| aiControl.state==PlayerAi.STATE_FINISH	|| aiControl.state==PlayerAi.STATE_TURN_OVER)
		{
			Applet.gPixelOp.kind = 0;
			if( aiControl.state==PlayerAi.STATE_EXECUTION	&& aiControl.step==0 && aiControl.tick < 10)
				PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*25, -16777216L );
			else if( aiControl.state==PlayerAi.STATE_FINISH && aiControl.tick < 10)
				PixelOp.set(Applet.gPixelOp, 1, (10-aiControl.tick)*25, -16777216L );
			else if( aiControl.state==PlayerAi.STATE_TURN_OVER && aiControl.step==1 && aiControl.tick < 10)
				PixelOp.set(Applet.gPixelOp, 1, (10-aiControl.tick)*25, -16777216L );
			
			Graph.DrawImage(
				Applet.imgFinger,
				aiControl.finger_x + aiControl.fingerOff_x	,
				aiControl.finger_y + aiControl.fingerOff_y,
				0,
				bTouch?3:2,
				0, 0, 0, 0,
				Applet.gPixelOp);
		}
	}

	/**
	 * Draws the board image (frame per player on turn), then per cell the clay or its break
	 * animation, the fill shape and the concave corner pieces.
	 */
	public void DrawBoard()
	{
		Graph.DrawImage( GameMain.imgBoard, Graph.lcd_cw, ey
			,0,
			GameMain.gameMission.GetCurPlayer()==0?0:1,
			0, 1, 2, 0,
			null
		);
		
		// -------------------------------
		// draw clay
		for(int i=0;i<BLOCK_MAXNUM;i++)
		{
			int x = GetPosX_BlockIndex(i);
			int y = GetPosY_BlockIndex(i);
			
			// Intact clay shows the clay image. Breaking clay shows animation frame backBlocks+12,
			// which is 0 at -12 and reaches 11 just before the clay disappears.
			if(backBlocks[i]==1)
			{
				Graph.DrawImage( GameMain.imgBlock_Clay, x, y, 0, 0, 0, 1, 1, 0, null );
			}
			else
			if(backBlocks[i]<0)
			{
				// Break animation frame for the breaking clay.
				KeyAniManager.Paint_OP_Container_Ani(
					GameMain.aniBlkEff_back
					, backBlocks[i] + 12
					,x
					,y
					,0
					,100 //scale_x
					,100 //scale_y
					,0
					,0
					,0
					,0
					,-16777216L
				);
			}
			
			//stick effect
			if(stickBlocks[i]>0)
			{
				// The fill shape frame is the stored shape plus one, minus one.
				Graph.DrawImage( GameMain.imgBoardStick, x, y
					, stickBlocks[i]-1
					, 0, 0, 1, 1, 0
					, null
				);
			}
			
			// corner pieces: 2 top left, 0x80 top right, 8 bottom left, 0x20 bottom right
			if(stickBlockCorner[i]>0)
			{
				if((stickBlockCorner[i]&2)	==	2	)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x-(45), y-(45), 
					22,22, 
					0,0,0,0,0,0,0,0
					, null
				);
				
				if((stickBlockCorner[i]&0x80)	==	0x80	)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x+(45)-22, y-(45), 
					22,22, 
					22,0,0,0,0,0,0,0
					, null
				);
				
				if(
					(stickBlockCorner[i]&0x08)	==	8
				)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x-(45), y+(45)-22, 
					22,22, 
					0,22,0,0,0,0,0,0
					, null
				);
				
				if(
					(stickBlockCorner[i]&0x20)	==	0x20
				)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x+(45)-22, y+(45)-22, 
					22,22, 
					22,22,0,0,0,0,0,0
					, null
				);
			}
		}
	}
	
	/**
	 * Draws all cells from 63 down to 0, then every falling piece, clipped to the board's vertical
	 * extent so pieces above row 0 stay hidden.
	 */
	public void DrawBlocks()
	{
		// Clips to the board's vertical extent.
		Graph.SetClip(0, sy, Graph.lcd_w, ey-sy, 0, 0);
		// block info
		for(int i=63;i>=0;i--)
		{
			DrawBlock(i);
		}

		// floating block lines
		for(int i=0;i<8;i++)
		{
			for(int j=0;j<floatBlockLineCnt[i];j++)
			{
				// A piece sliding sideways shrinks mid-move: with |offset_x| between 10 and 80 the
				// scale is 50+|45-b|, so 45 px gives 50% and 75 px gives 80%.
				int a = floatBlockLine[i][j].offset_x;
				int b = cons.ABS(a);
				
				// Full size when not sliding sideways.
				int scale = 100;
				if(b>10 && b<80)
					scale = 50 + cons.ABS(45-b);
				
				switch(floatBlockLine[i][j].kind)
				{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					// Boxed falling pieces show only the box overlay, drawn below.
					if( floatBlockLine[i][j].box>0)
						break;
					
					Graph.DrawImageScale(
							GameMain.imgBlock[floatBlockLine[i][j].kind]
					,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
					,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
					, 0
					, 0
					, 0
					, scale,scale
					, 1, 1, 0, 0
					, null
				);
					break;
				
				case 7:
					
					Graph.DrawImageScale(
						GameMain.imgBlock_Flower
						,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
						,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
						, 0
						, 0
						, 0
						,scale, scale
						, 1, 1, 0, 0
						, null
					);
					
					//number
					if (floatBlockLine[i][j].blockInfo<=1&& floatBlockLine[i][j].blockInfo>=10
							||	scale != 100
					) {
						break;
					}
					
					Graph.DrawNum(
						Applet.imgNumber_chip_middle,
						floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
						floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30,
						0,
						floatBlockLine[i][j].blockInfo,
						1,1,
						-3,
						true
					);
					
					break;
					
				case 8:
					Graph.DrawImageScale(
						GameMain.imgBlock_Jewel
						,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
						,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
						, 0
						, 0
						, 0
						, scale, scale
						, 1, 1, 0, 0
						, null
					);
					
					//number
					if (floatBlockLine[i][j].blockInfo<=1 && floatBlockLine[i][j].blockInfo>=10
							||	scale != 100
					) {
						break;
					}

					Graph.DrawNum(
						Applet.imgNumber_chip_middle,
						floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
						floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30,
						0,
						floatBlockLine[i][j].blockInfo,
						1,1,
						-3,
						true
					);
					break;
				}
				
				//special
				if(scale==100)
				{
					// Special, trap, box and ice overlays are drawn only at full size.
					if(floatBlockLine[i][j].special>0 
							&& floatBlockLine[i][j].special<6
					)
					{
						if(
								floatBlockLine[i][j].specialTick>=0
						)
						{
							Graph.DrawImage(
								GameMain.imgBlockBombDir,
								floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
								floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 30,
								floatBlockLine[i][j].special-1,
								floatBlockLine[i][j].specialOwner==0?0:1,
								0,
								1, 1,
								0,
								null
							);
						}
						else
						if(floatBlockLine[i][j].specialTick>-10)
						{
							Graph.DrawImageScale(
								GameMain.imgBlockBombDir,
								floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
								floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 30,
								floatBlockLine[i][j].special-1,
								floatBlockLine[i][j].specialOwner==0?0:1,
								0,
								100+-floatBlockLine[i][j].specialTick*10, 100+-floatBlockLine[i][j].specialTick*10,
								1, 1,
								0,
								0,
								null
							);
						}
					}
					
					if( floatBlockLine[i][j].fence> 0 )
					{
						Graph.DrawImage(
							GameMain.imgBlock_Trap
							,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
							,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
							, 0, 0, 0
							, 1, 1
							, 0
							, null
						);	
					}
					
					if( floatBlockLine[i][j].box> 0 )
					{
						Graph.DrawImage(
							GameMain.imgBlock_Box
							,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
							,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
							, 0, 0, 0
							, 1, 1
							, 0
							, null
						);
					}
					
					if( floatBlockLine[i][j].ice> 0 )
					{
						Graph.DrawImage(
							GameMain.imgBlock_Ice
							,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
							,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
							, 0, 0, 0
							, 1, 1
							, 0
							, null
						);
					}
				}
			}
		}
		
		Graph.ResetClip();	
	}

	int CheckEraseBottom() {
		return 0;
	}

	/**
	 * Draws one cell according to its state. Shrink, expand, flash, fade and pop change scale and
	 * alpha. The bomb state (7) draws its own composition and returns. A landing bounce squashes
	 * the tile around its bottom edge. Special icon, number and the trap, box and ice overlays (or
	 * their forming animations for negative values) follow, plus a rotating light in the wait
	 * state.
	 */
	public void DrawBlock(int i) {
		int blockIndex = 0;
		PuzzleBlk blk = block[i];
		// Empty cells (including fill cells' -5) and unknown kinds draw nothing.
		if (blk.kind < 0 || blk.kind >= 9)
			return;
		myImage image = null;
		Applet.gPixelOp.kind = 0;
		// A boxed ordinary tile is hidden under its box until it starts vanishing.
		if (blk.kind < 7) {
			if (blk.box > 0 && blk.state < 5)
				image = null;
			else
				image = GameMain.imgBlock[blk.kind];
		} else {
			switch (blk.kind) {
			case 7:
				image = GameMain.imgBlock_Flower;
				if (blk.blockInfo > 1 && blk.blockInfo < 10)
					blockIndex = blk.blockInfo;
				break;

			case 8:
				image = GameMain.imgBlock_Jewel;
				if (blk.blockInfo > 1 && blk.blockInfo < 10)
					blockIndex = blk.blockInfo;
				break;
			}
		}
		// Flowers and jewels show their number only for values 2..9.
		int scale = 100;
		boolean rotLight = false;
		switch (blk.state) {
		// Shrink: scale 100-(5-tick)*6, for example 70 at tick 0 and 100 at tick 5. Expand mirrors
		// this above 100.
		case 1:
			scale = 100 - (5 - blk.tick) * 6;
			break;

		case 2:
			scale = 100 + (5 - blk.tick) * 6;
			break;

		// Flash: white overlay peaking at tick 5, at 55 per step.
		case 3:
			PixelOp.set(Applet.gPixelOp, 4,
					(5 - cons.ABS(5 - blk.tick)) * 55, 0xffffffff);
			break;

		case 4:
			if (blk.tick < 5)
				PixelOp.set(Applet.gPixelOp, 4,
						blk.tick * 50, 0xffffffff);
			else
				PixelOp.set(Applet.gPixelOp, 4,
						(10 - blk.tick) * 50, 0xffffffff);
			break;

		// Disappearing uncovered tiles fade out over 5 ticks. A covered tile stays visible because
		// only its cover is removed.
		case 5:
			if (blk.fence == 0 && blk.ice == 0 && blk.box == 0)
				PixelOp.set(Applet.gPixelOp, 1,
						(5 - blk.tick) * 50, 0xff000000);
			break;

		// Pop: fades and grows by 10% per tick. A popping box draws the tile under it plus the box
		// animation, then returns.
		case 6:
			PixelOp.set(Applet.gPixelOp, 1,
					(5 - blk.tick) * 50, 0xff000000);
			scale = 100 + blk.tick * 10;
			if (blk.box > 0) {
				if (blk.kind >= 0 && blk.kind < 7)
					Graph.DrawImage(
							GameMain.imgBlock[blk.kind], blk.x
									+ blk.offset_x, blk.y + blk.offset_y, 0, 2,
							0, 1, 1, 0, null);

				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box,
						blk.tick * 2, blk.x + blk.offset_x, blk.y + blk.offset_y,
						0, 100, 100, 0, 0, 0, 0, 0xff000000);
				return;
			}
			break;
		// Bomb state: a covered tile shows its cover's break animation over the tile, and an
		// uncovered tile pulses white and shrinks to 55% at tick 3 with its special icon and a
		// circle effect. The method then returns.
		case 7:
			if (blk.fence != 0) {
				Graph.DrawImage(image, blk.x + blk.offset_x, blk.y
						+ blk.offset_y, 0, 0, 0, 1, 1, 0,
						null);
				if (blockIndex > 1)
					Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x
							+ blk.offset_x + 30, blk.y + blk.offset_y + 30, 0,
							blockIndex, 1, 1, -3, true);
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap,
						blk.tick * 2, blk.x + blk.offset_x, blk.y
								+ blk.offset_y, 0, 100, 100, 0, 0, 0, 0,
						0xff000000);
			} else if (blk.ice != 0) {
				Graph.DrawImage(image, blk.x + blk.offset_x, blk.y
						+ blk.offset_y, 0, 0, 0, 1, 1, 0,
						null);
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_ice,
						blk.tick * 2, blk.x + blk.offset_x, blk.y
								+ blk.offset_y, 0, 100, 100, 0, 0, 0, 0,
						0xff000000);
			} else if (blk.box != 0) {
				Graph.DrawImage(image, blk.x + blk.offset_x, blk.y
						+ blk.offset_y, 0, 0, 0, 1, 1, 0,
						null);
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box,
						blk.tick * 2, blk.x + blk.offset_x, blk.y
								+ blk.offset_y, 0, 100, 100, 0, 0, 0, 0,
						0xff000000);
			} else {
				// (3-|3-tick|) peaks at tick 3, giving alpha 255 and width 55%.
				PixelOp.set(Applet.gPixelOp, 4,
						(3 - cons.ABS(3 - blk.tick)) * 85, 0xffffffff);
				int des_w = 100 - (3 - cons.ABS(3 - blk.tick)) * 15;
				Graph.DrawImageScale(image, blk.x + blk.offset_x, blk.y
						+ blk.offset_y, 0, 0, 0,
						des_w, des_w, 1, 1, 0, 0, Applet.gPixelOp);
				if (blockIndex > 1)
					Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x
							+ blk.offset_x + 30, blk.y + blk.offset_y + 30, 0,
							blockIndex, 1, 1, -3, true);
				if (blk.special > 0 && blk.special < 6)
					if (blk.specialTick >= 0)
						Graph.DrawImage(GameMain.imgBlockBombDir, blk.x
								+ blk.offset_x + 30, blk.y + blk.offset_y - 30,
								blk.special - 1,
								blk.specialOwner == 0 ? 0 : 1,
								0, 1, 1, 0, null);
					else if (blk.specialTick > -10)
						Graph.DrawImageScale(GameMain.imgBlockBombDir,
								blk.x + blk.offset_x + 30, blk.y + blk.offset_y
										- 30, blk.special - 1,
								blk.specialOwner == 0 ? 0 : 1,
								0, -blk.specialTick * 10
										+ 100, -blk.specialTick * 10 + 100, 1,
								1, 0, 0, null);

				KeyAniManager.Paint_OP_Container_Ani(Applet.aniGoodCircle,
						blk.tick * 2, blk.x + blk.offset_x, blk.y
								+ blk.offset_y + 2, 0, 100, 100, 0, 0, 0, 0,
						0xff000000);
			}
			return;

		// Wait state: brightens after tick 5 and adds the rotating light drawn at the end.
		case 8:
			if (blk.tick > 5)
				PixelOp.set(Applet.gPixelOp, 4,
						(blk.tick - 5) * 30, 0xffffffff);
			rotLight = true;
			break;
		}
		// Plain draw when not bouncing. Flowers and jewels never bounce.
		if (blk.bouce_y == 0 || blk.kind >= 7) {
			switch (blk.kind) {
			case 0: // '\0'
			case 1: // '\001'
			case 2: // '\002'
			case 3: // '\003'
			case 4: // '\004'
			case 5: // '\005'
			case 6: // '\006'
			default:
				Graph.DrawImageScale(image, blk.x + blk.offset_x, blk.y
						+ blk.offset_y, 0, 0, 0,
						scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
				break;
			}
		} else if (blk.bouce_y > 0) {
			// squash and stretch around the bottom edge while the block bounces
			int center_ox = 0;
			int center_oy = 0;
			// Half the image height. The image is drawn bottom-anchored with the extra height so
			// it squashes on its base.
			int more_h = myImage.getHeight_Image(image, 0) >> 1;
			// bouce_y counts down from 12 after a landing. At 12 the width grows by 9 and the
			// height shrinks by 30. From 11 to 7 this eases back, 6 is a tall narrow pose (-10,
			// +10), and values of 2 and below draw unscaled.
			if (blk.bouce_y > 12) {
				center_ox = (16 - blk.bouce_y) * 3;
				center_oy = -(16 - blk.bouce_y) * 10;
			} else if (blk.bouce_y == 12) {
				center_ox = 9;
				center_oy = -30;
			} else if (blk.bouce_y > 6) {
				center_ox = 9 - (12 - blk.bouce_y) * 4;
				center_oy = (12 - blk.bouce_y) * 8 - 30;
			} else if (blk.bouce_y == 6) {
				center_ox = -10;
				center_oy = 10;
			} else if (blk.bouce_y > 2) {
				center_ox = (6 - blk.bouce_y) * 3 - 10;
				center_oy = 10 - (6 - blk.bouce_y) * 3;
			}
			Graph.DrawImageScale(image, blk.x + blk.offset_x, blk.y
					+ blk.offset_y + more_h, 0, 0, 0,
					scale + center_ox, scale + center_oy, 1, 2, 0, 0,
					Applet.gPixelOp);
		}
		// Special icon above the tile's top-right. A negative specialTick (a special just created)
		// pops it in from a larger size.
		if (blk.special > 0 && blk.special < 6)
			if (blk.specialTick >= 0)
				Graph.DrawImageScale(GameMain.imgBlockBombDir, blk.x
						+ blk.offset_x + 30, blk.y + blk.offset_y - 30,
						blk.special - 1, blk.specialOwner == 0 ? 0 : 1,
						0, scale, scale, 1, 1, 0, 0,
						Applet.gPixelOp);
			else if (blk.specialTick > -10)
				Graph.DrawImageScale(GameMain.imgBlockBombDir, blk.x
						+ blk.offset_x + 30, blk.y + blk.offset_y - 30,
						blk.special - 1, blk.specialOwner == 0 ? 0 : 1,
						0, -blk.specialTick * 10 + 100,
						-blk.specialTick * 10 + 100, 1, 1, 0, 0, Applet.gPixelOp);
		if (blockIndex > 1)
			Graph.DrawNum_Ex(Applet.imgNumber_chip_middle, blk.x
					+ blk.offset_x + 30, blk.y + blk.offset_y + 30, 0,
					blockIndex, 1, 1, 100, 100, -3, true, 0, Applet.gPixelOp);
		// Positive cover values draw the cover image. Negative ones draw its forming animation at
		// frame -value while PuzzleBlk.Update counts them up to 1.
		if (blk.fence > 0 && blk.state != 5)
			Graph.DrawImageScale(GameMain.imgBlock_Trap, blk.x
					+ blk.offset_x, blk.y + blk.offset_y, 0, 0,
					0, scale, scale, 1, 1, 0, 0,
					Applet.gPixelOp);
		else if (blk.fence < 0 && blk.state != 5)
			KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap,
					-blk.fence, blk.x + blk.offset_x, blk.y + blk.offset_y, 0,
					100, 100, 0, 0, 0, 0, 0xff000000);
		if (blk.box > 0 && blk.state != 5
				&& blk.state != 6)
			Graph.DrawImageScale(GameMain.imgBlock_Box, blk.x + blk.offset_x,
					blk.y + blk.offset_y, 0, 0, 0, scale,
					scale, 1, 1, 0, 0, Applet.gPixelOp);
		else if (blk.box < 0 && blk.state != 5
				&& blk.state != 6)
			KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, -blk.box,
					blk.x + blk.offset_x, blk.y + blk.offset_y, 0, 100, 100, 0,
					0, 0, 0, 0xff000000);
		if (blk.ice > 0 && blk.state != 5)
			Graph.DrawImageScale(GameMain.imgBlock_Ice, blk.x + blk.offset_x,
					blk.y + blk.offset_y, 0, 0, 0, scale,
					scale, 1, 1, 0, 0, Applet.gPixelOp);
		else if (blk.ice < 0 && blk.state != 5)
			KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_ice, -blk.ice,
					blk.x + blk.offset_x, blk.y + blk.offset_y, 0, 100, 100, 0,
					0, 0, 0, 0xff000000);
		if (rotLight)
			KeyAniManager.Paint_OP_Container_Ani(GameMain.aniRotLight, blk.tick,
					blk.x + blk.offset_x, blk.y + blk.offset_y, 0, 100, 100, 0,
					0, 0, 0, 0xff000000);
	}

	@Override
	public void AddChipCount_Game(long add_chip) {
	}

	@Override
	public void AddCurChip_Game(long cchip) {
	}

	@Override
	public void AddMissionGageCnt_Game(int add_cnt) {
	}

	@Override
	public void ApplyAddChipCount() {
	}

	@Override
	public void ApplyBettingUp() {
	}

	@Override
	public int CheckButton(int button, int value) {
		return value;
	}

	@Override
	public void DrawTutorial(int step_type, int step_cnt, int tutorial_arg) {
	}

	@Override
	public boolean FreeResource(int resourceId) {
		return true;
	}

	@Override
	public void GameStart() {
	}

	@Override
	public long GetChipCount_Game() {
		return 0L;
	}

	@Override
	public long GetCurChip_Game() {
		return 0L;
	}

	@Override
	public int GetMissionGageCnt_Game() {
		return 0;
	}

	@Override
	public int GetMissionGageMaxCnt_Game() {
		return 0;
	}

	@Override
	public int GetStepState() {
		return 0;
	}

	@Override
	public boolean InputProcess(int key) {
		return true;
	}

	@Override
	public boolean LoadResource(int resourceId) {
		return true;
	}

	public void PaintEffect() {
	}

	public void PaintMissionClearNeon(int top_y) {
	}

	public int RemoveIconBlockAll() {
		int removed_cnt = 0;
		for (int i = 0; i < BLOCK_MAXNUM; i++) {
		}
		return removed_cnt;
	}

	@Override
	public void SetChipCount_Game(long uChip) {
	}

	@Override
	public void SetCurChip_Game(long set_chip) {
	}

	@Override
	public void SetMissionGageCnt_Game(short mission_gage_cnt) {
	}

	@Override
	public void SetStepState(int state, int point, int type) {
	}

    // ===================================================================================
    // 체크할 블럭에 대한 간단 정보
    // IN 입력 : 체크할 블럭들 인덱스값
    // OUT 출력 : 체크완료된 블럭들 인덱스값
    // ===================================================================================
	public class CheckBlock {
		/**
		 * Match scanner. It flood-fills straight runs of one kind in the block array it is bound
		 * to, records them, and either hands them to MatchedBlockManager (live scans), clears them
		 * directly (setup and reshuffle) or scores them (AI). Check marks in chkBlk_virt and
		 * chkBlk_horz persist until InitCheck, which is what makes each run count once per scan.
		 */
		public PuzzleBlk block[];
		public int calcAiScore;
		public int changeBlkCnt;
		/**
		 * Number of cells in the run being built in checkBlockMatch. Item code also uses this pair
		 * as a target list.
		 */
		public int checkBlockMatchCnt;
		public int checkItemMatchCnt;
		public int chkSameBlocksCnt;
		public int chk_dir;
		public Game_Puzzle gamePuzzle;
		/**
		 * Every cell of the runs found in this scan, used by CheckBoxBombByBlockMatch to break
		 * neighbouring boxes.
		 */
		public int sameBombBlockCnt;
		public int calcAiSpecialCnt = 0;
		/**
		 * Specials met by the AI scorer, stored as (index, special) pairs, so at most 25 fit.
		 */
		int calcAiSpecial[] = new int[50];
		public byte checkBlockMatch[] = new byte[64];
		/**
		 * Cells changed since the last EndCheck, kept without duplicates by AddChangeBlockIndex.
		 */
		public byte changeBlk[] = new byte[64];
		public byte chkBlk[] = new byte[64];
		/**
		 * Per-cell marks for the vertical and horizontal searches. A marked cell is not re-entered
		 * until InitCheck clears the marks.
		 */
		public byte chkBlk_virt[] = new byte[64];
		public byte chkBlk_horz[] = new byte[64];
		/**
		 * 64 entries, shared by every run found in one scan.
		 */
		public byte sameBombBlocks[] = new byte[64];

		/**
		 * With calc_stage true the scanner reads and writes the live board. With false it has no
		 * board until CopyBlock creates its own.
		 */
		public void Init(Game_Puzzle saveGame, boolean calc_stage) {
			gamePuzzle = saveGame;
			if (calc_stage)
				block = gamePuzzle.block;
		}

		/**
		 * Copies a board into this scanner, creating a private 64-cell array the first time and
		 * numbering its cells. Offsets are copied too. Arrays shorter than 64 are ignored.
		 */
		public void CopyBlock(PuzzleBlk save[]) {
			if (save == null || save.length < BLOCK_MAXNUM)
				return;
			if (block == null || block.length < BLOCK_MAXNUM) {
				block = new PuzzleBlk[BLOCK_MAXNUM];
				for (int j = 0; j < BLOCK_MAXNUM; j++) {
					block[j] = new PuzzleBlk();
					block[j].blockIndex = (byte) j;
				}

			}
			for (int i = 0; i < BLOCK_MAXNUM; i++)
				block[i].CopyEx(save[i], true);

		}

		/**
		 * Clears all check marks and the box-breaking list. It also resets the shared
		 * MatchedBlockManager, whichever scanner calls it, so it must not run while an erase phase
		 * is using the manager.
		 */
		public void InitCheck() {
			ClbUtil.memset(chkBlk, (byte) 0, 0, chkBlk.length);
			ClbUtil.memset(chkBlk_virt, (byte) 0, 0, chkBlk_virt.length);
			ClbUtil.memset(chkBlk_horz, (byte) 0, 0, chkBlk_horz.length);
			ClbUtil.memset(sameBombBlocks, (byte) 0, 0, sameBombBlocks.length);
			GameMain.gamePuzzle.matchBlockManager.Init();
			chk_dir = -1;
			sameBombBlockCnt = 0;
		}

		/**
		 * Empties the change list and direction.
		 */
		public void EndCheck() {
			changeBlkCnt = 0;
			chk_dir = -1;
		}

		/**
		 * Appends index to the change list. If it is already there it is first removed, so it
		 * moves to the end instead of being listed twice.
		 */
		public void AddChangeBlockIndex(int index) {
			for (int i = 0; i < changeBlkCnt; i++)
				if (changeBlk[i] == index) {
					if (i < changeBlkCnt - 1)
						System.arraycopy(changeBlk, i + 1, changeBlk, i,
								(changeBlkCnt - i) - 1);
					changeBlkCnt--;
					break;
				}

			changeBlk[changeBlkCnt++] = (byte) index;
		}

		/**
		 * Lists all 64 cells as changed.
		 */
		public void SetChangeBlockAll() {
			for (int i = 63; i >= 0; i--)
				changeBlk[i] = (byte) i;

			changeBlkCnt = 64;
		}

		/**
		 * Finds all runs connected to index, vertical first and then horizontal, linking crossing
		 * runs into the same group. If any run was found, the group is closed with the current
		 * matchCount as its combo count. Returns the number of runs added.
		 */
		public int FindBlockMatches(int index) {
			chkSameBlocksCnt = 0;
			FindBlockMatches_Virt(index);
			FindBlockMatches_Horz(index);
			if (chkSameBlocksCnt > 0) {
				GameMain.gamePuzzle.matchBlockManager
						.AddMatchedSameBlock(GameMain.gamePuzzle.matchCount);
				GameMain.gamePuzzle.matchCount++;
			}
			return chkSameBlocksCnt;
		}

		/**
		 * Finds the vertical run through index. If it has three or more cells it is added as a
		 * branch of the current group, and each of its cells is then searched horizontally for
		 * crossing runs.
		 */
		public void FindBlockMatches_Virt(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, (byte) 0, 0,
					checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			if (checkBlockMatchCnt >= 3) {
				GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(
						checkBlockMatch, checkBlockMatchCnt, 1);
				chkSameBlocksCnt++;
				// The run is copied out because the horizontal search reuses checkBlockMatch.
				byte chkBlkTemp[] = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, chkBlkTemp, 0,
						checkBlockMatchCnt);
				// the recursive search resets checkBlockMatchCnt, so keep the count
				int matchCnt = checkBlockMatchCnt;
				for (int i = 0; i < matchCnt; i++) {
					FindBlockMatches_Horz(chkBlkTemp[i]);
					sameBombBlocks[sameBombBlockCnt++] = chkBlkTemp[i];
				}

			}
		}

		/**
		 * Horizontal counterpart. Crossing vertical runs are searched from each cell, and the
		 * check marks stop the mutual recursion from revisiting runs.
		 */
		public void FindBlockMatches_Horz(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, (byte) 0, 0,
					checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(
						checkBlockMatch, checkBlockMatchCnt, 0);
				chkSameBlocksCnt++;
				byte chkBlkTemp[] = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, chkBlkTemp, 0,
						checkBlockMatchCnt);
				// the recursive search resets checkBlockMatchCnt, so keep the count
				int matchCnt = checkBlockMatchCnt;
				for (int i = 0; i < matchCnt; i++) {
					FindBlockMatches_Virt(chkBlkTemp[i]);
					sameBombBlocks[sameBombBlockCnt++] = chkBlkTemp[i];
				}

			}
		}

		/**
		 * Clears the vertical and horizontal runs through index at once (kind -1 and init) without
		 * effects. Returns the number of cells cleared, with a crossing cell counted in both
		 * directions.
		 */
		public int FindBlockMatchesFast(int index) {
			int removeChipCount = 0;
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, (byte) 0, 0,
					checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			if (checkBlockMatchCnt >= 3) {
				SetMatchBlockKind(-1);
				SetMatchBlockInit();
				removeChipCount += checkBlockMatchCnt;
			}
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, (byte) 0, 0,
					checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				SetMatchBlockKind(-1);
				SetMatchBlockInit();
				removeChipCount += checkBlockMatchCnt;
			}
			return removeChipCount;
		}

		/**
		 * Moves the uncovered tiles of the runs through startIndex into floatNoMatch and empties
		 * their cells. Fenced and boxed tiles stay. Returns how many were moved.
		 */
		public int FindBlockMatchesNoMatch(int startIndex) {
			int erasedCount = 0;

			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(startIndex);
			// 縦一列
			if (checkBlockMatchCnt >= 3) {
				for (int j = 0; j < checkBlockMatchCnt; j++) {
					if (block[checkBlockMatch[j]].fence == 0
							&& block[checkBlockMatch[j]].box == 0) {
						// そろったブロックを残す
						GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
								.Set(block[checkBlockMatch[j]]);
						// それからブロックを消す
						block[checkBlockMatch[j]].ChangeBlockDirect(-1, 0, 0);
						block[checkBlockMatch[j]].init();
						erasedCount++;
					}
				}
			}

			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Horz(startIndex);
			// 横一列
			if (checkBlockMatchCnt >= 3) {
				for (int j = 0; j < checkBlockMatchCnt; j++) {
					if (block[checkBlockMatch[j]].fence == 0
							&& block[checkBlockMatch[j]].box == 0) {
						// そろったブロックを残す
						GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
								.Set(block[checkBlockMatch[j]]);
						// それからブロックを消す
						block[checkBlockMatch[j]].ChangeBlockDirect(-1, 0, 0);
						block[checkBlockMatch[j]].init();
						erasedCount++;
					}
				}
			}

			return (erasedCount);
		}

		/**
		 * Forgets the specials collected for AI scoring.
		 */
		public void InitCalcAiSpecial() {
			calcAiSpecialCnt = 0;
		}

		/**
		 * Records a special for later AI scoring. Only valid cells and specials 1..5 are kept.
		 */
		public void AddCalcAiSpecial(int index, int special) {
			if (index >= 0 && index < BLOCK_MAXNUM && special >= 1 && special < 6) {
				calcAiSpecial[calcAiSpecialCnt << 1] = index;
				calcAiSpecial[(calcAiSpecialCnt << 1) + 1] = special;
				calcAiSpecialCnt++;
			}
		}

		/**
		 * Simulates the blast of each recorded special on the scanner's board copy. Each blast
		 * erases plain tiles and strips the cover from covered ones. If any erased tile belongs to
		 * the AI's own mission, the score is those tiles times base times 2 times matchScale.
		 * Otherwise it is the tiles of the other player's mission times base times otherScale.
		 * Tiles erased by one blast are gone for the later ones.
		 */
		public int CalcAiScoreSpecialAll(float scale, float matchScale,
				float otherScale, float specialScale) {
			int score = 0;
			int twoMatches = 0;
			int oneMatch = 0;
			for (int s = 0; s < calcAiSpecialCnt; s++) {
				int index = calcAiSpecial[s << 1];
				int special = calcAiSpecial[(s << 1) + 1];
				if (index >= 0 && index < BLOCK_MAXNUM && special >= 1 && special < 6) {
					switch (special) {
					case 1:// 行ボン
						int row = index / 8;
						for (int i = 0; i < 8; i++) {
							int pos = (row * 8) + i;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
						}
						break;
					case 2:// 列ボン
						int col = index % 8;
						for (int i = 0; i < 8; i++) {
							int pos = (i * 8) + col;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
						}
						break;
					case 3:// 縦横ボン
						int row_tate = index / 8;
						for (int i = 0; i < 8; i++) {
							int pos = (row_tate * 8) + i;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
						}
						int col_tate = index % 8;
						for (int i = 0; i < 8; i++) {
							int pos = (i * 8) + col_tate;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
						}
						break;
					case 4:// 爆弾
						// Bomb area: 3 by 3 around the special. Here sx holds the row and sy the
						// column.
						int sx;
						int sy;
						sx = index / 8;
						sy = index % 8;
						sx--;
						sy--;
						int y;
						int x;
						for (y = sx + 2; y >= sx; y--) {
							if (y >= 0 && y < 8) {
								for (x = sy + 2; x >= sy; x--) {
									if (x >= 0 && x < 8) {
										int pos = (y * 8) + x;
										if (CalcAiCheckBlockErase(pos) > 0) {
											if (GameMain.gameMission.mission[1]
													.CheckMission(block[pos].kind + 1) >= 0)
												twoMatches++;
											else if (GameMain.gameMission.mission[0]
													.CheckMission(block[pos].kind + 1) >= 0)
												oneMatch++;
											block[pos].ChangeBlockDirect(-1,
													0, 0);
											block[pos].init();
										}
									}
								}
							}
						}
						break;
					case 5:// 弓矢
						// Diagonal special: all four diagonal rays from the cell. The centre is
						// erased by the first ray and skipped by the others.
						x = index % 8;
						y = index / 8;
						int work_x = x;
						int work_y = y;
						while (work_x >= 0 && work_y < 8) {
							int pos = (work_y * 8) + work_x;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
							work_x--;
							work_y++;
						}
						work_x = x;
						work_y = y;
						while (work_x < 8 && work_y >= 0) {
							int pos = (work_y * 8) + work_x;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
							work_x++;
							work_y--;
						}
						work_x = x;
						work_y = y;
						while (work_x < 8 && work_y < 8) {
							int pos = (work_y * 8) + work_x;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
							work_x++;
							work_y++;
						}
						work_x = x;
						work_y = y;
						while (work_x >= 0 && work_y >= 0) {
							int pos = (work_y * 8) + work_x;
							if (CalcAiCheckBlockErase(pos) > 0) {
								if (GameMain.gameMission.mission[1]
										.CheckMission(block[pos].kind + 1) >= 0)
									twoMatches++;
								else if (GameMain.gameMission.mission[0]
										.CheckMission(block[pos].kind + 1) >= 0)
									oneMatch++;
								block[pos].ChangeBlockDirect(-1, 0, 0);
								block[pos].init();
							}
							work_x--;
							work_y--;
						}
						break;
					default:
						break;
					}
				}
			}
			// For example, with base 30, 3 AI-mission tiles and matchScale 2: 3*30*2 = 180, then
			// 360.
			if (twoMatches > 0)
				score += (int) ((int) (twoMatches
						* GameData.GetBlockBaseScore()
						* 2.0F
						* scale) * matchScale);
			else if (oneMatch > 0)
				score += (int) ((int) (oneMatch * GameData.GetBlockBaseScore() * scale)
						* otherScale);

			return (score);
		}

		/**
		 * Decides what a blast does to a cell: -1 for empty, flower or jewel; 0 when it only
		 * removes a box or a fence (one layer per call); 1 when the tile itself is erased.
		 */
		int CalcAiCheckBlockErase(int pos) {
			if (block[pos].kind < 0 || block[pos].kind == 8
					|| block[pos].kind == 7)
				return (-1);

			if (block[pos].box != 0) {
				block[pos].box = 0;
				return (0);
			}
			if (block[pos].fence != 0) {
				block[pos].fence = 0;
				return (0);
			}
			return (1);
		}

		/**
		 * AI version of the vertical run search on the copy. It erases the run, adds scores, then
		 * recurses horizontally. Specials in the run are recorded and removed, covered tiles lose
		 * their cover instead of being erased, and mission tiles add weighted bonuses. Every
		 * erased tile adds the base score, plus (n-3)^2 times the over score for long runs.
		 */
		public void CalcAiBlockMatchesNoMatch_Virt(int startIndex, float scale,
				float matchScale, float otherScale) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(startIndex);

			if (checkBlockMatchCnt >= 3) {
				int erasedCount = 0;
				for (int j = 0; j < checkBlockMatchCnt; j++) {
					// Recorded before the cell is erased, so CalcAiScoreSpecialAll can blast it
					// later.
					if (block[checkBlockMatch[j]].special > 0) {
						AddCalcAiSpecial(checkBlockMatch[j],
								block[checkBlockMatch[j]].special);

						block[checkBlockMatch[j]].ChangeSpecial(0, 0, 0);
					}

					// Own-mission tiles score base*2*matchScale each and the other player's
					// base*otherScale.
					if (block[checkBlockMatch[j]].fence == 0
							&& block[checkBlockMatch[j]].box == 0) {
						if (GameMain.gameMission.mission[1]
								.CheckMission(block[checkBlockMatch[j]].kind + 1) >= 0)
							calcAiScore += (int) ((int) (GameData
									.GetBlockBaseScore()
									* 2.0F
									* scale) * matchScale);
						else if (GameMain.gameMission.mission[0]
								.CheckMission(block[checkBlockMatch[j]].kind + 1) >= 0)
							calcAiScore += (int) ((int) (GameData.GetBlockBaseScore() * scale)
									* otherScale);
						block[checkBlockMatch[j]].ChangeBlockDirect(-1, 0,
								0);
						block[checkBlockMatch[j]].init();
						erasedCount++;
					} else if (block[checkBlockMatch[j]].fence != 0)
						block[checkBlockMatch[j]].fence = 0;
					else if (block[checkBlockMatch[j]].box != 0)
						block[checkBlockMatch[j]].box = 0;
				}
				// For example, 5 erased tiles with base 30 and over 20 give 150 plus 4*20 = 230.
				calcAiScore += (int) (GameData.GetBlockBaseScore() * erasedCount
						* scale);
				if (erasedCount > 3)
					calcAiScore += (int) ((erasedCount - 3)
							* (erasedCount - 3)
							* GameData.GetBlockOverScore()
							* scale);

				// ランダムに加点
				if (ClbUtil.Rand(100) < 60)
					calcAiScore += (int) (GameData.GetBlockBaseScore() * scale);

				// 端の列はランダムに減点
				int tx = startIndex % 8;
				if ((tx == 0 || tx == 7) && ClbUtil.Rand(100) < 50)
					calcAiScore -= (int) (GameData.GetBlockBaseScore() * scale);

				chkSameBlocksCnt++;
				byte[] bw = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, bw, 0,
						checkBlockMatchCnt);

				// 調べていく
				int mtsz_bkup = checkBlockMatchCnt;
				for (int i = 0; i < mtsz_bkup; i++) {
					CalcAiBlockMatchesNoMatch_Horz(bw[i], scale, matchScale,
							otherScale);
				}
			}
		}

		public void CalcAiBlockMatchesNoMatch_Horz(int startIndex, float scale,
				float matchScale, float otherScale) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Horz(startIndex);
			if (checkBlockMatchCnt >= 3) {
				int erasedCount = 0;
				for (int j = 0; j < checkBlockMatchCnt; j++) {
					if (block[checkBlockMatch[j]].special > 0) {
						AddCalcAiSpecial(checkBlockMatch[j],
								block[checkBlockMatch[j]].special);

						block[checkBlockMatch[j]].ChangeSpecial(0, 0, 0);
					}

					if (block[checkBlockMatch[j]].fence == 0
							&& block[checkBlockMatch[j]].box == 0) {
						if (GameMain.gameMission.mission[1]
								.CheckMission(block[checkBlockMatch[j]].kind + 1) >= 0)
							calcAiScore += (int) ((int) (GameData
									.GetBlockBaseScore()
									* 2.0F
									* scale)
									* matchScale);
						else if (GameMain.gameMission.mission[0]
								.CheckMission(block[checkBlockMatch[j]].kind + 1) >= 0)
							calcAiScore += (int) ((int) (GameData.GetBlockBaseScore() * scale)
									* otherScale);
						block[checkBlockMatch[j]].ChangeBlockDirect(-1, 0,
								0);
						block[checkBlockMatch[j]].init();
						erasedCount++;
					} else if (block[checkBlockMatch[j]].fence != 0)
						block[checkBlockMatch[j]].fence = 0;
					else if (block[checkBlockMatch[j]].box != 0)
						block[checkBlockMatch[j]].box = 0;
				}
				calcAiScore += (int) (GameData.GetBlockBaseScore() * erasedCount
						* scale);
				if (erasedCount > 3)
					calcAiScore += (int) ((erasedCount - 3)
							* (erasedCount - 3)
							* GameData.GetBlockOverScore()
							* scale);

				chkSameBlocksCnt++;
				byte[] bw = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, bw, 0,
						checkBlockMatchCnt);

				// 調べていく
				int mtsz_bkup = checkBlockMatchCnt;
				for (int i = 0; i < mtsz_bkup; i++) {
					CalcAiBlockMatchesNoMatch_Virt(bw[i], scale, matchScale,
							otherScale);
				}
			}
		}

		public int CalcAiBlockMatchesNoMatch(int startIndex, float scale,
				float matchScale, float otherScale, float specialScale) {
			chkSameBlocksCnt = 0;
			calcAiScore = 0;
			CalcAiBlockMatchesNoMatch_Virt(startIndex, scale, matchScale,
					specialScale);
			CalcAiBlockMatchesNoMatch_Horz(startIndex, scale, matchScale,
					specialScale);
			if (chkSameBlocksCnt > 1)
				calcAiScore *= 1.5F;
			return (calcAiScore);
		}

		public void FindMatchBlock(int index) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) index;
			chkBlk[index] = 1;
			// 上
			if (index >= 8 && block[index].kind >= 0 && block[index].kind < 7
					&& block[index].box == 0 && block[index - 8].box == 0
					&& block[index].kind == block[index - 8].kind
					&& chkBlk[index - 8] == 0 && block[index - 8].state < 5) {
				FindMatchBlock(index - 8);
			}
			// 右
			if (index % 8 != 7 && block[index].kind >= 0
					&& block[index].kind < 7 && block[index].box == 0
					&& block[index + 1].box == 0
					&& block[index].kind == block[index + 1].kind
					&& chkBlk[index + 1] == 0 && block[index + 1].state < 5) {
				FindMatchBlock(index + 1);
			}
			// 左
			if (index % 8 != 0 && block[index].kind >= 0
					&& block[index].kind < 7 && block[index].box == 0
					&& block[index - 1].box == 0
					&& block[index].kind == block[index - 1].kind
					&& chkBlk[index - 1] == 0 && block[index - 1].state < 5) {
				FindMatchBlock(index - 1);
			}
			// 下
			if (index < 56 && block[index].kind >= 0 && block[index].kind < 7
					&& block[index].box == 0 && block[index + 8].box == 0
					&& block[index].kind == block[index + 8].kind
					&& chkBlk[index + 8] == 0 && block[index + 8].state < 5) {
				FindMatchBlock(index + 8);
			}
		}

		public void FindMatchBlock_Virt(int index) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) index;
			chkBlk_virt[index] = 1;
			// 上
			if (index >= 8 && block[index].kind >= 0 && block[index].kind < 7
					&& block[index].box == 0 && block[index - 8].box == 0
					&& block[index].kind == block[index - 8].kind
					&& chkBlk_virt[index - 8] == 0
					&& block[index - 8].state < 5) {
				FindMatchBlock_Virt(index - 8);
			}
			// 下
			if (index < 56 && block[index].kind >= 0 && block[index].kind < 7
					&& block[index].box == 0 && block[index + 8].box == 0
					&& block[index].kind == block[index + 8].kind
					&& chkBlk_virt[index + 8] == 0
					&& block[index + 8].state < 5) {
				FindMatchBlock_Virt(index + 8);
			}
		}

		public void FindMatchBlock_Horz(int index) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) index;
			chkBlk_horz[index] = 1;
			// 右
			if (index % 8 != 7 && block[index].kind >= 0
					&& block[index].kind < 7 && block[index].box == 0
					&& block[index + 1].box == 0
					&& block[index].kind == block[index + 1].kind
					&& chkBlk_horz[index + 1] == 0 && block[index + 1].state < 5) {
				FindMatchBlock_Horz(index + 1);
			}
			// 左
			if (index % 8 != 0 && block[index].kind >= 0
					&& block[index].kind < 7 && block[index].box == 0
					&& block[index - 1].box == 0
					&& block[index].kind == block[index - 1].kind
					&& chkBlk_horz[index - 1] == 0 && block[index - 1].state < 5) {
				FindMatchBlock_Horz(index - 1);
			}
		}

		public void FindMatchBlock_North(int startIndex) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) startIndex;
			chkBlk_horz[startIndex] = 1;
			// 下
			if (startIndex < 56 && block[startIndex].kind >= 0
					&& block[startIndex].kind < 7 && block[startIndex].box == 0
					&& block[startIndex + 8].box == 0
					&& block[startIndex].kind == block[startIndex + 8].kind
					&& chkBlk_virt[startIndex + 8] == 0
					&& block[startIndex + 8].state < 5) {
				FindMatchBlock_North(startIndex + 8);
			}
		}

		public void FindMatchBlock_South(int startIndex) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) startIndex;
			chkBlk_horz[startIndex] = 1;
			// 上
			if (startIndex >= 8 && block[startIndex].kind >= 0
					&& block[startIndex].kind < 7 && block[startIndex].box == 0
					&& block[startIndex - 8].box == 0
					&& block[startIndex].kind == block[startIndex - 8].kind
					&& chkBlk_virt[startIndex - 8] == 0
					&& block[startIndex - 8].state < 5) {
				FindMatchBlock_Virt(startIndex - 8);
			}
		}

        public void FindMatchBlock_Left(int index) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)index;
            chkBlk_horz[index] = (byte) 1;

            if (index % 8 != 0) {
                if (block[index].kind >= 0 && block[index].kind < 7) {
                    if (block[index].box == 0 && block[index - 1].box == 0) {
                        if (block[index].kind == block[index - 1].kind) {
                            if (chkBlk_horz[index - 1] == 0) {
                                if (block[index - 1].state < 5) {
                                    FindMatchBlock_Horz(index - 1);
                                }
                            }
                        }
                    }
                }
            }
        }
        public void FindMatchBlock_Right(int index) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte) index;
            chkBlk_horz[index] = (byte) 1;

            if (index % 8 != 7) {
                if (block[index].kind >= 0 && block[index].kind < 7) {
                    if (block[index].box == 0 && block[index + 1].box == 0) {
                        if (block[index].kind == block[index + 1].kind) {
                            if (chkBlk_horz[index + 1] == 0) {
                                if (block[index + 1].state < 5) {
                                    FindMatchBlock_Horz(index + 1);
                                }
                            }
                        }
                    }
                }
            }
        }


        public int GetMatchBlocksCenterX() {
            int i;

            if (checkBlockMatchCnt <= 0) {
                return 0;
            }
            int cx = 0;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                cx += block[checkBlockMatch[i]].x;
            }
            return cx / checkBlockMatchCnt;
        }
        public int GetMatchBlocksCenterY() {
            int i;

            if (checkBlockMatchCnt <= 0) {
                return 0;
            }
            int cy = 0;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                cy += block[checkBlockMatch[i]].y;
            }
            return cy / checkBlockMatchCnt;
        }
        public int GetMatchBlockLeftMost() {
            int i;

            int minx = 8;
            byte foundIndex = 0;
            int tempX = 0;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                tempX = checkBlockMatch[i] % 8;
                if (tempX < minx) {
                    minx = tempX;
                    foundIndex = checkBlockMatch[i];
                }
            }
            return foundIndex;
        }

        public int GetMatchBlockRightMost() {
            int i;

            int maxx = -1;
            byte foundIndex = 0;
            int tempX = 0;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                tempX = checkBlockMatch[i] % 8;
                if (tempX > maxx) {
                    maxx = tempX;
                    foundIndex = checkBlockMatch[i];
                }
            }
            return foundIndex;
        }

        public int GetMatchBlockUpMost() {
            int i;

            int maxy = -1;
            byte foundIndex = 0;
            int tempY = 0;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                tempY = checkBlockMatch[i] / 8;
                if (tempY > maxy) {
                    maxy = tempY;
                    foundIndex = checkBlockMatch[i];
                }
            }
            return foundIndex;
        }

        public int GetMatchBlockDownMost() {
            int i;

            int miny = 8;
            byte foundIndex = 0;
            int tempY = 0;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                tempY = checkBlockMatch[i] / 8;
                if (tempY < miny) {
                    miny = tempY;
                    foundIndex = checkBlockMatch[i];
                }
            }
            return foundIndex;
        }

        public int GetLineMatchBlockLeftMost() {
            int i, minx = 8;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                if (checkBlockMatch[i] % 8 < minx) {
                    minx = checkBlockMatch[i] % 8;
                }
            }
            return minx;
        }

        public int GetLineMatchBlockRightMost() {
            int i, maxx = -1;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                if (checkBlockMatch[i] % 8 > maxx) {
                    maxx = checkBlockMatch[i] % 8;
                }
            }
            return maxx;
        }

        public int GetLineMatchBlockUpMost() {
            int i, maxy = -1;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                if (checkBlockMatch[i] / 8 > maxy) {
                    maxy = checkBlockMatch[i] / 8;
                }
            }
            return maxy;
        }

        public int GetLineMatchBlockDownMost() {
            int i, miny = 8;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                if (checkBlockMatch[i] / 8 < miny) {
                    miny = checkBlockMatch[i] / 8;
                }
            }
            return miny;
        }

        public void SetMatchBlockState(int state) {
            int i;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                block[checkBlockMatch[i]].ChangeState(state);
            }
        }

        public void SetMatchBlockKind(int kind) {
            int i;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                block[checkBlockMatch[i]].ChangeBlockDirect(kind, 0, 0);
            }
        }

        // ===================================================================================
        // Name : SetMatchBlockInit
        // Desc : 발견된 매치블럭 초기화
        // ===================================================================================
        public void SetMatchBlockInit() {
            int i;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                block[checkBlockMatch[i]].init();
            }
        }

        // Returns the array position of the block lying furthest in the given direction
        // (0: largest row, 2: smallest row, 1: smallest column, 3: largest column).
        public int GetMostIndex_byDirect(byte[] index, int cnt, int direct) {
            int max = -1, max_value = -1;
            int min = 100, min_value = 100;
            int i;

            if (direct == 0) {
                for (i = 0; i < cnt; i++) {
                    if (index[i] / 8 > max) {
                        max = index[i] / 8;
                        max_value = i;
                    }
                }
                return max_value;
            } else if (direct == 2) {
                for (i = 0; i < cnt; i++) {
                    if (index[i] / 8 < min) {
                        min = index[i] / 8;
                        min_value = i;
                    }
                }
                return min_value;
            } else if (direct == 1) {
                for (i = 0; i < cnt; i++) {
                    if (index[i] % 8 < min) {
                        min = index[i] % 8;
                        min_value = i;
                    }
                }
                return min_value;
            } else if (direct == 3) {
                for (i = 0; i < cnt; i++) {
                    if (index[i] % 8 > max) {
                        max = index[i] % 8;
                        max_value = i;
                    }
                }
                return max_value;
            }
            return 0;
        }

	}

    public class MatchedBlockManager {
        public int sameBlocksCnt;
        public int sameMatchedBlockCnt;
        public int specialArrowCnt;
        public int variousBlockCnt;

        public MatchedSameBlock[] sameMatchedBlock;
        public SameBlocks[] sameBlocks = new SameBlocks[64];
        public SpecialArrow[] specialArrow;
        public VariousBlocks[] variousBlocks;

        public int blkEraseBlocksCnt;
        public int blkEraseSpecialCnt;
        public int tick;

        public MatchedBlockManager() {
            int i;
            for (i = 0; i < 64; i++) {
                sameBlocks[i] = new SameBlocks();
            }

            sameMatchedBlock = new MatchedSameBlock[64];
            for (i = 0; i < 64; i++) {
                sameMatchedBlock[i] = new MatchedSameBlock();
            }

            specialArrow = new SpecialArrow[10];
            for (i = 0; i < 10; i++) {
                specialArrow[i] = new SpecialArrow();
            }

            variousBlocks = new VariousBlocks[10];
            for (i = 0; i < 10; i++) {
                variousBlocks[i] = new VariousBlocks();
            }
        }

        public void Init() {
            int i;

            for (i = 0; i < 64; i++) {
                sameBlocks[i].Init();
            }

            for (i = 0; i < 64; i++) {
                sameMatchedBlock[i].init();
            }

            for (i = 0; i < 10; i++) {
                variousBlocks[i].Init();
            }

            sameBlocksCnt = 0;
            sameMatchedBlockCnt = 0;
            specialArrowCnt = 0;
            variousBlockCnt = 0;

            blkEraseBlocksCnt = 0;
            blkEraseSpecialCnt = 0;
            tick = 0;
        }

        public void AddSameBlocks(byte[] checkBlockMatch, int checkBlockMatchCnt, int kind) {
            sameBlocks[sameBlocksCnt].SetBlocks(checkBlockMatch, checkBlockMatchCnt, kind);
            sameBlocks[sameBlocksCnt].SetXY(0, 0);
            sameMatchedBlock[sameMatchedBlockCnt].AddBlocks(sameBlocks[sameBlocksCnt]);
            sameBlocksCnt++;
        }

        public void AddMatchedSameBlock(int combo) {
            sameMatchedBlock[sameMatchedBlockCnt].SetXY(0, 0);
            sameMatchedBlock[sameMatchedBlockCnt].ChangeState(MatchedSameBlock.STATE_NONE);
            sameMatchedBlock[sameMatchedBlockCnt].comboCnt = combo;
            sameMatchedBlockCnt++;
        }

        public boolean AddSpecialArrow(int kind, int index) {
            if (GameMain.gameState >= GameMain.GAME_STATE_END_BOMB) {
                return false;
            }
            specialArrow[specialArrowCnt].Set(kind, index);
            specialArrowCnt++;
            return true;
        }

        public void AddVariousBlocks(byte[] checkBlockMatch, int checkBlockMatchCnt, int kind) {
            variousBlocks[variousBlockCnt].SetBlocks(checkBlockMatch, checkBlockMatchCnt, kind);
            variousBlocks[variousBlockCnt].SetXY(0, 0);
            variousBlocks[variousBlockCnt].ChangeState(VariousBlocks.STATE_START);
            variousBlockCnt++;
        }


        // Returns 1 once all matched blocks have been sent to removal and no various blocks remain.
        public int Update() {
            int i;
            boolean ret = false;

            tick++;
            if ((blkEraseBlocksCnt < sameMatchedBlockCnt && tick % 12 == 1) ||
                (blkEraseBlocksCnt >= sameMatchedBlockCnt && tick % 12 == 1)) {
                if (blkEraseBlocksCnt < sameMatchedBlockCnt) {
                    sameMatchedBlock[blkEraseBlocksCnt++].ChangeState(MatchedSameBlock.STATE_START);
                } else {
                    if (blkEraseSpecialCnt >= specialArrowCnt) {
                        for (i = 0; i < blkEraseBlocksCnt; i++) {
                            if (sameMatchedBlock[i].state == MatchedSameBlock.STATE_START || sameMatchedBlock[i].state == MatchedSameBlock.STATE_NORMAL) {
                                sameMatchedBlock[i].ChangeState(MatchedSameBlock.STATE_OUT, -i * 5);
                            }
                        }
                        ret = true;
                    } else {
                        if (specialArrow[blkEraseSpecialCnt].state == SpecialArrow.STATE_READY) {
                            specialArrow[blkEraseSpecialCnt++].ChangeState(SpecialArrow.STATE_BOMB);
                        }
                    }
                }
            }

            for (i = 0; i < blkEraseBlocksCnt; i++) {
                sameMatchedBlock[i].Update();
            }

            for (i = 0; i < specialArrowCnt; i++) {
                specialArrow[i].Update();
            }

            for (i = 0; i < variousBlockCnt; i++) {
                if(variousBlocks[i].Update() > 0) {
                    variousBlockCnt--;
                    variousBlocks[i].Copy(variousBlocks[variousBlockCnt]);
                    i--;
                }
            }

            if (ret && variousBlockCnt == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        public void Paint() {
            int i;
            int s, x, y;

            for (i = 0; i < specialArrowCnt; i++) {
                if (specialArrow[i].state != SpecialArrow.STATE_NONE) {
                    x = GameMain.gamePuzzle.GetPosX_BlockIndex(specialArrow[i].index);
                    y = GameMain.gamePuzzle.GetPosY_BlockIndex(specialArrow[i].index);

                    Applet.gPixelOp.kind = 0;
                    if (specialArrow[i].state == SpecialArrow.STATE_READY) {
                        s = 60;
                    } else if (specialArrow[i].state == SpecialArrow.STATE_INSTALL) {
                        s = 60 + (3 - cons.ABS(3 - specialArrow[i].tick)) * 15;
                    } else if (specialArrow[i].state == SpecialArrow.STATE_BOMB) {
                        s = 60;
                        if (specialArrow[i].tick < 18) {
                            s += specialArrow[i].tick < 5 ? specialArrow[i].tick * 8 : 40;
                            GameMain.gamePuzzle.DrawArrowBombLine(specialArrow[i].kind, specialArrow[i].index, specialArrow[i].tick, 18);
                        }
                        if (specialArrow[i].tick > 15) {
                            s = 100 - (specialArrow[i].tick - 17) * 15;
                            PixelOp.set(Applet.gPixelOp, 1, (20 - specialArrow[i].tick) * 50, -0x1000000L);
                        }
                    } else {
                        s = 60;
                    }

                    Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, s, s, 1, 1, 0, 0, Applet.gPixelOp);
                }
            }

            for (i = 0; i < blkEraseBlocksCnt; i++) {
                if (sameMatchedBlock[i].comboCnt >= 1) {
                    if (sameMatchedBlock[i].state == MatchedSameBlock.STATE_START) {
                        Applet.gPixelOp.kind = 0;
                        Graph.DrawImageScale(GameMain.imgCombo, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy - 10, 0, sameMatchedBlock[i].comboCnt < 3 ? 0 : 1, 0, 70, 70, 1, 1, 0, 0, Applet.gPixelOp);
                        Graph.DrawImageScale(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1 : GameMain.imgNumCombo_2, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 10, 0, 0, 70, 70, 2, 1, 0, 0, Applet.gPixelOp);
                        Graph.DrawNum_Ex(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1 : GameMain.imgNumCombo_2, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 0, sameMatchedBlock[i].comboCnt + 1, 0, 1, 70, 70, 0, false, 0, Applet.gPixelOp);
                    }
                }
            }
        }
    }

    public class SameBlocks {

        public short blockKind;
        public byte blockCount;
        public byte realBreakCnt;
        public byte direction;
        public int cx;
        public int cy;
        public byte[] blocksIndex = new byte[64];

        public void Init() {
            this.blockKind = -1;
            this.blockCount = 0;
            this.realBreakCnt = 0;
            this.direction = 0;
            this.cx = (this.cy = -100);
        }

        public void AddBlock(int index) {
            this.blocksIndex[this.blockCount++] = (byte) index;
        }

        public void SetBlocks(byte[] sameBlocksIndex, int blockCnt, int direct) {
            for (int i = 0; i < blockCnt; i++) {
                if ((sameBlocksIndex[i] >= 0) && (sameBlocksIndex[i] < BLOCK_MAXNUM) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind >= 0) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind < 7)) {
                    this.blocksIndex[(this.blockCount++)] = sameBlocksIndex[i];
                    this.blockKind = GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind;
                }
            }
            this.direction = (byte) direct;
        }

        public void ChangeBlocksState(int newState) {
            for (int i = 0; i < this.blockCount; i++) {
                GameMain.gamePuzzle.block[this.blocksIndex[i]].ChangeState(newState);
            }
            if (newState == 7) {
                for (int i = 0; i < this.blockCount; i++) {
                    GameMain.gamePuzzle.SetBackBlockChange(this.blocksIndex[i], 0);
                }
            }
        }

        public void SetXY(int addX, int addY) {
            if (this.blockCount <= 0) {
                return;
            }
            int ax = 0;
            int ay = 0;

            for (int i = 0; i < this.blockCount; i++) {
                if ((this.blocksIndex[i] >= 0) && (this.blocksIndex[i] < BLOCK_MAXNUM)) {
                    ax += GameMain.gamePuzzle.block[this.blocksIndex[i]].x;
                    ay += GameMain.gamePuzzle.block[this.blocksIndex[i]].y;
                }
            }
            this.cx = ((ax / this.blockCount) + addX);
            this.cy = ((ay / this.blockCount) + addY);
        }

        public int GetMostIndex_byDirect(int direct) {
            int ret = 0;
            int most = -1;
            int min = 100;
            switch (direct) {
                case 0:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] / 8 > most) {
                            most = this.blocksIndex[i] / 8;
                            ret = i;
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] % 8 < min) {
                            min = this.blocksIndex[i] % 8;
                            ret = i;
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] / 8 < min) {
                            min = this.blocksIndex[i] / 8;
                            ret = i;
                        }
                    }
                    break;
                case 3:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] % 8 > most) {
                            most = this.blocksIndex[i] % 8;
                            ret = i;
                        }
                    }
                    break;
            }
            return ret;
        }
    }

    public class MatchedSameBlock {

        public static final byte STATE_NONE = 0;
        public static final byte STATE_START = 1;
        public static final byte STATE_NORMAL = 2;
        public static final byte STATE_OUT = 3;
        public short blockKind;
        public int comboCnt;
        public int score;
        public byte state;
        public int tick;
        public int cx;
        public int cy;
        public int sameBlocksCnt;
        public SameBlocks[] sameBlocks = new SameBlocks[64];

        public void init() {
            this.blockKind = -1;
            this.comboCnt = 0;
            this.score = 0;
            this.cx = (this.cy = -100);
            this.sameBlocksCnt = 0;
            ChangeState(STATE_NONE);
        }

        public void ChangeState(int newState) {
            this.state = (byte) newState;
            this.tick = 0;
        }

        public void ChangeState(int newState, int newTick) {
            this.state = (byte) newState;
            this.tick = newTick;
        }

        public void AddScore(int addScore) {
            this.score += addScore;
        }

        public void AddBlocks(SameBlocks newBlocks) {
            this.sameBlocks[(this.sameBlocksCnt++)] = newBlocks;
            this.blockKind = newBlocks.blockKind;
        }

        public int GetTotalBlockCnt() {
            int cnt = 0;
            for (int i = 0; i < this.sameBlocksCnt; i++) {
                if ((this.sameBlocks[i] == null) || (this.sameBlocks[i].blockCount < 3)) {
                    continue;
                }
                cnt += this.sameBlocks[i].blockCount;
            }
            return cnt;
        }

        public void CalcScore() {
            this.score = 0;

            for (int i = 0; i < this.sameBlocksCnt; i++) {
                if ((this.sameBlocks[i] == null) || (this.sameBlocks[i].blockCount < 3)) {
                    continue;
                }
                int bCnt = this.sameBlocks[i].blockCount;

                // Special, fenced, iced and boxed blocks give no score
                int realBlockCnt = bCnt;
                for (int k = 0; k < bCnt; k++) {
                    if ((GameMain.gamePuzzle.block[this.sameBlocks[i].blocksIndex[k]].kind < 7) && (GameMain.gamePuzzle.block[this.sameBlocks[i].blocksIndex[k]].fence <= 0) && (GameMain.gamePuzzle.block[this.sameBlocks[i].blocksIndex[k]].ice <= 0) && (GameMain.gamePuzzle.block[this.sameBlocks[i].blocksIndex[k]].box <= 0)) {
                        continue;
                    }
                    realBlockCnt--;
                }

                int scoreBlockCnt = (realBlockCnt > 6) ? 6 : realBlockCnt;
                this.score += scoreBlockCnt * GameData.GetBlockBaseScore();
                if (scoreBlockCnt >= 3) {
                    this.score += (scoreBlockCnt - 3) * (scoreBlockCnt - 3) * GameData.GetBlockOverScore();
                }

                if (this.comboCnt > 0) {
                    this.score += this.comboCnt * ((this.comboCnt > 6 ? 7 : this.comboCnt) + 1) * GameData.GetBlockComboScore();
                }
            }
            if (this.score > GameMain.gamePuzzle.turnScore) {
                GameMain.gamePuzzle.turnScore = this.score;
            }
            if (this.score > GameData.GetBlockBaseScore() * 4) {
                int curPlayer = GameMain.gameMission.GetCurPlayer();
                GameMain.npc.npc[curPlayer].ChangeState(1);
                GameMain.npc.npc[((curPlayer + 1) % 2)].ChangeState(2);
            }
        }

        public void BlocksBomb() {
            for (int i = 0; i < this.sameBlocksCnt; i++) {
                this.sameBlocks[i].ChangeBlocksState(7);
            }
        }

        public void SetMatchBlock() {
            MatchBlocks matchBlocks = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];

            matchBlocks.init();
            for (int i = 0; i < this.sameBlocksCnt; i++) {
                matchBlocks.AddBlocks(this.sameBlocks[i].blocksIndex, this.sameBlocksCnt);
            }
            matchBlocks.role = 0;
            matchBlocks.blockKind = this.blockKind;
            matchBlocks.comboCnt = ((byte) GameMain.gamePuzzle.matchCount);
            matchBlocks.cx = this.cx;
            matchBlocks.cy = this.cy;
            matchBlocks.score = this.score;
            matchBlocks.ChangeState(1, 0);

            GameMain.gamePuzzle.matchBlockCnt++;
        }

        public void ApplyMatchScore() {
            if (Applet.gameTutorial.tutorial > 0 && !Applet.gameTutorial.bScoreApply) {
                return;
            }
            int score = this.score;
            if (GameMain.gamePuzzle.superMode > 0) {
                score = (int) (score * GameData.GetMissionOverScoreMulty());
            }
            GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), score);
            GameMain.gameEvent.Set(0, 5, this.cx, this.cy - 50, score, 0, 0, 0, 0);
        }

        public void CheckMakeExBlock() {
            if (GameMain.gameState >= GameMain.GAME_STATE_END_BOMB) {
                return;
            }
            // Stays 5 when a four-block branch comes with other branches
            int newExBlockType = 5;
            byte newExBlock = -1;
            int newExBlockParam = 0;

            if (this.comboCnt > GameMain.gamePuzzle.maxComboCnt) {
                GameMain.gamePuzzle.maxComboCnt = this.comboCnt;
            }
            if (this.comboCnt > GameMain.gamePuzzle.comboCnt) {
                GameMain.gamePuzzle.comboCnt = this.comboCnt;
            }

            if ((this.comboCnt >= 2) && (this.comboCnt % 2 == 0) && (GameMain.gameMission.GetCurPlayer() == 0) && (GameMain.gameState < GameMain.GAME_STATE_END_BOMB)) {
                int exBlockKind = 7;

                if (ClbUtil.Rand(100) < 10) {
                    exBlockKind = 8;
                    newExBlockParam = 1;
                } else {
                    int paramTmp = (this.comboCnt - 2) / 2;
                    if (paramTmp > 0) {
                        newExBlockParam = paramTmp + 1;
                    } else {
                        newExBlockParam = 1;
                    }
                }

                int dist = 100;
                byte exIdx = 0;

                for (int i = 0; i < this.sameBlocksCnt; i++) {
                    int curDist = this.sameBlocks[i].GetMostIndex_byDirect(1);
                    if (curDist < dist) {
                        exIdx = this.sameBlocks[i].blocksIndex[i];
                        dist = curDist;
                    }
                }

                GameMain.gamePuzzle.newExBlock[exIdx] = (short) exBlockKind;
                GameMain.gamePuzzle.newExBlockParam[exIdx] = newExBlockParam;
            }

            int lastBranchIdx = this.sameBlocksCnt - 1;
            int biggestBranchIdx = 0;
            int biggestBranchCnt = 0;
            for (int i = this.sameBlocksCnt - 1; i >= 0; i--) {
                this.sameBlocks[i].realBreakCnt = 0;
                for (int k = 0; k < this.sameBlocks[i].blockCount; k++) {
                    byte blockIdx = this.sameBlocks[i].blocksIndex[k];
                    if ((GameMain.gamePuzzle.block[blockIdx].ice == 0) && (GameMain.gamePuzzle.block[blockIdx].fence == 0) && (GameMain.gamePuzzle.block[blockIdx].box == 0)) {
                        sameBlocks[i].realBreakCnt = ((byte) (this.sameBlocks[i].realBreakCnt + 1));
                    }
                }
                if (this.sameBlocks[i].realBreakCnt > biggestBranchCnt) {
                    biggestBranchCnt = this.sameBlocks[i].realBreakCnt;
                    biggestBranchIdx = i;
                }
            }

            if (this.sameBlocks[biggestBranchIdx].realBreakCnt >= 5) {
                newExBlockType = 3;
            } else if (this.sameBlocks[biggestBranchIdx].realBreakCnt >= 4) {
                if (lastBranchIdx <= 0) {
                    if (cons.ABS(this.sameBlocks[biggestBranchIdx].blocksIndex[0] - this.sameBlocks[biggestBranchIdx].blocksIndex[1]) <= 4) {
                        newExBlockType = 2;
                    } else {
                        newExBlockType = 1;
                    }
                }
            } else if ((this.sameBlocks[biggestBranchIdx].realBreakCnt >= 3) && (lastBranchIdx > 0)) {
                newExBlockType = 4;
            } else {
                newExBlockType = 0;
            }

            if ((newExBlockType <= 0) || (newExBlockType >= 6)) {
                return;
            }

            for (int k = 0; k < this.sameBlocks[biggestBranchIdx].blockCount; k++) {
                if (this.sameBlocks[biggestBranchIdx].blocksIndex[k] == GameMain.gamePuzzle.lastRelaseCursor) {
                    newExBlock = this.sameBlocks[biggestBranchIdx].blocksIndex[k];
                    break;
                }
            }

            if ((newExBlock < 0) || (newExBlock >= BLOCK_MAXNUM)) {
                if (this.sameBlocks[biggestBranchIdx].direction == 0) {
                    newExBlock = this.sameBlocks[biggestBranchIdx].blocksIndex[this.sameBlocks[biggestBranchIdx].GetMostIndex_byDirect(3)];
                } else {
                    newExBlock = this.sameBlocks[biggestBranchIdx].blocksIndex[this.sameBlocks[biggestBranchIdx].GetMostIndex_byDirect(2)];
                }
            }
            GameMain.gamePuzzle.block[newExBlock].specialChk = (byte) newExBlockType;
            GameMain.gamePuzzle.block[newExBlock].specialChkOwner = (byte) (GameMain.gameMission.GetCurPlayer() == 0 ? 0 : 1);
        }

        public int Update() {
            this.tick += 1;
            switch (this.state) {
                case STATE_START:
                    if (this.tick == 1) {
                        CheckMakeExBlock();
                        CalcScore();
                        BlocksBomb();
                        SetMatchBlock();
                        ApplyMatchScore();
                        if (this.blockKind < 7) {
                            Sound.SetEf(36);
                        }
                    } else if (this.tick == 5) {
                        Sound.SetEf(32, 0);
                    } else if (this.tick == 10) {
                        if (this.comboCnt > 0) {
                            GameMain.SetEvent(1, this.cx, this.cy, this.comboCnt, 0, 0, 0, 0);
                        }
                    } else if (this.tick > 10) {
                        ChangeState(STATE_NORMAL);
                    }
                    break;
                case STATE_OUT:
                    if (this.tick > 1) {
                        ChangeState(STATE_NONE);
                        return 1;
                    }
                    break;
            }
            return 0;
        }

        public void SetXY(int addX, int addY) {
            if (this.sameBlocksCnt <= 0) {
                return;
            }
            int ax = 0;
            int ay = 0;

            for (int i = 0; i < this.sameBlocksCnt; i++) {
                ax += this.sameBlocks[i].cx;
                ay += this.sameBlocks[i].cy;
            }
            this.cx = ((ax / this.sameBlocksCnt) + addX);
            this.cy = ((ay / this.sameBlocksCnt) + addY);
        }

        public void Copy(MatchedSameBlock src) {
            this.blockKind = src.blockKind;
            this.comboCnt = src.comboCnt;
            this.score = src.score;
            this.state = src.state;
            this.tick = src.tick;
            this.cx = src.cx;
            this.cy = src.cy;
            this.sameBlocksCnt = src.sameBlocksCnt;
            for (int i = 0; i < this.sameBlocksCnt; i++) {
                this.sameBlocks[i] = src.sameBlocks[i];
            }
        }
    }

    public class VariousBlocks {

        public static final byte STATE_NONE = 0;
        public static final byte STATE_START = 1;
        public static final byte STATE_NORMAL = 2;
        public static final byte STATE_OUT = 3;
        public byte blockCount;
        public int score;
        public byte state;
        public int tick;
        public byte backDelete;
        public int cx;
        public int cy;
        public byte[] blocksIndex = new byte[64];

        public void Init() {
            this.blockCount = 0;
            this.score = 0;
            this.cx = (this.cy = -100);
            ChangeState(STATE_NONE);
        }

        public void ChangeState(int newState) {
            this.state = (byte) newState;
            this.tick = 0;
        }

        public void AddScore(int addScore) {
            this.score += addScore;
        }

        public void SetBlocks(byte[] sameBlocksIndex, int blockCnt, int bBackDelete) {
            for (int i = 0; i < blockCnt; i++) {
                if ((sameBlocksIndex[i] >= 0) && (sameBlocksIndex[i] < BLOCK_MAXNUM) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind >= 0) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind < 7)) {
                    this.blocksIndex[(this.blockCount++)] = sameBlocksIndex[i];
                }
            }
            this.backDelete = (byte) bBackDelete;
            ChangeState(STATE_START);
        }

        public void CalcScore() {
            this.score = 0;
            int bCnt = this.blockCount;

            for (int i = 0; i < this.blockCount; i++) {
                if ((GameMain.gamePuzzle.block[this.blocksIndex[i]].kind < 7) && (GameMain.gamePuzzle.block[this.blocksIndex[i]].fence <= 0) && (GameMain.gamePuzzle.block[this.blocksIndex[i]].ice <= 0) && (GameMain.gamePuzzle.block[this.blocksIndex[i]].box <= 0)) {
                    continue;
                }
                bCnt--;
            }
            this.score += bCnt * GameData.GetBlockBaseScore();
        }

        public void BlocksBomb() {
            for (int i = 0; i < this.blockCount; i++) {
                GameMain.gamePuzzle.block[this.blocksIndex[i]].ChangeState(7);
            }
            if (this.backDelete == 1) {
                for (int i = 0; i < this.blockCount; i++) {
                    GameMain.gamePuzzle.SetBackBlockChange(this.blocksIndex[i], 0);
                }
            }
        }

        public void SetMatchBlock() {
            MatchBlocks matchBlocks = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];

            matchBlocks.init();

            matchBlocks.AddBlocks(this.blocksIndex, this.blockCount);

            matchBlocks.role = 0;
            matchBlocks.blockKind = -1;
            matchBlocks.comboCnt = 0;

            matchBlocks.cx = this.cx;
            matchBlocks.cy = this.cy;
            matchBlocks.score = this.score;
            matchBlocks.ChangeState(1, 0);

            GameMain.gamePuzzle.matchBlockCnt++;
        }

        public void ApplyMatchScore() {
            int score = this.score;
            if (GameMain.gamePuzzle.superMode > 0) {
                score = (int) (score * GameData.GetMissionOverScoreMulty());
            }
            GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), score);
            GameMain.gameEvent.Set(0, 5, this.cx, this.cy - 50, score, 0, 0, 0, 0);

            if (this.score > GameData.GetBlockBaseScore() * 4) {
                int curPlayer = GameMain.gameMission.GetCurPlayer();
                GameMain.npc.npc[curPlayer].ChangeState(1);
                GameMain.npc.npc[((curPlayer + 1) % 2)].ChangeState(2);
            }
        }

        public int Update() {
            this.tick += 1;

            if (this.state != STATE_START) {
                return 1;
            }
            if (this.tick == 1) {
                CalcScore();
                BlocksBomb();
                SetMatchBlock();
                ApplyMatchScore();
                this.blockCount = 0;
            } else if (this.tick > 10) {
                ChangeState(STATE_NONE);
                return 1;
            }
            return 0;
        }

        public void SetXY(int addX, int addY) {
            if (this.blockCount <= 0) {
                return;
            }
            int ax = 0;
            int ay = 0;

            for (int i = 0; i < this.blockCount; i++) {
                if ((this.blocksIndex[i] >= 0) && (this.blocksIndex[i] < BLOCK_MAXNUM)) {
                    ax += GameMain.gamePuzzle.block[this.blocksIndex[i]].x;
                    ay += GameMain.gamePuzzle.block[this.blocksIndex[i]].y;
                }
            }
            this.cx = ((ax / this.blockCount) + addX);
            this.cy = ((ay / this.blockCount) + addY);
        }

        public int GetMostIndex_byDirect(int direct) {
            int ret = 0;
            int most = -1;
            int min = 100;
            switch (direct) {
                case 0:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] / 8 > most) {
                            most = this.blocksIndex[i] / 8;
                            ret = i;
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] % 8 < min) {
                            min = this.blocksIndex[i] % 8;
                            ret = i;
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] / 8 < min) {
                            min = this.blocksIndex[i] / 8;
                            ret = i;
                        }
                    }
                    break;
                case 3:
                    for (int i = 0; i < this.blockCount; i++) {
                        if (this.blocksIndex[i] % 8 > most) {
                            most = this.blocksIndex[i] % 8;
                            ret = i;
                        }
                    }
                    break;
            }
            return ret;
        }

        public void Copy(VariousBlocks src) {
            this.blockCount = src.blockCount;
            this.score = src.score;
            this.state = src.state;
            this.tick = src.tick;
            this.cx = src.cx;
            this.cy = src.cy;
            System.arraycopy(src.blocksIndex, 0, this.blocksIndex, 0, this.blocksIndex.length);
        }
    }

    //-----------------------------------------------------------------------------------------------------
    // 메가 블럭 및 특수무기 정보를 담고있는 클래스
    public class SpecialArrow {

        public static final byte STATE_NONE = 0;
        public static final byte STATE_INSTALL = 1;
        public static final byte STATE_READY = 2;
        public static final byte STATE_BOMB = 3;
        public byte kind;
        public byte index;
        public byte state;
        public int tick;

        public void Set(int inkind, int inIndex) {
            this.kind = (byte) inkind;
            this.index = (byte) inIndex;
            ChangeState(STATE_INSTALL);
        }

        public void ChangeState(int newState) {
            this.state = (byte) newState;
            this.tick = 0;

            if (this.state == STATE_BOMB) {
                if (this.kind == 3) {
                    Sound.SetEf(22, 0);
                } else {
                    Sound.SetEf(23, 0);
                }
            }
        }

        public void Update() {
            this.tick += 1;
            if (this.state == STATE_INSTALL) {
                if (this.tick > 5) {
                    ChangeState(STATE_READY);
                }
            } else if (this.state == STATE_BOMB) {
                // The item effect runs once, at tick 10 of the bomb, and the arrow clears after
                // tick 20. Paint keeps drawing the sweep until tick 18.
                if (this.tick == 10) {
                    GameMain.gamePuzzle.ItemApply(this.kind, this.index);
                } else if (this.tick > 20) {
                    ChangeState(STATE_NONE);
                }
            }
        }
    }


    public class MatchBlocks {
        public byte comboCnt;
        public byte[] blocksIndex = new byte[64];
        public short[] blocksKind = new short[64];
        public int score;
        public int cx;
        public int cy;
        public byte blockCount;
        public byte state;
        public int tick;
        public byte role;
        public int roleParam;
        public short blockKind;

        public void init() {
            this.blockCount = (byte) 0;
            this.state = (byte) 0;
            this.tick = 0;
            this.comboCnt = (byte) 0;
            this.score = 0;
            this.role = (byte) 0;
            this.roleParam = 0;
        }

        public void ChangeState(int i) {
            this.state = (byte) i;
            this.tick = 0;
        }

        public void ChangeState(int i, int i2) {
            this.state = (byte) i;
            this.tick = i2;
        }

        public void AddScore(int i) {
            this.score += i;
        }

        public void AddBlock(int i) {
            byte[] bArr = this.blocksIndex;
            byte b = this.blockCount;
            this.blockCount = (byte) (b + 1);
            bArr[b] = (byte) i;
        }

        public void AddBlocks(byte[] bArr, int i) {
            System.arraycopy(bArr, 0, this.blocksIndex, this.blockCount, i);
            int i2 = 0;
            for (int i3 = 0; i3 < i; i3++) {
                if (GameMain.gamePuzzle.block[this.blocksIndex[i3]].kind < 7) {
                    this.blocksKind[i2] = GameMain.gamePuzzle.block[this.blocksIndex[i3]].kind;
                    i2++;
                }
            }
            this.blockCount = (byte) (this.blockCount + i);
        }

        public int Update() {
            this.tick++;
            if (this.state != 1) {
                if (this.state == 3) {
                    if (this.tick > 2) {
                        ChangeState(0);
                        return 1;
                    }
                }
            } else if (this.tick > 2) {
                ChangeState(3);
            }
            return 0;
        }

        public void Copy(MatchBlocks matchBlocks) {
            System.arraycopy(matchBlocks.blocksIndex, 0, this.blocksIndex, 0, this.blocksIndex.length);
            System.arraycopy(matchBlocks.blocksKind, 0, this.blocksKind, 0, this.blocksKind.length);
            this.blockCount = matchBlocks.blockCount;
            this.state = matchBlocks.state;
            this.tick = matchBlocks.tick;
            this.role = matchBlocks.role;
            this.roleParam = matchBlocks.roleParam;
            this.blockKind = matchBlocks.blockKind;
            this.comboCnt = matchBlocks.comboCnt;
            this.score = matchBlocks.score;
            this.cx = matchBlocks.cx;
            this.cy = matchBlocks.cy;
        }
    }

    public class PuzzleBlk {
        public byte blockIndex;
        public short kind;
        public byte state;
        public int tick;
        public byte special;
        public byte specialChk;
        public byte specialOwner;
        public byte specialChkOwner;
        public int specialTick;
        public int x;
        public int y;
        public int offset_x;
        public int offset_y;
        public byte face;
        public int faceTick;
        public short fence;
        public short ice;
        public short box;
        public byte angry;
        public int blockInfo;
        public int dis_param;
        public int param;
        public int bouce_x;
        public int bouce_y;
        public byte bChanged;

        public PuzzleBlk() {
        }

        public PuzzleBlk(int i, int i2) {
            SetXY(i, i2);
        }

        public PuzzleBlk(int i, int i2, int i3) {
            SetXY(i, i2, i3);
        }

        public void SetXY(int i, int i2) {
            this.x = i;
            this.y = i2;
        }

        public void SetXY(int i, int i2, int i3) {
            this.x = i;
            this.y = i2;
            this.blockIndex = (byte) i3;
        }

        public void init() {
            this.bChanged = (byte) 0;
            this.offset_x = 0;
            this.offset_y = 0;
            this.blockInfo = 0;
            this.specialChk = (byte) 0;
            ChangeState((byte) 0);
        }

        public void InitAll() {
            init();
            ChangeSpecial(0, 0, 0);
            ChangeFace((byte) 0, 0);
            this.fence = (short) 0;
            this.ice = (short) 0;
            this.box = (short) 0;
            this.angry = (byte) 0;
            this.dis_param = 0;
            this.param = 0;
            this.bouce_x = 0;
            this.bouce_y = 0;
        }

        public void Update(boolean changeC) {
            if (!changeC) {
                if (this.offset_x != 0) {
                    this.offset_x = (this.offset_x * 3) / 4;
                }
                if (this.offset_y != 0) {
                    this.offset_y = (this.offset_y * 3) / 4;
                }
            }
            if (this.bouce_y != 0) {
                if (this.bouce_y > 0) {
                    this.bouce_y--;
                } else if (this.bouce_y < 0) {
                    this.bouce_y++;
                }
            }
            if (this.bouce_x != 0) {
                if (this.bouce_x > 0) {
                    this.bouce_x--;
                } else if (this.bouce_x < 0) {
                    this.bouce_x++;
                }
            }
            if (this.faceTick > 0) {
                this.faceTick--;
                if (this.faceTick == 0) {
                    ChangeFace(0, 0);
                }
            }
            if (this.fence < 0) {
                this.fence++;
                if (this.fence == 0) {
                    this.fence = (short) 1;
                }
            }
            if (this.box < 0) {
                this.box++;
                if (this.box == 0) {
                    this.box = (short) 1;
                }
            }
            if (this.ice < 0) {
                this.ice++;
                if (this.ice == 0) {
                    this.ice = (short) 1;
                }
            }
            this.tick++;
            this.specialTick++;
            try {
                switch (this.state) {
                    case 0:
                        return;
                    case 1:
                    case 2:
                    case 3:
                        if (this.tick > 10) {
                            ChangeState(0);
                            return;
                        }
                        return;
                    case 4:
                        if (this.tick == 5) {
                            if (this.bChanged != 0) {
                                Copy(GameMain.gamePuzzle.spareBlock[this.blockIndex]);
                                return;
                            }
                            return;
                        } else if (this.tick > 10) {
                            ChangeState(0);
                            return;
                        } else {
                            return;
                        }
                    case 5:
                        if (this.tick == 1) {
                            if (this.special == 0 && this.specialChk > 0 && this.specialChk < 6) {
                                int AddMissionIndex;
                                byte specialChkP = this.specialChk;
                                if (this.fence != 0) {
                                    AddMissionIndex = GameMain.gameMission.CheckMission((byte) 9);
                                    if (AddMissionIndex >= 0) {
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex, (byte) 9, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    }
                                    this.fence = (short) 0;
                                } else if (this.box != 0) {
                                    AddMissionIndex = GameMain.gameMission.CheckMission((byte) 10);
                                    if (AddMissionIndex >= 0) {
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex, (byte) 10, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    }
                                    this.box = (short) 0;
                                } else if (this.ice != 0) {
                                    AddMissionIndex = GameMain.gameMission.CheckMission((byte) 12);
                                    if (AddMissionIndex >= 0) {
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex, (byte) 12, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    }
                                    this.ice = (short) 0;
                                } else if (this.kind < 7) {
                                    AddMissionIndex = GameMain.gameMission.CheckMission(this.kind + 1);
                                    if (AddMissionIndex >= 0) {
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex, (byte) (this.kind + 1), 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    }
                                }
                                init();
                                ChangeSpecial(specialChkP, GameMain.gamePuzzle.comboCnt, this.specialChkOwner);
                                ChangeState(3);
                                return;
                            }
                            return;
                        } else if (this.tick > 5) {
                            if (this.fence > 0) {
                                int AddMissionIndex2 = GameMain.gameMission.CheckMission((byte) 9);
                                if (AddMissionIndex2 >= 0) {
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex2), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex2, (byte) 9, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                this.fence = (short) 0;
                                ChangeState(0);
                                ChangeFace(1, 40);
                                return;
                            } else if (this.box > 0) {
                                int AddMissionIndex3 = GameMain.gameMission.CheckMission((byte) 10);
                                if (AddMissionIndex3 >= 0) {
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex3), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex3, (byte) 10, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                this.box = (short) 0;
                                ChangeState(0);
                                ChangeFace(1, 40);
                                return;
                            } else if (this.ice > 0) {
                                int AddMissionIndex4 = GameMain.gameMission.CheckMission((byte) 12);
                                if (AddMissionIndex4 >= 0) {
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex4), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex4, (byte) 12, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                this.ice = (short) 0;
                                ChangeState(0);
                                ChangeFace(1, 40);
                                return;
                            } else {
                                if (this.kind < 7) {
                                    int AddMissionIndex5 = GameMain.gameMission.CheckMission(this.kind + 1);
                                    if (AddMissionIndex5 >= 0) {
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex5), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex5, (byte) (this.kind + 1), 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    }
                                }
                                this.kind = (short) -1;
                                init();
                                return;
                            }
                        } else {
                            return;
                        }
                    case 6:
                        if (this.tick == 1) {
                            if (this.box > 0) {
                                int AddMissionIndex6 = GameMain.gameMission.CheckMission((byte) 10);
                                if (AddMissionIndex6 >= 0) {
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(this.x + this.offset_x, this.y + this.offset_y, GameMain.gameMission.GetMissionPosX(AddMissionIndex6), GameMain.gameMission.GetMissionPosY(), (byte) 3, AddMissionIndex6, (byte) 10, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                this.box = (short) 0;
                                ChangeState(0);
                                ChangeFace(1, 40);
                                Sound.SetEf(41);
                            }
                            if (this.special > 0 && this.special < 6) {
                                if (this.specialTick > 60) {
                                    if (this.specialOwner == GameMain.gameMission.GetCurPlayer()) {
                                        if (GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(this.special, this.blockIndex)) {
                                            ChangeSpecial(0, 0, 0);
                                        }
                                    } else {
                                        Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(this.blockIndex) + 30, GameMain.gamePuzzle.GetPosY_BlockIndex(this.blockIndex) - 30, this.special, this.specialOwner, 0);
                                        ChangeSpecial(0, 0, 0);
                                    }
                                } else {
                                    this.specialChk = this.special;
                                    this.specialChkOwner = this.specialOwner;
                                    this.special = (byte) 0;
                                    return;
                                }
                            }
                            return;
                        }
                        if (this.tick != 5) {
                            if (this.tick > 10) {
                                this.kind = (short) -1;
                                init();
                                return;
                            }
                        } else if (this.kind == 7) {
                            byte param = 1;
                            if (this.blockInfo > 1 && this.blockInfo <= 10) {
                                param = (byte) this.blockInfo;
                            }
                            GameMain.SetEvent(4, this.x, this.y, param, 0, 0, 0, 0);
                            return;
                        } else if (this.kind == 8) {
                            byte param;
                            param = (byte) 1;
                            if (this.blockInfo > 1 && this.blockInfo <= 5) {
                                param = (byte) this.blockInfo;
                            }
                            GameMain.SetEvent(3, this.x, this.y, param, 0, 0, 0, 0);
                            return;
                        }
                        return;
                    case 7:
                        if (this.tick == 3) {
                            if (this.special > 0 && this.special < 6) {
                                if (this.specialTick > 60) {
                                    if (this.specialOwner == GameMain.gameMission.GetCurPlayer()) {
                                        if (GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(this.special, this.blockIndex)) {
                                            ChangeSpecial(0, 0, 0);
                                        }
                                    } else {
                                        Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(this.blockIndex) + 30, GameMain.gamePuzzle.GetPosY_BlockIndex(this.blockIndex) - 30, this.special, this.specialOwner, 0);
                                        ChangeSpecial(0, 0, 0);
                                    }
                                } else {
                                    this.specialChk = this.special;
                                    this.special = (byte) 0;
                                }
                            }
                            if (this.fence != 0) {
                                Sound.SetEf(40);
                            } else if (this.box != 0) {
                                Sound.SetEf(41);
                            } else if (this.ice != 0) {
                                Sound.SetEf(42);
                            }
                        }
                        if (this.tick > 6) {
                            if (this.kind == 7 || this.kind == 8) {
                                ChangeState(6);
                                return;
                            } else {
                                ChangeState(5);
                                return;
                            }
                        } else {
                            return;
                        }
                    case 8:
                        if (!(this.tick == 1 || this.tick <= 15)) {
                            if (this.kind == 7 || this.kind == 8) {
                                ChangeState(6);
                            } else {
                                ChangeState(5);
                            }
                        }
                        if (this.tick < 5) {
                            this.offset_x = ClbUtil.Rand(10) - 5;
                            this.offset_y = ClbUtil.Rand(10) - 5;
                            return;
                        }
                        this.offset_x = 0;
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
            }
        }

        public void ChangeState(int i) {
            this.state = (byte) i;
            this.tick = 0;
            switch (i) {
                case 0:
                    ChangeFace(0, 0);
                    break;
                case 1:
                case 2:
                case 4:
                    ChangeFace(4, 60);
                    break;
                case 5:
                    ChangeFace(this.fence != 0 || this.ice != 0 ? 1 : 3, 30);
                    break;
                case 7:
                    ChangeFace(1, 30);
                    break;
                case 8:
                    ChangeFace(1, 30);
                    break;
                default:
                    break;
            }
            if (i == 7) {
                this.dis_param = 1;
            }
        }

        public void ChangeSpecial(int i, int i2, int i3) {
            this.special = (byte) i;
            this.specialOwner = (byte) i3;
            this.specialTick = i2;
        }

        public void ChangeFace(int i, int i2) {
            this.face = (byte) i;
            this.faceTick = i2;
        }

        public void ChangeBlockOther(PuzzleBlk puzzleBlk, int i, int i2) {
            if (this.bChanged == 0) {
                this.bChanged = (byte) 1;
                GameMain.gamePuzzle.spareBlock[this.blockIndex].Copy(this);
            }
            if (puzzleBlk == null) {
                this.kind = (short) -1;
            } else {
                Copy(puzzleBlk);
            }
            this.offset_x = i;
            this.offset_y = i2;
            ChangeFace(4, 1000);
        }

        public void ChangeBlockDirect(int i, int i2, int i3) {
            this.kind = (short) i;
            this.offset_x = i2;
            this.offset_y = i3;
        }

        public void ChangeBlockDirect(PuzzleBlk puzzleBlk, int i, int i2) {
            if (puzzleBlk != null) {
                Copy(puzzleBlk);
            }
            this.offset_x = i;
            this.offset_y = i2;
        }

        public void ChangeBlockDirect(FloatBlk floatBlk) {
            if (floatBlk != null) {
                this.kind = floatBlk.kind;
                this.special = floatBlk.special;
                this.specialTick = floatBlk.specialTick;
                this.specialChk = floatBlk.specialChk;
                this.specialOwner = floatBlk.specialOwner;
                this.specialChkOwner = floatBlk.specialChkOwner;
                this.param = floatBlk.param;
                this.face = floatBlk.face;
                this.faceTick = floatBlk.faceTick;
                this.fence = floatBlk.fence;
                this.ice = floatBlk.ice;
                this.box = floatBlk.box;
                this.angry = floatBlk.angry;
                this.blockInfo = floatBlk.blockInfo;
                this.dis_param = floatBlk.dis_param;
            }
        }

        public void ResetBefore() {
            if (this.bChanged != 0) {
                Copy(GameMain.gamePuzzle.spareBlock[this.blockIndex]);
                init();
                ChangeState(4);
            }
        }

        public void ResetChanged() {
            if (this.bChanged != 0) {
                this.bChanged = (byte) 0;
                this.faceTick = 10;
            }
        }

        public void Copy(PuzzleBlk puzzleBlk) {
            this.kind = puzzleBlk.kind;
            this.state = puzzleBlk.state;
            this.tick = puzzleBlk.tick;
            this.offset_x = puzzleBlk.offset_x;
            this.offset_y = puzzleBlk.offset_y;
            this.special = puzzleBlk.special;
            this.specialTick = puzzleBlk.specialTick;
            this.specialChk = puzzleBlk.specialChk;
            this.specialOwner = puzzleBlk.specialOwner;
            this.specialChkOwner = puzzleBlk.specialChkOwner;
            this.param = puzzleBlk.param;
            this.face = puzzleBlk.face;
            this.faceTick = puzzleBlk.faceTick;
            this.fence = puzzleBlk.fence;
            this.ice = puzzleBlk.ice;
            this.box = puzzleBlk.box;
            this.angry = puzzleBlk.angry;
            this.blockInfo = puzzleBlk.blockInfo;
            this.dis_param = puzzleBlk.dis_param;
        }

        public void CopyEx(PuzzleBlk puzzleBlk, boolean changeC) {
            this.kind = puzzleBlk.kind;
            this.state = puzzleBlk.state;
            this.tick = puzzleBlk.tick;
            this.special = puzzleBlk.special;
            this.specialTick = puzzleBlk.specialTick;
            this.specialChk = puzzleBlk.specialChk;
            this.specialOwner = puzzleBlk.specialOwner;
            this.specialChkOwner = puzzleBlk.specialChkOwner;
            this.param = puzzleBlk.param;
            this.face = puzzleBlk.face;
            this.faceTick = puzzleBlk.faceTick;
            this.fence = puzzleBlk.fence;
            this.ice = puzzleBlk.ice;
            this.box = puzzleBlk.box;
            this.angry = puzzleBlk.angry;
            this.blockInfo = puzzleBlk.blockInfo;
            this.dis_param = puzzleBlk.dis_param;
            if (changeC) {
                this.offset_x = puzzleBlk.offset_x;
                this.offset_y = puzzleBlk.offset_y;
            }
        }
    }

    public class FloatBlk {
        public int dis_param;
        public int param;
        public byte specialChk;
        public byte specialOwner;
        public int specialTick;
        public int offset_x;
        public int offset_y;
        public short fence;
        public short ice;
        public short box;
        public byte angry;
        public byte face;
        public int faceTick;
        public short blockIndex;
        public short kind;
        public byte state;
        public int tick;
        public int x;
        public int y;
        public byte special;
        public byte specialChkOwner;
        public int moveDir;
        public int blockInfo;

        public void Set(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11) {
            Set(i, i2, i3, i4, i5, i6, i7, i8, i9, i10, i11, 0, 0, 0);
        }

        public void Set(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13, int i14) {
            this.kind = (short) i;
            this.x = i2;
            this.y = i3;
            this.fence = (short) i5;
            this.ice = (short) i6;
            this.box = (short) i7;
            this.angry = (byte) i8;
            this.specialChk = (byte) i9;
            this.specialChkOwner = (byte) i10;
            this.blockInfo = i11;
            this.moveDir = i12;
            ChangeSpecial(i4, 0, i10);
            ChangeState(0);
            this.offset_x = i13;
            this.offset_y = i14;
            this.blockIndex = (short) -1;
        }

        public void Set(PuzzleBlk puzzleBlk) {
            if (puzzleBlk != null) {
                this.kind = puzzleBlk.kind;
                this.state = puzzleBlk.state;
                this.tick = puzzleBlk.tick;
                this.special = puzzleBlk.special;
                this.specialTick = puzzleBlk.specialTick;
                this.specialChk = puzzleBlk.specialChk;
                this.specialOwner = puzzleBlk.specialOwner;
                this.specialChkOwner = puzzleBlk.specialChkOwner;
                this.x = puzzleBlk.x;
                this.y = puzzleBlk.y;
                this.face = puzzleBlk.face;
                this.faceTick = puzzleBlk.faceTick;
                this.fence = puzzleBlk.fence;
                this.ice = puzzleBlk.ice;
                this.box = puzzleBlk.box;
                this.angry = puzzleBlk.angry;
                this.blockInfo = puzzleBlk.blockInfo;
                this.dis_param = puzzleBlk.dis_param;
                this.param = puzzleBlk.param;
                this.offset_x = puzzleBlk.offset_x;
                this.offset_y = puzzleBlk.offset_y;
                this.moveDir = 0;
                this.blockIndex = (short) -1;
            }
        }

        public void ChangeState(int i) {
            this.state = (byte) i;
            this.tick = 0;
        }

        public void ChangeState(int i, int i2) {
            this.state = (byte) i;
            this.tick = i2;
        }

        public void ChangeSpecial(int i, int i2, int i3) {
            this.special = (byte) i;
            this.specialTick = i2;
            this.specialOwner = (byte) i3;
        }

        public void ChangeFace(int i, int i2) {
            this.face = (byte) i;
            this.faceTick = i2;
        }

        public void Copy(FloatBlk floatBlk) {
            this.kind = floatBlk.kind;
            this.state = floatBlk.state;
            this.tick = floatBlk.tick;
            this.special = floatBlk.special;
            this.specialTick = floatBlk.specialTick;
            this.specialChk = floatBlk.specialChk;
            this.specialOwner = floatBlk.specialOwner;
            this.specialChkOwner = floatBlk.specialChkOwner;
            this.x = floatBlk.x;
            this.y = floatBlk.y;
            this.offset_x = floatBlk.offset_x;
            this.offset_y = floatBlk.offset_y;
            this.fence = floatBlk.fence;
            this.ice = floatBlk.ice;
            this.box = floatBlk.box;
            this.angry = floatBlk.angry;
            this.moveDir = floatBlk.moveDir;
            this.blockIndex = floatBlk.blockIndex;
        }

        public void Update() {
            if (this.offset_x != 0) {
                if (this.offset_x > 0) {
                    this.offset_x -= 30;
                    if (this.offset_x < 0) {
                        this.offset_x = 0;
                    }
                } else {
                    this.offset_x += 30;
                    if (this.offset_x > 0) {
                        this.offset_x = 0;
                    }
                }
            }
            if (this.offset_y != 0) {
                if (this.offset_y > 0) {
                    this.offset_y -= 22;
                    if (this.offset_y < 0) {
                        this.offset_y = 0;
                        return;
                    }
                    return;
                }
                this.offset_y += 22;
                if (this.offset_y > 0) {
                    this.offset_y = 0;
                }
            }
        }
    }

  public class ItemManager {
    public void Init() {
      this.ChangeState(STATE_IDLE);
      this.blocksCnt = 0;
      this.applyCnt = 0;
      this.store = 0;

      // memset
      ClbUtil.memset(this.blocks, 0, 0, this.blocks.length);
      ClbUtil.memset(this.blocks_tick, 0, 0, this.blocks_tick.length);
      ClbUtil.memset(this.blocks_param, 0, 0, this.blocks_param.length);
      ClbUtil.memset(this.blocks_param2, 0, 0, this.blocks_param2.length);

      GameMain.gamePuzzle.InitIdleHelp();
    }

    public void SetItem(int newKind, int newBlockIndex, int param, int param2) {
      this.ChangeState(STATE_IDLE);
      this.Init();
      GameMain.gamePuzzle.InitCursor();

      this.kind = (byte) newKind;
      this.blockIndex = (byte) newBlockIndex;

      this.param = param;
      this.param2 = param2;

      switch (this.kind) {
        case ItemManager.ITEM_K:
          for (int i = 0; i < BLOCK_MAXNUM; i++) {
            if (GameMain.gamePuzzle.block[i].kind != this.param || GameMain.gamePuzzle.block[i].box != 0 || GameMain.gamePuzzle.block[i].kind < 0 ||
              GameMain.gamePuzzle.block[i].kind >= 7) continue;

            GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[i].offset_y -= 20;
          }
          break;
        case ItemManager.ITEM_DARKBLOCK_BREAK:
          this.blocksCnt = 1;
          this.blocks[0] = this.blockIndex;
          this.blocks_tick[0] = 0;
          break;
        case ItemManager.ITEM_CHANGE_BLOCK:
          if (GameMain.gamePuzzle.block[this.blockIndex].kind >= 0 && GameMain.gamePuzzle.block[this.blockIndex].kind < 7) {
            GameMain.gamePuzzle.block[this.blockIndex].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[this.blockIndex].offset_y -= 20;
          }
          if (this.param >= 0 && this.param < BLOCK_MAXNUM && GameMain.gamePuzzle.block[this.param].kind >= 0 &&
            GameMain.gamePuzzle.block[this.param].kind < 7) {
            GameMain.gamePuzzle.block[this.param].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[this.param].offset_y -= 20;
          }
          else if (this.param2 >= 0 && this.param2 < BLOCK_MAXNUM && GameMain.gamePuzzle.block[this.param2].kind >= 0 &&
            GameMain.gamePuzzle.block[this.param2].kind < 7) {
            GameMain.gamePuzzle.block[this.param2].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[this.param2].offset_y -= 20;
          }
          break;
        case ItemManager.ITEM_CHANGE_BLOCK_FLY:
          this.blocksCnt = 2;
          this.blocks[0] = newBlockIndex;
          this.blocks[1] = param;
          // object 0
          this.blocks[2] = GameMain.gamePuzzle.block[param].kind;
          this.blocks[3] = GameMain.gamePuzzle.block[newBlockIndex].kind;

          // blocks[4] : end Fence
          this.blocks[4] = GameMain.gamePuzzle.block[param].fence;
          this.blocks[5] = GameMain.gamePuzzle.block[newBlockIndex].fence;

          // blocks[6] : end Special
          this.blocks[6] = GameMain.gamePuzzle.block[param].special;
          this.blocks[7] = GameMain.gamePuzzle.block[newBlockIndex].special;

          // blocks[8] : eSpecial Owner
          this.blocks[8] = GameMain.gamePuzzle.block[param].specialOwner;
          this.blocks[9] = GameMain.gamePuzzle.block[newBlockIndex].specialOwner;

          // blocks[10] : finish(?)
          this.blocks_param[0] = GameMain.gamePuzzle.block[param].x;
          this.blocks_param[1] = GameMain.gamePuzzle.block[newBlockIndex].x;
          this.blocks_param[2] = GameMain.gamePuzzle.block[newBlockIndex].x;
          this.blocks_param[3] = GameMain.gamePuzzle.block[param].x;

          this.blocks_param2[0] = GameMain.gamePuzzle.block[param].y;
          this.blocks_param2[1] = GameMain.gamePuzzle.block[newBlockIndex].y;
          this.blocks_param2[2] = GameMain.gamePuzzle.block[newBlockIndex].y;
          this.blocks_param2[3] = GameMain.gamePuzzle.block[param].y;

          GameMain.gamePuzzle.block[newBlockIndex].kind = -1;
          GameMain.gamePuzzle.block[newBlockIndex].init();
          GameMain.gamePuzzle.block[param].kind = -1;
          GameMain.gamePuzzle.block[param].init();
          break;
      }
    }

    public static final int ITEM_IDLE = 0;
    public static final int ITEM_K = 20;
    public static final int ITEM_DARKBLOCK_BREAK = 22;
    public static final int ITEM_CHANGE_BLOCK = 23;
    public static final int ITEM_CHANGE_BLOCK_FLY = 24;

    public static final int STATE_IDLE = 0;

    public byte state;
    public byte kind;
    public int tick;
    public int param;
    public int param2;
    public byte step;
    public byte blockIndex;
    public int blocksCnt;
    public int[] blocks = new int[30];
    public int[] blocks_tick = new int[30];
    // blocks_param: x 좌표, blocks_param2: y 좌표
    public int[] blocks_param = new int[30];
    public int[] blocks_param2 = new int[30];
    public int applyCnt;
    public int store;
    stVector2 calcVec = new stVector2();

    public void ChangeState(int newState) {
      this.state = (byte) newState;
      this.tick = 0;
      this.step = 0;
    }

    public void LightingSmallBomb(int pos) {
      int i = pos / 8;
      for (int k = 0; k < 8; k++) {
        int originI = i * 8 + k;
        GameMain.gamePuzzle.CheckBlockItemApply(pos, originI);
        GameMain.gamePuzzle.block[originI].blockInfo = 1;
        GameMain.gamePuzzle.block[originI].ChangeFace(1, 60);
      }
      i = pos % 8;
      int j;
      for (j = 0; j < 8; j++) {
        int originJ = j * 8 + i;
        GameMain.gamePuzzle.CheckBlockItemApply(pos, originJ);
        GameMain.gamePuzzle.block[originJ].blockInfo = 1;
        GameMain.gamePuzzle.block[originJ].ChangeFace(1, 100);
      }
    }

    public int Update() {
      tick++;
      switch (this.kind) {
        case ItemManager.ITEM_K:
          // idle state - tick 을 5로 나눴을때 나머지 4일때만 연산처리
          if (this.state == ItemManager.STATE_IDLE) {
            if (this.tick % 5 == 4) {
              int newIndex = -1;
              int nearDistance = 10000, i;
              // 블럭 총 64개
              for (i = 0; i < BLOCK_MAXNUM; i++) {
                // 조건에 맞는 블럭 찾기
                if (GameMain.gamePuzzle.block[i].kind != this.param || GameMain.gamePuzzle.block[i].box != 0 ||
                  GameMain.gamePuzzle.block[i].fence != 0 || GameMain.gamePuzzle.block[i].ice != 0 ||
                  /*특수블럭;*/ GameMain.gamePuzzle.block[i].special != 0)
                  continue;
                // 아이템 발동 블럭이 조건에 맞으면 그 블럭을 먼저 가져옴.
                if (i == this.blockIndex)
                  break;
                int distance = ClbMath.Distance2D(GameMain.gamePuzzle.block[i].x, GameMain.gamePuzzle.block[i].y,
                  GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y);
                // 최단거리 블럭 구하는 듯;
                if (distance >= nearDistance) continue;
                nearDistance = distance;
                newIndex = i;
              }
              if (i < BLOCK_MAXNUM)
                newIndex = i;

              if (newIndex >= 0) {
                // 특수 블럭 발동.
                if (GameMain.gamePuzzle.block[newIndex].special > 0 && GameMain.gamePuzzle.block[newIndex].special < 6)
                  GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(GameMain.gamePuzzle.block[newIndex].special, newIndex);

                // block_kind
                this.blocks[this.blocksCnt] = GameMain.gamePuzzle.block[newIndex].kind;
                // block_x, y
                // 시작 위치는 대상 블럭의 위치.
                this.blocks_param[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].x + (GameMain.gamePuzzle.block[newIndex].x -
                  GameMain.gamePuzzle.block[this.blockIndex].x);
                this.blocks_param2[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].y + (GameMain.gamePuzzle.block[newIndex].y -
                  GameMain.gamePuzzle.block[this.blockIndex].y);
                // 이동 tick 0 으로 초기화.
                this.blocks_tick[this.blocksCnt] = 0;
                // 블록개수 및 아이템 적용개수 추가
                this.blocksCnt++;
                this.applyCnt++;
                // 대상 블럭을 부순다.
                GameMain.gamePuzzle.block[newIndex].kind = -1;
                GameMain.gamePuzzle.block[newIndex].init();
                // 리스트에 추가한다.
                GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(newIndex);

                // block 깨졌을때 점수 추가.
                GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), GameData.GetBlockBaseScore());
                // block 깨졌을때 텍스트 표시.
                GameMain.gameEvent.Set(0, 5, GameMain.gamePuzzle.block[newIndex].x, GameMain.gamePuzzle.block[newIndex].y - 50,
                  GameData.GetBlockBaseScore(), 0, 0, 0, 0);
              } else
                this.ChangeState(1);
            }

          } else if (this.state == 1) {
            if (this.tick % 5 == 4) {
              int newIndex;
              // 모든 블럭 탐색
              for (newIndex = 63; newIndex >= 0; newIndex--) {
                if(GameMain.gamePuzzle.block[newIndex].kind != this.param)
                  continue;
                if(GameMain.gamePuzzle.block[newIndex].box != 0)
                  continue;
                // state 5 이상인 블럭은 제외.
                if(GameMain.gamePuzzle.block[newIndex].state >= 5)
                  continue;
                break;
              }
              if (newIndex >= 0) {
                GameMain.gamePuzzle.block[newIndex].ChangeState(7);
              } else
                this.ChangeState(2);
            }

          } else if (this.state == 2) {
            if (this.blocksCnt == 0)
              this.ChangeState(3);
          } else if (this.state == 3 && this.tick > 10) {
            return 1;
          }

          for (int i = 0; i < this.blocksCnt; i++) {
            // block tick 1 up
            this.blocks_tick[i]++;

            if (ClbMath.Distance2D(this.blocks_param[i], this.blocks_param2[i], GameMain.gamePuzzle.block[this.blockIndex].x,
              GameMain.gamePuzzle.block[this.blockIndex].y) < 30)
              // 근처 30 범위내 도달 시.
              if (this.blocks_param[i] == GameMain.gamePuzzle.block[this.blockIndex].x && this.blocks_param2[i] == GameMain.gamePuzzle.block[this.blockIndex].y) {
                // 미션 연산
                if (this.param < 7) {
                  int missionIndex = GameMain.gameMission.CheckMission(this.param + 1);
                  if (missionIndex >= 0) {
                    GameMain.moveApplyEffect.AddMoveApplyEffect(GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y,
                      GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, this.param + 1,
                      1, GameMain.gameMission.GetCurPlayer(), 0);
                  }
                }

                this.blocks[i] = this.blocks[this.blocksCnt - 1];
                this.blocks_param[i] = this.blocks_param[this.blocksCnt - 1];
                this.blocks_param2[i] = this.blocks_param2[this.blocksCnt - 1];
                this.blocks_tick[i] = this.blocks_tick[this.blocksCnt - 1];
                this.blocksCnt--;
                i--;
              } else {
                this.blocks_param[i] = GameMain.gamePuzzle.block[this.blockIndex].x;
                this.blocks_param2[i] = GameMain.gamePuzzle.block[this.blockIndex].y;
              }
            else {
              int delta = this.blocks_tick[i] << 1;
              if (delta > 30)
                delta = 30;

              this.calcVec.x = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].x - this.blocks_param[i]);
              this.calcVec.y = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].y - this.blocks_param2[i]);
              ClbMath.NormalVector2D_fast(this.calcVec);

              this.blocks_param[i] += cons.UNFIX(this.calcVec.x * delta);
              this.blocks_param2[i] += cons.UNFIX(this.calcVec.y * delta);
            }
          }
          break;
        case ItemManager.ITEM_DARKBLOCK_BREAK:
          if (this.tick == 12) {
            // 이 블럭의 가로, 세로 줄을 깸
            this.LightingSmallBomb(this.blocks[0]);
          }
          if (this.tick > 20) {
            return 1;
          }
          break;
        case ItemManager.ITEM_CHANGE_BLOCK:
          if (this.state == ItemManager.STATE_IDLE) {
            if (this.tick > 10) {
              GameMain.gamePuzzle.CheckBlockItemApply(this.blockIndex, this.blockIndex);
              GameMain.gamePuzzle.CheckBlockItemApply(this.param, this.param);
              GameMain.gamePuzzle.CheckBlockItemApply(this.param2, this.param2);
              this.ChangeState(1);
              this.applyCnt = 1;
            }

          } else if (this.state == 1 && this.tick > 10) {
            return 1;
          }
          break;
        case ItemManager.ITEM_CHANGE_BLOCK_FLY:
          if (this.state == ItemManager.STATE_IDLE) {
            this.blocks_tick[0]++;
            if (this.blocks[10] == 0) {
              if (ClbMath.Distance2D(this.blocks_param[0], this.blocks_param2[0], this.blocks_param[2], this.blocks_param2[2]) < 30) {
                if (this.blocks_param[0] == this.blocks_param[2] && this.blocks_param2[0] == this.blocks_param2[2]) {
                  GameMain.gamePuzzle.block[this.blocks[0]].init();
                  GameMain.gamePuzzle.block[this.blocks[0]].kind = (short) this.blocks[2];
                  GameMain.gamePuzzle.block[this.blocks[0]].fence = (short) (byte) this.blocks[4];
                  GameMain.gamePuzzle.block[this.blocks[0]].special = (byte) this.blocks[6];
                  GameMain.gamePuzzle.block[this.blocks[0]].specialOwner = (byte) this.blocks[8];
                  this.blocks[10] = 1;
                  GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[0]);
                } else {
                  this.blocks_param[0] = this.blocks_param[2];
                  this.blocks_param2[0] = this.blocks_param2[2];
                }
              } else {
                int delta = this.blocks_tick[0] << 1;
                if (delta > 30)
                  delta = 30;
                this.calcVec.x = cons.FIX(this.blocks_param[2] - this.blocks_param[0]);
                this.calcVec.y = cons.FIX(this.blocks_param2[2] - this.blocks_param2[0]);
                ClbMath.NormalVector2D_fast(this.calcVec);
                this.blocks_param[0] = this.blocks_param[0] + cons.UNFIX(this.calcVec.x * delta);
                this.blocks_param2[0] = this.blocks_param2[0] + cons.UNFIX(this.calcVec.y * delta);
              }
            }

            this.blocks_tick[1]++;
            if (this.blocks[11] == 0) {
              if (ClbMath.Distance2D(this.blocks_param[1], this.blocks_param2[1], this.blocks_param[3], this.blocks_param2[3]) < 30) {
                if (this.blocks_param[1] == this.blocks_param[3] && this.blocks_param2[1] == this.blocks_param2[3]) {
                  GameMain.gamePuzzle.block[this.blocks[1]].init();
                  GameMain.gamePuzzle.block[this.blocks[1]].kind = (short) this.blocks[3];
                  GameMain.gamePuzzle.block[this.blocks[1]].fence = (short) (byte) this.blocks[5];
                  GameMain.gamePuzzle.block[this.blocks[1]].special = (byte) this.blocks[7];
                  GameMain.gamePuzzle.block[this.blocks[1]].specialOwner = (byte) this.blocks[9];
                  this.blocks[11] = 1;
                  GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[1]);
                } else {
                  this.blocks_param[1] = this.blocks_param[3];
                  this.blocks_param2[1] = this.blocks_param2[3];
                }
              } else {
                int delta = this.blocks_tick[1] << 1;
                if (delta > 30)
                  delta = 30;

                this.calcVec.x = cons.FIX(this.blocks_param[3] - this.blocks_param[1]);
                this.calcVec.y = cons.FIX(this.blocks_param2[3] - this.blocks_param2[1]);
                ClbMath.NormalVector2D_fast(this.calcVec);
                this.blocks_param[1] = this.blocks_param[1] + cons.UNFIX(this.calcVec.x * delta);
                this.blocks_param2[1] = this.blocks_param2[1] + cons.UNFIX(this.calcVec.y * delta);
              }
            }
            if (this.blocks[10] > 0 && this.blocks[11] > 0)
              this.ChangeState(1);
          } else if (this.state == 1 && this.tick > 10) {
            return 1;
          }
          break;
        default:
          break;
      }
      return 0;
    }

    public void Paint() {
      myImage kindImage = null;

      switch (this.kind) {
        case ItemManager.ITEM_IDLE:
          break;
        case ItemManager.ITEM_K:
          // 테두리 회전용
          this.DrawSelectRotate(this.blockIndex, this.state, this.tick);

          PixelOp.set(Applet.gPixelOp, 4, cons.ABS(10 - this.tick%20)*5, 0xffffffffffffff00L);
          Graph.DrawImageRotate(GameMain.imgBlkEff_Hole, GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y, 0,
            0, 0, 1, 1, this.tick * 10, 0, 0, Applet.gPixelOp);
          // 날아가는 블럭 draw
          for (int i = 0; i < this.blocksCnt; i++) {
            if(this.param < 7)
              Graph.DrawImage(GameMain.imgBlock[this.param], this.blocks_param[i], this.blocks_param2[i], 0, 0, 0, 1, 1,
                0, null);
            else {
              switch (this.param)
              {
              case 7:
                {
                  kindImage = GameMain.imgBlock_Flower;
                  break;
                }
              case 8:
                {
                  kindImage = GameMain.imgBlock_Jewel;
                  break;
                }
              default:
                {
                  kindImage = null;
                  break;
                }
              }
              if (kindImage != null)
                Graph.DrawImage(kindImage,
                        this.blocks_param[i],
                        this.blocks_param2[i],
                        0, 0, 0, 1, 1,
                        0,
                        null);
            }
          }
          break;
        case ItemManager.ITEM_DARKBLOCK_BREAK:
          this.DrawSelectRotate(this.blocks[0], this.state, this.tick);
          GameMain.gamePuzzle.DrawArrowBombLine(3, this.blocks[0], this.tick);
          Graph.DrawImage(GameMain.imgBlockSpecialIcon, GameMain.gamePuzzle.block[this.blocks[0]].x, GameMain.gamePuzzle.block[this.blocks[0]].y, 0, 2, 0, 1,
            1, 0, null);
          break;
        case ItemManager.ITEM_CHANGE_BLOCK:
          this.DrawSelectRotate(this.blockIndex , this.state, this.tick);
          this.DrawSelectRotate(this.param, this.state, this.tick);
          this.DrawSelectRotate(this.param2, this.state, this.tick);
          break;
        case ItemManager.ITEM_CHANGE_BLOCK_FLY:
          for (int i = 0; i < 2; i++) {
            this.DrawSelectRotate(this.blocks[i], this.state, this.tick);
          }
          
          if(this.blocks[2] < 7){
            Graph.DrawImage(GameMain.imgBlock[this.blocks[2]],
            this.blocks_param[0],
            this.blocks_param2[0],
            0,0,0,1,1,
            0,
            null);
          }else {
            switch (this.blocks[2])
            {
            case 7:
              {
                kindImage = GameMain.imgBlock_Flower;
                break;
              }
            case 8:
              {
                kindImage = GameMain.imgBlock_Jewel;
                break;
              }
            default:
              {
                kindImage = null;
                break;
              }
            }
            if (kindImage != null)
              Graph.DrawImage(kindImage,
                      this.blocks_param[0],
                      this.blocks_param2[0],
                      0, 0, 0, 1, 1,
                      0,
                      null);
          }
          if(this.blocks[4] > 0)
            Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[0], this.blocks_param2[0], 0,0,0,1,1,
              0,
              null);
          if(this.blocks[6] > 0)
            Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[0]+30, this.blocks_param2[0]-30, this.blocks[6] - 1,0,0,1,1,
              0,
              null);

          if(this.blocks[3] < 7){
            Graph.DrawImage(GameMain.imgBlock[this.blocks[3]],
            this.blocks_param[1],
            this.blocks_param2[1],
            0,0,0,1,1,
            0,
            null);
          }else {
            switch (this.blocks[3])
            {
            case 7:
              {
                kindImage = GameMain.imgBlock_Flower;
                break;
              }
            case 8:
              {
                kindImage = GameMain.imgBlock_Jewel;
                break;
              }
            default:
              {
                kindImage = null;
                break;
              }
            }
            if (kindImage != null)
              Graph.DrawImage(kindImage,
                      this.blocks_param[1],
                      this.blocks_param2[1],
                      0, 0, 0, 1, 1,
                      0,
                      null);
          }
          if(this.blocks[5] > 0)
            Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[1], this.blocks_param2[1], 0,0,0,1,1,
              0,
              null);
          if(this.blocks[7] > 0)
            Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[1]+30, this.blocks_param2[1]-30, this.blocks[7] - 1,0,0,1,1,
              0,
              null);
          break;
      }
    }
    // 선택 시 회전 가이드
    public void DrawSelectRotate(int blockIdx, int st, int t) {
      Applet.gPixelOp.kind = 0;
      if (st == 0) {
        if (t < 4)
          PixelOp.set(Applet.gPixelOp, 1, t * 70, 0xff000000);
      }
      Graph.DrawImage(GameMain.imgBlkEff_roundRot, GameMain.gamePuzzle.block[blockIdx].x, GameMain.gamePuzzle.block[blockIdx].y, 0, (Applet.tick / 2) % 8,
        0, 1, 1, 0, Applet.gPixelOp);
    }

  }
	
	/**
	 * 电脑玩家的AI：计算可交换的block，选择一个并模拟点击与拖动
	 */
	public class PlayerAi{
		
		public static final int LEVEL_MAXNUM       = 10;
		public static final int LEVEL_RANGE_MAXNUM = 3;
		
		public static final int STATE_NONE		= 0;
		public static final int STATE_CALC	    = 1;		
		public static final int STATE_EXECUTION = 2;		
		public static final int STATE_FINISH    = 3;
		public static final int STATE_TURN_OVER	= 4;
		
		public static final int AI_BLOCK_MAXNUM = 30;
		public static final int AI_CALC_TICK_MAX = 60;

		public int state;
		private int level;
		private int levelRange;
		public int step;
		public int tick;
		public int step_tick;
		
		public int calc_startIdx;
		public int calc_index;
		public int calc_cnt;
		
		public PuzzleBlk tempBlk = new PuzzleBlk();
		
		public int clk_x;   
		public int clk_y;  
		public int target_x; 
		public int target_y;
		public int drag_dir;
		public int finger_x;
		public int finger_y;  
		public int fingerOff_x; 
		public int fingerOff_y;
		
		public int aiBlockCnt;
		public stVector2 calcVec = new stVector2();
		public stVector2 moveVec = new stVector2();
		public AiBlock[] aiBlock = new AiBlock[AI_BLOCK_MAXNUM];
		public AiBlock calcAiBlock;
		public AiBlock tempAiBlock;
		
		public float style_bomb;
		public float style_my_mission;
		
		public PlayerAi(){
			
			for( int i = 0; i < AI_BLOCK_MAXNUM;++i ){
				aiBlock[i] =  new AiBlock();
			}
			
			calcAiBlock = new AiBlock();
			tempAiBlock = new AiBlock();
		}
		
		public int GetLevel(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, level);
		}
		public void SetLevel(int _level){
			level = ClbUtil.PackValueCipher(Applet.testValue, _level);
		}
		public int GetLevelRange(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, levelRange);
		}
		public void SetLevelRange(int _levelRange){
			levelRange = ClbUtil.PackValueCipher(Applet.testValue, _levelRange);
		}
		public void init( int _level, int _levelRange, float _style_my_mission, float _style_bomb ){
			
			if( _level < 1 ){
				_level = 1;
			}else if( _level > LEVEL_MAXNUM ){
				_level = LEVEL_MAXNUM;
			}
			
			if( _levelRange < 0 ){
				_levelRange = 0;
			}else if( _levelRange > LEVEL_RANGE_MAXNUM ){
				_levelRange = LEVEL_RANGE_MAXNUM;
			}
			
			if( _style_bomb < 1 ){
				_style_bomb = 1;
			}else if( _style_bomb > 2 ){
				_style_bomb = 2;
			}
			
			if( _style_my_mission < 1 ){
				_style_my_mission = 1;
			}else if( _style_my_mission > 2 ){
				_style_my_mission = 2;
			}
			SetLevel(_level);
			SetLevelRange(_levelRange);
			style_bomb 			= _style_bomb;
			style_my_mission 	= _style_my_mission;
			ChangeState( STATE_NONE );
		}
			
		
		public void ChangeState( int _state ){
			state = _state;
        	tick  = 0;
        	step  = 0;
        	step_tick = 0;
        	
        	if( state == STATE_NONE ){
        		aiBlockCnt = 0;
        	}else if( state == STATE_CALC ){
        		calc_startIdx 	= ClbUtil.Rand( 63 );
        		calc_index 		= calc_startIdx+1;
        		calc_cnt 		= 0;
        		finger_x 	= GameMain.npc.npc[1].pos_x;//颠倒过来的
			finger_y 	= GameMain.npc.npc[1].pos_y - 50;
			fingerOff_x = fingerOff_y = 0;
        	}
		}
		public void ChangeStep( int _step ){
			step = _step;
			tick = 0;
		}
		public int CalcLevel(){
			int level = GetLevel();
			int levelrange = GetLevelRange();
			if( levelrange > 0 ){
				int levelMin = ClbUtil.MAX( 1, level - levelrange );
				int levelMax = ClbUtil.MIN( level + levelrange, LEVEL_MAXNUM );
				
				if( levelMin != levelMax ){
					level = ClbUtil.Rand_2( levelMin, levelMax+1 );
				}
			}
			
			return level;
		}
		public int CheckSameAiBlock(int _type,int _blkIdx,int _blkDir ){
			if( _type == AiBlock.AIB_TYPE_SPECIAL_CORSS ){
				for( int i = 0; i < aiBlockCnt; ++i ){
					if(  aiBlock[i].type  == AiBlock.AIB_TYPE_SPECIAL_CORSS &&
						 aiBlock[i].index == _blkIdx   	&& 
						 aiBlock[i].dir   == _blkDir 	)
					{
						return i;
					}
				}
			}else{
				for( int i = 0; i < aiBlockCnt; ++i ){
					if(  aiBlock[i].type  != AiBlock.AIB_TYPE_SPECIAL_CORSS &&
						 aiBlock[i].index == _blkIdx    && 
						 aiBlock[i].dir   == _blkDir   )
					{
						return i;
					}
				}
			}			
			
			return -1;
		}
		public boolean AddAiBlock(AiBlock _addAiBlock ){
			
			if( _addAiBlock == null ){
				return false;
			}
			if( aiBlockCnt >= AI_BLOCK_MAXNUM ){
				return false;
			}
			if( CheckSameAiBlock(  _addAiBlock.type,
								 _addAiBlock.index,
								 _addAiBlock.dir	) >= 0 )
			{
				return false;
			}
			aiBlock[aiBlockCnt++].Copy(_addAiBlock);	
			return true;
		}
		public void SortAiBlocks(){
			boolean bSort = true;
			int sortCnt = aiBlockCnt;
			int curIdx = 0;
			int curOffIdx = aiBlockCnt - 1;
			while( sortCnt != 0 && bSort == true ){
				while( true ){	
					bSort = false;
					curIdx = 0;
					while( curIdx < curOffIdx ){
						if( aiBlock[curIdx].value < aiBlock[curIdx+1].value ){
							//交换两个blk数值
							tempAiBlock.Copy( aiBlock[curIdx] );
							aiBlock[curIdx].Copy(aiBlock[curIdx+1]);
							aiBlock[curIdx+1].Copy(tempAiBlock);
							bSort = true;
						}
						++curIdx;
					}
					break;
				}
				--sortCnt;
				--curOffIdx;
			}
		}
		public void Update(){
			if( GameMain.gameMission.GetCurPlayer()  != 1 ||
				GameMain.gameMission.nextHold_tick != 0 	)
			{
				return;
			}
			++tick;			
			switch( state ){				
				case STATE_NONE:
					if( GameMain.gamePuzzle.GetProcState() == PROC_IDLE ){
						++step_tick;
						if( step_tick > 10 ){
							ChangeState( STATE_CALC );				
						}
					}
					break;					
				case STATE_CALC:
				{
					++step_tick;
					if( step == 0 ){
						calc_index %= BLOCK_MAXNUM;
						while( calc_index != calc_startIdx ){
							if( GameMain.gamePuzzle.CheckAiBlcok(calc_index,calcAiBlock) < 0 ){
								calc_index = ( ++calc_index % BLOCK_MAXNUM );
								continue;
							}
							int aiBlockValue = 0;
							GameMain.gamePuzzle.calcBlock.CopyBlock( GameMain.gamePuzzle.block );
							if( calcAiBlock.type == AiBlock.AIB_TYPE_SPECIAL_CORSS ){
								GameMain.gamePuzzle.calcBlock.InitCalcAiSpecial();
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial( calcAiBlock.index, GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index].special );
								if( calcAiBlock.dir == 0 ){
									GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial( calcAiBlock.index+8, GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index+8].special );
								}else if( calcAiBlock.dir == 2 ){
									GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial( calcAiBlock.index-8, GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index-8].special );
								}else if( calcAiBlock.dir == 1 ){
									GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial( calcAiBlock.index-1, GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index-1].special );
								}else if( calcAiBlock.dir == 3 ){
									GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial( calcAiBlock.index+1, GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index+1].special );
								}
								if( GameMain.gamePuzzle.calcBlock.calcAiSpecialCnt == 2 ){
									//对于所有计算来说当前难度是统一的
									int level = CalcLevel();
									float com_style_my_mission = style_my_mission;
									float com_style_bomb 	   = style_bomb;
									
									int myMissionLeftBlockCnt = GameMain.gameMission.mission[1].GetMissionLeftBlockCnt();
									GameMain.gameMission.mission[0].GetMissionLeftBlockCnt();
									int myMissionLeftKindCnt  = GameMain.gameMission.mission[1].GetMissionLeftKindCnt();
									//对于剩余 同一颜色和剩余数量的奖励 强度要低一些
									GameMain.gameMission.mission[0].GetMissionLeftKindCnt();
									if( level > 1 && myMissionLeftBlockCnt < LEVEL_MAXNUM ){
										if( myMissionLeftKindCnt == 1 ){
											com_style_my_mission += ( (LEVEL_MAXNUM - myMissionLeftBlockCnt) + 3 );
										}else{
											com_style_my_mission += ( (LEVEL_MAXNUM - myMissionLeftBlockCnt) * 0.5f + 1.0f );
										}
									}
									
									GameMain.gamePuzzle.calcBlock.InitCheck();
									aiBlockValue += GameMain.gamePuzzle.calcBlock.CalcAiScoreSpecialAll( 1.0f, com_style_my_mission, 1.0f, com_style_bomb );
									GameMain.gamePuzzle.FallingNoBlocks( GameMain.gamePuzzle.calcBlock.block );
									
									aiBlockValue += GameMain.gamePuzzle.CalcAiBlockMatches_All();
								}
							}else{
								switch( calcAiBlock.dir ){
									case 0:
										if( calcAiBlock.index < 56 ){
											{
												tempBlk.Copy( GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index+8] );
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index+8].Copy(GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index]);
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index].Copy(tempBlk);
											}
										}
										break;
									case 1:
										if( calcAiBlock.index%8 > 0 ){
											{
												tempBlk.Copy( GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index-1] );
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index-1].Copy(GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index]);
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index].Copy(tempBlk);
											}
										}
										break;
									case 2:
										if( calcAiBlock.index >= 8 ){
											{
												tempBlk.Copy( GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index-8] );
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index-8].Copy(GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index]);
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index].Copy(tempBlk);
											}	
										}
										break;
									case 3:
										if( calcAiBlock.index%8 < 7 ){
											{
												tempBlk.Copy( GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index+1] );
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index+1].Copy(GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index]);
												GameMain.gamePuzzle.calcBlock.block[calcAiBlock.index].Copy(tempBlk);
											}	
										}
										break;
								}
								
								aiBlockValue += GameMain.gamePuzzle.CalcAiBlockMatches_All();
							}			
							calcAiBlock.value = aiBlockValue;
							AddAiBlock( calcAiBlock );
							break;
						}	
						
						if( (calc_index == calc_startIdx) || aiBlockCnt >= AI_BLOCK_MAXNUM || step_tick > 40 ){
							ChangeStep(1);
						}
					}else if( step == 1 ){
						int level = CalcLevel();
						if( level > 1 ){
							SortAiBlocks();
						}
						//根据难度调整调好计算结果
						int aiBlockIdx = 0;
						if( level < (LEVEL_MAXNUM-1) ){
							if( ClbUtil.Rand(100) > level*10 || ClbUtil.Rand(100) < 20 ){ 
								int aiBlockIdxMax = (LEVEL_MAXNUM - level) >> 1;
								aiBlockIdxMax += 1;
								aiBlockIdxMax = ClbUtil.MIN( aiBlockIdxMax, aiBlockCnt );
								if( aiBlockIdxMax > 1 ){
									aiBlockIdx = ClbUtil.Rand( aiBlockIdxMax );
								}
							}	
						}
						int blockIdx = aiBlock[aiBlockIdx].index;
						target_x = blockIdx%8;
						target_y = blockIdx/8;
						drag_dir = aiBlock[ aiBlockIdx ].dir;
						ChangeStep(2);
					}else if( step == 2 ){
						if ( (step_tick > AI_CALC_TICK_MAX) || ( step_tick > AI_CALC_TICK_MAX/2 && ClbUtil.Rand(100) < 20 ) ) {
							ChangeState( STATE_EXECUTION );							
						}
					}
					break;
				}
				case STATE_EXECUTION:
					if( step == 0 ){
						ChangeStep(1);	
					}else if( step == 1 ){
						int dest_x = GameMain.gamePuzzle.GetPosX_BlockIndex_x(target_x);
						int dest_y = GameMain.gamePuzzle.GetPosY_BlockIndex_y(target_y);	
						int distance = ClbMath.Distance2D( finger_x, finger_y, dest_x, dest_y );
						if( distance < 40 ){
							ChangeStep( 2 );
							finger_x = dest_x;
							finger_y = dest_y;
						}else{
							calcVec.x = cons.FIX( dest_x - finger_x );
							calcVec.y = cons.FIX( dest_y - finger_y );
							ClbMath.NormalVector2D_fast(calcVec);						
							moveVec.copy(calcVec);
							finger_x += cons.UNFIX( 30 * calcVec.x);	
							finger_y += cons.UNFIX( 30 * calcVec.y);	
						}	
					}else if( step == 2 ){
						
						if( tick == 1 ){
							if( Applet.gameItem.GetCheckItemSkipCom() == 1 ){
								//跳过这个回合
								ChangeState(STATE_TURN_OVER);
								return;
							}
							GameMain.gamePuzzle.TouchClick(finger_x,finger_y);
							TouchScreen.bTouch = true;
						}else if( tick > 10 ){
							ChangeStep(3);
						}
						
					}else if( step == 3 ){
						switch( drag_dir ){
							case 1:finger_x -= 10;break;
							case 2:finger_y -= 10;break;
							case 0:finger_y += 10;break;
							case 3:finger_x += 10;break;
						}
						if( tick > 5 ){
							switch( drag_dir ){
								case 1:TouchScreen.dragAngle = 180;break;
								case 2:TouchScreen.dragAngle = 90;break;
								case 0:TouchScreen.dragAngle = 270;break;
								case 3:TouchScreen.dragAngle = 0;break;
							}
							TouchScreen.dragLength += ( tick * 2 );
							GameMain.gamePuzzle.TouchDrag(finger_x,finger_y);
							ChangeState( STATE_FINISH );
						}
					}
					break;
				case STATE_FINISH:
					if( tick > 9 ){
						ChangeState( STATE_NONE );
					}
					break;
				case STATE_TURN_OVER:					
					if( step == 0 ){
						if( tick == 5 ){
							GameMain.npc.npc[0].ChangeMotionDirect(1,1,1,20);
							GameMain.npc.npc[1].ChangeMotionDirect(2,0,2,50);
							fingerOff_x = ClbUtil.Rand_2(40,80) * ( ClbUtil.Rand(100) < 50 ? 1 : -1 );
							fingerOff_y = ClbUtil.Rand_2(40,80) * ( ClbUtil.Rand(100) < 50 ? 1 : -1 );
						}else if( tick > 5 ){
							fingerOff_x = -2*fingerOff_x/3;
							fingerOff_y = -2*fingerOff_y/3;
						}
						if( tick > 40 ){
							ChangeStep(1);
							Applet.gameItem.SetCheckItemSkipCom(0);//重置
						}
					}else if( step == 1 ){
						if( tick > 9 ){
							ChangeState( STATE_NONE );
							GameMain.GoTurnOn();
						}						
					}
					break;
			}			
		}
	}
}
