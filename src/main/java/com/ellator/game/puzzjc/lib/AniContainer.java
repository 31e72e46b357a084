/*
 * Holds one running animation: a root key object, its wraps and cameras, and the view resources it
 * loaded. Update removes root links whose time window has ended. In run state 0 it then advances
 * the tick and releases resources whose end frame has passed. The two lookups reach a wrap's part
 * list by switching on its obj_kind, because each wrap class declares its own partList field.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.ResourceManager;

public class AniContainer extends myViewRes
{
	//var
	//state
	public byte  curCameraIndex = -1;
	public byte  curWrapIndex 	= 0;
	
	public byte  cameraListCount;
	public byte  wrapCount 	 	= 0;
	public byte  resCount	 	= 0;

	//ANIMATION
	public int	 tick 	     	= -1;		
	public AniKeyObj_Base aniObj = null;	

	
	//trans
	public short res_id_List[];

	//camera
	public AniKeyObj_Base cameraList[] = null;
	
	
	//resource
	public myViewRes[] resList_mid = null;
	public short res_use_idx[];
	public short res_end_frame[];
	public byte run_state;

	public AniKeyObj_Base[] wrapList_mid2 = null;
	
	/**
	 * Returns 1 for a null container or for run state 2, and 0 otherwise. Run state 1 also returns
	 * 0 but advances nothing.
	 */
	public static int Update(AniContainer aniCon)
	{
		if(aniCon == null)
		{
			return 1;		
		}		
		//////////////////////////////////////////////////////////
		//刪除 過期 的Link
		if(aniCon.aniObj==null||aniCon.aniObj.aniLinkCount<=0)
		{
		}
		else
		{
			for(int i=0;i<aniCon.aniObj.aniLinkCount;i++)
			{
				// A link expires once its start plus its length is below the container tick. For
				// example, start 10 and length 5 expires at tick 16.
				if(aniCon.aniObj.aniLinkList[i].time_start+aniCon.aniObj.aniLinkList[i].time_len< aniCon.tick )
				{
					AniKeyObj_Base.DeleteAniLink(aniCon.aniObj, i);
					// DeleteAniLink closes the gap, so the index steps back to recheck the link
					// that has moved into this slot.
					i--;								
				}				
			}			
		}
		if(aniCon.run_state == 0)
		{
			//正常執行		    
			aniCon.tick++;
            int tmp_objTick = aniCon.aniObj.obj_tick;
            for(int i=0;i<aniCon.resCount;i++)
            {
                if(aniCon.resList_mid[i]!=null){
            	    // An end_frame of 0 or less keeps the resource. The end frame is compared with
            	    // the root object's obj_tick, not with the container tick.
            	    if(aniCon.resList_mid[i].end_frame>0&&tmp_objTick>aniCon.resList_mid[i].end_frame)
            	    {
            		    //CAN DELETE
            		    ClbLoader.DeleteMyViewResource(aniCon.resList_mid[i], ResourceManager.imgResHashTable);    		    
            		    aniCon.resList_mid[i] = null;    		    
            	    }
                }                
            }		
		}
		else if(aniCon.run_state == 2)
		{
			return 1;
		}
		//run_state 1 暫停
		return 0;
	}

	public static AniKeyObj_Base[] getPartLists_byIndex(AniContainer aniCon, int wrapIndex)
	{
		if(wrapIndex >= aniCon.wrapCount){
			return null;
		}
		AniKeyObj_Base k = aniCon.wrapList_mid2[wrapIndex];
		AniKeyObj_Base kk[] = null;
		// Kinds other than 0, 22, 9, 23 and 10 leave the result null.
		switch(k.obj_kind)
		{
			case 0:
				kk = ((AniKeyObj_Wrap_Base)k).partList;
			break;
			case 22:			
				kk = ((AniKeyObj_Wrap)k).partList;
			break;
			case 9:
				kk = ((AniKeyObj_Wrap_Simp)k).partList;
			break;
			case 23:
				kk = ((AniKeyObj_Wrap_Ex)k).partList;
			break;
			case 10:
				kk = ((AniKeyObj_Wrap_Simp_Ex)k).partList;
			break;
			default:
			break;
		}
		return kk;
	}
	
	public static AniKeyObj_Base getPartObj_byIndex(AniContainer aniCon, int wrapIndex, int partIndex)
	{
		if(wrapIndex >= aniCon.wrapCount){
			return null;
		}
		AniKeyObj_Base k = aniCon.wrapList_mid2[wrapIndex];
		AniKeyObj_Base kk[] = null;
		switch(k.obj_kind)
		{
			case 0:
				kk = ((AniKeyObj_Wrap_Base)k).partList;
			break;
			case 22:			
				kk = ((AniKeyObj_Wrap)k).partList;
			break;
			case 9:
				kk = ((AniKeyObj_Wrap_Simp)k).partList;
			break;
			case 23:
				kk = ((AniKeyObj_Wrap_Ex)k).partList;
			break;
			case 10:
				kk = ((AniKeyObj_Wrap_Simp_Ex)k).partList;
			break;
			default:
			break;
		}
		if(kk!=null)
		{
			return kk[partIndex];
		}
		else
		{
			return null;
		}
	}
}
