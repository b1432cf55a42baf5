/*
 * Shows a chat user's profile page. It reads the user id, name and avatar URL from the launching
 * intent and checks whether the page belongs to the logged-in user. It then builds a list header
 * (avatar, badges, nickname, flower counters) and requests the user's detail record, which
 * onUserDetailLoaded uses to refresh the header and the entry list. Tapping the flower area opens
 * a gift dialog: fillFlowerGrid and createFlowerItem tag each button with its index into
 * userDetail.flowerInfoList, and sendFlower uses the tag of the selected button. The more, report
 * and blacklist dialogs share the single dialog field, and onDestroy releases the loaders and
 * unregisters the topic receiver.
 */
package com.pelnevex.book.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.usergrade.UserEditActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.RefreshGroup;
import com.pelnevex.book.common.view.RunningNumber;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.payment.SimplePaymentEntity;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ImageLoaderHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.topic.TopicBroadcastRegistrar;
import com.pelnevex.book.zone.style.topic.TopicUpdateListener;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.netprotocol.ChatUserDetailData;
import com.pelnevex.netprotocol.ChatUserDetailData.FlowerInfo;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdPersonalData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户主页
 */
public class ChatUserDetailActivity extends ChatBaseActivity implements
		View.OnClickListener {
	
	/**
	 * 自己
	 */
	boolean isSelf = false;
	/**
	 * 用户的主ID
	 */
	long userId;
	/**
	 * 用户的昵称
	 */
	String userName;
	/**
	 * 用户的头像
	 */
	String avatarUrl;
	/**
	 * 请求的管理类
	 */
	private DataPullover requestManager;
	/**
	 * bitmap管理类
	 */
	DrawableLoader bitmapPool;
	/**
	 * bitmap的观察者
	 */
	BitmapDrawableCache drawableObserver;
	
	/**
	 * 主题广播助手类
	 */
	private TopicBroadcastRegistrar topicHelper;
	
	/**
	 * 主题更新回调
	 */
	private TopicUpdateListener topicCallback = new UserDetailTopicCallback(this);

	/**
	 * Pull-down container around the list; onUserDetailLoaded completes a running header refresh
	 * whether or not the load succeeded.
	 */
	RefreshGroup refreshGroup;
	/**
	 * 列表的头部布局
	 */
	View headerView;
	/**
	 * 用户信息的列表
	 */
	ListView entryListView;
	/**
	 * 列表的适配器
	 */
	ChatUserDetailAdapter entryAdapter;
	/**
	 * 用户详细信息
	 */
	ChatUserDetailData userDetail;
	/**
	 * 头像view
	 */
	private StyleAvatarView avatarView;
	/**
	 * Badge row; it is handed with the nickname and info layout to ImageLoaderHelper, so the
	 * helper can adjust that row when the nickname changes.
	 */
	private LinearLayout badgeLayout;
	/**
	 * 用户昵称
	 */
	TextView nickNameView;
	/**
	 * 用户信息
	 */
	private View infoLayout;
	/**
	 * 任务图标
	 */
	ImageView taskLevelImage;
	/**
	 * 频道图标
	 */
	ImageView channelIcon;
	/**
	 * 用户上次登录时间
	 */
	TextView lastLoginView;
	/**
	 * 花朵图标
	 */
	ImageView flowerIcon;
	/**
	 * 收到的花朵数量
	 */
	RunningNumber receivedFlowerCounter;
	/**
	 * 花朵的动画效果
	 */
	private ScaleAnimation clickAnimation;
	/**
	 * 花朵增加的提示
	 */
	TextView flowerAddView;
	/**
	 * 免费礼物量
	 */
	TextView remainFlowerView;
	/**
	 * Built from the badge row, nickname view and info layout; onUserDetailLoaded asks it to
	 * adjust after setting the nickname and uses it to load the task level image.
	 */
	ImageLoaderHelper infoHelper;
	/**
	 * 更多
	 */
	TextView moreButton;
	/**
	 * 增加花朵提示的动画
	 */
	private AnimationSet flowerTipAnimation;
	/**
	 * 当前显示的对话框
	 */
	Dialog dialog;
	/**
	 * 举报的选项
	 */
	String[] choices;
	/**
	 * 选中的举报选项
	 */
	String selectedChoice;
	
	/**
	 * 退出界面。
	 */
	public final void exit() {
		active = true;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_user_detail_activity_center);
		TranslucentBarHelper.applyTo(this);
		TranslucentBarHelper.fitTitleBar(findViewById(R.id.actionbar_bookshelf_layout));
		
		// A missing user_id extra leaves userId at 0; the name and avatar URL may stay null, and a
		// null avatar URL is passed on to loadAvatar as is.
		Intent intent = getIntent();
		if (intent != null) {
			userId = getIntent().getLongExtra(
					"user_id", 0);
			userName = getIntent().getStringExtra(
					"user_name");
			avatarUrl = getIntent().getStringExtra(
					"user_pic");
		}
		
		// The personal id is a string, so userId is turned into text for the comparison; for
		// example, 12345 becomes "12345". isSelf decides whether the avatar can be edited, which
		// header text is used, and whether the chat button, more button and gift dialog appear.
		NdPersonalData ndPersonalData = ShuCheng.getNdPersonalData();
		if (ndPersonalData != null
				&& ndPersonalData.userId != null
				&& ndPersonalData.userId.equals(userId + "")) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		
		requestManager = new DataPullover();
		bitmapPool = new DrawableLoader();
		drawableObserver = BitmapDrawableCache.getInstance();
		entryAdapter = new ChatUserDetailAdapter(this, this);
		
		// selectedChoice starts at the first report choice, matching the initial checked index 0
		// that showReportDialog uses.
		choices = ChatUserDetailActivity.this.getResources().getStringArray(
				R.array.chat_user_detail_warning_report_choices);
		if (choices != null) {
			selectedChoice = choices[0];
		}
		
		((TextView) findViewById(R.id.actionbar_title)).setText(userName);
		findViewById(R.id.actionbar_back_layout).setOnClickListener(this);
		 // The more button stays hidden until loaded data shows that the user is someone else and
		 // is not flagged isHideBlack.
		 moreButton = (TextView) findViewById(R.id.actionbar_bookcity_more);
		moreButton.setVisibility(View.GONE);
		moreButton.setBackgroundResource(R.drawable.actionbar_details_bg);
		moreButton.setOnClickListener(new UserDetailAccessClickListener(this));

		refreshGroup = (RefreshGroup) findViewById(R.id.refresh_group);
		refreshGroup.setMode(3);
		refreshGroup.removeFooterView();
		refreshGroup.hideErrorView();
		// Only the header refresh is wired; the footer is removed and the error view hidden before
		// the listener is attached.
		refreshGroup.setOnHeaderViewRefreshListener(new UserDetailRefreshListener(this));
		
		headerView = View.inflate(
				ChatUserDetailActivity.this,
				R.layout.chat_user_detail_activity_list_header_layout_center,
				null);
		
		//头像
		avatarView = (StyleAvatarView) headerView
				.findViewById(R.id.avatar);
		avatarView.setAvatarStyle(AvatarSize.DEFAULT);
		avatarView.setDrawablePullover(bitmapPool);
		avatarView.setDrawableObserver(drawableObserver);
		// Clears any previous bitmap before the intent's avatar URL is requested, so an empty
		// image shows until the download lands.
		avatarView.getAvatarImage().setImageBitmap(null);
		// Only the owner's avatar is clickable; the click opens profile editing with request code
		// 9.
		if (isSelf) {
			avatarView.setOnClickListener(this);
		}
		
		//头像
		loadAvatar(avatarUrl);
		
		//标签
		badgeLayout = (LinearLayout) headerView.findViewById(R.id.badges_layout);
		
		//昵称
		nickNameView = (TextView) headerView
				.findViewById(R.id.nickname);
		nickNameView.setText(userName);
		
		//用户信息
		infoLayout = (LinearLayout) headerView.findViewById(R.id.info_layout);
		//任务图标
		taskLevelImage = (ImageView) headerView.findViewById(R.id.task_image);
		//频道图标
		channelIcon = (ImageView) headerView.findViewById(R.id.channel_icon);
		//用户上次登录时间
		lastLoginView = (TextView) headerView.findViewById(R.id.last_logined);
		//花的图标
		flowerIcon = (ImageView) headerView.findViewById(R.id.chat_user_detail_flower_icon);
		//收到的花的数量
		receivedFlowerCounter = (RunningNumber) headerView
				.findViewById(R.id.flower_count);
		//花增加的提示
		flowerAddView = (TextView) headerView
				.findViewById(R.id.flower_add_tip);
		//免费礼物个数
		remainFlowerView = (TextView) headerView
				.findViewById(R.id.free_gift_text);
		
		// All three flower views lead into the same onClick branch, which animates the icon and
		// then opens either the flower list or the gift dialog.
		flowerIcon.setOnClickListener(this);
		receivedFlowerCounter.setOnClickListener(this);
		remainFlowerView.setOnClickListener(this);
		
		TextView headerTextView = (TextView) headerView
				.findViewById(R.id.header_text_view);
		headerTextView
				.setText(isSelf ? R.string.chat_user_detail_header_text1
						: R.string.chat_user_detail_header_text);
		
		infoHelper = new ImageLoaderHelper(badgeLayout, nickNameView,
				infoLayout);

		//私聊
		findViewById(R.id.add_to_shelf_button).setOnClickListener(this);
		// The private chat button is shown only on other users' pages; its click asks the chat
		// helper to log in.
		if (isSelf) {
			findViewById(R.id.add_to_shelf_button).setVisibility(View.GONE);
		} else {
			findViewById(R.id.add_to_shelf_button).setVisibility(View.VISIBLE);
		}
		
		entryListView = (ListView) findViewById(R.id.chat_user_detail_activity_list_view);
		entryListView.addHeaderView(headerView);
		entryListView.setDrawSelectorOnTop(false);
		entryListView.setScrollingCacheEnabled(false);
		entryListView.setSelector(getResources().getDrawable(
				R.color.shucheng_transparent));
		entryListView.setDivider(getResources().getDrawable(
				R.color.shucheng_transparent));
		entryListView.setDividerHeight(0);
		entryListView.setCacheColorHint(getResources().getColor(
				R.color.shucheng_transparent));
		entryListView.setFadingEdgeLength(0);
		// The adapter is attached only once; onUserDetailLoaded repeats this guard so a recreated
		// adapter still gets attached.
		if (entryListView != null && entryListView.getAdapter() == null) {
			entryListView.setAdapter(entryAdapter);
		}
		
		// The request is asynchronous; its result arrives through UserDetailLoadCallback, so the
		// header shows only intent data until then.
		loadUserDetail();// 影响头像更换
		
		// The chat helper is started and given the intent's id and name; onUserDetailLoaded calls
		// setRoom again with the server nickname.
		mPrivateChatHelper = new ChatRoomManager(this);
		mPrivateChatHelper.start();
		mPrivateChatHelper.setRoom(userId, userName);
		
		// Registered last and unregistered in onDestroy, so topic updates reach this page only
		// while it exists.
		topicHelper = new TopicBroadcastRegistrar(this, topicCallback);
		topicHelper.register();
	}

	/**
	 * Builds the ACT 1024 request with the userID appended, for example base URL +
	 * "&userID=12345". The cache key is the generic 1024 key plus "_" + userId, so each user's
	 * record is cached under its own key. It runs from onCreate and again after a successful
	 * profile edit, and does nothing once onDestroy has cleared requestManager.
	 */
	public final void loadUserDetail() {
		showWaiting(false, 1);
		if (requestManager != null) {
			StringBuffer url = new StringBuffer(BookUrls.apiAct1024Url);
			url.append("&userID=").append(userId);
			String key = DataPullover.getCacheKey(
					RequestType.ACT, 1024, null, null,
					ChatUserDetailData.class) + "_" + userId;
			requestManager.getData(
					RequestType.ACT, 1024,
					UrlUtil.buildUrl(url.toString()), ChatUserDetailData.class,
					null, key, new UserDetailLoadCallback(this), true);
		}
	}

	/**
	 * 用户详细信息加载完成后刷新界面
	 * @param data 加载到的用户详细信息
	 */
	final void onUserDetailLoaded(ChatUserDetailData data) {
		// Completing the refresh first means the pull spinner stops even when the data is null or
		// rejected below.
		if (refreshGroup != null && refreshGroup.isHeaderViewRefresh()) {
			refreshGroup.doHeaderViewRefreshComplete();
		}
		// Only resultState 10000 is accepted; null or any other state leaves the page showing what
		// it had.
		if (data != null && data.resultState == 10000) {
			userDetail = data;
			// The more button is only ever turned visible here; a later load never hides it again.
			if (!isSelf && !userDetail.isHideBlack && moreButton != null) {
				moreButton.setVisibility(View.VISIBLE);
			}
			// A non-empty server nickname replaces the intent name in the title, the header and
			// the chat room.
			if (!TextUtils.isEmpty(userDetail.nickName)) {
				((TextView) findViewById(R.id.actionbar_title)).setText(userDetail.nickName);
				userName = userDetail.nickName;
			}
			if (nickNameView != null) {
				nickNameView.setText(userName);
				if (infoHelper != null) {
					infoHelper.scheduleAdjust();
				}
			}
			if (channelIcon != null) {
				// Channel 0 hides the icon, 1 and 2 pick their drawables, and any other value
				// leaves the icon as it was.
				if (userDetail.channel == 0) {
					channelIcon.setVisibility(View.GONE);
				} else if (userDetail.channel == 1) {
					channelIcon.setImageResource(R.drawable.chat_channel_icon_1);
					channelIcon.setVisibility(View.VISIBLE);
				} else if (userDetail.channel == 2) {
					channelIcon.setImageResource(R.drawable.chat_channel_icon_2);
					channelIcon.setVisibility(View.VISIBLE);
				}
			}
			if (taskLevelImage != null) {
				if (!TextUtils.isEmpty(userDetail.tasklevelImgUrl)) {
					taskLevelImage.setVisibility(View.VISIBLE);
					if (infoHelper != null) {
						infoHelper.loadImage(bitmapPool, taskLevelImage,
								userDetail.tasklevelImgUrl);
					}
				} else {
					taskLevelImage.setVisibility(View.GONE);
				}
			}
			// The avatar is reloaded only for a non-empty headLogo, which also becomes avatarUrl
			// for later loads.
			if (!TextUtils.isEmpty(userDetail.headLogo)) {
				avatarUrl = userDetail.headLogo;
				loadAvatar(avatarUrl);
			}
			// The last-login line is shown only for a non-empty value and is not hidden again on a
			// later empty one.
			if (!TextUtils.isEmpty(userDetail.lastLoginTime) && lastLoginView != null) {
				lastLoginView.setVisibility(View.VISIBLE);
				lastLoginView.setText(userDetail.lastLoginTime);
			}
			if (receivedFlowerCounter != null) {
				receivedFlowerCounter.setText(userDetail.receiveFlowerNumber + "");
			}
			// The free gift count and the shaking flower appear only on other users' pages, and
			// only when at least one free flower remains; a count of 0 or less hides the count.
			if (userDetail.remainFlowerNumber > 0) {
				int remainFlowerNumber = userDetail.remainFlowerNumber;
				if (remainFlowerView != null && !isSelf) {
					remainFlowerView.setVisibility(View.VISIBLE);
					remainFlowerView.setText(remainFlowerNumber + "");
					if (flowerIcon != null && !flowerAnimStopped) {
						Animation animation = AnimationUtils.loadAnimation(this,
								R.anim.flower_shake);
						animation.reset();
						// A repeat count of 30 plays the shake 31 times in all, since Android
						// counts repeats after the first run.
						animation.setRepeatCount(30);
						flowerIcon.startAnimation(animation);
					}
				}
			} else if (remainFlowerView != null) {
				remainFlowerView.setVisibility(View.GONE);
			}
			// Entries are replaced on every successful load, then the adapter is told to redraw
			// the list.
			if (entryAdapter == null) {
				entryAdapter = new ChatUserDetailAdapter(this, this);
			}
			entryAdapter.setEntries(userDetail.entryList);
			if (entryListView != null && entryListView.getAdapter() == null) {
				entryListView.setAdapter(entryAdapter);
			}
			entryAdapter.notifyDataSetChanged();
			if (mPrivateChatHelper != null) {
				mPrivateChatHelper.setRoom(userId, userName);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the window goes away, and each resource field is nulled
		// after release so later calls to loadAvatar, setAvatarInView and requestAction skip their
		// work.
		dismissDialog();
		flowerAnimStopped = false;
		if (requestManager != null) {
			requestManager.destroy();
			requestManager = null;
		}
		if (bitmapPool != null) {
			// Pending image loads are cancelled before the cache is cleared and the loader
			// released, so no callback runs against a released loader.
			bitmapPool.cancelAll();
			bitmapPool.clearCache();
			bitmapPool.release();
			bitmapPool = null;
		}
		if (drawableObserver != null) {
			drawableObserver.release();
			drawableObserver = null;
		}
		if (topicHelper != null) {
			topicHelper.unregister();
		}
		super.onDestroy();
	}

	/**
	 * Load user avatar.
	 * 
	 * @param avatarUrl
	 *            The avatar url
	 */
	private void loadAvatar(String avatarUrl) {
		// Rebinds the loader and observer each time; after onDestroy nulls bitmapPool the call
		// does nothing.
		if (avatarView != null && bitmapPool != null) {
			avatarView.setDrawablePullover(bitmapPool);
			avatarView.setDrawableObserver(drawableObserver);
			avatarView.setAvatarUrl(avatarUrl);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Clicks are throttled per view, keyed by the view's hash code with a 1000 ms interval; a
		// click that fails the check is dropped.
		if (!ViewUtils.checkClickInterval(view.hashCode(), 1000)) {
			return;
		}
		switch (view.getId()) {
		case R.id.actionbar_back_layout:
			finish();
			break;
		case R.id.chat_user_detail_flower_icon:
		case R.id.flower_count:
		case R.id.free_gift_text: {
			// Built once and reused: it shrinks the icon to 80% around its centre over 300 ms and
			// does not keep the end state.
			if (clickAnimation == null) {
				clickAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				clickAnimation.setStartOffset(0);
				clickAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				clickAnimation.setDuration(300);
				clickAnimation.setFillAfter(false);
				clickAnimation.setRepeatCount(0);
			}
			if (flowerIcon != null && clickAnimation != null) {
				flowerIcon.clearAnimation();
				flowerIcon.startAnimation(clickAnimation);
			}
			// On one's own page the flower area opens the flower list URL when the server gives
			// one, and no gift dialog is shown.
			if (isSelf) {
				//访问自己主页灰色
				if (userDetail != null
						&& !TextUtils.isEmpty(userDetail.userFlowerListUrl)) {
					ViewUtils.openUrl(this, userDetail.userFlowerListUrl);
				}
				break;
			}
			// The gift dialog needs the loaded record; before the first successful load the tap
			// only plays the animation.
			if (userDetail != null) {
				DialogBuilder confirmBuilder = new DialogBuilder(
						ChatUserDetailActivity.this);
				confirmBuilder
						.setTitle(TextUtils.isEmpty(userDetail.topTip) ? getString(R.string.chat_user_detail_flower_dialog_title)
								: userDetail.topTip);

				View contentView = null;
				if (userDetail != null) {
					contentView = View.inflate(this,
							R.layout.chat_user_detail_flower_dialog, null);
					if (contentView != null) {
						setAvatarInView(contentView, R.id.item_my_icon,
								userDetail.currentUserHeadLogo);// 当前用户头像
						setAvatarInView(contentView, R.id.item_friend_icon,
								userDetail.headLogo);// 朋友的头像
						TextView bottomTip = (TextView) contentView
								.findViewById(R.id.bottom_message_text_view);
						if (bottomTip != null
								&& !TextUtils.isEmpty(userDetail.bottomTip)) {
							bottomTip.setText(userDetail.bottomTip);
							bottomTip.setVisibility(View.VISIBLE);
						}
						// Fills the grid from flowerInfoList, whose order must match the button
						// tags that getFlowerInfo reads.
						fillFlowerGrid(
								(LinearLayout) contentView
										.findViewById(R.id.grid_layout),
								userDetail.flowerInfoList);
						contentView.findViewById(R.id.send_tip_button)
								.setOnClickListener(
										new SendActionClickListener(this));
					}
				}
				confirmBuilder.setView(contentView);
				// The dialog cannot be cancelled with Back or by tapping outside; it closes
				// through dismissDialog, for example at the end of sendFlower.
				confirmBuilder.setCancelable(false);
				confirmBuilder.setButtonStyle();
				confirmBuilder.setOnCancelListener(new UserDetailCancelCallback(this));

				// Stored in the shared field so dismissDialog can close it later; unlike the other
				// dialogs, no previous dialog is dismissed first.
				dialog = confirmBuilder.create();
				dialog.show();
			}
		}
			break;
		case R.id.add_to_shelf_button:
			if (mPrivateChatHelper != null) {
				mPrivateChatHelper.requestLogin();
			}
			break;
		// Request code 9 is matched in onActivityResult to reload the profile after editing.
		case R.id.avatar: {
			if (isSelf) {
				startActivityForResult(
						new Intent(ChatUserDetailActivity.this,
								UserEditActivity.class), 9);
			}
		}
		}

	}

	/**
	 * 关闭已打开的更多详情界面
	 */
	final void finishChatMoreDetail() {
		// Looks through the activity stack with MoreDetailActivityFilter and finishes the match
		// only if it is a ChatMoreDetailActivity.
		BaseActivity moreActivity = ActivityStack.getInstance().findActivity(
				new MoreDetailActivityFilter(this));
		if (moreActivity != null && moreActivity instanceof ChatMoreDetailActivity) {
			((ChatMoreDetailActivity) moreActivity).finish();
		}
	}

	@Override
	public void roomIdSuccess(JSONObject jObj) {
		// Passes room messages on to the chat helper; a null object is ignored.
		if (mPrivateChatHelper != null && jObj != null) {
			mPrivateChatHelper.onRoomMessage(jObj);
		}

	}

	@Override
	public void roomIdFail() {
		// Reports the room id failure to the chat helper, if it exists.
		if (mPrivateChatHelper != null) {
			mPrivateChatHelper.notifyFailed();
		}
	}

	/**
	 * Carries a selection from a free flower that has no free count left on to the next item built
	 * by fillFlowerGrid.
	 */
	private boolean pendingSelect = false;

	/**
	 * Lays flowers out three per row. The row count is rounded up: 7 flowers give 7 / 3 = 2 with a
	 * remainder, so 3 rows, and the last row holds one flower and two invisible placeholders. An
	 * empty or null list adds nothing.
	 */
	private void fillFlowerGrid(LinearLayout parent,
			ArrayList<FlowerInfo> flowerList) {
		if (parent == null || flowerList == null || flowerList.isEmpty()) {
			return;
		}
		int columns = 3;
		int count = flowerList.size();
		int rows = (count % columns == 0) ? (count / columns) : (count
				/ columns + 1);

		int left;
		int top;
		int right;
		int bottom;
		// Screens wider than 480 pixels get slightly larger vertical and right padding; the left
		// padding is 18dp either way.
		if (ScreenSize.current().width > 480) {
			left = ViewUtils.dipToPx(18f);
			top = ViewUtils.dipToPx(7f);
			right = ViewUtils.dipToPx(11f);
			bottom = ViewUtils.dipToPx(8f);
		} else {
			left = ViewUtils.dipToPx(18f);
			top = ViewUtils.dipToPx(5.7f);
			right = ViewUtils.dipToPx(9f);
			bottom = ViewUtils.dipToPx(8.3f);
		}

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams flowerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		spacerParams.weight = 1;

		// Reset so a flag left over from an earlier fill is not applied to the first flower.
		pendingSelect = false;
		for (int i = 0; i < rows; ++i) {
			LinearLayout rowLayout = new LinearLayout(this);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setPadding(left, top, right, bottom);

			for (int j = 0; j < columns; ++j) {
				int position = i * columns + j;
				View flowerItem = null;
				
				if (position < count) {
					FlowerInfo flowerInfo = flowerList.get(position);
					// Takes the selection handed on by the previous item. For example, if item 0
					// is free, selected and has angleNumber 0, then item 1 is marked selected here
					// before it is built. If the last item hands it on, nothing receives it.
					if (pendingSelect) {
						flowerInfo.isSelected = true;
						pendingSelect = false;
					}
					flowerItem = createFlowerItem(flowerInfo, false, position);
				}
				
				// Placeholders are inflated from the same layout and made invisible, so the empty
				// cells of a short last row keep the column widths equal.
				if (flowerItem == null) {
					flowerItem = createFlowerItem(null, true, -1);
					if (flowerItem != null) {
						flowerItem.setVisibility(View.INVISIBLE);
					}
				}
				
				rowLayout.addView(flowerItem, flowerParams);
				// Puts a weight-1 spacer between columns, two per row, so the three items spread
				// evenly across the row.
				if (j < columns - 1) {
					rowLayout.addView(new LinearLayout(this), spacerParams);
				}
			}
			parent.addView(rowLayout, rowParams);
		}
	}

	View selectedFlowerView;

	/**
	 * 切换选中的花朵
	 * @param view 新选中的花朵按钮
	 */
	final void selectFlowerView(View view) {
		if (selectedFlowerView != null) {
			setFlowerSelected(selectedFlowerView, false);
			selectedFlowerView
					.setBackgroundResource(R.drawable.flower_item_selector);
			selectedFlowerView = null;
		}
		if (view != null) {
			setFlowerSelected(view, true);
			view.setBackgroundResource(R.drawable.flower_item_selector_pressed);
			selectedFlowerView = view;
		}
	}

	/**
	 * Maps the button to its FlowerInfo through the position tag and updates isSelected; an
	 * untagged view is ignored.
	 */
	private void setFlowerSelected(View buttonView, boolean selected) {
		FlowerInfo flowerInfo = getFlowerInfo(buttonView);
		if (flowerInfo != null) {
			flowerInfo.isSelected = selected;
		}
	}

	/**
	 * Returns null when there is neither a flower nor a placeholder request. Placeholders get no
	 * tag, content or click listener.
	 */
	private View createFlowerItem(FlowerInfo flowerInfo, boolean space,
			int position) {
		View flowerItem = null;

		if (space || flowerInfo != null) {
			flowerItem = View.inflate(this, R.layout.chat_user_detail_flower_item, null);
			if (flowerItem != null && flowerInfo != null) {
				String url = flowerInfo.imgSrc;
				if (flowerItem != null && !TextUtils.isEmpty(url)) {
					StyleHelper.setImage(
							(ImageView) flowerItem.findViewById(R.id.item_icon),
							null, url, 0, bitmapPool,
							drawableObserver, null);
				}
				setHtmlText(flowerItem, R.id.item_title, flowerInfo.title);
				setHtmlText(flowerItem, R.id.item_subtitle, flowerInfo.subTitle);

				TextView anglesView = (TextView) flowerItem
						.findViewById(R.id.item_angles);
				if (anglesView != null) {
					if (flowerInfo.isFree) {
						anglesView.setVisibility(View.VISIBLE);
						// The free count is shown only on free flowers; paid ones keep the view's
						// space by making it INVISIBLE.
						anglesView.setText(flowerInfo.angleNumber + "");
					} else {
						anglesView.setVisibility(View.INVISIBLE);
					}
				}

				View buttonView = flowerItem.findViewById(R.id.flower_button);
				if (buttonView != null) {
					// The position tag is what getFlowerInfo uses to index
					// userDetail.flowerInfoList later.
					buttonView.setTag(position);

					// A free flower with no free count left cannot stay selected; it sets
					// pendingSelect, which hands the selection to the next item and makes this
					// item's button plain below.
					if (flowerInfo.isFree && flowerInfo.angleNumber <= 0
							&& flowerInfo.isSelected) {
						pendingSelect = true;
					}
					
					// The pressed background and selectedFlowerView follow the model flag; every
					// other item has isSelected cleared, so the model matches what is drawn.
					if (flowerInfo.isSelected && !pendingSelect) {
						buttonView
								.setBackgroundResource(R.drawable.flower_item_selector_pressed);
						selectedFlowerView = buttonView;
					} else {
						buttonView
								.setBackgroundResource(R.drawable.flower_item_selector);
						flowerInfo.isSelected = false;
					}
				}
				
				if (flowerItem != null) {
					// The whole item is clickable, and the listener is given the inner button view
					// that holds the position tag.
					flowerItem.setOnClickListener(new ChatUserDetailClickListener(this, buttonView));
				}
			}
		}
		return flowerItem;
	}

	/**
	 * Sets up a dialog avatar the same way as the header avatar; it skips a zero id, and skips
	 * work once the loader is released.
	 */
	private void setAvatarInView(View baseView, int resId, String url) {
		if (baseView == null || resId == 0) {
			return;
		}
		StyleAvatarView avatarView = (StyleAvatarView) baseView
				.findViewById(resId);
		if (avatarView != null && bitmapPool != null) {
			avatarView.setAvatarStyle(AvatarSize.DEFAULT);
			avatarView.setVisibility(View.VISIBLE);
			avatarView.setDrawablePullover(bitmapPool);
			avatarView.setDrawableObserver(drawableObserver);
			avatarView.getAvatarImage().setImageBitmap(null);
			avatarView.setAvatarUrl(url);
		}
	}

	/**
	 * Renders the content as HTML; empty content leaves the layout's own text in place.
	 */
	private static void setHtmlText(View baseView, int resId,
			String htmlContent) {
		if (baseView == null || resId == 0 || TextUtils.isEmpty(htmlContent)) {
			return;
		}

		TextView textView = (TextView) baseView.findViewById(resId);
		if (textView != null) {
			textView.setText(Html.fromHtml(htmlContent));
		}
	}

	/**
	 * 送出选中的花朵
	 * @param content 赠送时附带的内容
	 */
	final void sendFlower(String content) {
		// Works on the button in selectedFlowerView. A paid flower, or a free one with count left,
		// starts a type 9 payment, but only when both the content and the productId are non-empty;
		// isFreePayment records which kind it was. For a free flower the count is lowered right
		// here: with angleNumber 2 it becomes 1, the view shows "1", and +1 is animated. With 0
		// left a toast is shown instead. The dialog is always dismissed at the end.
		FlowerInfo flowerInfo = getFlowerInfo(selectedFlowerView);
		if (flowerInfo != null) {
			if (!flowerInfo.isFree || flowerInfo.angleNumber > 0) {
				String productId = flowerInfo.productId;
				String buyTip = flowerInfo.buyTip;
				boolean isFree = flowerInfo.isFree;
				if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(productId)) {
					isFreePayment = isFree;
					SimplePaymentEntity entity = new SimplePaymentEntity();
					entity.setProductId(productId);
					entity.setContent(content);
					entity.setType(9);
					entity.setBuyTip(buyTip);
					new UserDetailPaymentCallback(this, this, entity, isFree).startPayment();
				}
			}
			if (flowerInfo.isFree && flowerInfo != null) {
				if (flowerInfo.angleNumber > 0) {
					flowerInfo.angleNumber--;
					if (remainFlowerView != null) {
						remainFlowerView.setText(flowerInfo.angleNumber + "");
						if (flowerInfo.angleNumber <= 0) {
							remainFlowerView.setVisibility(View.GONE);
						}
					}
					showFlowerGain(1);
					showTip(getString(R.string.chat_user_detail_send_flower_success,
							userName));
				} else {
					ToastUtil.showShort(R.string.chat_user_detail_no_free_flower);
				}
			}
		}
		dismissDialog();
	}

	/**
	 * Reads the Integer tag and returns the matching list entry. A missing tag or an index past
	 * the end gives null, and a bad cast or a negative index throws and is logged, also giving
	 * null.
	 */
	private FlowerInfo getFlowerInfo(View buttonView) {
		if (buttonView != null && buttonView.getTag() != null) {
			try {
				int position = (Integer) buttonView.getTag();
				if (userDetail != null && userDetail.flowerInfoList != null
						&& userDetail.flowerInfoList.size() > position) {
					return userDetail.flowerInfoList.get(position);
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return null;
	}

	/**
	 * Plays a "+n" tip that slides up from one own height below while fading out over 1500 ms,
	 * then hides on end. The counter's text must parse as a long, or Long.valueOf throws; for
	 * example "25" with a gain of 1 calls startRunning(1, 25).
	 */
	private void showFlowerGain(int flowerGain) {
		if (receivedFlowerCounter != null && flowerAddView != null
				&& flowerGain > 0) {
			if (flowerTipAnimation == null) {

				flowerTipAnimation = new AnimationSet(true);
				TranslateAnimation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(1500);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
				alphaAnimation.setDuration(1500);
				flowerTipAnimation.addAnimation(alphaAnimation);
				flowerTipAnimation.addAnimation(animation);

				flowerTipAnimation
						.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (flowerAddView != null) {
									flowerAddView
											.setVisibility(RelativeLayout.INVISIBLE);
								}
							}
						});
			}
			flowerAddView.setText("+" + flowerGain);
			flowerAddView.setVisibility(RelativeLayout.VISIBLE);
			flowerAddView.startAnimation(flowerTipAnimation);

			long totalFlower = Long.valueOf(receivedFlowerCounter.getText()
					.toString());
			receivedFlowerCounter.startRunning(flowerGain, totalFlower);
		}
	}

	/**
	 * 是否免费购买
	 */
	private boolean isFreePayment = false;

	/**
	 * Reports whether the last payment started by sendFlower was for a free flower.
	 */
	public final boolean isFreePurchase() {
		return isFreePayment;
	}

	/**
	 * When true, onUserDetailLoaded skips the shake animation; onDestroy resets it to false.
	 */
	boolean flowerAnimStopped = false;

	/**
	 * 显示更多操作（举报、黑名单）的对话框
	 */
	final void showMoreDialog() {
		if (userDetail != null) {
			dismissDialog();
			DialogBuilder moreBuilder = new DialogBuilder(this);
			boolean isBlackUser = userDetail.isBlackUser;
			LinearLayout contentLayout = new LinearLayout(this);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			contentParams.gravity = Gravity.CENTER;
			contentLayout.setLayoutParams(contentParams);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(52.5f));
			itemParams.gravity = Gravity.CENTER;
			TextView reportView = new TextView(this);
			reportView.setGravity(Gravity.CENTER);
			reportView.setBackgroundResource(R.drawable.dialog_item_selector);
			reportView.setText(R.string.chat_user_detail_report);
			reportView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
			reportView.setTextColor(getResources().getColor(R.color.dialog_item_text));
			reportView.setOnClickListener(new ReportClickListener(this));
			contentLayout.addView(reportView, itemParams);
			View dividerView = new View(this);
			dividerView.setBackgroundResource(R.drawable.divider_line);
			contentLayout.addView(dividerView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							(int) getResources().getDimension(R.dimen.divider_height)));
			TextView blackListView = new TextView(this);
			blackListView.setGravity(Gravity.CENTER);
			blackListView.setBackgroundResource(R.drawable.dialog_item_selector);
			blackListView.setText(isBlackUser ? R.string.chat_user_detail_remove_black
					: R.string.chat_user_detail_add_black);
			blackListView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
			blackListView.setTextColor(getResources().getColor(R.color.dialog_item_text));
			blackListView.setOnClickListener(new UserDetailToggleClickListener(this, isBlackUser));
			contentLayout.addView(blackListView, itemParams);
			moreBuilder.setView(contentLayout);
			moreBuilder.setCancelable(true);
			dialog = moreBuilder.create();
			dialog.show();
		}
	}

	/**
	 * Nulling the field makes repeated calls do nothing.
	 */
	final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 显示举报选项的对话框
	 */
	final void showReportDialog() {
		dismissDialog();
		if (choices != null) {
			selectedChoice = choices[0];
		}
		DialogBuilder reportBuilder = new DialogBuilder(this);
		reportBuilder.setTitle(R.string.chat_user_detail_report);
		reportBuilder.setSingleChoiceItems(
				R.array.chat_user_detail_warning_report_choices, 0,
				new UserDetailChoiceListener(this));
		reportBuilder.setNegativeButton(R.string.common_btn_cancel,
				new UserDetailCancelListener(this));
		reportBuilder.setPositiveButton(R.string.common_btn_ok,
				new UserDetailConfirmListener(this));
		reportBuilder.setCancelable(true);
		dialog = reportBuilder.create();
		dialog.show();
	}

	/**
	 * 显示加入或移出黑名单的确认对话框
	 * @param isBlackUser 用户当前是否在黑名单中
	 */
	final void showBlackListDialog(boolean isBlackUser) {
		dismissDialog();
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentParams.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(contentParams);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(80.0f));
		messageParams.gravity = Gravity.CENTER;
		TextView messageView = new TextView(this);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(isBlackUser ? R.string.chat_user_detail_remove_black_tip
				: R.string.chat_user_detail_add_black_tip);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		messageView.setTextColor(getResources().getColor(R.color.dialog_item_text));
		contentLayout.addView(messageView, messageParams);
		DialogBuilder blackListBuilder = new DialogBuilder(this);
		blackListBuilder.setTitle(R.string.chat_user_detail_flower_dialog_title);
		blackListBuilder.setView(contentLayout);
		blackListBuilder.setNegativeButton(R.string.common_btn_cancel,
				new UserDetailCancelClickListener(this));
		blackListBuilder.setPositiveButton(R.string.common_btn_ok,
				new BlackUserConfirmListener(this, isBlackUser));
		blackListBuilder.setCancelable(true);
		dialog = blackListBuilder.create();
		dialog.show();
	}

	/**
	 * 发送消息
	 * @param msg 发送的内容
	 * @return 是否已发出请求
	 */
	final boolean sendChatMessage(String msg) {
		boolean result = false;
		try {
			StringBuffer url = new StringBuffer(
					BookUrls.apiAct7001Type31Url);
			url.append("&userid=").append(userId);
			url.append("&content=").append(UrlEncoder.encode(msg, "utf-8"));
			result = requestAction(url.toString());
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * 修改用户的黑名单状态
	 * @param isBlackUser 用户当前是否在黑名单中
	 * @return 是否已发出请求
	 */
	final boolean requestBlackList(boolean isBlackUser) {
		StringBuffer url = new StringBuffer(BookUrls.userStateUrl);
		url.append("&statetype=").append(isBlackUser ? 1 : 0);
		url.append("&userid=").append(userId);
		return requestAction(url.toString());
	}
	
	/**
	 * Without a network it shows a toast and returns false. Otherwise it fires the request with no
	 * cache key and no callback, so true means only that the request was issued, not that it
	 * succeeded. After onDestroy it returns false.
	 */
	final boolean requestAction(String url) {
		boolean result = false;
		if (!NetworkState.isConnected()) {
			ToastUtil.show(R.string.operate_without_network);
		} else {
			if (requestManager != null) {
				requestManager
						.getData(RequestType.ACT, 7001,
								UrlUtil.buildUrl(url),
								NdActionData.class, null, null, null, true);
				result = true;
			}
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 9 comes from the avatar click. On RESULT_OK the slide menu is refreshed and
		// the profile reloaded so the edits show.
		if (requestCode == 9 && resultCode == RESULT_OK) {
			ShuCheng.refreshSlideMenuStatic();
			loadUserDetail();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 展示带动画的提示
	 * @param message 提示文字
	 */
	final void showTip(String message) {
		View loadingView = findViewById(R.id.waiting_toast);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			ImageView iconView = (ImageView) loadingView
					.findViewById(R.id.toast_icon);
			if (iconView != null) {
				try {
					// Stopping before starting makes the frame animation replay from its first
					// frame. Decoding the frames can throw OutOfMemoryError, which is logged, and
					// the text is still set.
					iconView.setBackgroundResource(R.drawable.loading);
					AnimationDrawable animationDrawable = (AnimationDrawable) iconView
							.getBackground();
					if (animationDrawable != null) {
						animationDrawable.stop();
						animationDrawable.start();
						new LoadingHandler(this, animationDrawable,
								loadingView).sendEmptyMessageDelayed(0, 1200);
					}
				} catch (OutOfMemoryError e) {
					Logger.e(e);
				}
			}
			
			TextView textView = (TextView) loadingView
					.findViewById(R.id.toast_text);
			if (textView != null) {
				textView.setText(message == null ? "" : message);
			}
		}
	}
}
