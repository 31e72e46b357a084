/*
 * Keeps a scene's draw objects in one array ordered by ascending z, so paint draws lower z first.
 * Add inserts each object in order, and Sort re-sorts the list after z values change. Update runs
 * each object's update and removes those that return a positive value. Delete and DeleteIndex free
 * an object's data through ClbHash and then shift the later entries down, so slots 0..drawObjCount
 * stay contiguous.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.ResourceManager;

public class DrawObjManager implements CompareTo_Delegate{
	/**
	 * This is the index of the last used slot, not a count, and -1 means empty, so every loop runs
	 * to <= drawObjCount; the array has a fixed 100 slots and is never grown here.
	 */
	public int drawObjCount = -1;
	public DrawObj[] drawObjList = new DrawObj[100];
	
	 /**
	  * Sort hands this comparator to ClbUtil.QuickSort. It returns 1 when the first object's z is
	  * greater than or equal to the second's, and 0 otherwise.
	  */
	 public int compareTo(Object s,Object o) {
		DrawObj s2 = (DrawObj)s;
		DrawObj o2 = (DrawObj)o;            
		if(s2.z >= o2.z){
		        return 1;
		    }else{
		        return 0;
		    }
		} 
	public void FreeAll(ClbHash hash){
		for(int i=0;i<=drawObjCount;i++){
			if(drawObjList[i]!=null){
				drawObjList[i].FreeData(hash);
				drawObjList[i]=null;
			}		
		}
		drawObjList = null;
	}
	
	/**
	 * Scans back from the end past entries with a larger z, then inserts after the first entry
	 * whose z is not greater, so objects with equal z keep their insertion order. Example: adding
	 * a 3 to z 1,3,5 stops at index 1, shifts the 5 up and gives 1,3,3,5.
	 */
	public void Add(DrawObj drawObj){
		short z = drawObj.z;
		int i = drawObjCount;
		while(i>=0){
			if(z<drawObjList[i].z){
				i--;
			}else{					 
				break;
			}	
		}
		if(i==drawObjCount){
			drawObjList[++drawObjCount] = drawObj;
		}else{
			// insert right after the last entry whose z is not greater
			i++;
			System.arraycopy(drawObjList, i, drawObjList, i+1, drawObjCount-i+1);
			drawObjList[i] = drawObj;	
			drawObjCount++;
		}
	}
	/**
	 * Matches by reference, not by z. If the object is not in the list, i ends at drawObjCount+1
	 * and nothing changes.
	 */
	public void Delete(DrawObj drawObj){
		int i = 0;
		while(i<=drawObjCount){
			if(drawObj!=drawObjList[i]){
				i++;
			}else{	
				break;
			}	
		}
		
		if(i<=drawObjCount){
			drawObjList[i].FreeData(ResourceManager.imgResHashTable);
			drawObjList[i] = null;
			
			System.arraycopy(drawObjList, i+1, drawObjList, i, drawObjCount-i);
			
			drawObjList[drawObjCount] = null;
			drawObjCount--;
		}
	}
	/**
	 * Example: with drawObjCount 3 and i 1, the entries at 2 and 3 move down to 1 and 2, slot 3 is
	 * cleared and the count becomes 2.
	 */
	public void DeleteIndex(int i){
		drawObjList[i].FreeData(ResourceManager.imgResHashTable);
		drawObjList[i] = null;
		
		System.arraycopy(drawObjList, i+1, drawObjList, i, drawObjCount-i);		
		
		drawObjList[drawObjCount] = null;
				
		drawObjCount--;
	}
	/**
	 * Only resets the index; the slots keep their references and FreeData is not called on them.
	 */
	public void DeleteAll(){
		drawObjCount = -1;
	}
	
	public void Sort(){
		ClbUtil.QuickSort(drawObjList, 0, drawObjCount, this);
	}
	public void Update(){
		int i = 0;
		while(i<=drawObjCount){
			if(drawObjList[i]!=null){
				if(drawObjList[i].update()>0){
					DeleteIndex(i);
					// After a removal the next object has shifted into slot i, so i steps back to
					// visit it.
					i--;
				}		
			}
			i++;
		}
	}
	public void paint_index(int i){
		if(i>drawObjCount){
			return;
		}
		if(drawObjList[i]==null){
			return;
		}
		drawObjList[i].paint();
	}
	
	public void paint(){
		for(int i=0;i<=drawObjCount;i++){
			if(drawObjList[i]!=null){
				drawObjList[i].paint();
			}	
		}
	}
}
