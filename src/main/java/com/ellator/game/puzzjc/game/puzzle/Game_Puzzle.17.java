package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.stVector2;

public class Game_Puzzle implements GameInterface{
	
	public PuzzleBlk[] block = new PuzzleBlk[64];
	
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
		/**
		 * Clamps inputs: level 1..10, range 0..3, both style weights 1..2, then resets to
		 * STATE_NONE.
		 */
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
			
		
		/**
		 * Every state change resets tick, step and step_tick; entering STATE_NONE also drops all
		 * collected candidates.
		 */
		public void ChangeState( int _state ){
			state = _state;
        	tick  = 0;
        	step  = 0;
        	step_tick = 0;
        	
        	if( state == STATE_NONE ){
        		aiBlockCnt = 0;
        	}else if( state == STATE_CALC ){
        		// Random start in 0..62 so the candidate scan does not always favour the same
        		// board corner; calc_index begins one past it and is wrapped modulo 64 before use.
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
		/**
		 * Returns the stored level, or, when a range is set, a random level in [level-range,
		 * level+range] clamped to 1..LEVEL_MAXNUM. Example: level 9, range 3 gives 6..10.
		 */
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
		/**
		 * Returns the index of an existing candidate with the same cell and direction, or -1.
		 * Special-swap and normal candidates are kept apart, so the same cell and direction can
		 * appear once as each.
		 */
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
		/**
		 * Rejects null, overflow beyond AI_BLOCK_MAXNUM and duplicates; the entry is copied, so
		 * the caller may reuse its object.
		 */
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
			// Bubble sort into descending value order, so aiBlock[0] is the highest-scoring move;
			// each pass shrinks the unsorted tail by one and the loop stops early once a pass
			// makes no swap.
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
		/**
		 * Runs only on player 1's turn and while no hold delay is pending; tick counts frames in
		 * the current state.
		 */
		public void Update(){
			if( GameMain.gameMission.GetCurPlayer()  != 1 ||
				GameMain.gameMission.nextHold_tick != 0 	)
			{
				return;
			}
			++tick;			
			switch( state ){				
				case STATE_NONE:
					if( GameMain.gamePuzzle.GetProcState() == 0 ){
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
						calc_index %= 64;
						// Scans at most one candidate per tick: the loop breaks after the first
						// index that yields a move, so a full 64-cell board spreads over many
						// frames, wrapping from a random start back around to calc_startIdx.
						while( calc_index != calc_startIdx ){
							if( GameMain.gamePuzzle.CheckAiBlcok(calc_index,calcAiBlock) < 0 ){
								calc_index = ( ++calc_index % 64 );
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
								// Only scored when both swapped cells carry a special; otherwise
								// the candidate is still added with value 0.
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
									// Near the end of its own mission the AI weights mission
									// progress higher. Example: 4 blocks left of one kind adds
									// (10-4)+3 = 9; of several kinds adds (10-4)*0.5+1 = 4.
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
										// Each direction swaps only when the neighbour stays on
										// the 8x8 board: 0 is the row below (+8), 1 the left cell,
										// 2 the row above (-8), 3 the right cell.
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
						
						// Calculation ends when the scan wraps back to its start, the candidate
						// list is full, or after 40 ticks, so a slow board never stalls the turn;
						// whatever was collected so far is used.
						if( (calc_index == calc_startIdx) || aiBlockCnt >= AI_BLOCK_MAXNUM || step_tick > 40 ){
							ChangeStep(1);
						}
					}else if( step == 1 ){
						int level = CalcLevel();
						// At level 1 the list is left unsorted, so the chosen move is effectively
						// the first one found.
						if( level > 1 ){
							SortAiBlocks();
						}
						//根据难度调整调好计算结果
						int aiBlockIdx = 0;
						// Weaker levels sometimes pick a random move among the top few instead of
						// the best. Example: level 4 picks from index 0..((10-4)>>1)+1-1, i.e. the
						// top 4, capped by aiBlockCnt. Levels 9 and 10 always take the best.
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
						// Assumes at least one candidate was found; with aiBlockCnt 0 this reads a
						// stale entry at index 0.
						int blockIdx = aiBlock[aiBlockIdx].index;
						target_x = blockIdx%8;
						target_y = blockIdx/8;
						drag_dir = aiBlock[ aiBlockIdx ].dir;
						ChangeStep(2);
					}else if( step == 2 ){
						// Waits a random delay between 30 and 60 ticks after choosing, so the AI
						// appears to think before moving.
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
						// Moves the simulated finger 30 pixels per tick along the normalised
						// direction until within 40 pixels, then snaps it onto the target cell.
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
						
						// The click happens once, on the first tick of this step; tick restarts at
						// 0 on each ChangeStep.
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
						// Drag directions match the swap directions: 1 left (180), 2 up (90), 0
						// down (270), 3 right (0).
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
							// Random shake of 40..80 pixels in a random sign on each axis, then
							// each later tick reverses and shrinks it to two thirds, damping it
							// toward zero.
							fingerOff_x = ClbUtil.Rand_2(40,80) * ( ClbUtil.Rand(100) < 50 ? 1 : -1 );
							fingerOff_y = ClbUtil.Rand_2(40,80) * ( ClbUtil.Rand(100) < 50 ? 1 : -1 );
						}else if( tick > 5 ){
							fingerOff_x = -2*fingerOff_x/3;
							fingerOff_y = -2*fingerOff_y/3;
						}
						if( tick > 40 ){
							ChangeStep(1);
							// Clears the skip flag so only one AI turn is skipped.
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
	
	/**
	 * One candidate move: board index 0..63, swap direction 0..3, a score, and a type where
	 * AIB_TYPE_SPECIAL_CORSS marks a swap of two specials.
	 */
	public class AiBlock{
		public static final int AIB_TYPE_SPECIAL_CORSS = 100; 
		
		public int type;
		public int index;
		public int dir;
		public int value;
		
		public void Init(){
			type = 0;
			index = 0;
			dir = 0;
			value = 0;
		}
		public void Set(int _type,int _blkIdx,int _blkDir,int _blkValue){
			type 	= _type;
			index 	= _blkIdx;
			dir 	= _blkDir;
			value 	= _blkValue;
		}
		public void Copy(AiBlock _copyAiBlock){
			type 	= _copyAiBlock.type;
			index 	= _copyAiBlock.index;
			dir 	= _copyAiBlock.dir;
			value 	= _copyAiBlock.value;
		}			
	}
}
