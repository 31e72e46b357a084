package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;

public class Game_Puzzle implements GameInterface {
    public int comboCnt;
    public PuzzleBlk[] block = new PuzzleBlk[64];

    // ===================================================================================
    // 체크할 블럭에 대한 간단 정보
    // IN 입력 : 체크할 블럭들 인덱스값
    // OUT 출력 : 체크완료된 블럭들 인덱스값
    // ===================================================================================
    public class CheckBlock {
        public byte[] checkBlockMatch = new byte[64];
        public int checkBlockMatchCnt;

        public byte chkBlk_horz[] = new byte[64];

        public PuzzleBlk block[];

        public void FindMatchBlock_Left(int index) {
            // Appends the cell and marks it visited before recursing, so a cell is never walked
            // twice from the same scan; chkBlk_horz must be cleared between scans or old marks
            // stop new matches.
            checkBlockMatch[checkBlockMatchCnt++] = (byte)index;
            chkBlk_horz[index] = (byte) 1;

            // Column 0 has no left neighbour; without this check index-1 would wrap onto the
            // previous row's last cell.
            if (index % 8 != 0) {
                // Only kinds 0 to 6 chain; any other kind stops the walk after recording the
                // current cell.
                if (block[index].kind >= 0 && block[index].kind < 7) {
                    if (block[index].box == 0 && block[index - 1].box == 0) {
                        if (block[index].kind == block[index - 1].kind) {
                            if (chkBlk_horz[index - 1] == 0) {
                                // Neighbours in state 5 or above are left out of the chain.
                                if (block[index - 1].state < 5) {
                                    FindMatchBlock_Horz(index - 1);
                                }
                            }
                        }
                    }
                }
            }
        }
        /**
         * Mirror of FindMatchBlock_Left; the column 7 check keeps index+1 from wrapping onto the
         * next row's first cell.
         */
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


        /**
         * Average block x of the current match, truncated by integer division; 0 when nothing is
         * recorded, so the empty case is not a divide by zero.
         */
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
        /**
         * Returns a board index, not a column; with an empty match it returns 0, which is also a
         * real cell, so callers must check the count first. Ties keep the first recorded entry.
         */
        public int GetMatchBlockLeftMost() {
            int i;

            int minx = 8;
            byte foundIndex = 0;
            int tempX = 0;
            for (i = 0; i < checkBlockMatchCnt; i++) {
                // The board is 8 wide: index 19 is column 3, row 2.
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

        /**
         * Despite the name this picks the largest row index, the bottom-most row on an 8x8 grid
         * counted from the top.
         */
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

        /**
         * Picks the smallest row index; paired with GetMatchBlockUpMost, the names are the reverse
         * of their row order.
         */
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

        /**
         * Returns the column, not the index; 8 when the match is empty, which is outside the
         * board.
         */
        public int GetLineMatchBlockLeftMost() {
            int i, minx = 8;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                if (checkBlockMatch[i] % 8 < minx) {
                    minx = checkBlockMatch[i] % 8;
                }
            }
            return minx;
        }

        /**
         * Returns the column; -1 when the match is empty.
         */
        public int GetLineMatchBlockRightMost() {
            int i, maxx = -1;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                if (checkBlockMatch[i] % 8 > maxx) {
                    maxx = checkBlockMatch[i] % 8;
                }
            }
            return maxx;
        }

        /**
         * Returns the largest row number; -1 when empty.
         */
        public int GetLineMatchBlockUpMost() {
            int i, maxy = -1;

            for (i = 0; i < checkBlockMatchCnt; i++) {
                if (checkBlockMatch[i] / 8 > maxy) {
                    maxy = checkBlockMatch[i] / 8;
                }
            }
            return maxy;
        }

        /**
         * Returns the smallest row number; 8 when empty.
         */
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
            // Sentinels sit outside 0..7 so the first entry always wins; ties keep the earliest
            // entry.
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

    /**
     * Holds the groups found in one resolve pass and plays their removal one step at a time.
     * Arrays are fixed at 64 same blocks and matched groups and 10 arrows and various blocks; the
     * Add methods do no bounds check.
     */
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

        /**
         * Several SameBlocks can be added to the matched group at sameMatchedBlockCnt;
         * AddMatchedSameBlock then closes that group and moves to the next slot.
         */
        public void AddSameBlocks(byte[] checkBlockMatch, int checkBlockMatchCnt, int kind) {
            sameBlocks[sameBlocksCnt].SetBlocks(checkBlockMatch, checkBlockMatchCnt, kind);
            sameBlocks[sameBlocksCnt].SetXY(0, 0);
            sameMatchedBlock[sameMatchedBlockCnt].AddBlocks(sameBlocks[sameBlocksCnt]);
            sameBlocksCnt++;
        }

        public void AddMatchedSameBlock(int combo) {
            sameMatchedBlock[sameMatchedBlockCnt].SetXY(0, 0);
            sameMatchedBlock[sameMatchedBlockCnt].ChangeState(0);
            sameMatchedBlock[sameMatchedBlockCnt].comboCnt = combo;
            sameMatchedBlockCnt++;
        }

        /**
         * No arrow is queued once the game state is 5 or higher; false tells the caller it was
         * dropped.
         */
        public boolean AddSpecialArrow(int kind, int index) {
            if (GameMain.gameState >= 5) {
                return false;
            }
            specialArrow[specialArrowCnt].Set(kind, index);
            specialArrowCnt++;
            return true;
        }

        public void AddVariousBlocks(byte[] checkBlockMatch, int checkBlockMatchCnt, int kind) {
            variousBlocks[variousBlockCnt].SetBlocks(checkBlockMatch, checkBlockMatchCnt, kind);
            variousBlocks[variousBlockCnt].SetXY(0, 0);
            variousBlocks[variousBlockCnt].ChangeState(1);
            variousBlockCnt++;
        }


        // Returns 1 once all matched blocks have been sent to removal and no various blocks remain.
        public int Update() {
            int i;
            boolean ret = false;

            tick++;
            // Both halves need tick % 12 == 1, so the whole test is just that: one step every 12
            // frames, starting on the first frame after Init.
            if ((blkEraseBlocksCnt < sameMatchedBlockCnt && tick % 12 == 1) ||
                (blkEraseBlocksCnt >= sameMatchedBlockCnt && tick % 12 == 1)) {
                if (blkEraseBlocksCnt < sameMatchedBlockCnt) {
                    // Groups start removing one per step, in the order they were added.
                    sameMatchedBlock[blkEraseBlocksCnt++].ChangeState(1);
                } else {
                    // Arrows fire only after every matched group has started, again one per step,
                    // and only once each arrow has reached READY.
                    if (blkEraseSpecialCnt >= specialArrowCnt) {
                        for (i = 0; i < blkEraseBlocksCnt; i++) {
                            if (sameMatchedBlock[i].state == 1 || sameMatchedBlock[i].state == 2) {
                                // The second argument gets more negative for later groups, -5 per
                                // group: group 0 gets 0, group 3 gets -15.
                                sameMatchedBlock[i].ChangeState(3, -i * 5);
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

            // Only groups already started are updated; later groups stay idle until their turn.
            for (i = 0; i < blkEraseBlocksCnt; i++) {
                sameMatchedBlock[i].Update();
            }

            for (i = 0; i < specialArrowCnt; i++) {
                specialArrow[i].Update();
            }

            for (i = 0; i < variousBlockCnt; i++) {
                // A finished entry is replaced by the last live one and i is stepped back so the
                // moved entry is updated this frame too; order is not kept.
                if(variousBlocks[i].Update() > 0) {
                    variousBlockCnt--;
                    variousBlocks[i].Copy(variousBlocks[variousBlockCnt]);
                    i--;
                }
            }

            // ret is true only on the step that ends the run, so 1 comes back at most once every
            // 12 frames and only when no various blocks are still playing.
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
                        // Install pulses over 6 ticks: tick 0 gives 60, tick 3 gives 105, tick 6
                        // back to 60.
                        s = 60 + (3 - cons.ABS(3 - specialArrow[i].tick)) * 15;
                    } else if (specialArrow[i].state == SpecialArrow.STATE_BOMB) {
                        s = 60;
                        if (specialArrow[i].tick < 18) {
                            // Grows by 8 per tick up to +40 by tick 5 while the line sweeps over
                            // 18 ticks.
                            s += specialArrow[i].tick < 5 ? specialArrow[i].tick * 8 : 40;
                            GameMain.gamePuzzle.DrawArrowBombLine(specialArrow[i].kind, specialArrow[i].index, specialArrow[i].tick, 18);
                        }
                        if (specialArrow[i].tick > 15) {
                            // Past tick 15 this overrides the growth: tick 17 gives 100, tick 20
                            // gives 55, with the pixel op value dropping by 50 each tick.
                            s = 100 - (specialArrow[i].tick - 17) * 15;
                            PixelOp.set(Applet.gPixelOp, 1, (20 - specialArrow[i].tick) * 50, -0x1000000L);
                        }
                    } else {
                        s = 60;
                    }

                    // Icon frames start at kind 1, so kind 1 draws frame 0.
                    Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, s, s, 1, 1, 0, 0, Applet.gPixelOp);
                }
            }

            for (i = 0; i < blkEraseBlocksCnt; i++) {
                // Combo art is drawn only while the group is in state 1; comboCnt is drawn plus
                // one, so 1 shows as 2, and from 3 upward the second set of images is used.
                if (sameMatchedBlock[i].comboCnt >= 1) {
                    if (sameMatchedBlock[i].state == 1) {
                        Applet.gPixelOp.kind = 0;
                        Graph.DrawImageScale(GameMain.imgCombo, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy - 10, 0, sameMatchedBlock[i].comboCnt < 3 ? 0 : 1, 0, 70, 70, 1, 1, 0, 0, Applet.gPixelOp);
                        Graph.DrawImageScale(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1 : GameMain.imgNumCombo_2, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 10, 0, 0, 70, 70, 2, 1, 0, 0, Applet.gPixelOp);
                        Graph.DrawNum_Ex(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1 : GameMain.imgNumCombo_2, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 0, sameMatchedBlock[i].comboCnt + 1, 0, 1, 70, 70, 0, false, 0, Applet.gPixelOp);
                    }
                }
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------
    // 메가 블럭 및 특수무기 정보를 담고있는 클래스
    public class SpecialArrow {
        public static final byte STATE_NONE = 0;
        public static final byte STATE_INSTALL = 1;
        public static final byte STATE_READY = 2;
        public static final byte STATE_BOMB = 3;

        public byte kind, index;
        public byte state;
        public int tick;

        public void Set(int kind, int index) {
            // Stored as bytes; kind and index must fit in -128..127, which board indices 0..63 do.
            this.kind = (byte) kind;
            this.index = (byte) index;
            ChangeState(STATE_INSTALL);
        }

        public void ChangeState(int state) {
            this.state = (byte) state;
            // Every state change restarts tick, so the timings in Update and Paint count from the
            // change.
            tick = 0;
            if (this.state == STATE_BOMB) {
                // Kind 3 plays its own sound; every other kind shares one.
                Sound.SetEf(kind == 3 ? 22 : 23, 0);
            }
        }

        public void Update() {
            tick++;
            if (state == STATE_INSTALL) {
                if (tick > 5) {
                    ChangeState(STATE_READY);
                }
            }  else if (state == STATE_BOMB) {
                // The effect is applied once, mid animation; Paint keeps drawing the sweep until
                // tick 18.
                if (tick == 10) {
                    GameMain.gamePuzzle.ItemApply(kind, index);
                } else if (tick > 20) {
                    ChangeState(STATE_NONE);
                }
            }
        }
    }
}
