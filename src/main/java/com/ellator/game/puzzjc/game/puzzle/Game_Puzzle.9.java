package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.stVector2;

public class Game_Puzzle implements GameInterface {

	public PlayerAi aiControl = new PlayerAi();
	public PuzzleBlk[] block = new PuzzleBlk[64];       // 方块数据
	public MatchBlocks[] matchBlock;
	public int matchBlockCnt;


	public class AiBlock
	{
		public static final int AIB_TYPE_SPECIAL_CORSS = 100;    // 十字消除

		public int type;
		public int index;
		public int dir;
		public int value;

		public void Init()
			{
				value = 0;
				dir = 0;
				index = 0;
				type = 0;
			}

		public void Set( int t, int ind, int d, int val )
			{
				type  = t;
				index = ind;
				dir   = d;
				value = val;
			}

		public void Copy( AiBlock ab )
			{
				type  = ab.type;
				index = ab.index;
				dir   = ab.dir;
				value = ab.value;
			}
	}

	/**
	 * Looks for one AI move around cell (x,y) on the 8x8 board, where index = y*8+x (for example
	 * x=3, y=2 gives 19). Fills ai with the pattern type, the cell to move and a direction, and
	 * returns that type, or -1 if nothing applies. Candidates already recorded in aiControl are
	 * skipped, so repeated calls can move on to other candidates.
	 */
	public int CheckAiBlcok( int x, int y, AiBlock ai ) {
		int ret;
		int index = y*8+x;

		// Only kinds 0 to 6 with box == 0 can start a pattern; kind 7 and above, negative kinds
		// and boxed cells are never matched.
		if( block[index].kind < 0 || block[index].kind >= 7 || block[index].box != 0 )
			return -1;

		// 相邻的特殊方块
		if( block[index].special > 0 && block[index].specialOwner == 1 ) {
			// The first three neighbour checks form an else-if chain, so once one neighbour
			// qualifies but is already recorded, the others in that chain are not tried; the right
			// neighbour is always tested, since it stands outside the chain.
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
			// Direction codes as used here are 0 for the cell below, 1 for the left, 2 for the
			// cell above and 3 for the right; the later patterns appear to follow the same codes
			// for the move.
			if( x < 7 && CheckBlockMove(index+1, true) && block[index+1].special > 0 && block[index+1].specialOwner == 1 ) {
				if( aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 3) < 0 ) {
					ai.Set( AiBlock.AIB_TYPE_SPECIAL_CORSS, index, 3, 0 );
					return AiBlock.AIB_TYPE_SPECIAL_CORSS;
				}
			}
		}

		// 3块同颜色,中间空缺一格
		if( y < 5 && block[index+8].box == 0 && block[(y+3)*8+x].box == 0 && block[index].kind == block[index+8].kind && block[index].kind == block[(y+3)*8+x].kind ) {
			// Both the moving cell and the target cell must pass CheckBlockMove before the move is
			// offered.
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
		// Mirror of the pattern above, going upward; y > 2 keeps row y-3 at or above 0.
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
		// The same four-in-a-line pattern laid out in a row, with the gap at x-2; x > 2 keeps
		// index-3 in the same row.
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
		// The rightward mirror; x < 5 keeps index+3 in the same row, so it never wraps into the
		// next row.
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
		// Split pair: the cell two rows down matches, and a side neighbour of the middle cell can
		// fill the gap.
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
		// y > 1 keeps row y-2 on the board; the inner y > 2 guard is needed before row y-3 is
		// read.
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
		// x > 1 means index-2 stays in the same row. Without it the index would wrap into the
		// previous row and match across the board edge.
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
		// x < 6 keeps index+2 in the same row, and the inner x < 5 does the same for index+3.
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

		// No pattern found, or every candidate was already recorded in aiControl.
		return -1;
	}

	public void UpdateMatchBlocks()
	{
		int i;
		// pos is never read inside this loop.
		stVector2 pos = new stVector2();

		// matchBlockCnt counts the live entries at the front of matchBlock; an entry is removed
		// once its Update returns a value above 0.
		for( i = 0; i < matchBlockCnt; ++i ) {
			if( matchBlock[i].Update() > 0 ) {
				// Removal swaps in the last live entry, so the order of matchBlock changes; i is
				// not stepped back, so the moved entry is not updated until the next call.
				if( --matchBlockCnt != i ) {
					matchBlock[i].Copy( matchBlock[matchBlockCnt] );
				}
			}
		}
	}

	public void DrawMatchBlocks()
	{
		int i;

		for( i = 0; i < matchBlockCnt; ++i ) {
			// State 1 ramps the value up by 80 per tick, state 2 holds it at 180, and any other
			// state ramps down by 60 per tick from a base of 3, for example tick 1 gives 120.
			if( matchBlock[i].state == 1 ) {
				PixelOp.set( Applet.gPixelOp, 1, matchBlock[i].tick*80, -16777216L );
			}
			else if( matchBlock[i].state == 2 ) {
				PixelOp.set( Applet.gPixelOp, 1, 180, -16777216L );
			}
			else {
				PixelOp.set( Applet.gPixelOp, 1, (3-matchBlock[i].tick)*60, -16777216L );
			}
			// Only kinds below 7 are drawn, the same range CheckAiBlcok accepts. The rotation
			// argument grows by 5 per tick.
			if( matchBlock[i].blockKind < 7 ) {
				Graph.DrawImageRotateZoom( Applet.imgEffSpot, matchBlock[i].cx, matchBlock[i].cy, 0, 0, 0, 150, 150, 1, 1, matchBlock[i].tick*5, 0, 0, Applet.gPixelOp );
			}
		}
	}
}
