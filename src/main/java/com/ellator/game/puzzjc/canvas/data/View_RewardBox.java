/*
 * Shows a daily video-reward board with 20 reward slots, marking collected slots and highlighting
 * the next one. The progress count from the ad controller, taken modulo 20, selects the slot in
 * compensationVideo. The popup slides in through STATE_START, sits in STATE_RUN until key 17
 * closes it, then slides out; Update returns 1 after Free. In STATE_RUN, key 16 starts a reward
 * video only when the ad check passes, and Paint hides the reward button under the same check.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.M_Compensation;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class View_RewardBox {
    static final public int STATE_START = 0;
    static final public int STATE_RUN = 1;
    static final public int STATE_END = 2;

    public int step;
    public int runState;
    public int tick;

    // one (kind, index, count) triple per daily video reward slot
    public static int[] compensationVideo = {
            2, 0, 5,
            0, 0, 5,
            4, 0, 1,
            0, 0, 5,
            4, 1, 1,

            2, 0, 10,
            4, 2, 1,
            0, 0, 5,
            2, 0, 10,
            0, 0, 5,

            3, 1, 1,
            0, 0, 10,
            3, 2, 1,
            2, 0, 15,
            3, 4, 1,

            0, 0, 10,
            3, 0, 1,
            0, 0, 10,
            0, 0, 15,
            0, 0, 20
    };

    public myImage imgBoard;


    /**
     * subMode is not read here; init only resets to STATE_START, which loads the board.
     */
    public void init(int subMode) {
        changeRunState(STATE_START);
        Sound.SetEf(13);
    }

    public void Load() {
        // The garbage-collection request runs only when the board is actually created.
        if (imgBoard == null) {
            imgBoard = ClbLoader.CreateImage(42, 0, 0);
            ClbUtil.SystemGC();
        }
    }

    public void Free() {
        cons.SAFE_DELETE_IMAGE(imgBoard);
        imgBoard = null;
        ClbUtil.SystemGC();
    }

    public void TouchSetting(int subMode, int exMode) {
        TouchScreen.initTouch();
        int offY = Graph.lcd_ch + 290;
        // offY equals the cy - 70 that Paint uses for its buttons, both lcd_ch + 290.
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw - 120, offY, 180, 80, 1, 1, 0, 0);
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw + 120, offY, 200, 80, 1, 1, 0, 0);
    }

    public void InputKey(int keyCode) {
        if (keyCode == 0) {
            return;
        }
        switch (runState) {
            case STATE_START: {
            }
            break;
            case STATE_RUN: {
                if (Applet.KeyPressCheck(17)) {
                    Sound.SetEf(3);
                    changeRunState(STATE_END);
                } else if ((Applet.KeyPressCheck(16)) && Applet.netManager.adControl.CheckAvailRvBtn(1, 0, 0) == true) {
                    Applet.ChangeMoveTick(-5, 16);
                    Applet.netManager.adControl.ShowRewardVideo();
                }
            }
            break;
            case STATE_END: {
            }
            break;
        }
        Applet.KeyPressReset();
    }

    public int Update() {
        tick++;
        switch (runState) {
            case STATE_START: {
                if (tick == 1) {
                    Sound.SetEf(3, 0);
                } else {
                    if (tick > 15) {
                        changeRunState(STATE_RUN);
                    }
                }
            }
            break;
            // Nothing advances here, so the popup stays open until InputKey switches to STATE_END.
            case STATE_RUN: {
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

    public void changeRunState(int newState) {
        runState = newState;
        ChangeStep(0);
        switch (runState) {
            case STATE_START: {
                Load();
            }
            break;
            case STATE_RUN: {
                Applet.TouchSetting(0, 0);
            }
            break;
        }
    }

    public void Paint() {
        int cx = Graph.lcd_cw;
        int cy = Graph.lcd_ch + 360;
        Applet.getActiveCanvasId();

        int offPopup = 0;
        if (runState == STATE_START) {
            offPopup = Applet.PopupMoveTick(75, 15, tick, 1);
        } else if (runState == STATE_END) {
            offPopup = Applet.PopupMoveTick(75, 15, tick, 2);
        }

        cx += offPopup;

        // dim the screen behind the popup
        PixelOp.set(Applet.gPixelOp, 1, 160, -16777216L);
        Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);

        int getCount = 0;
        // Counts of 20 or more wrap back to slot 0.
        getCount = Applet.netManager.adControl.adGame.GetVideoDayRewardCnt() % 20;
        Graph.DrawImage(imgBoard, cx, cy, 0, 0, 0, 1, 2, 0, null);
        Graph.DrawImage(Applet.imgTitleBand, cx, cy - 800, 0, 0, 0, 1, 1, 0, null);
        Applet.DrawOutlineString(cx, cy - 798, 1, 1, -2951L, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_VIDEO_REWARD], 3, 4);

        Applet.DrawOutlineString(cx, cy - 700, 1, 1, -3475713L, -16107429L, LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_VIDEO_AND_REWARD], 2, 2);

        Applet.tempString = M_Compensation.ToString(compensationVideo[getCount * 3], compensationVideo[getCount * 3 + 1], compensationVideo[getCount * 3 + 2], 0);
        Applet.DrawOutlineString(cx, cy - 650, 1, 1, -12714497L, -16777216L, Applet.tempString, 1, 2);

        for (int i = 0; i < 20; i++) {
            // A 5-column, 4-row grid with 120 px between columns and 110 px between rows. Slot 7
            // sits in column 2, row 1, at cx+2 and cy-452.
            int offX = cx - 238 + (i % 5) * 120;
            int offY = cy - 562 + (i / 5) * 110;
            // Slots below the count are already collected and get frame 1 of the board drawn under
            // their icon.
            if (i < getCount) {
                Graph.DrawImage(imgBoard, offX, offY, 1, 0, 0, 1, 1, 0, null);
            }
            // the next reward to collect is highlighted and bobs up and down
            if (i == getCount) {
                Graph.DrawImage(imgBoard, offX - 59, offY - 54, 2, 0, 0, 0, 0, 0, null);
                // Over a 30-tick cycle this offset runs from 8 down to -7 and back up to 8.
                offY += 0 + (cons.ABS(15 - (tick % 30)) - 7);
            }
            Applet.DrawCompensationIcon(offX, offY,
                    compensationVideo[i * 3],
                    compensationVideo[i * 3 + 1],
                    compensationVideo[i * 3 + 2],
                    0,
                    35,
                    1,
                    1,
                    -2,
                    Applet.imgNumber_chip_middle
            );
        }

        // Moves the button row to lcd_ch + 290, the height where TouchSetting placed the touch
        // areas.
        cy -= 70;
        Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, cx - 120, cy, 0, 1, 0, 1, 1, 0, null, 17, 0, 0, 23, 0);
        Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, cx - 120, cy, 6, 0, 0, 1, 1, 0, null, 17, 0, 0, 23, 0);

        if (Applet.netManager.adControl.CheckAvailRvBtn(1, 0, 0) == true) {
            int moveTickValue = 0;
            // Shifting left by 1 doubles move_tick, so the reward button sinks while key 16's
            // press animation is running.
            moveTickValue = Applet.move_tick < 0 && Applet.moveValue == 16 ? Applet.move_tick << 1 : 0;
            Graph.DrawImage(Applet.imgBtnReward, cx + 120, cy + moveTickValue, 0, 1, 0, 1, 1, 0, null);
        }
    }

}
