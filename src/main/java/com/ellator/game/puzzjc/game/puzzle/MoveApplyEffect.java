/*
 * Holds the state of one moving effect: a byte state with a tick, four position vectors and some
 * ints, plus a kind byte and five short values. The kind and the values are packed through ClbUtil
 * cipher helpers keyed by Applet.testValue. The constructor allocates the vectors once, init
 * zeroes the packed values and resets the state, and Copy duplicates a whole effect into an
 * existing instance.
 */
package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.stVector2;

public class MoveApplyEffect {

    private byte kind;//種別
    public byte state;//処理状態
    public int state_tick;//処理状態の経過tick
    public stVector2 curvec;
    public int param;
    public stVector2 targetpos;
    public int force;
    public stVector2 moveVec;
    public int range;
    public stVector2 beforeVec;
    private short[] value= {0,0,0,0,0};

    public MoveApplyEffect()
    {
        curvec=new stVector2();
        targetpos=new stVector2();
        moveVec=new stVector2();
        beforeVec=new stVector2();
    }

    public void init() {
        ClbUtil.PackCipherShortArrayMemset(Applet.testValue, value,0, 0, value.length);
        ChangeState(0);
    }

    /**
     * Narrows state to a byte and restarts state_tick, so the tick counts time within the current
     * state only.
     */
    public void ChangeState(int state){this.state=(byte)state;state_tick=0;}

    /**
     * Copies kind and value in packed form, so the copy reads the same through the getters.
     */
    public void Copy(MoveApplyEffect src)
    {
        kind = src.kind;
        System.arraycopy(src.value, 0, this.value, 0, this.value.length);
        state = src.state;
        state_tick = src.state_tick;
        param = src.param;
        force = src.force;
        range = src.range;
        curvec.copy(src.curvec);
        targetpos.copy(src.targetpos);
        moveVec.copy(src.moveVec);
        beforeVec.copy(src.beforeVec);
    }

    //kind get set
    public byte GetKind(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, kind);}
    public void SetKind(byte value){kind= ClbUtil.PackValueCipher(Applet.testValue, value);}

    //value get set
    public short GetValue(int index){return ClbUtil.GetUnpackCipherByShortArrayIndex(Applet.testValue, value, index);}
    public void SetValue(int index,short value){ClbUtil.SetPackCipherByShortArrayIndex(Applet.testValue, this.value, index, value);}
    /**
     * Unpacks, adds and repacks. The short cast wraps on overflow, so 32767 plus 1 stores -32768.
     */
    public void AddValue(int index,short value){SetValue(index,(short)(GetValue(index)+value));}
}
