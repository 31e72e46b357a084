package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class Game_Puzzle implements GameInterface {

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

        /**
         * blocksIndex holds at most 64 entries and nothing here checks the count, so a 65th call
         * throws.
         */
        public void AddBlock(int i) {
            byte[] bArr = this.blocksIndex;
            byte b = this.blockCount;
            this.blockCount = (byte) (b + 1);
            bArr[b] = (byte) i;
        }

        /**
         * Appends count block indices. blocksKind collects, in order and without gaps, only the
         * kinds below 7; kinds 7 and up are skipped.
         */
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

        /**
         * Called once per frame. State 1 moves to 3 after three updates and state 3 back to 0
         * after three more; only that last step returns 1, telling the caller the match has
         * finished. Any other state just counts ticks and returns 0.
         */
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

        /**
         * Copies the whole of both arrays, not just the first blockCount entries.
         */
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

        /**
         * Advances one frame of this cell's animation and state machine. With changeC false, the
         * offsets shrink to three quarters each frame with integer division, so 40 goes 30, 22,
         * 16, 12, 9, 6, 4, 3, 2, 1, 0, and a value of 1 or -1 becomes 0 rather than staying put.
         */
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
            // A negative fence, box or ice value is a countdown: it climbs by one per frame and
            // becomes 1 on reaching zero, so -3 turns into an active layer after three updates.
            // Positive values are left as they are.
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
            // Any exception raised inside the state handling is caught and dropped, so a bad index
            // here ends the frame's update quietly instead of stopping the game loop.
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
                    // State 4 is the restore animation: at tick 5 a cell that was changed takes
                    // back its saved copy from spareBlock, and after tick 10 it returns to idle.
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
                        // On the first tick, a plain cell that holds a pending special (1 to 5) is
                        // turned into that special instead of being cleared. Only one layer is
                        // removed per pass, in the order fence, box, ice, then the colour kind;
                        // the kind only counts when no layer is present.
                        if (this.tick == 1) {
                            if (this.special == 0 && this.specialChk > 0 && this.specialChk < 6) {
                                int AddMissionIndex;
                                // specialChk is saved here because init below resets it to 0
                                // before ChangeSpecial needs it.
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
                                // Kinds 0 to 6 are counted toward the mission whose id is kind +
                                // 1; kinds 7 and up are not counted.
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
                            // A special older than 60 frames fires now: for the current player it
                            // is queued as an arrow and cleared only if AddSpecialArrow accepts
                            // it, otherwise an effect is spawned for the other owner. A younger
                            // special is moved into specialChk so it is handled later instead.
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
                        // After tick 10 the cell is emptied (kind -1) and reset.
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
                        // State 7 does its special handling and plays a sound on tick 3, choosing
                        // it by the outermost layer. After tick 6 kinds 7 and 8 go on to state 6
                        // and every other kind goes to state 5.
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
                        // This condition is the same as tick > 15, so state 8 lasts 16 frames
                        // before it hands over to state 6 or 5.
                        if (!(this.tick == 1 || this.tick <= 15)) {
                            if (this.kind == 7 || this.kind == 8) {
                                ChangeState(6);
                            } else {
                                ChangeState(5);
                            }
                        }
                        // The cell shakes with random offsets for its first four ticks; after that
                        // offset_x is reset to 0.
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

        /**
         * Setting a state always restarts its tick at 0 and picks the face that goes with it.
         * States 1, 2 and 4 show face 4 for 60 frames; state 5 shows face 1 when fence or ice is
         * present, otherwise face 3.
         */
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
            // Entering state 7 sets dis_param to 1.
            if (i == 7) {
                this.dis_param = 1;
            }
        }

        /**
         * The argument order is special, tick, owner; the tick counts up from the given start, so
         * passing comboCnt shortens the wait before the 60-frame firing check.
         */
        public void ChangeSpecial(int i, int i2, int i3) {
            this.special = (byte) i;
            this.specialOwner = (byte) i3;
            this.specialTick = i2;
        }

        public void ChangeFace(int i, int i2) {
            this.face = (byte) i;
            this.faceTick = i2;
        }

        /**
         * Places another block's contents in this cell with a display offset. The first change
         * saves the cell's original contents into spareBlock at its blockIndex, and later changes
         * leave that backup alone, so ResetBefore can always restore the state from before the
         * first change. A null source makes the cell empty (kind -1).
         */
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

        /**
         * A null source keeps the current contents and changes only the offsets.
         */
        public void ChangeBlockDirect(PuzzleBlk puzzleBlk, int i, int i2) {
            if (puzzleBlk != null) {
                Copy(puzzleBlk);
            }
            this.offset_x = i;
            this.offset_y = i2;
        }

        /**
         * Takes the contents of a floating block into this cell; state, tick and offsets are left
         * unchanged. A null source does nothing.
         */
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

        /**
         * Undoes ChangeBlockOther by restoring the backup from spareBlock, then plays the restore
         * animation of state 4. It does nothing when the cell was never changed.
         */
        public void ResetBefore() {
            if (this.bChanged != 0) {
                Copy(GameMain.gamePuzzle.spareBlock[this.blockIndex]);
                init();
                ChangeState(4);
            }
        }

        /**
         * Accepts the change: the flag is cleared so the next ChangeBlockOther takes a fresh
         * backup, and the long face set there is cut to 10 frames.
         */
        public void ResetChanged() {
            if (this.bChanged != 0) {
                this.bChanged = (byte) 0;
                this.faceTick = 10;
            }
        }

        /**
         * Copies the contents of a block but not x, y, blockIndex, bChanged or the bounce values,
         * so position and grid identity stay with this cell.
         */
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

        /**
         * Like Copy, but the display offsets are taken over only when changeC is true, which
         * matches Update leaving them alone in that mode.
         */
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

    /**
     * A block detached from the grid while it moves; blockIndex is -1 while it is not tied to a
     * cell.
     */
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

        /**
         * Same as the full Set with moveDir and both offsets set to 0.
         */
        public void Set(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11) {
            Set(i, i2, i3, i4, i5, i6, i7, i8, i9, i10, i11, 0, 0, 0);
        }

        /**
         * The pending special's owner (i10) is also used as the owner of the special itself, and
         * its tick starts at 0.
         */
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

        /**
         * Takes a snapshot of a grid block with moveDir set to 0. A null block leaves this one
         * unchanged.
         */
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

        /**
         * param, dis_param, blockInfo, face and faceTick are not copied here.
         */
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

        /**
         * Moves the offsets toward zero by a fixed step, 30 horizontally and 22 vertically,
         * clamped so they never pass zero; 70 goes 40, 10, 0.
         */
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
}
