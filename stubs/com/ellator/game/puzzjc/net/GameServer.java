package com.ellator.game.puzzjc.net;

import android.content.Context;
import android.util.Log;

import com.ellator.game.puzzjc.R;
import com.ellator.game.puzzjc.social.NetRwData;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the game's own server, which social/NetRwData talks to through net/JsonParser: a plain
 * HTTP server on loopback (com.sun.net.httpserver), on the port and path of R.string.server_url, with
 * its state in memory. Start(context) starts it once; the start command and the tests call it.
 * Each exchange is logged (tag GameServer; -Drobolectric.logging=stdout shows it).
 * A request is a POST whose query holds code, user (device id), stage (the player's highest stage),
 * sid/name/url (the signed-in player), p1..p5, s1, s2; the answer is a JSON array of the arguments
 * of the client's handler for that code (see NetRwData.Response). State per device user: resources,
 * stage, social registration, friend ids, best score per stage, gifts and messages. The other players
 * (the local player's friends in stubs/com/facebook/graph_data.json) are seeded below, with stages
 * and best scores. Never answers so that the client loops: 31 is always true, and 35 is true only
 * when 34 then lists friends.
 */
public class GameServer
{
	public static final int STAGE_MAXNUM = 340;

	public static class Gift
	{
		public int seq, kind, param, cnt, comp_kind, cat;
		public long time;
		public String name;

		Gift(int kind, int cnt, int comp_kind, int cat, String name)
		{
			this.seq = ++giftSeq;
			this.kind = kind;
			this.cnt = cnt;
			this.comp_kind = comp_kind;
			this.cat = cat;
			this.name = name;
			this.time = System.currentTimeMillis();
		}
	}

	public static class Message
	{
		public String name, text;
		public long time;

		Message(String name, String text)
		{
			this.name = name;
			this.text = text;
			this.time = System.currentTimeMillis();
		}
	}

	public static class User
	{
		public String sid, name, url;		// social id and profile, set by the social registration (31)
		public boolean socialReg;
		public int dia, coin, ticket;
		public String items = "";
		public int curStage;
		public int[] best = new int[STAGE_MAXNUM];
		public ArrayList<String> friends = new ArrayList<String>();
		public ArrayList<Gift> gifts = new ArrayList<Gift>();
		public ArrayList<Message> messages = new ArrayList<Message>();
	}

	// other players: social id, name, stage, and a base for their best scores
	static final String[][] PLAYERS = {
		{"100000000000002", "Mina Kim", "5", "900"},
		{"100000000000003", "Jun Park", "12", "1800"},
		{"100000000000004", "Sora Lee", "3", "400"},
	};

	/** Device users by their device id, and the seeded players by their social id. */
	public static final Map<String, User> users = new LinkedHashMap<String, User>();
	static int giftSeq;
	static HttpServer server;
	// the running server, kept JVM-wide: each Robolectric sandbox loads this class anew
	static final String SERVER_KEY = "puzzjc.gameserver";

	public static synchronized void Start(Context context)
	{
		down = false;
		if (server != null && System.getProperties().get(SERVER_KEY) == server) return;
		try
		{
			URI uri = URI.create(context.getString(R.string.server_url));
			if (users.isEmpty()) Reset();
			// a server that another sandbox started holds the port: it gives way to this one
			HttpServer other = (HttpServer)System.getProperties().remove(SERVER_KEY);
			if (other != null) other.stop(0);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
			server.createContext(uri.getPath(), GameServer::Handle);
			server.start();
			System.getProperties().put(SERVER_KEY, server);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			server = null;
		}
	}

	/**
	 * For tests: the server stops answering, as one out of reach, so every send fails; it keeps
	 * its port (a port given up can stay taken by closing connections) and counts what it drops.
	 * Start answers again.
	 */
	public static synchronized void Stop()
	{
		down = true;
	}

	static volatile boolean down;
	public static int dropped;

	/** Back to the seeded state. */
	public static synchronized void Reset()
	{
		users.clear();
		giftSeq = 0;
		for (String[] p : PLAYERS)
		{
			User u = new User();
			u.sid = p[0];
			u.name = p[1];
			u.url = "file:stubs/com/facebook/pictures/" + p[0] + ".png";
			u.socialReg = true;
			u.curStage = Integer.parseInt(p[2]);
			for (int s = 0; s < u.curStage; s++)
				u.best[s] = Integer.parseInt(p[3]) + 50 * ((s * 7 + u.name.length()) % 10);
			users.put(p[0], u);
		}
	}

	/** The device user, made on first contact with a welcome gift and a friend's gift and message. */
	public static synchronized User GetUser(String id)
	{
		User u = users.get(id);
		if (u == null)
		{
			u = new User();
			u.gifts.add(new Gift(0, 5, 1, 0, "GM"));			// 5 diamonds from the operator
			u.gifts.add(new Gift(2, 1, 7, 1, PLAYERS[0][1]));	// a ticket from a friend
			u.messages.add(new Message(PLAYERS[0][1], ""));
			users.put(id, u);
		}
		return u;
	}

	/** The registered user or seeded player with this social id, or null. */
	public static synchronized User FindBySid(String sid)
	{
		for (User u : users.values())
		{
			if (u.socialReg && u.sid != null && u.sid.equals(sid)) return u;
		}
		return null;
	}

	static void Handle(HttpExchange ex)
	{
		if (down)
		{
			synchronized (GameServer.class) { dropped++; }
			ex.close();
			return;
		}
		String answer;
		try
		{
			Map<String, String> q = new HashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null)
			{
				for (String kv : query.split("&"))
				{
					int i = kv.indexOf('=');
					if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
			synchronized (GameServer.class)
			{
				answer = new Gson().toJson(Answer(q));
			}
			Log.i("GameServer", q + " -> " + answer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			answer = "";
		}
		try
		{
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static long P(Map<String, String> q, int i)
	{
		String v = q.get("p" + i);
		return v == null ? 0 : Long.parseLong(v);
	}

	static List<Object> Answer(Map<String, String> q)
	{
		int code = Integer.parseInt(q.get("code"));
		User u = GetUser(String.valueOf(q.get("user")));
		String sid = q.get("sid");
		if (q.get("stage") != null) u.curStage = Math.max(u.curStage, Integer.parseInt(q.get("stage")));
		int stage = (int)P(q, 1);

		switch (code)
		{
		case 11:	// a message accepted, by its list index
			if (stage >= 0 && stage < u.messages.size()) u.messages.remove(stage);
			return A(true);
		case 12:	// all messages accepted
			u.messages.subList(0, Math.min((int)P(q, 1), u.messages.size())).clear();
			return A(true);
		case 13:
			return A(u.messages);
		case 14:	// a gift claimed, by its seq (p5)
		case 16:
			for (int i = 0; i < u.gifts.size(); i++)
			{
				if (u.gifts.get(i).seq == P(q, 5))
				{
					u.gifts.remove(i);
					return A((int)P(q, 5));
				}
			}
			return A(-1);
		case 15:
		case 52:
			return A(u.gifts);
		case 25:
			return A(u.dia, u.coin, u.ticket, u.items);
		case 26:
			u.dia = (int)P(q, 1);
			u.coin = (int)P(q, 2);
			u.ticket = (int)P(q, 3);
			u.items = q.get("s1") == null ? "" : q.get("s1");
			return A(true);
		case 27:
			return A(u.curStage, "");
		case 30:
			return A(u.socialReg && sid != null && sid.equals(u.sid));
		case 31:
			if (sid != null)
			{
				u.sid = sid;
				u.name = q.get("name");
				u.url = q.get("url");
			}
			u.socialReg = true;
			return A(true);
		case 32:
			return A(u.socialReg ? Profile(u.sid, u) : null);
		case 33:
			return A(u.best);
		case 34:
		{
			ArrayList<Object> list = new ArrayList<Object>();
			for (String id : u.friends)
				list.add(Profile(id, FindBySid(id)));
			return A(list);
		}
		case 35:	// friend ids the client has and the server had not
			if (q.get("s1") != null)
			{
				for (String id : q.get("s1").split(NetRwData.SPLIT_WORD))
				{
					if (id.length() > 0 && !u.friends.contains(id)) u.friends.add(id);
				}
			}
			return A(!u.friends.isEmpty());
		case 36:
		case 37:
		case 38:
		{
			if (stage < 0 || stage >= STAGE_MAXNUM) return A(stage, 0, 0, null);
			if (code != 36 && P(q, 2) > u.best[stage]) u.best[stage] = (int)P(q, 2);
			// the player and the friends with a score on the stage, best first
			ArrayList<Object[]> rank = new ArrayList<Object[]>();
			rank.add(new Object[]{sid == null ? "" : sid, u.best[stage]});
			for (String id : u.friends)
			{
				User f = FindBySid(id);
				if (f != null && f != u && f.best[stage] > 0) rank.add(new Object[]{id, f.best[stage]});
			}
			Collections.sort(rank, (a, b) -> (Integer)b[1] - (Integer)a[1]);
			int myRank = 0;
			while (!rank.get(myRank)[0].equals(sid == null ? "" : sid)) myRank++;
			if (code == 36) return A(stage, u.best[stage], myRank, rank);
			return A(stage, u.best[stage], (int)P(q, 3), rank);
		}
		case 39:
		{
			Map<String, Integer> map = new LinkedHashMap<String, Integer>();
			for (String id : u.friends)
			{
				User f = FindBySid(id);
				map.put(id, f == null ? 0 : f.curStage);
			}
			return A(map);
		}
		case 40:	// social and global ranks: no list (the game shows none)
		case 41:
		case 80:
		case 81:
			return A(stage, new ArrayList<Object>());
		case 50:	// a friend gift: p2 tickets to the id in s2 (50) or the ids in s2 (51), s1 the text
		case 51:
		{
			boolean bSent = false;
			String from = (u.name != null) ? u.name : q.get("name");
			if (q.get("s2") != null)
			{
				for (String id : q.get("s2").split(NetRwData.SPLIT_WORD))
				{
					User f = FindBySid(id);
					if (f == null || f == u) continue;
					f.gifts.add(new Gift(2, (int)P(q, 2), 7, 1, from));
					f.messages.add(new Message(from, q.get("s1")));
					bSent = true;
				}
			}
			return A(bSent);
		}
		default:	// 1 and any other code
			return A(true);
		}
	}

	static Map<String, Object> Profile(String id, User u)
	{
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("url", u == null ? "" : u.url);
		Map<String, Object> picture = new LinkedHashMap<String, Object>();
		picture.put("data", data);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", id);
		m.put("name", u == null ? "" : u.name);
		m.put("picture", picture);
		m.put("curStage", u == null ? 0 : u.curStage);
		return m;
	}

	static List<Object> A(Object... args)
	{
		return new ArrayList<Object>(Arrays.asList(args));
	}
}
