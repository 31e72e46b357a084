/*
 * Root of the animation key object classes: position, anchor, kind code, key range, tick and an
 * array of animation links. Both AniLink helpers append through AddAniLink. AniUnLink,
 * DeleteAniLink and DeleteLinkAll remove links. Each helper rebuilds the array to exactly the new
 * aniLinkCount entries.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Base
{
	public AniKeyObj_Base(){
		aniLinkList = null;
		aniLinkCount = 0;
		key_start = 0;
		obj_tick = 0;
	}
	public int pos_x;
	public int pos_y;
	public short anchor_x;
	public short anchor_y;
	public byte obj_kind;
	public AniLinkBase[] aniLinkList;
	public byte aniLinkCount;	
	public short key_start;
	public short key_end;
	public int obj_tick;
	
	public static void AniLink_ListPack(AniKeyObj_Base base, AniListPack pack, int timeStart, int timeLen, int aniOffset)
	{
		AniPackLink link = new AniPackLink();
		// Times and offset are narrowed to short, so values beyond 32767 wrap around.
		link.time_start = (short)timeStart;
		link.time_len = (short)timeLen;
		link.ani_offset = (short)aniOffset;
		link.aniListPack = pack;
		AddAniLink(base, link, base.aniLinkCount);
	}	
	public static void AniLink_AniList(AniKeyObj_Base base, AniList anilist, int attr,int timeStart, int timeLen, int aniOffset){
		AniLinkFreedom link = new AniLinkFreedom();
		link.time_start = (short)timeStart;
		link.time_len = (short)timeLen;
		link.ani_offset = (short)aniOffset;
		link.aniSrc = anilist;
		link.attr = (byte)attr;
		AddAniLink(base, link, base.aniLinkCount);
	}	
	public static void AddAniLink(AniKeyObj_Base base,AniLinkBase aniLink,int aniLinkIndex){
		// an index equal to aniLinkCount appends at the end
		if(aniLinkIndex>base.aniLinkCount){
			return;
		}
		// Builds a copy one entry larger: entries before the index stay in place, the new link
		// takes the index, and later entries move up one. For example, inserting at 1 into [A,B]
		// gives [A,new,B].
		AniLinkBase aniLinkList_new[] = new AniLinkBase[base.aniLinkCount+1];
		for(int i=0;i<aniLinkIndex;i++){
			aniLinkList_new[i] = base.aniLinkList[i];
		}
		aniLinkList_new[aniLinkIndex] = aniLink;
		for(int i=aniLinkIndex;i<base.aniLinkCount;i++){
			aniLinkList_new[i+1] = base.aniLinkList[i];
		}
		base.aniLinkList = null;
		base.aniLinkList = aniLinkList_new;
		base.aniLinkCount++;
	}
	/**
	 * Finds the first link of the given kind that matches aniAttr. Kind 0 compares the pack id,
	 * kind 1 the attr, and kind 2 the list pack id.
	 */
	public static void AniUnLink(AniKeyObj_Base base,int link_kind,int aniAttr){
		int i=0;
		for(i=0;i<base.aniLinkCount;i++){
			if(base.aniLinkList[i].link_kind == link_kind)
			{
				if(link_kind==0){					
					if(((AniPackLink)base.aniLinkList[i]).aniListPack.id == aniAttr){
						break;
					}
				}
				else if(link_kind==1){
					if(((AniLinkFreedom)base.aniLinkList[i]).attr == aniAttr){
						break;
					}
				}
				else if(link_kind==2){
					if(((AniFramePack)base.aniLinkList[i]).listPack.id == aniAttr){
						break;
					}
				}
			}			
		}
		// If nothing matches, i equals aniLinkCount, and DeleteAniLink returns without change.
		DeleteAniLink(base, i);
	}
	public static void DeleteAniLink(AniKeyObj_Base base,int aniLinkIndex){
		if(aniLinkIndex>=base.aniLinkCount){
			return;
		}
		// Nulls the chosen slot, then copies the remaining non-null entries in order into an array
		// one shorter.
		AniLinkBase aniLinkList_new[] = new AniLinkBase[base.aniLinkCount-1];		
		base.aniLinkList[aniLinkIndex] = null;
		int tmp_index = 0;
		for(int i=0;i<base.aniLinkCount;i++){
			if(base.aniLinkList[i]!=null){
				aniLinkList_new[tmp_index] = base.aniLinkList[i];
				tmp_index++;
			}			
		}
		base.aniLinkList = null;
		base.aniLinkList = aniLinkList_new;
		base.aniLinkCount--;
	}
	public static void DeleteLinkAll(AniKeyObj_Base base){
		while(base.aniLinkCount > 0){
			DeleteAniLink(base, base.aniLinkCount-1);		
		}
	}
}
