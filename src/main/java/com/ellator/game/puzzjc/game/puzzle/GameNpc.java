package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameChar;

/**
 * The two sides' avatars above the board: npc[0] the hero, npc[1] this stage's enemy, drawn as
 * their standing pictures. pos_x, pos_y is the feet; the COM's finger and think gauge start there.
 */
public class GameNpc {
	public static final int NPC_POS_Y = 430;
	public static final int NPC_SCALE = 60;

	public Npc[] npc = new Npc[2];

	public GameNpc()
	{
		for (int i = 0; i < 2; i++) {
			npc[i] = new Npc(i);
		}
	}

	public void Init()
	{
		// The hero stands at x 140 and the enemy at x 580, both on NPC_POS_Y.
		npc[0].Init(CharacterManager.defaultHeroIndex, 140);
		npc[1].Init(CharacterManager.curEnemyIndex, 580);
	}

	public void Update()
	{
		npc[0].Update();
		npc[1].Update();
	}

	public void Paint()
	{
		npc[0].Paint();
		npc[1].Paint();
	}

	public class Npc {
		public int pos_x;
		public int pos_y;
		public int moveOff_x;
		public int moveOff_y;

		int player;
		int charIndex;
		int motion;			// 0 stand, 1 hop (glad), 2 shake (hurt)
		int motionTick;		// ticks left of the motion, then the face and cloth return to 0
		int tick;

		public Npc(int _player)
		{
			player = _player;
		}

		public void Init(int _charIndex, int x)
		{
			charIndex = _charIndex;
			pos_x = x;
			pos_y = NPC_POS_Y;
			moveOff_x = moveOff_y = 0;
			motion = motionTick = tick = 0;
			CharacterManager.ChangeCloth(charIndex, 0);
			CharacterManager.ChangeFace(charIndex, 0);
			GameChar ch = CharacterManager.GetGameCharByIndex(charIndex);
			// Also resets the drawing state the character may keep from an earlier scene.
			if (ch != null) ch.draw_state = 0;
		}

		/**
		 * 1: this side scored big (hop, glad face, attack voice); 2: the other side did (shake,
		 * hurt face, damage voice; the COM drops coins for the player).
		 */
		public void ChangeState(int state)
		{
			// The same motion is not restarted while it runs, so repeated triggers do not replay
			// the voice or drop more coins.
			if (motionTick > 0 && motion == state) return;
			// The face index equals the state, the cloth is 0, and the motion lasts 40 ticks.
			ChangeMotionDirect(state, state, 0, 40);

			GameChar ch = CharacterManager.GetGameCharByIndex(charIndex);
			if (ch != null) GameMain.SetVoiceSound(ch.m_style, state == 1 ? GameMain.VOICE_ATTACK : GameMain.VOICE_DAMAGE, 0, 0, 0, 0);
			// Coins drop only when the COM side is hurt. They start 150 px above the top, at the
			// COM's x.
			if (state == 2 && player == 1) {
				GameMain.sceneCoin.CoinGenerateByAttack(pos_x, -150, 3, 1, 1, SceneCoin.COIN_TYPE_HIT);
			}
		}

		/** Plays a motion with that face and cloth for tick frames. */
		public void ChangeMotionDirect(int _motion, int face, int cloth, int _tick)
		{
			motion = _motion;
			motionTick = _tick;
			tick = 0;
			CharacterManager.ChangeFace(charIndex, face);
			CharacterManager.ChangeCloth(charIndex, cloth);
		}

		public void Update()
		{
			tick++;
			// The offsets are cleared every tick, so the avatar snaps back as soon as the motion
			// ends.
			moveOff_x = moveOff_y = 0;
			if (motionTick <= 0) return;

			// The last tick of a motion restores the normal face and cloth.
			if (--motionTick == 0) {
				motion = 0;
				CharacterManager.ChangeFace(charIndex, 0);
				CharacterManager.ChangeCloth(charIndex, 0);
			} else if (motion == 1) {
				// hops of 10 frames, 20 px high
				int t = tick % 10;
				// For t = 0..9 this gives 0, -4, -8, -12, -16, -20, -16, -12, -8, -4, so each hop
				// peaks 20 px up at t = 5.
				moveOff_y = -(t < 5 ? t : 10 - t) * 4;
			} else if (motion == 2) {
				// Jitters by +/-6 px, switching every 2 ticks.
				moveOff_x = (tick % 4 < 2) ? 6 : -6;
			}
		}

		public void Paint()
		{
			CharacterManager.Draw_direct_scale(charIndex, pos_x + moveOff_x, pos_y + moveOff_y, NPC_SCALE, NPC_SCALE);
		}
	}
}
