package com.ellator.game.puzzjc.game.puzzle;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.lib.ClbUtil;

/**
 * Match-3 board state on an 8x8 grid stored row-major: cell (x, y) is block[y * 8 + x], so index %
 * 8 is the column and index / 8 the row.
 */
public class Game_Puzzle implements GameInterface {
	public FloatBlk[] floatNoMatch;
	public int floatNoMatchCnt;
	public PuzzleBlk[] spareBlock;
	public PuzzleBlk[] block = new PuzzleBlk[8 * 8];
	public short[] stickBlocks;
	public int idleHelpDir;

	/**
	 * Fills every empty, non-stuck cell from the first such cell down in each column, first with
	 * the queued floatNoMatch blocks in order. Returns how many queued blocks were used.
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
			// y stops at the first empty, non-stuck cell of the column; when none is found y is 8
			// and the column is skipped.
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
	 * Fills ary with a shuffled mapping of board cells. Cells with a box or stuck flag map to
	 * themselves and never take part in a swap. ary must hold at least 64 entries.
	 */
	public void MixArrayExtBox(int[] ary) {
		int cnt = 0;
		// Holds up to 60 fixed cells. A board with more than 60 boxed or stuck cells overflows
		// this array.
		int[] indexBox = new int[60];

		for (int i = 0; i < 8 * 8; i++) {
			if (block[i].box > 0 || stickBlocks[i] != 0) {
				indexBox[cnt] = i;
				cnt += 1;
				ary[i] = -1;
			} else
				ary[i] = i;
		}

		// Each free slot swaps with one random slot, and only when that slot is also free, so
		// fixed cells keep their -1 marker until the last loop.
		for (int i = 0; i < 8 * 8; i++) {
			if (ary[i] >= 0) {
				int index = ClbUtil.Rand(8 * 8);
				if (ary[index] >= 0) {
					int tmp = ary[i];
					ary[i] = ary[index];
					// The byte cast leaves the value unchanged because every index is below 64.
					ary[index] = (byte) tmp;
				}
			}
		}

		// Fixed cells become identity mappings, so callers can index block[ary[i]] without
		// checking for -1.
		for (int i = 0; i < cnt; i++) {
			ary[indexBox[i]] = indexBox[i];
		}
	}

	/**
	 * Rearranges the movable blocks at random and then refills matches until
	 * FindBlockMatches_NoMatch reports none. Each cell keeps its own screen offset.
	 */
	public int MixNoMatchesBlock() {
		int[] arAll = new int[8 * 8];
		int[] arPosXAll = new int[8 * 8];
		int[] arPosYAll = new int[8 * 8];

		MixArrayExtBox(arAll);
		// Every source block is copied into spareBlock before any block is overwritten. Copying
		// straight into block would read cells that an earlier step had already replaced.
		for (int i = 0; i < 8 * 8; i++) {
			// The same skip test is used in all three loops, so the offsets saved here are the
			// ones restored below.
			if (block[i].box > 0 || block[i].fence > 0 || block[arAll[i]].box > 0 || block[arAll[i]].fence > 0)
				continue;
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
		// Repeats until no match is left. This only ends if Falling_NoMatch eventually yields a
		// board without matches.
		do {
			cnt = FindBlockMatches_NoMatch();
			if (cnt > 0)
				Falling_NoMatch();
		} while (cnt > 0);
		// Restores the offsets that the copy and refill passes may have changed, and resets the
		// spare blocks for their next use.
		for (int i = 0; i < 8 * 8; i++) {
			if (block[i].box > 0 || block[i].fence > 0 || block[arAll[i]].box > 0 || block[arAll[i]].fence > 0)
				continue;
			spareBlock[i].InitAll();
			block[i].offset_x = arPosXAll[i];
			block[i].offset_y = arPosYAll[i];
		}
		return 0;
	}

	public int CheckNoMatchesBlock() {
		// A random start cell spreads the hints across the board instead of always favouring the
		// top-left.
		return CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8));
	}

	public int CheckNoMatchesBlock(int index) {
		// Converts a flat index into column (index % 8) and row (index / 8).
		return CheckNoMatchesBlock(index % 8, index / 8);
	}

	/*
	 * Searches the board (starting at posX, posY and wrapping) for a block whose move makes a match.
	 * Returns the index of that block and sets idleHelpDir to the side of the target cell
	 * on which it lies (0 up, 1 right, 2 down, 3 left).
	 */
	public int CheckNoMatchesBlock(int posX, int posY) {
		int index;
		// x and y run from the start cell to start + 7 and wrap with % 8, so every cell is checked
		// exactly once. For example, a start at (6, 0) checks columns 6, 7, 0, ..., 5.
		for (int y = posY; y < posY + 8; y++) {
			for (int x = posX; x < posX + 8; x++) {
				int xvar = x % 8;
				int yvar = y % 8;
				index = (yvar * 8) + xvar;
				// Only normal kinds (0 to 6) without a box can start a line.
				if (block[index].kind < 0 || block[index].kind >= 7 || block[index].box != 0)
					continue;
				// Pattern: this cell and the one below match. The target is found next to the gap
				// two rows below, or three rows below.
				if (yvar < 6) {
					int blockUnder = index + 8;
					if (block[blockUnder].box == 0) {
						if (block[index].kind == block[blockUnder].kind) {
							int blockUnder2 = (yvar + 2) * 8 + xvar;
							if (xvar > 0) {
								int target = blockUnder2 - 1;
								if (block[target].box == 0) {
									if (block[target].kind == block[index].kind) {
										// Both the target and the gap cell it swaps with must be
										// movable.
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
				// Pattern: this cell and the cell two rows below match, with a gap between them
				// that the target fills from the side.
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
				// The same as the first pattern, but mirrored upward.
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
				// Pattern: this cell and the one to its left match. The target moves into the gap
				// two columns to the left.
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
				// Pattern: this cell and the cell two columns to its left match, with the gap
				// between them.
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
				// Pattern: this cell and the one to its right match. The target moves into the gap
				// two columns to the right.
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

	public int CheckAiBlcok(int index, AiBlock AiBlk) {
		return CheckAiBlcok(index % 8, index / 8, AiBlk);
	}

	/**
	 * Holds one candidate move: its type, board index, direction and a score value.
	 */
	public class AiBlock {

		public static final int AIB_TYPE_SPECIAL_CORSS = 100;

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
}
