package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbUtil;

/*
 * Puzzle board state (8 x 8 cells of 90 pixels) and helpers for locating, counting
 * and moving blocks, sticks and floating blocks, plus the update step that advances
 * the fall and match processing.
 */
public class Game_Puzzle implements GameInterface {
  public int sx, sy;
  public int block_sx, block_sy;

  public PuzzleBlk[] block = new PuzzleBlk[64];
  public PuzzleBlk tempBlock = new PuzzleBlk();

  public FloatBlk[][] floatBlockLine;
  public int[] floatBlockLineCnt;

  public short[] stickBlocks;

  public int chainCnt;

  public MatchedBlockManager matchBlockManager = new MatchedBlockManager();

  public int comboCnt, turnScore;

  public int procState;
  public int chainState, chainStateTick;

  public int cursor;

  public boolean bTouch = false;

  public int fallSaftyTick;

  public int stickBlockCnt;

  public byte[] backBlocks;

  public void ChangeChainState(int procNo) {
    chainState = procNo;
    chainStateTick = 0;
    if (chainState == 0) {
      chainCnt = 0;
    }
  }

  public int CheckMatchStart_Drag() {
    return FindBlockMatches_Draged();
  }

  public int CheckMatchStart_FallOver() {
    return FindBlockMatches_All();
  }

  public void Exchange2Blocks(PuzzleBlk t, PuzzleBlk m) {
    tempBlock.Copy(t);
    t.Copy(m);
    m.Copy(tempBlock);
  }

  public void UpdateBlocks() {
    if (procState != 8) {
      for (int i = 0; i < 64; i++) {
        block[i].Update(false);
      }
    } else {
      for (int i = 0; i < 64; i++) {
        block[i].Update(true);
      }
    }
  }

  public void UpdateBack() { // back time count
    for (int e = 0; e < 64; e++) {
      if (backBlocks[e] < 0) {
        backBlocks[e]++;
      }
    }
  }

  /**
   * The pixel is clamped to a column 0..7. Integer division truncates toward zero, so -89..89 both
   * map to 0.
   */
  public int GetX_BlockIndex(int x) {
    int cx_ = (x - sx) / 90;

    if (cx_ < 0) {
      cx_ = 0;
    } else if (cx_ > (8 - 1)) {
      cx_ = 8 - 1;
    }
    return cx_;
  }

  public int GetY_BlockIndex(int y_) {
    int cy_ = (y_ - sy) / 90;

    if (cy_ < 0) {
      cy_ = 0;
    } else if (cy_ > (8 - 1)) {
      cy_ = 8 - 1;
    }
    return cy_;
  }

  public int GetPosX_BlockIndex(int index) {
    return block_sx + index % 8 * 90;
  }

  public int GetPosX_BlockIndex_x(int x) {
    return block_sx + x * 90;
  }

  public int GetPosY_BlockIndex(int index) {
    return block_sy + index / 8 * 90;
  }

  public int GetPosY_BlockIndex_y(int y) {
    return block_sy + y * 90;
  }

  /**
   * Scans upward from row y and returns the first empty row that is neither the cursor cell nor a
   * stick, or -1 if none is found.
   */
  public int GetFirstEmptyBlockByLineFormTop(int x, int y) {
    for (; y >= 0; y--) {
      int idx = y * 8 + x;
      if (block[idx].kind < 0
              && idx != cursor && stickBlocks[idx] == 0) {
        break;
      }
    }

    return y;
  }

  public int GetFirstStickBlockFromTop(int x, int y) {
    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] != 0) {
        return y;
      }
    }

    return -1;
  }

  public int GetFirstNotStickBlockFromTop(int x, int y) {
    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] == 0) {
        return y;
      }
    }

    return -1;
  }

  /**
   * Returns 8, not -1, when nothing is found, so callers can treat the result as a row bound.
   */
  public int GetFirstStickBlockFromBottom(int x, int y) {
    for (; y < 8; y++) {
      if (stickBlocks[y * 8 + x] != 0) {
        return y;
      }
    }

    return y;
  }

  public int GetFirstNotStickBlockFromBottom(int x, int y) {
    for (; y < 8; y++) {
      if (stickBlocks[y * 8 + x] == 0) {
        return y;
      }
    }

    return y;
  }

  public int GetEmptyBlockAtLine(int x) {
    return GetEmptyBlockAtLine(x, 0, 8 - 1);
  }

  public int GetEmptyBlockAtLine(int x, int y, int y2) {
    int cnt = 0;
    if (y < 0) y = 0;
    if (y2 >= 8) y2 = 8 - 1;

    for (; y <= y2; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] == 0) {
        if (block[idx].kind < 0) {
          cnt++;
        }
      }
    }

    return cnt;
  }

  public int GetStickBlockAtLine(int x) {
    return GetStickBlockAtLine(x, 0, 8 - 1);
  }

  public int GetStickBlockAtLine(int x, int y, int y2) {
    int cnt = 0;
    if (y < 0) y = 0;
    if (y2 >= 8) y2 = 8 - 1;

    for (; y <= y2; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] != 0) {
        cnt++;
      }
    }
    return cnt;
  }

  public int GetNormalBlockCntAtLine(int x) {
    return GetNormalBlockCntAtLine(x, 0, 8 - 1);
  }

  public int GetNormalBlockCntAtLine(int x, int y, int y2) {
    int cnt = 0;
    if (y < 0) y = 0;
    if (y2 >= 8) y2 = 8 - 1;

    for (; y <= y2; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] == 0) {
        if (block[idx].kind >= 0) {
          cnt++;
        }
      }
    }

    return cnt;
  }

  public int GetFloatBlockCntAtLine(int x) {
    return GetFloatBlockCntAtLine(x, 0, 8 - 1);
  }

  /**
   * Converts the row range to pixel y with half a cell of slack on each side. Example: with
   * block_sy=0, rows 0..1 cover y from -45 to 135.
   */
  public int GetFloatBlockCntAtLine(int x, int y, int y2) {
    if (y2 >= 8) y2 = 8 - 1;
    if (y < 0) y = 0;

    y = GetPosY_BlockIndex_y(y) - 45;
    y2 = GetPosY_BlockIndex_y(y2) + 45;

    int cnt = 0;

    for (int i = 0; i < floatBlockLineCnt[x]; i++) {
      if (floatBlockLine[x][i].y >= y && floatBlockLine[x][i].y <= y2) {
        cnt++;
      }
    }

    return cnt;
  }

  public int GetNormalBlockCntFromBottomBeforeStick(int x) {
    int y = 0;
    int cnt = 0;

    for (; y < 8; y++) {
      int idx = y * 8 + x;

      if (stickBlocks[idx] != 0) {
        return cnt;
      } else {
        if (block[idx].kind >= 0 && block[idx].state < 5) {
          cnt++;
        }
      }
    }
    return cnt;
  }

  public int CheckFlaotLineAtIndex(int index) {
    for (int x = 0; x < 8; x++) {
      int octl_cnt = floatBlockLineCnt[x];
      for (int i = 0; i < octl_cnt; i++) {
        if ((floatBlockLine[x][i].blockIndex == index)) {
          return x;
        }
      }
    }

    return -1;
  }

  /**
   * The search window is the cell's pixel y plus or minus 22, since 45/2 truncates. This is
   * tighter than the plus or minus 45 used by GetFloatBlockCntAtLine.
   */
  public int FindFloatBlockArroundCell(int x, int y) {
    final int halfSize = 45 / 2;           // quarter of the cell size

    int fy = GetPosY_BlockIndex_y(y);
    int blocks = floatBlockLineCnt[x];

    int ly = fy - halfSize;
    fy += halfSize;

    for (int v = 0; v < blocks; v++) {
      if (floatBlockLine[x][v].blockIndex != 100) { // entries marked 100 are skipped
        if ((floatBlockLine[x][v].y > ly) && (floatBlockLine[x][v].y < fy)) {
          return v;
        }
      }
    }

    return -1;
  }

  public int FindEmptyCellFromBottomIncludeFloat(int x, int y) {
    for (; y < 8; y++) {
      int idx = y * 8 + x;
      if (stickBlocks[idx] != 0) {
        return -1;
      }
      if (block[idx].kind < 0) {
        int cellIndex = FindFloatBlockArroundCell(x, y);

        if (cellIndex < 0) {
          return y;
        }
      }
    }
    return -1;
  }

  /**
   * Counts how many new float blocks a column still needs below its lowest stick. Example: a stick
   * at y=5, three normal blocks under it and one float block above that stick's pixel y give
   * 5-(3+1)=1. It returns 0 when the stick is at the bottom or the gap is already full.
   */
  public int GetMakeNewFloatBlockFromBottom(int x) {
    int y = 0;

    y = GetFirstStickBlockFromBottom(x, y);
    if (y == 0) {
      return 0;
    }

    int before_stick_cnt = GetNormalBlockCntFromBottomBeforeStick(x);

    if (y == before_stick_cnt) {
      return 0;
    }

    int stickCellY = 0;
    stickCellY = GetPosY_BlockIndex_y(y);

    int float_cnt_gap = 0;

    for (int i = 0; i < floatBlockLineCnt[x]; i++) {
      if (floatBlockLine[x][i].y < stickCellY) {
        float_cnt_gap++;
      }
    }

    before_stick_cnt += float_cnt_gap;

    if (before_stick_cnt >= y) {
      return 0;
    }

    y -= before_stick_cnt;

    return y;
  }

  public int GetEmptyBlocks() {
    int blkcnt = 0;
    int floatCnt = 0;
    int empty_block_read = 0;
    int max_block_cnt = 8 * 8;

    for (int i = 0; i < 64; i++) {
      if (block[i].kind >= 0) {
        blkcnt++;
      }
    }

    for (int i = 0; i < 8; i++) {
      floatCnt += floatBlockLineCnt[i];
    }

    // This is clamped at zero because blocks, float entries and sticks can overlap in the count.
    empty_block_read = max_block_cnt - (blkcnt + floatCnt + stickBlockCnt);
    if (empty_block_read < 0) {
      return 0;
    }

    return empty_block_read;
  }

  public int GetBottomOverStickCntByLine(int x, int y) {
    int i = 0;

    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] != 0) {
        i++;
      }
    }

    return i;
  }

  public int GetFirstBottomNotStickIndexByLine(int x) {
    for (int y = 0; y < 8; y++) {
      if (stickBlocks[y * 8 + x] == 0) {
        return y;
      }
    }
    return 8;
  }

  public int CheckFallDownMoveArea(int x, int y) {
    int index = GetY_BlockIndex(y) * 8 + x;

    if (block[index].kind < 0 && stickBlocks[index] == 0) {
      return -1;
    }

    return index;
  }

  public int GetStackBlockUnderByLine(int x, int y) {
    int cy_ = GetY_BlockIndex(y);

    for (; cy_ < 8; cy_++) {
      if (block[cy_ * 8 + x].kind >= 0) {
        return cy_ - 1;
      }

      if (stickBlocks[cy_ * 8 + x] != 0) {
        int limit = GetFirstBottomNotStickIndexByLine(x);
        if (cy_ > limit) {
          return cy_ - 1;
        }
      }
    }

    return 8 - 1;
  }

  /**
   * y here is a column in row 0. The scan runs left or right for direction 1 or 3 and returns the
   * first stick-free column, or -1.
   */
  public int CheckHoleLine(int y, int t) {
    int lastValidHoleDir = t;

    if (lastValidHoleDir == 1) { // left
      for (; y >= 0; y--) {
        if ((stickBlocks[y] == 0)) {
          return y;
        }
      }
    } else if (lastValidHoleDir == 3) { // right
      for (; y < 8; y++) {
        if ((stickBlocks[y] == 0)) {
          return y;
        }
      }
    }
    return -1;
  }

  /**
   * Walks upward from cell index x. It prefers the cell above and otherwise steps sideways in
   * direction y (1 left, 3 right), turning around at a wall or stick. It returns the column
   * reached at row 0, or -1 if the index is out of range or an exception is thrown. If a row is
   * walled in on both sides, the loop can keep switching direction without ever moving up.
   */
  public int CheckHole(int x, int y) {
    try {
      int cx = x % 8;
      int cy = x / 8;
      int lastValidHoleDir = y;

      if (x < 0 || x >= 64) {
        return -1;
      }

      for (; cy > 0; ) {
        if (lastValidHoleDir == 1) { // left
          if ((cy > 0) && (stickBlocks[(cy - 1) * 8 + cx] == 0)) {
            cy--;
          } else if ((cx > 0) && (stickBlocks[cy * 8 + (cx - 1)] == 0)) {
            cx--;
          } else if ((cx == 0) || (stickBlocks[cy * 8 + (cx - 1)] != 0)) {
            lastValidHoleDir = 3;
          }
          if (cy <= 0) {
            break;
          }
        } else if (lastValidHoleDir == 3) { // right
          if ((cy > 0) && (stickBlocks[(cy - 1) * 8 + cx] == 0)) {
            cy--;
          } else if ((cx < 8 - 1) && (stickBlocks[cy * 8 + (cx + 1)] == 0)) {
            cx++;
          } else if ((cx == 8 - 1) || (stickBlocks[cy * 8 + (cx + 1)] != 0)) {
            lastValidHoleDir = 1;
          }
          if (cy <= 0) {
            break;
          }
        }
      }

      return cx;
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * sc is a column in row 0. Returns 0 if that column is open; otherwise returns the signed offset
   * to the nearest open column in row 0. On a tie, the left offset wins for columns 0..3 and the
   * right for 4..7. Example: sc=3 with columns 2 and 4 open returns -1.
   */
  public int GetHoleLineClosest(int sc) {
    if (stickBlocks[sc] == 0) {
      return 0;
    }

    for (int i = 1; i < 8; i++) {
      int r1 = -8;
      int r2 = 8;
      int index_r1 = sc - i;
      int index_r2 = sc + i;

      if (index_r1 >= 0) {
        if (stickBlocks[index_r1] == 0) {
          r1 = -i;
        }
      }
      if (index_r2 < 8) {
        if (stickBlocks[index_r2] == 0) {
          r2 = i;
        }
      }
      if (cons.ABS(r1) > cons.ABS(r2)) {
        return r2;
      } else if (cons.ABS(r1) < cons.ABS(r2)) {
        return r1;
      } else {
        if (cons.ABS(r1) < 8) {
          if (sc < (8 / 2)) {
            return r1;
          } else {
            return r2;
          }
        }
      }
    }

    return 0;
  }

  /**
   * Counts cells from row y upward until a stick, skipping normal blocks whose state is below 5.
   * Blocks with state 5 or more count as holes.
   */
  public int CheckEmptyHole(int x, int y) {
    int cntOfHole = 0;

    for (; y >= 0; y--) {
      if (stickBlocks[y * 8 + x] != 0) {
        break;
      }

      if (block[y * 8 + x].kind >= 0
              && block[y * 8 + x].state < 5) {
        continue;
      }

      cntOfHole++;
    }

    return cntOfHole;
  }

  /**
   * Allows only moves to the 8 neighbouring cells, with both cells free of sticks. A diagonal move
   * is refused only when both orthogonal cells between the two are sticks.
   */
  public boolean CanBlockMove(int a, int b) {
    if (a == b)
      return false;

    if (!((a >= 0) && (a < 64)))
      return false;

    if (!((b >= 0) && (b < 64)))
      return false;

    int ax = a % 8;
    int ay = a / 8;
    int bx = b % 8;
    int by = b / 8;
    int dx = ax - bx;
    int dy = ay - by;

    if (cons.ABS(dx) > 1)
      return false;

    if (cons.ABS(dy) > 1)
      return false;

    if (stickBlocks[a] != 0) {
      return false;
    }

    if (stickBlocks[b] != 0) {
      return false;
    }

    // Checks the two corner cells a diagonal move passes between.
    if (cons.ABS(dx) == 1 && cons.ABS(dy) == 1) {
      if (stickBlocks[by * 8 + ax] != 0
              && stickBlocks[ay * 8 + bx] != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns 1 or 3 for the side a block should move past a stick directly above it. When both
   * sides are open, the half of the board the block is in decides. It returns -1 or -2 by board
   * half when it is blocked, -10 when there is no stick above, and -1 on row 0.
   */
  public int GetLeftRightUpperStick(int index) {
    if (index < 8) {
      return -1;
    }

    int cx = index % 8;

    if ((stickBlocks[index - 8] != 0)) {
      // can go side ?
      if (cx > 0
              && stickBlocks[index - 8 - 1] == 0
              && CanBlockMove(index, index - 8 - 1)) {
        if (cx < (8 - 1)
                && stickBlocks[index - 8 + 1] == 0
                && CanBlockMove(index, index - 8 + 1)) {
          if (cx < 8 / 2) {
            return 1;
          } else {
            return 3;
          }
        }
      }

      if (cx > 0
              && stickBlocks[index - 8 - 1] == 0
              && CanBlockMove(index, index - 8 - 1)) {
        return 1;
      }

      if (cx < (8 - 1)
              && stickBlocks[index - 8 + 1] == 0
              && CanBlockMove(index, index - 8 + 1)) {
        return 3;
      }

      if (cx < 8 / 2) {
        return -1;
      } else {
        return -2;
      }
    }

    return -10;
  }

  public int UpdateBlockErase() {
    return matchBlockManager.Update();
  }

  public void UpdateFallBoard() {
    boolean allNormal = false;
    int stickCnt = 0;
    int jewelCnt = 0;
    int fall_able = CheckFloatBlock();

    // A fall that starts while idle opens a chain at state 1 with the chain count reset.
    if (chainState == 0) {
      if (fall_able > 0) {
        ChangeChainState(1);
        chainCnt = 0;
      }
    }

    UpdateFloatBlock();
    EraseStickInBlocksDirect();

    CheckEraseJewelBlock();

    if (chainState == 1) {
      stickCnt = GetBlockKindSame(-1);

      allNormal = CheckAllBlockNormalState();
      jewelCnt = CheckBlockJewelCnt();

      // Any movable float block resets the safety counter, so the 20-tick timeout only counts
      // frames in which nothing can fall.
      if (fall_able > 0) {
        fallSaftyTick = 0;
      }

      if (allNormal) {
        fallSaftyTick++;
      }

      // Fall processing ends when no kind -1 blocks remain, every block is in its normal state and
      // no jewels are pending. It also ends when all blocks have been normal for more than 20
      // ticks in a row, which keeps a stray -1 or jewel from holding the chain open.
      if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))
              || (allNormal && (fallSaftyTick > 20))) {
        // Float line counts are cleared and dis_param is reset before FallStateFinish, so the
        // final match search sees a board with no floating entries left.
        ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt.length);

        for (int i = 0; i < 64; i++) {
          block[i].dis_param = 0;
        }

        FallStateFinish();

        // A result of zero means the settled board made no new match. Otherwise chainCnt grows and
        // processing goes to state 4 to erase the new matches.
        if (CheckMatchStart_FallOver() == 0) {
          stickCnt = GetBlockKindSame(-1);

          allNormal = CheckAllBlockNormalState();
          jewelCnt = CheckBlockJewelCnt();

          if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))
                  || (allNormal && (fallSaftyTick > 20))) {
            // Two random columns 0..7 seed the check. A negative result sends processing to state
            // 8 and anything else returns it to state 0; both paths reset combo and turn score.
            if (CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8)) < 0) {
              InitChainEnd();
              ChangeProcState(8);

              comboCnt = 0;
              turnScore = 0;
            } else {
              InitChainEnd();
              ChangeProcState(0);

              comboCnt = 0;
              turnScore = 0;
            }
          }
        } else {
          chainCnt++;
          ChangeProcState(4);
        }
      }
    } else {

      stickCnt = GetBlockKindSame(-1);

      allNormal = CheckAllBlockNormalState();
      jewelCnt = CheckBlockJewelCnt();

      if (fall_able > 0) {
        fallSaftyTick = 0;
      }

      if (allNormal) {
        fallSaftyTick++;
      }

      if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))
              || (allNormal && (fallSaftyTick > 20))) {
        FallStateFinish();

        if (CheckMatchStart_FallOver() == 0) {
          stickCnt = GetBlockKindSame(-1);

          allNormal = CheckAllBlockNormalState();
          jewelCnt = CheckBlockJewelCnt();

          // Unlike the chain branch, this recheck has no safety-tick escape, so the state stays
          // put until the board is strictly settled.
          if ((((stickCnt) == 0) && allNormal && (jewelCnt == 0))) {
            if (CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8)) < 0) {
              InitChainEnd();

              ChangeProcState(8);

              comboCnt = 0;
              turnScore = 0;
            } else {
              InitChainEnd();
              ChangeProcState(0);

              comboCnt = 0;
              turnScore = 0;
            }
          }
        } else {
          chainCnt++;
          ChangeProcState(4);
        }
      }
    }

    // Drops the touch and resets the cursor once the block under it reaches state 4 or any state
    // from 5 up, so a drag never keeps holding a block that is being erased or has become
    // unusable.
    if ((cursor >= 0) && ((block[cursor].state >= 5) || (block[cursor].state == 4))) {
      bTouch = false;

      InitCursor();
    }
  }
}
