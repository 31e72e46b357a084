/*
 * Simulates coin particles that burst out, fall under gravity and bounce on a ground line at y =
 * 0. After settling, a coin either becomes a coin effect flying to the coin counter or fades away.
 * Particles fill the first particleCount slots of a 100-slot pool: the generator methods append to
 * it, Update moves each particle every frame and removes finished ones by copying the last live
 * particle over them, and Paint draws them shifted by worldY. Coordinates are in pixels, with
 * negative y above the ground.
 */
package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;

public class SceneCoin
{
	public static final int PARTICLE_MAXNUM	= 100;
	
	public SceneCoin_Part particles[]	= new SceneCoin_Part[PARTICLE_MAXNUM];
	public int particleCount;
	
	/**
	 * One coin; bounce counts how many times it has hit the ground.
	 */
	public class SceneCoin_Part
	{
		public int	x;
		public int	y;
		/**
		 * Velocity per tick, not acceleration: Update adds it to x and y.
		 */
		public int ax;
		public int ay;
		public int param;
		public int	param2;
		/**
		 * Ticks since Set; it drives the launch ramp, the ground checks and the flash in Paint.
		 */
		public int count;
		/**
		 * 0 while active, -1 once a disappearing coin is fading out before removal.
		 */
		public int state;
		public int bounce;
		public int value;
		
		public int rotate;	/* 回転角度 */
		public int type;	/* パーティクルの種類 */
		/**
		 * Last y reached while rising, which is the top of the latest arc; the next bounce speed
		 * is derived from it.
		 */
		public int maxHeight;	/* 上昇限界値 */
	
		public void Set(int xx, int yy, int x_, int y_, int val, int p1, int p2, int type_){
			x		= xx;
			y		= yy;
			ax		= x_;	/* 加速度 */
			ay		= y_;
			param	= p1;
			param2	= p2;
			count	= 0;
			state	= 0;
			bounce	= 0;
			// Random start angle, a multiple of 10.
			rotate = ClbUtil.Rand_2(0, 36)*10;
			type = type_;
			maxHeight = yy;
			
			value = val;
		}
		
		public void copy(SceneCoin_Part src){
			x		= src.x;
			y		= src.y;
			ax		= src.ax;
			ay		= src.ay;
			param	= src.param;
			param2	= src.param2;
			count	= src.count;
			state	= src.state;
			bounce	= src.bounce;
			rotate	= src.rotate;
			type	= src.type;
			maxHeight	= src.maxHeight;
			
			value	= src.value;
		}
	}	
	
	/** 送金の跳ね飛び */
	public static final int COIN_TYPE_HIT		= 0;
	public static final int COIN_TYPE_DISAPPEAR		= 1;
	
	//	画面の移動に伴う座標
	public int worldY;
	
	public SceneCoin(){
		for(int i=0; i<particles.length; i++){
			particles[i] = new SceneCoin_Part();
		}
		particleCount = 0;
	}
	
	public void Init(int worldy)
	{
		particleCount = 0;
		worldY = worldy;
	}
	
	public void CoinGenerateByAttack(int x, int y, int coin_cnt, int val){ CoinGenerateByAttack(x, y, coin_cnt, val, 0, COIN_TYPE_HIT); }
	/**
	 * The kind sets the launch direction: 1 throws left, 3 throws right and 0 throws up and to the
	 * left; any other kind spawns nothing. Spawning stops early once the pool is full.
	 */
	public void CoinGenerateByAttack(int x, int y, int coin_cnt, int val, int kind, int type)
	{
		for(int i=0; i<coin_cnt && particleCount < PARTICLE_MAXNUM; i++){
			int val_x, val_y;
			
			if(kind == 1){
				val_x = -10 - ClbUtil.Rand(50);
				val_y = -ClbUtil.Rand(20) + 5;
			}
			else if(kind == 3){
				val_x = ClbUtil.Rand(50) + 10;
				val_y = -ClbUtil.Rand(20) + 5;
			}
			else if(kind == 0){
				val_x = ClbUtil.Rand(15) - 40;
				val_y = -ClbUtil.Rand_2(15, 25);
			}
			else{
				continue;
			}

			particles[particleCount++].Set(x, y, val_x, val_y, val, 0, 0, type);
		}
	}
	
	public void CoinBombGenerate(int xx, int yy, int coin_cnt, int val){ CoinBombGenerate(xx, yy, 40, 20, coin_cnt, val); }
	public void CoinBombGenerate(int xx, int yy, int spread_x, int spread_y, int coin_cnt, int val)
	{
		for(int i=0; i<coin_cnt; i++){
			// Each coin starts within half the spread around the center, with a small random x
			// speed and an upward y speed.
			CoinBombGenerate(xx + ClbUtil.Rand(spread_x) - (spread_x >> 1), yy + ClbUtil.Rand(spread_y) - (spread_y >> 1), ClbUtil.Rand(10*2) - 10, -ClbUtil.Rand_2(15, 30), val, 0, 0);
		}
	}	
		
	public void CoinBombGenerate(int x, int y, int velocity_x, int velocity_y, int val, int p1, int p2)
	{
		// Stops one slot short of the pool size, so this path leaves the last slot unused.
		if(particleCount >= PARTICLE_MAXNUM - 1) return;
		particles[particleCount++].Set(x, y, velocity_x, velocity_y, val, p1, p2, 0);
	}
	
	public void Update()
	{
		for(int i=0; i<particleCount; i++){
			
			particles[i].count++;
			
			if(particles[i].type == COIN_TYPE_HIT || particles[i].type == COIN_TYPE_DISAPPEAR)
			{
				// From tick 6 on, a coin at or below the ground is placed on it and bounced: a
				// maxHeight of -60 gives ay = -5, and any result above -2 means no rebound. Only
				// the first two bounces play a sound.
				if(particles[i].count > 5){
					if(particles[i].y >= 0){
						particles[i].y = 0;
						particles[i].ay = particles[i].maxHeight/12;
						if(particles[i].ay > -2){ particles[i].ay = 0; }
						if(cons.ABS(particles[i].ax) > 5){ particles[i].ax = particles[i].ax*(8)/9; }
						particles[i].bounce++;
						if(particles[i].bounce < 3){
							GameMain.MakeCoinSplatterSnd();
						}
					}
				}
	
				if(particles[i].bounce > 0){
					if(particles[i].state >= 0){
						// Once a coin has bounced more than three times and rests near the ground,
						// each tick it has a bounce*20 in 300 chance to finish, for example 80 in
						// 300 at four bounces.
						if(particles[i].bounce > 3 && particles[i].y > -2){
							if(ClbUtil.Rand(300) < particles[i].bounce*20){
								if(particles[i].type == COIN_TYPE_HIT){
									// A hit coin turns into a coin-add effect from its screen
									// position to the coin counter. It carries its value (at least
									// 1) and its rotation, and the coin is removed by swap.
									GameMain.moveApplyEffect.AddMoveApplyEffect(particles[i].x, particles[i].y + worldY, GameMain.GetCoinPosX(), GameMain.GetCoinPosY(), MoveApplyEffectManager.EFFECT_COIN_ADD, particles[i].value<1?1:particles[i].value, particles[i].rotate, 0, 0, 0);
									particleCount--;
									particles[i].copy(particles[particleCount]);
									i--;
									continue;
								}
								else{
									// Setting count back to 5 starts the fade in Paint at tick 6,
									// and the coin is removed once count passes 10.
									particles[i].state = -1;
									particles[i].count = 5;
								}
							}
						}
					}
				}
	
				// Same swap removal; i-- runs the moved particle in this frame.
				if(particles[i].state < 0 && particles[i].count > 10){
					particleCount--;
					particles[i].copy(particles[particleCount]);
					i--;
				}
				else{
					//	一定フレーム数までは加速していく
					if(particles[i].count > 3){
						//	最大Y座標値
						if(particles[i].y+particles[i].ay < particles[i].y){
							particles[i].maxHeight = particles[i].y+particles[i].ay;
						}
						particles[i].x += particles[i].ax;
						particles[i].y += particles[i].ay;
		
						//	横方向の速度を減衰
						if(particles[i].count < 10 && cons.ABS(particles[i].ax) > 5){
							particles[i].ax = particles[i].ax*(8)/9;
						}
						
						// Side walls 20 pixels in from each edge turn the coin back at four fifths
						// of its speed.
						if(particles[i].x <= 20 && particles[i].ax < 0){
							particles[i].x = 20;
							particles[i].ax = -particles[i].ax*4/5;
						}
						else if(particles[i].x >= Graph.lcd_w - 20 && particles[i].ax > 0){
							particles[i].x = Graph.lcd_w - 20;
							particles[i].ax = -particles[i].ax*4/5;
						}
		
						//	フレーム経過に従い加速
						if(particles[i].y < 0 || particles[i].ay != 0){
							particles[i].ay+=3;
							if(particles[i].ay > 20){
								particles[i].ay = 20;
							}
						}
		
						//	静止
						if(particles[i].y > 0){particles[i].y = 0;}
						if(particles[i].ax > 0){
							particles[i].rotate = (particles[i].rotate + 5)%360;
						}
						else{
							particles[i].rotate = (particles[i].rotate + 355)%360;
						}
					}
					else{
						// During ticks 1 to 3 the coin moves a third, then a half, then all of its
						// velocity.
						particles[i].x += particles[i].ax/(4-particles[i].count);
						particles[i].y += particles[i].ay/(4-particles[i].count);
					}
				}
			}
		}
	}
	
	public void Paint()
	{
		for(int i=0; i<particleCount; i++){
			Applet.gPixelOp.kind = 0;
			
			if(particles[i].state < 0){
				// Fades from 200 at tick 6 down to 0 at tick 10.
				PixelOp.set(Applet.gPixelOp, 1, (10-particles[i].count)*50, 0xff000000);
			}
			else{
				// A new coin flashes yellow at full strength for ticks 1 to 4, then the flash
				// fades by 25 per tick and ends at tick 15.
				if(particles[i].count < 5){
					PixelOp.set(Applet.gPixelOp, 4, Graph.ALPHA_MAX, 0xffffff00);
				}
				else if(particles[i].count < 15){
					PixelOp.set(Applet.gPixelOp, 4, (15-particles[i].count)*25, 0xffffff00);
				}
			}
			
			Graph.DrawImageRotate(Applet.imgSceneCoin, particles[i].x, particles[i].y + worldY,	0, 0, 0, 1, 1, particles[i].rotate, 0, 0, Applet.gPixelOp);
		}
	}
}
