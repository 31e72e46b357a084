/*
 * Holds friend leaderboards for 340 stages and draws the current stage's list. PrepareStageRank
 * loads the cached file, records the player's rank as the "before" rank and asks the server for
 * fresh data. SetStageRank stores a raw list of IDs and scores, and SortStageRankOrder turns it
 * into friend indices in rankOrder and finds the player's own place. Paint_Stage and
 * CheckStageRankUp read only rankOrder and the stored ranks. TouchSetting, InputKey and
 * Paint_Stage share the login state and store_list_pos_x.
 */
package com.ellator.game.puzzjc.social;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.util.FileManager;
import com.ellator.game.puzzjc.util.Struct2_IntInt;
import com.ellator.game.puzzjc.util.Struct2_StringInt;

import java.util.ArrayList;

public class FaceBookData {
	public static final int GLOBAL_RANK_MAX = 0;
	public static final int SOCIAL_RANK_MAX = 0;
	
	/**
	 * Caps how many entries Paint_Stage draws, whatever the list length.
	 */
	public static final int STAGE_RANK_MAXNUM = 10;
	
	public FaceBookStageData[] stageRank;
	/**
	 * One packed value shared by all stages. It holds the rank seen before the latest result and
	 * is compared in CheckStageRankUp.
	 */
	private int stageBeforeRank;

	public ArrayList<Struct2_StringInt>[] globalRankOrder;
	public Struct2_IntInt[] globalMyRank;			// <현재 글로벌 랭커 순위,현재 획득한 포인트>
	
	public ArrayList<Struct2_IntInt>[] socialRankOrder;
	public Struct2_IntInt[] socialMyRank;			// <현재 소셜 랭커 순위,현재 획득한 포인트>
	
	
	public myImage imgInfoRect;
	public myImage imgBtnLogin;
	/**
	 * Horizontal step between drawn entries; Init sets it to 200.
	 */
	public int list_contents_width;
	
	/**
	 * A saved scroll offset. While it is nonzero, Paint_Stage uses it instead of the drag offset,
	 * and TouchSetting copies it into the drag area and then clears it.
	 */
	public int store_list_pos_x;

	
	public FaceBookData()
	{
		// Stage indexes run 0..339, the range the guards below check.
		stageRank = new FaceBookStageData[340];
		
		for(int i=0;i<340;i++)
		{
			stageRank[i] = new FaceBookStageData();
		}
		
		socialRankOrder = new ArrayList[SOCIAL_RANK_MAX];
		socialMyRank = new Struct2_IntInt[SOCIAL_RANK_MAX];
		
		globalRankOrder = new ArrayList[GLOBAL_RANK_MAX];
		globalMyRank = new Struct2_IntInt[GLOBAL_RANK_MAX];
		
	}
	
	
	public int GetStageBeforeRank()
	{
		// Must be unpacked with the same Applet.testValue key that SetStageBeforeRank packed it
		// with.
		return ClbUtil.GetUnpackValueCipher(Applet.testValue,stageBeforeRank);
	}
	
	public void SetStageBeforeRank(int value)
	{
		stageBeforeRank = ClbUtil.PackValueCipher(Applet.testValue,value);
	}

	
	
	public void Init()
	{
		list_contents_width = 200;
		
		for(int i=0;i<340;i++)
		{
			// 9 is the default rank. PrepareStageRank uses the same value for unplayed stages.
			stageRank[i].SetMyRank(9);
		}
		
		LoadResource();
	}
	
	public boolean LoadResource()
	{
		// The null check makes repeated calls cheap. FreeResource nulls both images so that the
		// next call reloads them.
		if(imgInfoRect==null)
		{
			imgInfoRect = ClbLoader.CreateImage(33);
			imgBtnLogin = ClbLoader.CreateImage(34,15,0);
		}
		
		return true;
	}

	public boolean FreeResource()
	{
		cons.SAFE_DELETE_IMAGE(imgInfoRect);
		imgInfoRect = null;
		cons.SAFE_DELETE_IMAGE(imgBtnLogin);
		imgBtnLogin = null;

		
		return true;
	}
	
	public void TouchSetting(int skeyShop,int keyShop,boolean isClear)
	{
		if(isClear)
		{
			TouchScreen.initTouch();
		}

		
		if(Applet.netManager.facebookCon.CheckLogin())
		{
			// When logged in, area 1 becomes a horizontal drag strip. -1400 equals 10 entries of
			// 200 minus the 600-wide view.
			TouchScreen.mTouchArea[1].SetTouchDragArea(1, Graph.lcd_cw,Graph.lcd_ch+509,600,100,1,1,0,0);
			// Counts areas 0 and 1.
			TouchScreen.touchArea_count = 2;
			TouchScreen.mTouchArea[1].minmax_width.x = -1400;
			TouchScreen.mTouchArea[1].minmax_width.y = 0;
			
			if(store_list_pos_x!=0)
			{
				TouchScreen.mTouchArea[1].touchDragMove.x = TouchScreen.mTouchArea[1].curDrag.x = store_list_pos_x;
				store_list_pos_x = 0;
			}
			
		}
		else
		{
			// When logged out, only a login button with id 1 is added. InputKey reacts to that id.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(1, 565,Graph.lcd_ch+510, 140, 70, 1,1,0,0);
		}
	}

	public void InputKey(int widget)
	{
		// Key 1 triggers login only when the player is logged out. The key is reset in both cases
		// so one press is handled once.
		if(widget==0) return;
		
		if(Applet.KeyPressCheck(1))
		{
			if(!Applet.netManager.facebookCon.CheckLogin())
			{
				Applet.ChangeMoveTick(-5,1);
				Applet.netManager.facebookCon.Login();
			}
				
			Applet.KeyPressReset();
		}
	}

	
	public void Paint_Stage(int pos_x,int pos_y,int stage)
	{
		// When logged out, only the login button is drawn.
		if(!Applet.netManager.facebookCon.CheckLogin())
		{
			Applet.DrawImageScaleByMoveTick(Applet.netManager.faceBook.imgBtnLogin, pos_x+400, Graph.lcd_ch+520, 0, 0, 0, 1, 1, 0, null, 1, 0, 0, 0);
			return;
		}
		
		
		// The stage being played is skipped until it has a stored score.
		if((stage==CharacterManager.defaultHeroData.GetCurStageStory()) && CharacterManager.defaultHeroData.GetScoreStory(stage)==0)
		{
			return;
		}
		
		
		Graph.SetClip(pos_x-105, pos_y, 600, 130, 0, 1);			//left 105비워서 보여줌
				
		
		int list_x;
		int list_y;
		
		list_x = store_list_pos_x==0?pos_x+TouchScreen.mTouchArea[1].touchDragMove.x:pos_x+store_list_pos_x;
		list_y = pos_y;
		
		int list_size;
		// Clamps to 0..STAGE_RANK_MAXNUM, so 14 entries draw as 10.
		list_size = stageRank[stage].rankOrder.size()<1?0:(stageRank[stage].rankOrder.size()>STAGE_RANK_MAXNUM?STAGE_RANK_MAXNUM:stageRank[stage].rankOrder.size());
		for(int i=0;i<list_size;i++)
		{
			Graph.DrawImage(imgInfoRect,list_x, list_y, 0, 0, 0, 1, 1, 0, null);
			
			int index = (int)stageRank[stage].rankOrder.get(i).GetCnt1();
			int score = (int)stageRank[stage].rankOrder.get(i).GetCnt2();
			
			// An index beyond socialList skips the picture, name and score, but the frame and rank
			// badge are still drawn.
			if(index < Applet.netManager.facebookCon.socialList.size())
			{
				SocialFriendContent content = Applet.netManager.facebookCon.socialList.get(index);
				Graph.DRAWIMAGE(content.getPicture(), list_x-51, list_y,  1, 1);
				
				String name = content.getData().getName();
				Applet.DrawOutlineString(list_x-10, list_y-12, 0, 1, 0xFF2D241D, 0xFFFFFFFF, name, 1, 2);
				Applet.DrawOutlineString(list_x-10, list_y+15, 0, 1, 0xFF2D241D, 0xFFFFFFFF,  Applet.ConvertNumberDotString(score), 1, 2);
			}
			
			// Places 1-3 use badge frames 0-2. Later places use frame 3 with the number i+1 drawn
			// over it.
			if(i<3)
			{
				Graph.DrawImage(Applet.imgIconRankTop, list_x-85, list_y-30, 0, i, 0, 1, 1, 0, null);
			}
			else
			{
				Graph.DrawImage(Applet.imgIconRankTop, list_x-85, list_y-30, 0, 3, 0, 1, 1, 0, null);
				Graph.DrawNum(Applet.imgNumber_chip_middle, list_x-83, list_y-31, 0,i+1, 1, 1, -3, false);
			}
			list_x += list_contents_width;		
		}

		
		Graph.ResetClip();	
	}
	
	
	
	//------------------------- STAGE RANK
	
	
	public void SetMyStageRank(int stageChapter,int rank,boolean beforeStore)
	{
		if(stageChapter <0 || stageChapter >= 340) return;
		
		// With beforeStore set, the shared before rank takes the same value.
		stageRank[stageChapter].SetMyRank(rank);
		
		if(beforeStore)
		{
			SetStageBeforeRank(rank);
		}
	}

	/**
	 * Friend index 0 marks the player. Returns the player's position in rankOrder, or -1 if
	 * absent. stageChapter is not range-checked here.
	 */
	public int GetMyStageRank_atRankOrder(int stageChapter)
	{
		for(int i=0,max=stageRank[stageChapter].rankOrder.size();i<max;i++)
		{
			//myface
			if(stageRank[stageChapter].rankOrder.get(i).GetCnt1()==0) return i;
		}
		
		return -1;
	}
	
	public void SortStageRankOrder(int stageChapter)
	{
		if(stageChapter <0 || stageChapter >= 340) return;

        //initial rankOrder

        stageRank[stageChapter].rankOrder.clear();

		// IDs that match no friend are removed from stageRank itself, and --j revisits the index
		// that shifted into place. rankOrder keeps the order of stageRank; nothing reorders
		// entries here.
		for(int j=0;j<stageRank[stageChapter].stageRank.size();j++)
		{
			//response data user id
			String strId = stageRank[stageChapter].stageRank.get(j).getString();
			int facebook_index = Applet.netManager.facebookCon.GetFriendIndex_byID(strId);
			if(facebook_index< 0)
			{
				stageRank[stageChapter].stageRank.remove(j);
				--j;
				continue;
			}
			
			long score = stageRank[stageChapter].stageRank.get(j).GetCnt();
			
			stageRank[stageChapter].rankOrder.add(new Struct2_IntInt(facebook_index,score));
		}
		
		int my_rank = GetMyStageRank_atRankOrder(stageChapter);
		
		// Stores the position or -1, so a stage without the player reads as not ranked.
		stageRank[stageChapter].SetMyRank(my_rank);
	}
	
	//from request data
	public void SetStageRank(int stageChapter,ArrayList<Struct2_StringInt> rank)
	{
		if(rank == null) return;
		if(stageChapter <0 || stageChapter >= 340) return;
		
		// Replaces the list reference only. rankOrder stays stale until SortStageRankOrder runs.
		stageRank[stageChapter].SetStageRank(rank);
	}
	
	public void EraseStageRank(int stage)
	{
		if(stage <0 || stage >= 340) return;
		
		stageRank[stage].EraseStageRank();
	}
	
	public void StageInit(int stage)
	{
	}
	
	public boolean LoadStageRankFile(int stage)
	{
		// Stage 12 reads "12stgrank.bin". A loaded object replaces the slot outright, then
		// rankOrder is rebuilt from it. stage is not range-checked.
		FaceBookStageData data = (FaceBookStageData)FileManager.ObjectFileLoad(stage+"stgrank.bin");
		if(data == null) return false;
		stageRank[stage] = data;

		SortStageRankOrder(stage);
		return true;
	}
	
	public boolean SaveStageRankFile(int stage)
	{
		FaceBookStageData data = stageRank[stage];
			
		// An empty list is never written, so an earlier file stays as it was.
		if(data == null || data.stageRank == null || data.stageRank.size() < 1) return false;
		
		String fileName = stage+"stgrank.bin";
	
		return FileManager.ObjectFileSave(data,fileName);
	}
	
	
	public void PrepareStageRank(int stage)
	{
		if(stage <0 || stage >= 340) return;
				
		// Stages at or past GetCDataIndex2(0) with no score get before rank 9 and send no request.
		if( (stage>=Applet.GetCDataIndex2(0))
			&& CharacterManager.defaultHeroData.GetScoreStory(stage)==0 )
		{
			SetStageBeforeRank(9);
			return;
		}
		
		
		//일단  file load
		LoadStageRankFile(stage);
		
		// If the file failed to load, this takes whatever rank the slot already had.
		SetStageBeforeRank(stageRank[stage].GetMyRank());
		
		Applet.netManager.facebookCon.serverRequest_StageRank(stage);
	}
	

	
	//in result	when stage clear
	public void ResultStageRankScore(int stage,int ingame_score,int seq_bNum)
	{
		if(stage <0 || stage >= 340) return;
		
		// Uploads only a positive score that beats the stored best: with a best of 5000, a score
		// of 4800 sends nothing.
		if(ingame_score <= 0) return;
		
		if(CharacterManager.defaultHeroData.GetScoreStory(stage) < ingame_score)
		{
			Applet.netManager.facebookCon.serverUpload_StageScore(stage, ingame_score,seq_bNum);
		}
	}
	
	
	//in result	when stage clear
	public int CheckStageRankUp(int stage)
	{
		if(stage <0 || stage >= 340) return 0;
		
		if(!Applet.netManager.facebookCon.CheckLogin()) return 0;

		//not ranked
		if(stageRank[stage].GetMyRank() < 0 || stageRank[stage].GetMyRank() >= stageRank[stage].rankOrder.size()-1) return 0;
		
		//not ranked up	(beforeRank 비교)
		if(stageRank[stage].GetMyRank() >= GetStageBeforeRank()) return 0;
			
		return 1;
	}
			

	//------------------------- FRIEND RANK
	
	
	public void SetMySocialRank(int social,int rank,long score)
	{
		if(social <0 || social >= SOCIAL_RANK_MAX) return;
		
		// Overwrites the existing element in place; the slot must already hold an object.
		socialMyRank[social].Set(rank, score);
	}
	
	public void SetSocialRank(int social,ArrayList<Struct2_StringInt> rank)
	{
		if(social <0 || social >= SOCIAL_RANK_MAX) return;
		
		socialRankOrder[social].clear();
	
		for(int j=0;j<rank.size();j++)
		{
			//response data user id
			String strId = rank.get(j).getString();
			int facebook_index = Applet.netManager.facebookCon.GetFriendIndex_byID(strId);
			// Unknown IDs are skipped, and unlike the stage version, the input list is left as it
			// was.
			if(facebook_index< 0) continue;
			
			long score = rank.get(j).GetCnt();
			
			socialRankOrder[social].add(new Struct2_IntInt(facebook_index,score));
		}
	}
	
	public void EraseSocialRankOrder(int social)
	{
		if(social <0 || social >= SOCIAL_RANK_MAX) return;
		socialRankOrder[social].clear();
	}
	
	
	
	//------------------------- GLOBAL RANK
	
	public void SetMyGlobalRank(int global,int rank,long score)
	{
		if(global <0 || global >= GLOBAL_RANK_MAX) return;
		
		globalMyRank[global].Set(rank, score);
	}
	
	public void SetGlobalRank(int global,ArrayList<Struct2_StringInt> rank)
	{
		if(global <0 || global >= GLOBAL_RANK_MAX) return;
		
		globalRankOrder[global].clear();
		// Clears the old list, then keeps the caller's list by reference.
		globalRankOrder[global] = rank;
	}
	
	public void EraseGlobalRankOrder(int global)
	{
		if(global <0 || global >= GLOBAL_RANK_MAX) return;
		globalRankOrder[global].clear();
	}
	
	
}
