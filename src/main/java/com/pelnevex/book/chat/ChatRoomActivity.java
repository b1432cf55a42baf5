/*
 * Runs one chat room screen: it reads the room id, name, user count and type from the launch
 * intent, restores that room's cached ChatState from ChatSocket, then asks for a refresh. Socket
 * events reach the public on... methods through the SocketBroadcastManager receiver registered
 * with LocalBroadcastManager. Those methods parse the JSON into the shared messages list and
 * userById map, then post numbered messages to ChatWaitHandler instances whose callbacks do the
 * follow-up work. refreshMessageList rebinds the adapter, which reads the same messages list, and
 * scrolls it. State is written back on pause, on finish, and after every 20 appended messages,
 * provided the list is not empty.
 */
package com.pelnevex.book.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.ChatLoadListenerBase;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.message.ChatMessage;
import com.pelnevex.book.chat.message.ChatState;
import com.pelnevex.book.chat.message.ChatUser;
import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.chat.socket.SocketBroadcastManager;
import com.pelnevex.book.chat.socket.SocketRequest;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ShareDialogOwner;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.emoji.EmojiEditText;
import com.pelnevex.book.emoji.EmojiLayout;
import com.pelnevex.book.emoji.EmojiLayoutListener;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.ShowResultActivity;
import com.pelnevex.book.zone.personal.MetaRefreshGroup;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import htds.android.support.v4.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomActivity extends ChatBaseActivity {

	/**
	 * Evaluated once, when the class is initialized; uses the style zone config limit when a
	 * config exists, otherwise 250.
	 */
	static final int MAX_MESSAGE_LENGTH = StyleZoneManager.getConfig() != null
			? StyleZoneManager.getConfig().userMessageContentMaxLength : 250;

	/**
	 * Set only in onCreate from room_type: type 2 makes the room private, and types 0 and 3 make
	 * it an online room. The two flags are never both true.
	 */
	private boolean isPrivate = false;
	private boolean isOnlineRoom = false;
	String bookId;
	String roomId;
	String roomName;
	/**
	 * Shown in the title through public_room_title_format only for online rooms with a count above
	 * 0; otherwise the title is the bare room name.
	 */
	int userCount;

	String lastSignText;

	@Override
	public ActivityType getActivityType() {
		return ActivityType.chat;
	}

	/**
	 * The same list instance is handed to the adapter with setItems, so every change must be
	 * followed by notifyDataSetChanged, which refreshMessageList does. Live messages are appended
	 * at the end, so the newest message is last.
	 */
	ArrayList<ChatMessage> messages;
	/**
	 * Keyed by user id and filled by parseUsers; parseMessages uses it to attach names, pictures
	 * and level images to other users' messages.
	 */
	private Map<Long, ChatUser> userById = new HashMap<Long, ChatUser>();
	/**
	 * 输入栏是否隐藏
	 */
	boolean inputHidden = true;
	/**
	 * 当前登录用户
	 */
	ChatUser selfUser;
	/**
	 * 第一个非当前用户
	 */
	ChatUser hostUser;
	/**
	 * Id of the first non-image message in the list, set after each parse or restore.
	 */
	long lastLoadedId = 0;
	/**
	 * When set at finish, the room list activity is asked to reload.
	 */
	boolean hasNewMessages = false;
	DrawableLoader messageHolder;
	private BitmapDrawableCache styleManager;
	/**
	 * Set on restore to the id of the last non-image message whose sendStatus is 0, and reset to 0
	 * when the cached state passes the one-day isWithinTime check.
	 */
	long oldestMessageId = 0;
	/**
	 * While true, parseMessages appends the incoming batch after removeDuplicates instead of
	 * replacing the list, and header toggling is skipped except on the isKicked path.
	 * onRoomInfoReceived clears it after handling a room info packet.
	 */
	boolean isLoadingHistory = false;
	/**
	 * Serves as the save threshold: saveRoomState(false) persists only once this many messages
	 * have been appended since the last save.
	 */
	private final int LOAD_PAGE_SIZE = 20;
	int pendingMessageCount = 0;
	/**
	 * Set by resetRoom; the next setInputMode call that hides input sends one requestJoin and
	 * clears it.
	 */
	private boolean needsRefreshOnShow = false;
	/**
	 * Set by finish after its own save, so the onPause that follows finish does not save a second
	 * time.
	 */
	private boolean isFinishing = false;
	boolean signEnabled = false;
	boolean sending = false;
	boolean signing = false;

	/**
	 * Each ChatWaitHandler wraps one ChatEventListener and is driven by Message.what codes.
	 * refreshHandler gets 0 to request, 1 after room info and 2 on update or parse failure.
	 * roomEventHandler gets 0 to join, 1 on enter and 2 on exit. kickHandler gets 1 from room info
	 * and 2 from onUserKicked.
	 */
	ChatWaitHandler signHandler;

	private ChatWaitHandler roomEventHandler;
	ChatWaitHandler refreshHandler;
	ChatWaitHandler signInfoHandler;
	ChatWaitHandler kickHandler;

	ChatAdapter messageAdapter;
	ListView messageList;
	View headerLeftView;
	View headerRightView;
	/**
	 * 下刷新组件
	 */
	MetaRefreshGroup refreshGroup;
	/**
	 * Carries retryTouchListener only while the empty or error view is showing; each refresh first
	 * clears it.
	 */
	View touchOverlay;
	private View headerView;

	private View keyboardSwitch;

	ProgressBar loadingBar;
	private TextView titleView;
	TextView joinButton;
	TextView inputHint;

	EmojiLayout emojiLayout;
	EmojiEditText inputField;
	private View inputBar;
	View sendButton;
	private View emojiPanel;
	/**
	 * 聊话状态保存
	 */
	private ChatState roomState;
	/**
	 * Number of rows from the end to restore on the next refreshMessageList. -1 and -2 both select
	 * the last message. The value goes back to -1 after every use.
	 */
	int pendingScrollOffset = -1;

	/**
	 * 签到提示消息
	 */
	ChatMessage signMessage;
	/**
	 * 0 and 3 mark online rooms and 2 marks a private room; 0 is also part of the isBookChatMode
	 * test.
	 */
	int roomType;
	/**
	 * 按 sendtag 缓存的消息处理器
	 */
	private Map<String, ChatWaitHandler> handlersByTag = new HashMap<String, ChatWaitHandler>();
	ScreenSize viewSize;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so socket broadcasts reach this
	 * activity only between those two calls.
	 */
	private BroadcastReceiver socketReceiver;

	/**
	 * These static helpers let the separate listener and handler classes in this package change
	 * the activity's package fields.
	 */
	static void markHasNewMessages(ChatRoomActivity activity) {
		activity.hasNewMessages = true;
	}

	static void resetOldestMessageId(ChatRoomActivity activity) {
		activity.oldestMessageId = 0L;
	}

	static void stopLoadingHistory(ChatRoomActivity activity) {
		activity.isLoadingHistory = false;
	}

	/**
	 * Rooms that are not online rooms schedule the 2000 ms hint handler again on every resume, not
	 * only on first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!isOnlineRoom) {
			scheduleHintHide();
		}
	}

	/**
	 * Sets up views, adapter and handlers in a fixed order. loadRoomState runs near the end
	 * because it calls setInputMode, the header methods and requestRefresh, which need the views
	 * and handlers to exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_room);
		TranslucentBarHelper.apply(this);
		TranslucentBarHelper.apply(findViewById(R.id.chat_root_layout));

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		messageHolder = new DrawableLoader();
		styleManager = BitmapDrawableCache.getInstance();

		// A missing room_type defaults to 0, which counts as an online room and, with an empty
		// room_id and a book_id present, as book chat mode.
		bookId = getIntent().getStringExtra("book_id");
		roomId = getIntent().getStringExtra("room_id");
		roomName = getIntent().getStringExtra("room_name");
		userCount = getIntent().getIntExtra("user_count", 0);
		roomType = getIntent().getIntExtra("room_type", 0);
		if (roomType == 0 || roomType == 3) {
			isOnlineRoom = true;
		} else if (roomType == 2) {
			isPrivate = true;
		}

		// The list is created before the adapter so that setItems binds this exact instance.
		messages = new ArrayList<ChatMessage>();
		messageAdapter = new ChatAdapter(this, isPrivate);
		messageAdapter.setDrawablePuller(messageHolder);
		messageAdapter.setStyleHelper(styleManager);
		messageAdapter.setItems(messages);
		messageAdapter.setItemListener(messageListener);
		messageAdapter.setClickListener(avatarClickListener);
		messageAdapter.setQuoteClickListener(headerClickListener);
		messageAdapter.setLinkClickListener(emptyClickListener);
		messageAdapter.setTouchListener(retryTouchListener);
		viewSize = AvatarSize.createAvatarIcon(AvatarSize.SMALL);

		// Handlers are created here, before loadRoomState, because its final requestRefresh posts
		// to them.
		refreshHandler = new ChatWaitHandler(this, refreshCallback);
		kickHandler = new ChatWaitHandler(this, kickCallback);
		roomEventHandler = new ChatWaitHandler(this, leaveCallback);
		signInfoHandler = new ChatWaitHandler(this, signInfoCallback);
		signHandler = new ChatWaitHandler(this, signCallback);

		TextView backButton = (TextView) findViewById(R.id.toolbar);
		backButton.setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText(isOnlineRoom && userCount > 0 ? getString(R.string.public_room_title_format, roomName, userCount + "") : roomName);

		loadingBar = (ProgressBar) findViewById(R.id.refresh_progressbar);

		joinButton = (TextView) findViewById(R.id.btn_right);
		joinButton.setPadding(0, 0, 0, 0);
		joinButton.setVisibility(View.VISIBLE);
		// Private rooms get a share button. Online rooms get the pull button, hidden in book chat
		// mode. Other rooms get the sign/join button.
		if (!isPrivate) {
			if (isOnlineRoom) {
				if (isBookChatMode()) {
					joinButton.setVisibility(View.GONE);
				}
				joinButton.setBackgroundResource(R.drawable.chat_room_pull);
				joinButton.setOnClickListener(new ChatPullListener(this));
			} else {
				joinButton.setBackgroundResource(R.drawable.chat_publish_sign);
				joinButton.setOnClickListener(new ChatJoinClickListener(this));
			}
		} else {
			joinButton.setText(R.string.message_share);
			final ShareDialogOwner dialog = ShareDialogOwner.getInstance();
			dialog.bindView(this, joinButton);
		}

		setOnLoadListener(loadListener);
		refreshGroup = (MetaRefreshGroup) findViewById(R.id.multi_state_view);
		refreshGroup.setMode(2);
		refreshGroup.removeFooterView();
		refreshGroup.hideErrorView();
		refreshGroup.setOnLoadListener(loadListener);
		refreshGroup.setOnHeaderViewRefreshListener(new ChatRefreshListener(this));

		touchOverlay = findViewById(R.id.multi_state_touchview);

		messageList = (ListView) findViewById(R.id.chat_list);
		messageList.setSelector(getResources().getDrawable(R.color.transparent));
		messageList.setDivider(getResources().getDrawable(R.color.transparent));
		messageList.setFadingEdgeLength(0);
		messageList.setFastScrollEnabled(true);
		messageList.setCacheColorHint(0);
		messageList.setDivider(null);
		messageList.setOnScrollListener(scrollListener);
		messageList.setHeaderDividersEnabled(true);

		// Inflated once and never attached here; showHeader and hideHeader add or remove this same
		// view on the list.
		headerView = View.inflate(ChatRoomActivity.this, R.layout.chat_header_view, null);
		headerLeftView = headerView.findViewById(R.id.chat_header_left_view);
		headerRightView = headerView.findViewById(R.id.chat_header_right_view);

		inputBar = findViewById(R.id.chat_input_bar);
		keyboardSwitch = findViewById(R.id.chat_emoji_grid);
		keyboardSwitch.setOnClickListener(clickListener);

		emojiLayout = (EmojiLayout) findViewById(R.id.chat_emoji_layout);
		emojiLayout.setOnEmojiViewListener(emojiListener);
		emojiPanel = emojiLayout.findViewById(R.id.chat_emoji_panel);
		inputHint = (TextView) emojiLayout.findViewById(R.id.chat_input_hint);
		inputField = (EmojiEditText) emojiLayout.findViewById(R.id.chat_input_field);
		sendButton = emojiLayout.findViewById(R.id.chat_send_btn);
		sendButton.setOnClickListener(clickListener);
		sendButton.setEnabled(false);

		inputField.addTextChangedListener(new ChatTextWatcher(this));
		inputField.setOnClickListener(new ChatInputClickListener(this));
		inputField.requestFocus();

		// Online rooms start with the input bar hidden; setInputMode shows it again for public
		// online rooms.
		if (isOnlineRoom) {
			inputBar.setVisibility(View.GONE);
		} else {
			inputBar.setVisibility(View.VISIBLE);
		}
		loadRoomState();

		socketReceiver = new SocketBroadcastManager(this);

		// The receiver builds its own filter, so the set of socket actions delivered is decided in
		// SocketBroadcastManager.
		LocalBroadcastManager.getInstance(this).registerReceiver(socketReceiver, ((SocketBroadcastManager) socketReceiver).getIntentFilter());
	}

	/**
	 * Saves at once unless finish has already done so, which its isFinishing flag records.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!isFinishing) {
			saveRoomState(true);
		}
	}

	/**
	 * The active flag is set by closeRoom. When it is true, the room list reload and the
	 * ChatSocket request are skipped. Otherwise new messages make the ChatRoomListActivity found
	 * through ChatScrollListener reload, and a non-empty roomId is sent with sendRequestPlain. The
	 * state is saved at the end in every case.
	 */
	@Override
	public void finish() {
		super.finish();
		ViewUtils.hideKeyboard(inputField);
		hideWaiting();
		if (!active) {
			if (hasNewMessages) {
				BaseActivity roomList = ActivityStack.getInstance().findActivity(new ChatScrollListener(this));
				if (roomList != null && roomList instanceof ChatRoomListActivity) {
					((ChatRoomListActivity) roomList).requestReload();
					hasNewMessages = false;
				}
			}

			if (!TextUtils.isEmpty(roomId)) {
				ChatSocket.getInstance().sendRequestPlain(roomId);
			}
		}
		isFinishing = true;
		saveRoomState(true);
	}

	/**
	 * Closes without the room list reload or the socket request that a normal finish performs.
	 */
	public final void closeRoom() {
		active = true;
		finish();
	}

	/**
	 * Clears the sign prompt first so later events cannot re-add it. It then releases the
	 * receiver, drawable loader and bitmap cache before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		signMessage = null;
		signEnabled = false;
		if (socketReceiver != null) {

			LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReceiver);
		}
		if (messageHolder != null) {
			messageHolder.clearPending();
			messageHolder.clearCache();
			messageHolder.unregister();
			messageHolder = null;
		}
		if (styleManager != null) {
			styleManager.clearAll();
			styleManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Rebinds the adapter on every call, notifies it, then selects a row. Example: 30 messages,
	 * pendingScrollOffset 5 and a header shown gives index 25 and selection 26, because the header
	 * occupies row 0. With no messages, the empty error view and retry touch listener are shown
	 * instead.
	 */
	public final void refreshMessageList() {
		if (touchOverlay != null) {
			touchOverlay.setOnTouchListener(null);
		}
		if (messageList != null && messageAdapter != null) {
			messageList.setAdapter(messageAdapter);
		}
		if (messageList != null && messageList.getAdapter() == null && messageAdapter != null && !messageAdapter.isEmpty()) {
			messageList.setAdapter(messageAdapter);
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
		if (messages != null && !messages.isEmpty()) {
			int index = messages.size();
			if (messageList != null && pendingScrollOffset != -2) {
				if (pendingScrollOffset != -1) {
					index = index - pendingScrollOffset;
				} else {
					index--;
				}

				messageList.setSelection(isHeaderShown() ? index + 1 : index);
			} else if (messageList != null) {
				index--;
				messageList.setSelection(isHeaderShown() ? index + 1 : index);
			}
			pendingScrollOffset = -1;
			if (refreshGroup != null && refreshGroup.isErrorViewShow()) {
				refreshGroup.hideErrorView();
			}
			messageList.setVisibility(View.VISIBLE);
		} else if (refreshGroup != null && !refreshGroup.isErrorViewShow()) {
			refreshGroup.setErrorMessage(getString(R.string.msg_load_all_empty));
			refreshGroup.setErrorImage(R.drawable.head3);
			refreshGroup.showErrorView();
			if (touchOverlay != null) {
				touchOverlay.setOnTouchListener(retryTouchListener);
			}
		}
	}

	/**
	 * On older platform versions ListView refuses addHeaderView once an adapter is set, so the
	 * current adapter is detached, the header added, and the adapter attached again.
	 */
	private void showHeader() {

		if (!isHeaderShown()) {
			final ListAdapter adapter = messageList.getAdapter();
			if (adapter != null) {
				messageList.setAdapter(null);
				messageList.addHeaderView(headerView);
				messageList.setAdapter(adapter);
			} else {
				messageList.addHeaderView(headerView);
			}
		}
	}

	private void hideHeader() {
		if (isHeaderShown()) {
			messageList.removeHeaderView(headerView);
		}
	}

	/**
	 * True when any header view is attached, which in this class can only be headerView.
	 */
	final boolean isHeaderShown() {
		return (messageList != null && messageList.getHeaderViewsCount() > 0);
	}

	/**
	 * 第一条可见消息距列表末尾的条数，无消息时为 -1
	 */
	static int getPositionFromEnd(ChatRoomActivity activity) {
		// Example: 40 messages with the first visible position at 12 gives 28. The value is meant
		// for pendingScrollOffset.
		return activity.messageList != null && activity.messages != null && !activity.messages.isEmpty()
				? activity.messages.size() - activity.messageList.getFirstVisiblePosition() : -1;
	}

	/**
	 * Back first closes an open emoji panel. Otherwise it posts what 1000 to uiHandler after 300
	 * ms. In both cases the key is consumed, so super never sees back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ViewUtils.hideKeyboard(inputField);
			if (emojiLayout != null && emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
				emojiLayout.showEmojiPanel(false);
				handled = true;
			} else {
				uiHandler.sendEmptyMessageDelayed(1000, 300);
				handled = true;
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Acts only for public online rooms. hidden switches to the collapsed bar with keyboardSwitch,
	 * and false opens the emoji input layout. Either way the typed text is cleared and send is
	 * disabled. The looker flag is stored in roomState and saved through ChatSocket right away.
	 */
	public final void setInputMode(boolean hidden, boolean newMessage) {
		if (!isPrivate && isOnlineRoom) {
			inputField.setText("");
			if (hidden) {
				sendButton.setEnabled(false);
				inputField.clearFocus();
				emojiLayout.setVisibility(View.GONE);
				keyboardSwitch.setVisibility(View.VISIBLE);
				inputBar.setBackgroundResource(R.drawable.chat_room_bottom_no_active);
			} else {
				sendButton.setEnabled(false);
				inputField.requestFocus();
				emojiLayout.setVisibility(View.VISIBLE);
				keyboardSwitch.setVisibility(View.GONE);
				inputBar.setBackgroundResource(R.drawable.chat_room_bottom_background);
				scheduleHintHide();
			}
			if (inputBar != null && inputBar.getVisibility() != View.VISIBLE) {
				inputBar.setVisibility(View.VISIBLE);
			}
			if (roomState != null) {
				roomState.setLooker(hidden);

				ChatSocket.getInstance().saveHistory(roomId, roomState);
			}
			// A pending refresh from resetRoom is run only when switching to hidden input, and
			// only once.
			if (needsRefreshOnShow && hidden) {
				requestJoin();
				needsRefreshOnShow = false;
			}
			if (newMessage) {
				hasNewMessages = true;
			}
			inputHidden = hidden;
		}
	}

	static void updateEmptyStateFor(ChatRoomActivity activity, boolean showEmpty) {
		activity.updateEmptyState(showEmpty);
	}

	/**
	 * Does nothing visible to the list unless it is empty. showEmpty true shows the full empty
	 * page. false shows the error view with the retry touch listener, after hiding the error page.
	 */
	private void updateEmptyState(boolean showEmpty) {
		if (touchOverlay != null) {
			touchOverlay.setOnTouchListener(null);
		}
		if (refreshGroup != null) {
			refreshGroup.hideLoadingView();
		}
		if (messages == null || messages.isEmpty()) {
			if (showEmpty) {
				showEmptyPage();
			} else {
				if (messageList != null) {
					messageList.setVisibility(View.GONE);
				}
				if (refreshGroup != null) {
					refreshGroup.setErrorMessage(getString(R.string.msg_load_all_empty));
					refreshGroup.setErrorImage(R.drawable.head3);
					refreshGroup.showErrorView();
					refreshGroup.hideErrorPage();
					if (touchOverlay != null) {
						touchOverlay.setOnTouchListener(retryTouchListener);
					}
				}
			}
		}
	}

	final void showEmptyPage() {
		if (messageList != null) {
			messageList.setVisibility(View.GONE);
		}
		if (refreshGroup != null) {
			refreshGroup.showErrorPage();
			refreshGroup.hideErrorView();
			refreshGroup.hideLoadingView();
		}
	}

	/**
	 * Book chat mode has no room id yet, so the request goes to signInfoHandler instead of
	 * refreshHandler, both with what 0.
	 */
	public final void requestRefresh() {
		if (isBookChatMode()) {
			if (signInfoHandler != null) {
				signInfoHandler.sendEmptyMessage(0);
			}
		} else {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessage(0);
			}
		}
	}

	public final void onRoomUpdated(String roomId) {
		if (refreshHandler != null && isCurrentRoom(roomId)) {
			refreshHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Ends a running pull-to-refresh and clears all overlay states first. A non-empty list is then
	 * redrawn through refreshMessageList, and an empty one falls to updateEmptyState(false).
	 */
	final void refreshView() {
		if (refreshGroup != null && refreshGroup.isHeaderViewRefresh()) {
			refreshGroup.doHeaderViewRefreshComplete();
		}
		if (refreshGroup != null) {
			refreshGroup.hideErrorView();
			refreshGroup.hideLoadingView();
			refreshGroup.hideErrorPage();
		}
		if (messageList != null) {
			messageList.setVisibility(View.VISIBLE);
		}
		if (messages != null) {
			if (!messages.isEmpty()) {
				if (messageList != null) {
					messageList.setVisibility(View.VISIBLE);
				}
				refreshMessageList();
			} else {
				if (messages != null) {
					messages.clear();
				}
				if (messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();
				}
				updateEmptyState(false);
			}
		} else {
			showEmptyPage();
		}
	}

	/**
	 * Like the other room event methods below, events for a different roomId are dropped by
	 * isCurrentRoom.
	 */
	public final void onUserKicked(String roomId) {
		if (kickHandler != null && isCurrentRoom(roomId)) {
			kickHandler.sendEmptyMessage(2);
		}
	}

	public final void onUserEntered(String roomId) {
		if (roomEventHandler != null && isCurrentRoom(roomId)) {
			roomEventHandler.sendEmptyMessage(1);
		}
	}

	public final void onUserExited(String roomId) {
		if (roomEventHandler != null && isCurrentRoom(roomId)) {
			roomEventHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Routes a confirmation to the handler cached for its sendtag as what 1. getString throws on a
	 * missing roomid or sendtag, and that is caught and logged.
	 */
	public final void onMessageReceived(JSONObject data) {
		if (data != null) {
			try {
				String targetId = data.getString("roomid");
				String sendTag = data.getString("sendtag");
				ChatWaitHandler messageHandler = getHandlerForTag(sendTag);

				if (messageHandler != null && isCurrentRoom(targetId)) {
					Message event = new Message();
					event.what = 1;
					event.obj = data;
					messageHandler.sendMessage(event);
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	/**
	 * A message pushed to the room: the relay's confirmation of an own message carries its
	 * sendtag; any other is a new message from the room.
	 */
	public final void onPushMessage(JSONObject data) {
		if (data != null && data.has("sendtag")) {
			onMessageReceived(data);
		} else {
			onChatMessage(data);
		}
	}

	/**
	 * Posts the tag itself as what 2 to the handler for that tag, creating the handler on first
	 * use.
	 */
	public final void onTagEvent(String roomId, String tag) {
		ChatWaitHandler messageHandler = getHandlerForTag(tag);
		if (messageHandler != null && isCurrentRoom(roomId)) {
			Message event = new Message();
			event.what = 2;
			event.obj = tag;
			messageHandler.sendMessage(event);
		}
	}

	/**
	 * Handles a full room snapshot: header flag, user count, users, messages and an optional sign
	 * prompt. An orginactionid of 10011 takes the isKicked path. On that path the users are
	 * merged, the list is not cleared, the count is not updated and kickHandler gets what 1
	 * instead of refreshHandler. A JSONException posts what 2 through onRoomUpdated.
	 */
	public final void onRoomInfoReceived(JSONObject data) {
		if (data != null) {
			try {
				String targetId = data.getString("roomid");
				if (!isCurrentRoom(targetId)) {
					return;
				}
				int eventId = data.getInt("orginactionid");
				boolean isKicked = eventId == 10011;

				// The int is turned into a string so SocketRequest.parseBoolean can read it.
				String muted = data.getInt("isshowmore") + "";
				boolean showHeader = SocketRequest.parseBoolean(muted);

				if (!isLoadingHistory || isKicked) {
					if (showHeader) {
						showHeader();
					} else {
						hideHeader();
					}
				}

				if (!isKicked) {
					userCount = data.getInt("usercount");
					titleView.setText(isOnlineRoom && userCount > 0 ? getString(R.string.public_room_title_format, roomName, userCount + "") : roomName);
					if (roomState != null) {
						roomState.setStatus(userCount);
					}
				}
				// Users are parsed before messages, so selfUser and userById are current when each
				// message's owner is resolved.
				JSONArray users = data.getJSONArray("users");
				parseUsers(users, isKicked);
				JSONArray inputMessages = data.getJSONArray("messages");
				parseMessages(inputMessages, isKicked, showHeader);
				// && binds tighter than ||, so type 3 rooms read sign info even on the isKicked
				// path, while type 0 rooms read it only off that path.
				if ((!isKicked && roomType == 0 || roomType == 3) && data != null) {
					try {

						JSONArray signInfos = data.getJSONArray("signmsginfos");
						if (signInfos != null && signInfos.length() > 0) {
							JSONObject signInfo = signInfos.getJSONObject(0);
							String signText = signInfo.getString("loadsignmsg");
							String signValue = signInfo.getInt("issign") + "";
							boolean signed = SocketRequest.parseBoolean(signValue);
							if (!signed) {
								if (messages == null) {
									messages = new ArrayList<ChatMessage>();
								}
								// A single local prompt message is reused. It is re-added only if
								// no longer in the list, and its text is refreshed on every
								// snapshot. markDelivered keeps it out of saved state.
								if (signMessage == null || !messages.contains(signMessage)) {
									signMessage = new ChatMessage();
									signMessage.markDelivered();
									signMessage.setSendTime(new Date());
									signMessage.setRead(false);
									messages.add(signMessage);
								}
								signMessage.setContent(signText);
							}
						}
					} catch (Exception e) {
						Logger.e(e);
					}
				}

				if (isKicked) {
					if (kickHandler != null) {
						kickHandler.sendEmptyMessage(1);
					}
				} else {
					if (refreshHandler != null) {
						refreshHandler.sendEmptyMessage(1);
					}
				}
			} catch (JSONException e) {
				onRoomUpdated(roomId);
				Logger.e(e);
			}
		}
		// Reached after success, after a JSON failure and for null data. The early return for
		// another room leaves the flag unchanged.
		isLoadingHistory = false;
	}

	/**
	 * Off the isKicked path, the map is rebuilt from scratch. Ids of 0 or less and repeated ids
	 * are skipped. The first current user becomes selfUser and sets the input mode from its looker
	 * flag. The first other user becomes hostUser only if none is set yet.
	 */
	private void parseUsers(JSONArray users, boolean isKicked) throws JSONException {
		if (userById != null && users != null && users.length() > 0) {
			if (!isKicked) {
				userById.clear();
			}
			int count = users.length();
			for (int i = 0; i < count; i++) {
				JSONObject userJson = users.getJSONObject(i);

				ChatUser chatUser = new ChatUser();
				chatUser.parse(userJson);
				if (chatUser.getUserId() > 0 && !userById.containsKey(chatUser.getUserId())) {
					userById.put(chatUser.getUserId(), chatUser);
					if (chatUser.isCurrentUser()) {
						this.selfUser = chatUser;
						if (roomState != null) {
							roomState.setSelfUser(selfUser);
						}
						setInputMode(selfUser.isLooker(), false);
					} else if (hostUser == null) {
						hostUser = chatUser;
						if (roomState != null) {
							roomState.setPeerUser(hostUser);
						}
					}
				}
			}
		}
	}

	/**
	 * Parses the batch in server order. Each message gets the read flag from isTimeGapExceeded
	 * against the previous one, and owner details from selfUser or userById. A normal refresh
	 * replaces the whole list. A history load appends after removeDuplicates, or replaces the list
	 * when the header is shown. An empty batch hides the header unless history is loading.
	 */
	private void parseMessages(JSONArray inputMessages, boolean isKicked, boolean showHeader) throws JSONException {
		if (inputMessages != null && inputMessages.length() > 0) {
			if (messages == null) {
				messages = new ArrayList<ChatMessage>();
			}
			ArrayList<ChatMessage> deletedMessages = new ArrayList<ChatMessage>();

			// -1 makes the first message of the batch always pass the gap test.
			long time = -1;
			int count = inputMessages.length();
			for (int i = 0; i < count; i++) {
				JSONObject messageJson = inputMessages.getJSONObject(i);
				ChatMessage message = new ChatMessage();
				message.parse(messageJson);

				boolean sendTime = isTimeGapExceeded(time, message.getSendTimeMillis());
				message.setRead(sendTime);
				time = message.getSendTimeMillis();
				if (selfUser != null && message.getUserId() == selfUser.getUserId()) {
					message.setSelf(true);
					message.setSendTag(selfUser.getUserName());

					message.setQuote(selfUser.getPictureUrl());
				} else {
					message.setSelf(false);
					if (userById != null) {
						ChatUser chatUser = userById.get(message.getUserId());
						if (chatUser != null) {
							message.setSendTag(chatUser.getUserName());
							message.setQuote(chatUser.getPictureUrl());
							message.setExt(chatUser.getLevelImg());
							message.setExtra(chatUser.getLastReadInfo());
						}
					}
				}
				deletedMessages.add(message);
			}

			if (!isKicked && !isLoadingHistory) {
				messages.clear();
			}
			if (isLoadingHistory && showHeader) {
				messages.clear();
				showHeader();
			}
			if (deletedMessages.size() > 0) {
				if (isLoadingHistory) {
					removeDuplicates(deletedMessages);
					messages.addAll(deletedMessages);
				} else {
					messages.addAll(0, deletedMessages);
				}
				hasNewMessages = true;
			}
			if (messages != null && messages.size() > 0) {
				int pointer = messages.size();
				for (int i = 0; i < pointer; i++) {
					ChatMessage pos = messages.get(i);
					if (pos != null && !pos.isImageMessage()) {
						lastLoadedId = pos.getMessageId();
						break;
					}
				}
			}
		} else if (!isLoadingHistory) {
			hideHeader();
		}
	}

	/**
	 * Appends one live message. Image-type messages carry the user count in position and update
	 * the title and saved count. They are listed only when their content is non-empty. Returns for
	 * null data or another room skip the counter and save below.
	 */
	public final void onChatMessage(JSONObject data) {
		if (messages == null) {
			messages = new ArrayList<ChatMessage>();
		}

		ArrayList<ChatMessage> list = messages;
		try {
			if (list == null || data == null) {
				return;
			}
			String targetId = data.optString("roomid");
			if (!isCurrentRoom(targetId)) {
				return;
			}
			ChatMessage message = new ChatMessage();
			message.parse(data);
			message.setSelf(selfUser != null && message.getUserId() == selfUser.getUserId());
			message.setSendTag(data.optString("username"));
			message.setExt(data.optString("userlevelimg"));
			message.setQuote(data.optString("userpictureurl"));
			message.setRead(true);
			message.setKind(data.optInt("messagetype"));
			message.setPosition(data.optInt("usercount"));
			message.setExtra(data.optString("lastreadinfo"));

			// The gap test runs against the current last message. Example: a last message at
			// 10:00:00 and a new one at 10:06:00 is 360000 ms apart, so the flag is true.
			if (messages.size() > 0) {
				ChatMessage lastMessage = messages.get(messages.size() - 1);
				if (lastMessage != null) {
					boolean sendTime = isTimeGapExceeded(lastMessage.getSendTimeMillis(), message.getSendTimeMillis());
					message.setRead(sendTime);
				}
			}
			if (message.isImageMessage()) {
				titleView.setText(isOnlineRoom && message.getPosition() > 0 ? getString(R.string.public_room_title_format, roomName, message.getPosition() + "") : roomName);
				if (roomState != null) {
					roomState.setStatus(message.getPosition());
				}
				if (!TextUtils.isEmpty(message.getContent())) {
					messages.add(message);
					refreshMessageList();
				}
			} else {
				messages.add(message);
				refreshMessageList();
				hasNewMessages = true;
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		pendingMessageCount++;
		saveRoomState(false);
	}

	/**
	 * The keyboard is hidden first so it does not stay over the detail screen.
	 */
	static void openUserDetail(ChatRoomActivity activity, long userId, String userName, String userPicture) {
		ViewUtils.hideKeyboard(activity.inputField);
		Intent intent = new Intent(activity, ChatUserDetailActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("user_name", userName);
		intent.putExtra("user_pic", userPicture);
		activity.startActivity(intent);
	}

	/**
	 * Returns null when no self user is known yet. sendStatus 1 is the value saveRoomState
	 * rewrites to 2 when persisting. The random UUID gives the local message an id before any
	 * server id exists.
	 */
	static ChatMessage createSelfMessage(ChatRoomActivity activity, String content) {
		ChatMessage message = null;
		if (activity.selfUser != null) {
			message = new ChatMessage();
			message.setUserId(activity.selfUser.getUserId());
			message.setContent(content);
			message.setSendTime(new Date());
			message.setSelf(true);
			message.setSendTag(activity.selfUser.getUserName());
			message.setQuote(activity.selfUser.getPictureUrl());
			message.setSendStatus(1);
			message.setDeleted(true);
			message.setLocalId(UUID.randomUUID().toString());
		}
		return message;
	}

	/**
	 * Even a null message counts toward pendingMessageCount and triggers the threshold check in
	 * saveRoomState.
	 */
	static void appendSelfMessage(ChatRoomActivity activity, ChatMessage message) {
		if (activity.messages == null) {
			activity.messages = new ArrayList<ChatMessage>();
		}
		if (activity.messages != null && message != null) {
			message.setRead(true);
			if (activity.messages.size() > 0) {
				ChatMessage lastMessage = activity.messages.get(activity.messages.size() - 1);
				if (lastMessage != null) {
					message.setRead(isTimeGapExceeded(lastMessage.getSendTimeMillis(), message.getSendTimeMillis()));
				}
			}
			activity.messages.add(message);
			activity.refreshMessageList();
		}
		activity.pendingMessageCount++;
		activity.saveRoomState(false);
	}

	/**
	 * Always false while this.roomId is null.
	 */
	private boolean isCurrentRoom(String roomId) {
		return this.roomId != null && this.roomId.equals(roomId);
	}

	/**
	 * Example: a last timestamp of 0 gives true. A gap of 299000 ms gives false. 300000 ms or more
	 * gives true. A new timestamp earlier than the last gives false.
	 */
	private final static boolean isTimeGapExceeded(long lastTimestamp, long newTimestamp) {
		boolean sendTime = lastTimestamp <= 0;
		if (!sendTime) {
			long diff = newTimestamp - lastTimestamp;
			sendTime = diff >= 5 * 60 * 1000;
		}
		return sendTime;
	}

	/**
	 * Creates one handler per non-empty tag on first request and reuses it afterwards. Every such
	 * handler shares sendTagCallback. A null or empty tag yields null.
	 */
	final ChatWaitHandler getHandlerForTag(String bookName) {
		ChatWaitHandler handler = null;
		if (handlersByTag != null && !TextUtils.isEmpty(bookName)) {
			if (handlersByTag.containsKey(bookName)) {
				handler = handlersByTag.get(bookName);
			} else {
				handler = new ChatWaitHandler(this, sendTagCallback);
				handlersByTag.put(bookName, handler);
			}
		}
		return handler;
	}

	/**
	 * Opens ShowResultActivity with the message; an empty message opens nothing.
	 */
	public final void showResultDialog(String message) {
		if (!TextUtils.isEmpty(message)) {
			Intent activityIntent = new Intent(this, ShowResultActivity.class);
			activityIntent.putExtra("dialogId", 4);
			activityIntent.putExtra("message", message);
			startActivity(activityIntent);
		}
	}

	/**
	 * Restores the cached state for roomId: users, title count, looker mode, header flag from
	 * isMuted, and messages. The first restored message is flagged read, and lastLoadedId and
	 * oldestMessageId are derived from the list. Without a cache, a new empty ChatState is used.
	 * Either way requestRefresh is sent at the end.
	 */
	private void loadRoomState() {
		roomState = ChatSocket.getInstance().loadHistory(roomId);

		if (roomState != null) {
			selfUser = roomState.getSelfUser();
			hostUser = roomState.getPeerUser();
			if (titleView != null) {
				titleView.setText(isOnlineRoom && roomState.getStatus() > 0 ? getString(R.string.public_room_title_format, roomName, roomState.getStatus() + "") : roomName);
			}
			if (isOnlineRoom) {
				if (roomState.getSelfUser() != null) {
					inputHidden = roomState.getSelfUser().isLooker();
				}
			}
			setInputMode(inputHidden, false);
			if (roomState.isMuted()) {
				showHeader();
			} else {
				hideHeader();
			}
			ArrayList<ChatMessage> messageList = roomState.getMessages();
			if (messageList != null && !messageList.isEmpty()) {
				if (messages == null) {
					messages = new ArrayList<ChatMessage>();
				}
				messages.clear();
				messages.addAll(0, messageList);
				if (messages != null && messages.size() > 0) {
					int pointer = messages.size();
					for (int i = 0; i < pointer; i++) {
						ChatMessage pos = messages.get(i);
						if (pos != null) {
							if (i == 0) {
								pos.setRead(true);
							}
							if (!pos.isImageMessage()) {
								lastLoadedId = pos.getMessageId();
								break;
							}
						}
					}
					pointer = messages.size();
					// 取最后一条已发送的非图片消息的ID
					for (int i = pointer; i > 0; i--) {
						ChatMessage pos = messages.get(i - 1);
						if (pos != null && !pos.isImageMessage() && pos.getSendStatus() == 0) {
							oldestMessageId = pos.getMessageId();
							break;
						}
					}
				}
				refreshView();
			} else {
				hideHeader();
			}
			// getLastMessageId holds the save time written by saveRoomState. If isWithinTime
			// accepts it against now with an 86400000 ms window, history loading is off. Otherwise
			// the next parse appends with deduplication.
			if (ViewUtils.isWithinTime(roomState.getLastMessageId(), System.currentTimeMillis(), 86400000L)) {
				oldestMessageId = 0;
				isLoadingHistory = false;
			} else {
				isLoadingHistory = true;
			}
		} else {
			roomState = new ChatState();
		}
		requestRefresh();
	}

	/**
	 * Writes nothing while the list is empty, and the counter is then left as is. It sorts a
	 * shallow clone and keeps at most the last 50 entries, dropping delivered ones such as the
	 * sign prompt. Status 1 is rewritten to 2 on the shared objects, so the live list changes too.
	 * Example: 70 messages visits sorted positions 21 to 70 and sets muted true.
	 */
	private void saveRoomState(boolean immediate) {
		if (immediate || pendingMessageCount >= LOAD_PAGE_SIZE) {
			if (roomState != null && messages != null && !messages.isEmpty()) {
				pendingMessageCount = 0;

				ArrayList<ChatMessage> clone = (ArrayList<ChatMessage>) messages.clone();
				Collections.sort(clone);
				int pointer = messages.size();
				ChatMessage pos;

				final int MAX_STATE_SIZE = 50;
				if (pointer > MAX_STATE_SIZE) {
					roomState.setMuted(true);
					ArrayList<ChatMessage> savedMessages = new ArrayList<ChatMessage>();
					if (clone != null) {
						for (int i = pointer; i > pointer - MAX_STATE_SIZE; i--) {
							pos = clone.get(i - 1);
							if (!pos.isDelivered()) {
								if (pos.getSendStatus() == 1) {
									pos.setSendStatus(2);
								}
								savedMessages.add(0, pos);
							}
						}
					}
					roomState.setMessages(savedMessages);
				} else {
					roomState.setMuted(isHeaderShown());
					ArrayList<ChatMessage> savedMessages = new ArrayList<ChatMessage>();
					if (clone != null) {
						for (int i = pointer; i > 0; i--) {
							pos = clone.get(i - 1);
							if (!pos.isDelivered()) {
								if (pos.getSendStatus() == 1) {
									pos.setSendStatus(2);
								}
								savedMessages.add(0, pos);
							}
						}
					}
					roomState.setMessages(savedMessages);

				}
				roomState.setLastMessageId(System.currentTimeMillis());
				ChatSocket.getInstance().saveHistory(roomId, roomState);
			}
		}
	}

	/**
	 * Posts what 0 to roomEventHandler.
	 */
	public final void requestJoin() {
		if (roomEventHandler != null) {
			roomEventHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Drops all in-memory room data, then reloads from the ChatSocket cache and sends
	 * requestRefresh. needsRefreshOnShow makes the next switch to hidden input send a join. The
	 * room list is asked to reload as well.
	 */
	public final void resetRoom() {
		if (userById != null) {
			userById.clear();
		}
		if (messages != null) {
			messages.clear();
		}
		inputHidden = true;
		lastLoadedId = 0;
		hasNewMessages = false;

		hostUser = null;
		selfUser = null;
		roomState = null;
		oldestMessageId = 0;
		pendingMessageCount = 0;

		hideHeader();
		needsRefreshOnShow = true;
		loadRoomState();

		BaseActivity roomList = ActivityStack.getInstance().findActivity(new ChatRoomListFilter(this));
		if (roomList != null && roomList instanceof ChatRoomListActivity) {
			((ChatRoomListActivity) roomList).requestReload();
		}
	}

	/**
	 * True when there is no room id but there is a book id and the type is 0.
	 */
	private boolean isBookChatMode() {
		return TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(bookId) && roomType == 0;
	}

	/**
	 * Used only while signEnabled and in book chat mode, and only when the RoomInfo's resId
	 * matches bookId as a string. It forwards the RoomInfo as what 1.
	 */
	public final void onRoomInfoChanged(RoomInfo message) {
		if (signEnabled && message != null && !TextUtils.isEmpty(message.getRoomId())) {
			if (isBookChatMode() && bookId.equals("" + message.getResId())) {
				if (signInfoHandler != null) {
					Message event = new Message();
					event.what = 1;
					event.obj = message;
					signInfoHandler.sendMessage(event);
				}
			}
		}
	}

	/**
	 * Each call creates a new ChatDelayedShowHandler and posts to it after 250 ms.
	 */
	static void scheduleHintHideFor(ChatRoomActivity activity) {
		ChatDelayedShowHandler dhint = new ChatDelayedShowHandler(activity);
		dhint.sendEmptyMessageDelayed(0, 250);
	}

	private void scheduleHintHide() {
		if (emojiLayout != null && touchOverlay != null) {
			ChatDelayedHintHandler dhint = new ChatDelayedHintHandler(this);
			dhint.sendEmptyMessageDelayed(0, 2000);
		}
	}

	/**
	 * An open emoji panel blocks the fling-to-exit gesture by reporting it handled.
	 */
	@Override
	public boolean onFlingExitExcute() {
		if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.onFlingExitExcute();
	}

	/**
	 * Compares up to the last three local messages, skipping those with sendStatus 0, with the
	 * first three incoming. A local message is removed when the user id and non-null content match
	 * and isWithinTime returns false for their send times with a 120000 ms window. Going backwards
	 * keeps the indices still to visit valid after a removal.
	 */
	private void removeDuplicates(ArrayList<ChatMessage> messageList) {
		if (messages != null && !messages.isEmpty()) {
			if (messageList != null && !messageList.isEmpty()) {
				int pointer = messages.size();
				for (int i = pointer - 1; i >= pointer - 3 && i >= 0; i--) {
					ChatMessage localMessage = messages.get(i);
					if (localMessage.getSendStatus() == 0) {
						continue;
					}
					int count = messageList.size();
					for (int j = 0; j < count && j < 3; j++) {
						ChatMessage rMessage = messageList.get(j);
						boolean replace = false;
						if (localMessage != null && rMessage != null) {
							replace = localMessage.getUserId() == rMessage.getUserId()
									&& localMessage.getContent() != null && rMessage.getContent() != null;
							if (replace) {
								replace = localMessage.getContent().equals(rMessage.getContent());
								if (replace) {
									replace = !ViewUtils.isWithinTime(localMessage.getSendTimeMillis(), rMessage.getSendTimeMillis(), 120000L);
								}
							}
						}
						if (replace) {
							messages.remove(i);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * signStatus stays -1 for another room, which reports an error the same way as a missing key.
	 * A status for this room posts signmsg as what 1.
	 */
	public final void onSignStatus(JSONObject data) {
		String signMsg = "";
		if (signHandler != null && data != null) {
			int signStatus = -1;
			try {
				String targetId = data.getString("roomid");
				if (isCurrentRoom(targetId)) {
					signStatus = data.getInt("signstatus");
					signMsg = data.getString("signmsg");
				}
			} catch (Exception e) {
				Logger.e(e);
				notifySignError();
				return;
			}
			if (signStatus == -1) {

				notifySignError();

			} else if (signHandler != null) {
				Message event = new Message();
				event.what = 1;
				event.obj = signMsg;
				signHandler.sendMessage(event);
			}
		}
	}

	/**
	 * Posts what 2 with no payload, which the sign callback receives as a failure.
	 */
	public final void notifySignError() {
		if (signHandler != null) {
			Message event = new Message();
			event.what = 2;
			event.obj = null;
			signHandler.sendMessage(event);
		}
	}

	/**
	 * Field initializers run during construction, before onCreate, so every listener below already
	 * exists when onCreate wires it. Each one holds this activity.
	 */
	private View.OnClickListener clickListener = new ChatSendClickListener(this);

	/**
	 * Receives what 1000, posted 300 ms after back when no emoji panel is open.
	 */
	Handler uiHandler = new ChatUiHandler(this);

	private AbsListView.OnScrollListener scrollListener = new ChatTagHandlerCallback(this);

	private View.OnClickListener avatarClickListener = new ChatRetryTouchListener(this);

	private ChatItemListener messageListener = new ChatSignCallback(this);

	/**
	 * Receives the what codes sent to refreshHandler: 0 to request, 1 after room info, and 2 on
	 * update or failure.
	 */
	private ChatEventListener refreshCallback = new ChatRefreshCallback(this);

	/**
	 * Receives kickHandler's codes: 1 after an isKicked snapshot and 2 from onUserKicked.
	 */
	private ChatEventListener kickCallback = new ChatHeaderClickListener(this);

	/**
	 * Receives roomEventHandler's codes: 0 to join, 1 on enter and 2 on exit.
	 */
	private ChatEventListener leaveCallback = new ChatEmptyClickListener(this);

	/**
	 * 按 sendtag 创建的处理器所用回调
	 */
	private ChatEventListener sendTagCallback = new ChatSendTagCallback(this);

	/**
	 * Set on the adapter in onCreate and on touchOverlay only while the empty or error view is
	 * showing.
	 */
	private View.OnTouchListener retryTouchListener = new ChatTouchListener(this);

	/**
	 * Receives signInfoHandler's codes: 0 as the book chat mode refresh and 1 with a RoomInfo.
	 */
	private ChatEventListener signInfoCallback = new ChatLoadCallback(this);

	private EmojiLayoutListener emojiListener = new EmojiInputCallback(this);

	/**
	 * Shared by the activity and refreshGroup, so both report loading through the same listener.
	 */
	ChatLoadListenerBase loadListener = new PanelVisibilityListener(this);

	private View.OnClickListener headerClickListener = new ChatMenuClickListener(this);

	/**
	 * Receives signHandler's codes: 1 with the sign message text and 2 with null for failure.
	 */
	private ChatEventListener signCallback = new ChatSignInCallback(this);

	private View.OnClickListener emptyClickListener = new ChatCloseListener(this);

}
