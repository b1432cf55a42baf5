/*
 * Keeps one shared TCP connection to the chat server, signs in over it and writes JSON requests
 * built by SocketRequest. connect() closes any old socket, takes host and port from the zone
 * config, opens the socket, then login() sends the connect request, sets loggedIn and starts a
 * ChatReader thread that reads lines and feeds them through parseBuffer. Most send methods call
 * checkConnection first, which reconnects when the socket is down or the heartbeat is over ten
 * minutes old. The static helpers keep rooms in ChatDatabase and chat state through ViewUtils,
 * keyed by the current user key.
 */
package com.pelnevex.book.chat.socket;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.ChatDatabase;
import com.pelnevex.book.chat.message.ChatRoomSummary;
import com.pelnevex.book.chat.message.ChatState;
import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdZoneConfigData;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocket extends SocketModel{
	/**
	 * Set by login once the connect request is written, cleared by setLoggedOut and sendLogout;
	 * ChatReader keeps reading only while it is true, so it is volatile.
	 */
	volatile boolean loggedIn = false;
	/**
	 * Replaced by connect and set to null by disconnect; each ChatReader compares it with the
	 * socket it started on and stops once they differ.
	 */
	volatile Socket socket;
	/**
	 * Milliseconds of the last connect or updateHeartbeat, -1 before either; checkConnection and
	 * isConnectionAlive treat more than 600000 ms (ten minutes) as dead.
	 */
	private volatile long lastHeartbeat = -1L;
	/**
	 * Collects the lines parseBuffer receives until they form one JSON object; ChatReader
	 * broadcasts it and then resets it to empty.
	 */
	volatile String responseBuffer = "";
	private volatile static ChatSocket instance;
	/**
	 * The last value applied by setPushEnabled; connect sets it to true, so after a reconnect
	 * setPushEnabled(false) sends a bind request and setPushEnabled(true) does nothing.
	 */
	private boolean silent = false;
	/**
	 * Static defaults from system properties; connect overwrites host and port when the zone
	 * config supplies "host:port".
	 */
	private static String host = System.getProperty("chat.socket.host", "chat.bookapp.example");
    private static int port = Integer.getInteger("chat.socket.port", 8889);
	
	/**
	 * Double-checked locking; the volatile field makes the constructed instance visible to other
	 * threads.
	 */
	public static ChatSocket getInstance() {
		if(null == instance) {  
		       synchronized (ChatSocket.class) {  
		         if(null == instance) {  
		        	 instance = new ChatSocket();  
		         }  
		      }  
		   }
		return instance;
	}
	
	/**
	 * Returns at once; the connect result is not reported to the caller.
	 */
	public final void connectInBackground() {
		new ChatConnectTask(this).execute();
	}
	
	public final void updateHeartbeat() {
		lastHeartbeat = System.currentTimeMillis();
	}

	/**
	 * Synchronized so that background connects, reader-triggered reconnects and checkConnection
	 * never open sockets at the same time. Returns false when the socket cannot be opened
	 * (IOException) or login fails.
	 */
	public final synchronized boolean connect() {
		boolean resault = false;
		responseBuffer = "";
		// Closing first sets socket to null, so the old ChatReader sees socket != own and leaves
		// its loop.
		disconnect(false);

		try {
			
			try {
				NdZoneConfigData config = StyleZoneManager.getZoneConfig();
				if(config != null) {
					String tem = config.chatSocketUrl;
					// "chat.host:9000" splits into two parts and is used; "a:b:c" has three and is
					// ignored. For "h:x", host becomes "h" before parseInt throws, the exception
					// is caught below and port keeps its previous value.
					if(!TextUtils.isEmpty(tem) && tem.contains(":")) {
						String[] tems = tem.split(":");
						if(tems != null && tems.length == 2 ) {
							host = tems[0];
							port = Integer.parseInt(tems[1]);
						}
					}
				}
				
			}catch(Exception e) {
				Logger.e(e);
			}
			
			Socket newSocket = new Socket();
			InetSocketAddress endpoint = new InetSocketAddress(host, port);
			// A 2000 ms connect timeout; SocketTimeoutException is an IOException, so connect
			// returns false.
			newSocket.connect(endpoint, 2000);
			newSocket.setKeepAlive(true);
			newSocket.setTcpNoDelay(true);
			// Resets the heartbeat so checkConnection does not treat the new connection as timed
			// out.
			lastHeartbeat = System.currentTimeMillis();
			// Published only after connect succeeds; login must follow this, because ChatReader
			// captures this socket when it is constructed.
			socket = newSocket;
			if (!login()) {
				disconnect(false);
				return resault;
			}
			silent = true;
			
			try {Thread.sleep(100);}catch(Exception e){Logger.e(e);}
			resault = true;
		} catch (IOException e) {
			Logger.e(e);
		}
		return resault;
	}

	/**
	 * Always returns true. With logout it first sends the disconnect request, which also clears
	 * loggedIn; any exception while closing still leaves socket null.
	 */
	public final boolean disconnect(boolean logout) {
		try {
			if(socket != null) {
				if (logout){
					sendLogout();
				}
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			Logger.e(e);
			socket = null;
		}
		return true;
	}

	/**
	 * Returns false only when the network is unavailable, showing a toast. Otherwise a failed
	 * probe, a logged-out state or a closed socket returns the result of connect(). Example: a
	 * heartbeat 660000 ms old exceeds 600000, so it reconnects.
	 */
	private boolean checkConnection() {
		boolean returnValue = true;
		if (!NetworkState.isAvailable()) {
			ToastUtil.showToast(R.string.bad_network);
			returnValue = false;
		}else {
			try
			{
				// Sends one byte of TCP urgent data as a probe; a broken connection or a null
				// socket (NullPointerException) throws, and both lead to a reconnect.
				socket.sendUrgentData(0xFF);
			}catch(Exception e)
			{
				Logger.e("========sendUrgentData:"+e);
				return connect();
			}
			if(!loggedIn || socket == null || !socket.isConnected() || socket.isClosed()) {
				Logger.e("========hasLogin:"+loggedIn+"=====clientSocket == null:"+(socket == null)+"==="+socket.isConnected()+"==="+socket.isClosed());
				return connect();
			}else if (System.currentTimeMillis() - lastHeartbeat > 600000L) {
				Logger.e("========HEART_TIME_OUT:");
				returnValue = connect();
			}
		}
		return returnValue;
	}
	
	
	/**
	 * The same checks as checkConnection without probing or reconnecting; a heartbeat exactly
	 * 600000 ms old still counts as alive.
	 */
	private boolean isConnectionAlive() {
		return NetworkState.isAvailable() && loggedIn && socket != null && socket.isConnected() && !socket.isClosed() && (System.currentTimeMillis() - lastHeartbeat <= 600000L);
	}

	/**
	 * Skips the write silently for an empty request or an unusable socket. The writer is flushed
	 * but not closed, since closing it would close the socket's output stream and the socket.
	 */
	private void sendRaw(String request) throws IOException {
		if (!TextUtils.isEmpty(request) && socket != null && socket.isConnected() && !socket.isClosed()) {
			Logger.e("===============request:"+request);
			OutputStreamWriter streamWriter = new OutputStreamWriter(socket.getOutputStream());
			BufferedWriter writer = new BufferedWriter(streamWriter);
			writer.write(request);
			writer.flush();
		}
	}
	
	/**
	 * Returns true only when the accumulated buffer starts with "{", ends with "}" and parses as a
	 * JSONObject. Example: "{\"a\":" returns false and is kept; the next line "1}" makes
	 * "{\"a\":1}" and returns true. An empty or "null" chunk clears the buffer and returns false.
	 */
	final synchronized boolean parseBuffer(String chunk)
	{
		if(TextUtils.isEmpty(chunk) || "null".equals(chunk.toLowerCase()))
			responseBuffer = "";
		else
		{
			// A buffer holding the literal "null" is replaced, not appended to.
			if(responseBuffer==null || "null".equals(responseBuffer.toLowerCase()))
				responseBuffer = chunk;
			else
				responseBuffer += chunk;
			if(!TextUtils.isEmpty(responseBuffer))
			{
				if(responseBuffer.startsWith("{") && responseBuffer.endsWith("}")) {
					try 
					{
						new JSONObject(responseBuffer);
					} catch (JSONException e) {
						return false;
					}
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Each database helper opens a new ChatDatabase on the application context and closes it in
	 * finally; on error it logs and returns its default value.
	 */
	public static boolean insertMessage(RoomInfo bean) {
		ChatDatabase db = null;
		boolean resault = false;
		try {
			db = new ChatDatabase(ApplicationInit.appContext);
			db.open();
			resault = db.insert(bean);
		} catch (Exception e) {
			Logger.e(e);
		}finally {
			if(db != null)db.close();
		}
		return resault;
	}
	
	public static RoomInfo queryMessage(String roomId) {
		ChatDatabase db = null;
		RoomInfo bean = null;
		try {
			db = new ChatDatabase(ApplicationInit.appContext);
			db.open();
			// A roomId that is not numeric makes parseLong throw, so this returns null.
			bean = db.getRoomInfo(Long.parseLong(roomId));
		} catch (Exception e) {
			Logger.e(e);
		}finally {
			if(db != null)db.close();
		}
		return bean;
	}
	
	/**
	 * Returns -1 when the lookup fails.
	 */
	public static long queryMessageId(String roomId) {
		ChatDatabase db = null;
		long id = -1;
		try {
			db = new ChatDatabase(ApplicationInit.appContext);
			db.open();
			id = db.getMessageId(roomId);
		} catch (Exception e) {
			Logger.e(e);
		}finally {
			if(db != null)db.close();
		}
		return id;
	}
	
	/**
	 * True when nothing is saved for the room or the saved state reports isLooker().
	 */
	public static boolean hasNoHistory(String roomId) {
		
		ChatState state = loadHistory(roomId);
		return state == null || state.isLooker();
	}
	
	public static void saveHistory(String roomId,ChatState chatState){
		if(chatState != null) {
			// Key is roomId + "_" + current user key, e.g. room "42" with key K gives "42_K"; a
			// null roomId gives "null_K".
			ViewUtils.save(chatState, "CHAT_HISTORY_DATA", new StringBuilder(String.valueOf(roomId)).append("_").append(SessionManager.getCurrentUserKey()).toString()); 
		}
	}
	
	public static ChatState loadHistory(String roomId) {

		Object saved = ViewUtils.load("CHAT_HISTORY_DATA", new StringBuilder(String.valueOf(roomId)).append("_").append(SessionManager.getCurrentUserKey()).toString());
		if(saved != null && saved instanceof ChatState) {
			return (ChatState) saved;
		}
		return null;

	}
	
	/**
	 * A missing "chatinfos" array or any malformed element throws JSONException, which is logged,
	 * and nothing is saved.
	 */
	public static void saveChatInfos(JSONObject json){
		try {
            if (json != null) {
                JSONArray array = json.getJSONArray("chatinfos");
                if (array != null) {
                    ArrayList<ChatRoomSummary> chatS = new ArrayList<ChatRoomSummary>();
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject jsonobj = array.getJSONObject(i);
                        ChatRoomSummary bean = new ChatRoomSummary();
                        bean.parse(jsonobj);
                        chatS.add(bean);
                    }
                    saveRoomHistory(chatS);
                }
            }

        } catch (JSONException e) {
            Logger.e(e);
        }
	}
	
	public static void saveRoomHistory(ArrayList<ChatRoomSummary> chatS) {
		// Keyed only by the user key, so each save replaces that user's whole room list.
		ViewUtils.save(chatS, "CHAT_ROOM_HISTORY_DATA", SessionManager.getCurrentUserKey()); 

	}
	
	public static ArrayList<ChatRoomSummary> loadRoomHistory() {
		Object saved = ViewUtils.load("CHAT_ROOM_HISTORY_DATA", SessionManager.getCurrentUserKey());
		if(saved != null && saved instanceof ArrayList) {
			// Unchecked cast; the element types are not verified.
			return (ArrayList<ChatRoomSummary>) saved;
		}
		return null;

	}
	
	/**
	 * Removes both ViewUtils stores and every row in ChatDatabase.
	 */
	public static void clearChatData() {
		ViewUtils.clear("CHAT_HISTORY_DATA");
		ViewUtils.clear("CHAT_ROOM_HISTORY_DATA");
		ChatDatabase db = null;
		try {
			db = new ChatDatabase(ApplicationInit.appContext);
			db.open();
			db.clearAll();
		} catch (Exception e) {
			Logger.e(e);
		}finally {
			if(db != null)db.close();
		}
	}

	/**
	 * 下面是发送请求部分
	 */
	
	/**
	 *设置登出状态
	 */
	public final void setLoggedOut() {
		// Only clears the flag; the socket stays open, and ChatReader stops the next time its loop
		// checks the flag.
		loggedIn = false;
	}
	
	/**
	 * 判断是否登陆
	 * @return true ：已经登陆；false:未登陆
	 */
	public final boolean isLoggedIn() {
		return loggedIn;
	}
	
	/**
	 * 登陆
	 * @return true ：成功；false：失败
	 */
	private boolean login() {
		boolean result = true;
		try {
			// loggedIn is set only after the connect request is written, and before the reader
			// starts, so the reader's loop condition already holds.
			sendRaw(SocketRequest.buildConnectRequest());
			loggedIn = true;
			new ChatReader(this).start();
		} catch (IOException e) {
			Logger.e(e);
			result = false;
		}
		return result;
	}
	
	/**
	 * 注销
	 * @return true ：成功；false：失败
	 */
	private boolean sendLogout() {
		boolean result = false;
		try {
			// Cleared before sending, so the reader stops even if the logout write fails.
			loggedIn = false;
			if (socket == null || !socket.isConnected() || socket.isClosed()) {
				return false;
			}
			sendRaw(SocketRequest.buildDisconnectRequest());
			result = true;
		} catch (IOException e) {
			Logger.e(e);
		}
		return result;
	}
	
	/**
	 * 进入聊天室
	 * @return true ：成功；false：失败
	 */
	public final boolean sendChatRequest(String param) {
		boolean result = false;
		// checkConnection may reconnect on the calling thread, which can block for up to the
		// connect timeout.
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildEnterRoomRequest(param));
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}

		}
		return result;
	}
	
	/**
	 * 获取消议定后的相关信息
	 * @param code 活动id
	 * @param agreecode 同意id
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestWithInt(String code,int agreecode) {
		boolean result = false;
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildRoomDetailRequest(code,agreecode));
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}

		}
		return result;
	}
	
	/**
	 * 获取历史消息
	 * @param code 活动id
	 * @param type 消息类型
	 * @param messageid 消息id结
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestWithLong(String code,int type, long messageid) {
		boolean result = false;
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildLoadHistoryRequest(code, type, messageid));
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}

		}
		return result;
	}
	
	/**
	 * 发聊天消息
	 * @param activityid 活动id
	 * @param atype 消息类型
	 * @param content 消息内容
	 * @param extra 额外参数
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestWithStrings(String activityid, int atype, String content, String extra) {
		boolean result = false;
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildSendMessageRequest(activityid,atype, content, extra));
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}

		}
		return result;
	}
	
	/**
	 * 打开房间
	 * @param activityid 活动id
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestFlagged(String activityid) {
		boolean result = false;
		// Checks loggedIn first, so unlike the other senders it never reconnects from a logged-out
		// state.
		if (loggedIn) {
			if (checkConnection()) {
				try {
					sendRaw(SocketRequest.buildBookRoomRequest(activityid));
					result = true;
				} catch (IOException e) {
					Logger.e(e);
				}

			}
		}
		return result;
	}
	
	/**
	 * 离开聊天室
	 * @param param 活动id
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestPlain(String param) {
		// No connection check; it returns true even when sendRaw skips the write because the
		// socket is unusable.
		boolean result = false;
		try {
			sendRaw(SocketRequest.buildLeaveRoomRequest(param));
			result = true;
		} catch (IOException e) {
			Logger.e(e);
		}
		return result;
	}
	
	/**
	 * 聊天室列表
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestEmpty() {
		boolean result = false;
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildRoomListRequest());
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}
		}
		return result;
	}
	
	/**
	 * 获取单个聊天室摘要信息
	 * @param param 活动id
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestLong(long param) {
		boolean result = false;
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildUserRoomRequest(param));
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}

		}
		return result;
	}
	
	/**
	 * 标记已读
	 * @param activityid 活动id
	 * @param messageid 消息id
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestNamedLong(String activityid,long messageid) {
		boolean result = false;
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildMarkReadRequest(activityid, messageid));
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}
		}
		return result;
	}
	
	/**
	 * 设置聊天室状态
	 * @param activityid 活动id
	 * @param state 状态
	 * @return true ：成功；false：失败
	 */
	public final boolean sendRequestIntArg(String activityid, int state) {
		boolean result = false;
		if (checkConnection()) {
			try {
				sendRaw(SocketRequest.buildRoomStatusRequest(activityid, state));
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}
		}
		return result;
	}
	
	/**
	 * Sends only when the connection is alive and the value changes. push is 1 only with an
	 * account and param false, otherwise 0. silent is updated before the write, so after a failed
	 * send a retry with the same value does nothing.
	 */
	public final boolean setPushEnabled(boolean param) {
		if (isConnectionAlive() && silent != param) {
			silent = param;
			try {
				int push = 0;
				if(SettingManager.getInstance().hasAccount() && !param)
					push = 1;
				
				sendRaw(SocketRequest.buildPushBindRequest(push));
				return true;
			} catch (IOException e) {
				Logger.e(e);
			}

		}
		return false;
	}
	
	/**
	 * 发送心跳包
	 * @return true/false 是否发送成功
	 */
	
	public final boolean sendRequestHeartbeat() {
		// Only writes when the connection is alive and never reconnects; sending does not refresh
		// lastHeartbeat, since only updateHeartbeat and connect do that.
		boolean result = false;
		if (isConnectionAlive()) {
			try {
				sendRaw(SocketRequest.buildPushUnbindRequest());
				result = true;
			} catch (IOException e) {
				Logger.e(e);
			}
		}
		return result;
	}
}
