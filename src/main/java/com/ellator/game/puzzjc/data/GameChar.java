/*
 * Holds one on-screen character: its standing picture (a StandingChara loaded by resource id),
 * where and how it is drawn, a pixel effect, an emoticon timer and a small queue of scripted
 * animations. Byte-coded commands go through CommandApply, which the caller repeats with a step
 * counter kept inside the command array. SetScriptCommand instead queues up to two effects, and
 * Run advances them once per call. The Draw, Change and Get methods all read charData: when it is
 * null, drawing is skipped and the Change and Get methods return 0. A draw_state below zero hides
 * the character.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.StandingChara;

public class GameChar {

	/**
	 * Loaded standing picture. It is null until Load_StandChara succeeds and null again after
	 * Free_StandChara.
	 */
	public StandingChara charData;
	/**
	 * Resource id of charData; 0 whenever no picture is loaded.
	 */
	public short char_res_id;
	public int draw_x;
	public int draw_y;
	public byte draw_dir; // 表示位置 0:左 1:中央 2:右
	/**
	 * Below zero hides the character, because every Draw method returns at once. init and Free set
	 * -1, and the show commands set 0.
	 */
	public byte draw_state;
	public byte pixel_kind;// ピクセル表現種類
	public int pixel_value; // ピクセル表現値ピクセル数・フェードアウト用α値
	public long pixel_color; // ピクセル表現色
	/**
	 * Run adds pixelIncVal while this is 0 or more, so a count of n gives n+1 steps; -1 means
	 * idle.
	 */
	public byte pixelIncCnt; // ピクセル値増加カウンタ
	public int pixelIncVal; // ピクセル値増加量
	/**
	 * Positive values count down by one per Run call.
	 */
	public short imot_time;
	public byte imot_kind;
	public byte imot_motion;
	public short cloth_strip;
	public short cloth_strip_param;
	public short cha_kind;
	public short cha_kind_same;
	public byte m_sex;
	public byte m_style;
	public byte m_skin;
	
	public byte gameCha_kind;

	/**
	 * Counts Run calls; it is separate from charData.tick, which drives the picture's animation.
	 */
	public int tick;

	//スクリプトコマンド処理
	//スクリプトコマンドの適用個数
	//0:コマンド番号	1:パラメータ１	2:パラメータ2	3:コマンド適用カウント	
	public int scriptCmdCnt;
	/**
	 * Two slots of four ints in the layout described above; only the first scriptCmdCnt rows are
	 * live.
	 */
	public int[][] scriptCmd = new int[2][4];

	/**
	 * Leaves every field at its Java default, so draw_state is 0 and charInfo is null, unlike the
	 * int constructor.
	 */
	public GameChar() {
	}
	
	/**
	 * Sets the kind before calling init, so init's draw_state of -1 overrides the 0 set by
	 * SetCharacterKind and the character starts hidden. charInfo becomes a hero for kinds below 1
	 * and an enemy for 1 and 2, and stays null otherwise.
	 */
	public GameChar(int cha_kind){
		//　キャラ種類のセット
		SetCharacterKind(cha_kind);
		
		this.init();		//メンバ変数初期化
		
		//キャラ種類で処理を分ける
		if (cha_kind < 1) {
			charInfo = new GameCharInfo_Hero();
		}else if( cha_kind < 3){
			charInfo = new GameCharInfo_Enemy();
		}
	}

	/**
	 * Returns drawing, pixel effect, emoticon and script queue to their idle values and frees any
	 * loaded picture. Kind, sex, style, skin and charInfo are left as they are.
	 */
	public void init() {
		tick = 0;
		draw_x = 0;
		draw_y = 0;
		draw_dir = -1;
		draw_state = -1;
		pixel_kind = 0;
		pixel_value = 0;
		pixel_color = 0xFF000000;
		pixelIncCnt = -1;
		pixelIncVal = 0;
		imot_time = 0;
		imot_kind = -1;
		imot_motion = -1;
		cloth_strip = 0;
		cloth_strip_param = 0;
		if (charData != null)
			Free_StandChara();
		
		//スクリプトコマンド初期化
		scriptCmdCnt = 0;
		
	}

	/**
	 * Performs the same resets as init; command 9 in both CommandApply and SetScriptCommand calls
	 * it.
	 */
	public void Free() {
		tick = 0;
		draw_y = 0;
		draw_x = 0;
		draw_dir = -1;
		draw_state = -1;
		pixel_kind = 0;
		pixel_value = 0;
		pixel_color = 0xFF000000;
		pixelIncCnt = -1;
		pixelIncVal = 0;
		imot_time = 0;
		imot_kind = -1;
		imot_motion = -1;
		cloth_strip = 0;
		cloth_strip_param = 0;
		if (charData != null)
			Free_StandChara();
		
		scriptCmdCnt = 0;
		
	}

	/**
	 * 立ち絵データの解放
	 */
	public boolean Free_StandChara() {
		// Returns false when nothing is loaded, so callers can tell whether a picture was actually
		// dropped.
		if (charData == null)
			return false;

		cons.SAFE_DELETE_STANDINGCHARA(charData);
		charData = null;
		// Keeps char_res_id at 0 whenever charData is null.
		char_res_id = 0;
		return true;
	}

	/**
	 * キャラ種類のセット
	 * @param kind
	 */
	public void SetCharacterKind(int kind) {
		cha_kind = (short) kind;
		// Kinds below 3 also set gameCha_kind to 0 and cha_kind_same to the kind; larger kinds
		// leave both fields as they were.
		if (kind < 3) {
			gameCha_kind = 0;
			cha_kind_same = (short) kind;
		}
		draw_state = 0;
		m_sex = (byte) CharacterManager.GetCharacterSex(cha_kind);
		// m_style starts out equal to m_sex.
		m_style = m_sex;
		m_skin = (byte) CharacterManager.GetCharacterSkin(cha_kind);
	}

	/**
	 * Returns 0 when the same id is already loaded with a non-null wrapList, 1 after a new load,
	 * and -1 when ClbLoader returns null. In that last case any previous picture has already been
	 * freed, so charData ends up null.
	 */
	public int Load_StandChara(int id) {
		if (charData != null) {
			if (charData.id == id && charData.wrapList != null)
				return 0;
			// Only the picture is freed, so display state is kept when switching resources.
			Free_StandChara();		// 解放
		}
		StandingChara cha_data = ClbLoader.CreateStandingCharacter(id);
		if (cha_data == null)
			return -1;

		charData = cha_data;
		char_res_id = (short) id;

		return 1;
	}

//	メッセージ描写ごとの画像操作
	public void InitSpeechLine(){
		// Called per message line: a running emoticon countdown ends at once, while a negative
		// value rises by one per call.
		if(imot_time > 0){
			imot_time = 0;
		}else if(imot_time < 0){
			imot_time ++;
		}
	}
	
	
	/**
	 * Each call runs queued script commands first, then one pixelIncVal step when pixelIncCnt is 0
	 * or more, then the emoticon countdown.
	 */
	public void Run(){
		tick++;
		//スクリプトコマンド処理
		if(scriptCmdCnt > 0){
			UpdateScriptCommand();
		}
		
		// Example: pixelIncCnt 2 and pixelIncVal 10 add 30 over three calls and leave the count at
		// -1.
		if (pixelIncCnt >= 0) {
			pixelIncCnt--;
			pixel_value += pixelIncVal;
		}

		if( imot_time > 0 )
		{
			imot_time--;
		}

		
	}
	/**
	 * Advances the animation time passed to Paint_StandCharacter. It has no null check, so
	 * charData must be loaded.
	 */
	public void UpdateStandCharacter(){
		charData.tick++;
	}

	/**
	 * Paints at draw_x, draw_y at 100 by 100 scale with the stored pixel effect. The emoticon
	 * point also adds the picture's move and offset, which the shake and move commands set.
	 */
	public void Draw(){
		if (draw_state < 0)
			return;
		
		if(charData == null){
			return;
		}
		
		charData.Paint_StandCharacter(charData.tick, draw_x, draw_y,
				0, 100, 100, 0, 0,
				pixel_kind, pixel_value, pixel_color);
		
		DrawImoticon(draw_x + charData.move_x + charData.offset_x,
				draw_y + charData.move_y+ charData.offset_y, 100, 100);
	}
	
	/**
	 * 立ち絵描画（x、y座）
	 * 
	 * @param displayX
	 * @param displayY
	 */
	public void Draw_xy(int displayX, int displayY) {
		// Like Draw, but draw_x and draw_y are offsets from the given display origin.
		if (draw_state < 0)
			return;
		
		if(charData == null){
			return;
		}
		
		charData.Paint_StandCharacter(charData.tick, displayX + draw_x, displayY + draw_y,
				0, 100, 100, 0, 0,
				pixel_kind, pixel_value, pixel_color);
		
		DrawImoticon(displayX + draw_x + charData.move_x + charData.offset_x,
				displayY + draw_y + charData.move_y+ charData.offset_y, 100, 100);
	}

	/**
	 * 立ち絵描画（x、y座）
	 * 
	 * @param displayX
	 * @param displayY
	 */
	public void Draw_xy(int displayX, int displayY, int pixel, int pixelValue, long pixColor) {
		// Uses the passed pixel effect in place of the stored one, leaving the stored fields
		// untouched.
		if (draw_state < 0)
			return;
		
		if(charData == null){
			return;
		}
		
		charData.Paint_StandCharacter(charData.tick, displayX + draw_x, displayY + draw_y,
				0, 100, 100, 0, 0,
				pixel, pixelValue, pixColor);
		
		DrawImoticon(displayX + draw_x + charData.move_x + charData.offset_x,
				displayY + draw_y + charData.move_y+ charData.offset_y, 100, 100);
	}
	/**
	 * Ignores draw_x and draw_y and paints exactly at the given point.
	 */
	public void Draw_direct(int displayX, int displayY) {
		if (draw_state < 0)
			return;
		
		if(charData == null){
			return;
		}
		
		charData.Paint_StandCharacter(charData.tick, displayX, displayY,
				0, 100, 100, 0, 0,
				pixel_kind, pixel_value, pixel_color);
		
		DrawImoticon(displayX + charData.move_x + charData.offset_x,
				displayY + charData.move_y + charData.offset_y, 100, 100);
	}

	/**
	 * scaleV and scaleH go to both the picture and the emoticon, where the other overloads pass
	 * 100.
	 */
	public void Draw_direct_scale(int displayX, int displayY, int scaleV, int scaleH) {
		if (draw_state < 0)
			return;
		
		if(charData == null){
			return;
		}
		
		charData.Paint_StandCharacter(charData.tick, displayX, displayY,
				0, scaleV, scaleH, 0, 0,
				pixel_kind, pixel_value, pixel_color);
		
		DrawImoticon(displayX + charData.move_x + charData.offset_x,
				displayY + charData.move_y + charData.offset_y, scaleV, scaleH);
	}
	
	
	/**
	 * 立ち絵描画（x、y座）
	 * 
	 * @param displayX
	 * @param displayY
	 */
	public void Draw_direct(int displayX, int displayY, int pixel, int pixelValue, long pixColor) {
		// Direct position combined with a caller-supplied pixel effect.
		if (draw_state < 0)
			return;
		
		if(charData == null){
			return;
		}
		
		charData.Paint_StandCharacter(charData.tick, displayX, displayY,
				0, 100, 100, 0, 0,
				pixel, pixelValue, pixColor);
		
		DrawImoticon(displayX + charData.move_x + charData.offset_x,
				displayY + charData.move_y + charData.offset_y, 100, 100);
	}
	
	/**
	 * 立ち絵描画（x、y座）
	 * 
	 * @param displayX
	 * @param displayY
	 */
	public void Draw_direct_scale(int displayX, int displayY, int scaleV, int scaleH, int pixel, int pixelValue, long pixColor) {
		// Combines direct position, custom scale and a custom pixel effect.
		if (draw_state < 0)
			return;
		
		if(charData == null){
			return;
		}
		
		charData.Paint_StandCharacter(charData.tick, displayX, displayY,
				0, scaleV, scaleH, 0, 0,
				pixel, pixelValue, pixColor);
		
		DrawImoticon(displayX + charData.move_x + charData.offset_x,
				displayY + charData.move_y + charData.offset_y, scaleV, scaleH);
	}

	public void DrawImoticon(int x, int y, int scaleV, int scaleH){
	}
	/**
	 * Runs one step of a byte-coded command: com[0] picks the command, parameters start at com[3],
	 * and com[14] is a step counter raised on every call. The caller must therefore pass the same
	 * array each frame. A return of 1 means the effect has steps left; 0 means it finished or was
	 * instant.
	 */
	public int CommandApply(byte[] com) {
		int ret = 0;

		com[14]++;
		switch (com[0]) {
			case 3:	// スライドイン
				draw_state = 0;
				// The first slide-in step places the character off screen, and later steps move it
				// 80 pixels toward its resting x. On the left that gives -140, -60, 20, 100, 180
				// at counters 1 to 5, clamped at 180. The right side starts at lcd_w+140 and stops
				// at lcd_w-180.
				if (com[14] <= 1) {
					draw_dir = com[3];
					if (draw_dir == 0)
						draw_x = -140;
					else if (draw_dir == 2)
						draw_x = (Graph.lcd_w - 20 * 9) + 320;
					else if(draw_dir == 1)
						draw_x = (short) Graph.lcd_cw;
				} else {
					if (draw_dir == 0) {
						draw_x += 20 * 4;
						if (draw_x > 20 * 9)
							draw_x = (short) (20 * 9);
					} else if (draw_dir == 2) {
						draw_x -= 20 * 4;
						if (draw_x < (Graph.lcd_w - 20 * 9))
							draw_x = (short) (Graph.lcd_w - 20 * 9);
					}
				}
				// Counters 1 to 4 return 1, so the slide finishes on the fifth call.
				if (com[14] < 5)
					return 1;
				break;

			case 4:	// スライドアウト
				// Slide-out needs no setup: it moves 80 pixels per call away from the current
				// side, and direction 1 does not move at all. It hides the character on the fourth
				// call; from 180 on the left the positions are 100, 20, -60, -140.
				if (draw_dir == 0) {
					draw_x -= 20 * 4;
					if (draw_x < -300)
						draw_x = -300;
				} else if (draw_dir == 2) {
					draw_x += 20 * 4;
					if (draw_x > (Graph.lcd_w + 300))
						draw_x = (short) (Graph.lcd_w + 300);
				}
				if (com[14] < 4)
					return 1;
				draw_state = -1;
				break;

			case 5:	// フェードイン
				draw_state = 0;
				// Setup runs only when the raised counter equals 0. Each call then adds 32 to the
				// fade value and returns 1 until the counter reaches 8.
				if (com[14] == 0) {
					 
					draw_dir = com[3];
					if (draw_dir == 0) {
						draw_x = 20 * 9;
					} else if (draw_dir == 2) {
						draw_x = (short) (Graph.lcd_w - 20 * 9);
					} else if(draw_dir == 1){
						draw_x = (short) Graph.lcd_cw;
					}
					 
					pixel_kind = 1;
					pixel_value = 0;
					pixel_color = 0xFF000000;
				}
				pixel_value += 32;
				if (com[14] < 8)
					return 1;
				pixel_kind = 0;
				break;

			case 6: {	// フェードアウト
				// Starts from Graph.ALPHA_MAX when the counter is 0 and subtracts 32 per call. At
				// counter 8 the character is hidden and parked off screen, on the right for any
				// direction other than 0.
				if (com[14] == 0) {
					pixel_kind = 1;
					pixel_value = Graph.ALPHA_MAX;
					pixel_color = 0xFF000000;
				}
				pixel_value -= 32;
				if (com[14] < 8)
					return 1;
				draw_state = -1;
				pixel_kind = 0;
				pixel_value = 0;
				pixel_color = 0xFF000000;
				if (draw_dir == 0) {
					draw_x = -300;
				} else {
					draw_x = (short) (Graph.lcd_w + 300);
				}
			}break;

			case 7: {	// 即時表示
				draw_state = 0;
				draw_dir = com[3];
				// Instant show rests at x 180 on the left, lcd_w-180 on the right and lcd_cw in
				// the centre.
				if (draw_dir == 0) {
					draw_x = 20 * 9;
				} else if (draw_dir == 2) {
					draw_x = (short) (Graph.lcd_w - 20 * 9);
				} else if(draw_dir == 1){
					draw_x = (short) Graph.lcd_cw;
				}
			}break;

			case 8: {	// 即時非表示
				// Direction 1 parks on the left like 0; any other direction leaves draw_x as it
				// is.
				draw_state = -1;
				if (draw_dir == 0) {
					draw_x = -300;
				} else if (draw_dir == 2) {
					draw_x = (short) (Graph.lcd_w + 300);
				} else if (draw_dir == 1) {
					draw_x = -300;
				}
			}break;

			case 9:	// 解放
				Free();
				break;

			case 10:
				// The Change helpers always return 0, so these cases return 0.
				ret = ChangeMotion(com[3], cha_kind, 0);
				break;

			case 11:
				ret = ChangeFace(com[3]);
				break;

			case 12:
				ret = ChangeCloth(com[3]);
				break;

			case 13:
				ret = ChangeEffect(com[3]);
				break;

			case 14:
				if (charData != null)
					charData.flip = com[3];
				break;

			case 15:
				// Accessory reads an int and the layer commands read a short from offset 3, where
				// the other changes use the single byte com[3].
				ret = ChangeAccesory(ClbUtil.readInt_Sign(com, 3));
				break;

			case 16:
				ret = ChangeLayerBase(ClbUtil.readShort_Sign(com, 3));
				break;
			case 17:
				ret = ChangeLayerBetween(ClbUtil.readShort_Sign(com, 3));
				break;
			case 18:
				ret = ChangeLayerAfterFace(ClbUtil.readShort_Sign(com, 3));
				break;

			case 19: {	// 横揺れ

				if (charData != null) {
					// Shakes while the counter is below com[4], alternating plus and minus twice
					// com[3]. With com[3] at 3, counter 1 gives -6 and counter 2 gives 6;
					// afterwards the offset goes back to 0. Without a picture the command ends at
					// once.
					if (com[14] < com[4]) {
						charData.offset_x = ((com[14] % 2 == 0 ? com[3] : -com[3]) << 1);
						return 1;
					}
					charData.offset_x = 0;
				}

			}break;

			case 20: {	// 縦揺れ
				if (charData != null) {
					if (com[14] < com[4]) {
						charData.offset_y = ((com[14] % 2 == 0 ? com[3] : -com[3]) << 1);
						return 1;
					}
					charData.offset_y = 0;
				}
			}break;

			case 21: {	// 横移動
				if (charData != null) {
					// Adds com[3] per call for counters up to com[4], so 5 with com[4] at 3 moves
					// 15 pixels. move_x is not reset afterwards.
					if (com[14] <= com[4]) {
						charData.move_x += (int)com[3];
						return 1;
					}
				}
			}break;

			case 22: {	// 縦移動
				if (charData != null) {
					if (com[14] <= com[4]) {
						charData.move_y += (int)com[3];
						return 1;
					}
				}
			}break;
				
			case 23:	// ピクセル表現（増減して元に戻す）
			{
				// Counter 0 sets kind and color, and the color's top byte is forced to FF.
				if (com[14] == 0) {
					pixel_kind = com[3];
					pixel_value = 0;
					pixel_color = 0xFF000000 | ClbUtil.readInt_Sign(com, 4);
				}
				if (com[14] < 8) {
					// Triangle ramp over counters 1 to 7 gives 40, 80, 120, 160, 120, 80, 40, and
					// everything is cleared at 8.
					pixel_value = (4 - cons.ABS(com[14] - 4)) * 40;
					return 1;
				} else {
					pixel_kind = 0;
					pixel_value = 0;
					pixel_color = 0xFF000000;
				}
			}break;
			case 24:	// ピクセル表現値変更
			{
				// If com[6] is 0, the short at offset 4 becomes the pixel value at once. Otherwise
				// that short becomes the per-frame step and com[6] the step count that Run
				// applies. The color is read from offset 7 either way.
				if(com[6] == 0)
				{
					pixel_kind = com[3];
					pixel_value = (int)ClbUtil.readShort_Sign(com, 4);	
					pixel_color = 0xFF000000 | ClbUtil.readInt_Sign(com, 7);	
				}
				else
				{
					pixel_kind = com[3];
					pixelIncVal = (int)ClbUtil.readShort_Sign(com, 4);
					pixelIncCnt = com[6];
					pixel_color = 0xFF000000 | ClbUtil.readInt_Sign(com, 7);
				}
			}break;
			case 25:	// エモーティコン変更
			{
				imot_kind = com[3];
				imot_time = ClbUtil.readShort_Sign(com, 4);
				imot_motion = com[6];
				// A time of 0 is replaced by 300 Run calls of display.
				if(imot_time == 0)
					imot_time = 300;
			}
				break;
		}

		return ret;
	}

	/**
	 * スクリプトによるコマンド実行
	 */
	public void UpdateScriptCommand(){
		// Each entry's counter is raised before its step. When an entry ends, DeleteScriptCmd
		// moves the last entry into slot i, and i-- makes the loop visit that moved entry in the
		// same pass.
		for(int i = 0;i < scriptCmdCnt;i++){		//登録されたコマンドを実行
			scriptCmd[i][3]++;		//実行カウントの加算
			switch(scriptCmd[i][0]){
			case 3:	// スライドイン
			{
				// Moves 80 pixels per step from the start position set by SetScriptCommand; the
				// entry is removed on step 5.
				if (draw_dir == 0) {
					draw_x += 20 * 4;
					if (draw_x > 20 * 9)
						draw_x = (short) (20 * 9);
				} else if (draw_dir == 2) 
				{
					draw_x -= 20 * 4;
					if (draw_x < (Graph.lcd_w - 20 * 9))
						draw_x = (short) (Graph.lcd_w - 20 * 9);
				}
				if (scriptCmd[i][3] >= 5)
				{
					DeleteScriptCmd(i);
					i--;
				}
					
			}break;
			case 4:	// スライドアウト
			{
				// Ends on step 4 and hides the character.
				if (draw_dir == 0) {
					draw_x -= 20 * 4;
					if (draw_x < -300)
						draw_x = -300;
				} else if (draw_dir == 2) 
				{
					draw_x += 20 * 4;
					if (draw_x > (Graph.lcd_w + 300))
						draw_x = (short) (Graph.lcd_w + 300);
				}
				if (scriptCmd[i][3] >= 4)
				{
					draw_state = -1;
					
					DeleteScriptCmd(i);
					i--;
				}
					
			}break;
			case 5:	// フェードイン
			{
				// Adds 64 per step over 4 steps, so a fade starting at 0 reaches 256.
				pixel_value += 64;
				if (scriptCmd[i][3] >= 4)
				{
					pixel_kind = 0;
					
					DeleteScriptCmd(i);
					i--;
				}
			}break;
			case 6:	// フェードアウト
			{
				// Counts down from the ALPHA_MAX set by SetScriptCommand at 64 per step. After 4
				// steps it hides and parks the character off screen, as CommandApply's fade-out
				// does.
				pixel_value -= 64;
				if (scriptCmd[i][3] >= 4)
				{
					draw_state = -1;
					pixel_kind = 0;
					pixel_value = 0;
					pixel_color = 0xFF000000;
					if (draw_dir == 0) {
						draw_x = -300;
					} else {
						draw_x = (short) (Graph.lcd_w + 300);
					}
					
					DeleteScriptCmd(i);
					i--;
				}
			}break;
			
			case 19: {	// 横揺れ
				// Reads charData without a null check; SetScriptCommand queues 19 to 22 only when
				// a picture is loaded. The swing is param1 itself, not doubled as in CommandApply.
				if (scriptCmd[i][3] < scriptCmd[i][2]) {
					charData.offset_x = (scriptCmd[i][3]%2 == 0 ? scriptCmd[i][1] : -scriptCmd[i][1]);
				} else {
					charData.offset_x = 0;
					
					DeleteScriptCmd(i);
					i--;
				}
			}break;
			case 20: {	// 縦揺れ
				if (scriptCmd[i][3] < scriptCmd[i][2]) {
					charData.offset_y = (scriptCmd[i][3]%2 == 0 ? scriptCmd[i][1] : -scriptCmd[i][1]);
				} else {
					charData.offset_y = 0;
					
					DeleteScriptCmd(i);
					i--;
				}
			}break;
			
			case 21: {	// 横移動
				// Adds param1 per step up to step param2 and removes the entry on the step after.
				if (scriptCmd[i][3] <= scriptCmd[i][2]) {
					charData.move_x += scriptCmd[i][1];
				} else {
					DeleteScriptCmd(i);
					i--;
				}
			}break;

			case 22: {	// 縦移動
				if (scriptCmd[i][3] <= scriptCmd[i][2]) {
					charData.move_y += scriptCmd[i][1];
				} else {
					DeleteScriptCmd(i);
					i--;
				}
			}break;
			
			case 23:	// ピクセル表現（増減して元に戻す）
			{
				if (scriptCmd[i][3] < 4) {
					// Shorter ramp: steps 1 to 3 give 80, 160, 80, and step 4 clears the effect.
					pixel_value = (2 - cons.ABS(scriptCmd[i][3] - 2)) * 80;
				} else {
					pixel_kind = 0;
					pixel_value = 0;
					pixel_color = 0xFF000000;

					DeleteScriptCmd(i);
					i--;
				}
			}break;
			}
		}
	}

	/**
	 * Starts a command from script values. Animated commands set their start state here and join
	 * the queue that Run advances, returning 1; instant ones act at once and return 0.
	 */
	public int SetScriptCommand(int act, int param1, int param2, int param3)
	{
		switch(act){
		case 3:	// スライドイン
		{
			draw_state = 0;
			draw_dir = (byte) param1;
			if (draw_dir == 0) {
				// Script slide-in starts at the same off-screen position as CommandApply.
				draw_x = -140;
			} else if (draw_dir == 2) {
				draw_x = (short) ((Graph.lcd_w - 20 * 9) + 320);
			} else if(draw_dir == 1){
				draw_x = (short) Graph.lcd_cw;
			}
			AddScriptCmd(act, param1, 0);
			return 1;
		}
		case 4:	// スライドアウト
		{
			// Direction comes from the current draw_dir.
			AddScriptCmd(act, param1, 0);
			return 1;
		}
		case 6:	// フェードアウト
		{
			pixel_kind = 1;
			pixel_value = Graph.ALPHA_MAX;
			pixel_color = 0xFF000000;
			AddScriptCmd(act, param1, 0);
			return 1;
		}
		case 7:	// 即時表示
		{
			draw_state = 0;
			draw_dir = (byte) param1;
			if (draw_dir == 0) {
				draw_x = 20 * 9;
			} else if (draw_dir == 2) {
				draw_x = (short) (Graph.lcd_w - 20 * 9);
			} else if(draw_dir == 1){
				draw_x = (short) Graph.lcd_cw;
			}
		}break;
		case 5:	// フェードイン
		{
			draw_state = 0;
			draw_dir = (byte) param1;
			if (draw_dir == 0) {
				draw_x = 20 * 9;
			} else if (draw_dir == 2) {
				draw_x = (short) (Graph.lcd_w - 20 * 9);
			} else if(draw_dir == 1){
				draw_x = (short) Graph.lcd_cw;
			}
			pixel_kind = 1;
			pixel_value = 0;
			pixel_color = 0xFF000000;
			AddScriptCmd(act, param1, 0);
			return 1;
		}
		case 8:	// 即時非表示
		{
			draw_state = -1;
			if (draw_dir == 0) {
				draw_x = -300;
			} else if (draw_dir == 2) {
				draw_x = (short) (Graph.lcd_w + 300);
			} else if (draw_dir == 1) {
				draw_x = -300;
			}
		}break;
		case 9:	// 解放
		{
			Free();
		}break;
		case 10:
		{
			ChangeMotion(param1, cha_kind, 0);
		}break;
		case 11:
		{
			ChangeFace(param1);
		}break;
		case 12:
		{
			ChangeCloth(param1);
		}break;
		case 13:
		{
			ChangeEffect(param1);
		}break;
		case 14:
		{
			if (charData != null)
				charData.flip = (byte)param1; 
		}break;
		case 15:
		{
			ChangeAccesory(param1);
		}break;
		case 16:
		{
			ChangeLayerBase(param1);
		}break;
		case 17:
		{
			ChangeLayerBetween(param1);
		}break;
		case 18:
		{
			ChangeLayerAfterFace(param1);
		}break;
		
		// The queue entry holds the amplitude or step in param1 and the length in param2. Without
		// a picture nothing is queued, but 1 is still returned.
		case 19: 
		case 20: 
		case 21:
		case 22:
		{
			if (charData != null) {
				AddScriptCmd(act, param1, param2);
			}
		}return 1;
		
		case 23:
		{
			pixel_kind = (byte) param1;
			pixel_value = 0;
			pixel_color = 0xFF000000 | param2;	
			AddScriptCmd(act, param1, param2);
		}return 1;
		// Sets the pixel effect at once with no queue entry, and unlike CommandApply's command 24
		// it has no stepped form.
		case 24:
		{
			pixel_kind = (byte) param1;
			pixel_value = param2;	
			pixel_color = 0xFF000000 | param3;	
		}
		break;
		}
		return 0;
	}
	
	//スクリプトコマンドの追加 
	public void AddScriptCmd(int act, int param1, int param2)
	{
 		// When both slots are in use, the new command is dropped.
 		if (scriptCmdCnt >= 2)			// 登録上限
			return;
		
		scriptCmd[scriptCmdCnt][0] = act;
		scriptCmd[scriptCmdCnt][1] = param1;
		scriptCmd[scriptCmdCnt][2] = param2;
		scriptCmd[scriptCmdCnt][3] = 0;
		scriptCmdCnt ++;
	}
  		
	//スクリプトコマンドの削除
	public void DeleteScriptCmd(int delete_num)
	{
		// Removal does not keep order: the last entry is copied into the freed slot. An index at
		// or beyond the count is ignored.
		if(delete_num == scriptCmdCnt -1){
			scriptCmdCnt --;
		}else if(delete_num < scriptCmdCnt -1){
			scriptCmd[delete_num][0] = scriptCmd[scriptCmdCnt-1][0];
			scriptCmd[delete_num][1] = scriptCmd[scriptCmdCnt-1][1];
			scriptCmd[delete_num][2] = scriptCmd[scriptCmdCnt-1][2];
			scriptCmd[delete_num][3] = scriptCmd[scriptCmdCnt-1][3];
			scriptCmdCnt --;
		}
	}

	/**
	 * Stores the values only when a picture is loaded and returns 0 either way.
	 */
	public int ChangeClothStrip(int status, int param1) {
		if (charData == null)
			return 0;

		cloth_strip = (short) status;
		cloth_strip_param = (short) param1;
		return 0;
	}

	public int ChangeMotion(int status, int cha_no, int easyflag) {
		// A non-negative result plus 20000 is loaded as a new picture; a negative result keeps the
		// current picture.
		int result = CharacterManager.CheckMotionChangeResource(status, cha_no, easyflag);
		if(result >= 0)
		{
			result += 20000;	// 立ち絵リソースIDへ変換
			Load_StandChara(result);
		}

		if (charData == null)
			return 0;

		// Maps the motion number into the picture's own numbering and restarts its animation from
		// tick 0.
		status = CharacterManager.Motion_WorldToLocal(cha_no, status);
		charData.curMotion = (byte) status;
		charData.tick = 0;
		return 0;
	}

	public int ChangeFace(int face) {
		if (charData == null)
			return 0;
		charData.curFace = (byte) face;
		return 0;
	}

	public int ChangeCloth(int cloth) {
		if (charData == null)
			return 0;
		charData.curCloth = (byte) cloth;
		return 0;
	}

	public int ChangeAccesory(int accesory) {
		if (charData == null)
			return 0;
		charData.curAccesory = (byte) accesory;
		return 0;
	}

	public int ChangeEffect(int effect) {
		if (charData == null)
			return 0;
		charData.curEffect = (byte) effect;
		return 0;
	}

	public int ChangeLayerBase(int layer) {
		if (charData == null)
			return 0;

		charData.curBase = (short) layer;
		return 0;
	}

	public int ChangeLayerBetween(int layer) {
		if (charData == null)
			return 0;

		charData.curBetween = (short) layer;
		return 0;
	}

	public int ChangeLayerAfterFace(int layer) {
		if (charData == null)
			return 0;

		charData.curAfterFace = (short) layer;
		return 0;
	}

	public int ChangeFlip(int flip) {
		if (charData == null)
			return 0;
		charData.flip = (byte) flip;
		return 0;
	}

	/**
	 * Each getter returns 0 when no picture is loaded, which cannot be told apart from a stored 0.
	 */
	public int GetCurMotion() {
		if (charData == null)
			return 0;
		return (int) charData.curMotion;
	}

	public int GetCurFace() {
		if (charData == null)
			return 0;
		return (int) charData.curFace;
	}

	public int GetCurCloth() {
		if (charData == null)
			return 0;
		return (int) charData.curCloth;
	}

	public int GetCurAccesory() {
		if (charData == null)
			return 0;
		return charData.curAccesory;
	}

	public int GetCurEffect() {
		if (charData == null)
			return 0;
		return (int) charData.curEffect;
	}

	public int GetCurFlip() {
		if (charData == null)
			return 0;
		return (int) charData.flip;
	}
	
	//キャラクター種類別情報
	public GameCharInfo charInfo;
}
