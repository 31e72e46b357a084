package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;

public class Game_Puzzle implements GameInterface {
	public int cursor;
	public int ex;
	public int ey;
	public int floatNoMatchCnt;
	public int sx;
	public int sy;
	public CheckBlock checkFall = new CheckBlock();
	public CheckBlock calcBlock = new CheckBlock();
	public ItemManager itemManager = new ItemManager();
	public PlayerAi aiControl = new PlayerAi();
	public PuzzleBlk[] block = new PuzzleBlk[64];
	public PuzzleBlk[] spareBlock;
	public FloatBlk[] floatNoMatch;
	public short[] stickBlocks;

	public void DrawArrowBombLine_Diagonal_1(int sx, int sy, int len,
			PixelOp op) {
		// Each frame of len moves both arrow heads 100 units further from the centre, one toward
		// upper right and one toward lower left.
		int dist = len * 100;
		int pos_x = sx + dist;
		int pos_y = sy - dist;
		Graph.SetClip(pos_x > this.ex ? this.ex : pos_x,
				pos_y < this.sy ? this.sy : pos_y, Graph.lcd_w, Graph.lcd_h, 2, 0);
		// line segments are drawn 183 units apart along the diagonal
		for (int x = sx, y = sy; (x < pos_x) && (y > pos_y); x += 183, y -= 183) {
			// (len % 4) >> 1 flips every two frames, alternating between the 315 and 405 rotations
			// of the line image.
			if ((len % 4 >> 1) == 0) {
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 315, 0, 0, op);
			} else {
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 405, 2, 0, op);
			}
		}
		Graph.ResetClip();
		// The head icon is clipped to the board rows sy..ey so it never draws over areas above or
		// below the board.
		Graph.SetClip(0, this.sy, Graph.lcd_w, this.ey - this.sy, 0, 0);
		Graph.DrawImageRotate(GameMain.imgBlockSpecialIcon, pos_x, pos_y, 0, 5, 0, 1, 1, 315, 0, 0, op);
		Graph.ResetClip();
		int d_pos_x = sx - dist;
		int d_pos_y = sy + dist;
		Graph.SetClip(d_pos_x < this.sx ? this.sx : d_pos_x,
				d_pos_y > this.ey ? this.ey : d_pos_y, Graph.lcd_w, Graph.lcd_h, 0, 2);
		
		// The sx and sy parameters are advanced here, so the lower-left half must run after the
		// upper-right half, which used its own loop copies.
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

	public void DrawArrowBombLine_Bomb(int sx, int sy, int len, PixelOp op) {
		int sub_i;
		int rot_i = 0;
		int rotate = 0;

		// Intro phase for len 0..5 grows both values linearly, e.g. len 0 gives sub_i 10 and
		// rotate 10, len 5 gives 135 and 100, meeting the swing phase's range.
		if (len < 6) {
			sub_i = 135 - 25 * (5 - len);
			rotate = 100 - 18 * (5 - len);
		} else {
			// Past the intro, swing oscillates with period 8: len%8 = 4 gives -6, len%8 = 0 gives
			// +6, so rotate stays within 94..106 and sub_i within 129..141.
			int swing = cons.ABS(4 - len % 8) * 3 - 6;
			rotate = 100 + swing;
			sub_i = 135 + swing;
		}
		rot_i = len % 8 >> 1;
		if (rot_i > 0) {
			// Net effect is rot_i = (len % 8) / 2 + 2 for quarters 1..3, so rot_i cycles 0,3,4,5
			// as len advances by 2 each step.
			rot_i = rot_i - 1;
			rot_i = rot_i + 3;
		}
		Graph.DrawImageScale(GameMain.imgBlkEff_Line, sx, sy, 0, 4, 0, rotate, rotate, 1, 1, rot_i, 0, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx + sub_i, sy, 0, 5, 0, 1, 1, 0, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx - sub_i, sy, 0, 5, 0, 1, 1, 1, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx, sy - sub_i, 0, 5, 0, 1, 1, 5, op);
		Graph.DrawImage(GameMain.imgBlockSpecialIcon, sx, sy + sub_i, 0, 5, 0, 1, 1, 3, op);
	}

	void CheckBlockItemApply(int b_id, int d_b_id) {
		if (d_b_id < 0 || d_b_id >= 64)
			return;
		// States 5 and above are already being erased or busted and must not be queued again.
		if (block[d_b_id].state >= 5)
			return;
		// A negative kind marks an empty cell.
		if( block[d_b_id].kind < 0 ) return;
		// kinds 7 and 8 are jewel blocks and are not hit by items
		if (block[d_b_id].kind == 8 || block[d_b_id].kind == 7) return;
		// No duplicate check here: a cell reached by two sweeps, as in the cross or double
		// diagonal items, is appended twice. checkBlockMatch must have room for every append,
		// since the count is unbounded.
		checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) d_b_id;
	}

	// Item apply for the direction
	void ItemApply_Up(int b_id) {
		// The board is 8x8 stored row by row: id = row * 8 + col. The sweep includes the cell
		// itself.
		int col = b_id % 8;
		for (int i = b_id / 8; i < 8; i++) {
			CheckBlockItemApply(b_id, i * 8 + col);
		}
	}

	void ItemApply_Down(int b_id) {
		int col = b_id % 8;
		for (int i = b_id / 8; i >= 0; i--) {
			CheckBlockItemApply(b_id, i * 8 + col);
		}
	}

	void ItemApply_Right(int b_id) {
		int line = (b_id / 8) * 8;
		for (int i = b_id % 8; i < 8; i++) {
			CheckBlockItemApply(b_id, line + i);
		}
	}

	void ItemApply_Left(int b_id) {
		int line = (b_id / 8) * 8;
		for (int i = b_id % 8; i >= 0; i--) {
			CheckBlockItemApply(b_id, line + i);
		}
	}

	// Horizontal
	void ItemApply_Horz(int b_id) {
		int line = (b_id / 8) * 8;
		for (int i = 0; i < 8; i++) {
			CheckBlockItemApply(b_id, line + i);
		}
	}

	//vertical
	void ItemApply_Virt(int b_id) {
		int line = b_id % 8;
		for (int i = 0; i < 64; i += 8) {
			CheckBlockItemApply(b_id, i + line);
		}
	}

	void ItemApply_Diagonal_11(int b_id) {
		int x = b_id % 8;
		int y = b_id / 8;
		// Anti-diagonal sweep: x falls while y rises, then the reverse. The start cell is visited
		// by both loops.
		for (int i = x, j = y; (i >= 0) && (j < 8); i--, j++) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
		for (int i = x, j = y; (i < 8) && (j >= 0); i++, j--) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
	}

	void ItemApply_Diagonal_1(int b_id) {
		int x = b_id % 8;
		int y = b_id / 8;
		// Main diagonal sweep: x and y move together. The start cell is visited by both loops.
		for (int i = x, j = y; (i < 8) && (j < 8); i++, j++) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
		for (int i = x, j = y; (i >= 0) && (j >= 0); i--, j--) {
			CheckBlockItemApply(b_id, i + j * 8);
		}
	}

	void ItemApply_Bomb(int b_id) {
		// b_x and b_y are the top-left corner of the 3x3 area around b_id; the bounds checks drop
		// cells outside the board at edges.
		int b_y = b_id / 8 - 1;
		int b_x = b_id % 8 - 1;
		for (int i = b_y + 2; i >= b_y; i--)
			if (i >= 0 && i < 8)
				for (int j = b_x + 2; j >= b_x; j--)
					if (j >= 0 && j < 8)
						CheckBlockItemApply(b_id, (i * 8 + j));
	}

	void ItemApply_SameBlock(int b_id, int kind) {
		for (int i = 0; i < 64; i++)
			if (block[i].kind == kind)
				CheckBlockItemApply(b_id, i);
	}

	public void ItemApply(int type, int id) {
		Sound.SetEf(28, 0);
		// The match list is cleared before the sweep so only cells hit by this item get applied.
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);
		// The id guard protects the array; types 20 and 24 still index block[id] or use cursor
		// without such a check.
		if (id >= 0 && id < 64)SetBackBlockChange(id, 0);
		switch (type) {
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
		case 20:
			itemManager.SetItem(type, id, block[id].kind, 0);
			// Types 20 and above start an item animation via ItemManager and state 7 instead of
			// clearing cells at once.
			ChangeProcState(7);
			break;
		case 22:
			itemManager.SetItem(type, id, 0, 0);
			ChangeProcState(7);
			break;
		case 23:
			itemManager.SetItem(type, Applet.gameItem.changeCursor, Applet.gameItem.exCursor,
					Applet.gameItem.exCursor_2);
			ChangeProcState(7);
			break;
		case 24:
			itemManager.SetItem(type, cursor, Applet.gameItem.changeCursor, 0);
			ChangeProcState(7);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns 0 and sets a notice string when the selected item lacks its required cursors,
	 * otherwise 1.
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

	public void ReadyGameItem() {
		switch (Applet.gameItem.GetCurSelect()) {
		case 0:
			this.CursorSelect(-1, -1);
			Applet.gameItem.changeCursor = Applet.gameItem.exCursor = Applet.gameItem.exCursor_2 = -1;
			break;

		case 1:
			if (cursor >= 0) {
				// A stuck, boxed or erasing cell cannot be the target, so the selection is
				// dropped.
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

	void ApplyBackBlockAll() {
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);
		for (int i = 0; i < 64; i++) {
			// Kinds 7 and above are jewel blocks and are left in place.
			if (block[i].kind < 7) {
				block[i].ChangeState(5);
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) i;
			}
		}
		SetMatchBlockApply(checkFall, -10, 0);
	}

	int CheckEraseJewelBlock() {
		int per_erase_jewel = 0;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				int id = j * 8 + i;
				if (stickBlocks[id] != 0)
					continue;
				if (block[id].kind == 7 || block[id].kind == 8) {
					// A jewel leaves only once it has rested in state 0 for more than 5 ticks, so
					// a jewel that just landed is not erased in the same frame.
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

	int CheckBoxBombByBlockMatch() {
		int boxBomb = 0, id;
		for (int cnt = 0; cnt < checkFall.sameBombBlockCnt; cnt++) {
			id = checkFall.sameBombBlocks[cnt];
			if (block[id].fence != 0)
				continue;
			// The id % 8 checks stop the left and right neighbours from wrapping onto the adjacent
			// row.
			if (id % 8 > 0 && block[id - 1].box > 0 && block[id - 1].state < 5) {
				block[id - 1].ChangeState(7);
				boxBomb++;
			}
			if (id % 8 < 7 && block[id + 1].box > 0 && block[id + 1].state < 5) {
				block[id + 1].ChangeState(7);
				boxBomb++;
			}
			if (id + 8 < 64 && block[id + 8].box > 0 && block[id + 8].state < 5) {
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

	int FindBlockMatches_Draged() {
		checkFall.InitCheck();
		// Scanning runs from 63 down to 0, so the topmost rows are examined first.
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

	int FindBlockMatches_All() {
		checkFall.InitCheck();
		int i = 63, match_sum = 0;
		for (; i >= 0; i--) {
			match_sum += checkFall.FindBlockMatches(i);
		}
		checkFall.EndCheck();
		// Unlike the dragged check, bottom and jewel erasures count toward the sum here, so they
		// alone can trigger box bombs.
		match_sum += CheckEraseBottom() + CheckEraseJewelBlock();
		if (match_sum > 0) {
			CheckBoxBombByBlockMatch();
		}
		return match_sum;
	}

	public int CalcAiBlockMatches_All() {
		int sum = 0;
		int ai_level = aiControl.CalcLevel();
		float within_mission_mul = aiControl.style_my_mission, outside_mission_mul = aiControl.style_my_mission;
		float fence_bomb_use_mul = aiControl.style_bomb;
		int mission_left_cnt = GameMain.gameMission.mission[1].GetMissionLeftBlockCnt();
		int mission_left_cnt_mine = GameMain.gameMission.mission[0].GetMissionLeftBlockCnt();
		int mission_left_one_cnt = GameMain.gameMission.mission[1].GetMissionLeftKindCnt();
		int mission_left_one_cnt_mine = GameMain.gameMission.mission[0].GetMissionLeftKindCnt();
		if (ai_level > 1) {
			if (mission_left_cnt < 10) {
				if (mission_left_one_cnt == 1) {
					// With few mission blocks left for the opponent side, weight rises; a single
					// remaining kind gets a larger boost and doubles below 4. For example, 3 left
					// with base 1 gives (1 + 7 + 3) * 2 = 22.
					within_mission_mul += (10 - mission_left_cnt) + 3;
					if (mission_left_cnt < 4) {
						within_mission_mul *= 2;
					}
				} else
					within_mission_mul += (10 - mission_left_cnt) * 0.5f + 1;
			}
		}
		if (ai_level > 3) {
			if (mission_left_cnt_mine < 10) {
				if (mission_left_one_cnt_mine == 1)
					outside_mission_mul += (10 - mission_left_cnt_mine) * 0.9f + 2;
				else
					outside_mission_mul += (10 - mission_left_cnt_mine) * 0.4f;
				outside_mission_mul *= 2;
			}
		}

		calcBlock.InitCheck();
		calcBlock.InitCalcAiSpecial();
		for (int i = 63; i >= 0; i--) {
			sum += calcBlock.CalcAiBlockMatchesNoMatch(i, 1.0f,
					within_mission_mul, fence_bomb_use_mul, outside_mission_mul);
			
		}
		sum += calcBlock.CalcAiScoreSpecialAll(1.0f, within_mission_mul, 1.0f, fence_bomb_use_mul);
		calcBlock.EndCheck();
		return sum;
	}

	int FindBlockMatches_Fast() {
		checkFall.InitCheck();
		int i = 63, match_sum = 0;
		for (; i >= 0; i--) {
			match_sum += checkFall.FindBlockMatchesFast(i);
		}
		return match_sum;
	}

	int FallingFast() {
		int i, j, k, dst, total_drop = 0;
		for (i = 0; i < 8; i++) {
			// find the lowest free cell of the column
			for (j = 0; j < 8; j++) {
				k = j * 8 + i;
				// Row 0 is treated as the bottom: the scan goes upward to the first empty,
				// non-stuck cell.
				if (block[k].kind < 0 && stickBlocks[k] == 0)
					break;
			}
			if (j >= 8)
				continue; // no free cell in this column
			dst = j;
			for (; j < 8; j++) {
				k = j * 8 + i;
				if (block[k].kind >= 0) {
					// Blocks above dst are packed down in order and keep their relative order; new
					// kinds fill the cells left at the top.
					block[i + dst * 8].ChangeBlockDirect(block[k].kind, 0, 0);
					dst++;
				}
			}
			for (; dst < 8; dst++) {
				block[i + dst * 8].ChangeBlockDirect(GetNewBlock(), 0, 0);
				total_drop++;
			}
		}
		return total_drop;
	}

	// Compacts each column of the given blocks downwards and clears the cells left on top
	int FallingNoBlocks(PuzzleBlk[] _block) {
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
				// Unlike FallingFast, the vacated top cells are emptied, not refilled.
				_block[i + dst * 8].InitAll();
				_block[i + dst * 8].kind = -1;
				total_drop++;
			}
		}
		return total_drop;
	}

	void SkipNoMatchBlock() {
		int match_sum;
		// Repeats clearing and refilling until the board has no matches, so a fresh board starts
		// stable.
		do {
			match_sum = FindBlockMatches_Fast();
			if (match_sum > 0)
				FallingFast();
		} while (match_sum > 0);
	}

	int FindBlockMatches_NoMatch() {
		checkFall.InitCheck();
		int i = 63, match_sum = 0;
		floatNoMatchCnt = 0;
		for (; i >= 0; i--) {
			match_sum += checkFall.FindBlockMatchesNoMatch(i);
		}
		// With 0 or 1 floating blocks there is nothing to shuffle, so the method returns early.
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
						// The reroll range is clamped to 5..7 kinds whatever the game data says.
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
		// index is filled with a permutation of 0..floatNoMatchCnt-1; spareBlock must hold at
		// least floatNoMatchCnt entries.
		ClbUtil.MixArray_Byte(index, 0, floatNoMatchCnt);
		for( i = 0;i < floatNoMatchCnt;i++){
			spareBlock[i].ChangeBlockDirect( floatNoMatch[index[i]] );
		}
		for( i = 0;i < floatNoMatchCnt;i++){
			floatNoMatch[i].Set(spareBlock[i]);
		}
		return match_sum;

	}
}
