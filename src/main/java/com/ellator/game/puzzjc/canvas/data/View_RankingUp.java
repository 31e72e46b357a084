/*
 * Drives a ranking-up popup for the current story stage: it slides in, animates the player's
 * picture and the picture of the friend ranked just below apart, and then waits for input. init
 * sets the reward flag and enters STATE_START, which loads the images. Update advances the
 * tick-driven states, and Paint draws from the shared tick, runState and updownInc fields. In
 * STATE_NORMAL, key 16 closes the popup, and key 12 sends a boast message to every lower-ranked
 * friend. ApplyGiftAfter grants the reward once that message has gone out, and Update returns 1
 * after the closing slide once Free has run.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;

import java.util.ArrayList;

public class View_RankingUp {

    static final public int STATE_START = 0;
    static final public int STATE_CHANGE = 1;
    static final public int STATE_NORMAL = 2;
    static final public int STATE_END = 3;
    /**
     * Only ChangeStep writes this, and every call in this class passes 0.
     */
    public int step;
    public int runState;
    /**
     * Frames spent in the current runState; ChangeStep resets it to 0, so each state counts from 1
     * on its first Update.
     */
    public int tick;

    /**
     * Vertical spread of the two picture frames: the left one rises and the right one falls by
     * this much. STATE_CHANGE adds 4 on each of ticks 6 to 16, so it ends at 44.
     */
    public int updownInc;

    public myImage imgBoard;
    public myImage imgPicture;
    public myImage imgMedalScene;

    static final public int RANKUP_COMP_KIND = 1;
    static final public int RANKUP_COMP_CNT = 10;

    // kept packed with Applet.testValue; use the getter/setter
    private byte applyComp;
    public byte GetApplyComp()
    {
        return ClbUtil.GetUnpackValueCipher(Applet.testValue, applyComp);
    }
    public void SetApplyComp(byte value)
    {
        applyComp = ClbUtil.PackValueCipher(Applet.testValue, value);
    }

    /**
     * changeRunState runs first, so the images are loaded through STATE_START before the first
     * Paint.
     */
    public void init() {
        changeRunState(STATE_START);
        updownInc = 0;
        Sound.SetEf(6);
        // the reward is only offered when there is someone below us to boast to
        int stageID = CharacterManager.defaultHeroData.GetCurStageStory();
        if (Applet.netManager.faceBook.stageRank[stageID].GetMyRank() < Applet.netManager.faceBook.stageRank[stageID].rankOrder.size() - 1) {
            SetApplyComp((byte) 0);
        } else {
            SetApplyComp((byte) 1);
        }
    }

    public void Load() {
        // Load builds the three popup images only when imgBoard is null, so a repeated Load after
        // init does not reload them.
        Applet.MakeBackImage(2, 0, 0);
        if (imgBoard == null) {
            imgBoard = ClbLoader.CreateImage(37, 0, 0);
            imgPicture = ClbLoader.CreateImage(38, 15, 0);
            imgMedalScene = ClbLoader.CreateImage(35, 15, 0);
        }
    }

    /**
     * Nulling each field after deleting it lets the null check in Load recreate the images the
     * next time the popup opens.
     */
    public void Free() {
        cons.SAFE_DELETE_IMAGE(imgBoard);
        imgBoard = null;
        cons.SAFE_DELETE_IMAGE(imgPicture);
        imgPicture = null;
        cons.SAFE_DELETE_IMAGE(imgMedalScene);
        imgMedalScene = null;

        ClbUtil.SystemGC();
    }

    public void TouchSetting(int subMode, int exMode) {
        int offY = 0;
        Applet.SetTouchMenuPay(offY);
        // These button positions and sizes match what Paint draws: share at cw-150 and close at
        // cw+120 while the reward is open, or close alone at the centre.
        if (GetApplyComp() == 0) {
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw + 120, Graph.lcd_ch + 300, 280, 80, 1, 1, 0, 0);
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(12, Graph.lcd_cw - 150, Graph.lcd_ch + 300, 180, 80, 1, 1, 0, 0);
        } else {
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch + 300, 280, 80, 1, 1, 0, 0);
        }
    }

    public void InputKey(int keyCode) {
        if (keyCode == 0) {
            return;
        }
        // Input is acted on only in STATE_NORMAL, but KeyPressReset still runs in every state, so
        // presses during the slides are dropped.
        switch (runState) {
            case STATE_START: {
            }
            break;
            case STATE_NORMAL: {
                if (Applet.KeyPressCheck(17)) {
                    Sound.SetEf(3);
                    changeRunState(STATE_END);
                } else if (Applet.KeyPressCheck(16)) {
                    Applet.ChangeMoveTick(-5, 16);
                    changeRunState(STATE_END);
                } else if (Applet.KeyPressCheck(12)) {
                    Applet.ChangeMoveTick(-5, 12);
                    SendMessage();
                }
            }
            break;
            case STATE_END: {
            }
            break;
        }
        Applet.KeyPressReset();
    }

    /**
     * Returns 1 only on the frame when the closing slide finishes and the images have been freed;
     * otherwise it returns 0.
     */
    public int Update() {
        tick++;
        switch (runState) {
            case STATE_START: {
                if (tick == 1) {
                    Sound.SetEf(3);
                } else {
                    // The entry slide takes 15 frames, matching the duration passed to
                    // PopupMoveTick in Paint, and the state changes on tick 16.
                    if (tick > 15) {
                        changeRunState(STATE_CHANGE);
                    }
                }
            }
            break;
            case STATE_CHANGE: {
                // The first 5 frames hold still, and the spread grows from tick 6 onward.
                if (tick > 5) {
                    updownInc += 4;
                }
                if (tick > 15) {
                    changeRunState(STATE_NORMAL);
                }
            }
            break;
            case STATE_END: {
                if (tick == 1) {
                    Sound.SetEf(3, 0);
                } else {
                    if (tick > 15) {
                        Free();
                        return 1;
                    }
                }
            }
            break;
        }
        return 0;
    }

    public void ChangeStep(int newStep) {
        step = newStep;
        tick = 0;
    }

    /**
     * Because ChangeStep resets tick, every state's tick == 1 check fires once on the first Update
     * after the switch.
     */
    public void changeRunState(int newState) {
        runState = newState;
        ChangeStep(0);
        switch (runState) {
            case STATE_START: {
                Load();
            }
            break;
            case STATE_NORMAL:
                Applet.TouchSetting(0, 0);
                break;
        }
    }

    public boolean SendMessage() {
        // Once the reward is granted or was never offered, the message is not sent again.
        if (GetApplyComp() != 0) {
            return false;
        }
        int stageID = CharacterManager.defaultHeroData.GetCurStageStory();
        int myRank = Applet.netManager.faceBook.stageRank[stageID].GetMyRank();
        int rankCnt = Applet.netManager.faceBook.stageRank[stageID].rankOrder.size();
        // everyone ranked below us gets the boast message
        ArrayList<String> targetId = new ArrayList<String>();
        // Entries after myRank are the lower-ranked players. GetCnt1 holds their index into
        // socialList, and out-of-range indexes are skipped. If every entry is skipped, the message
        // call still runs with an empty list and true is returned.
        for (int i = myRank + 1; i < rankCnt; i++) {
            int index = (int) Applet.netManager.faceBook.stageRank[stageID].rankOrder.get(i).GetCnt1();
            if (index >= 0 && index < Applet.netManager.facebookCon.socialList.size()) {
                targetId.add(Applet.netManager.facebookCon.socialList.get(index).getData().getId());
            }
        }
        Applet.netManager.facebookCon.AppBoastMessage(targetId, myRank, stageID);
        return true;
    }

    /**
     * A null or empty id list grants nothing and returns 0. Otherwise it grants the same kind and
     * count that Paint shows on the share button and sets the flag to 1, so later SendMessage
     * calls return false.
     */
    public int ApplyGiftAfter(ArrayList<String> listGiftId) {
        if (listGiftId != null && listGiftId.size() > 0) {
            Applet.tempCompensation.Set(RANKUP_COMP_KIND, 0, RANKUP_COMP_CNT);
            Applet.tempCompensation.Apply(true, true);

            SetApplyComp((byte) 1);

            Applet.TouchSetting(0, 0);

            return 1;
        }
        return 0;
    }

    public void Paint() {
        int cx = Graph.lcd_cw;
        int cy = Graph.lcd_ch;

        int stageID = CharacterManager.defaultHeroData.GetCurStageStory();

        int myRank = Applet.netManager.faceBook.stageRank[stageID].GetMyRank();

        int activeCanvasId = Applet.getActiveCanvasId();

        // friend list index of the player ranked right below us
        int rankUpIndex = 0;
        if (myRank < Applet.netManager.faceBook.stageRank[stageID].rankOrder.size() - 1) {
            rankUpIndex = (int) Applet.netManager.faceBook.stageRank[stageID].rankOrder.get(myRank + 1).GetCnt1();
            if (rankUpIndex >= 0) {
                if (rankUpIndex >= Applet.netManager.facebookCon.socialList.size()) {
                    rankUpIndex = Applet.netManager.facebookCon.socialList.size() - 1;
                }
            } else {
                rankUpIndex = 0;
            }
        }
        int offPopup = 0;
        if (runState == STATE_START) {
            // The horizontal slide runs only while entering or leaving; in STATE_CHANGE and
            // STATE_NORMAL offPopup stays 0.
            offPopup = Applet.PopupMoveTick(75, 15, tick, 1);
        } else if (runState == STATE_END) {
            offPopup = Applet.PopupMoveTick(75, 15, tick, 2);
        }

        cx += offPopup;

        Graph.DrawImage(imgBoard, cx, cy, 0, 0, 0, 1, 1, 0, null);
        Graph.DrawImage(imgPicture, cx - 160, cy - 25 - updownInc, 0, 0, 0, 1, 1, 0, null);
        Graph.DrawImage(imgPicture, cx + 160, cy + 25 + updownInc, 0, 1, 0, 1, 1, 0, null);

        // socialList entry 0 is drawn as the player; the large picture is used when present, and
        // the smaller one otherwise.
        if (Applet.netManager.facebookCon.socialList.get(0).getLargyPicture() != null) {
            Graph.DRAWIMAGE(Applet.netManager.facebookCon.socialList.get(0).getLargyPicture(), cx - 140, cy - 40 - updownInc, 1, 1);
        } else {
            Graph.DRAWIMAGE(Applet.netManager.facebookCon.socialList.get(0).getPicture(), cx - 140, cy - 40 - updownInc, 1, 1);
        }

        if (Applet.netManager.facebookCon.socialList.get(rankUpIndex).getLargyPicture() != null) {
            Graph.DRAWIMAGE(Applet.netManager.facebookCon.socialList.get(rankUpIndex).getLargyPicture(), cx + 140, cy - 25 + updownInc, 1, 1);
        } else {
            Graph.DRAWIMAGE(Applet.netManager.facebookCon.socialList.get(rankUpIndex).getPicture(), cx + 140, cy - 25 + updownInc, 1, 1);
        }

        DrawMedal(cx - 40, cy - 137 - updownInc, myRank);
        // The neighbour's medal is drawn for myRank + 1, even when nobody is ranked below.
        DrawMedal(cx + 250, cy - 116 + updownInc, myRank + 1);

        // GetCnt2 of the entry is shown as the score, formatted by ConvertNumberDotString.
        String strScore = Applet.ConvertNumberDotString(Applet.netManager.faceBook.stageRank[stageID].rankOrder.get(myRank).GetCnt2());

        Applet.DrawOutlineString(cx - 135, cy + 55 - updownInc, 1, 1, -14664615L, -1L, Applet.netManager.facebookCon.socialList.get(0).getData().getName(), 2);
        Applet.DrawOutlineString(cx - 135, cy - 25 + 110 - updownInc, 1, 1, -14664615L, -1L, strScore, 2);

        // This reads rankOrder at myRank + 1, or the player's own entry when nobody is ranked
        // below.
        String strRank = Applet.ConvertNumberDotString(Applet.netManager.faceBook.stageRank[stageID].rankOrder.get(Math.min(myRank + 1, Applet.netManager.faceBook.stageRank[stageID].rankOrder.size() - 1)).GetCnt2());
        Applet.DrawOutlineString(cx + 135, cy + 25 + 40 + updownInc, 1, 1, -14664615L, -1L, Applet.netManager.facebookCon.socialList.get(rankUpIndex).getData().getName(), 2);
        Applet.DrawOutlineString(cx + 135, cy + 25 + 70 + updownInc, 1, 1, -14664615L, -1L, strRank, 2);

        if (GetApplyComp() == 0) {
            Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, cx + 120, cy + 300, 0, 3, 0, 1, 1, 0, null, 16, 0, 0, 0);
            Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, cx + 120, cy + 300, 3, 0, 0, 1, 1, 0, null, 16, 0, 0, 0);
            // share button sinks while it is being pressed
            int tickPos = (activeCanvasId == 19 && Applet.move_tick < 0 && Applet.moveValue == 12) ? Applet.move_tick * 2 : 0;
            Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, cx - 150, cy + 300 + tickPos, 0, 1, 0, 1, 1, 0, null, 16, 0, 0, 0);
            Applet.DrawCompensationIcon(cx - 185, cy + 300 + tickPos,
                    RANKUP_COMP_KIND,
                    0,
                    RANKUP_COMP_CNT,
                    60,
                    5,
                    1,
                    1,
                    -5,
                    Applet.imgNumber_Power
            );
        } else {
            Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, cx, cy + 300, 0, 3, 0, 1, 1, 0, null, 16, 0, 0, 0);
            Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, cx, cy + 300, 3, 0, 0, 1, 1, 0, null, 16, 0, 0, 0);
        }

    }

    /**
     * Ranks 0 to 2 each get their own medal frame. Higher ranks use frame 3 with the 1-based
     * number drawn on top, so rank 5 shows 6.
     */
    public void DrawMedal(int x, int y, int rank) {
        if (rank < 3) {
            Graph.DrawImage(imgMedalScene, x, y, 0, rank, 0, 1, 0, 0, null);
        } else {
            Graph.DrawImage(imgMedalScene, x, y, 0, 3, 0, 1, 0, 0, null);
            Graph.DrawNum(Applet.imgNumber_chip_middle, x + 1, y + 39, 0, rank + 1, 1, 1, -2, false);
        }
    }
}
