/*
 * Holds the state of one scripted conversation scene. SetBinary frees any earlier data, rebuilds
 * the buffers with initStructure, parses a binary block of speech lines and element records, and
 * then resets playback with init. Line methods move line_cur and line_point through that data to
 * read each line's speaker, face and text. UpdateCamCmd is meant to run once per frame: it steps a
 * small queue of camera, layer and character commands that write into cameraView and the vector
 * arrays. CommandCheck passes queued speech commands through CommandApply, and speechState decides
 * which of them fire.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ResourceManager;
import com.ellator.game.puzzjc.lib.CameraView;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.ScriptCode_Base;
import com.ellator.game.puzzjc.lib.ScriptCode_Obj;
import com.ellator.game.puzzjc.lib.ScriptInstance;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.lib.myViewRes;
import com.ellator.game.puzzjc.lib.stVector3;

public class SceneSpeech {
	
	/**
	 * Capacity of the six parallel camCmd arrays. AddCamCmd silently drops any command past this
	 * count.
	 */
	public static final int CAMCMD_LIST_MAXNUM = 10;
	public static final int CAMCMD_KIND_MOVING = 0;
	public static final int CAMCMD_KIND_SHAKE = 1;
	public static final int CAMCMD_KIND_DIRECT_MOVE = 2;
	
	/*	カメラ管理	↓	*/
	public CameraView cameraView;
	
	/**
	 * Number of live commands. Index i in every camCmd array describes the same command, and only
	 * indices below this count are valid.
	 */
	public int camCmdCount;
	public byte camCmdKind[] = new byte[CAMCMD_LIST_MAXNUM];
	public byte camCmd_layerKind[] = new byte[CAMCMD_LIST_MAXNUM];
	public short camCmd_layerIndex[] = new short[CAMCMD_LIST_MAXNUM];
	/**
	 * For the moving and shake kinds, the ones digit picks the operation: 0 adds move each frame,
	 * 1 sets an alternating shake offset, 2 sets the value directly. The tens digit picks the axis
	 * (0 x, 1 y, 2 z). For example, 21 means a direct set of z. The direct-move kind reads the
	 * whole value as 0, 1 or 2.
	 */
	public byte camCmd_workKind[] = new byte[CAMCMD_LIST_MAXNUM];
	/**
	 * Stored as a byte, so a frame count above 127 wraps to a negative value. That command is then
	 * removed on its first update.
	 */
	public byte camCmd_frame[] = new byte[CAMCMD_LIST_MAXNUM];
	public int camCmd_move[] = new int[CAMCMD_LIST_MAXNUM];
	
	
	/**
	 * Per-layer positions, each starting at z 1000. The matching offsets hold only shake values.
	 */
	public stVector3 vector3_layer[];
	public stVector3 vector3_layer_offset[];
	
	public int cameraPixelLayer;
	
	/**
	 * Indexed by slot in characterList, not by character id, with a default z of 500.
	 */
	public stVector3 vector3_character[];
	public stVector3 vector3_character_offset[];
	public int characterCount;
	/**
	 * Ids of the characters taking part in the scene. Only the first characterCount entries are
	 * valid.
	 */
	public int characterList[];
	
	
	
	/*	クラスをリセット	*/
	public SceneSpeech() {
		initStructure();
	}
	/**
	 * Allocates every buffer from scratch. It runs from the constructor and from SetBinary after
	 * Free has nulled the arrays, and Free uses a null cmd_list to detect that it already ran.
	 */
	public void initStructure()	{
		characterCount = 0;
		characterList = new int[10];
		
		/*	コマンドリスト	*/
		cmd_list = new byte[30][];
		for(int i = 0; i < 30; i++)	cmd_list[i] = new byte[15];
		byteData_list = new byte[30][];
		
		/*	スクリプト	*/
		directDraw_resList = new myViewRes[10];
		directDraw_data = new byte[10][];
		
		scriptInst_list = new ScriptInstance[5];

		cameraView = new CameraView();
		vector3_layer = new stVector3[10];
		vector3_layer_offset = new stVector3[10];
		for(int i = 0; i < vector3_layer.length; i++) {
			vector3_layer[i] = new stVector3(0, 0, 1000);
			vector3_layer_offset[i] = new stVector3();
		}
		vector3_character = new stVector3[10];
		vector3_character_offset = new stVector3[10];
		for(int i = 0; i < vector3_character.length; i++) {
			vector3_character[i] = new stVector3(0, 0, 500);
			vector3_character_offset[i] = new stVector3();
		}
	}
	/**
	 * Resets playback counters without reallocating. A line_cur of -1 means no line has been
	 * selected yet.
	 */
	public void init()	{
		bSpeechDone = false;
		
		cmd_count = 0;
		speechState = 0;
		waitTime = 0;
		speechDelay = 0;
		line_cur = -1;
		
		characterCount = 0;
		
		speechMode = 0;
		scriptInst_count = 0;

	    line_tick	= 0;
	    speechState_tick = 0;
	    speechDone_tick = 0;
	    tick = 0;
	    
	    cameraPixelLayer = 10;
	    
	    CamInit();
	}
	/**
	 * Clears the command queue and centres the camera on Graph.lcd_cw and Graph.lcd_ch. Every
	 * layer and character vector goes back to the same defaults that initStructure gives.
	 */
	public void CamInit() {
		cameraView.init();
		camCmdCount = 0;
		cameraView.visible = 0;
		cameraView.x = Graph.lcd_cw;
		cameraView.y = Graph.lcd_ch;
		cameraView.z = 0;
		cameraView.move_x = cameraView.move_y = cameraView.move_z = 0;
		for(int i = 0; i < vector3_layer.length; i++) {
			vector3_layer[i].init(0, 0, 1000);
			vector3_layer_offset[i].init();
		}
		for(int i = 0; i < vector3_character.length; i++) {
			vector3_character[i].init(0, 0, 500);
			vector3_character_offset[i].init();
		}
	}
	/**
	 * Values are narrowed to byte or short. For the direct-move kind, layerIndex carries a pixel
	 * amount rather than an index.
	 */
	public void AddCamCmd(int kind, int layerKind, int layerIndex, int workKind, int frame, int move) {
		if(camCmdCount >= CAMCMD_LIST_MAXNUM)	return;
		camCmdKind[camCmdCount] = (byte)kind;
		camCmd_layerKind[camCmdCount] = (byte)layerKind;
		camCmd_layerIndex[camCmdCount] = (short)layerIndex;
		camCmd_workKind[camCmdCount] = (byte)workKind;
		camCmd_frame[camCmdCount] = (byte)frame;
		camCmd_move[camCmdCount] = move;
		camCmdCount++;
	}
	public void UpdateCamCmd() {
		int lindex, charaIndex;
		for(int i = 0; i < camCmdCount; i++) {
			// Removes an expired command by copying the last entry into its slot. The i-- makes
			// the moved entry run in this same frame, so the queue order is not kept.
			if(camCmd_frame[i] < 0) {
				camCmdCount--;
				camCmdKind[i] = camCmdKind[camCmdCount];
				camCmd_layerKind[i] = camCmd_layerKind[camCmdCount];
				camCmd_layerIndex[i] = camCmd_layerIndex[camCmdCount];
				camCmd_workKind[i] = camCmd_workKind[camCmdCount];
				camCmd_frame[i] = camCmd_frame[camCmdCount];
				camCmd_move[i] = camCmd_move[camCmdCount];
				i--;
				continue;
			}
			// Decrements before applying. A command added with frame 3 applies four times, with
			// frame values 2, 1, 0 and -1, and is removed on the fifth update. For example, move 5
			// on x adds 20 in total.
			camCmd_frame[i]--;
			switch(camCmdKind[i]) {	//	カメラコマンドの実行種類
			case CAMCMD_KIND_MOVING:	//	移動
				switch(camCmd_layerKind[i]) {
				case 0:	//	カメラの移動
					// The ones digit selects the operation and the tens digit selects the axis, as
					// described for camCmd_workKind.
					switch(camCmd_workKind[i] % 10) {
					case 0:	//	移動
						switch(camCmd_workKind[i] / 10) {
						case 0:	cameraView.x += camCmd_move[i];	break;
						case 1:	cameraView.y += camCmd_move[i];	break;
						case 2:	cameraView.z += camCmd_move[i];	break;
						}
						break;
					case 1:	//	ブレ
						switch(camCmd_workKind[i] / 10) {
						// The shake alternates sign on the remaining frame parity, so a move of 3
						// gives 3, -3, 3 and so on, and 0 on the last frame.
						case 0:	cameraView.move_x = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
						case 1:	cameraView.move_y = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
						case 2:	cameraView.move_z = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
						}
						break;
					case 2:	//	ダイレクト
						switch(camCmd_workKind[i] / 10) {
						case 0:	cameraView.x = camCmd_move[i];	break;
						case 1:	cameraView.y = camCmd_move[i];	break;
						case 2:	cameraView.z = camCmd_move[i];	break;
						}
						break;
					}
					break;
				case 1:	//	レイヤーの移動
					lindex = camCmd_layerIndex[i];
					switch(camCmd_workKind[i] % 10) {
					case 0:	//	移動
						switch(camCmd_workKind[i] / 10) {
						// Layer entries are indexed by camCmd_layerIndex, so a layer command keeps
						// moving the same vector after a swap-removal.
						case 0:	vector3_layer[lindex].x += camCmd_move[i];	break;
						case 1:	vector3_layer[lindex].y += camCmd_move[i];	break;
						case 2:	vector3_layer[lindex].z += camCmd_move[i];	break;
						}
						break;
					case 1:	//	ブレ
						switch(camCmd_workKind[i] / 10) {
						case 0:	vector3_layer_offset[lindex].x = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
						case 1:	vector3_layer_offset[lindex].y = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
						case 2:	vector3_layer_offset[lindex].z = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
						}
						break;
					case 2:	//	ダイレクト
						switch(camCmd_workKind[i] / 10) {
						case 0:	vector3_layer[lindex].x = camCmd_move[i];	break;
						case 1:	vector3_layer[lindex].y = camCmd_move[i];	break;
						case 2:	vector3_layer[lindex].z = camCmd_move[i];	break;
						}
						break;
					}
					break;
				case 2:	//	キャラクタの移動
					lindex = camCmd_layerIndex[i];
					// Here layerIndex is a character id, translated to a vector slot. Commands for
					// characters not in the list do nothing but still count down.
					charaIndex = CheckCharaListIndex(lindex);
					if(charaIndex >= 0) { 
						switch(camCmd_workKind[i] % 10) {
						case 0:	//	移動
							switch(camCmd_workKind[i] / 10) {
							case 0:	vector3_character[charaIndex].x += camCmd_move[i];	break;
							case 1:	vector3_character[charaIndex].y += camCmd_move[i];	break;
							case 2:	vector3_character[charaIndex].z += camCmd_move[i];	break;
							}
							break;
						case 1:	//	ブレ
							switch(camCmd_workKind[i] / 10) {
							case 0:	vector3_character_offset[charaIndex].x = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
							case 1:	vector3_character_offset[charaIndex].y = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
							case 2:	vector3_character_offset[charaIndex].z = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i]; break;
							}
							break;
						case 2:	//	ダイレクト
							switch(camCmd_workKind[i] / 10) {
							case 0:	vector3_character[charaIndex].x = camCmd_move[i];	break;
							case 1:	vector3_character[charaIndex].y = camCmd_move[i];	break;
							case 2:	vector3_character[charaIndex].z = camCmd_move[i];	break;
							}
							break;
						}
					}
					break;
				}
				break;
			case CAMCMD_KIND_SHAKE:	//	画面のゆする
				// Only layerKind 0 is handled here, acting on the camera rotation. Other layer
				// kinds just expire.
				switch(camCmd_layerKind[i]) {
				case 0:
					switch(camCmd_workKind[i] % 10) {
					case 0:	//	移動
						cameraView.rotate += camCmd_move[i];
						break;
					case 1:	//	ブレ
						cameraView.move_rotate = camCmd_frame[i] < 0 ? 0 : (camCmd_frame[i] % 2 == 0) ? camCmd_move[i] : -camCmd_move[i];
						break;
					case 2:	//	ダイレクト
						cameraView.rotate = camCmd_move[i];
						break;
					}
					break;
				}
				break;
			case CAMCMD_KIND_DIRECT_MOVE:	//	ダイレクトな移動
				//	設定
				cameraView.pixel_kind = camCmd_layerKind[i];
				switch(camCmd_workKind[i]) {
				case 0:
					cameraView.pixel_value += camCmd_layerIndex[i];
					break;
				case 1:
					// Odd frame values set the amount and even ones clear it. Java's % keeps the
					// sign, so -1 % 2 is -1 and the final frame -1 also gives 0.
					if(camCmd_frame[i] % 2 == 1)	cameraView.move_pixelVal = camCmd_layerIndex[i];
					else							cameraView.move_pixelVal = 0;
					if(camCmd_frame[i] == 0)	cameraView.move_pixelVal = 0;
					break;
				case 2:
					cameraView.pixel_value = camCmd_layerIndex[i];
					break;
				}
				// Forces a fully opaque alpha byte. For example, a move of 0x00ff00 becomes
				// 0xff00ff00.
				cameraView.pixel_color = 0xff000000 | camCmd_move[i];
				break;
			}
		}
	}
	/**
	 * Returns false and adds nothing when the id is already listed. Otherwise it appends the id
	 * and returns true.
	 */
	public boolean CheckAddChara(int index) {
		for(int i = 0; i < characterCount; i++) {
			if(characterList[i] == index) return false;
		}
		characterList[characterCount++] = (byte)index;
		return true;
	}
	public boolean CheckCharaAdded(int index) {
		for(int i = 0; i < characterCount; i++) {
			if(characterList[i] == index) return true;
		}
		return false;
	}
	/**
	 * Returns the slot used to index the vector3_character arrays, or -1 when the id is not
	 * listed.
	 */
	public int CheckCharaListIndex(int charaId) {
		for(int i = 0; i < characterCount; i++) {
			if(characterList[i] == charaId) return i;
		}
		return -1;
	}

	/**
	 * Characters must be freed before init, because init zeroes characterCount and the loop would
	 * then find nothing. speechMode is set to -1 after init, since init resets it to 0, and Draw
	 * returns early on a negative mode.
	 */
	public void EndSpeech(boolean bFreeResource) {	//	会話を終了
		for(int i = 0; i < characterCount; i++) {
			CharacterManager.FreeData(characterList[i]);
			CharacterManager.InitData(characterList[i]);
		}
		if(bFreeResource)
			Free(true);
		init();
		speechMode = -1;
	}
	
	public void 	InitSpeechChar()							{
		for (int i = 0; i < characterCount; i++) {
			CharacterManager.character[characterList[i]].InitSpeechLine();
		}		
	}

	/**
	 * True while line_cur is below line_total. SetLine calls it and ignores the result.
	 */
	public boolean StartSpeech() {
		return	line_cur < line_total ?	true:	false;
	}
	
	public int Run() {
		tick++;
		return	0;
	}
	public int scriptInst_count;
	public ScriptInstance scriptInst_list[];

	/**
	 * Runs the given script bytes from offset 0 through the shared Applet.script.
	 */
	public void DrawDirect(byte[] data) {
		Applet.script.runScript(data, 0, 1);	//	再生.
	}
	public void Draw() {
		
		
		if (speechMode < 0)	return;
	}

	public boolean bSpeechDone;

	public myImage imgBtnTutorial;

	public int tick;

	public  byte[] data;
	public  short data_length;
	public  short line_start, line_end, line_total;
	public  short line_point;
	public  short line_tick;
	public  short line_cur;
	
	public byte elem_arr[][];	//	命令バイト.
	public short elem_id_total;
	public  int cmd_count;

	public  short scene_id;
	public  int speechState;
	public  short speechState_tick;

	public  int speechMode;
	
	public  short waitTime;
	public  short speechDelay;
	
	public  String speechWord;
	public  short speechWordLen;
	public  short speechWordPos;
	
	public byte cmd_list[][];
	public byte byteData_list[][];
	public  int byteData_count;

	public  int speechDone_tick;

	public  int speechCharaFace;

	public  int curSpeechChara;
	public  int lastValidSpeechChara;

	public  myImage imgBottomUi;

	public  int script_ccur;
	public  int windowType;
	
	public myViewRes directDraw_resList[];
	public byte directDraw_data[][];

	public  boolean bSpeechWindow;
	
	/**
	 * Returns at once when cmd_list is already null, so a second call does nothing. Script code is
	 * released by its kind, with 0 going to the base class and anything else to ScriptCode_Obj.
	 * After this, the arrays stay null until initStructure runs again.
	 */
	public void Free(boolean bFreeCharacter) {
		if (cmd_list == null)	return;
		
		data = null;
		elem_arr = null;
		cmd_list = null;
		byteData_list = null;
		int i;
		for(i = 0; i < 10; i++) {
			if(directDraw_resList[i] != null) {
				ClbLoader.DeleteMyViewResource(directDraw_resList[i], ResourceManager.imgResHashTable);
				directDraw_resList[i] = null;
			}
			if(directDraw_data[i] != null) {
				directDraw_data[i] = null;
			}
		}
		directDraw_resList = null;
		directDraw_data = null;

		for (i = 0; i < 5; i++) {
			if(scriptInst_list[i] != null) {
				ScriptCode_Base code = scriptInst_list[i].scriptCode;
				if(code.script_kind == 0)
					ScriptCode_Base.FreeScriptCodeObj(code);
				else
					ScriptCode_Obj.FreeScriptCodeObj(code);
				
				scriptInst_list[i].scriptCode = null;
				scriptInst_list[i] = null;
			}
		}
		scriptInst_list = null;
		if (bFreeCharacter)
			CharacterManager.FreeDataAllCharacter();

		Graph.ResetClip();
	}
	
	/**
	 * Returns 0 when no key is pressed and 1 for any key.
	 */
	public  int KeyControl(int bKey) {
		if (bKey == 0)	return 0;
  	return 1;
	}	

	/**
	 * A negative start maps to 0, and a negative end maps to line_total.
	 */
	public  void 	SetLineRange(int start, int end) {
	  if (start < 0) {
	    line_start = 0;
	  } else {
	    line_start = (short) start;
	  }

	  if (end < 0) {
	    line_end = line_total;
	  } else {
	    line_end = (short) end;
	  }
	}
	public  boolean SetLine(int line)                        {
	  if ((line >= line_total) || (line < 0)) return false;
	 
	  line_cur   = (short) line;
	  line_point = ClbUtil.readShort(data, line << 1);
		StartSpeech();
	  return true;
	}
	/**
	 * When line_cur reaches line_total, SetLine rejects it but line_cur keeps that value, and
	 * StartSpeech then returns false.
	 */
	public  void IncreaseLine() {
	    if (line_cur < line_total) {
	      line_cur += 1;
	      SetLine(line_cur);
	    }
	}
	public  void decLine()                       {
	    if (line_cur > 0) {
	      line_cur -= 1;
	      SetLine(line_cur);
	    }
	}
	/**
	 * Each line record holds a speaker byte, a face byte, a length byte and then the text bytes.
	 * Both readers mask with 0xff to give values 0 to 255.
	 */
	public  int CurCharaByIine()                                   {
	  return (data[line_point] & 0xff);
	}
	public  int CurFaceByIine()                                   {
	  return (data[line_point + 1] & 0xff);
	}
	public  String  CurStringByLine()                                      {
		String text = "";
		try {
	  // A bad length or offset leaves the text empty instead of throwing. The length byte is
	  // read unsigned, so texts up to 255 bytes are kept.
	  text = new String(data, line_point + 3, data[line_point + 2] & 0xff);
		} catch(Exception e) {}
	  return text;
	}	
	public  int CurLine()                                   {
	  return line_cur;
	}
	public  int TotalLine()                                   {
	  return line_total;
	}
	// 個別エレメントを参照
	public  byte[] GetStartElementData(int seq)                               {
	  for (int i = 0; i < elem_id_total; i++)       {
	    if (elem_arr[i][0] == seq) return elem_arr[i];
	  }
	  return null;
	}
	// ********************************************
	// * コマンド関連の処理
	// ********************************************
	
	public void CommandDelete(int cur) {
	  // Deleting the last entry only lowers the count. Otherwise each later row shifts down one
	  // place, copying the 15 bytes that initStructure gives each row, and the count never drops
	  // below 0.
	  if (cur >= (cmd_count - 1)) {
	    cmd_count -= 1;
	  }
	  else {
	    cmd_count -= 1;
	    for (; cur < cmd_count; cur++) {
	      System.arraycopy(cmd_list[cur + 1], 0, cmd_list[cur], 0, 3 * 5);
	    }
	  }
	  if (cmd_count < 0) cmd_count = 0;
	}
	/* '=============================
	' セリフに発動させるコマンドの処理
	'============================= */
	public int CommandCheck() 	{
		int ret;
		
		// State 0 runs only commands whose byte 1 is 0. When none stays active, playback moves to
		// state 1.
		if (speechState == 0)	{
			boolean bActive = false;
			for (int i = 0; i < cmd_count; i++)	{
				//	どんなコマンドでも一時停止もしくは終了.
				if (cmd_list[i][1] == 0) 	{
					ret = CommandApply(cmd_list[i]);
					if (ret > 0) {
						bActive = true;
						break;
					} else if (ret == 0) {
						CommandDelete(i);
						i--;
						continue;
					} else if (ret == -1) {
						EndSpeech(true);
						return -1;
					} else if (ret == -2) 	{
						CommandDelete(i);
						return 0;
					} else if (ret == -3) {
						EndSpeech(true);
						return 0;
					}
				}
			}
			if (!bActive) {
				speechState = 1;
				speechState_tick = 0;
			}
			return 0;
		}
		
		// 再生中.
		else if (speechState > 0) {
			// During playback, a command with a positive byte 1 fires once speechWordPos reaches
			// that character position.
			for (int i = 0; i < cmd_count; i++) {
				if (cmd_list[i][1] > 0 &&
						speechWordPos >= (short)cmd_list[i][1]) {
					ret = CommandApply(cmd_list[i]);
					if (ret > 0) {
					} else if (ret == 0) {
						CommandDelete(i);
						i--;
						continue;
					} else if (ret == -1) {
						EndSpeech(true);
						return -1;
					} else if (ret == -2) {
						CommandDelete(i);
						break;
					} else if (ret == -3) {
						EndSpeech(true);
						break;
					}
				}
			}
		}
		
		// 一時停止中.
		else {
			int activeCmd = 0;
			
			// In a negative state every command runs, and the speech is marked done once none
			// reports itself active.
			for (int i = 0; i < cmd_count; i++) {
				ret = CommandApply(cmd_list[i]);
				if (ret > 0) {
					activeCmd++;
				} else if (ret == 0) {
					CommandDelete(i);
					i--;
					continue;
				} else if (ret == -1) {
					EndSpeech(true);
					return -1;
					
				} else if (ret == -2) {
					CommandDelete(i);
					return 0;
				} else if (ret == -3) {
					EndSpeech(true);
					return -1;
				}
			}
			
			if (activeCmd == 0) {
				bSpeechDone = true;
			}
		}
		return 0;
	}
	/**
	 * Returns 0 for every command, so CommandCheck deletes each command it applies.
	 */
	public int CommandApply(byte[] data)  {	//	エラーはマイナス、0は終了維持、プラスは実行.
	  return 0;
	}

	public void SetScriptCommand(int id, int y1, int y2, int action, int actionArgument, int objectIndex) {
	}
	
	/*	バイナリ読み込み	*/
	public  boolean LoadBinary(int id) {	//	バイナリ形式
		// A failed load sets line_total to 0, so SetLine rejects every line.
		byte[] data = ClbLoader.LoadData_RegFile(id);
		if(data == null) {	//	読み込みエラー
			line_total = 0;
			return false;
		}
		return LoadBinary(data);
	}
	public  boolean LoadBinary(byte[] p_data)                  	{
		// Null input leaves the current state untouched, yet the method still returns true.
		if(p_data != null)	SetBinary(p_data);
		return true;
	}
	/**
	 * Layout: a short size that does not count its own two bytes, then a short line count, then
	 * size - 4 bytes of line data starting at offset 4, then a one-byte element count and the
	 * elements. For example, a size of 10 gives a total of 12, the data covers bytes 4 to 11 and
	 * the element count is read at byte 12.
	 */
	public  boolean SetBinary(byte[] p_data) {
		//	読み込み済みなら解放.
		Free(true);
		
		//	前初期化.
		initStructure();
			
		int ccount = 0;
		int size = ClbUtil.readShort(p_data, ccount) + 2;
		ccount += 2;
		
		line_total = ClbUtil.readShort(p_data, ccount);
		ccount += 2;
		
		this.data = new byte[size - 4];
		System.arraycopy(p_data, 4, this.data, 0, this.data.length);
		ccount += this.data.length;
		data_length = (short)this.data.length;
		
		//	命令ID長さ取得.
		int i;
		
		// Each element is a short cmdID, a byte subID, a short payload length and then the
		// payload.
		elem_id_total = (short)p_data[ccount++];
		if(elem_id_total > 0) {
			elem_arr = new byte[elem_id_total][];
			for(i = 0; i < elem_id_total; i++) {
				int cmdID;
				byte subID;
				int byteData_len;
				
				cmdID = ClbUtil.readShort(p_data, ccount);
				ccount += 2;
				subID = p_data[ccount++];
				byteData_len = ClbUtil.readShort(p_data, ccount);
				ccount += 2;
				
				// The element is stored as a 3-byte header (cmdID at 0, subID at 2) followed by
				// its payload.
				elem_arr[i] = new byte[byteData_len + 3];
				ClbUtil.writeShort_Sign((short)cmdID, elem_arr[i], 0);
				elem_arr[i][2] = subID;
				System.arraycopy(p_data, ccount, elem_arr[i], 3, byteData_len);
				
				ccount += byteData_len;
			}
		}
		
		// Resets playback after parsing, so no line is current until SetLine is called.
		init();
		return true;
	}
	
	/*
	' ===============================
	'
	' ユーティリティメソッド
	'
	' ===============================
	*/

	public void  SkipSpeechDone()                                                                 {	
		// With no pages, or on the last page, the reveal jumps to the full text and the state
		// becomes -1, which CommandCheck handles in its final branch. Otherwise the reveal first
		// jumps to the start of the next page, read from parsingTxt at the first line of that
		// page. For example, with 3 lines per page on page 0, that is entry 3. A second skip turns
		// the page.
		if (ClbTextData.GetTotalPage() == 0) {
			speechWordPos = speechWordLen;
		    speechState = -1;
		    speechState_tick = 0;
		    
		} else if (ClbTextData.GetCurPage() == (ClbTextData.GetTotalPage() - 1)) {
		    speechWordPos = speechWordLen;
		    speechState = -1;
		    speechState_tick = 0;
		} else if (ClbTextData.GetCurPage() < (ClbTextData.GetTotalPage() - 1)) {
			if (speechWordPos < ClbTextData.parsingTxt[ClbTextData.curTextIndex][((ClbTextData.GetCurPage() + 1) * ClbTextData.GetOnePageLineNum())]) {
				speechWordPos = 
					ClbTextData.parsingTxt[ClbTextData.curTextIndex][((ClbTextData.GetCurPage() + 1) * ClbTextData.GetOnePageLineNum())];
			} else {
				ClbTextData.NextPage();
			}
		}
	}
	
	

}
