package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;

public class Game_Puzzle implements GameInterface
{
	public PuzzleBlk[] block = new PuzzleBlk[64];

	// chain
	public int chainCnt;

	// for cursor
	public int cursor;
	public int cursor_x;
	public int cursor_y;
	public int cursorTick;

	public int cursor_before_x;
	public int cursor_before_y;
	public PuzzleBlk curSelBlock = new PuzzleBlk();

	public int swapBlock_1;
	public int swapBlock_2;
	public int swapDir;
	public PuzzleBlk tempBlock = new PuzzleBlk();

	// new block
	public int newBlockArrayMax;
	public byte[] newBlockArray = new byte[20];
	public int[] newBlockSame = new int[2];

	// block check
	public CheckBlock checkDrag = new CheckBlock();
	public CheckBlock checkFall = new CheckBlock();

	public byte[] backBlocks;
	public short[] stickBlocks;

	public int[] strikeBlocks;
	public short[] newExBlock;
	public int[] newExBlockParam;
	public int matchCount;

	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();

	// for effect
	public int sx;
	public int ex;
	public int sy;
	public int ey;

	/**
	 * Clears the selection; -1 in cursor and the coordinates means nothing is selected, and
	 * CursorSelect tests cursor >= 0 before touching block[].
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
	 * Selects the cell (cur_x, cur_y), or clears the selection when either coordinate is negative.
	 * The board is 8 wide, so the index is y*8+x; for example (3,2) gives 19.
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
			cursorTick = -5;

			// new cursor block set
			if (block[cursor].kind >= 0 && block[cursor].kind < 7)
			{
				block[cursor].ChangeFace(4, 300);
			}
			// Raises the block 20 units for a bump, even for kinds outside 0..6.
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

		if (isDrag == true && block[blockIndex].fence > 0)
			return false;

		// can't dnd
		if (stickBlocks[blockIndex] != 0)
			return false;

		return true;
	}

	public void InitChain()
	{
		ChangeChainState(0);
		chainCnt = 0;
	}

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
		for (int i = 0; i < 64; i++)
		{
			block[i].InitAll();
		}
	}

	public void ResetBlockMoveBefore()
	{
		for (int i = 0; i < 64; i++)
		{
			block[i].ResetBefore();
		}
	}

	public void ResetBlockChanged()
	{
		for (int i = 0; i < 64; i++)
		{
			block[i].ResetChanged();
		}
	}

	public void SetBackBlockChange(int blockIndex, int cnt)
	{
		// Only a back block at value 1 whose count reached zero is cleared. Setting it to -12
		// means later calls skip it, so it is counted once.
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
			AddDeleteBackBlockCnt(1);
			backBlocks[blockIndex] = -12;
		}
	}

	public void MakeNewBlcok(int Index)
	{
		block[Index].kind = (short) GetNewBlock();
	}

	/**
	 * In game state 2, kinds come from newBlockArray. Otherwise they come from 0..kindMax-1, with
	 * kindMax held to 5..7.
	 */
	public int GetNewBlock()
	{
		if(GameMain.gameState == 2)
		{
			GetNewBlockCnt();
		}

		if(GameMain.gameState == 2)
		{
			AddNewBlockCnt(1);
		}

		if(GameMain.gameState == 2)
		{
			byte newBlockElement = newBlockArray[ClbUtil.Rand(newBlockArrayMax)];
			// If a pick equals both of the last two picks, it is redrawn once. This lowers the
			// chance of three in a row but does not rule it out.
			if ( newBlockElement == newBlockSame[0] && newBlockElement == newBlockSame[1])
			{
				newBlockElement = newBlockArray[ClbUtil.Rand(newBlockArrayMax)];
			}

			// newBlockSame keeps the last two results, oldest first.
			newBlockSame[0] = newBlockSame[1];
			newBlockSame[1] = newBlockElement;

			return newBlockElement;
		}
		else
		{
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

	public void NewExBlockReset()
	{
		ClbUtil.memset(newExBlock, 0, 0, newExBlock.length);
		ClbUtil.memset(newExBlockParam, 0, 0, newExBlockParam.length);
	}

	/**
	 * Swaps block swapBlock1 with its neighbour in swapDir1. The caller must ensure the neighbour
	 * is on the board, because no bounds check is made here.
	 */
	public boolean SwapBlock(int swapBlock1, int swapDir1)
	{
		// change swap number
		swapBlock_1 = swapBlock1;
		swapDir = swapDir1;

		// temp block set
		tempBlock.Copy(block[swapBlock1]);

		// dir (0: up, 1: left, 2: down, 3: right)
		switch (swapDir1)
		{
			case 0:
				// The ±90 offsets start each block at its old position so it can slide into place.
				// The two blocks get opposite signs.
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
			// For an unknown direction, nothing is swapped and swapBlock_2 keeps its earlier
			// value.
			default:
				break;
		}

		// block check
		checkDrag.EndCheck();
		checkDrag.AddChangeBlockIndex(swapBlock_1);
		checkDrag.AddChangeBlockIndex(swapBlock_2);

		return true;
	}

	/**
	 * Returns the neighbour index that was swapped, or -1 with the board and cursor left
	 * unchanged.
	 */
	public int SwapNeighbor(int dir)
	{
		int swapSuccess = CheckSwapBlock(dir);
		if (swapSuccess < 0)
		{
			return -1;
		}

		SwapBlock(cursor, dir);
		ChangeProcState(1);
		InitCursor();
		return swapSuccess;
	}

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

		if (CheckBlockMove(move, true) == false)
		{
			return -1;
		}

		return move;
	}

	/**
	 * Raises specialTick to at least 100 on every special block.
	 */
	public void InitTurnOn()
	{
		for (int i = 0; i < 64; i++)
		{
			if (block[i].special > 0 && block[i].specialTick < 100)
			{
				block[i].specialTick = 100;
			}
		}
	}

	public int GetCntSameBlockByArrs(byte[] arr, int END, int matchCheck)
	{
		int cnt = 0;

		if(arr == null)
		{
			return 0;
		}

		// END is capped so arr[i] stays in range. Only indices below END are counted.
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
			// Entries outside 0..63 are skipped so they never index block[].
			if( arr[i] >= 0 &&  arr[i] < 64)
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
		int total = 0;
		// strikeBlocks must hold at least 9 entries.
		for( int i=0;i<9;i++ )
		{
			total += strikeBlocks[i];
		}
		return total;
	}

	int GetBackBlockRemainCnt()
	{
		int cnt = 0;
		for( int i=0;i<64;i++ )
		{
			// Stuck cells are left out of the remaining back-block count.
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
		for (int i = 0; i < 64; i++)
		{
			if (block[i].state == _state)
			{
				cnt++;
			}
		}
		return cnt;
	}

	public int GetBlockKindSame(int kind)
	{
		int cnt = 0;
		for (int i = 0; i < 64; i++)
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
		for (int i = 0; i < 64; i++)
		{
			if (block[i].offset_x != 0 || block[i].offset_y != 0)
			{
				cnt++;
			}
		}
		return cnt;
	}


	public int GetBlockFence(boolean exceptJewel)
	{
		int cnt = 0;
		for (int i = 0; i < 64; i++)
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
		for (int i = 0; i < 64; i++)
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
		for (int i = 0; i < 64; i++)
		{
			if ((exceptJewel == false || block[i].kind < 7) && block[i].ice != 0)
			{
				cnt++;
			}
		}
		return cnt;
	}

	public int CheckBlockSpecialCnt()
	{
		int cnt = 0;
		for (int i = 0; i < 64; i++)
		{
			if (block[i].special > 0 && block[i].special < 6)
			{
				cnt++;
			}
		}
		return cnt;
	}

	public int CheckBlockJewelCnt()
	{
		int cnt = 0;
		for (int i = 0; i < 64; i++)
		{
			if ( block[i].kind == 7 || block[i].kind == 8 )
			{
				cnt++;
			}
		}
		return cnt;
	}

	public boolean CheckAllBlockNormalState()
	{
		for (int i = 0; i < 64; i++)
		{
			if (block[i].state >= 5)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Blocks in state 5 or 6 whose tick is above _specialTick count as done. Any other state of 5
	 * or above returns false.
	 */
	public boolean CheckAllBlockStateNormalOrDisappearOverTick(int _specialTick)
	{
		for (int i = 0; i < 64; i++)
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
	 * Searches forward from startIndex and wraps at 64. Only 32 cells are scanned, so a usable
	 * block in the other half is missed; the result is -1 then.
	 */
	public int GetNormalBlockIndexFromStartIndex(int startIndex)
	{
		for (int blockIndex = startIndex,i=32;i>0; blockIndex++,i--)
		{
			// Wraps the index, so start 60 scans 60..63 and then 0..27.
			blockIndex = blockIndex%64;
			if ( block[blockIndex].special == 0 && stickBlocks[blockIndex] == 0  && block[blockIndex].kind >= 0 && block[blockIndex].kind < 7
					&& block[blockIndex].fence == 0 && block[blockIndex].box == 0 && block[blockIndex].ice == 0)
			{
				return blockIndex;
			}
		}
		return -1;
	}


	public int CheckNormalBlockIndex(int blockIndex)
	{
		if( blockIndex >= 0 && blockIndex < 64 )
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
	 * findBuyerBlock true looks for value 1, false looks for value 0. Like the normal-block
	 * search, it checks only 32 cells with wraparound.
	 */
	public int GetBackBlockIndexFromStartIndex( int blockIndex_start, boolean findBuyerBlock)
	{
		int blockIndex = blockIndex_start%64;
		for(int i=32;i>0;blockIndex=(blockIndex+1)%64,i--)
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
	 * addFirstIndex is not used; only the matched list and matchCount reach the manager.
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

	public void PrepareIdle()
	{
		InitCursor();
	}


	public void DrawArrowBombLine( int kind, int blockIndex, int tick )
	{
		DrawArrowBombLine(kind, blockIndex, tick, 20);
	}

	/**
	 * Draws the effect for special kind 1..5 at a cell. tick grows the reach by 160 per tick for
	 * straight lines and 100 for diagonals.
	 */
	public void DrawArrowBombLine( int kind, int blockIndex, int tick, int end)
	{
		int posX = GetPosX_BlockIndex(blockIndex);
		int posY = GetPosY_BlockIndex(blockIndex);

		Applet.gPixelOp_3.kind = 0;
		// In the last three ticks before end, the effect fades. With end 20, ticks 18 and 19 give
		// alpha 170 and 85.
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

	public void DrawArrowBombLine_Right( int px, int py, int tick, PixelOp pixelOp )
	{
		// right
		int x = px;
		int e = px + 160*tick;
		int buf = e;
		// The clip stops the line at the board edge ex. The head icon is drawn at e even past it.
		if( e > ex )
		{
			buf = ex;
		}

		Graph.SetClip(x, 0, buf-x, Graph.lcd_h);

		for( ;x<e;x+=260 )
		{
			// (tick%4)>>1 flips every two ticks (0,0,1,1,...), switching between the plain and
			// flipped line images.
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

		Graph.DrawImage(GameMain.imgBlockSpecialIcon, e, py, 0, 5, 0, 1, 1, 0, pixelOp);
	}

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

		// The clip runs from the board top sy, or the line end if lower, down to the origin.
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

		// The head icon is clipped to the vertical board span sy..ey.
		Graph.SetClip(0, sy, Graph.lcd_w, ey-sy, 0, 0);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, x, e, 0, 5, 0, 1, 1, 0x05, pixelOp);
		Graph.ResetClip();
	}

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


	public void DrawArrowBombLine_Diagonal_11( int px, int py, int tick, PixelOp pixelOp )
	{
		int x = px;
		int y = py;
		// The local sx and sy shadow the board-edge fields, which are reached as this.sx and
		// this.sy here. The step of 183 is used along each axis per segment.
		int e = 100*tick;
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

		x = px;
		y = py;
		sx = px + e;
		sy = py + e;
		// The lower-right half is clipped at the far board edges ex and ey.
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

}
