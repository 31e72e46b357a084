package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class Game_Puzzle implements GameInterface {

	public PuzzleBlk block[] = new PuzzleBlk[64];

	int CheckEraseBottom() {
		return 0;
	}

	/**
	 * Draws one cell. Only kinds 0..8 are drawn: 0..6 use imgBlock, 7 and 8 use flower and jewel
	 * images. Kinds 7 and 8 show blockInfo as a number only when it is 2..9.
	 */
	public void DrawBlock(int i) {
		int blockIndex = 0;
		PuzzleBlk blk = block[i];
		if (blk.kind < 0 || blk.kind >= 9)
			return;
		myImage image = null;
		Applet.gPixelOp.kind = 0;
		if (blk.kind < 7) {
			// A plain block under a box shows no image until the box breaks, that is, until state
			// reaches 5.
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
		int scale = 100;
		boolean rotLight = false;
		switch (blk.state) {
		case 1:
			// Shrinks toward 70% as tick falls from 5: at tick 0, 100 - 5*6 = 70. State 2 grows
			// the same way to 130.
			scale = 100 - (5 - blk.tick) * 6;
			break;

		case 2:
			scale = 100 + (5 - blk.tick) * 6;
			break;

		case 3:
			// Brightness peaks at tick 5: (5 - |5-5|)*55 = 275, falling to 0 at ticks 0 and 10.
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

		case 5:
			// Fades the block out only when no fence, ice or box covers it, so covered blocks stay
			// visible while their cover breaks.
			if (blk.fence == 0 && blk.ice == 0 && blk.box == 0)
				PixelOp.set(Applet.gPixelOp, 1,
						(5 - blk.tick) * 50, 0xff000000);
			break;

		case 6:
			PixelOp.set(Applet.gPixelOp, 1,
					(5 - blk.tick) * 50, 0xff000000);
			scale = 100 + blk.tick * 10;
			// A breaking box draws the block beneath at full size plus the box animation and
			// returns early, so the overlays after the switch are skipped.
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
		case 7:
			// State 7 shows only one layer's break animation, checked in order fence, ice, box, or
			// the block's own pulse, then returns.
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
				// Pulse peaks at tick 3: alpha (3-0)*85 = 255 and width 100 - 3*15 = 55%.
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

		case 8:
			if (blk.tick > 5)
				PixelOp.set(Applet.gPixelOp, 4,
						(blk.tick - 5) * 30, 0xffffffff);
			rotLight = true;
			break;
		}
		// Kinds 7 and 8 never bounce; a plain block is drawn normally only when bouce_y is 0.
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
			// Anchored by the bottom edge: y moves down half the image height so the squash keeps
			// the base in place.
			int more_h = myImage.getHeight_Image(image, 0) >> 1;
			if (blk.bouce_y > 12) {
				// Bounce counts down from 16. Width gains 3% and height loses 10% per step until
				// 12 (+9%, -30%), swings to -10%/+10% at 6, and eases back; at 2 or 1 no offset is
				// added.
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
		// A positive fence, box or ice value draws the static overlay. A negative value plays that
		// layer's break animation, using the negated value as the frame.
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
		for (int i = 0; i < 64; i++) {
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

	public class CheckBlock {
		public PuzzleBlk block[];
		public int calcAiScore;
		public int changeBlkCnt;
		public int checkBlockMatchCnt;
		public int checkItemMatchCnt;
		public int chkSameBlocksCnt;
		public int chk_dir;
		public Game_Puzzle gamePuzzle;
		public int sameBombBlockCnt;
		public int calcAiSpecialCnt = 0;
		int calcAiSpecial[] = new int[50];
		public byte checkBlockMatch[] = new byte[64];
		public byte changeBlk[] = new byte[64];
		public byte chkBlk[] = new byte[64];
		public byte chkBlk_virt[] = new byte[64];
		public byte chkBlk_horz[] = new byte[64];
		public byte sameBombBlocks[] = new byte[64];

		/**
		 * With calc_stage the checker works on the live board array itself, not on a copy;
		 * otherwise block stays as it was, for CopyBlock to fill.
		 */
		public void Init(Game_Puzzle saveGame, boolean calc_stage) {
			gamePuzzle = saveGame;
			if (calc_stage)
				block = gamePuzzle.block;
		}

		/**
		 * Does nothing when save is missing or holds fewer than 64 blocks. A missing or short
		 * local board is replaced by 64 new blocks whose blockIndex matches their slot before
		 * copying.
		 */
		public void CopyBlock(PuzzleBlk save[]) {
			if (save == null || save.length < 64)
				return;
			if (block == null || block.length < 64) {
				block = new PuzzleBlk[64];
				for (int j = 0; j < 64; j++) {
					block[j] = new PuzzleBlk();
					block[j].blockIndex = (byte) j;
				}

			}
			for (int i = 0; i < 64; i++)
				block[i].CopyEx(save[i], true);

		}

		/**
		 * Clears the per-check marks and the same-bomb list. chk_dir of -1 means no direction is
		 * set.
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

		public void EndCheck() {
			changeBlkCnt = 0;
			chk_dir = -1;
		}

		/**
		 * Moves index to the end of changeBlk: an existing entry is removed by shifting the tail
		 * left one slot, then the index is appended. Duplicates never build up, so the count stays
		 * at most 64.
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

			// After a removal the count is one lower, so the append writes into the slot freed by
			// the shift.
			changeBlk[changeBlkCnt++] = (byte) index;
		}

		public void SetChangeBlockAll() {
			// Fills changeBlk with 63..0 in slots 63..0, so each slot holds its own index and
			// every block is rechecked.
			for (int i = 63; i >= 0; i--)
				changeBlk[i] = (byte) i;

			changeBlkCnt = 64;
		}

		/**
		 * Returns how many runs of three or more were found around index, in either direction. Any
		 * hit records one match group under the current matchCount and then advances matchCount.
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

		public void FindBlockMatches_Virt(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, (byte) 0, 0,
					checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			// A run counts only at three or more blocks; each matched block is then searched
			// horizontally, so an L or T shape is collected as one match group.
			if (checkBlockMatchCnt >= 3) {
				GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(
						checkBlockMatch, checkBlockMatchCnt, 1);
				chkSameBlocksCnt++;
				// Copy the run first, because the nested horizontal search clears and refills
				// checkBlockMatch.
				byte chkBlkTemp[] = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, chkBlkTemp, 0,
						checkBlockMatchCnt);
				// the recursive search resets checkBlockMatchCnt, so keep the count
				int matchCnt = checkBlockMatchCnt;
				for (int i = 0; i < matchCnt; i++) {
					FindBlockMatches_Horz(chkBlkTemp[i]);
					// sameBombBlocks holds 64 entries and is cleared only in InitCheck;
					// overlapping runs can add the same index more than once, so a long chain of
					// checks can fill it.
					sameBombBlocks[sameBombBlockCnt++] = chkBlkTemp[i];
				}

			}
		}

		public void FindBlockMatches_Horz(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, (byte) 0, 0,
					checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			// Mirror of the vertical case: each block in a horizontal run of three or more is
			// searched vertically for crossing runs.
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
		 * Checks the vertical and then the horizontal run through index without the cross search
		 * and without recording match groups. It returns the total size of runs of three or more;
		 * a block at the crossing of both runs is counted twice.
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

	}
}
