package com.ellator.game.puzzjc.game.puzzle;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class Game_Puzzle implements GameInterface {
	public PuzzleBlk[] block = new PuzzleBlk[64];

	public class CheckBlock {
		int[] calcAiSpecial = new int[50];
		public byte[] checkBlockMatch = new byte[64];
		public byte[] chkBlk = new byte[64];
		public byte[] chkBlk_virt = new byte[64];
		public byte[] chkBlk_horz = new byte[64];

		public int calcAiSpecialCnt = 0;
		public int calcAiScore;
		public int chkSameBlocksCnt;
		public PuzzleBlk[] block;
		public int checkBlockMatchCnt;

		/**
		 * Erases a vertical run through startIndex, then a horizontal run, each only if it has at
		 * least three blocks. Fenced or boxed blocks in a run are left in place. Returns how many
		 * blocks were removed from both runs together.
		 */
		public int FindBlockMatchesNoMatch(int startIndex) {
			int erasedCount = 0;

			// The horizontal pass reuses checkBlockMatch, so the count and buffer are reset before
			// each search.
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(startIndex);
			// 縦一列
			if (checkBlockMatchCnt >= 3) {
				for (int j = 0; j < checkBlockMatchCnt; j++) {
					// Copy the block into floatNoMatch before init() clears it; reversing these
					// two calls would copy a cleared block.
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

			// The vertical pass already erased its blocks, so the horizontal search sees the board
			// after them. A block at startIndex erased by the vertical pass can only match itself
			// here.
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

		public void InitCalcAiSpecial() {
			calcAiSpecialCnt = 0;
		}

		/**
		 * Stores pairs in calcAiSpecial as index at 2*n and special at 2*n+1. Out-of-range pairs
		 * are dropped. The array holds 25 pairs and the count is not capped, so a 26th valid call
		 * overruns it.
		 */
		public void AddCalcAiSpecial(int index, int special) {
			if (index >= 0 && index < 64 && special >= 1 && special < 6) {
				calcAiSpecial[calcAiSpecialCnt << 1] = index;
				calcAiSpecial[(calcAiSpecialCnt << 1) + 1] = special;
				calcAiSpecialCnt++;
			}
		}

		/**
		 * Fires every special recorded by AddCalcAiSpecial against the scratch board. Each block
		 * it actually erases counts toward twoMatches if mission 1 accepts its kind, else toward
		 * oneMatch if mission 0 does. Only one of the two totals is scored, with twoMatches taking
		 * priority.
		 */
		public int CalcAiScoreSpecialAll(float scale, float matchScale,
				float otherScale, float specialScale) {
			int score = 0;
			int twoMatches = 0;
			int oneMatch = 0;
			for (int s = 0; s < calcAiSpecialCnt; s++) {
				int index = calcAiSpecial[s << 1];
				int special = calcAiSpecial[(s << 1) + 1];
				if (index >= 0 && index < 64 && special >= 1 && special < 6) {
					switch (special) {
					case 1:// 行ボン
						// Row bomb: index 19 gives row 2, so positions 16 to 23 are hit.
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
						// Column bomb: index 19 gives column 3, so positions 3, 11, ..., 59 are
						// hit.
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
						// Cross bomb: hits the full row, then the full column. The crossing cell
						// was already erased by the row pass, so CalcAiCheckBlockErase skips it
						// the second time.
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
						int sx;
						int sy;
						// Despite the names, sx holds the row and sy the column. After the
						// decrement, the loops cover a 3x3 square around index, clipped to the
						// board. For index 9 that is rows 0 to 2 and columns 0 to 2.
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
						// Arrow: walks all four diagonals from index to the board edge. The start
						// cell is visited by every walk but erased only on the first.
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
			// Example: base score 10, scale 1, matchScale 1.5, and two mission-1 blocks erased
			// give (int)(2*10*2*1)=40, then 40*1.5 gives 60.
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
		 * Returns -1 for empty cells and for kinds 7 and 8, which are never erased. A box or fence
		 * absorbs the hit: it is removed and 0 is returned, so the block stays. Returns 1 only
		 * when the block itself should be erased.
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
		 * Scores a vertical run on the scratch board, then recursively scores a horizontal run
		 * from each of its members. Blocks are erased as they are scored, so each one counts only
		 * once across the recursion. The recursion ends once no run of three remains.
		 */
		public void CalcAiBlockMatchesNoMatch_Virt(int startIndex, float scale,
				float matchScale, float otherScale) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(startIndex);

			if (checkBlockMatchCnt >= 3) {
				int erasedCount = 0;
				for (int j = 0; j < checkBlockMatchCnt; j++) {
					// Specials are recorded and stripped before the erase, so
					// CalcAiScoreSpecialAll can replay them later.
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
				// Run bonus: five erased blocks with base 10, over 4 and scale 1 give 50 +
				// (2*2*4)=66.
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

				// Counts the runs found so that CalcAiBlockMatchesNoMatch can reward moves that
				// clear more than one run.
				chkSameBlocksCnt++;
				// The run is copied because the nested call overwrites checkBlockMatch and
				// checkBlockMatchCnt.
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

		/**
		 * Entry point for scoring one move. It resets the totals, then scores the vertical and the
		 * horizontal run. More than one run found multiplies the result by 1.5. Note that
		 * specialScale is passed where the callees take otherScale.
		 */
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

		/**
		 * Flood fill over four-neighbours of the same kind (0 to 6) with no box and state below 5.
		 * chkBlk marks visited cells and is never reset here; the caller must clear it beforehand.
		 */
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

		/**
		 * Collects the vertical run containing index. chkBlk_virt is not cleared here, so cells
		 * marked by an earlier search are not revisited.
		 */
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

		/**
		 * Collects the horizontal run containing index. Clearing chkBlk_horz is likewise left to
		 * the caller.
		 */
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

		/**
		 * Follows the run downward only. It marks chkBlk_horz but checks chkBlk_virt.
		 */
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

		/**
		 * Steps up once, then continues with the full vertical search, FindMatchBlock_Virt.
		 */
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
	}

}
