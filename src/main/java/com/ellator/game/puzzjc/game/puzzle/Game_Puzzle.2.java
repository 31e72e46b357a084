package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.stVector2;

/**
 * Per-frame puzzle-board state machine. procState selects the phase: 0 idle, 1 swap in progress, 3
 * swap undo, 4 erase, 5 fall, 7 item, 8 no-match reshuffle, 9 super-mode intro. The board is
 * always 8x8, and block indices run from 0 to 63.
 */
public class Game_Puzzle implements GameInterface
{
    public int board_cx;
    public int board_cy;
    public int idleTick;
    public int idleHelpIndex;
    public int idleHelpDir;

    public int maxComboCnt;
    public int superMode;
    public int procState;
    public int procStateBefore;
    public int procState_tick;
    public int procStep;

    public int swapBlock_1;
    public int swapBlock_2;
    public int swapDir;

    public int comboCnt;
    public int clickBox;

    public int blkInitBackCnt;
    public int blkInitTrapCnt;
    public int blkInitBoxCnt;
    public int blkInitFillCnt;
    public int blkEx_trap;
    public int blkEx_ice;
    public int blkEx_box;
    public int blkExMax_trap;
    public int blkExMax_ice;
    public int blkExMax_box;

    public int blkInitBack[];
    public int blkInitTrap[];
    public int blkInitBox[];
    public int blkInitFill[];

    public CheckBlock checkDrag = new CheckBlock();
    public CheckBlock checkFall = new CheckBlock();

    public ItemManager itemManager = new ItemManager();
    public PlayerAi aiControl = new PlayerAi();

    public int turnScore;
    public int stickBlockCnt;

    byte[] stickDir = new byte[8 * 8];
    public PuzzleBlk[] block = new PuzzleBlk[8 * 8];
    public int[] floatBlockLineCnt;
    public byte[] backBlocks;
    public short[] stickBlocks;
    public short[] stickBlockCorner;
    public int[] strikeBlocks;

    @Override
    public void UpdateProcState()
    {
        int i;
        boolean next;

        // The tick counts frames inside the current state. Sub-steps in state 8 reset it to 0 on
        // each procStep advance, so their thresholds are measured from the start of each step.
        procState_tick++;

        // The AI only runs outside the tutorial and outside super mode.
        if (Applet.gameTutorial.tutorial == 0 && superMode == 0) {
            aiControl.Update();
        }

        switch (procState) {
            case 0:
                if (GameMain.gameState == 2) {
                    if (Applet.gameTutorial.tutorial == 0) {
                        idleTick++;
                        if (GameMain.gameMission.GetCurPlayer() == 0) {
                            // The hint search fires exactly once per idle spell, on tick 120, and
                            // only while no hint is shown (idleHelpIndex < 0).
                            if (idleTick == 120 && idleHelpIndex < 0) {
                                // The search starts from a random row and column in 0..7, so
                                // repeated hints can point at different matches.
                                int match_result = CheckNoMatchesBlock(ClbUtil.Rand(8 * 8 / 8), ClbUtil.Rand(8 * 8 / 8));
                                if (match_result >= 0) {
                                    idleHelpIndex = match_result;
                                    // Each new hint flips idleHelpDir between 0 and 2. Any other
                                    // value is left unchanged.
                                    if (idleHelpDir == 0) {
                                        idleHelpDir = 2;
                                    } else if (idleHelpDir == 2) {
                                        idleHelpDir = 0;
                                    }
                                } else {
                                    // A negative result means no move can make a match, so the
                                    // board is reshuffled in state 8.
                                    ChangeProcState(8);
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                // Both blocks are normal kinds (< 7) carrying a special in 1..5. That pair
                // triggers on contact without needing a normal match.
                if (block[swapBlock_1].kind < 7 && block[swapBlock_2].kind < 7 &&
                          block[swapBlock_1].special > 0 && block[swapBlock_1].special < 6 &&
                          block[swapBlock_2].special > 0 && block[swapBlock_2].special < 6)
                {
                    int swap_dist = ClbUtil.Distance2D(block[swapBlock_1].x + block[swapBlock_1].offset_x,
                            block[swapBlock_1].y + block[swapBlock_1].offset_y, block[swapBlock_2].x + block[swapBlock_2].offset_x,
                            block[swapBlock_2].y + block[swapBlock_2].offset_y);

                    // The pair fires only once the two blocks are under 40 units apart on screen.
                    if (swap_dist < 40) {
                        // Halving and negating the offsets pulls each block back toward its cell.
                        // For example, an offset of 30 becomes -15.
                        block[swapBlock_1].offset_x = -block[swapBlock_1].offset_x / 2;
                        block[swapBlock_1].offset_y = -block[swapBlock_1].offset_y / 2;
                        block[swapBlock_2].offset_x = -block[swapBlock_2].offset_x / 2;
                        block[swapBlock_2].offset_y = -block[swapBlock_2].offset_y / 2;

                        // Only the current player's specials fire an arrow. A special owned by the
                        // other side shows only an effect at the block.
                        if (block[swapBlock_1].specialOwner == GameMain.gameMission.GetCurPlayer()) {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_1].special, swapBlock_1);
                        }
                        else {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_1].blockIndex) + 30,
                                    GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_1].blockIndex) - 30,
                                    block[swapBlock_1].special, block[swapBlock_1].specialOwner, 0);
                        }

                        if (block[swapBlock_2].specialOwner == GameMain.gameMission.GetCurPlayer()) {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_2].special, swapBlock_2);
                        }
                        else {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_2].blockIndex) + 30,
                                    GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_2].blockIndex) - 30,
                                    block[swapBlock_2].special, block[swapBlock_2].specialOwner, 0);
                        }

                        // When neither special belongs to the current player, both are cleared and
                        // the swap is undone through state 3 with no erase. Otherwise the specials
                        // are cleared and erasing starts in state 4.
                        if (block[swapBlock_1].specialOwner != GameMain.gameMission.GetCurPlayer() &&
                            block[swapBlock_2].specialOwner != GameMain.gameMission.GetCurPlayer()) {
                            block[swapBlock_1].ChangeSpecial(0, 0, 0);
                            block[swapBlock_2].ChangeSpecial(0, 0, 0);

                            // ChangeProcState(3) has not run yet at this point, so the check here
                            // sees the current state 1, and clickBox is always set to 1.
                            if (procState != 6 && procState != 7) {
                                clickBox = 1;
                            }

                            InitCursor();
                            SwapBlock(swapBlock_1, swapDir);

                            ChangeProcState(3);
                        }
                        else {
                            block[swapBlock_1].ChangeSpecial(0, 0, 0);
                            block[swapBlock_2].ChangeSpecial(0, 0, 0);

                            ChangeProcState(4);

                            InitCursor();

                            // This check runs after ChangeProcState(4), so procState is 4 here and
                            // the test still passes.
                            if (procState != 6 && procState != 7) {
                                clickBox = 1;
                            }
                        }

                        Sound.SetEf(40, 0);
                    }
                }
                else
                {
                    // The drag is treated as finished once all offsets are below 5. Negative
                    // offsets of any size also pass this test.
                    if (block[swapBlock_1].offset_x < 5 && block[swapBlock_1].offset_y < 5 &&
                 block[swapBlock_2].offset_x < 5 && block[swapBlock_2].offset_y < 5)
                    {
                        // No match from the drag means the swap is reversed with SwapBlock, and
                        // state 3 waits for the return animation.
                        if (CheckMatchStart_Drag() == 0) {
                            SwapBlock(swapBlock_1, swapDir);

                            ChangeProcState(3);
                        }
                        else {
                            // A successful drag starts a fresh chain, so the combo count and turn
                            // score restart from 0.
                            comboCnt = 0;
                            turnScore = 0;

                            if (procState != 6 && procState != 7) {
                                clickBox = 1;
                            }

                            ChangeProcState(4);

                            ResetBlockChanged();
                        }
                    }
                }
                break;
            case 2:
                break;
            case 3:
                // The swap back is complete only when both blocks sit exactly on their cells.
                if (block[swapBlock_1].offset_x == 0 && block[swapBlock_1].offset_y == 0 &&
                    block[swapBlock_2].offset_x == 0 && block[swapBlock_2].offset_y == 0) {
                    ChangeProcState(0);
                }
                break;
            case 4:
                // A positive return from UpdateBlockErase marks the erase as finished, and the
                // fall starts.
                if (UpdateBlockErase() > 0) {
                    ChangeProcState(5);
                }
                break;
            case 5:
                UpdateFallBoard();
                break;
            case 6:
                break;
            case 7:
                // The item result is handled only on the frame where Update reports that the item
                // has finished.
                if (itemManager.Update() > 0) {
                    GameMain.SetVoiceSound(CharacterManager.character[CharacterManager.curEnemyIndex].m_style,
                            4, 1, 0, 0, 0);

                    switch (itemManager.kind) {
                        case 3:
                            // Items 3, 20, 22 and 23 apply their marked blocks through checkFall
                            // with -10, then go straight to erase.
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(4);
                            break;
                        case 5:
                            break;
                        case 6:
                            break;
                        case 7:
                            break;
                        case 8:
                            break;
                        case 17:
                            break;
                        case 18:
                            break;
                        case 19:
                            break;
                        case 20:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(4);

                            // The bonus applies only when param is a normal block kind (0..6).
                            // Each affected block scores one base block score. For example, 5
                            // blocks give 5 * base.
                            if (itemManager.param >= 0 && itemManager.param < 7) {
                                int add_score = itemManager.applyCnt * GameData.GetBlockBaseScore();

                                GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), add_score);
                                GameMain.gameEvent.Set(0, 5, GetPosX_BlockIndex(itemManager.blockIndex) , GetPosY_BlockIndex(itemManager.blockIndex) - 30, add_score, 0, 0, 0, 0);
                            }
                            break;
                        case 22:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(4);
                            break;
                        case 23:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(4);
                            break;
                        case 24:
                            next = false;
                            int match_result = CheckMatchStart_Drag();

                            if (match_result > 0) {
                                comboCnt = 0;
                                turnScore = 0;

                                ChangeProcState(4);

                                ResetBlockChanged();
                                next = true;
                            }

                            // Without a match, state 7 returns to idle. The procState check keeps
                            // the idle switch from overriding any state change made earlier.
                            if (next == false &&
                                    procState == 7) {
                                ChangeProcState(0);
                            }

                            break;
                        default:
                            break;
                    }
                }
                break;
            case 8:
                // Reshuffle sequence. Step 0 is a 60-tick pause and step 1 is another 60 ticks.
                // Step 2 is a 20-tick shake. Step 3 pulls blocks to the board centre. Step 4
                // remixes the board. Step 5 springs blocks back, and step 6 waits for the bottom
                // erase check.
                if (procStep == 0) {
                    if (procState_tick > 60) {
                        procStep = 1;
                        procState_tick = 0;
                    }
                }
                else if (procStep == 1) {
                    if (procState_tick > 60) {
                        procStep = 2;
                        procState_tick = 0;
                    }
                }
                else if (procStep == 2) {
                    if (procState_tick > 20) {
                        procStep = 3;
                        procState_tick = 0;
                    }
                    else
                    {
                        // The shake amplitude grows with time. At tick 0 it is val 2, so offsets
                        // fall in -1..0. At tick 16 it is val 4, so offsets fall in -2..1.
                        int val = procState_tick / 8 + 2;
                        int offset = val >> 1;
                        for (i = 0; i < 8 * 8; i++) {
                            // Boxes and fences stay fixed throughout the reshuffle.
                            if (block[i].box > 0)         continue;
                            if (block[i].fence > 0)         continue;
                            block[i].offset_x = ClbUtil.Rand(val) - offset;
                            block[i].offset_y = ClbUtil.Rand(val) - offset;
                        }
                    }
                }
                else if (procStep == 3) {
                    int victory_cnt = 0;
                    stVector2 dir = new stVector2();
                    int blockCnt_box = GetBlockBox(true);
                    int blockCnt_fence = GetBlockFence(true);

                    for (i = 0; i < 8 * 8; i++) {
                        if (block[i].box > 0)
                        {
                        }
                        else if (block[i].fence > 0)
                        {
                        }
                        else
                        {
                            int dist = ClbUtil.Distance2D(block[i].x + block[i].offset_x, block[i].y + block[i].offset_y, board_cx, board_cy);

                            if (dist < 10) {
                                victory_cnt++;
                            }

                            // For the first 15 ticks the speed ramps up with the tick count. After
                            // that, blocks within 200 units slow in proportion to their distance,
                            // at dist / 5.
                            int val = procState_tick;
                            if (procState_tick > 15 && dist < 200) {
                                val = dist / 5;
                            }

                            // The direction is computed in fixed point so that normalising keeps
                            // precision. UNFIX converts the scaled step back to pixels.
                            dir.x = cons.FIX(board_cx - (block[i].x + block[i].offset_x));
                            dir.y = cons.FIX(board_cy - (block[i].y + block[i].offset_y));
                            ClbMath.NormalVector2D_fast(dir);

                            block[i].offset_x += cons.UNFIX(dir.x * val);
                            block[i].offset_y += cons.UNFIX(dir.y * val);
                        }
                    }

                    // Movable blocks are all cells minus boxes, fences and stuck blocks. The step
                    // ends when that many blocks are within 10 units of the centre.
                    if (victory_cnt >= 8 * 8 - blockCnt_box - blockCnt_fence - stickBlockCnt) {
                        procStep = 4;
                        procState_tick = 0;
                    }

                    if (procState_tick == 15) {
                        Sound.SetEf(9, 2);
                    }
                }
                else if (procStep == 4) {
                    if (procState_tick == 1) {
                        Sound.SetEf(0, 1);
                    }
                    else if (procState_tick > 10) {
                        // The remix happens while all blocks are gathered at the centre, so the
                        // new layout is hidden until they spread out.
                        MixNoMatchesBlock();

                        procStep = 5;
                        procState_tick = 0;

                        for (i = 0; i < 8 * 8; i++) {
                            // Only blocks with state below 7 get their face reset.
                            if (block[i].state < 7) {
                                block[i].ChangeFace(0, 0);
                            }
                        }

                        Sound.SetEf(9, 2);
                    }
                }
                else if (procStep == 5) {
                    int victory_cnt = 0;
                    stVector2 dir = new stVector2();
                    int blockCnt_box = GetBlockBox(true);
                    int blockCnt_fence = GetBlockFence(true);

                    for (i = 0; i < 8 * 8; i++) {
                        if (block[i].box > 0)
                        {
                        }
                        else if (block[i].fence > 0)
                        {
                        }
                        else if (block[i].offset_x == 0 && block[i].offset_y == 0) {
                            victory_cnt++;
                        }
                        else
                        {
                            // Each offset decays by 4/5 per frame. Integer division drives small
                            // offsets to exactly 0. For example, 4 becomes 3, then 2, then 1, then
                            // 0.
                            block[i].offset_x = block[i].offset_x * 4 / 5;
                            block[i].offset_y = block[i].offset_y * 4 / 5;
                        }
                    }

                    if (victory_cnt >= 8 * 8 - blockCnt_box - blockCnt_fence - stickBlockCnt) {
                        procStep = 6;
                        procState_tick = 0;

                        for (i = 0; i < 8 * 8; i++) {
                            block[i].ChangeState(3);
                        }
                    }
                }
                else if (procStep == 6) {
                    // Idle resumes only when CheckEraseBottom reports that nothing is left to
                    // erase.
                    if (CheckEraseBottom() == 0) {
                        ChangeProcState(0);
                    }
                }
                break;
            case 9:
                // The super-mode intro lasts 60 ticks. It then returns to the state that was
                // active before it started.
                if (procStep == 0) {
                    if (procState_tick > 60) {
                        superMode = 1;
                        ChangeProcState(procStateBefore);
                    }
                }
                break;
        }
    }

    /**
     * Clears every per-board buffer and counter, then rebuilds the blocks. The buffer arrays must
     * already be allocated before this is called.
     */
    public void InitData()
    {
        ClbUtil.memset(backBlocks, 0, 0, backBlocks.length);
        ClbUtil.memset(stickBlocks, 0, 0, stickBlocks.length);
        ClbUtil.memset(strikeBlocks, 0, 0, strikeBlocks.length);
        ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt.length);
        // stickDir and stickBlockCorner are cleared for all 64 cells, not for their own length.
        ClbUtil.memset(stickDir, 0, 0, 8 * 8);
        ClbUtil.memset(stickBlockCorner, 0, 0, 8 * 8);
        comboCnt = 0;
        turnScore = 0;

        maxComboCnt = 0;
        superMode = 0;

        ChangeChainState(0);

        clickBox = 0;
        SetNewBlockCnt(0);
        SetDeleteBackBlockCnt(0);

        InitBlockAll();

        checkDrag.EndCheck();
    }

    public void SetInitExBlock(int trap, int ice, int box, int maxTrap, int maxice, int maxBox) {
        blkEx_trap = trap;
        blkEx_ice = ice;
        blkEx_box = box;
        blkExMax_trap = maxTrap;
        blkExMax_ice = maxice;
        blkExMax_box = maxBox;
    }

    /**
     * Keeps the caller's array without copying it, so later changes to that array affect the board
     * setup.
     */
    public void SetInitBackBlock(int blockCnt, int[] blocks) {
        blkInitBackCnt = blockCnt;
        blkInitBack = blocks;
    }
    public void SetInitTrapBlock(int blockCnt, int[] blocks) {
        blkInitTrapCnt = blockCnt;
        blkInitTrap = blocks;
    }
    public void SetInitBoxBlock(int blockCnt, int[] blocks) {
        blkInitBoxCnt = blockCnt;
        blkInitBox = blocks;
    }
    public void SetInitFillBlock(int blockCnt, int[] blocks) {
        blkInitFillCnt = blockCnt;
        blkInitFill = blocks;
    }
}
