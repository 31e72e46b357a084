package com.ellator.game.puzzjc.social;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.R;
import com.ellator.game.puzzjc.canvas.data.View_MessageBox;
import com.ellator.game.puzzjc.lib.ClbThread;
import com.ellator.game.puzzjc.lib.ClbThreadSystem;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.net.JsonParser;
import com.ellator.game.puzzjc.util.Struct2_StringInt;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * The game-server client. SetNetWork queues a numbered request; NetWorkStart starts the network
 * thread (slot CLBTHREAD_NETWORK), which sends the queue in order until it is empty, so a handler
 * may queue and start again from inside an answer. A request equal to one still queued or being
 * sent is dropped.
 * Each request is a POST through JsonParser to R.string.server_url, its fields in the query: code,
 * user (device id), stage (GetCDataIndex2(0)), sid/name/url (the player, socialList[0], once
 * known), p1..p5, s1, s2. Each answer is a JSON array holding the arguments of the handler of its
 * code, in order: the FacebookCon server* handlers, or Applet.messageBox for the gift and message
 * lists. Handlers run on the game thread (Applet.postGameThread), between frames, as the screens
 * draw what they change. A failed send hands the handler its failure value (dia -1, stage -1,
 * false, null), so the handlers' own retries run.
 */
public class NetRwData {
	// separator inside string fields (item counts, id lists); it is used with String.split, so no regex metacharacter
	public static final String SPLIT_WORD = ",";
	// the message and gift lists are asked for again on entering the main menu at most this often
	public static final long MSG_REQUEST_TIME = 1000L*60*5;

	/**
	 * One request: its code, five numbers sent as p1..p5, and two optional strings.
	 */
	public static class NetWork {
		public int code;
		public long[] p;
		public String s1, s2;

		public NetWork(int code, long p1, long p2, long p3, long p4, long p5, String s1, String s2) {
			this.code = code;
			this.p = new long[]{p1, p2, p3, p4, p5};
			this.s1 = s1;
			this.s2 = s2;
		}
		/**
		 * Looser than Same: only the code and the first two numbers count, so requests differing
		 * in p3..p5 or the strings still match.
		 */
		public boolean Is(int code, long p1, long p2) {
			return this.code == code && p[0] == p1 && p[1] == p2;
		}
		/**
		 * Full equality. A null argument gives false, so an empty netSending never blocks a new
		 * request.
		 */
		public boolean Same(NetWork w) {
			return w != null && code == w.code && Arrays.equals(p, w.p) && Objects.equals(s1, w.s1) && Objects.equals(s2, w.s2);
		}
	}

	/**
	 * Also the lock for netSending and for the start and end of the network thread.
	 */
	public ArrayList<NetWork> netQueue = new ArrayList<NetWork>();
	public NetWork netSending;		// taken from the queue, not yet answered
	public volatile boolean bNetRun;	// the network thread is running
	/**
	 * 0 means the lists were never asked for, so the first CheckMsgRequestTime always sends.
	 */
	public long msgRequestTime;

	private JsonParser jsonParser = new JsonParser();
	private Gson gson = new Gson();

	public NetRwData() {
	}

	public void initialize() {
		synchronized (netQueue) {
			netQueue.clear();
		}
		msgRequestTime = 0;
	}

	public void SetNetWork(int code, long p1, long p2, long p3, long p4, long p5) {
		SetNetWork(code, p1, p2, p3, p4, p5, null, null);
	}

	public void SetNetWork(int code, long p1, long p2, long p3, long p4, long p5, String s1) {
		SetNetWork(code, p1, p2, p3, p4, p5, s1, null);
	}

	/**
	 * Only queues. Nothing is sent until NetWorkStart.
	 */
	public void SetNetWork(int code, long p1, long p2, long p3, long p4, long p5, String s1, String s2) {
		NetWork w = new NetWork(code, p1, p2, p3, p4, p5, s1, s2);
		synchronized (netQueue) {
			// A request equal to one in flight or queued is dropped silently, so repeated taps or
			// Updates send it once.
			if (w.Same(netSending)) return;
			for (NetWork q : netQueue) {
				if (w.Same(q)) return;
			}
			netQueue.add(w);
		}
	}

	/**
	 * True when no request of this code and first two values is queued or being sent.
	 */
	public boolean CheckNetWork(int code, long p1, long p2) {
		synchronized (netQueue) {
			if (netSending != null && netSending.Is(code, p1, p2)) return false;
			for (NetWork q : netQueue) {
				if (q.Is(code, p1, p2)) return false;
			}
		}
		return true;
	}

	public void NetWorkStart() {
		synchronized (netQueue) {
			// While the thread runs, a second start does nothing; the running thread takes new
			// entries from the queue itself.
			if (bNetRun || netQueue.isEmpty()) return;
			bNetRun = true;
			NetThread t = new NetThread();
			ClbThreadSystem.start(ClbThreadSystem.CLBTHREAD_NETWORK, t);
			// before ClbThreadSystem.init the slot table is missing: the thread is started on its own
			if (t.getState() == Thread.State.NEW) t.Play();
		}
	}

	/**
	 * On entering the main menu: asks for the server gift list (15) and the message list (13), at
	 * most once per MSG_REQUEST_TIME.
	 */
	public void CheckMsgRequestTime() {
		long curTime = ClbUtil.CurrentTimeMs();
		// With the last request at t=1000, a call at 300999 returns and one at 301000 sends. If
		// the clock steps back, the difference is negative and requests wait until it has passed
		// again.
		if (msgRequestTime != 0 && curTime - msgRequestTime < MSG_REQUEST_TIME) return;
		// Stamped before any answer, so a failed request is not asked again here until the
		// interval passes.
		msgRequestTime = curTime;
		SetNetWork(15, 0, 0, 0, 0, 0);
		SetNetWork(13, 0, 0, 0, 0, 0);
		NetWorkStart();
	}

	/**
	 * A Gson number (Double) or a numeric string to int; null and anything else give 0.
	 */
	public int ConvertIntFromObject(Object obj) {
		// Truncates toward zero: 3.9 gives 3.
		if (obj instanceof Number) return ((Number)obj).intValue();
		try {
			// A string that is not an int, such as "12a", gives 0.
			if (obj instanceof String) return Integer.parseInt((String)obj);
		} catch (Exception e) {
		}
		return 0;
	}

	public class NetThread extends ClbThread {
		public NetThread() {
			super(null, 0, false);
		}

		public void run() {
			while (true) {
				NetWork w;
				// the end is decided under the lock, so a request queued meanwhile starts a new thread
				synchronized (netQueue) {
					if (bExit || netQueue.isEmpty()) {
						bNetRun = false;
						return;
					}
					// Taken from the front, so requests go out in the order they were queued.
					w = netSending = netQueue.remove(0);
				}
				// Sent outside the lock, so SetNetWork and CheckNetWork never wait on the network.
				ArrayList res = Send(w);
				// cleared before the handler runs, so a retry of the same request is queued
				synchronized (netQueue) {
					netSending = null;
				}
				// w and res are captured, and the handler runs later on the game thread, possibly
				// while the next request is being sent.
				Applet.postGameThread(() -> {
					try {
						Response(w, res);
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}
		}
	}

	/**
	 * Returns the answer array, or null when the send or the parse failed.
	 */
	private ArrayList Send(NetWork w) {
		try {
			FacebookCon fc = Applet.netManager.facebookCon;
			String s2 = w.s2;
			// 50 carries the friend's socialList index; the server is given the friend's id
			if (w.code == 50) s2 = fc.socialList.get((int)w.p[0]).getData().getId();

			StringBuilder sb = new StringBuilder(Applet.context.getString(R.string.server_url));
			sb.append("?code=").append(w.code);
			AddParam(sb, "user", Applet.mainApp.GetUniquePhoneId());
			AddParam(sb, "stage", "" + Applet.GetCDataIndex2(0));
			// Until the player's own entry exists, sid, name and url are left out of the query.
			if (fc.socialList.size() > 0) {
				SocialFriendData me = fc.socialList.get(0).getData();
				AddParam(sb, "sid", me.getId());
				AddParam(sb, "name", me.getName());
				if (me.getPicture() != null && me.getPicture().getData() != null)
					AddParam(sb, "url", me.getPicture().getData().getUrl());
			}
			// p1..p5 are always sent, zeros included.
			for (int i = 0; i < 5; i++) {
				AddParam(sb, "p" + (i + 1), "" + w.p[i]);
			}
			AddParam(sb, "s1", w.s1);
			AddParam(sb, "s2", s2);

			return jsonParser.parse(jsonParser.SendByHttp(sb.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void AddParam(StringBuilder sb, String key, String value) throws Exception {
		// A null value leaves the key out entirely; an empty string still sends "key=".
		if (value == null) return;
		// Encoded as form data, so a space becomes '+' and '&' becomes %26.
		sb.append('&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	/**
	 * res is null after a failed send. Every getter below turns that into the handler's failure
	 * value.
	 */
	private void Response(NetWork w, ArrayList res) {
		FacebookCon fc = Applet.netManager.facebookCon;
		View_MessageBox box = Applet.messageBox;
		ArrayList list;

		switch (w.code) {
		case 13:	// messages: [[{name,time}..]], the server's list replaces the local one
			if (res == null) break;
			box.message.Initialize();
			list = GetList(res, 0);
			for (int i = 0; i < list.size(); i++) {
				Map m = (Map)list.get(i);
				box.message.AddGift(i, (String)m.get("name"), GetLong(m.get("time")), null);
			}
			break;
		case 14:	// claim a server gift: [seq], -1 when the server no longer has it
		case 16:
			// -1 is both the failure value and the server's "gone" mark, so neither applies
			// anything.
			if (GetInt(res, 0, -1) >= 0)
				box.gift.ApplyServerGiftBySeq(GetInt(res, 0, -1));
			break;
		case 15:	// server gifts, friends' gifts among them: [[{seq,kind,param,cnt,comp_kind,cat,time,name}..]]
		case 52:
			if (res == null) break;
			// The list is emptied only on a real answer; after a failure the local list is kept.
			box.gift.SetListServerCnt((short)0);
			list = GetList(res, 0);
			for (int i = 0; i < list.size(); i++) {
				Map m = (Map)list.get(i);
				box.gift.AddGiftServer(i, ConvertIntFromObject(m.get("kind")), ConvertIntFromObject(m.get("param")),
						ConvertIntFromObject(m.get("cnt")), ConvertIntFromObject(m.get("comp_kind")),
						ConvertIntFromObject(m.get("seq")), ConvertIntFromObject(m.get("cat")),
						GetLong(m.get("time")), (String)m.get("name"));
			}
			break;
		case 25:	// [dia, coin, ticket, items]
			// dia -1 is what the handler takes as failure; the other values default to 0.
			fc.serverReqResponse_ResourceData(GetInt(res, 0, -1), GetInt(res, 1, 0), GetInt(res, 2, 0), (String)Get(res, 3));
			break;
		case 26:
			fc.serverUpResponse_Resource(GetBool(res, 0));
			break;
		case 27:	// [curStage, sIndex]
			fc.serverReqResponse_GameInfo(GetInt(res, 0, -1), (String)Get(res, 1));
			break;
		case 30:
			fc.serverReqResponse_SocialReg(GetBool(res, 0));
			break;
		case 31:
			// A failed send is not answered: a false would send 31 again at every Update.
			if (res != null)
				fc.serverUpResponse_SocialRegist(GetBool(res, 0));
			break;
		case 32:	// [{id,name,picture,curStage}] or [null]
			fc.serverReqResponse_SocialInfo(GetFriend(Get(res, 0)));
			break;
		case 33:	// [[best score per stage..]]
			// A failure gives an empty list, so the handler receives a zero-length array rather
			// than null.
			list = GetList(res, 0);
			int[] stages = new int[list.size()];
			for (int i = 0; i < stages.length; i++) {
				stages[i] = ConvertIntFromObject(list.get(i));
			}
			fc.serverReqResponse_UserStages(stages);
			break;
		case 34:	// [[{id,name,picture,curStage}..]]
			ArrayList<SocialFriendContent> friends = null;
			// null on failure, but an empty list when the server sent an empty array; the handler
			// can tell these apart.
			if (Get(res, 0) instanceof ArrayList) {
				friends = new ArrayList<SocialFriendContent>();
				list = GetList(res, 0);
				for (int i = 0; i < list.size(); i++) {
					friends.add(GetFriend(list.get(i)));
				}
			}
			fc.serverReqResponse_FriendData(friends);
			break;
		case 35:
			fc.serverResponse_FriendsListUpload(GetBool(res, 0));
			break;
		case 36:	// [stage, myScore, myRank, [[id, score]..]]
			// The stage falls back to the request's own p[0], so even a failed answer names the
			// stage it was for.
			fc.serverReqResponse_StageRnak(GetInt(res, 0, (int)w.p[0]), GetInt(res, 1, 0), GetInt(res, 2, 0), GetRank(res, 3));
			break;
		case 37:	// [stage, score, uploadkind, [[id, score]..]]
			fc.serverUpResponse_StageScore(GetInt(res, 0, (int)w.p[0]), GetInt(res, 1, (int)w.p[1]), GetInt(res, 2, (int)w.p[2]), GetRank(res, 3));
			break;
		case 38:
			fc.serverUpResponse_StageScoreAuto(GetInt(res, 0, (int)w.p[0]), GetInt(res, 1, (int)w.p[1]), GetInt(res, 2, (int)w.p[2]), GetRank(res, 3));
			break;
		case 39:	// [{id: stage..}]
			// LinkedTreeMap is the type Gson builds for a JSON object; anything else is passed as
			// null.
			fc.serverReqResponse_stageFieldCnt(Get(res, 0) instanceof LinkedTreeMap ? (LinkedTreeMap)Get(res, 0) : null);
			break;
		case 40:	// [mode, [[id, score]..]]
			fc.serverReqResponse_SocialRank(GetInt(res, 0, (int)w.p[0]), GetRank(res, 1));
			break;
		case 41:
			fc.serverUpResponse_SocialScoreInc(GetInt(res, 0, (int)w.p[0]), GetRank(res, 1));
			break;
		case 80:
			fc.serverReqResponse_GlobalRank(GetInt(res, 0, (int)w.p[0]), GetRank(res, 1));
			break;
		case 81:
			fc.serverUpResponse_GlobalScoreInc(GetInt(res, 0, (int)w.p[0]), GetRank(res, 1));
			break;
		case 50:
			fc.serverSendResponse_SendFriendGift(GetBool(res, 0));
			break;
		case 51:
			fc.serverSendResponse_SendFriendsGift(GetBool(res, 0));
			break;
		}
	}

	private Object Get(ArrayList res, int i) {
		// A null answer or a short array gives null for the missing slot.
		return (res != null && i < res.size()) ? res.get(i) : null;
	}

	private int GetInt(ArrayList res, int i, int fail) {
		Object obj = Get(res, i);
		// A JSON null in the answer also yields the failure value.
		return (obj == null) ? fail : ConvertIntFromObject(obj);
	}

	private long GetLong(Object obj) {
		// Anything that is not a number, null included, gives 0.
		return (obj instanceof Number) ? ((Number)obj).longValue() : 0L;
	}

	private boolean GetBool(ArrayList res, int i) {
		// Only a JSON true counts. The string "true", null and a missing slot all give false.
		return Boolean.TRUE.equals(Get(res, i));
	}

	private ArrayList GetList(ArrayList res, int i) {
		Object obj = Get(res, i);
		return (obj instanceof ArrayList) ? (ArrayList)obj : new ArrayList();
	}

	// {id,name,picture:{data:{url}},curStage} -> SocialFriendContent; anything else -> null
	private SocialFriendContent GetFriend(Object obj) {
		if (!(obj instanceof Map)) return null;
		// A round trip through a JSON tree turns Gson's map into the model. curStage is not a
		// model field, so it is read separately below.
		SocialFriendContent friend = new SocialFriendContent(gson.fromJson(gson.toJsonTree(obj), SocialFriendData.class));
		friend.SetCurStage(ConvertIntFromObject(((Map)obj).get("curStage")));
		return friend;
	}

	// [[id, score]..] -> Struct2_StringInt list; null when missing
	private ArrayList<Struct2_StringInt> GetRank(ArrayList res, int i) {
		if (!(Get(res, i) instanceof ArrayList)) return null;
		ArrayList<Struct2_StringInt> rank = new ArrayList<Struct2_StringInt>();
		ArrayList list = GetList(res, i);
		for (int j = 0; j < list.size(); j++) {
			// Each pair must be an array whose first element is a string id. A malformed pair
			// throws, and the catch around Response means that answer's handler is not called.
			ArrayList pair = (ArrayList)list.get(j);
			rank.add(new Struct2_StringInt((String)pair.get(0), GetLong(pair.get(1))));
		}
		return rank;
	}
}
