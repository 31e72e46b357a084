package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class Game_Puzzle implements GameInterface {

    public PuzzleBlk[] block = new PuzzleBlk[64];
    public int comboCnt;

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
            // No bounds check; more than 64 adds, or a count past 127 in the byte, goes outside
            // the array.
            this.blocksIndex[this.blockCount++] = (byte) index;
        }

        public void SetBlocks(byte[] sameBlocksIndex, int blockCnt, int direct) {
            for (int i = 0; i < blockCnt; i++) {
                // Keeps only indices on the 64-cell board with kind 0 to 6, so special kinds and
                // empty cells are dropped. blockKind becomes the kind of the last block kept.
                if ((sameBlocksIndex[i] >= 0) && (sameBlocksIndex[i] < 64) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind >= 0) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind < 7)) {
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
            // State 7 is the break state; broken cells also reset their backing cell to 0.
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
                if ((this.blocksIndex[i] >= 0) && (this.blocksIndex[i] < 64)) {
                    ax += GameMain.gamePuzzle.block[this.blocksIndex[i]].x;
                    ay += GameMain.gamePuzzle.block[this.blocksIndex[i]].y;
                }
            }
            // Divides by the full count even when some indices were skipped as off-board, which
            // pulls the centre toward 0.
            this.cx = ((ax / this.blockCount) + addX);
            this.cy = ((ay / this.blockCount) + addY);
        }

        /**
         * Returns the position within blocksIndex, not the board index. With an 8-wide board,
         * direction 0 finds the lowest row, 1 the leftmost column, 2 the top row and 3 the
         * rightmost column. Ties keep the first one found, and an empty list gives 0.
         */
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
            ChangeState(0);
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
                // Branches with fewer than 3 blocks are not matches and add nothing.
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

                // Score counts at most 6 blocks, with a squared bonus above 3. Example: 5 blocks
                // give 5*base + 4*over; 8 blocks are scored as 6, giving 6*base + 9*over.
                int scoreBlockCnt = (realBlockCnt > 6) ? 6 : realBlockCnt;
                this.score += scoreBlockCnt * GameData.GetBlockBaseScore();
                if (scoreBlockCnt >= 3) {
                    this.score += (scoreBlockCnt - 3) * (scoreBlockCnt - 3) * GameData.GetBlockOverScore();
                }

                if (this.comboCnt > 0) {
                    // The combo factor is capped at 7 once the combo passes 6, but the first
                    // factor is not capped. Example: combo 3 gives 3*4 = 12; combo 9 gives 9*8 =
                    // 72.
                    this.score += this.comboCnt * ((this.comboCnt > 6 ? 7 : this.comboCnt) + 1) * GameData.GetBlockComboScore();
                }
            }
            if (this.score > GameMain.gamePuzzle.turnScore) {
                GameMain.gamePuzzle.turnScore = this.score;
            }
            // A score above four base blocks sets the current player's NPC to state 1 and the
            // other one's to state 2; player index must be 0 or 1.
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
            // Writes to the next free slot of the shared matchBlock array and moves the count on;
            // callers must keep matchBlockCnt below the array size.
            MatchBlocks matchBlocks = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];

            matchBlocks.init();
            for (int i = 0; i < this.sameBlocksCnt; i++) {
                // Passes the branch count as the length, not each branch's block count, so the
                // number of indices copied per branch depends on sameBlocksCnt.
                matchBlocks.AddBlocks(this.sameBlocks[i].blocksIndex, this.sameBlocksCnt);
            }
            matchBlocks.role = 0;
            matchBlocks.blockKind = this.blockKind;
            // The combo shown comes from the puzzle's match count, not from this match's comboCnt.
            matchBlocks.comboCnt = ((byte) GameMain.gamePuzzle.matchCount);
            matchBlocks.cx = this.cx;
            matchBlocks.cy = this.cy;
            matchBlocks.score = this.score;
            matchBlocks.ChangeState(1, 0);

            GameMain.gamePuzzle.matchBlockCnt++;
        }

        public void ApplyMatchScore() {
            // In the tutorial the score is only added once bScoreApply allows it.
            if (Applet.gameTutorial.tutorial > 0 && !Applet.gameTutorial.bScoreApply) {
                return;
            }
            int score = this.score;
            if (GameMain.gamePuzzle.superMode > 0) {
                // Super mode multiplies the score and truncates the result to an int.
                score = (int) (score * GameData.GetMissionOverScoreMulty());
            }
            GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), score);
            GameMain.gameEvent.Set(0, 5, this.cx, this.cy - 50, score, 0, 0, 0, 0);
        }

        public void CheckMakeExBlock() {
            // Game states 5 and above make no special blocks.
            if (GameMain.gameState >= 5) {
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

            // Only player 0 gets a combo bonus block, and only on even combos of 2 or more.
            // Example: combo 6 gives param (6-2)/2+1 = 3; combo 2 gives 1.
            if ((this.comboCnt >= 2) && (this.comboCnt % 2 == 0) && (GameMain.gameMission.GetCurPlayer() == 0) && (GameMain.gameState < 5)) {
                int exBlockKind = 7;

                // Ten percent of the time the bonus is kind 8 with param 1 and no combo scaling.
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
                        // Picks the first block of the i-th branch, not of the branch with the
                        // lowest column, so with more than one branch the chosen cell and the
                        // distance can come from different branches.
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
            // Counts only blocks with no ice, fence or box; these alone decide the special block.
            // On equal counts the lower index wins because the loop runs backwards with a strict
            // greater-than.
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

            // Priority: five or more breakable blocks in the largest branch give type 3, four in a
            // lone branch give 1 or 2, three in one of several branches give 4, anything else
            // gives 0 and no special block.
            if (this.sameBlocks[biggestBranchIdx].realBreakCnt >= 5) {
                newExBlockType = 3;
            } else if (this.sameBlocks[biggestBranchIdx].realBreakCnt >= 4) {
                if (lastBranchIdx <= 0) {
                    // Indices step by 1 along a row and by 8 down a column, so an index gap of at
                    // most 4 between the first two blocks means the line runs horizontally and
                    // gives type 2. Example: 10 and 11 differ by 1; 10 and 18 differ by 8.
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

            // The special block goes on the cell the player last released, if that cell is part of
            // the largest branch.
            for (int k = 0; k < this.sameBlocks[biggestBranchIdx].blockCount; k++) {
                if (this.sameBlocks[biggestBranchIdx].blocksIndex[k] == GameMain.gamePuzzle.lastRelaseCursor) {
                    newExBlock = this.sameBlocks[biggestBranchIdx].blocksIndex[k];
                    break;
                }
            }

            // When the release cell is not in the branch, a horizontal branch (direction 0) uses
            // its rightmost block and any other direction uses its topmost block.
            if ((newExBlock < 0) || (newExBlock >= 64)) {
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
                case 1:
                    // All match work runs once on the first tick. The order matters: the special
                    // block is chosen and the score counted while blocks still have their ice,
                    // fence and box values, before BlocksBomb changes their state.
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
                        ChangeState(2);
                    }
                    break;
                case 3:
                    if (this.tick > 1) {
                        ChangeState(0);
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

        /**
         * Copies the references to the SameBlocks, not the objects, so both instances then share
         * the same branches.
         */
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
            ChangeState(0);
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
                if ((sameBlocksIndex[i] >= 0) && (sameBlocksIndex[i] < 64) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind >= 0) && (GameMain.gamePuzzle.block[sameBlocksIndex[i]].kind < 7)) {
                    this.blocksIndex[(this.blockCount++)] = sameBlocksIndex[i];
                }
            }
            // backDelete 1 also resets the backing cells when the blocks break.
            this.backDelete = (byte) bBackDelete;
            ChangeState(1);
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

            // Any state other than 1 is reported as finished at once.
            if (this.state != 1) {
                return 1;
            }
            if (this.tick == 1) {
                CalcScore();
                BlocksBomb();
                SetMatchBlock();
                ApplyMatchScore();
                // Clears the count after the score and break, so SetXY and CalcScore see no blocks
                // from here on.
                this.blockCount = 0;
            } else if (this.tick > 10) {
                ChangeState(0);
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
                if ((this.blocksIndex[i] >= 0) && (this.blocksIndex[i] < 64)) {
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
            // Copies all 64 entries, not just blockCount, and does not copy backDelete.
            System.arraycopy(src.blocksIndex, 0, this.blocksIndex, 0, this.blocksIndex.length);
        }
    }

    public class SpecialArrow {

        public static final byte STATE_NONE = 0;
        public static final byte STATE_INSTALL = 1;
        public static final byte STATE_READY = 2;
        public static final byte STATE_BOMB = 3;
        public byte kind;
        public byte index;
        public byte state;
        public int tick;

        /**
         * Starts the install state; after 5 ticks it becomes ready, and the bomb must be started
         * from outside.
         */
        public void Set(int inkind, int inIndex) {
            this.kind = (byte) inkind;
            this.index = (byte) inIndex;
            ChangeState(1);
        }

        public void ChangeState(int newState) {
            this.state = (byte) newState;
            this.tick = 0;

            // Kind 3 plays a different bomb sound from other arrow kinds.
            if (this.state == 3) {
                if (this.kind == 3) {
                    Sound.SetEf(22, 0);
                } else {
                    Sound.SetEf(23, 0);
                }
            }
        }

        public void Update() {
            this.tick += 1;
            if (this.state == 1) {
                if (this.tick > 5) {
                    ChangeState(2);
                }
            } else if (this.state == 3) {
                // The item effect runs once, at tick 10 of the bomb, and the arrow clears after
                // tick 20.
                if (this.tick == 10) {
                    GameMain.gamePuzzle.ItemApply(this.kind, this.index);
                } else if (this.tick > 20) {
                    ChangeState(0);
                }
            }
        }
    }
}
