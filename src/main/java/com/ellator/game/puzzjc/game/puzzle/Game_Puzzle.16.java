package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.lib.stVector2;

public class Game_Puzzle implements GameInterface {
  public class ItemManager {
    public void Init() {
      this.ChangeState(0);
      this.blocksCnt = 0;
      this.applyCnt = 0;
      this.store = 0;

      // memset
      ClbUtil.memset(this.blocks, 0, 0, this.blocks.length);
      ClbUtil.memset(this.blocks_tick, 0, 0, this.blocks_tick.length);
      ClbUtil.memset(this.blocks_param, 0, 0, this.blocks_param.length);
      ClbUtil.memset(this.blocks_param2, 0, 0, this.blocks_param2.length);

      GameMain.gamePuzzle.InitIdleHelp();
    }

    /**
     * Each call resets the manager fully, so starting a new item drops any effect still running.
     */
    public void SetItem(int newKind, int newBlockIndex, int param, int param2) {
      this.ChangeState(0);
      this.Init();
      GameMain.gamePuzzle.InitCursor();

      this.kind = (byte) newKind;
      this.blockIndex = (byte) newBlockIndex;

      this.param = param;
      this.param2 = param2;

      switch (this.kind) {
        case ItemManager.ITEM_K:
          for (int i = 0; i < 64; i++) {
            // Plain blocks (kinds 0..6) of the chosen kind that are not in a box bounce up 20 px
            // as a cue. The condition is inverted because the loop skips to continue.
            if (GameMain.gamePuzzle.block[i].kind != this.param || GameMain.gamePuzzle.block[i].box != 0 || GameMain.gamePuzzle.block[i].kind < 0 ||
              GameMain.gamePuzzle.block[i].kind >= 7) continue;

            GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[i].offset_y -= 20;
          }
          break;
        case ItemManager.ITEM_DARKBLOCK_BREAK:
          this.blocksCnt = 1;
          this.blocks[0] = this.blockIndex;
          this.blocks_tick[0] = 0;
          break;
        case ItemManager.ITEM_CHANGE_BLOCK:
          if (GameMain.gamePuzzle.block[this.blockIndex].kind >= 0 && GameMain.gamePuzzle.block[this.blockIndex].kind < 7) {
            GameMain.gamePuzzle.block[this.blockIndex].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[this.blockIndex].offset_y -= 20;
          }
          // Only one of the two partner cells is highlighted: param if it is valid, otherwise
          // param2.
          if (this.param >= 0 && this.param < 64 && GameMain.gamePuzzle.block[this.param].kind >= 0 &&
            GameMain.gamePuzzle.block[this.param].kind < 7) {
            GameMain.gamePuzzle.block[this.param].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[this.param].offset_y -= 20;
          }
          else if (this.param2 >= 0 && this.param2 < 64 && GameMain.gamePuzzle.block[this.param2].kind >= 0 &&
            GameMain.gamePuzzle.block[this.param2].kind < 7) {
            GameMain.gamePuzzle.block[this.param2].ChangeFace(1, 100);
            GameMain.gamePuzzle.block[this.param2].offset_y -= 20;
          }
          break;
        case ItemManager.ITEM_CHANGE_BLOCK_FLY:
          this.blocksCnt = 2;
          // blocks[10] and blocks[11] are the arrival flags for the two flights. They read as 0
          // only because SetItem calls Init, which zeroes the arrays.
          this.blocks[0] = newBlockIndex;
          this.blocks[1] = param;
          // object 0
          this.blocks[2] = GameMain.gamePuzzle.block[param].kind;
          this.blocks[3] = GameMain.gamePuzzle.block[newBlockIndex].kind;

          // blocks[4] : end Fence
          this.blocks[4] = GameMain.gamePuzzle.block[param].fence;
          // Blocks 4..9 hold each pair's end state: even slots belong to the block landing at
          // blocks[0], odd slots to the one landing at blocks[1]. The kinds are crossed, so each
          // cell ends up with the other cell's kind, fence, special and owner.
          this.blocks[5] = GameMain.gamePuzzle.block[newBlockIndex].fence;

          // blocks[6] : end Special
          this.blocks[6] = GameMain.gamePuzzle.block[param].special;
          this.blocks[7] = GameMain.gamePuzzle.block[newBlockIndex].special;

          // blocks[8] : eSpecial Owner
          this.blocks[8] = GameMain.gamePuzzle.block[param].specialOwner;
          this.blocks[9] = GameMain.gamePuzzle.block[newBlockIndex].specialOwner;

          // blocks[10] : finish(?)
          this.blocks_param[0] = GameMain.gamePuzzle.block[param].x;
          this.blocks_param[1] = GameMain.gamePuzzle.block[newBlockIndex].x;
          this.blocks_param[2] = GameMain.gamePuzzle.block[newBlockIndex].x;
          this.blocks_param[3] = GameMain.gamePuzzle.block[param].x;

          this.blocks_param2[0] = GameMain.gamePuzzle.block[param].y;
          this.blocks_param2[1] = GameMain.gamePuzzle.block[newBlockIndex].y;
          this.blocks_param2[2] = GameMain.gamePuzzle.block[newBlockIndex].y;
          this.blocks_param2[3] = GameMain.gamePuzzle.block[param].y;

          // Both cells are emptied while their contents fly. Update restores them from
          // blocks[2..9] on arrival, so the snapshot above must come before these resets.
          GameMain.gamePuzzle.block[newBlockIndex].kind = -1;
          GameMain.gamePuzzle.block[newBlockIndex].init();
          GameMain.gamePuzzle.block[param].kind = -1;
          GameMain.gamePuzzle.block[param].init();
          break;
      }
    }

    public static final int ITEM_IDLE = 0;
    public static final int ITEM_K = 20;
    public static final int ITEM_DARKBLOCK_BREAK = 22;
    public static final int ITEM_CHANGE_BLOCK = 23;
    public static final int ITEM_CHANGE_BLOCK_FLY = 24;

    public static final int STATE_IDLE = 0;

    public byte state;
    public byte kind;
    public int tick;
    public int param;
    public int param2;
    public byte step;
    public byte blockIndex;
    public int blocksCnt;
    public int[] blocks = new int[30];
    public int[] blocks_tick = new int[30];
    // blocks_param: x 좌표, blocks_param2: y 좌표
    public int[] blocks_param = new int[30];
    public int[] blocks_param2 = new int[30];
    public int applyCnt;
    public int store;
    stVector2 calcVec = new stVector2();

    public void ChangeState(int newState) {
      this.state = (byte) newState;
      this.tick = 0;
      this.step = 0;
    }

    public void LightingSmallBomb(int pos) {
      // The first loop covers the row of pos and the second covers its column. The pos cell itself
      // is visited in both loops.
      int i = pos / 8;
      for (int k = 0; k < 8; k++) {
        int originI = i * 8 + k;
        GameMain.gamePuzzle.CheckBlockItemApply(pos, originI);
        GameMain.gamePuzzle.block[originI].blockInfo = 1;
        GameMain.gamePuzzle.block[originI].ChangeFace(1, 60);
      }
      i = pos % 8;
      int j;
      for (j = 0; j < 8; j++) {
        int originJ = j * 8 + i;
        GameMain.gamePuzzle.CheckBlockItemApply(pos, originJ);
        GameMain.gamePuzzle.block[originJ].blockInfo = 1;
        GameMain.gamePuzzle.block[originJ].ChangeFace(1, 100);
      }
    }

    public int Update() {
      tick++;
      switch (this.kind) {
        case ItemManager.ITEM_K:
          // idle state - tick 을 5로 나눴을때 나머지 4일때만 연산처리
          if (this.state == ItemManager.STATE_IDLE) {
            // Work is done only on every fifth tick (tick%5==4), so one block is pulled every 5
            // frames.
            if (this.tick % 5 == 4) {
              int newIndex = -1;
              int nearDistance = 10000, i;
              // 블럭 총 64개
              for (i = 0; i < 64; i++) {
                // 조건에 맞는 블럭 찾기
                if (GameMain.gamePuzzle.block[i].kind != this.param || GameMain.gamePuzzle.block[i].box != 0 ||
                  GameMain.gamePuzzle.block[i].fence != 0 || GameMain.gamePuzzle.block[i].ice != 0 ||
                  /*특수블럭;*/ GameMain.gamePuzzle.block[i].special != 0)
                  continue;
                // 아이템 발동 블럭이 조건에 맞으면 그 블럭을 먼저 가져옴.
                if (i == this.blockIndex)
                  break;
                int distance = ClbMath.Distance2D(GameMain.gamePuzzle.block[i].x, GameMain.gamePuzzle.block[i].y,
                  GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y);
                // 최단거리 블럭 구하는 듯;
                if (distance >= nearDistance) continue;
                nearDistance = distance;
                newIndex = i;
              }
              // The loop breaks early only when the block under the item qualifies. That block is
              // taken ahead of the nearest one, and i stays 64 if no break happened.
              if (i < 64)
                newIndex = i;

              if (newIndex >= 0) {
                // 특수 블럭 발동.
                if (GameMain.gamePuzzle.block[newIndex].special > 0 && GameMain.gamePuzzle.block[newIndex].special < 6)
                  GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(GameMain.gamePuzzle.block[newIndex].special, newIndex);

                // block_kind
                this.blocks[this.blocksCnt] = GameMain.gamePuzzle.block[newIndex].kind;
                // block_x, y
                // 시작 위치는 대상 블럭의 위치.
                this.blocks_param[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].x + (GameMain.gamePuzzle.block[newIndex].x -
                  GameMain.gamePuzzle.block[this.blockIndex].x);
                this.blocks_param2[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].y + (GameMain.gamePuzzle.block[newIndex].y -
                  GameMain.gamePuzzle.block[this.blockIndex].y);
                // 이동 tick 0 으로 초기화.
                this.blocks_tick[this.blocksCnt] = 0;
                // 블록개수 및 아이템 적용개수 추가
                this.blocksCnt++;
                this.applyCnt++;
                // 대상 블럭을 부순다.
                GameMain.gamePuzzle.block[newIndex].kind = -1;
                GameMain.gamePuzzle.block[newIndex].init();
                // 리스트에 추가한다.
                GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(newIndex);

                // block 깨졌을때 점수 추가.
                GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), GameData.GetBlockBaseScore());
                // block 깨졌을때 텍스트 표시.
                GameMain.gameEvent.Set(0, 5, GameMain.gamePuzzle.block[newIndex].x, GameMain.gamePuzzle.block[newIndex].y - 50,
                  GameData.GetBlockBaseScore(), 0, 0, 0, 0);
              } else
                this.ChangeState(1);
            }

          } else if (this.state == 1) {
            if (this.tick % 5 == 4) {
              int newIndex;
              // 모든 블럭 탐색
              for (newIndex = 63; newIndex >= 0; newIndex--) {
                if(GameMain.gamePuzzle.block[newIndex].kind != this.param)
                  continue;
                if(GameMain.gamePuzzle.block[newIndex].box != 0)
                  continue;
                // state 5 이상인 블럭은 제외.
                if(GameMain.gamePuzzle.block[newIndex].state >= 5)
                  continue;
                break;
              }
              if (newIndex >= 0) {
                GameMain.gamePuzzle.block[newIndex].ChangeState(7);
              } else
                this.ChangeState(2);
            }

          } else if (this.state == 2) {
            // Completion waits until every flying block has arrived at the trigger block.
            if (this.blocksCnt == 0)
              this.ChangeState(3);
          } else if (this.state == 3 && this.tick > 10) {
            return 1;
          }

          // The flying blocks move toward the trigger block, using the same snap-then-land rule as
          // the swap flight.
          for (int i = 0; i < this.blocksCnt; i++) {
            // block tick 1 up
            this.blocks_tick[i]++;

            if (ClbMath.Distance2D(this.blocks_param[i], this.blocks_param2[i], GameMain.gamePuzzle.block[this.blockIndex].x,
              GameMain.gamePuzzle.block[this.blockIndex].y) < 30)
              // 근처 30 범위내 도달 시.
              if (this.blocks_param[i] == GameMain.gamePuzzle.block[this.blockIndex].x && this.blocks_param2[i] == GameMain.gamePuzzle.block[this.blockIndex].y) {
                // 미션 연산
                if (this.param < 7) {
                  int missionIndex = GameMain.gameMission.CheckMission(this.param + 1);
                  if (missionIndex >= 0) {
                    GameMain.moveApplyEffect.AddMoveApplyEffect(GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y,
                      GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, this.param + 1,
                      1, GameMain.gameMission.GetCurPlayer(), 0);
                  }
                }

                // Swap-remove: the last slot overwrites slot i and i is stepped back, so the moved
                // entry is still processed this tick. Order in the list is not kept.
                this.blocks[i] = this.blocks[this.blocksCnt - 1];
                this.blocks_param[i] = this.blocks_param[this.blocksCnt - 1];
                this.blocks_param2[i] = this.blocks_param2[this.blocksCnt - 1];
                this.blocks_tick[i] = this.blocks_tick[this.blocksCnt - 1];
                this.blocksCnt--;
                i--;
              } else {
                this.blocks_param[i] = GameMain.gamePuzzle.block[this.blockIndex].x;
                this.blocks_param2[i] = GameMain.gamePuzzle.block[this.blockIndex].y;
              }
            else {
              int delta = this.blocks_tick[i] << 1;
              if (delta > 30)
                delta = 30;

              this.calcVec.x = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].x - this.blocks_param[i]);
              this.calcVec.y = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].y - this.blocks_param2[i]);
              ClbMath.NormalVector2D_fast(this.calcVec);

              this.blocks_param[i] += cons.UNFIX(this.calcVec.x * delta);
              this.blocks_param2[i] += cons.UNFIX(this.calcVec.y * delta);
            }
          }
          break;
        case ItemManager.ITEM_DARKBLOCK_BREAK:
          // The row and column break fires exactly once, on tick 12. The item finishes after tick
          // 20.
          if (this.tick == 12) {
            // 이 블럭의 가로, 세로 줄을 깸
            this.LightingSmallBomb(this.blocks[0]);
          }
          if (this.tick > 20) {
            return 1;
          }
          break;
        case ItemManager.ITEM_CHANGE_BLOCK:
          if (this.state == ItemManager.STATE_IDLE) {
            if (this.tick > 10) {
              // All three cells are applied together after a 10-tick delay, then the item lingers
              // another 10 ticks.
              GameMain.gamePuzzle.CheckBlockItemApply(this.blockIndex, this.blockIndex);
              GameMain.gamePuzzle.CheckBlockItemApply(this.param, this.param);
              GameMain.gamePuzzle.CheckBlockItemApply(this.param2, this.param2);
              this.ChangeState(1);
              this.applyCnt = 1;
            }

          } else if (this.state == 1 && this.tick > 10) {
            return 1;
          }
          break;
        case ItemManager.ITEM_CHANGE_BLOCK_FLY:
          if (this.state == ItemManager.STATE_IDLE) {
            this.blocks_tick[0]++;
            // This path runs only while the first flight has not landed. On arrival the cell is
            // rebuilt from the saved snapshot and queued for a match check.
            if (this.blocks[10] == 0) {
              if (ClbMath.Distance2D(this.blocks_param[0], this.blocks_param2[0], this.blocks_param[2], this.blocks_param2[2]) < 30) {
                // Inside 30 px the block snaps onto the target on one tick and lands on the next.
                // This exact-position check is what ends the flight, so a step cannot overshoot
                // forever.
                if (this.blocks_param[0] == this.blocks_param[2] && this.blocks_param2[0] == this.blocks_param2[2]) {
                  GameMain.gamePuzzle.block[this.blocks[0]].init();
                  GameMain.gamePuzzle.block[this.blocks[0]].kind = (short) this.blocks[2];
                  GameMain.gamePuzzle.block[this.blocks[0]].fence = (short) (byte) this.blocks[4];
                  GameMain.gamePuzzle.block[this.blocks[0]].special = (byte) this.blocks[6];
                  GameMain.gamePuzzle.block[this.blocks[0]].specialOwner = (byte) this.blocks[8];
                  this.blocks[10] = 1;
                  GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[0]);
                } else {
                  this.blocks_param[0] = this.blocks_param[2];
                  this.blocks_param2[0] = this.blocks_param2[2];
                }
              } else {
                // Speed grows by 2 px per tick and is capped at 30, for example tick 5 gives 10 px
                // and tick 15 or later gives 30 px. Because the cap equals the snap radius, the
                // last step never jumps over the 30 px window.
                int delta = this.blocks_tick[0] << 1;
                if (delta > 30)
                  delta = 30;
                this.calcVec.x = cons.FIX(this.blocks_param[2] - this.blocks_param[0]);
                this.calcVec.y = cons.FIX(this.blocks_param2[2] - this.blocks_param2[0]);
                ClbMath.NormalVector2D_fast(this.calcVec);
                this.blocks_param[0] = this.blocks_param[0] + cons.UNFIX(this.calcVec.x * delta);
                this.blocks_param2[0] = this.blocks_param2[0] + cons.UNFIX(this.calcVec.y * delta);
              }
            }

            this.blocks_tick[1]++;
            if (this.blocks[11] == 0) {
              if (ClbMath.Distance2D(this.blocks_param[1], this.blocks_param2[1], this.blocks_param[3], this.blocks_param2[3]) < 30) {
                if (this.blocks_param[1] == this.blocks_param[3] && this.blocks_param2[1] == this.blocks_param2[3]) {
                  GameMain.gamePuzzle.block[this.blocks[1]].init();
                  GameMain.gamePuzzle.block[this.blocks[1]].kind = (short) this.blocks[3];
                  GameMain.gamePuzzle.block[this.blocks[1]].fence = (short) (byte) this.blocks[5];
                  GameMain.gamePuzzle.block[this.blocks[1]].special = (byte) this.blocks[7];
                  GameMain.gamePuzzle.block[this.blocks[1]].specialOwner = (byte) this.blocks[9];
                  this.blocks[11] = 1;
                  GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[1]);
                } else {
                  this.blocks_param[1] = this.blocks_param[3];
                  this.blocks_param2[1] = this.blocks_param2[3];
                }
              } else {
                int delta = this.blocks_tick[1] << 1;
                if (delta > 30)
                  delta = 30;

                this.calcVec.x = cons.FIX(this.blocks_param[3] - this.blocks_param[1]);
                this.calcVec.y = cons.FIX(this.blocks_param2[3] - this.blocks_param2[1]);
                ClbMath.NormalVector2D_fast(this.calcVec);
                this.blocks_param[1] = this.blocks_param[1] + cons.UNFIX(this.calcVec.x * delta);
                this.blocks_param2[1] = this.blocks_param2[1] + cons.UNFIX(this.calcVec.y * delta);
              }
            }
            // The item moves on only after both blocks have landed. State 1 then waits 10 ticks
            // before reporting completion.
            if (this.blocks[10] > 0 && this.blocks[11] > 0)
              this.ChangeState(1);
          } else if (this.state == 1 && this.tick > 10) {
            return 1;
          }
          break;
        default:
          break;
      }
      return 0;
    }

    public void Paint() {
      myImage kindImage = null;

      switch (this.kind) {
        case ItemManager.ITEM_IDLE:
          break;
        case ItemManager.ITEM_K:
          // 테두리 회전용
          this.DrawSelectRotate(this.blockIndex, this.state, this.tick);

          // Alpha swings as a triangle wave with a period of 20 ticks: |10 - tick%20| * 5 gives a
          // range of 0..50.
          PixelOp.set(Applet.gPixelOp, 4, cons.ABS(10 - this.tick%20)*5, 0xffffffffffffff00L);
          Graph.DrawImageRotate(GameMain.imgBlkEff_Hole, GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y, 0,
            0, 0, 1, 1, this.tick * 10, 0, 0, Applet.gPixelOp);
          // 날아가는 블럭 draw
          for (int i = 0; i < this.blocksCnt; i++) {
            // Kinds 7 and 8 use their own images. Any other value of 7 or above draws nothing.
            if(this.param < 7)
              Graph.DrawImage(GameMain.imgBlock[this.param], this.blocks_param[i], this.blocks_param2[i], 0, 0, 0, 1, 1,
                0, null);
            else {
              switch (this.param)
              {
              case 7:
                {
                  kindImage = GameMain.imgBlock_Flower;
                  break;
                }
              case 8:
                {
                  kindImage = GameMain.imgBlock_Jewel;
                  break;
                }
              default:
                {
                  kindImage = null;
                  break;
                }
              }
              if (kindImage != null)
                Graph.DrawImage(kindImage,
                        this.blocks_param[i],
                        this.blocks_param2[i],
                        0, 0, 0, 1, 1,
                        0,
                        null);
            }
          }
          break;
        case ItemManager.ITEM_DARKBLOCK_BREAK:
          this.DrawSelectRotate(this.blocks[0], this.state, this.tick);
          GameMain.gamePuzzle.DrawArrowBombLine(3, this.blocks[0], this.tick);
          Graph.DrawImage(GameMain.imgBlockSpecialIcon, GameMain.gamePuzzle.block[this.blocks[0]].x, GameMain.gamePuzzle.block[this.blocks[0]].y, 0, 2, 0, 1,
            1, 0, null);
          break;
        case ItemManager.ITEM_CHANGE_BLOCK:
          this.DrawSelectRotate(this.blockIndex , this.state, this.tick);
          this.DrawSelectRotate(this.param, this.state, this.tick);
          this.DrawSelectRotate(this.param2, this.state, this.tick);
          break;
        case ItemManager.ITEM_CHANGE_BLOCK_FLY:
          for (int i = 0; i < 2; i++) {
            this.DrawSelectRotate(this.blocks[i], this.state, this.tick);
          }
          
          if(this.blocks[2] < 7){
            Graph.DrawImage(GameMain.imgBlock[this.blocks[2]],
            this.blocks_param[0],
            this.blocks_param2[0],
            0,0,0,1,1,
            0,
            null);
          }else {
            switch (this.blocks[2])
            {
            case 7:
              {
                kindImage = GameMain.imgBlock_Flower;
                break;
              }
            case 8:
              {
                kindImage = GameMain.imgBlock_Jewel;
                break;
              }
            default:
              {
                kindImage = null;
                break;
              }
            }
            if (kindImage != null)
              Graph.DrawImage(kindImage,
                      this.blocks_param[0],
                      this.blocks_param2[0],
                      0, 0, 0, 1, 1,
                      0,
                      null);
          }
          if(this.blocks[4] > 0)
            Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[0], this.blocks_param2[0], 0,0,0,1,1,
              0,
              null);
          // Special values start at 1, so frame special-1 selects the direction icon.
          if(this.blocks[6] > 0)
            Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[0]+30, this.blocks_param2[0]-30, this.blocks[6] - 1,0,0,1,1,
              0,
              null);

          if(this.blocks[3] < 7){
            Graph.DrawImage(GameMain.imgBlock[this.blocks[3]],
            this.blocks_param[1],
            this.blocks_param2[1],
            0,0,0,1,1,
            0,
            null);
          }else {
            switch (this.blocks[3])
            {
            case 7:
              {
                kindImage = GameMain.imgBlock_Flower;
                break;
              }
            case 8:
              {
                kindImage = GameMain.imgBlock_Jewel;
                break;
              }
            default:
              {
                kindImage = null;
                break;
              }
            }
            if (kindImage != null)
              Graph.DrawImage(kindImage,
                      this.blocks_param[1],
                      this.blocks_param2[1],
                      0, 0, 0, 1, 1,
                      0,
                      null);
          }
          if(this.blocks[5] > 0)
            Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[1], this.blocks_param2[1], 0,0,0,1,1,
              0,
              null);
          if(this.blocks[7] > 0)
            Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[1]+30, this.blocks_param2[1]-30, this.blocks[7] - 1,0,0,1,1,
              0,
              null);
          break;
      }
    }
    // 선택 시 회전 가이드
    public void DrawSelectRotate(int blockIdx, int st, int t) {
      Applet.gPixelOp.kind = 0;
      // In the idle state the outline fades in over the first 4 ticks, with level t*70 giving 0,
      // 70, 140, 210.
      if (st == 0) {
        if (t < 4)
          PixelOp.set(Applet.gPixelOp, 1, t * 70, 0xff000000);
      }
      // The rotation frame follows the global Applet.tick rather than t, so every outline spins in
      // sync across 8 frames.
      Graph.DrawImage(GameMain.imgBlkEff_roundRot, GameMain.gamePuzzle.block[blockIdx].x, GameMain.gamePuzzle.block[blockIdx].y, 0, (Applet.tick / 2) % 8,
        0, 1, 1, 0, Applet.gPixelOp);
    }

  }
}
