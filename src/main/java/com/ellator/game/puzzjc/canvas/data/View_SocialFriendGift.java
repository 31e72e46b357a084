/*
 * Runs a popup that lists social friends for sending gifts, or invitable friends for sending
 * requests, and lets the player tick rows by touch or buttons. After a send is applied, it records
 * a cooldown time for each friend. init picks the list kind, builds the matching inner list
 * (Friend_Gift or Friend_Request) and starts the popup. Update then advances a frame-counted
 * START, RUN, END state machine, while Paint, InputKey, TouchSetting and TouchClick forward to the
 * list that kind selects. Each list loads stored cooldowns before it is shown, so friends still
 * cooling down are hidden, and saves them again after a send is applied. Counts and row fields are
 * stored packed through ClbUtil's cipher helpers and are accessed through getters and setters,
 * except Copy, which moves the packed fields directly.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.social.SocialFriendContent;

import java.util.ArrayList;

public class View_SocialFriendGift {
	/**
	 * init uses kind to choose which list to build. TouchSetting, TouchClick, InputKey and Paint
	 * test only for KIND_GIFT and treat any other value as the request list.
	 */
	public static final int KIND_REQUEST         =   0;
	public static final int KIND_GIFT            =   1;
	public static final int KIND_MAXNUM          =   2;
	
	public static String[] giftFromString;
	
	/**
	 * Update and ChangeState handle only these three states; STATE_END is also what
	 * Applet.socialFriend is switched to after a send is applied.
	 */
	public static final int STATE_START          =   0;
	public static final int STATE_RUN            =   1;
	public static final int STATE_END            =   7;
	
	/**
	 * Resets the visible and total counts of both lists to zero; the preallocated rows themselves
	 * are left as they are.
	 */
	public void Initialize(){
		gift.Initialize();
		request.Initialize();
	}
	
	// 엔진변수
	public int state;
	/**
	 * Counts Update calls since the last ChangeState; it times the START and END transitions and
	 * blocks input for the first five frames of a state.
	 */
	public int tick;
	public int runState;
	public int kind;
	
	// 데이터
	public class Friend_Gift{
		/**
		 * 1000*60*60*6 = 21,600,000 ms, six hours; ApplyGiftAfter adds it to the current time to
		 * get each friend's cooldown end.
		 */
		public static final int GIFT_NEXT_TIME   =   1000*60*60*6;
		
		public int curSelect;
		public int store_list_pos_y;
		public int list_start_y;
		public int list_contents_height;
		
		/**
		 * Rows 0..listCnt-1 are the visible, selectable rows; rows listCnt..totalCnt-1 are hidden
		 * rows still cooling down, which SaveData must still write back.
		 */
		public GiftData[] gift;
		private short listCnt;
		private short totalCnt;
			
		public short GetListCnt(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, listCnt);
		}
		public void SetListCnt(short b){
			listCnt = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		public short GetTotalCnt(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, totalCnt);
		}
		public void SetTotalCnt(short b){
			totalCnt = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		/**
		 * Preallocates the 100 rows that InitListSetting caps the list at; rows are reused by Set
		 * and Copy rather than reallocated.
		 */
		public Friend_Gift(){
			gift = new GiftData[100];
			for (int i=0; i<100; i++) gift[i] = new GiftData();
		}
		
		public void Initialize(){
			SetListCnt((short)0);
			SetTotalCnt((short)0);
		}
		
		public void Init(){
			store_list_pos_y = 0;
			list_contents_height = 110;
			// With the popup top at lcd_ch-505, this puts the first row centre at popup top + 360,
			// 60 below the clip top Paint sets at popup top + 300; rows are 110 apart.
			list_start_y = Graph.lcd_ch-505+360;
			InitListSetting();
		}
		
		
		/**
		 * Builds one row per friend, hides friends whose stored cooldown has not ended, moves
		 * visible rows to the front, then sets listCnt to the visible rows and totalCnt to all
		 * rows.
		 */
		public void InitListSetting(){
			ArrayList<SocialFriendContent> socialList = Applet.netManager.facebookCon.socialList;
			
			int max = 100;
			// Orders run from 1 to size-1, so socialList entry 0 never gets a row; 100 is the row
			// array size.
			if( (socialList.size()-1) < max ) max = (socialList.size()-1);
			
			for (int i=0; i<max; i++){
				gift[i].Set(i+1);
			}
			
			// listCnt is set to the full count before LoadData because GetListIndex_byId only
			// scans the first listCnt rows, so every row must be searchable while cooldowns are
			// applied.
			SetListCnt((short)max);
			LoadData();
			
			// Each hidden row is swapped with the last visible row after it. Example visibility
			// 1,0,1,0: i=1 swaps with j=2, giving 1,1,0,0; at i=2 no visible row lies after it, so
			// nothing moves.
			GiftData temp = new GiftData();
			for (int i=0; i<max; i++){
				if( gift[i].GetVisible() == 0 ){
					int j=0;
					for (j=max-1; j>=0; j--){
						if( j <= i ) break;
						if( gift[j].GetVisible() == 1 ) break;
					}
					if( j >= 0 && j > i ){
						temp.Copy(gift[i]);
						gift[i].Copy(gift[j]);
						gift[j].Copy(temp);
					}
				}
			}
			
			// Counts the leading run of visible rows; after the swaps this is the number of
			// visible rows, 2 in the example above.
			int cnt = 0;
			for (int i=0; i<max; i++){
				if( gift[i].GetVisible() == 0 ) break;
				cnt=i+1;
			}
			
			SetListCnt((short)cnt);
			SetTotalCnt((short) max);
		}
		
		/**
		 * Writes a short count, then for each row whose time is still in the future: an id byte
		 * length, the id bytes and the time as a long. LoadData reads the same layout.
		 */
		public int SaveData(){
			if( ClbRms.open("fgft", true, 3000) ){
				short totalCnt = GetTotalCnt();
				long curTick = ClbUtil.CurrentTimeMs();
				
				// The count is written before the records, so one pass counts and a second pass
				// writes. A row from Set has time 0, so it is never saved.
				int saveCnt = 0;
				for (int i=0; i<totalCnt; i++){
					if( curTick < gift[i].GetTime() ){
						saveCnt++;
					}
				}
				ClbRms.writeShort(saveCnt);
				
				for (int i=0; i<totalCnt; i++){
					if( curTick < gift[i].GetTime() ){
						short order = gift[i].GetOrder();
						String id = Applet.netManager.facebookCon.socialList.get(order).getData().getId();
						byte[] idByte = id.getBytes();
						ClbRms.writeByte((byte)(idByte.length));
						ClbRms.writeByteArray(idByte, 0, idByte.length);
						ClbRms.writeLong(gift[i].GetTime());
					}
				}
			}
			// close is called whether or not open succeeded.
			ClbRms.close();
			
			return 1;
		}
		
		/**
		 * Reads the records SaveData wrote. Each record's bytes are always consumed to keep the
		 * stream aligned, but only entries whose time is still ahead and whose id maps to a
		 * current row change that row: it gets the stored time and is hidden and unticked.
		 */
		public int LoadData(){
			if( ClbRms.open("fgft", false, 3000) ){
				short listCnt = GetListCnt();
				long curTick = ClbUtil.CurrentTimeMs();
				
				int readCnt = ClbRms.readShort();
				for (int i=0; i<readCnt; i++){
					int len = ClbRms.readByte();
					byte[] idByte = new byte[len];
					ClbRms.readByteArray(idByte, 0, idByte.length);
					
					String id = new String(idByte);
					long time = ClbRms.readLong();
					
					if( time > ClbUtil.CurrentTimeMs() ){
						int listIdx = GetListIndex_byId(id);
						if( listIdx >= 0 ){
							gift[listIdx].SetTime(time);
							gift[listIdx].SetVisible((byte)0);
							gift[listIdx].SetChk((byte)0);
						}
					}
				}
			}
			ClbRms.close();
			
			return 1;
		}
		
		
		/**
		 * Counts ticked rows among the visible ones only; hidden rows beyond listCnt are ignored.
		 */
		public int GetCntSelect(){
			short listCnt = GetListCnt();
			int cnt = 0;
			for (int i=0; i<listCnt; i++){
				if( gift[i].GetChk() > 0 ) cnt += 1;
			}
			return cnt;
		}
		
		/**
		 * An empty list returns false, so the all-select mark is not drawn and the select-all key
		 * selects rather than clears.
		 */
		public boolean CheckAllSelect(){
			if( GetListCnt() <= 0 ) return false;
			
			return ( GetCntSelect() == GetListCnt() );
		}
		
		public void SelectAll(){
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				gift[i].SetChk((byte)1);
			}
		}
		public void UnSelectAll(){
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				gift[i].SetChk((byte)0);
			}
		}
		/**
		 * Flips one row's tick; TouchClick passes a row index it has already bounded by listCnt.
		 */
		public void ToggleSelect(int idx){
			if( gift[idx].GetChk() == 0 ) gift[idx].SetChk((byte)1);
			else gift[idx].SetChk((byte)0);
		}
		
		public int GetListIndex_byOrder(int order){
			short giftCnt = GetListCnt();
			for (int i=0; i<giftCnt; i++){
				if( gift[i].GetOrder() == order ) return i;
			}
			
			return -1;
		}
		
		/**
		 * Maps a friend id to a social-list order, then to the visible row holding that order.
		 * Orders below 1 are rejected because gift rows start at order 1.
		 */
		public int GetListIndex_byId(String id){
			int order = Applet.netManager.facebookCon.GetFriendIndex_byID(id);
			if( order < 1 ) return -1;
			
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				if( gift[i].GetOrder() == order ) return i;
			}
			
			return -1;
		}
		
		/**
		 * Shifts later rows down by one and shrinks listCnt. Example: listCnt 4, idx 1, so rows 2
		 * and 3 move to 1 and 2 and listCnt becomes 3; totalCnt is unchanged.
		 */
		public boolean DeleteGift(int idx){
			short listCnt = GetListCnt();
			if( idx < 0 || listCnt <= idx ) return false;
			
			for (int i=idx; i<listCnt-1; i++){
				gift[i].Copy(gift[i+1]);
			}
			
			SetListCnt((short)(listCnt-1));
			
			return true;
		}
		
		// 전송 성공시 현재에서 6시간후로 정하여 보관함에 기록한다.. 받은 사람은 6시간후에 다시 받을수 있다.
		public int ApplyGiftAfter(ArrayList<String> giftIdList){
			if( giftIdList == null || giftIdList.size() <= 0 ){
				return 0;
			}
			
			long sendTime = ClbUtil.CurrentTimeMs();
			sendTime += GIFT_NEXT_TIME;
			
			// One id goes to the server by row order; several ids are first turned back into
			// social-list ids and sent in one bulk call. Ids with no matching row are skipped in
			// both paths.
			if( giftIdList.size() == 1 ){
				int idx = GetListIndex_byId(giftIdList.get(0));
				if( idx >= 0 ){
					gift[idx].SetTime(sendTime);
					
					short order = gift[idx].GetOrder();
					Applet.netManager.facebookCon.serverSend_SendFriendGift(order, 2, 1);
				}
			}
			else {
				ArrayList<String> idList = new ArrayList<String>();
				for (int i=0; i<giftIdList.size(); i++){
					int idx = GetListIndex_byId(giftIdList.get(i));
					if( idx >= 0 ){
						gift[idx].SetTime(sendTime);
						short order = gift[idx].GetOrder();
						// The order is checked against socialList before get, so a list that
						// shrank since the rows were built cannot raise an index error here.
						if( order >= 0 && order < Applet.netManager.facebookCon.socialList.size() ){
							String id = Applet.netManager.facebookCon.socialList.get(order).getData().getId();
							idList.add(id);
						}
					}
				}
				Applet.netManager.facebookCon.serverSend_SendFriendsGift(idList, 2, 1);
			}
			SaveData();
			Applet.socialFriend.ChangeState(STATE_END);
			
			return 1;
		}
		/**
		 * Collects the ids of ticked visible rows and hands them to AppGiftMessage; cooldown times
		 * are not set here but in ApplyGiftAfter.
		 */
		public void SendGift(){
			ArrayList<String> giftIdList = new ArrayList<String>();
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				if( gift[i].GetChk() > 0 ){
					short order = gift[i].GetOrder();
					if( order >= 0 && order < Applet.netManager.facebookCon.socialList.size() ){
						String id = Applet.netManager.facebookCon.socialList.get(order).getData().getId();
						giftIdList.add(id);
					}
				}
			}
			
			Applet.netManager.facebookCon.AppGiftMessage(giftIdList, 2, 1);
		}
		
		public void TouchSetting(){
			// The drag area uses the same 630 by 580 box at popup top + 300 that Paint clips the
			// list to, so dragging and drawing cover the same region.
			TouchScreen.mTouchArea[1].SetTouchDragArea(1, Graph.lcd_cw, Graph.lcd_ch-505+300, 630, 580, 1, 0, 0, 0);
			TouchScreen.touchArea_count = 2;
			
			// 목록 개수에서 5를 뺀 만큼 스크롤 범위를 잡는다.
			int saveCnt = GetListCnt()-5;
			if( saveCnt < 0 ) saveCnt = 0;
			// Example: 8 rows give saveCnt 3, so the drag can move the list up by at most 330
			// pixels; 5 or fewer rows give 0 and no scrolling.
			TouchScreen.mTouchArea[1].minmax_height.x = -(list_contents_height*saveCnt);
			TouchScreen.mTouchArea[1].minmax_height.y = 0;
			
			// A stored scroll position is applied to the drag state once and then cleared, so
			// later calls start from the live drag value.
			if( store_list_pos_y != 0 ){
				TouchScreen.mTouchArea[1].touchDragMove.y = TouchScreen.mTouchArea[1].curDrag.y = store_list_pos_y;
				store_list_pos_y = 0;
			}
		}
		
		/**
		 * Code 16 sends, but only when at least one row is ticked. Code 1 selects all unless all
		 * are already ticked, in which case it clears all.
		 */
		public void InputKey(int keyCode){
			if( Applet.KeyPressCheck(16) ){
				if( GetCntSelect() > 0 ){
					Applet.ChangeMoveTick(-5, 16);
					SendGift();
				}
			}
			else if( Applet.KeyPressCheck(1) ){
				Applet.ChangeMoveTick(-5, 1);
				if( !CheckAllSelect() ) SelectAll();
				else UnSelectAll();
			}
		}
		
		public boolean TouchClick(int screenX, int screenY){
			boolean result = false;
			int value = TouchScreen.touchArea_value;
			int xx =0, yy=0;
			
			if( value == 1 ){
				// Rows are 110 high and centred on list_start_y + drag + 110*row. Example: a tap
				// 30 below the first centre gives (30+55)/110 = 0 and xx = 30; a tap 120 below
				// gives row 1 and xx = 10.
				yy = (screenY-(list_start_y-(list_contents_height>>1)+TouchScreen.mTouchArea[1].curDrag.y))/list_contents_height;
				if( yy >= 0 && yy < GetListCnt() && screenX > Graph.lcd_cw-320 && screenX < Graph.lcd_cw+100 ){
					xx = screenY - list_contents_height*yy - (list_start_y+TouchScreen.mTouchArea[1].curDrag.y);
					
					// Only taps within 50 pixels of the row centre toggle it; a tap between two
					// rows, where xx reaches ±50 or beyond, does nothing.
					if( xx > -50 && xx < 50 ){
						Applet.ChangeMoveTick(-5, 2, yy);
						ToggleSelect(yy);
						Applet.KeyPressReset();
						result = true;
					}
				}
				
			}
			
			return result;
		}
	} // end of DATA
	
	public Friend_Gift gift;
	
	// 데이터
	public class Friend_Request{
		/**
		 * Same six-hour value in ms as GIFT_NEXT_TIME; ApplyRequestAward adds it to the current
		 * time.
		 */
		public static final int REQ_NEXT_TIME   =   1000*60*60*6;
		public int curSelect;
		public int store_list_pos_y;
		public int list_start_y;
		public int list_contents_height;
		
		
		public ReqData[] reqData;
		private short listCnt;
		private short totalCnt;
		
		public short GetListCnt(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, listCnt);
		}
		public void SetListCnt(short b){
			listCnt = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		public short GetTotalCnt(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, totalCnt);
		}
		public void SetTotalCnt(short b){
			totalCnt = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public Friend_Request(){
			reqData = new ReqData[100];
			for (int i=0; i<100; i++) reqData[i] = new ReqData();
		}
		
		public void Initialize(){
			SetListCnt((short)0);
			SetTotalCnt((short)0);
		}
		
		public void Init(){
			store_list_pos_y = 0;
			list_contents_height = 110;
			list_start_y = Graph.lcd_ch-505+360;
			InitListSetting();
		}
		
		
		/**
		 * Same build as the gift list, except that orders start at 0 and all of invitableLists is
		 * used, up to 100 rows.
		 */
		public void InitListSetting(){
			ArrayList<SocialFriendContent> invisitableFriendList = Applet.netManager.facebookCon.invitableLists;
			
			int max = 100;
			if( invisitableFriendList.size() < max ) max = invisitableFriendList.size();
			
			for (int i=0; i<max; i++){
				reqData[i].Set(i);
			}
			
			SetListCnt((short)max);
			// As in the gift list, listCnt equals max here so that LoadData's id lookup can reach
			// every row.
			LoadData();
			
			ReqData temp = new ReqData();
			for (int i=0; i<max; i++){
				if( reqData[i].GetVisible() == 0 ){
					int j=0;
					for (j=max-1; j>=0; j--){
						if( j <= i ) break;
						if( reqData[j].GetVisible() == 1 ) break;
					}
					if( j >= 0 && j > i ){
						temp.Copy(reqData[i]);
						reqData[i].Copy(reqData[j]);
						reqData[j].Copy(temp);
					}
				}
			}
			
			int cnt = 0;
			for (int i=0; i<max; i++){
				if( reqData[i].GetVisible() == 0 ) break;
				cnt=i+1;
			}
			
			SetListCnt((short)cnt);
			SetTotalCnt((short) max);
		}
		
		public int SaveData(){
			if( ClbRms.open("freq", true, 3000) ){
				short totalCnt = GetTotalCnt();
				long curTick = ClbUtil.CurrentTimeMs();
				
				int saveCnt = 0;
				for (int i=0; i<totalCnt; i++){
					if( curTick < reqData[i].GetTime() ){
						saveCnt++;
					}
				}
				ClbRms.writeShort(saveCnt);
				
				for (int i=0; i<totalCnt; i++){
					if( curTick < reqData[i].GetTime() ){
						short order = reqData[i].GetOrder();
						// The id is taken from the invitable list by order; LoadData's lookup maps
						// it back through GetInvisitFriendIndex_byID.
						String id = Applet.netManager.facebookCon.GetInvisitableUserID(order);
						byte[] idByte = id.getBytes();
						ClbRms.writeByte((byte)(idByte.length));
						ClbRms.writeByteArray(idByte, 0, idByte.length);
						ClbRms.writeLong(reqData[i].GetTime());
					}
				}
			}
			ClbRms.close();
			
			return 1;
		}
		
		public int LoadData(){
			if( ClbRms.open("freq", false, 3000) ){
				short listCnt = GetListCnt();
				long curTick = ClbUtil.CurrentTimeMs();
				
				int readCnt = ClbRms.readShort();
				for (int i=0; i<readCnt; i++){
					int len = ClbRms.readByte();
					byte[] idByte = new byte[len];
					ClbRms.readByteArray(idByte, 0, idByte.length);
					
					String id = new String(idByte);
					long time = ClbRms.readLong();
					
					if( time > ClbUtil.CurrentTimeMs() ){
						int listIdx = GetListIndex_byId(id);
						if( listIdx >= 0 ){
							reqData[listIdx].SetTime(time);
							reqData[listIdx].SetVisible((byte)0);
							reqData[listIdx].SetChk((byte)0);
						}
					}
				}
			}
			ClbRms.close();
			
			return 1;
		}
		
		public int GetCntSelect(){
			short listCnt = GetListCnt();
			int cnt = 0;
			for (int i=0; i<listCnt; i++){
				if( reqData[i].GetChk() > 0 ) cnt += 1;
			}
			return cnt;
		}
		
		public boolean CheckAllSelect(){
			if( GetListCnt() <= 0 ) return false;
			
			return ( GetCntSelect() == GetListCnt() );
		}
		
		public void SelectAll(){
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				reqData[i].SetChk((byte)1);
			}
		}
		public void UnSelectAll(){
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				reqData[i].SetChk((byte)0);
			}
		}
		public void ToggleSelect(int idx){
			if( reqData[idx].GetChk() == 0 ) reqData[idx].SetChk((byte)1);
			else reqData[idx].SetChk((byte)0);
		}
		
		public int GetListIndex_byOrder(int order){
			short giftCnt = GetListCnt();
			for (int i=0; i<giftCnt; i++){
				if( reqData[i].GetOrder() == order ) return i;
			}
			
			return -1;
		}
		
		/**
		 * Order 0 is valid here because request rows start at order 0; only negative results are
		 * rejected.
		 */
		public int GetListIndex_byId(String id){
			int order = Applet.netManager.facebookCon.GetInvisitFriendIndex_byID(id);
			if( order < 0 ) return -1;
			
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				if( reqData[i].GetOrder() == order ) return i;
			}
			
			return -1;
		}
		
		public boolean DeleteGift(int idx){
			short listCnt = GetListCnt();
			if( idx < 0 || listCnt <= idx ) return false;
			
			for (int i=idx; i<listCnt-1; i++){
				reqData[i].Copy(reqData[i+1]);
			}
			
			SetListCnt((short)(listCnt-1));
			
			return true;
		}
		
		// 전송 성공시 현재에서 6시간후로 정하여 보관함에 기록한다.. 받은 사람은 6시간후에 다시 받을수 있다.
		public int ApplyRequestAward(ArrayList<String> giftIdList){
			if( giftIdList == null || giftIdList.size() <= 0 ){
				return 0;
			}
			
			long sendTime = ClbUtil.CurrentTimeMs();
			sendTime += REQ_NEXT_TIME;
			
			int cnt=0;
			for (int i=0; i<giftIdList.size(); i++){
				// The id is resolved against invitableLists, and the row is then found by order
				// among visible rows; ids without a visible row are not counted.
				int order = Applet.netManager.facebookCon.GetFriendIndex_byID(giftIdList.get(i), Applet.netManager.facebookCon.invitableLists);
				int idx = GetListIndex_byOrder(order);
				if( idx >= 0 ){
					reqData[idx].SetTime(sendTime);
					cnt++;
				}
			}
			
			// 경품을 만들어준다.
			Applet.tempCompensation.Set(2, 0, cnt);
			Applet.tempCompensation.Apply(true, true);
			
			SaveData();
			Applet.socialFriend.ChangeState(STATE_END);
			
			return 1;
		}
		/**
		 * Collects the ids of ticked visible rows for AppRequestMessage; cooldowns are set later
		 * by ApplyRequestAward.
		 */
		public void SendRequest(){
			ArrayList<String> giftIdList = new ArrayList<String>();
			short listCnt = GetListCnt();
			for (int i=0; i<listCnt; i++){
				if( reqData[i].GetChk() > 0 ){
					short order = reqData[i].GetOrder();
					if( order >= 0 && order < Applet.netManager.facebookCon.invitableLists.size() ){
						String id = Applet.netManager.facebookCon.invitableLists.get(order).getData().getId();
						giftIdList.add(id);
					}
					
				}
			}
			
			Applet.netManager.facebookCon.AppRequestMessage(giftIdList);
		}
		
		public void TouchSetting(){
			TouchScreen.mTouchArea[1].SetTouchDragArea(1, Graph.lcd_cw, Graph.lcd_ch-505+300, 630, 580, 1, 0, 0, 0);
			TouchScreen.touchArea_count = 2;
			
			// 목록 개수에서 5를 뺀 만큼 스크롤 범위를 잡는다.
			int saveCnt = GetListCnt()-5;
			if( saveCnt < 0 ) saveCnt = 0;
			TouchScreen.mTouchArea[1].minmax_height.x = -(list_contents_height*saveCnt);
			TouchScreen.mTouchArea[1].minmax_height.y = 0;
			
			if( store_list_pos_y != 0 ){
				TouchScreen.mTouchArea[1].touchDragMove.y = TouchScreen.mTouchArea[1].curDrag.y = store_list_pos_y;
				store_list_pos_y = 0;
			}
		}
		
		public void InputKey(int keyCode){
			if( Applet.KeyPressCheck(16) ){
				if( GetCntSelect() > 0 ){
					Applet.ChangeMoveTick(-5, 16);
					SendRequest();
				}
			}
			else if( Applet.KeyPressCheck(1) ){
				Applet.ChangeMoveTick(-5, 1);
				if( !CheckAllSelect() ) SelectAll();
				else UnSelectAll();
			}
		}
		
		public boolean TouchClick(int screenX, int screenY){
			boolean result = false;
			int value = TouchScreen.touchArea_value;
			int xx =0, yy=0;
			
			if( value == 1 ){
				yy = (screenY-(list_start_y-(list_contents_height>>1)+TouchScreen.mTouchArea[1].curDrag.y))/list_contents_height;
				// The row bound is listCnt, so every listed row can be tapped once scrolled into view.
				if( yy >= 0 && yy < GetListCnt() && screenX > Graph.lcd_cw-320 && screenX < Graph.lcd_cw+100 ){
					xx = screenY - list_contents_height*yy - (list_start_y+TouchScreen.mTouchArea[1].curDrag.y);
					
					if( xx > -50 && xx < 50 ){
						Applet.ChangeMoveTick(-5, 2, yy);
						ToggleSelect(yy);
						Applet.KeyPressReset();
						result = true;
					}
				}
				
			}
			
			return result;
		}
	} // end of DATA
	
	public Friend_Request request;
	
	/**
	 * Both lists are created up front, so switching kind in init never allocates rows.
	 */
	public View_SocialFriendGift(){
		gift = new Friend_Gift();
		request = new Friend_Request();
	}
	
	/**
	 * ChangeState runs first, so the popup images are loaded and tick is reset before the chosen
	 * list reads the friend data and stored cooldowns.
	 */
	public void init(int k){
		kind = k;
		
		ChangeState(STATE_START);
		if( kind == KIND_REQUEST ){
			request.Init();
		}
		else if( kind == KIND_GIFT ){
			gift.Init();
		}
	}
	
	// 팝업그림에대한 정보이다.
	public myImage imgPopup;
	public myImage imgInner;
	
	/**
	 * Returns early while imgPopup is loaded, so repeated init calls do not reload; Free nulls
	 * both images so the next Load reloads them.
	 */
	public void Load(){
		if( imgPopup != null ) return;
		
		imgPopup = ClbLoader.CreateImage( 40, 0,0);
		imgInner = ClbLoader.CreateImage( 41, 0,0);
		ClbUtil.SystemGC();
	}
	
	public void Free(){
		cons.SAFE_DELETE_IMAGE(imgPopup);
		imgPopup = null;
		
		cons.SAFE_DELETE_IMAGE(imgInner);
		imgInner = null;
		
		ClbUtil.SystemGC();
	}
	
	/**
	 * Registers three buttons with codes 17, 16 and 1, the codes InputKey tests, and then lets the
	 * active list add its drag area.
	 */
	public void TouchSetting(int offX, int offY){
		TouchScreen.initTouch();
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw+300+10, Graph.lcd_ch-505+10, 90, 90, 1, 1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw+170, Graph.lcd_ch-505+945+10, 300, 90, 1, 1, 0,0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(1, Graph.lcd_cw-170, Graph.lcd_ch-505+945+10, 300, 90, 1, 1, 0,0);
		if( kind == KIND_GIFT ) gift.TouchSetting();
		else request.TouchSetting();
	}
	
	public boolean TouchClick(int screenX, int screenY){
		if( kind == KIND_GIFT ) return gift.TouchClick(screenX, screenY);
		return request.TouchClick(screenX, screenY);
	}
	
	/**
	 * Ignores code 0, and any input in the first five ticks of a state. Keys act only in STATE_RUN
	 * when CheckTouchMenuPay is false, but the key state is always reset.
	 */
	public void InputKey(int keyCode){
		if( keyCode == 0 ) return;
		if( tick < 5 ) return;
		
		if( !Applet.CheckTouchMenuPay() ){
			if( state == STATE_RUN ){
				// Code 17 moves the popup to STATE_END from either list.
				if( Applet.KeyPressCheck(17) ){
					Applet.ChangeMoveTick(-5, 17, false);
					TouchScreen.DeleteClrBtn();
					ChangeState(STATE_END);
					Sound.SetEf(2, 0);
				}
				else {
					if( kind == KIND_GIFT ) gift.InputKey(keyCode);
					else request.InputKey(keyCode);
				}
			}
		}
		
		Applet.KeyPressReset();
	}
	
	/**
	 * Returns 1 once, when the END state has run 16 ticks and the images are freed; otherwise it
	 * returns 0. START likewise switches to RUN on its 16th update.
	 */
	public int Update(){
		tick+=1;
		switch(state){
		case STATE_START:
			if( tick > 15 ){
				ChangeState(STATE_RUN);
			}
			break;
			
		case STATE_RUN:
			break;
			
		case STATE_END:
			if( tick > 15 ){
				Free();
				return 1;
			}
			break;
		}
		
		
		return 0;
	}
	
	/**
	 * Resets tick on every change, so the START/END timing and the five-tick input guard restart
	 * from each transition.
	 */
	public void ChangeState(int s){
		state = s;
		tick = 0;
		
		switch(state){
		case STATE_START:
			Load();
			break;
			
		case STATE_RUN:
			Applet.TouchSetting(0,0);
			break;
			
		case STATE_END:
			break;
		}
		
	}
	
	// 페인팅처리.
	public void Paint(){
		int xx = Graph.lcd_cw, yy = Graph.lcd_ch-505;
		if( state == STATE_START ) xx += Applet.PopupMoveTick(15*5, 15, tick, 1);
		else if( state == STATE_END ) xx += Applet.PopupMoveTick(15*5, 15, tick, 2);
		Graph.DrawImage(imgPopup, xx, yy, 0, 0, 0, 1, 0, 0, null);
		
		if( kind == KIND_GIFT ){
			if( Applet.language == 1 ){
				Applet.DrawTitleBandString(xx, yy+10, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SEND]+" "+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET] );
			}
			else {
				Applet.DrawTitleBandString(xx, yy+10, LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET]+" "+LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SEND] );
			}
			Applet.DrawOutlineString(xx+80, yy+200, 1, 1, -1049089L, -16307373L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_HEART_SEND_HELP], 1);
		}
		else {
			Applet.DrawTitleBandString(xx, yy+10, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FRIEND_INVITE]);
			Applet.DrawOutlineString(xx+80, yy+180, 1, 1, -1049089L, -16307373L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_REQUEST_GAME_FRIEND], 1);
			Applet.DrawOutlineString(xx+80, yy+220, 1, 1, -1049089L, -16307373L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_REQUEST_RECIEVE_HEART], 1);
		}
		
		Graph.SetClip(xx, yy+300, 630, 580, 1, 0);
		if( kind == KIND_GIFT ){
			short listCnt = gift.GetListCnt();
			if( listCnt != 0 ){
				int listY = 0;
				// A nonzero stored position overrides the live drag offset, matching the value
				// TouchSetting will apply to the drag area.
				if( gift.store_list_pos_y == 0 ) listY = gift.list_start_y + TouchScreen.mTouchArea[1].touchDragMove.y;
				else listY = gift.list_start_y + gift.store_list_pos_y;
				
				for (int i=0; i<listCnt; i++){
					short order = gift.gift[i].GetOrder();
					// Rows whose order is out of range for the current social list are skipped
					// without advancing listY, so the remaining rows close the gap when drawn.
					if( order < 1 || order >= Applet.netManager.facebookCon.socialList.size() ) continue;
					
					Graph.DrawImage(imgInner, xx, listY, 0, 0, 0, 1, 1, 0, null);
					
					// IMAGE그리기!
					SocialFriendContent friendData = Applet.netManager.facebookCon.socialList.get(order);
					Graph.DRAWIMAGE(friendData.getPicture(), xx-169, listY+1, 1, 1);
					// 이름그리기!
					Applet.DrawOutlineString(xx-100, listY, 0, 1, -13818851L, -1L, friendData.getData().getName(), 2, 3);
					
					
					if( gift.gift[i].GetChk() == 1 ) Applet.DrawImageScaleByMoveTick(imgInner, xx-245, listY+20, 3, 0, 0, 1, 2, 0, null, 2, 0, i, 0);
					
					listY += gift.list_contents_height;
					
				}
			}
		}
		else {
			short listCnt = request.GetListCnt();
			if( listCnt != 0 ){
				int listY = 0;
				if( request.store_list_pos_y == 0 ) listY = request.list_start_y + TouchScreen.mTouchArea[1].touchDragMove.y;
				else listY = request.list_start_y + request.store_list_pos_y;
				
				for (int i=0; i<listCnt; i++){
					short order = request.reqData[i].GetOrder();
					if( order < 0 || order >= Applet.netManager.facebookCon.invitableLists.size() ) continue;
					
					Graph.DrawImage(imgInner, xx, listY, 0, 0, 0, 1, 1, 0, null);
					
					// IMAGE그리기!
					SocialFriendContent invitableData = Applet.netManager.facebookCon.invitableLists.get(order);
					Graph.DRAWIMAGE(invitableData.getPicture(), xx-169, listY+1, 1, 1);
					// 이름그리기!
					Applet.DrawOutlineString(xx-100, listY, 0, 1, -13818851L, -1L, invitableData.getData().getName(), 2, 3);
					
					
					if( request.reqData[i].GetChk() == 1 ) Applet.DrawImageScaleByMoveTick(imgInner, xx-245, listY+20, 3, 0, 0, 1, 2, 0, null, 2, 0, i, 0);
					
					listY += request.list_contents_height;
					
				}
			}
		}
		Graph.ResetClip();
		
		
		Applet.DrawImageScaleByMoveTick(imgInner, xx+300+10, Graph.lcd_ch-505+10, 4, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);
		
		int offY = 0;
		// When move_tick is negative and moveValue is 16, the code the send branch of InputKey
		// passes to ChangeMoveTick, the send button is drawn lowered by twice move_tick. Example:
		// -5 gives an offset of -10.
		if( Applet.move_tick < 0 && Applet.moveValue == 16 ){
			offY += Applet.move_tick<<1;
		}
		Graph.DrawImage(imgInner, xx+170, yy+955+offY, 2, 0, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(xx+190, yy+958+offY, 1, 1, -1049089L, -16307373L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SEND], 2, 4);
		if( kind == KIND_GIFT ) Graph.DrawImage(Applet.imgIconPlusShop, xx+70, yy+958+offY, 0, 2, 0, 1, 1, 0, null);
		else Graph.DrawImage(imgInner, xx+75, yy+953+offY, 6, 0, 0, 1, 1, 0, null);
		
		offY = 0;
		if( Applet.move_tick < 0 && Applet.moveValue == 1 ){
			offY += Applet.move_tick<<1;
		}
		Graph.DrawImage(imgInner, xx-170, yy+955+offY, 1, 0, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(xx-150, yy+958+offY, 1, 1, -1049089L, -16307373L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ALL_SELECT], 2,3);
		// The all-select mark uses CheckAllSelect, so it is drawn only when the list is non-empty
		// and every visible row is ticked.
		if( kind == KIND_GIFT ){
			if( gift.CheckAllSelect() ) Graph.DrawImage(imgInner, xx-275, yy+975+offY, 3, 0, 0, 1, 2, 0, null);
		}
		else {
			if( request.CheckAllSelect() ) Graph.DrawImage(imgInner, xx-275, yy+975+offY, 3, 0, 0, 1, 2, 0, null);
		}
		
	}
	
	
    /**
     * One gift row. order indexes socialList, time is the cooldown end in ms (0 means none), chk
     * marks it ticked and visible 0 hides it; all four fields are stored packed.
     */
    public class GiftData {
		private long time;
		private short order;
		
		// 멀티 선택을 이용할때 1 (디폴트 1)
		private byte chk;
		
		// rms에서 읽은 아직 대기중인 항목은 0으로 하여 보여지지 않게한다.
		private byte visible;
		
		public long GetTime(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, time);
		}
		public void SetTime(long b){
			time = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public short GetOrder(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, order);
		}
		public void SetOrder(short b){
			order = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public byte GetChk(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, chk);
		}
		public void SetChk(byte b){
			chk = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public byte GetVisible(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, visible);
		}
		public void SetVisible(byte b){
			visible = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		/**
		 * Copies the packed fields without unpacking; InitListSetting's swaps and DeleteGift's
		 * shifts rely on this.
		 */
		public void Copy(GiftData g){
			order = g.order;
			time = g.time;
			chk = g.chk;
			visible = g.visible;
		}
		/**
		 * Rows start ticked and visible with no cooldown, so a freshly built list is fully
		 * selected until LoadData hides some rows.
		 */
		public void Set(int o){
			SetOrder((short)o);
			SetTime(0);
			SetChk((byte)1);
			SetVisible((byte)1);
		}
		public void Set(int o, long t){
			SetOrder((short)o);
			SetTime(t);
			SetChk((byte)1);
			SetVisible((byte)1);
		}
	}
    
    /**
     * One request row, with the same packed fields and meaning as GiftData, except that order
     * indexes invitableLists.
     */
    public class ReqData {
		private long time;
		private short order;
		
		// 멀티 선택을 이용할때 1 (디폴트 1)
		private byte chk;
		
		// rms에서 읽은 아직 대기중인 항목은 0으로 하여 보여지지 않게한다.
		private byte visible;
		
		public short GetOrder(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, order);
		}
		public void SetOrder(short b){
			order = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public long GetTime(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, time);
		}
		public void SetTime(long b){
			time = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public byte GetChk(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, chk);
		}
		public void SetChk(byte b){
			chk = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public byte GetVisible(){
			return ClbUtil.GetUnpackValueCipher(Applet.testValue, visible);
		}
		public void SetVisible(byte b){
			visible = ClbUtil.PackValueCipher(Applet.testValue, b);
		}
		
		public void Copy(ReqData g){
			order = g.order;
			time = g.time;
			chk = g.chk;
			visible = g.visible;
		}
		public void Set(int o){
			SetOrder((short)o);
			SetTime(0);
			SetChk((byte)1);
			SetVisible((byte)1);
		}
		public void Set(int o, long t){
			SetOrder((short)o);
			SetTime(t);
			SetChk((byte)1);
			SetVisible((byte)1);
		}
	}
	
}
