/*
 * Runs the in-puzzle item bar: five item slots along the bottom of the screen, a pause button, and
 * a popup for confirming an item. Each frame, TouchSetting registers the touch buttons for the
 * current puzzle state. inputProcess then reacts to taps, update advances the timers and closes a
 * cancelled popup, and paint draws the bar, the popup and any help or notice text. The selected
 * slot, the use step, the COM-skip flag and three pre-item bytes are kept packed through ClbUtil
 * cipher helpers keyed by Applet.testValue. That is why they are read and written only through the
 * Get/Set pairs at the bottom.
 */
package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class GameItem {
    /**
     * Counts update calls since init. inputProcess ignores popup taps until it passes 5.
     */
    public int tick;

    //暗号化して保持する値
    private int curSelect;
    private int itemUseStep;
    private int checkItemSkipCom;
    private int afterItemChk;
    /**
     * One packed byte per pre-item slot 0..2. GetPreItem, SetPreItem and DoSubPreItem only accept
     * those indices.
     */
    private byte[] preContents = new byte[3];

    public myImage imgBtnPause;
    public int changeCursor;
    public int exCursor;
    public int exCursor_2;
    public int noticeTick;
    public int helpTick;
    public String noticeStr = "";

    /**
     * i_first also clears the packed pre-item bytes. Later calls keep them and reset only the
     * per-match selection state, cursors and timers. All packed fields are set through their
     * setters so they stay in packed form.
     */
    public void init(boolean i_first)
    {
        if(i_first)
        {
            ClbUtil.PackCipherArrayMemset(Applet.testValue, preContents, 0, 0, preContents.length);
        }
        tick=0;
        helpTick=0;
        changeCursor=-1;
        exCursor=-1;
        exCursor_2=-1;
        SetAfterItemCheck(0);
        SetCurSelect(-1);
        SetItemUseStep(0);
        SetCheckItemSkipCom(0);
        Load();
    }

    /**
     * Button ids must match the KeyPressCheck ids in inputProcess, and the last argument is read
     * back as TouchScreen.paramStore. In the ready state, key 2 param 0 is "use", key 17 is
     * "cancel" and key 2 param 2 is the item icon, which shows help. Otherwise key 1 params 0..4
     * are the slots.
     */
    public void TouchSetting(int cw,int ch)
    {
        if(GameMain.gamePuzzle.GetProcState()==Game_Puzzle.PROC_ITEM_READY)
        {
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(2, Graph.lcd_cw-200, Graph.lcd_h-50, 140*2, 80, 1, 1, 0, 0);
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw+200, Graph.lcd_h-50, 140*2, 80, 1, 1, 0, 1);
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(2,Graph.lcd_cw,Graph.lcd_h-55,100,100, 1, 1, 0, 2);
        }
        else {
            // The slot x positions are cw-165+110*i, from cw-165 to cw+275. They match posX in
            // paint so taps land on the drawn icons.
            for (int i = 0; i < 5; i++) {
                TouchScreen.mButton[TouchScreen.button_count++].SetButton(1, Graph.lcd_cw - 165 + 110 * i, Graph.lcd_h - 50, 100, 100, 1, 1, 0, i);
            }
        }
    }

    public boolean inputProcess(int touch_key)
    {
        // A zero touch_key means no input. Every path through this method returns false.
        if(touch_key==0)return false;

        if(Applet.KeyPressCheck(1))
        {
            if(GameMain.gamePuzzle.GetProcState()==Game_Puzzle.PROC_IDLE)
            {
                // Guards the paramStore range, because slot indices 0..4 feed GetPlayItemCnt and
                // SetCurSelect.
                if(TouchScreen.paramStore >= 0 && TouchScreen.paramStore < 5) {
                    Applet.ChangeMoveTick(-5,1,TouchScreen.paramStore,true);
                    // Slot 3 can be opened only once per init; after use the skip flag blocks it.
                    // Like the other slots, it needs the current player to be other than 1. For
                    // player 1 it is still allowed while the AI is before the execution state, or
                    // at execution with step at most 1.
                    if(TouchScreen.paramStore==3)
                    {
                        if(GetCheckItemSkipCom()==1)return false;
                        if(GameMain.gameMission.GetCurPlayer()!=1 || (GameMain.gamePuzzle.aiControl.state<=Game_Puzzle.PlayerAi.STATE_EXECUTION
                                && (GameMain.gamePuzzle.aiControl.state!=Game_Puzzle.PlayerAi.STATE_EXECUTION || GameMain.gamePuzzle.aiControl.step<=1)))
                        {
                            //COM操作時は、発動できないようにする
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else
                    {
                        if(GameMain.gameMission.GetCurPlayer()!=1)
                        {
                            //COM操作時は、発動できないようにする
                        }
                        else
                        {
                            return false;
                        }
                    }
                    // With none of the item left, the code switches screen through
                    // Applet.changeNextScreenDirect instead of opening the popup.
                    if(CharacterManager.defaultHeroData.GetPlayItemCnt(TouchScreen.paramStore)==0)
                    {
                        Applet.SetChiper(5, TouchScreen.paramStore);
                        Applet.changeNextScreenDirect(5,1,0,4,false);
                    }
                    else {
                        GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_ITEM_READY);
                        SetCurSelect(TouchScreen.paramStore);
                        GameMain.gamePuzzle.ReadyGameItem();
                        GameMain.SetTouch(0, 0);
                    }
                }
            }
        }
        if(Applet.KeyPressCheck(2)||Applet.KeyPressCheck(17))
        {
            // Input is taken only after more than five ticks and while procState_tick is positive.
            // The popup therefore ignores taps while it closes, when the cancel paths set the tick
            // to -10.
            if (GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY && tick>5 && GameMain.gamePuzzle.procState_tick>0)
            {
                if(Applet.KeyPressCheck(17))
                {
                    Applet.ChangeMoveTick(-5, 17);
                    GameMain.gamePuzzle.procState_tick = -10;
                }
                else {
                    Applet.ChangeMoveTick(-5, 2, TouchScreen.paramStore, false);
                    if (TouchScreen.paramStore == 0) {
                        // The switch maps slots 0, 1, 2 and 4 to the item numbers passed to
                        // ItemApply. Slot 3 maps to none: it sets the skip flag, spends the item
                        // and starts closing the popup.
                        if (GameMain.gamePuzzle.CheckGameItemOk() > 0) {
                            int gameitem_no = -1;
                            switch (GetCurSelect()) {
                                case 0:
                                    gameitem_no = 23;
                                    break;
                                case 1:
                                    gameitem_no = 24;
                                    break;
                                case 2:
                                    gameitem_no = 20;
                                    break;
                                case 3:
                                    SetCheckItemSkipCom(1);
                                    break;
                                case 4:
                                    gameitem_no = 22;
                                    break;
                            }
                            if (gameitem_no >= 0) {
                                GameMain.gamePuzzle.ItemApply(gameitem_no, GameMain.gamePuzzle.cursor);
                                DoApplyPlayItem();
                                GameMain.SetTouch(0, 0);
                            } else if (GetCurSelect() == 3) {
                                DoApplyPlayItem();
                                GameMain.gamePuzzle.procState_tick = -10;
                            }
                            Sound.SetEf(4, 3);
                            noticeTick = 0;
                            helpTick = 0;
                        } else {
                            // When CheckGameItemOk gives no positive result, noticeTick shows
                            // noticeStr for 90 ticks and the item is not spent.
                            noticeTick = 90;
                            Sound.SetEf(33, 3);
                        }
                    } else if (TouchScreen.paramStore == 2) {
                        // helpTick 90 shows this slot's SkillBox.playItem_explain text. paint
                        // gives it priority over the notice.
                        helpTick = 90;
                        Sound.SetEf(5, 3);
                    }
                }
            }

        }

        return false;
    }

    public int update()
    {
        tick++;
        if(helpTick>0)helpTick--;
        if(noticeTick>0)noticeTick--;
        if(GameMain.gamePuzzle.GetProcState()==Game_Puzzle.PROC_ITEM_READY)
        {
            // The cancel paths set procState_tick to -10. When it reads -1, the popup closes and
            // the state returns to idle.
            if(GameMain.gamePuzzle.procState_tick == -1)
            {
                CancelApplyItem();
                GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_IDLE);
                GameMain.SetTouch(0, 0);
            }
        }
        return 0;
    }

    public void paint()
    {
        Graph.DrawImage(GameMain.imgBoardTop, Graph.lcd_cw, Graph.lcd_h, 0, 0, 0, 1, 2, 0, null);

        // The icon, the count badge and the slot-3 rotating effect share posX/posY, so the
        // positions must stay in step with TouchSetting.
        for(int i=0;i<5;i++)
        {
            int posX=Graph.lcd_cw-165+i*110;
            int posY=Graph.lcd_h-52;
            Applet.DrawImageScaleByMoveTick(Applet.imgItem,posX,posY,0,i,0,1,1,0,null,1,i,Applet.moveParam,10);
            if(i==3)
            {
                if(GetCheckItemSkipCom()==1)
                {
                    Graph.DrawImage(GameMain.imgBlkEff_roundRot, posX, posY - 1, 0, (Applet.tick / 3) % 8, 0, 1, 1, 0, null);
                }
            }
            int ofsX=posX+38;
            int ofsY=posY+30;
            Graph.DrawImage(Applet.imgItemCheckCircle, ofsX,ofsY, 0, 0, 0, 1, 1, 0, null);
            if(CharacterManager.defaultHeroData.GetPlayItemCnt(i)>0)
            {
                // Counts of 1..9 use the itemCheck digits. Ten or more switch to the middle chip
                // font with -3 spacing to fit the circle. A zero count draws frame 10 of the
                // itemCheck image.
                if(CharacterManager.defaultHeroData.GetPlayItemCnt(i)<10) {
                    Graph.DrawNum(Applet.imgNumber_itemCheck,ofsX+1,ofsY+1,0, CharacterManager.defaultHeroData.GetPlayItemCnt(i), 1, 1, 0, false);
                }
                else
                {
                    Graph.DrawNum(Applet.imgNumber_chip_middle,ofsX+2,ofsY,0, CharacterManager.defaultHeroData.GetPlayItemCnt(i), 1, 1, -3, false);
                }
            }
            else {
                Graph.DrawImage(Applet.imgNumber_itemCheck, ofsX+1, ofsY+1, 10, 0, 0, 1, 1, 0, null);
            }
        }

        //ペーズボタン
        if(Applet.gameTutorial.tutorial==0) {
            Applet.DrawImageScaleByMoveTick(imgBtnPause, 70, Graph.lcd_h - 50, 0, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);
        }
        if(GameMain.gamePuzzle.GetProcState()==Game_Puzzle.PROC_ITEM_READY)
        {
            if(Applet.gameItem.GetCurSelect()>=0 && Applet.gameItem.GetCurSelect()<5)
            {
                // diff slides the popup down by 13 pixels per step. A positive tick of 3 gives
                // (10-3)*13=91, and ticks of 10 or more give 0. A negative tick of -10 gives 0 and
                // -1 gives 117, so the popup leaves as the tick rises.
                int diff;
                if(GameMain.gamePuzzle.procState_tick>=0)
                {
                    diff=10-(GameMain.gamePuzzle.procState_tick>10?10:GameMain.gamePuzzle.procState_tick);
                }
                else
                {
                    diff=10+GameMain.gamePuzzle.procState_tick;
                }
                diff*=13;
                Graph.DrawImage(GameMain.imgGameItemPopup, Graph.lcd_cw, Graph.lcd_h+diff, 0, 0, 0, 1, 2, 0, null);

                //使うか使わないか
                Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm,Graph.lcd_cw-200,Graph.lcd_h-50+diff, 0, 0, 0, 1, 1, 0, null, 2, 0, Applet.moveParam, 0);
                Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm,Graph.lcd_cw+200,Graph.lcd_h-50+diff, 0, 3, 0, 1, 1, 0, null,17,0,0,0);
                Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm,Graph.lcd_cw-200,Graph.lcd_h-50+diff, 3, 0, 0, 1, 1, 0, null, 2, 0, Applet.moveParam, 0);
                Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm,Graph.lcd_cw+200,Graph.lcd_h-50+diff, 4, 0, 0, 1, 1, 0, null,17,0,0,0);

                //アイテムをみる
                Applet.DrawImageScaleByMoveTick(Applet.imgItem,Graph.lcd_cw,Graph.lcd_h-55+diff, 0, Applet.gameItem.GetCurSelect(), 0, 1, 1, 0, null, 2, 2, Applet.moveParam, 10);
            }
            if(helpTick>0) {
                //アイテム説明
                Applet.gPixelOp.kind = 0;
                // The PixelOp value ramps over the first and last five ticks of the 90-tick
                // display: helpTick 4 gives 200, and helpTick 89 gives (90-89)*50=50.
                if(helpTick<5)
                {
                    PixelOp.set(Applet.gPixelOp,1,helpTick*50,0xff000000);
                }
                else if(helpTick>85)
                {
                    PixelOp.set(Applet.gPixelOp,1,(90-helpTick)*50,0xff000000);
                }
                Applet.tempString = SkillBox.playItem_explain[Applet.gameItem.GetCurSelect()];
                Graph.SetColor(0xffffffff);
                // Text narrower than 700 fits one line over the plain strip. Wider text gets a
                // taller scaled strip and wraps at width 660 using text index 2, which is then set
                // back to 0 for other drawing.
                if(ClbTextData.GetStringWidth(Applet.tempString)<700)
                {
                    Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 150, 0, 0, 0, 1, 1, 0,Applet.gPixelOp);
                    Graph.DRAWSTRING(Graph.lcd_cw, Graph.lcd_h-150, 1, 1, Applet.tempString);
                }
                else
                {
                    Graph.DrawImageScale(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 160, 0,0,0,100,180,1,1, 0,0,Applet.gPixelOp);
                    ClbTextData.SetTextIndex(2);
                    ClbTextData.WordWrapingPage(Applet.tempString, 660,50, cons.TEXT_GAP_NORMAL, 2);
                    ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_h-170, 1, 1,cons.TEXT_GAP_NORMAL,-1);
                    ClbTextData.SetTextIndex(0);
                }
            }
            else if (noticeTick>0) {
                //使用できない通知
                Applet.gPixelOp.kind = 0;
                // Uses the same fade and width rules as the help text, driven by noticeTick.
                if(noticeTick<5)
                {
                    PixelOp.set(Applet.gPixelOp,1,noticeTick*50,0xff000000);
                }
                else if(noticeTick>85)
                {
                    PixelOp.set(Applet.gPixelOp,1,(90-noticeTick)*50,0xff000000);
                }
                Graph.SetColor(0xffffffff);
                if(ClbTextData.GetStringWidth(noticeStr)<700)
                {
                    Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 150, 0, 0, 0, 1, 1, 0,Applet.gPixelOp);
                    Graph.DRAWSTRING(Graph.lcd_cw, Graph.lcd_h-150, 1, 1, noticeStr);
                }
                else
                {
                    Graph.DrawImageScale(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 160, 0,0,0,100,180,1,1, 0,0,Applet.gPixelOp);
                    ClbTextData.SetTextIndex(2);
                    ClbTextData.WordWrapingPage(noticeStr, 660,50, cons.TEXT_GAP_NORMAL, 2);
                    ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_h-170, 1, 1,cons.TEXT_GAP_NORMAL,-1);
                    ClbTextData.SetTextIndex(0);
                }
            }
        }
    }

    public boolean Load()
    {
        // The pause image is created only when absent, so repeated init calls reuse it until Free
        // releases it.
        if(imgBtnPause==null){imgBtnPause = ClbLoader.CreateImage(210);}
        return true;
    }
    public boolean Free()
    {
        tick=0;
        cons.SAFE_DELETE_IMAGE(imgBtnPause);imgBtnPause=null;
        return true;
    }

    /**
     * Spends one of the selected item, adds one to the use count and saves before clearing the
     * selection. An out-of-range selection still clears the state without spending or saving.
     */
    public void DoApplyPlayItem()
    {
        int curSelect=GetCurSelect();
        if(curSelect>=0 && curSelect<5) {
            CharacterManager.defaultHeroData.AddPlayItemCnt(curSelect, -1);
            CharacterManager.defaultHeroData.AddGameItemUseCnt(1);
            Applet.SaveFile(3,CharacterManager.defaultHeroIndex,0);
        }
        SetCurSelect(-1);
        SetItemUseStep(0);
    }

    public void CancelApplyItem()
    {
        SetCurSelect(1);
        SetItemUseStep(0);
    }

    /**
     * Each pre-item slot with a positive packed value costs one of that pre-item from the hero's
     * stock. The file is saved once, and only when at least one slot was spent.
     */
    public void DoSubPreItem()
    {
        int cnt=0;
        for(int i=0;i<3;i++)
        {
            if(GetPreItem(i)>0)
            {
                CharacterManager.defaultHeroData.AddPreItemCnt(i, -1);
                cnt++;
            }
        }
        if(cnt>0)
        {
            Applet.SaveFile(3,CharacterManager.defaultHeroIndex,0);
        }
    }
    //item cnt get set
    public int GetPreItem(int index)	{if(index>=0&&index<3)return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, preContents, index);
                                        return 0;}
    public void SetPreItem(int index,int value) {if(index>=0&&index<3)ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, preContents, index, value);return;}
    /**
     * Counts how many of the three pre-item slots are positive, from 0 to 3.
     */
    public int GetPreItemCheckCnt(){
        int cnt=0;
        for(int i=0;i<3;i++)
        {
            if(GetPreItem(i)>0)cnt++;
        }
        return cnt;
    }

    //cur select get set
    public int GetCurSelect(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, curSelect);}
    public void SetCurSelect(int value){curSelect= ClbUtil.PackValueCipher(Applet.testValue, value);}

    //use item get set
    public int GetItemUseStep(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, itemUseStep);}
    public void SetItemUseStep(int value){itemUseStep= ClbUtil.PackValueCipher(Applet.testValue, value);}

    //after check get set
    public int GetAfterItemCheck(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, afterItemChk);}
    public void SetAfterItemCheck(int value){afterItemChk= ClbUtil.PackValueCipher(Applet.testValue, value);}

    //skip com get set
    public int GetCheckItemSkipCom(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, checkItemSkipCom);}
    public void SetCheckItemSkipCom(int value){checkItemSkipCom= ClbUtil.PackValueCipher(Applet.testValue, value);}

}
