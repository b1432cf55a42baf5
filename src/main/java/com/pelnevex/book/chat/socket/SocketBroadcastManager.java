/*
 * Receives chat socket broadcasts for one activity and routes each one to that activity's handler.
 * The JSON in the params extra carries an actionid. Each case checks the activity's concrete type
 * and calls the matching method, so screens that have no handler ignore most actions. Some cases
 * also act on the ChatSocket singleton, and every message that parses and dispatches without
 * throwing ends with a call to ChatSocket.updateHeartbeat.
 */
package com.pelnevex.book.chat.socket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.pelnevex.book.AboutActivity;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookshelf.newbookshelf.NewBookshelf;
import com.pelnevex.book.chat.ChatMoreDetailActivity;
import com.pelnevex.book.chat.ChatRoomActivity;
import com.pelnevex.book.chat.ChatRoomListActivity;
import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.booklib.log.Logger;

import org.json.JSONObject;

public class SocketBroadcastManager extends BroadcastReceiver {
	private IntentFilter intentFilter;
	private Activity activity;

	/**
	 * The filter matches only this one action string. A BaseActivity is flagged as registered as
	 * soon as the receiver is constructed.
	 */
	public SocketBroadcastManager(Activity activity) {
		this.activity = activity;
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelnevex.book.chat.socket.SocketBroadcastManager");
		if (this.activity instanceof BaseActivity) {
			((BaseActivity) activity).setHasRegisterChatSocketReceiver(true);
		}
	}

	public IntentFilter getIntentFilter() {
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String jsonString = intent.getStringExtra("params");
		// A receiver with no activity, or a broadcast without params, returns before the heartbeat
		// update.
		if (null == activity || TextUtils.isEmpty(jsonString)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			// A missing or non-integer actionid throws into the outer catch; an actionid with no
			// case falls through to the heartbeat update.
			switch (json.getInt("actionid")) {
			// The room id goes to ChatRoomActivity.onUserEntered, or to
			// ChatMoreDetailActivity.onJoinedRoom, which 20002 also calls.
			case 20001:
				String enteredRoomId = json.getString("roomid");
				if (activity instanceof ChatRoomActivity) {
					ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
					roomActivity.onUserEntered(enteredRoomId);
				} else if (activity instanceof ChatMoreDetailActivity) {
					ChatMoreDetailActivity roomMoreActivity = (ChatMoreDetailActivity) activity;
					roomMoreActivity.onJoinedRoom(enteredRoomId);
				}
				break;
			case 20002:
				String joinedRoomId = json.getString("roomid");
				if (activity instanceof ChatMoreDetailActivity) {
					ChatMoreDetailActivity roomMoreActivity = (ChatMoreDetailActivity) activity;
					roomMoreActivity.onJoinedRoom(joinedRoomId);
				}
				break;
			// 20003 and 20005 do the same thing: ChatRoomActivity receives the whole JSON object.
			case 20003:
				if (activity instanceof ChatRoomActivity) {
					ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
					roomActivity.onRoomInfoReceived(json);
				}
				break;
			// On the bookshelf, the room data is stored through ChatSocket instead of being shown;
			// the room list screen loads it directly.
			case 20004:
				// 如果在书架上
				if (activity instanceof NewBookshelf) {
					ChatSocket.saveChatInfos(json);
				} else if (activity instanceof ChatRoomListActivity) {
					ChatRoomListActivity chatRoomListActivity = (ChatRoomListActivity) activity;
					chatRoomListActivity.loadRoomsFromJson(json);
				}
				break;
			case 20005:
				if (activity instanceof ChatRoomActivity) {
					ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
					roomActivity.onRoomInfoReceived(json);
				}
				break;
			case 20006:
				// ChatSocket.insertMessage receives the parsed room info whichever activity is
				// showing. The resource id, as text, keys the badge update in TextViewerActivity;
				// if resid was missing, parse leaves it 0 and the id is "0".
				RoomInfo roomInfo = new RoomInfo();
				roomInfo.parse(json);

				String bookId = String.valueOf(roomInfo.getResId());
				ChatSocket.insertMessage(roomInfo);

				if (activity instanceof TextViewerActivity) {
					((TextViewerActivity)activity).updateChatBadge(bookId);
				} else if (activity instanceof ChatRoomActivity) {
					ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
					roomActivity.onRoomInfoChanged(roomInfo);
				}
				break;
			case 20007:
				// On the bookshelf, a missing unreadmessagecount makes getInt throw, which also
				// skips the heartbeat update.
				if (activity instanceof NewBookshelf) {
					((NewBookshelf)activity).setUnreadCount(json.getInt("unreadmessagecount"));
				}
				break;
			case 20008:
				if (activity instanceof ChatRoomActivity) {
					ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
					roomActivity.onPushMessage(json);
				}
				break;
			case 20009:
				// BaseActivity is tested last, so an earlier type that also extends it gets its
				// own roomIdSuccess; roomIdFail under 10010 uses the same order.
				if (activity instanceof ChatUserDetailActivity) {
					((ChatUserDetailActivity) activity)
							.roomIdSuccess(json);
				} else if (activity instanceof NewBookshelf){
					((NewBookshelf)activity).roomIdSuccess(json);
				} else if(activity instanceof AboutActivity){
					((AboutActivity)activity).roomIdSuccess(json);
				} else if(activity instanceof BaseActivity){
					((BaseActivity)activity).roomIdSuccess(json);
				}
				
				break;
			case 20010:
				// Every activity marks the socket logged out; only ChatRoomActivity also shows the
				// message text in a dialog.
				ChatSocket chatSocket = ChatSocket.getInstance();
				chatSocket.setLoggedOut();
				if (activity instanceof ChatRoomActivity) {
					String message = json.getString("message");
					ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
					roomActivity.showResultDialog(message);
				}
				break;
			case 20011:
				// This inner try stops a failure here from skipping the heartbeat update. The
				// inner switch keys on orginactionid, whose values match the actionid each
				// SocketRequest builder sends, such as 10001 from buildConnectRequest and 10003
				// from buildEnterRoomRequest.
				try {
					switch (json.getInt("orginactionid")) {
					case 10001:
						// Unlike 20010, this marks the socket logged out without showing any
						// dialog.
						ChatSocket.getInstance().setLoggedOut();
						break;
					case 10003:
						String leftRoomId = json.getString("roomid");
						if (activity instanceof ChatRoomActivity) {
							ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
							roomActivity.onRoomUpdated(leftRoomId);
						} else if (activity instanceof ChatMoreDetailActivity) {
							ChatMoreDetailActivity roomMoreActivity = (ChatMoreDetailActivity) activity;
							roomMoreActivity.onLeftRoom(leftRoomId);
						}
						break;
					case 10004:
						String joinRoomId = json.getString("roomid");
						if (activity instanceof ChatMoreDetailActivity) {
							ChatMoreDetailActivity roomMoreActivity = (ChatMoreDetailActivity) activity;
							roomMoreActivity.onJoinedRoom(joinRoomId);
						}
						break;
					case 10005:
						if (activity instanceof ChatRoomActivity) {
							String roomId = json.getString("roomid");
							ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
							roomActivity.onUserKicked(roomId);
						}
						break;
					case 10006:
						if (activity instanceof ChatRoomActivity) {
							// getString throws if sendtag is absent; the inner catch logs it, and
							// the heartbeat still updates.
							String roomId = json.getString("roomid");
							String sendTag = json.getString("sendtag");
							ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
							roomActivity.onTagEvent(roomId,sendTag);
						}
						break;
					case 10009:
						if (activity instanceof ChatRoomListActivity) {
							ChatRoomListActivity chatRoomListActivity = (ChatRoomListActivity) activity;
							chatRoomListActivity.refreshRooms();
						}
						break;
					case 10010:
						if(activity instanceof ChatUserDetailActivity){
							((ChatUserDetailActivity)activity).roomIdFail();
						} else if (activity instanceof NewBookshelf){
							((NewBookshelf)activity).roomIdFail();
						} else if (activity instanceof AboutActivity){
							((AboutActivity)activity).roomIdFail();
						} else if (activity instanceof BaseActivity){
							((BaseActivity)activity).roomIdFail();
						}
						break;
					case 10011:
						if (activity instanceof ChatRoomActivity) {
							String roomId = json.getString("roomid");
							ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
							roomActivity.onUserExited(roomId);
						}
						break;
					case 10012:
						if (activity instanceof ChatRoomActivity) {
							ChatRoomActivity roomActivity = (ChatRoomActivity) activity;
							roomActivity.notifySignError();
						}
						break;					
					}
				} catch (Exception e) {
					Logger.e(e);
				}
				break;
			case 20013:
				if (activity instanceof ChatRoomActivity) {
					ChatRoomActivity chatRoomActivity = (ChatRoomActivity) activity;
					chatRoomActivity.onSignStatus(json);
				}
				break;
			}
			
			// Reached only when parsing and dispatch did not throw past the inner catch.
			ChatSocket chatSocket = ChatSocket.getInstance();
			chatSocket.updateHeartbeat();
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
