/*
 * Animates one bomb through a per-frame lifecycle: READY pauses 5 frames at the mission star
 * position, MOVE flies toward the target block, INSTALL plays a landing sound, and NORMAL jitters
 * in place. BOMB plays sounds, applies the item to the board at tick 10 and returns to NONE after
 * tick 20. EndBomb sets READY and BOMB from outside and reads tick, curvec and the offsets to draw
 * each state.
 */
package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.stVector2;

public class EndBombPart {
	public final static int STATE_NONE = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_MOVE = 2;
	public final static int STATE_INSTALL = 3;
	public final static int STATE_NORMAL = 4;
	public final static int STATE_BOMB = 5;


	private int state;

	private int special,index;
	/**
	 * tick counts frames since the last ChangeState; force is the step length per frame in MOVE.
	 */
	public int tick,force;

	/**
	 * Both hold fixed-point coordinates built with cons.FIX.
	 */
	public stVector2 curvec,targetpos;
	public int offset_x,offset_y;

	public EndBombPart(){
		curvec = new stVector2();
		targetpos = new stVector2();
	}

	public void Init(){
		ChangeState(STATE_NONE);
		// Picks the special: rand under 40 gives 1, 40–79 gives 2, 80–89 gives 3, otherwise 5.
		int rand = ClbUtil.Rand(100);

		if(rand < 40){
			SetSpecial(1);
		}else if(rand < 80){
			SetSpecial(2);
		}else if(rand < 90){
			SetSpecial(3);
		}else{
			SetSpecial(5);
		}

	}

	public void ChangeState(int _state){
		SetState(_state);
		tick = 0;

		offset_y = offset_x = 0;
	
		// Start and target are captured on entering READY, so SetIndex must already have been
		// called.
		if(_state == STATE_READY){

			int sx = GameMain.gameMission.GetStarPosX(0);
			int sy = GameMain.gameMission.GetStarPosY(0);
			
			int tx = GameMain.gamePuzzle.block[GetIndex()].x;
			int ty = GameMain.gamePuzzle.block[GetIndex()].y;
			
			curvec.x = cons.FIX(sx);
			curvec.y = cons.FIX(sy);

			targetpos.x = cons.FIX(tx);
			targetpos.y = cons.FIX(ty);

			force = 25;

		}
	}

	public void Update(){
		tick++;

		switch(GetState()){
			case STATE_NONE:
				break;
			case STATE_READY:
				if(tick > 5){ ChangeState(STATE_MOVE); }
				break;
			case STATE_MOVE:
				// Within 20 pixels the part snaps to the target on one frame and switches to
				// INSTALL on the next, once the positions are equal; otherwise it moves force
				// times the normalized direction.
				if(ClbMath.Distance2D(cons.UNFIX(curvec.x), cons.UNFIX(curvec.y), cons.UNFIX(targetpos.x), cons.UNFIX(targetpos.y)) < 20){
					if(curvec.x == targetpos.x && curvec.y == targetpos.y){
						curvec.copy(targetpos);
						ChangeState(STATE_INSTALL);
						Sound.SetEf(9);
					}else{
						curvec.x = targetpos.x;
						curvec.y = targetpos.y;
					}
				}else{
					stVector2 vec = new stVector2();
					vec.x = targetpos.x - curvec.x;
					vec.y = targetpos.y - curvec.y;
					ClbMath.NormalVector2D_fast(vec);
					curvec.x += (vec.x * force);
					curvec.y += (vec.y * force);
				}

				break;
			case STATE_INSTALL:
				if(tick == 2){
					Sound.SetEf(35);
				}else	if(tick > 10){ ChangeState(STATE_NORMAL); }
				break;
			case STATE_NORMAL:
				// Offsets are rerolled every frame and cleared by ChangeState.
				offset_x = ClbUtil.Rand(6) - 3;
				offset_y = ClbUtil.Rand(6) - 3;
				break;
			case STATE_BOMB:
				if(tick == 1) Sound.SetEf(22);
				else if(tick == 2) Sound.SetEf(14);
				// The board effect at tick 10 falls inside the first 18 ticks, while EndBomb draws
				// the arrow line.
				if(tick == 10)GameMain.gamePuzzle.ItemApply(GetSpecial(),GetIndex());
				if(tick > 20){ ChangeState(STATE_NONE); }
				break;
		}		
	}


	/**
	 * Values are stored packed via ClbUtil and must go through these accessors.
	 */
	public int GetState(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue,state); }
	public void SetState(int _state){ state = ClbUtil.PackValueCipher(Applet.testValue,_state); }	

	public int GetIndex(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue,index); }
	public void SetIndex(int _index){ index = ClbUtil.PackValueCipher(Applet.testValue,_index); }	


	public int GetSpecial(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue,special); }
	public void SetSpecial(int _special){ special = ClbUtil.PackValueCipher(Applet.testValue,_special); }	

	

}
