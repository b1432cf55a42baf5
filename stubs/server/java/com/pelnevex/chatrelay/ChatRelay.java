// Stands in for the chat server of chat.socket: a relay on 127.0.0.1 that keeps public rooms, the room of each book and the private room of each pair of users, and passes each message on to the others in its room.
package com.pelnevex.chatrelay;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.pelnevex.book.zone.sessionmanage.task.SignInServer;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clients write JSON requests back to back (actionid 10001-10014); the relay answers each with
 * one JSON line (actionid 20001-20013). Start it with {@link #start()}, which binds a free port
 * and sets the chat.socket.host and chat.socket.port properties that ChatSocket reads.
 */
public final class ChatRelay implements AutoCloseable {
	private static final int PAGE = 20;

	private final ServerSocket server;
	private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	/** The private room of each pair of users, by "lower id-higher id". */
	private final Map<String, Room> privateRooms = new LinkedHashMap<String, Room>();
	/** The room of each book, by the book's id. */
	private final Map<Long, Room> bookRooms = new LinkedHashMap<Long, Room>();
	private static volatile ChatRelay sRunning;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private long nextMessageId = 1;

	private ChatRelay(ServerSocket server, String... roomNames) {
		this.server = server;
		for (int i = 0; i < roomNames.length; i++) {
			Room room = new Room(String.valueOf(1001 + i), roomNames[i], 0);
			rooms.put(room.id, room);
		}
	}

	/** Opens a relay holding public rooms of the given names, ids 1001, 1002, ... */
	public static ChatRelay start(String... roomNames) throws IOException {
		ChatRelay relay = new ChatRelay(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), roomNames);
		System.setProperty("chat.socket.host", "127.0.0.1");
		System.setProperty("chat.socket.port", String.valueOf(relay.server.getLocalPort()));
		sRunning = relay;
		Thread accept = new Thread(relay::acceptLoop, "chat-relay");
		accept.setDaemon(true);
		accept.start();
		return relay;
	}

	/** The rooms (id, name) that a user has joined and not deleted, in the relay started last. */
	public static List<String[]> joinedRooms(long userId) {
		List<String[]> joined = new ArrayList<String[]>();
		ChatRelay relay = sRunning;
		if (relay != null) {
			synchronized (relay) {
				for (Room r : relay.rooms.values()) {
					if (r.joined.contains(userId)) {
						joined.add(new String[] {r.id, r.name, String.valueOf(r.type)});
					}
				}
			}
		}
		return joined;
	}

	/** The public rooms (id, name, type) of the relay started last. */
	public static List<String[]> publicRooms() {
		List<String[]> found = new ArrayList<String[]>();
		ChatRelay relay = sRunning;
		if (relay != null) {
			synchronized (relay) {
				for (Room r : relay.rooms.values()) {
					if (r.type == 0) {
						found.add(new String[] {r.id, r.name, String.valueOf(r.type)});
					}
				}
			}
		}
		return found;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		if (sRunning == this) {
			sRunning = null;
		}
		server.close();
		for (Client c : clients) {
			c.close();
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Client client = new Client(server.accept());
				clients.add(client);
				Thread t = new Thread(client::readLoop, "chat-relay-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private synchronized void handle(Client from, JSONObject req) throws JSONException {
		int action = req.getInt("actionid");
		String roomId = req.optString("roomid", null);
		Room room = roomId == null ? null : rooms.get(roomId);
		if (action == 10001 || req.has("sessionid")) {
			// the sign-in, and each request that carries the session signed in now
			// (SocketRequest.putCommonFields), speak as that session's user; a sign-in with none is a guest's
			from.sessionId = req.optString("sessionid");
			from.userId = from.sessionId.isEmpty() ? 0 : Long.parseLong(SignInServer.userId(from.sessionId));
		}
		switch (action) {
		case 10002:
			from.close();
			break;
		case 10003:
			if (room == null || from.userId == 0) {
				from.send(failure(10003, roomId).put("message",
						room == null ? "This chat room does not exist." : "Sign in to enter the chat room."));
			} else {
				room.members.remove(from);
				room.members.add(from);
				room.joined.add(from.userId);
				from.send(new JSONObject().put("actionid", 20001).put("roomid", roomId));
				from.send(roomState(20003, 10003, room, from, Long.MAX_VALUE));
			}
			break;
		case 10004:
			// the reader deletes the room from its list: no longer joined
			if (room == null) {
				from.send(failure(10004, roomId));
			} else {
				room.members.remove(from);
				room.joined.remove(from.userId);
				from.send(new JSONObject().put("actionid", 20002).put("roomid", roomId));
			}
			break;
		case 10005:
			if (room == null || !room.members.contains(from)) {
				from.send(failure(10005, roomId));
			} else {
				from.send(roomState(20005, 10005, room, from, req.optLong("lastmessageid", Long.MAX_VALUE)));
			}
			break;
		case 10006:
			if (room == null || !room.members.contains(from)) {
				from.send(failure(10006, roomId).put("sendtag", req.optString("sendtag")));
			} else {
				send(room, from, req.optString("message"), req.optString("sendtag"));
			}
			break;
		case 10007:
			// the book's own room, made on first asking and named after the book
			long resId = req.optLong("resid");
			Room book = bookRooms.get(resId);
			if (book == null) {
				String title = ContentServerStandIn.bookTitle(String.valueOf(resId));
				book = new Room(String.valueOf(3001 + bookRooms.size()), title == null ? String.valueOf(resId) : title, 0);
				book.resId = resId;
				bookRooms.put(resId, book);
				rooms.put(book.id, book);
			}
			from.send(new JSONObject().put("actionid", 20006).put("resid", resId).put("roomid", book.id)
					.put("usercount", book.members.size()).put("unreadmessagecount", 0).put("roomname", book.name));
			break;
		case 10008:
			// the room's screen closed: the reader is no longer present, but stays joined
			if (room != null) {
				room.members.remove(from);
			}
			break;
		case 10009:
			JSONArray infos = new JSONArray();
			for (Room r : rooms.values()) {
				if (r.type == 2 && !r.joined.contains(from.userId)) {
					continue; // another pair's private room
				}
				Message last = r.messages.isEmpty() ? null : r.messages.get(r.messages.size() - 1);
				infos.put(new JSONObject().put("roomid", r.id).put("roomtype", r.type).put("roompictureurl", "")
						.put("roomname", r.name).put("lastmessage", last == null ? "" : last.text)
						.put("lastmessagetime", last == null ? "" : last.time).put("unreadmessagecount", 0));
			}
			from.send(new JSONObject().put("actionid", 20004).put("chatinfos", infos));
			break;
		case 10010:
			// the private room of the asker and the user asked for, made on first asking
			long peer = req.optLong("userid");
			if (from.userId == 0 || peer <= 0) {
				from.send(failure(10010, null));
				break;
			}
			String pair = Math.min(peer, from.userId) + "-" + Math.max(peer, from.userId);
			Room chat = privateRooms.get(pair);
			if (chat == null) {
				chat = new Room(String.valueOf(2001 + privateRooms.size()), userName(peer), 2);
				privateRooms.put(pair, chat);
				rooms.put(chat.id, chat);
			}
			from.send(new JSONObject().put("actionid", 20009).put("roomid", chat.id).put("roomtype", chat.type));
			break;
		case 10012:
			if (room == null || !room.members.contains(from)) {
				from.send(failure(10012, roomId));
			} else {
				int count = room.signs.containsKey(from.userId) ? room.signs.get(from.userId) + 1 : 1;
				room.signs.put(from.userId, count);
				from.send(new JSONObject().put("actionid", 20013).put("roomid", roomId).put("signstatus", 1)
						.put("signmsg", String.valueOf(count)));
			}
			break;
		default:
			break;
		}
	}

	private void send(Room room, Client from, String text, String sendTag) throws JSONException {
		Message m = new Message(nextMessageId++, from.userId, text,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		room.messages.add(m);
		from.send(new JSONObject().put("actionid", 20008).put("roomid", room.id).put("sendtag", sendTag)
				.put("messageid", m.id));
		JSONObject push = m.toJson().put("actionid", 20008).put("roomid", room.id).put("username", userName(from.userId))
				.put("userpictureurl", "").put("userlevelimg", "").put("messagetype", 0)
				.put("usercount", room.members.size()).put("lastreadinfo", "");
		JSONObject summary = new JSONObject().put("actionid", 20006).put("resid", room.resId).put("roomid", room.id)
				.put("usercount", room.members.size()).put("unreadmessagecount", 1).put("roomname", room.name);
		for (Client c : room.members) {
			if (c != from) {
				c.send(push);
				c.send(summary);
			}
		}
	}

	/**
	 * The room's users (those who joined it, the ones not present now marked not online) and its
	 * messages older than {@code before}, the newest page of them.
	 */
	private JSONObject roomState(int action, int origin, Room room, Client self, long before) throws JSONException {
		java.util.Set<Long> online = new java.util.HashSet<Long>();
		for (Client c : room.members) {
			online.add(c.userId);
		}
		JSONArray users = new JSONArray();
		for (long userId : room.joined) {
			users.put(new JSONObject().put("userid", userId).put("username", userName(userId))
					.put("userpictureurl", "").put("islooker", 0).put("isonline", online.contains(userId) ? 1 : 0)
					.put("iscurrentuser", userId == self.userId ? 1 : 0).put("lastreadinfo", "").put("userlevelimg", ""));
		}
		List<Message> older = new ArrayList<Message>();
		for (Message m : room.messages) {
			if (m.id < before) {
				older.add(m);
			}
		}
		JSONArray messages = new JSONArray();
		for (Message m : older.subList(Math.max(0, older.size() - PAGE), older.size())) {
			messages.put(m.toJson());
		}
		return new JSONObject().put("actionid", action).put("orginactionid", origin).put("roomid", room.id)
				.put("isshowmore", older.size() > PAGE ? 1 : 0).put("usercount", room.members.size())
				.put("users", users).put("messages", messages);
	}

	private static JSONObject failure(int origin, String roomId) throws JSONException {
		return new JSONObject().put("actionid", 20011).put("orginactionid", origin)
				.put("roomid", roomId == null ? "" : roomId).put("message", "");
	}

	private static String userName(long userId) {
		return "user" + userId;
	}

	private static final class Room {
		final String id;
		final String name;
		final List<Client> members = new CopyOnWriteArrayList<Client>();
		final List<Message> messages = new ArrayList<Message>();
		final Map<Long, Integer> signs = new LinkedHashMap<Long, Integer>();
		/** The users who joined the room and have not deleted it (present or not). */
		final java.util.Set<Long> joined = new java.util.LinkedHashSet<Long>();
		/** 0 a public room, 2 the private room of two users. */
		final int type;
		/** The book whose room it is, or 0. */
		long resId;

		Room(String id, String name, int type) {
			this.id = id;
			this.name = name;
			this.type = type;
		}
	}

	private static final class Message {
		final long id;
		final long userId;
		final String text;
		final String time;

		Message(long id, long userId, String text, String time) {
			this.id = id;
			this.userId = userId;
			this.text = text;
			this.time = time;
		}

		JSONObject toJson() throws JSONException {
			return new JSONObject().put("userid", userId).put("messageid", id).put("message", text)
					.put("sendtime", time).put("attachment", new JSONArray());
		}
	}

	private final class Client {
		final Socket socket;
		String sessionId = "";
		long userId;

		Client(Socket socket) {
			this.socket = socket;
		}

		void readLoop() {
			try {
				Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
				StringBuilder buf = new StringBuilder();
				int depth = 0;
				boolean inString = false;
				boolean escaped = false;
				int ch;
				// Requests arrive back to back with no separator, so each one ends where its
				// outermost brace closes.
				while ((ch = in.read()) != -1) {
					char c = (char) ch;
					if (depth == 0 && c != '{') {
						continue;
					}
					buf.append(c);
					if (inString) {
						if (escaped) {
							escaped = false;
						} else if (c == '\\') {
							escaped = true;
						} else if (c == '"') {
							inString = false;
						}
					} else if (c == '"') {
						inString = true;
					} else if (c == '{') {
						depth++;
					} else if (c == '}' && --depth == 0) {
						try {
							handle(this, new JSONObject(buf.toString()));
						} catch (JSONException e) {
							// A malformed request gets no answer.
						}
						buf.setLength(0);
					}
				}
			} catch (IOException e) {
				// The client went away.
			} finally {
				close();
			}
		}

		synchronized void send(JSONObject message) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			clients.remove(this);
			for (Room r : rooms.values()) {
				r.members.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
