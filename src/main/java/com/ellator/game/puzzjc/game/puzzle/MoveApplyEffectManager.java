/*
 * Runs a pool of up to 30 flying effects that travel from a start point to a target and, on
 * arrival, apply a gain: score, sent coins, mission progress, hero gold, coins, tickets, or a
 * special mark on a puzzle block. Live effects fill the first listCnt slots. AddMoveApplyEffect
 * fills the next slot, UpdateMoveApplyEffect moves each effect through READY, MOVE and APPLY once
 * per frame, and DrawMoveApplyEffect renders them. Finished effects are removed by moving the last
 * live entry into the freed slot. Positions are kept in fixed point and converted to pixels for
 * distance tests and drawing.
 */
package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.lib.stVector2;

public class MoveApplyEffectManager
{
	/**
	 * Effects go from READY to MOVE to APPLY; coin effects skip READY and start in MOVE.
	 */
	public static final byte STATE_READY	= 0;	/** 待機 */
	public static final byte STATE_MOVE		= 1;	/** 移動中 */
	public static final byte STATE_APPLY	= 2;	/** 到着 */
	
	/**
	 * The kind selects the speed set in AddMoveApplyEffect, the action in APPLY and the sprite
	 * drawn; value 0 holds the amount for score, coin and resource kinds and the block index for a
	 * puzzle attack.
	 */
	public static final byte EFFECT_SCORE_ADD		= 1;	/** スコア加算エフェクト */
	public static final byte EFFECT_COIN_ADD		= 2;	/** 送金加算エフェクト */
	public static final byte EFFECT_MISSION_ADD		= 3;	/** ミッション達成度加算エフェクト */
	public static final byte EFFECT_RES_GOLD_ADD	= 4;	/** 金加算 */
	public static final byte EFFECT_RES_COIN_ADD	= 5;	/** 送金加算 */
	public static final byte EFFECT_RES_TICKET_ADD	= 6;	/** チケット加算 */
	public static final byte EFFECT_ATTACK_PUZZLE	= 7;	/** パズル攻撃 */
	
	/**
	 * Pool size; AddMoveApplyEffect drops new effects while all 30 slots are live.
	 */
	public static final byte EFFECT_LIST_MAX	= 30;
	public static final byte EFFECT_MAXNUM		= 8;
	
	/**
	 * Preallocated slots; only indices below listCnt are live, and the rest hold leftover data
	 * that AddMoveApplyEffect overwrites.
	 */
	public MoveApplyEffect[] moveEffect	= new MoveApplyEffect[EFFECT_LIST_MAX];
	public int listCnt;
	
	/**
	 * Scratch direction reused by every steering step in UpdateMoveApplyEffect, so it holds
	 * nothing useful between steps.
	 */
	stVector2 calcVec	= new stVector2();
	
	public MoveApplyEffectManager(){
		for(int i=0; i<moveEffect.length; i++){
			moveEffect[i] = new MoveApplyEffect();
		}
		init();
	}
	
	/**
	 * Drops all live effects at once without applying their gains; the slot objects are kept for
	 * reuse.
	 */
	public void init(){
		listCnt = 0;
	}

	/**
	 * Counts live effects of a kind; when check_arrive is true, effects already in APPLY are left
	 * out, so the count covers effects still waiting or flying.
	 */
	public int GetEffectCnt_byKind(int kind, boolean check_arrive){
		int ret = 0;
		if(check_arrive){
			for(int i=0; i<listCnt; i++){
				if(moveEffect[i].GetKind() == kind && moveEffect[i].state != STATE_APPLY){
					ret++;
				}
			}
		}
		else{
			for(int i=0; i<listCnt; i++){
				if(moveEffect[i].GetKind() == kind){
					ret++;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Also requires value 0 to match; value 0 was cast to short when added, so a value_0 outside
	 * the short range never matches.
	 */
	public int GetEffectCnt_byKind(int kind, int value_0, boolean check_arrive){
		int ret = 0;
		if(check_arrive){
			for(int i=0; i<listCnt; i++){
				if(moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value_0 && moveEffect[i].state != STATE_APPLY){
					ret++;
				}
			}
		}
		else{
			for(int i=0; i<listCnt; i++){
				if(moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value_0){
					ret++;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Also requires value 3 to match; for mission effects value 3 is the first argument later
	 * passed to AddMissionGain.
	 */
	public int GetEffectCnt_byKind(int kind, int value_0, int value_3, boolean check_arrive){
		int ret = 0;
		if(check_arrive){
			for(int i=0; i<listCnt; i++){
				if(moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value_0 && moveEffect[i].GetValue(3) == value_3 && moveEffect[i].state != STATE_APPLY){
					ret++;
				}
			}
		}
		else{
			for(int i=0; i<listCnt; i++){
				if(moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value_0 && moveEffect[i].GetValue(3) == value_3){
					ret++;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Takes positions in pixels and stores them in fixed point, and truncates the values to short.
	 * Does nothing when the pool is full, and skips mission effects during tutorial steps 1 to 6,
	 * so a caller cannot count on an effect being created.
	 */
	public void AddMoveApplyEffect(int curx, int cury, int targetx, int targety, int kind, int value0, int value1, int value2, int value3, int value4)
	{
		if(listCnt >= EFFECT_LIST_MAX){
			return;
		}
		
		/* ミッション表示はチュートリアル中出ない */
		if(kind == EFFECT_MISSION_ADD && Applet.gameTutorial.tutorial > 0 && Applet.gameTutorial.tutorial < 7){ return; }

		MoveApplyEffect	pEffect;
		pEffect = moveEffect[listCnt];

		pEffect.SetKind((byte)kind);
		pEffect.SetValue(0, (short)value0);
		pEffect.SetValue(1, (short)value1);
		pEffect.SetValue(2, (short)value2);
		pEffect.SetValue(3, (short)value3);
		pEffect.SetValue(4, (short)value4);
		
		pEffect.curvec.x = cons.FIX(curx);
		pEffect.curvec.y = cons.FIX(cury);
		pEffect.targetpos.x = cons.FIX(targetx);
		pEffect.targetpos.y = cons.FIX(targety);
		
		pEffect.ChangeState(STATE_READY);
		// Force is the step per tick; mission effects get a large random boost to it when they
		// leave READY.
		pEffect.force = 40;
		
		if(kind == EFFECT_MISSION_ADD)		{ pEffect.force = 20; }
		else if(kind == EFFECT_ATTACK_PUZZLE)	{ pEffect.force = 30; }
		
		// Range is the pixel radius inside which a straight-moving effect snaps to its target;
		// puzzle attacks use 90, so they land from farther away.
		pEffect.range = 30;
		if(kind == EFFECT_RES_GOLD_ADD || kind == EFFECT_RES_COIN_ADD || kind == EFFECT_RES_TICKET_ADD)	{ pEffect.force = 30; }
		else if(kind == EFFECT_ATTACK_PUZZLE)	{ pEffect.range = 90; }
		
		// Coin effects skip the READY pause and the jump that ends it, and start flying on the
		// next update.
		if(kind == EFFECT_COIN_ADD){
			pEffect.ChangeState(STATE_MOVE);
		}
		
		listCnt++;
	}
	
	public void UpdateMoveApplyEffect()
	{
		// listCnt is read again on each pass because finished effects shrink it inside the loop.
		for(int i=0; i<listCnt; i++){
			MoveApplyEffect pEffect;
			pEffect = moveEffect[i];
			
			pEffect.state_tick++;
			
			int kind = pEffect.GetKind();
			
			if(pEffect.state == STATE_READY){
				// Waits five ticks in place while DrawMoveApplyEffect fades the effect in.
				if(pEffect.state_tick > 5){
					/* ミッション達成度の動きはランダムで表現 */
					if(kind == EFFECT_MISSION_ADD){
						// Picks a launch angle around 90 and negates Sin because screen y grows
						// downward, so the effect flies upward; a random term of 10 gives r = 80.
						int r = 90 - ClbUtil.Rand_2(-10, 20);
						pEffect.moveVec.x = ClbMath.Cos[r];
						pEffect.moveVec.y = -ClbMath.Sin[r];
						pEffect.force += ClbUtil.Rand_2(200000, 400000);
					}
					else{
						// Other kinds take one step of force along the normalized direction to the
						// target; force is multiplied directly here, not with FIXMULT as in the
						// mission branch.
						calcVec.x = pEffect.targetpos.x - pEffect.curvec.x;
						calcVec.y = pEffect.targetpos.y - pEffect.curvec.y;
						ClbMath.NormalVector2D_fast(calcVec);
						pEffect.curvec.x += calcVec.x*pEffect.force;
						pEffect.curvec.y += calcVec.y*pEffect.force;
					}
					
					pEffect.ChangeState(STATE_MOVE);
				}
			}
			else if(pEffect.state == STATE_MOVE){
				if(kind == EFFECT_MISSION_ADD){
					int dis = 0;
					dis = ClbMath.Distance2D(cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y), cons.UNFIX(pEffect.targetpos.x), cons.UNFIX(pEffect.targetpos.y));
					// A mission effect applies once it is within 30 pixels or state_tick passes
					// 100, so one that keeps missing the target still delivers its gain.
					if(dis < 30 || pEffect.state_tick > 100){
						pEffect.ChangeState(STATE_APPLY);					
					}
					else{
						// Speed grows by a fortieth each tick, capped at 20 pixels in fixed point.
						pEffect.force += pEffect.force/40;
						if(pEffect.force > cons.FIX(20)){ pEffect.force = cons.FIX(20); }
						
						// Before tick 20 the effect keeps its random launch direction; from then
						// on it aims again at the target every tick.
						if(pEffect.state_tick >= 20){
							/* ミッション達成度エフェクトでは突然目標に向かいだす */
							calcVec.x = pEffect.targetpos.x - pEffect.curvec.x;
							calcVec.y = pEffect.targetpos.y - pEffect.curvec.y;
							ClbMath.NormalVector2D_fast(calcVec);
							
							// While the effect is more than 100 pixels away, subtracting from y
							// before normalizing again tilts the aim upward, so the path arcs
							// instead of running straight.
							if(dis > 100){
								calcVec.y -= 20000;
							}
							
							ClbMath.NormalVector2D_fast(calcVec);
							
							pEffect.moveVec.copy(calcVec);
						}
						
						pEffect.beforeVec.copy(pEffect.curvec);
						pEffect.curvec.x += cons.FIXMULT(pEffect.moveVec.x, pEffect.force);
						pEffect.curvec.y += cons.FIXMULT(pEffect.moveVec.y, pEffect.force);
					}
				}
				else{
					// Straight-moving kinds arrive over two ticks: the first tick inside range
					// snaps to the target, and the next tick, finding the position exactly equal,
					// switches to APPLY.
					if(ClbMath.Distance2D(cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y), cons.UNFIX(pEffect.targetpos.x), cons.UNFIX(pEffect.targetpos.y)) < pEffect.range){
						if(pEffect.curvec.x != pEffect.targetpos.x || pEffect.curvec.y != pEffect.targetpos.y){
							pEffect.curvec.x = pEffect.targetpos.x;
							pEffect.curvec.y = pEffect.targetpos.y;
						}
						else{
							pEffect.curvec.copy(pEffect.targetpos);
							pEffect.ChangeState(STATE_APPLY);
						}
					}
					else{
						calcVec.x = pEffect.targetpos.x - pEffect.curvec.x;
						calcVec.y = pEffect.targetpos.y - pEffect.curvec.y;
						ClbMath.NormalVector2D_fast(calcVec);
						pEffect.curvec.x += calcVec.x*pEffect.force;
						pEffect.curvec.y += calcVec.y*pEffect.force;
					}
				}
			}
			else if(pEffect.state == STATE_APPLY){
				// Each handled kind sets end_flag when its work is done; a kind with no case here
				// stays in APPLY.
				boolean	end_flag	= false;

				switch(kind){
					case EFFECT_SCORE_ADD:		/* スコア加算 */
					{
						// AddScore takes value 1 first and value 0 second.
						short plus_value	= pEffect.GetValue(0);
						short sub_value		= pEffect.GetValue(1);
						
						/* スコアに適用 */
						GameMain.gameMission.AddScore(sub_value, plus_value);
						Sound.SetEf( 9, 2 );
						
						end_flag = true;
					}
					break;
				
					case EFFECT_COIN_ADD:		/* 送金加算 */
					{
						short coin_cnt	= pEffect.GetValue(0);
						
						GameMain.AddCoinAdd(coin_cnt);
						
						end_flag = true;
					}
					break;
					
					case EFFECT_MISSION_ADD:	/* ミッション達成度加算 */
					case EFFECT_ATTACK_PUZZLE:	/* パズル攻撃 */
					{
						// Halving force each tick makes the effect drift on along moveVec and slow
						// down while it fades out.
						pEffect.force /= 2;
						pEffect.curvec.x += cons.FIXMULT(pEffect.moveVec.x, pEffect.force);
						pEffect.curvec.y += cons.FIXMULT(pEffect.moveVec.y, pEffect.force);
						
						// The gain applies only while state_tick equals 1, so it happens at most
						// once during the drift.
						if(pEffect.state_tick == 1){
							switch(kind){
								case EFFECT_MISSION_ADD:	/* ミッション達成度加算 */
									GameMain.gameMission.AddMissionGain(pEffect.GetValue(3), pEffect.GetValue(0), pEffect.GetValue(2));
									break;
									
								case EFFECT_ATTACK_PUZZLE:	/* パズル攻撃 */
								{
									short	targetBlock	= pEffect.GetValue(0);
									// Only blocks of kind 0 to 6 and special values 1 to 5 are
									// changed; the sound plays in every case.
									if(0 <= GameMain.gamePuzzle.block[targetBlock].kind && GameMain.gamePuzzle.block[targetBlock].kind < 7)
									{
										if(0 < pEffect.GetValue(1) && pEffect.GetValue(1) < 6)
										{
											GameMain.gamePuzzle.block[targetBlock].ChangeSpecial(pEffect.GetValue(1), -10, 1);
										}
									}
									Sound.SetEf( 9 );
									break;
								}
							}
						}
						
						// Ends after tick 5, in step with the fade in DrawMoveApplyEffect, where
						// (6 - tick)*40 has dropped to 40 by tick 5.
						if(pEffect.state_tick > 5){
							end_flag = true;
						}
					}
					break;
					
					case EFFECT_RES_GOLD_ADD:	/* 金増加 */
					{
						short	add_cnt = pEffect.GetValue(0);
						
						CharacterManager.defaultHeroData.AddDiaCnt(add_cnt);
						
						end_flag = true;
					}
					break;
					
					case EFFECT_RES_COIN_ADD:	/* 送金増加 */
					{
						short	add_cnt = pEffect.GetValue(0);

						CharacterManager.defaultHeroData.AddCoinCnt(add_cnt);
						
						end_flag = true;
					}
					break;
					
					case EFFECT_RES_TICKET_ADD:	/* チケット増加 */
					{
						short	add_cnt = pEffect.GetValue(0);
						
						CharacterManager.defaultHeroData.AddTicketCnt(add_cnt);
						
						Sound.SetEf( 28 );
					
						end_flag = true;
					}
					break;
				}
				if(end_flag)
				{
					// Swap removal: listCnt is decremented first so it points at the last live
					// effect, which is copied into slot i; i-- makes the loop process that copied
					// effect in the same frame. The order of effects is not kept.
					listCnt--;
					moveEffect[i].Copy(moveEffect[listCnt]);
					i--;
					continue;
				}
			}
		}
	}
	
	public void DrawMoveApplyEffect()
	{
		for(int i=0; i<listCnt; i++){
			MoveApplyEffect		pEffect;
			pEffect = moveEffect[i];
			
			int	kind	= pEffect.GetKind();
			myImage	setImg	= null;
			int	setImgInfo	= 0;
			int	scale	= 100;
			int	rotate	= pEffect.state_tick*5;
			// The shared pixel op is reset for each effect because only READY and APPLY set it;
			// without the reset a MOVE effect would take on the previous effect's fade.
			Applet.gPixelOp.kind = 0;
			if(pEffect.state == STATE_READY){
				PixelOp.set(Applet.gPixelOp, 1, pEffect.state_tick*50, 0xff000000);
			}
			else if(pEffect.state == STATE_APPLY){
				/* 消える */
				PixelOp.set(Applet.gPixelOp, 1, (6 - pEffect.state_tick)*40, 0xff000000);
				// For example, at tick 3 of APPLY the alpha is 120 and the scale 130 percent, with
				// rotation stopped.
				scale += pEffect.state_tick*10;
				rotate = 0;
			}
			
			switch(kind){
				// Kinds outside 1 to 7 draw spot frame 0.
				default:
				{
					setImg			= Applet.imgEffSpot;
					setImgInfo		= 0;
					
					Graph.DrawImageRotateZoom(setImg, cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y), 0, setImgInfo, 0, scale, scale, 1, 1, rotate, 0, 0, Applet.gPixelOp);
				}
				break;
				
				case EFFECT_SCORE_ADD:
				{
					setImg			= Applet.imgEffSpot;
					setImgInfo		= 2;
					
					Graph.DrawImageRotateZoom(setImg, cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y), 0, setImgInfo, 0, scale, scale, 1, 1, rotate, 0, 0, Applet.gPixelOp);
				}
				break;
					
				case EFFECT_MISSION_ADD:
				{
					setImg			= Applet.imgEffSpot;
					setImgInfo		= 1;
					
					Graph.DrawImageRotateZoom(setImg, cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y), 0, setImgInfo, 0, scale, scale, 1, 1, rotate, 0, 0, Applet.gPixelOp);
				}
				break;
				
				case EFFECT_COIN_ADD:
				{
					setImg			= Applet.imgSceneCoin;
					setImgInfo		= 0;
					
					Graph.DrawImageScale(setImg, cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y),0, 0, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
				}
				break;
				
				case EFFECT_RES_GOLD_ADD:
				case EFFECT_RES_COIN_ADD:
				case EFFECT_RES_TICKET_ADD:
				{
					setImg			= Applet.imgEffSpot;
					setImgInfo		= 0;
					
					Graph.DrawImageRotateZoom(setImg, cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y), 0, setImgInfo, 0, scale, scale, 1, 1, rotate, 0, 0, Applet.gPixelOp);
				}
				break;
				
				case EFFECT_ATTACK_PUZZLE:	/* パズル攻撃 */
				{
					// Puzzle attacks loop an 8-frame ring at the target and draw the special icon
					// at the moving position, using frame value 1 minus 1.
					Graph.DrawImage(GameMain.imgBlkEff_roundRot, cons.UNFIX(pEffect.targetpos.x), cons.UNFIX(pEffect.targetpos.y), 0, pEffect.state_tick%8, 0, 1, 1, 0, Applet.gPixelOp);
					Graph.DrawImage(GameMain.imgBlockSpecialIcon, cons.UNFIX(pEffect.curvec.x), cons.UNFIX(pEffect.curvec.y), 0, pEffect.GetValue(1)-1, 0, 1, 1, 0, Applet.gPixelOp);
				}
				break;
			}
		}
	}
}
