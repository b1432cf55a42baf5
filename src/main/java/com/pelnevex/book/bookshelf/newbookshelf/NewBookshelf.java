/*
 * Hosts the shelf screen. onCreate wires a drag container, a BookshelfGuide controller that fills
 * the list header, and a BookshelfAdapter whose folder and edit-mode events go to small listener
 * classes holding this activity. Most navigation goes through adapter.goBack, which leaves edit
 * mode first and otherwise moves up one folder. Later resumes reload the list, pausing drops edit
 * mode, and each resume finishes any pending flip. The remaining overrides answer the drag view,
 * sync and chat events, and the unread badge.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookshelf.AddBookPopupManager;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.bookshelf.cover.BookshelfGuide;
import com.pelnevex.book.chat.ChatRoomManager;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.DragContentCallback;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.UIDragView;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.BookSearchActivity;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.search.SearchApi;
import com.pelnevex.booklib.log.FirstRunMarker;

import org.json.JSONObject;

public class NewBookshelf extends SuperBookshelfActivity implements View.OnClickListener, DragContentCallback{
	
	TextView badgeText;
	
	private UIDragView dragView = null;
	private BookshelfGuide shelfController = null;
	
	private ListView bookListView; //书架列表
	View bookshelfBar;	//书架的标题栏
	View emptyView;	//书架为空时显示的视图
	LinearLayout headerLayout;	//书架列表的Header
	HeaderBlurView dragHelper;
	View shelfBar;	

	private TextView titleText;	//标题
	/**
	 * toggle view
	 */
	private View topView;
	private boolean guideShown2 = false;
	private View guideView;
	BookshelfAdapter adapter;
	private View searchArea;
	private ImageView searchButton;
	private ImageView coverView;	//封面图片
	private View coverContainer;	//封面图片的容器
	private View shakeView;	//摇一摇激活提醒视图
	private View menuArea;
	private TextView badgeView;	//消息条数
	Button editButton;	//编辑按钮
	private ScreenSize coverSize;
	/**
	 * Receives message 0 at the end of onCreate.
	 */
	protected Handler mainHandler = new BookshelfHandler(this);
	/** The depth of the folder shown: 0 inside a folder, -2 at the shelf's root. */
	int currentDirNum = -2;

	final void setCurrentDirNum(int num) {
		currentDirNum = num;
	}

	/**
	 * Uses goBack, so outside edit mode this moves up one folder instead of doing nothing.
	 */
	private void exitEditMode(){
		if(adapter != null)
			adapter.goBack();
	}
	
	private boolean showGuide = false;
	private boolean coverVisible = false;
	private boolean firstResume = true;
	boolean shelfShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On the first run for the guest id, settings are marked uninitialised, the id is marked
		// and sortPending is set; later runs load the book cache registry instead.
		if(!FirstRunMarker.isMarked(getString(R.string.guest_id))){
			SettingManager.getInstance().setInitialized(false);
			FirstRunMarker.mark(this, getString(R.string.guest_id));
			sortPending = true;
		}else BookCacheRegistry.load();
		showGuide = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("code_verguid", false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_bookshelf);
		TranslucentBarHelper.setup(this);
		disableFlingExit();
		// Covers are drawn 1 dp smaller than the default cover background in each dimension.
		coverSize = BitmapUtils.getDrawableSize(R.drawable.bg_cover_default_3);
		coverSize.height -= ViewUtils.dipToPx(1.0f);
		coverSize.width -= ViewUtils.dipToPx(1.0f);
		dragView = (UIDragView)findViewById(R.id.MainDragView);
		dragView.setContentView(this);		
		dragView.setTopView(R.id.dragTopView);
		// The top area height is 300 dp rounded to pixels, minus the title bar and system bar
		// heights; at density 3 that is 900 px minus both.
		dragView.setTopHeight((int)(300 * getResources().getDisplayMetrics().density + 0.5f) - (int)this.getResources().getDimension(R.dimen.bookshelf_title_height) - TranslucentBarHelper.getBarHeight());
		bookshelfBar = findViewById(R.id.bookshelf_bar);
		shelfBar = findViewById(R.id.shelf_bar);
		TranslucentBarHelper.fitView(bookshelfBar, false);
		TranslucentBarHelper.fitView(shelfBar, false);
		coverView = (ImageView)findViewById(R.id.shelfBg);
		coverContainer = findViewById(R.id.shelfBgContainer);
		topView = findViewById(R.id.bookshelf_top_btn);
		shakeView = findViewById(R.id.bookstore_shake_text);
		guideView = findViewById(R.id.bookshelf_guide);
		editButton = (Button)findViewById(R.id.edit_btn);
		titleText = (TextView)findViewById(R.id.shelf_title);
		searchButton = (ImageView)findViewById(R.id.bookshelf_search);
		searchButton.setOnClickListener(this);
		searchArea = findViewById(R.id.shelf_search_layout);
		searchArea.setOnClickListener(this);
		badgeText = (TextView)findViewById(R.id.bookshelf_badge_title);
		emptyView = findViewById(R.id.empty_bookshelf_layout);
		bookListView = (ListView)findViewById(R.id.bookshelf_listview);
		headerLayout = new LinearLayout(this);
		// The controller must exist before the adapter, because the adapter's constructor loads
		// the shelf root through it; the header is added before setAdapter.
		shelfController = new BookshelfGuide(this, showGuide);
		this.shelfController.attachView(headerLayout, this);
		bookListView.addHeaderView(headerLayout);
		adapter = new BookshelfAdapter(this, shelfController);
		adapter.setDirectoryListener(new EmptyStateListener(NewBookshelf.this));
		adapter.setEditListener(new VisibilityListener(NewBookshelf.this));
		bookListView.setAdapter(adapter);
		topView.setOnClickListener(this);
		shakeView.setOnClickListener(this);
		editButton.setOnClickListener(this);
		menuArea = findViewById(R.id.bookshelf_menu_area);
		menuArea.setOnClickListener(this);
		badgeView = (TextView)findViewById(R.id.bookshelf_msg_count);
		dragHelper = new HeaderBlurView(this, headerLayout);
		firstResume = true;
		mainHandler.sendEmptyMessage(0);
		mPrivateChatHelper = new ChatRoomManager(this);
		mPrivateChatHelper.start();
		mPrivateChatHelper.loadSystemRoom();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNecessaryTask();
		// Skipped on the first resume after onCreate; later resumes reread the current folder from
		// disk and send a chat heartbeat.
		if(!firstResume){
			setEditMode(true);
			ChatSocket.getInstance().sendRequestHeartbeat();
		}
		firstResume = false;
		// The guide stays visible on each resume until onLoadFinished stores the shake flag.
		SharedPreferences spf = getSharedPreferences("BookStoreShake", MODE_PRIVATE);
		if(!spf.getBoolean("BookStoreShakeState", false) && guideView != null) 
			guideView.setVisibility(View.VISIBLE);
		if(!shelfShown)
			ShuCheng.setSlidingEnabledStatic(true);
		BookFlipAnimator.finishFlip();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only taken while editing, so pausing ends edit mode but never changes folder.
		if(isEditing())
			adapter.goBack();
	}

	//设置书架Header第一个子视图的高度
	static void setHeaderHeight(NewBookshelf bookshelf, int height){
		// Sets the height of the header's first child and builds match-parent params when the
		// child has none; does nothing while the header is empty.
		View child = bookshelf.headerLayout.getChildAt(0);
		if(child != null){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)child.getLayoutParams();
			if(params == null)
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			params.height = height;
			child.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View view) {
		// The top and shake buttons end edit mode when it is on, and dispatch tab 0 or 2 only
		// outside it. The edit button and search bar call exitEditMode, which also moves up a
		// folder when not editing.
		switch(view.getId()){
		case R.id.edit_btn:
			//编辑按钮点击事件
			exitEditMode();
			break;
		case R.id.bookshelf_top_btn:
			if(isEditing()){
				//编辑状态，点击关闭编辑状态
				exitEditMode();
			}else{
				dispatchTabAction(0);
			}
			break;
		case R.id.bookstore_shake_text:
			if(isEditing()){
				exitEditMode();
			}else{
				dispatchTabAction(2);
			}
			// Runs on every shake click, hiding the guide and storing that it has been seen.
			onLoadFinished();
			break;
		case R.id.bookshelf_search:
			Intent intent = new Intent(this, BookSearchActivity.class);
			intent.putExtra("code_visit_url", SearchApi.apiUrl + 5003);
			startActivity(intent);
			break;
		case R.id.bookshelf_menu_area:
			// The badge is cleared whatever the login result.
			LoginChecker.getInstance().checkLogin(this, new LoginCallback(this));
			setUnreadCount(0);
			break;
		case R.id.shelf_search_layout:
			exitEditMode();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed while goBack has something to undo; at the root outside edit mode it
		// returns false, leaving the key unhandled here.
		if(keyCode == KeyEvent.KEYCODE_BACK && adapter != null && !adapter.goBack())
			return true;
		return false;
	}
	
	private boolean isEditing(){
		return adapter != null && adapter.isEditMode();
	}
	
	@Override
	public final void setEditMode(boolean enabled) {
		// true rereads the current folder from disk before redrawing; false only redraws.
		if(adapter != null) adapter.reload(enabled);
	}
	
	@Override
	public final void setShelfBackground(boolean show, Bitmap bitmap, boolean anim){
		// The image changes only when anim is set. A bitmap is scaled to coverSize and fitted,
		// with tag false marking an image shown and true marking it cleared. The container's
		// visibility follows show in every case.
		coverVisible = show;
		if(coverView != null && anim){
			if(bitmap != null){
				bitmap = Bitmap.createScaledBitmap(bitmap, coverSize.width, coverSize.height, true);
				bitmap = BitmapUtils.fitToSize(bitmap, coverSize.width, coverSize.height);
				coverView.setImageBitmap(bitmap);
				coverView.setTag(false);
			}else{
				coverView.setImageDrawable(null);
				coverView.setTag(true);
			}
		}
		if(coverContainer != null)
			this.coverContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public final void onRefresh(){
		// Refreshes through RefreshHandler after 50 ms rather than immediately.
		new RefreshHandler(this).sendEmptyMessageDelayed(0, 50);
	}
	
	@Override
	protected void onDestroy() {
		AddBookPopupManager.getInstance(this).release();
		super.onDestroy();
	}
	
	@Override
	public final boolean isListAtTop(){
		// Position 0 is the header, so this is true while the header row is at least partly shown.
		return bookListView.getFirstVisiblePosition() == 0;
	}
	
	@Override
	public View getIgnoredView(){
		return findViewById(R.id.bookshelf_tab_content);
	}

	@Override
	public final void onShelfActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public final void loadBookshelf(){
		if(adapter != null)
			adapter.refreshData();
	}

	@Override
	public final void onSyncFinished() {
		if(shelfController != null)
			shelfController.refreshView();
	}
	
	/**
	 * For example, 150 shows 99+ at 7 dip and 42 shows at 8 dip. Counts from 1 to 10 use 8.5 dip,
	 * and 0 or less hides the badge.
	 */
	public final void setUnreadCount(int count){
		if(badgeView != null){
			if(count > 0){
				if(count > 99){
					badgeView.setText("99+");
					badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
				}else if(count > 10){
					badgeView.setText(count+"");
					badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
				}else{
					badgeView.setText(count+"");
					badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.5f);
				}
				badgeView.setVisibility(View.VISIBLE);
			}else badgeView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onLoadFinished(){
		// Hides the guide, stops the shake animation and commits BookStoreShakeState as true, so
		// onResume no longer shows the guide.
		if(guideView != null)
			guideView.setVisibility(View.INVISIBLE);
		if(shakeView != null)
			shakeView.clearAnimation();
		SharedPreferences spf = getSharedPreferences("BookStoreShake", MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("BookStoreShakeState", true);
		editor.commit();
	}
	
	public final void stopChat(){
		if(mPrivateChatHelper != null)
			mPrivateChatHelper.requestLogin();
	}
	
	@Override
	public void roomIdSuccess(JSONObject result) {
		if(mPrivateChatHelper != null && result != null)
			mPrivateChatHelper.onRoomMessage(result);
	}

	@Override
	public void roomIdFail() {
		if(mPrivateChatHelper != null)
			mPrivateChatHelper.notifyFailed();
	}

	public final void refreshUnreadGroups(){
		if(shelfController != null)
			shelfController.refreshShelf();
	}
	
	/**
	 * Does nothing without dragHelper. If the flip animator is ready, a BlurResultHandler runs
	 * after 100 ms when dragHelper is not ready yet and after 500 ms when it is; otherwise a
	 * BlurReadyCallback is registered with the animator to run later.
	 */
	public final void animateCoverToFolder(Bitmap bitmap, View view){
		if(dragHelper == null) 
			return;
		if(BookFlipAnimator.ready){
			new BlurResultHandler(this, Looper.getMainLooper(), bitmap, view)
			.sendEmptyMessageDelayed(0, !dragHelper.isReady() ? 100 : 500);
		}else{
			BookFlipAnimator.setListener(new BlurReadyCallback(this, bitmap, view));
		}
	}
	
}
