package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager {
 
	static int b;
	static int temp;
 


	public static void FreeViewResAll(myViewRes[] res_list, int res_count)
	{
		// res_count must not exceed the array length. Each slot is cleared to null after freeing,
		// so a second call does nothing more.
		for(int i =0;i<res_count;i++)
		{
			if(res_list[i] != null)
			{
				cons.SAFE_DELETE_VIEWRES(res_list[i]);
				res_list[i] = null;
			}
		}
	}

	//リソース内のアニメコンテナのティックをリセットする。
	public static void ResetTickViewResInnerAniContainer(myViewRes[] res_list, int res_count)
	{
		for(int i =0;i<res_count;i++)
		{
			// A tick of -1 marks the container to restart. Null slots and other resource kinds are
			// skipped.
			if(res_list[i] != null && res_list[i].res_kind == 1)
			{
				((AniContainer) res_list[i]).tick = -1;
			}
		}
	}

	//ラップ内のパーツが参照するアニメコンテナのティックをリセットする。
	public static void ResetTickWrapInnerAniContainer(AniKeyObj_Base ani_obj, myViewRes[] res_list)
	{
		AniKeyObj_Base[] partList;
		int partListCount;
		switch(ani_obj.obj_kind)
		{
			case 0:
			{
				AniKeyObj_Wrap_Base wrap_base = (AniKeyObj_Wrap_Base) ani_obj;
				partListCount = wrap_base.partListCount;
				partList = wrap_base.partList;
				break;
			}
			case 9:
			{
				AniKeyObj_Wrap_Simp wrap_simp = (AniKeyObj_Wrap_Simp) ani_obj;
				partListCount = wrap_simp.partListCount;
				partList = wrap_simp.partList;
				break;
			}
			case 10:
			{
				AniKeyObj_Wrap_Simp_Ex wrap_simp_ex = (AniKeyObj_Wrap_Simp_Ex) ani_obj;
				partListCount = wrap_simp_ex.partListCount;
				partList = wrap_simp_ex.partList;
				break;
			}
			case 22:
			{
				AniKeyObj_Wrap wrap = (AniKeyObj_Wrap) ani_obj;
				partListCount = wrap.partListCount;
				partList = wrap.partList;
				break;
			}
			case 23:
			{
				AniKeyObj_Wrap_Ex wrap_ex = (AniKeyObj_Wrap_Ex) ani_obj;
				partListCount = wrap_ex.partListCount;
				partList = wrap_ex.partList;
				break;
			}
			default:
			{
				partList = null;
				partListCount = 0;
				break;
			}
		}
		// When the object is not a wrap kind, the count is 0 and the loop never touches the null
		// list.
		for(int i = 0; i < partListCount; i++)
		{
			// Every part in the list up to partListCount must be non-null, because its kind is
			// read without a check.
			AniKeyObj_Base part = partList[i];
			switch(part.obj_kind)
			{
				case 1:
				case 2:
				case 11:
				case 12:
				case 13:
				case 14:
				case 24:
				case 25:
				case 26:
				case 27:
				{
					ResetTickViewResInnerAniContainer(part, res_list);
					break;
				}
			}
		}
	}

	//パーツが参照するアニメコンテナのティックをリセットする。
	public static void ResetTickViewResInnerAniContainer(AniKeyObj_Base ani_obj, myViewRes[] res_list)
	{
		int img_index;
		switch(ani_obj.obj_kind)
		{
			case 1:
			{
				img_index = ((AniKeyObj_ViewRes_Base) ani_obj).img_index;
				break;
			}
			case 2:
			{
				img_index = ((AniKeyObj_ViewRes_Base_Clip) ani_obj).img_index;
				break;
			}
			case 11:
			case 12:
			case 13:
			case 14:
			{
				img_index = getValue_KeyValueAttr((AniKeyObj_Simp) ani_obj, 0, 17);
				break;
			}
			case 24:
			case 25:
			case 26:
			case 27:
			{
				img_index = getValue_KeyValueAttr((AniKeyObj) ani_obj, 0, 17);
				break;
			}
			default:
				return;
		}
		// img_index must be a valid index into res_list. Only entries of res_kind 1, which are
		// animation containers, are reset.
		if(res_list[img_index] != null && res_list[img_index].res_kind == 1)
		{
			((AniContainer) res_list[img_index]).tick = -1;
		}
	}

	 
	public static void paint_StandingChara(StandingChara standingChara,int x , int y , int objTick  , int alpha ,
			int scaleX ,int scaleY,int angle ,int flip  
			, int pixELOP_kind, int PixelOP_Value ,long PixelOP_Color)
	{
		// A null character draws nothing.
		if(standingChara == null )return;
		
		standingChara.Paint_StandCharacter( x,  y  ,  objTick   ,  alpha ,  
				scaleX , scaleY ,angle ,flip  , pixELOP_kind,  PixelOP_Value ,PixelOP_Color);
	}
	
	static int link_data_count;
	//リンクデータ
	static byte[] link_data_attr_list = new byte[20 + 10];
	//リンクデータ
	static int[] link_data_value_list = new int[20 + 10];

	  
	
	
	public static int Paint_OP_Container_Ani(AniContainer con, int objTick ,
			int x , int  y ,
			int alpha,int scaleX,int scaleY,int rotat,int flip, PixelOp op)
	{
		if(op != null)
			return Paint_OP_Container_Ani( con,objTick ,x , y,
						alpha,scaleX,scaleY,rotat,   flip, op.kind ,op.value 
						
					,op.color);	
		else
			return Paint_OP_Container_Ani( con,objTick ,x , y,
						alpha,scaleX,scaleY,rotat,   flip, 0 ,0 
					,0L);	
		
	
		 
	}
	
	
	public static int Paint_OP_Container_Ani(AniContainer con, int objTick ,
			int x , int  y ,
			int alpha,int scaleX,int scaleY,int rotat,int  flip,
			int pixELOP_kind, int PixelOP_Value ,long PixelOP_Color)
	{
		int tmpX = 0;

		int tmpY = 0;   
		int wrapIndex = con.curWrapIndex;
		AniKeyObj_Base ani_obj = con.aniObj;
		// This publishes the container being drawn to the script system before any child is
		// painted.
		Applet.script.curEditAniContainer = con;
		 
		ScriptInstance curScriptObj = null;
		 
		AniList_Pos listPos = null;
		 
		switch(ani_obj.obj_kind)
		{
			case 7:
			{
				AniKeyObj_Container_Base container_base = (AniKeyObj_Container_Base) ani_obj;
				// Every container kind returns 0 before its start tick and 1 at or after its end
				// tick. An end of 0 or less means the animation runs with no end.
				if(objTick  <  container_base.key_start)
				{
					return 0;
				}
				if(objTick >= container_base.key_end && container_base.key_end >0)
				{
					return 1;
				}
				wrapIndex += container_base.action_index;
				tmpX = container_base.pos_x;
				tmpY = container_base.pos_y;
				break;
			}
			case 19:
			{
				AniKeyObj_Container_Simp container_simp = (AniKeyObj_Container_Simp) ani_obj;
				if(objTick  <  container_simp.key_start)
				{
				 return 0;						 
				}
				if(objTick >= container_simp.key_end && container_simp.key_end >0)
				{
					return 1;
				}
				wrapIndex =getValue_KeyValueAttr(container_simp,objTick ,
					42);
			 
				tmpX = getValue_KeyValueAttr(container_simp,
						objTick ,0);
				tmpY = getValue_KeyValueAttr(container_simp,
						objTick ,1);
		 
				break;
			}
			
			case 20:
			{
				AniKeyObj_Container_Simp_Ex container_simp = (AniKeyObj_Container_Simp_Ex) ani_obj;
				if(objTick  <  container_simp.key_start)
				{
					 return 0;						 
				}
				if(objTick >= container_simp.key_end && container_simp.key_end >0)
				{
					return 1;
				}
				
				 
				wrapIndex = getValue_KeyValueAttr(container_simp,objTick ,
						42);
				tmpX = getValue_KeyValueAttr(container_simp,
							objTick ,0);
				tmpY = getValue_KeyValueAttr(container_simp,
							objTick ,1);
				listPos = container_simp.list_script;
				curScriptObj = container_simp.scriptInst;
				break;
			}
			case 35: 	 
			{
				AniKeyObj_Container container = (AniKeyObj_Container) ani_obj;
				if(objTick  <  container.key_start)
				{
					 return 0;										 
				}
				if(objTick >= container.key_end && container.key_end >0)
				{
					 return 1;
				}
				if(getValue_KeyValueAttr(container,objTick ,
						7)== 0)
				{
					//非表示
					 return 0;	
				}
				// The bits of aniCalcBit choose between a static field and a keyed value per
				// attribute: 0x80 picks the action index, 1 the position, 4 the scale, 2 the
				// rotation, 0x20 the pixel op and 0x400 the camera depth.
				if(( container.aniCalcBit & 0x80)==0)
					wrapIndex = container.action_index ;
				else
					wrapIndex = getValue_KeyValueAttr(container,objTick ,
							42);
		 				
				if((container.aniCalcBit & 1)==0)
					{
						tmpX = container.pos_x;
						tmpY = container.pos_y;
					}
					else
					{
					 
						tmpX = getValue_KeyValueAttr(container,objTick ,
								0);
						tmpY = getValue_KeyValueAttr(container,objTick ,
								1);
						 
					}
				
					if(( container.aniCalcBit & 4)==0)
					{
						// Scales are percentages and multiply into the caller's scale. Example: a
						// caller at 200 and a container at 50 give 100.
						scaleX = (scaleX  * container.scale_x)/100;
						scaleY = (scaleY * container.scale_y)/100;
						
					}
					else
					{

						
						scaleX = (scaleX * 
								getValue_KeyValueAttr(container,objTick ,
										3))/100;
						scaleY = (scaleY *   getValue_KeyValueAttr(container,objTick,
								4))/100;
						
						
					}
					if(( container.aniCalcBit & 2)==0){
						rotat += container.rotate;
					}
					else{
						
						rotat += getValue_KeyValueAttr(container,objTick ,
								6);
					}
					if(( container.aniCalcBit & 0x20)==0){
						// A pixel op kind passed in by the caller takes priority over the
						// container's own. The colour, however, is always replaced.
						if(pixELOP_kind==0)
						{
							pixELOP_kind = container.pixelop_kind;
							PixelOP_Value = container.pixelop_value;
						}
						PixelOP_Color = container.pixelop_color;
					}
					else{
						if(pixELOP_kind==0)
						{
							pixELOP_kind = getValue_KeyValueAttr(container,objTick ,
								8);
							PixelOP_Value = getValue_KeyValueAttr(container,objTick ,
									9);
						}
						PixelOP_Color = getValue_KeyValueAttr(container,objTick ,
								10);
					}
								 
			
					 
					break;
			}
			case 36:
			{
				AniKeyObj_Container_Ex container = (AniKeyObj_Container_Ex) ani_obj;
 			
				//キャラ生成のタイミングまで待機		
				if(objTick  <  container.key_start)
				{						
					return 0;							 
				}
				if(objTick >= container.key_end && container.key_end >0)
				{
						return 1;
				}
				//表示フラグがOFFの場合は、非表示。
				if(getValue_KeyValueAttr(container,objTick ,
						7)== 0)
				{
					//非表示
					return 0;	
				}
				if(( container.aniCalcBit & 0x80)==0){
					wrapIndex = container.action_index ;
				}else{
					
					// The keyed action index here is narrowed to a byte, unlike the other
					// container kinds, so values above 127 become negative.
					wrapIndex = (byte) getValue_KeyValueAttr(container,objTick ,
							42);
				}
				if(( container.aniCalcBit & 1)==0)
				{
					tmpX = container.pos_x;
					tmpY = container.pos_y;
				}
				else
				{
					tmpX = getValue_KeyValueAttr(container,objTick ,
							0);
					tmpY = getValue_KeyValueAttr(container,objTick ,
							1);
				}
				if(( container.aniCalcBit & 4)==0)
				{
					scaleX = (scaleX  * container.scale_x)/100;
					scaleY = (scaleY * container.scale_y)/100;
				}
				else
				{
					scaleX = (scaleX * 
							getValue_KeyValueAttr(container,objTick ,
									3))/100;
					scaleY = (scaleY *   getValue_KeyValueAttr(container,objTick,
							4))/100;
				}
				if(( container.aniCalcBit & 2)==0){
					rotat += container.rotate;
				}
				else{
					
					rotat += getValue_KeyValueAttr(container,objTick ,
							6);
				}
				if(( container.aniCalcBit & 0x20)==0){
					if(pixELOP_kind ==0)
					{
						pixELOP_kind= container.pixelop_kind;
						PixelOP_Value= container.pixelop_value;
					}
					PixelOP_Color=  container.pixelop_color;
				}
				else{
					if(pixELOP_kind ==0)
					{
						pixELOP_kind = getValue_KeyValueAttr(container,objTick ,
								8);
						PixelOP_Value = getValue_KeyValueAttr(container,objTick ,
								9);
					}
					PixelOP_Color = getValue_KeyValueAttr(container,objTick ,
							10);
				}
				
				listPos = container.list_script;

				curScriptObj = container.scriptInst;
				
				break;

			}
			default:
			{
				break;
			}
			
		}
		if(con.cameraList != null  )
		{
			// The camera index is narrowed to a byte, so values above 127 wrap to negative numbers
			// and skip the camera update below.
			con.curCameraIndex =
 			(byte) getValue_KeyValueAttr(ani_obj, objTick ,26);
		}
		
		//リンク情報
		if(ani_obj.aniLinkCount > 0)
		{
			if(AniLinkApply(ani_obj, objTick)==1)
			{
				byte tempAttr;
				int tempValue;
				  
				// Only the first link_data_count entries are meaningful. AniLinkApply fills these
				// shared static lists, so they are overwritten on every call and must be read
				// before the next link is applied.
				for(int i = 0; i < KeyAniManager.link_data_count ; i++)
				{
					tempAttr = link_data_attr_list[i];
					tempValue = link_data_value_list [i];
					switch(tempAttr)
					{
						case 0:
						{
							//移動値
							tmpX += tempValue & 0xFF;
							// The link value packs two channels: bits 0-7 add to X and bits 16-23
							// add to Y, so each offset is 0..255 and never negative. Example:
							// 0x00050003 moves by (3, 5).
							tmpY += (tempValue >>16) & 0xFF;
							break;
						}				
						case 1:
						{
							scaleX = (scaleX * (tempValue & 0xFF))/100;
							// Scale is packed the same way as the move value, as percentages in
							// the low and third bytes. Example: 0x00320064 keeps X at 100% and
							// halves Y to 50%.
							scaleY = (scaleY * ((tempValue >>16) & 0xFF))/100;
							break;
						}
						case 2:
						{
							rotat += tempValue;
							break;
						}
						case 9:
						{
							flip = FlipToFlipChange(flip,tempValue);
							break;
						}
						case 32:  
						{
							wrapIndex+=(byte)tempValue;		 
							break;
						}
						case 22:
						{				 
							if(con.cameraList != null  )
							{
								con.curCameraIndex = (byte)tempValue;
							}
							break;
						}
						case 4:
						{
							if(pixELOP_kind == 0)
							{
								pixELOP_kind = tempValue;	
							}
							break;
						}
						case 5:
						{
							PixelOP_Value = tempValue;	
							break;
						}
						case 6:
						{
							PixelOP_Color = tempValue;	
							break;
						}
					
					}
				}
			}
		}
		
		if(tmpX != 0)
		{
			 // Offsets are scaled by the final scale after the link data is applied, so links
			 // affect the placement of the children as well as their size. Example: tmpX 40 at
			 // scaleX 150 gives 60.
			 tmpX = (tmpX * scaleX)/100;
		}
		if(tmpY != 0)
		{
			 tmpY = (tmpY * scaleY)/100;
		}
		
		if(flip ==0 )
		{
			tmpX = tmpX + x;
			tmpY = tmpY+ y;
		}
		else
		{
		  				
			// With a flip, the mirrored position comes back through cons.wrapInt_x and
			// cons.wrapInt_y.
			FlipMoveApply(x, y, tmpX, tmpY, flip);
			tmpX = cons.wrapInt_x;
			tmpY = cons.wrapInt_y;
		}
		
		
		 
		
		//すでにカメラのセット番号を所持している場合は
		//以下の機能は、カメラ移動となる。
		if(con.curCameraIndex >= 0)
		{
			AniKeyObj_Base camera_obj = con.cameraList[con.curCameraIndex];
			Update_OP_Camera_Ani(Applet.curCameraView, camera_obj, objTick);
		}
		 
		// wrapIndex must lie inside wrapList_mid2. Link case 32 can shift it by a signed byte, so
		// the sum has to stay in range.
		int paint_ret = Paint_OP_Wrap_Ani(con.wrapList_mid2[wrapIndex],con.resList_mid, con.res_id_List,
											con.res_use_idx, objTick , tmpX, tmpY,
											alpha, scaleX, scaleY,rotat,flip, 
											pixELOP_kind, PixelOP_Value, PixelOP_Color | 0xffffffffff000000L);
		if(listPos != null)
		{
			int dbgid = int_script_tick((AniBase_Pos[]) listPos.list, listPos.listCount,objTick);
			if(dbgid >= 0)
			{
				// When the active script already has this id, it keeps running without being
				// rebuilt. Otherwise a new instance is stored on the container but curScriptObj
				// stays null, so nothing runs until the next call picks it up.
				if(curScriptObj != null && curScriptObj.scriptCode.id == dbgid)
				{
				  
				}
				else
				{
					curScriptObj=null;
					ScriptCode_Base code = ScriptObjListManage.getScriptCodeById(dbgid);
					if(ani_obj.obj_kind == 20)
					{
						AniKeyObj_Container_Simp_Ex cont = (AniKeyObj_Container_Simp_Ex) ani_obj;
						 
						cont.scriptInst = new  ScriptInstance(code);
						
				
					}else if( 	ani_obj.obj_kind == 36){
						AniKeyObj_Container_Ex  cont = (AniKeyObj_Container_Ex) ani_obj;
 
						cont.scriptInst = new  ScriptInstance(code);
						
					}
				}
				if(curScriptObj != null)
				{
					Applet.script.ScriptObjectProc(curScriptObj);
					Applet.script.ScriptObjectPaint(curScriptObj);
				}
			}

		}
            
		return paint_ret;
		  
	}
	 
	//カメラの移動等の計算を行う。
	public static void Update_OP_Camera_Ani(CameraView cameraView ,AniKeyObj_Base ani_obj,
			int objTick
			)
	{
		// A missing camera object hides the view. A missing view just returns.
		if(ani_obj == null || cameraView == null)
		{
			if(cameraView != null)
			{
				cameraView.visible = 0;
			}
			return ;
		}
	
			if(objTick  <  ani_obj.key_start)
			{									
				return;							 
			}
			if(objTick >= ani_obj.key_end && ani_obj.key_end >0)
			{
				return;
			}
			cameraView.visible =(byte) getValue_KeyValueAttr(ani_obj, objTick ,
					7);
			if(cameraView.visible == 0)return;
			
			if(ani_obj.obj_kind == 8)
			{
				cameraView.x = ani_obj.pos_x;
				cameraView.y = ani_obj.pos_y;
				cameraView.z = ((AniKeyObj_Camera_Base)ani_obj).pos_z;
				cameraView.screen_width = Graph.lcd_w;
				cameraView.screen_height = Graph.lcd_h;
			}
			else if(ani_obj.obj_kind == 21)
			{
				AniKeyObj_Camera_Simp pCameraSimp = (AniKeyObj_Camera_Simp)ani_obj;
				cameraView.x =  getValue_KeyValueAttr(ani_obj, objTick ,
						0);
				cameraView.y =  getValue_KeyValueAttr(ani_obj, objTick ,
						1);
				cameraView.z =  getValue_KeyValueAttr(ani_obj, objTick ,
						2);
				cameraView.screen_width = pCameraSimp.clip_width;
				cameraView.screen_height =pCameraSimp.clip_height;
						
			}
			else
			{
					AniKeyObj_Camera pCamera =
						(AniKeyObj_Camera)ani_obj;
					if(( pCamera.aniCalcBit & 1)==0){
 						cameraView.x = ani_obj.pos_x;
						cameraView.y = ani_obj.pos_y;
					}else{
				 		
						cameraView.x =  getValue_KeyValueAttr(ani_obj, objTick ,
								0);
						cameraView.y =   getValue_KeyValueAttr(ani_obj, objTick ,
								1);
					}
	
					if(( pCamera.aniCalcBit & 4)==0){
						cameraView.scale_x = pCamera.scale_x;
						cameraView.scale_y = pCamera.scale_y;
					}else{
						
						cameraView.scale_x = getValue_KeyValueAttr(ani_obj, objTick ,
								3);
						cameraView.scale_y = getValue_KeyValueAttr(ani_obj, objTick ,
								4);
					}
					if(( pCamera.aniCalcBit & 2)==0){
						// Rotation accumulates onto the view rather than being replaced, so the
						// caller must reset it between frames.
						cameraView.rotate += pCamera.rotate;
					}else{
						cameraView.rotate +=  getValue_KeyValueAttr(ani_obj, objTick ,
								6);
					}
					if(( pCamera.aniCalcBit & 0x20)==0){
						cameraView.pixel_kind= pCamera.pixelop_kind;
						cameraView.pixel_value = pCamera.pixelop_value;
	 					 
						cameraView.pixel_color = pCamera.pixelop_color;
					}else{
						cameraView.pixel_kind= (byte)getValue_KeyValueAttr(ani_obj, objTick ,
								8);
						cameraView.pixel_value =  getValue_KeyValueAttr(ani_obj, objTick ,
								9);
						cameraView.pixel_color = getValue_KeyValueAttr(ani_obj, objTick ,
								10);
						
					}
					if(( pCamera.aniCalcBit & 0x400)==0){
						cameraView.z = pCamera.pos_z;
					}else{
						cameraView.z =  getValue_KeyValueAttr(ani_obj, objTick ,
								2);
					}      
					
					temp = getValue_KeyValueAttr(ani_obj, objTick ,
							23);
										
					// A keyed width of 0 or less falls back to the full screen size.
					if(temp <= 0)
					{
						cameraView.screen_width = Graph.lcd_w;
						cameraView.screen_height = Graph.lcd_h;
					}
					else
					{
						cameraView.screen_width = temp;
						cameraView.screen_height = getValue_KeyValueAttr(ani_obj, objTick ,
								24);
					}
			}
			 

			
		//リンク情報
			if(ani_obj.aniLinkCount > 0)
			{
				if(AniLinkApply(ani_obj, objTick)==1)
				{
					byte tempAttr;
					int tempValue;
					for(int i = 0; i < KeyAniManager.link_data_count ; i++)
					{
						tempAttr = link_data_attr_list[i];
						tempValue = link_data_value_list [i];
						switch(tempAttr)
						{
							case 0:
							{
								//移動値
								cameraView.x += tempValue & 0xFF;
								cameraView.y += (tempValue >>16) & 0xFF;
								break;
							}				
							case 1:
							{
								cameraView.scale_x = (cameraView.scale_x * 
										(tempValue & 0xFF))/100;
								cameraView.scale_y = (cameraView.scale_y * 
										((tempValue >>16) & 0xFF))/100;
								break;
							}
							case 2:
							{
								cameraView.rotate += tempValue;
								break;
							}
							case 4:
							{
								
								if(cameraView.pixel_kind == 0)
								{
									cameraView.pixel_kind = (byte) tempValue;	
								}
								break;
							}
							case 5:
							{
								cameraView.pixel_value = tempValue;	
								break;
							}
							case 6:
							{
								cameraView.pixel_color = tempValue;	
								break;
							}
							case 10:
							{
								cameraView.z += tempValue;
								break;
							}
							
							case 20:
							{
								//画面サイズ
								cameraView.screen_width = tempValue & 0xFF;
								cameraView.screen_height= (tempValue >>16) & 0xFF;
								break;
							}
						}
					}
				}
			}
			return;
	}
	
}
