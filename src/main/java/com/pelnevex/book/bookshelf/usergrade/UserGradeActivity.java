/*
 * Screen that shows the user's profile header (avatar, nickname, VIP level, coin counts) above a
 * two-column grid of entries built from MetaDetailHelper metadata. onCreate wires the views to
 * listener objects held in fields. It then shows cached NdPersonalData through pullListener and
 * starts a fresh pull, while refreshData and refreshListener handle later reloads.
 * onActivityResult handles returning screens: login, profile edit, entry detail, sign-in checks
 * and the image-to-crop-to-upload chain for a new avatar. dataLoader and imageLoader are created
 * in onCreate and released in finish and onDestroy, which leave the fields null.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.common.view.RefreshGroup;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.AlertDialogBuilder;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.DialogSkin;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.account.DoneCallback;
import com.pelnevex.book.zone.account.NdActionHelper;
import com.pelnevex.book.zone.ndaction.PayAction;
import com.pelnevex.book.zone.personal.MetaDetail;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.sessionmanage.task.ThirdLoginTask;
import com.pelnevex.booklib.log.CryptoUtil;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdPersonalData;
import com.pelnevex.netprotocol.NdPersonalData.Entry;
import com.elvedor.android.protocol.pay.RequestContent;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

public class UserGradeActivity extends BaseActivity {

	/** 跳转请求码，编辑用户信息 */
	private final int editRequestCode = 9;

	/**
	 * Created in onCreate. It is released and set to null by finish or by onDestroy, whichever
	 * runs first.
	 */
	DataPullover dataLoader;
	DrawableLoader imageLoader;
	
	/**
	 * Target size for every avatar bitmap put on avatarImage: the avatar background drawable size
	 * minus 5dp in each dimension, set in onCreate.
	 */
	ScreenSize avatarSize;
	
	private Intent cropIntent;
	/** 头像 */
	String cropFileName = null;
	ScreenSize defaultIcon;
	private ScreenSize badgeIcon;
	ScreenSize placeholderIcon;
	/** View缓存 [alias, View] */
	private HashMap<String, Reference<View>> viewCache;
	/**
	 * onResume reloads when either this or newIntentReceived is set, then clears both.
	 */
	private boolean restored;
	private boolean newIntentReceived;

	ScrollView mScrollView;

	RefreshGroup mRefreshGroup;
	private View headerView;
	TextView levelText;
	View panelView;
	View giftView;
	TextView pandaCoinsText;
	TextView giftCoinsText;
	ImageView vipLevelImage;
	private ImageView genderImage;
	LinearLayout gridLayout;
	FrameLayout headerContainer;
	private TextView loginButton;
	View bottomView;
	View mainView;
	
	View userInfoView;
	ImageView avatarImage;
	TextView nickNameText;

	Bitmap avatarBitmap;

	NdPersonalData personalData;
	ArrayList<Entry> entries;
	/**
	 * Future of the personal-data pull started in onCreate; finish cancels it if it has not
	 * completed.
	 */
	Future<?> pendingRequest;
	int scrollOffset;
	int userInfoWidth;
	AlertDialog2 dialog;
	boolean needRefresh;
	private TextView positiveButton;
	private TextView negativeButton;
	
	/**
	 * This is used as a switch case label in onActivityResult, so it must stay final with a
	 * constant initializer; editRequestCode is used the same way.
	 */
	public final int loginRequestCode = 1;
	/**
	 * Passed to updateLoginButton, where true hides the user_grade_go_right view.
	 */
	boolean loggedOut;

	@Override
	public ActivityType getActivityType()
	{
		return ActivityType.usergrade;
	}

	// ======================== Android 回调 =========================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_user_grade);
		this.disableFlingExit();

		dataLoader = new DataPullover();
		imageLoader = new DrawableLoader();
		needRefresh = false;

		// Example: a 120px background at density 2 becomes 120 - 10 = 110px wide and high.
		avatarSize = BitmapUtils.getDrawableSize(R.drawable.bg_grade_avatar_background);
		avatarSize.height -= ViewUtils.dipToPx(5.0F);
		avatarSize.width -= ViewUtils.dipToPx(5.0F);
		defaultIcon = BitmapUtils.getDrawableSize(R.drawable.top_image2);
		badgeIcon = BitmapUtils.getDrawableSize(R.drawable.slid_separator_nosel);
		placeholderIcon = BitmapUtils.getDrawableSize(R.drawable.icon_placeholder);
		viewCache = new HashMap<String, Reference<View>>();

		restored = false;
		newIntentReceived = false;

		View titleView = findViewById(R.id.user_grade_title);
		((TextView) titleView.findViewById(R.id.task_header_title)).setText(R.string.user_grade);

		TextView txt = (TextView) titleView.findViewById(R.id.go_left_txt);
		if (txt != null)
		{
			txt.setOnClickListener(clickListener);
			txt.setText(R.string.home_title_bookshelf);
			txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// 登陆按钮
		this.loginButton = (TextView) titleView.findViewById(R.id.go_right_txt);
		updateLoginButton(loggedOut);
		this.loginButton.setOnClickListener(clickListener);

		mainView = findViewById(R.id.user_grade_main);
		mainView.getViewTreeObserver().addOnGlobalLayoutListener( 
				new LayoutHeightListener(this) 
		); 

		mRefreshGroup = (RefreshGroup)findViewById(R.id.user_grade_RefreshGroup);
		mRefreshGroup.setMode(3);
		mRefreshGroup.setHeaderImageView(R.drawable.reply_pull_down_arrow);
		mRefreshGroup.hideErrorView();
		mRefreshGroup.setOnHeaderViewRefreshListener(refreshListener);
		setHeaderTextColor(false);
		
		mScrollView = (ScrollView) findViewById(R.id.user_grade_detail_scrollview);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setHorizontalFadingEdgeEnabled(false);
		// It stays invisible until showContent, called below, makes it visible.
		mScrollView.setVisibility(View.INVISIBLE);

		headerView = View.inflate(this, R.layout.header_user_grade, null);
		
		avatarImage = (ImageView)headerView.findViewById(R.id.user_grade_avatar_img);
		avatarImage.setOnClickListener(clickListener);
		userInfoView = headerView.findViewById(R.id.user_grade_userinfo_lay);
		userInfoView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutWidthListener(this)
		);
		nickNameText = (TextView)userInfoView.findViewById(R.id.user_grade_nickname_text);
		vipLevelImage = (ImageView)userInfoView.findViewById(R.id.user_grade_vip_level_img);
		genderImage = (ImageView)userInfoView.findViewById(R.id.user_grade_gender_img);
		vipLevelImage.setOnClickListener(clickListener);
		genderImage.setOnClickListener(clickListener);
		// The editor's button (id edit, see UserGradeClickListener).
		headerView.findViewById(R.id.edit).setOnClickListener(clickListener);

		this.panelView = headerView.findViewById(R.id.userGradeBarLay);
		this.panelView.setOnClickListener(clickListener);

		this.pandaCoinsText = (TextView) headerView.findViewById(R.id.capability_value_tv);
		
		this.giftView = headerView.findViewById(R.id.userGradePropLay);
		this.giftView.setOnClickListener(clickListener);
		
		this.giftCoinsText = (TextView) headerView.findViewById(R.id.prop_txt);

		this.headerContainer = (FrameLayout) findViewById(R.id.user_grade_header_Container);
		// headerView is inflated without a parent and hosted here, brought to the front so it
		// draws over its siblings.
		this.headerContainer.addView(headerView);
		this.headerContainer.bringChildToFront(headerView);

		this.bottomView = findViewById(R.id.user_grade_bottom_layout);
		
		View shuCollege = this.bottomView.findViewById(R.id.user_grade_gift_relative_layout);
		shuCollege.setOnClickListener(clickListener);
		
		View deductionSquare = this.bottomView.findViewById(R.id.user_grade_writer_relative_layout);
		deductionSquare.setOnClickListener(clickListener);
		
		this.gridLayout = (LinearLayout) findViewById(R.id.user_grade_bottom_linearlayout);

		// Builds the grid from local metadata first, so the screen has content before any network
		// data arrives.
		showContent();

		// 会员数据
		if ((SessionManager.isLoggedIn()) && (dataLoader != null))
		{
			if (mRefreshGroup != null)
			{
				mRefreshGroup.setMode(3);
			}

			// The same checksum is used for the cache lookup and passed to pull for the fresh
			// request.
			String checksum = dataLoader.buildChecksum(RequestType.QT, 1001, null, null, NdPersonalData.class);
			NdPersonalData cache = dataLoader.getCache(RequestType.QT, NdPersonalData.class, checksum);
			// A cached copy is delivered straight to pullListener as if it had been pulled, so the
			// header fills at once.
			if ((pullListener != null) && (cache != null))
			{
				pullListener.onPulled(1001, cache, null);
			}

			// With needRefresh set just above, the condition below always holds here, so a network
			// pull follows even after a cache hit.
			needRefresh = true;

			if ((cache == null) || (needRefresh))
			{
				String url = MetaDetailHelper.getUrl(1001, null, null);
				// The Future is kept in pendingRequest so finish can cancel it.
				pendingRequest = dataLoader.pull(RequestType.QT, 1001, url, NdPersonalData.class, null, checksum, pullListener, true);
				showWaiting(false, 1);
			}
		}
	}

	public final void showContent()
	{
		// Resets the screen to the metadata-only state: it reloads entries, shows the main, scroll
		// and bottom areas, hides the header container and rebuilds the grid. It is called on
		// create, after logout and on resume when not logged in.
		entries = MetaDetailHelper.getMetadatas(null);
		updateLoginButton(loggedOut);

		if (mRefreshGroup != null)
		{
			mRefreshGroup.hideErrorView();
			mRefreshGroup.setMode(0);
		}

		if (mainView != null)
		{
			mainView.setVisibility(View.VISIBLE);
		}

		if (mScrollView != null)
		{
			mScrollView.setVisibility(View.VISIBLE);
		}

		if (headerContainer != null)
		{
			headerContainer.setVisibility(View.INVISIBLE);
		}

		if (this.bottomView != null)
		{
			this.bottomView.setVisibility(View.VISIBLE);
		}

		buildEntryGrid(gridLayout, entries);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// This local shadows the needRefresh field; it is true only when a new intent arrived or
		// restored was set since the last resume.
		boolean needRefresh = (newIntentReceived) || (restored);
		// Both flags are consumed here, so each one triggers at most one reload.
		newIntentReceived = false;
		restored = false;

		// 刷新数据
		if (needRefresh)
		{
			if (SessionManager.isLoggedIn())
			{
				refreshData(false);
			}
			else
			{
				showContent();
			}
		}

		StatisticsHelper.resume(this);

		// Message 1001 goes to UserGradeHandler with zero delay, so it is handled after onResume
		// returns rather than inside it.
		handler.sendEmptyMessageDelayed(1001, 0L);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Only flags the reload; the intent itself is not read, and onResume does the refresh.
		newIntentReceived = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		StatisticsHelper.pause(this);

		GuideManager.hideGuide(GuidePage.my_comment);
	}

	@Override
	protected void onDestroy()
	{
		// finish may already have released and nulled dataLoader, in which case this check skips
		// it.
		if (dataLoader != null)
		{
			dataLoader.release();
			dataLoader = null;
		}

		if (imageLoader != null)
		{
			// finish only cancels imageLoader; its stop, clear and release happen here.
			imageLoader.stop();
			imageLoader.clear();
			imageLoader.release();
			imageLoader = null;
		}
		super.onDestroy();

		System.gc();
	}

	@Override
	public void finish()
	{
		super.finish();

		hideWaiting();

		// Cancels the outstanding personal-data pull, interrupting it if it is running.
		if ((pendingRequest != null) && (!pendingRequest.isDone()))
		{
			pendingRequest.cancel(true);
		}

		if (dataLoader != null)
		{
			dataLoader.cancel();
			dataLoader.release();
			dataLoader = null;
		}

		if (entries != null)
		{
			entries.clear();
			entries = null;
		}

		if (imageLoader != null)
		{
			imageLoader.cancel();
		}
	}

	/**
	 * 返回键事件处理。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back returns false either way, and when isInShuChengActivityGroup() is true it does
		// nothing here.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!isInShuChengActivityGroup()) {
				finish();
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{

		// Login screen result: the user name and password come from the returned extras and
		// sign-in runs through ThirdLoginTask. Any exception, including one from a null data
		// intent, is only logged.
		case loginRequestCode:
			if (resultCode != RESULT_OK)
			{
				break;
			}

			try
			{
				String userName = data.getStringExtra("GetResult");
				String password = data.getStringExtra("GetPassword");
				// 构造登录参数
				LoginListener param = new LoginListener();
				param.setIdentifier(userName);  //originIdentifier
				param.setAccount(userName);  //originAccount
				param.setPassword(CryptoUtil.getInstance().encrypt("n7=7=7d", password));
				param.setPasswordFlag(1);
				param.setLoginSource(1);
				param.setAccountType(1);
				param.setVerifyCode(0);
				param.setLoginFlag(0);
				ThirdLoginTask ltask = new ThirdLoginTask(this, param, false);
				ltask.execute();
			}
			catch (Exception ex)
			{
				Logger.error(ex);
			}

			break;
		// Profile edit result: each extra is applied only when present, meaning a non-empty name,
		// a gender other than -1, or image bytes.
		case editRequestCode:
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();  
				String name = bundle.getString("name");
				if ((!TextUtils.isEmpty(name)))
				{					
					if (personalData != null)
					{
						personalData.nickName = name;
					}
					nickNameText.setText(name);
					SessionHelper.saveUserInfo(this.getBaseContext(), name, null, null);					
				}

				// -1 is the default returned when no gender extra was sent.
				int usexy = bundle.getInt("gender", -1);
				if (usexy != -1)
				{
					if (personalData != null)
					{
						personalData.usexy = NdDataConst.USexy.toUSexy(usexy);
					}
				}

				byte[] bytes = bundle.getByteArray("img");
				if (bytes != null)
				{
					Bitmap newHeadImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					// Decoded avatars are scaled to avatarSize and passed through processBitmap,
					// the same treatment as the crop result in case 13.
					newHeadImage = Bitmap.createScaledBitmap(newHeadImage, avatarSize.width,
							avatarSize.height, true);
					newHeadImage = BitmapUtils.processBitmap(newHeadImage);
					avatarImage.setImageBitmap(newHeadImage);
					avatarBitmap = newHeadImage;
				}

				ToastUtil.show(R.string.upload_info_success);
				// Reloads from the server after the local changes are applied.
				refreshData(false);
			}
			break;
		// Entry detail result: RESULT_OK with a message meta and need_notify reloads. Result code
		// 1 with logout=true clears the user data and returns to the metadata-only view.
		case 1000:
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					String meta = data.getStringExtra("meta");

					if (!TextUtils.isEmpty(meta))
					{
						MetaDetail.Meta mt = MetaDetail.Meta.valueOf(meta);
						if (mt == MetaDetail.Meta.message)
						{
							boolean need = data.getBooleanExtra("need_notify", false);
							if (need)
							{
								refreshData(false);
							}
						}
					}
				}
			}
			else if ((resultCode == 1) && (data != null))
			{
				boolean logout = data.getBooleanExtra("logout", false);

				if (logout)
				{
					needRefresh = true;
					// With personalData null, a later refreshData shows the waiting dialog again.
					personalData = null;
					if (mRefreshGroup != null)
					{
						mRefreshGroup.setMode(0);
					}
					showContent();
				}
			}
			break;
		case 1101:  //检查登录状态
			// The result code is not read; sign-in starts only if the session now reports logged
			// in.
			if (SessionManager.isLoggedIn())
			{
				NdActionHelper.sign(this, accountListener);
			}
			break;
		case 11:
			// The Uri carried in data.getData() goes straight to startCrop.
			if(data != null)
			{
				startCrop(data.getData());  //进行修改图片
			}
			break;
		case 12:
			// The photo is read from cropFileName + ".jpg" in the external storage root; data is
			// not used, so only cropFileName ties this result to its file.
			if(!TextUtils.isEmpty(this.cropFileName))
			{
				File mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory(), this.cropFileName + ".jpg");
				startCrop(Uri.fromFile(mCurrentPhotoFile));
			}
			break;
		case 13:  //剪裁完成
			if(data != null)
			{
				setMustShowWaiting(true);
				Bundle extras = data.getExtras();
				if(extras != null)
				{
					// The bitmap arrives in the "data" extra because startCrop asks for
					// return-data. It is then scaled, processed, shown and uploaded with
					// UserInfoUploadTask.
					avatarBitmap = (Bitmap)extras.getParcelable("data");
					avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, avatarSize.width,
							avatarSize.height, true);
					avatarBitmap = BitmapUtils.processBitmap(avatarBitmap);
					avatarImage.setImageBitmap(avatarBitmap);
					this.cropIntent = new Intent();
					new UserInfoUploadTask(this, cropIntent, avatarBitmap).execute();
				}
			}
			break;
		default:
			break;
		}

		// Every request code, handled or not, is also passed to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSkinChanged(boolean changed)
	{
		super.onSkinChanged(changed);
	}

	// ======================== 事件 =========================

	View.OnClickListener clickListener = new UserGradeClickListener(this);

	/**
	 * These listeners are instance fields, so they already exist when onCreate registers them on
	 * the views; each one holds this activity.
	 */
	DoneCallback accountListener = new LoginRefreshCallback(this);
	LoadListener<NdPersonalData> pullListener = new PersonalDataPullListener(this);

	Handler handler = new UserGradeHandler(this);

	private RefreshListener refreshListener = new RefreshScrollListener(this);
	private View.OnClickListener entryClickListener = new LoginClickListener(this);
	
	/**
	 * Height basis for getHeaderOffset; it is 0 until assigned.
	 */
	int totalHeight;
	
	// ======================== 方法 =========================

	/**
	 * 刷新数据
	 * @param force 是否强制刷新
	 */
	public final void refreshData(boolean force)
	{
		// Does nothing when mRefreshGroup is null. Otherwise it skips while a pull-down refresh or
		// the waiting dialog is active. It shows the waiting dialog only when forced or when no
		// personal data has loaded yet, and leaves the actual reload to refreshListener.
		if (mRefreshGroup != null)
		{
			mRefreshGroup.setMode(3);

			// 正在刷新，忽略
			if (mRefreshGroup.isHeaderViewRefresh())
			{
				return;
			}

			if (isWaiting())
			{
				return;
			}
			if ((force) || (this.personalData == null))
			{
				showWaiting(false, 1);
			}

			if (refreshListener != null)
			{
				refreshListener.onRefresh();
			}
		}
	}

	/**
	 * 根据列表数据构建Grid。
	 */
	synchronized final void buildEntryGrid(LinearLayout grid, ArrayList<Entry> entries)
	{
		// Synchronized on the activity. It rebuilds the grid as rows of two cells, one entry per
		// cell in list order, reusing cached cell views by alias.
		if (grid != null)
		{
			int count = grid.getChildCount();
			// 删除原有视图
			if (count > 0)
			{
				// Rows are emptied first so cached cell views lose their old parent, since addView
				// throws IllegalStateException for a view that still has one.
				for (int i = 0; i < count; i++)
				{
					View v = grid.getChildAt(i);
					if ((v != null) && (v instanceof ViewGroup))
					{
						((ViewGroup)v).removeAllViews();
					}
				}
			}
			grid.removeAllViews();

			// Returning here also keeps rows above zero for the division below.
			if ((entries == null) || (entries.isEmpty()))
			{
				return;
			}

			// 生成数据
			int size = entries.size();
			// Ceiling of size / 2: 5 entries give 3 rows, the last with one empty cell.
			int rows = size % 2 == 0 ? size / 2 : size / 2 + 1;  //行数

			ScreenSize iconSize = defaultIcon != null ? defaultIcon : BitmapUtils.getDrawableSize(R.drawable.top_image2);

			// 计算条目高度
			int contentHeight = getResources().getDisplayMetrics().heightPixels;
			int statusBarHeight = StatusBarHeight.getHeightSync(this);
			int rScore = ViewUtils.dipToPx(230.0F);
			// The screen height left after the status bar and a fixed 230dp is split among the
			// rows, then clamped to between 1.55 and 4 icon heights. Example: 1920px screen, 60px
			// status bar, 230dp = 690px at density 3, 3 rows gives 390px. With a 100px icon the
			// range is 155..400, so 390 stays.
			int perHeight = (contentHeight - statusBarHeight - rScore) / rows;

			if (perHeight < (int)(1.55 * iconSize.height))
			{
				perHeight = (int)(iconSize.height * 1.55);
			}
			else if (perHeight > iconSize.height * 4)
			{
				perHeight = iconSize.height * 4;
			}

			// 图标宽度
			int bgWidth = (defaultIcon != null ? defaultIcon : BitmapUtils.getDrawableSize(R.drawable.top_image2)).width;
			Paint paint = new Paint();
			paint.setTextSize(ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0F));
			int textWidth = (int)(paint.measureText(getString(R.string.user_grade_writer)));

			int textX = bgWidth + textWidth + ViewUtils.dipToPx(20.0F);  //获得text长度加测边距共占得宽度
			// Centers icon plus text in a half-screen cell. Example: 1080px wide gives a 540px
			// cell, and icon 100 + text 200 + 20dp (60px) = 360, so pad = (540 - 360) / 2 = 90px
			// per side. Every cell measures R.string.user_grade_writer at 18sp.
			int pad = (getResources().getDisplayMetrics().widthPixels / 2  -textX) / 2;  //将其余宽度分配到两遍

			LinearLayout.LayoutParams frame = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Both cells of a row use weight 1 with MATCH_PARENT, so they split the row width
			// equally at height perHeight.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					perHeight, 1f);

			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.TOP | Gravity.LEFT;
			int blWidth = (defaultIcon != null ? defaultIcon : BitmapUtils.getDrawableSize(R.drawable.top_image2)).width;
			// The count badge is centered horizontally on the icon's right edge (icon width + pad
			// - half the badge width). Its bottom sits 4dp below the row's middle. One flp
			// instance is shared by every badge.
			flp.leftMargin = blWidth + pad - (badgeIcon != null ? badgeIcon : BitmapUtils.getDrawableSize(R.drawable.slid_separator_nosel)).width / 2;
			flp.topMargin = perHeight/2 - (badgeIcon != null ? badgeIcon : BitmapUtils.getDrawableSize(R.drawable.slid_separator_nosel)).height 
					+ ViewUtils.dipToPx(4.0F);
			for (int i = 0; i < rows; i++)
			{
				LinearLayout line = new LinearLayout(this);
				line.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < 2; j++)
				{
					View v;
					int index = 2 * i + j;
					//添加数据项
					if (index < size)
					{
						Entry entry = entries.get(index);
						// A cache hit reuses the view as is, because text, padding and icon are
						// set only on first inflation. The tag, count, divider and skin below are
						// refreshed every time.
						if ((viewCache != null) && (viewCache.get(entry.alias) != null) && (viewCache.get(entry.alias).get() != null))
						{
							v = viewCache.get(entry.alias).get();
						}
						else
						{
							v = View.inflate(this, R.layout.item_user_grade_grid, null);

							if (viewCache != null)
							{
								// Weak references let unused cells be collected; a cleared
								// reference just leads to re-inflation.
								viewCache.put(entry.alias, new WeakReference<View>(v));
							}

							TextView txt = (TextView)v.findViewById(R.id.user_grade_entry_txt);
							txt.setOnClickListener(entryClickListener);
							txt.setText(entry.title);
							txt.setTextSize(18.0F);
							txt.setPadding(pad, 0, pad, 0);  //按钮左右内边距

							// -1 means no local icon resource, so the icon comes from iconResURL.
							// A cached drawable is scaled to defaultIcon size; otherwise an async
							// task delivers it to TextIconLoadListener.
							if (entry.iconResId != -1)
							{
								txt.setCompoundDrawablesWithIntrinsicBounds(entry.iconResId, 0, 0, 0);
								txt.setCompoundDrawablePadding(ViewUtils.dipToPx(7.0F));
							}
							else
							{
								Drawable d = null;
								
								if (imageLoader != null)
								{
									d = imageLoader.getDrawable2(entry.iconResURL);
								}
								
								if ((d == null) && (imageLoader != null))
								{
									imageLoader.submitTask(index, null, entry.iconResURL, 0, new TextIconLoadListener(this, txt));
								}
								else
								{									
									Bitmap icon = Bitmap.createScaledBitmap(((BitmapDrawable)d).getBitmap(), defaultIcon.width, 
											defaultIcon.height, true);
									txt.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.getResources(), icon), null, null, null);
									txt.setCompoundDrawablePadding(ViewUtils.dipToPx(7.0F));
								}
							}

						}

						View t = v.findViewById(R.id.user_grade_entry_txt);
						// The entry is set as the tag of the text view that carries
						// entryClickListener.
						t.setTag(entry);

						TextView no = (TextView)v.findViewById(R.id.user_grade_entry_no);
						no.setText(String.valueOf(entry.noCount));
						// A zero count hides the badge but keeps its space.
						no.setVisibility(entry.noCount==0?View.INVISIBLE:View.VISIBLE);
						no.setLayoutParams(flp);

						View divider = v.findViewById(R.id.user_grade_horizontal_divider);
						// (index + 1) % 2 != 0 holds for even indexes, so only left-column cells
						// show the divider.
						divider.setVisibility((index+1) % 2 != 0?View.VISIBLE:View.GONE);

						SkinManager.getInstance().applySkin(t, 66, false);
					}
					else
					{
						// Filler so that an odd last row still has two equal-width cells.
						v = new LinearLayout(this);
					}

					line.addView(v, params);  //向layout中添加子视图
				}

				grid.addView(line, frame);
			}
		}
	}

	/**
	 * (未)登录按钮
	 * @param isLogin
	 */
	final void updateLoginButton(boolean isLogin)
	{
		// isLogin true hides user_grade_go_right; loginButton itself gets the same text, icon and
		// visibility in both cases.
		if (isLogin)
		{
			findViewById(R.id.user_grade_go_right).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.user_grade_go_right).setVisibility(View.VISIBLE);
		}

		if (loginButton != null)
		{
			loginButton.setText(R.string.user_grade_login);
			loginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sign_gift, 0, 0, 0);
			loginButton.setVisibility(View.VISIBLE);
		}

		SkinManager.getInstance().applySkin(loginButton, 72, false);
	}

	/**
	 * @param pull 是否正在下拉刷新
	 */
	final void setHeaderTextColor(boolean pull)
	{
		if (mRefreshGroup != null)
		{
			if (pull)
			{
				mRefreshGroup.setHeaderTextViewColor(getResources().getColor(R.color.x_s_txt_new_color));
			}
			else
			{
				mRefreshGroup.setHeaderTextViewColor(getResources().getColor(R.color.reply_untouched_text_color));
			}
		}
	}

	static int getHeaderOffset(UserGradeActivity activity, int height)
	{
		// Integer arithmetic: totalHeight 1900 and height 200 give -7600 / 19 - 100 = -400 - 100 =
		// -500.
		return -activity.totalHeight * 4 / 19 - height / 2;
	}

	/**
	 * 用当前显示的用户信息发起支付
	 */
	static void startPay(UserGradeActivity activity)
	{
		RequestContent content = null;
		// Details are filled only when personalData reports resultState 10000; otherwise startPay
		// gets null content. Each field is copied only from a non-null, visible, non-empty view.
		if ((activity.personalData != null) && (activity.personalData.resultState == 10000))
		{
			content = new RequestContent();
			if ((activity.nickNameText != null) && (!TextUtils.isEmpty(activity.nickNameText.getText()))
					&& (activity.nickNameText.getVisibility() == View.VISIBLE))
			{
				content.NickName = activity.nickNameText.getText().toString();
			}
			if ((activity.pandaCoinsText != null) && (!TextUtils.isEmpty(activity.pandaCoinsText.getText()))
					&& (activity.pandaCoinsText.getVisibility() == View.VISIBLE))
			{
				// Long.valueOf needs the coin text to be a plain integer, or it throws
				// NumberFormatException.
				content.PandaCoins = Long.valueOf(activity.pandaCoinsText.getText().toString());
			}
			if ((activity.giftCoinsText != null) && (!TextUtils.isEmpty(activity.giftCoinsText.getText()))
					&& (activity.giftCoinsText.getVisibility() == View.VISIBLE))
			{
				content.GiftCoins = Long.valueOf(activity.giftCoinsText.getText().toString());
			}
			if ((activity.avatarImage != null) && (activity.avatarImage.getDrawable() != null)
					&& (activity.avatarImage.getVisibility() == View.VISIBLE))
			{
				// The cast requires the avatar drawable to be a BitmapDrawable.
				content.UserHeadImgBitmap = ((BitmapDrawable) activity.avatarImage.getDrawable()).getBitmap();
			}
			if ((activity.vipLevelImage != null) && (activity.vipLevelImage.getDrawable() != null)
					&& (activity.vipLevelImage.getVisibility() == View.VISIBLE))
			{
				content.UserVipLevelBitmap = ((BitmapDrawable) activity.vipLevelImage.getDrawable()).getBitmap();
			}
		}
		PayAction.getInstance(activity).startPay(content);
	}

	public static void reloadBookshelf()
	{
		BookFileUtils.reload();
	}

	/**
	 * 将上面打开的Activity关闭
	 */
	public static void finishAboveSelf()
	{
		// Walks ActivityStack from index 0 and finishes each activity until the first
		// UserGradeActivity is met, which is left running; the count is read once before the loop.
		int size = ActivityStack.getInstance().getCount();
		for (int i = 0; i < size; i++)
		{
			Activity activity = ActivityStack.getInstance().findActivityAt(i);
			if (activity != null)
			{
				if (activity instanceof UserGradeActivity)
				{
					break;
				}
				ActivityStack.getInstance().findTopActivity();
				activity.finish();
			}
		}
	}

	/**
	 * 刷新当前可见界面
	 */
	public static void refreshIfVisible()
	{
		// A matching activity is refreshed with force set, so refreshData shows the waiting dialog
		// unless a refresh is already running.
		BaseActivity activity = ActivityStack.getInstance().findActivityAbove(new UserGradeActivityFilter());
		if ((activity != null) && (activity instanceof UserGradeActivity))
		{
			((UserGradeActivity) activity).refreshData(true);
		}
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch(id) {
		// Only id 1, the change-head dialog, is built; any other id returns null. Both buttons use
		// clickListener, and the dialog is also kept in the dialog field.
		case 1: { // 构造自定义view
			View customView = getLayoutInflater().inflate(R.layout.dialog_change_head, null);
			this.positiveButton = (TextView) customView.findViewById(R.id.btnAlbum);
			this.negativeButton = (TextView) customView.findViewById(R.id.btnPhoto);
			
			this.positiveButton.setOnClickListener(this.clickListener);  //点击事件绑定
			this.negativeButton.setOnClickListener(this.clickListener);
					
			this.dialog = new AlertDialogBuilder(this)
					.setTitle(getString(R.string.upload_head))
					.setView(customView)
					.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(UserGradeActivity.this))
					.create();
			this.dialog.setCanceledOnTouchOutside(false);
			SkinManager.getInstance().applySkinStyle(DialogSkin.class, customView);
			dialog = this.dialog;
			break;
		}
		}
		return dialog;
	}
	
	/**
	 * Opens the system crop activity for uri with a 1:1 aspect and 200×200 output, asking for the
	 * bitmap back in the result extras. The result returns as request code 13. If starting it
	 * throws, for example when no app handles the crop action, a toast is shown instead.
	 */
	private void startCrop(Uri uri)
	{
		try
		{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 13);
		}
		catch(Exception noFoundException)
		{
			Logger.debug("$$$ No Gallery.");
			ToastUtil.show(R.string.system_gallery_not_found);
		}
	}

}
