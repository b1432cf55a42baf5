/*
 * Shows the end-of-book screen from intent extras: book id and name, extension, online flag,
 * chapter count, and an optional recommendation list with its full-book flag. With no list in the
 * intent, a cached ItemsHolder for the book is shown first and RecommendTask then fetches fresh
 * data through recommendListener. Pull-to-refresh on refreshGroup is wired through
 * EndRefreshListener. isReadable, meaning a local or full book, chooses between the hint and
 * status views and decides what the read and shelf buttons do. Cached recommendations are keyed by
 * book id, using "0" when the id is empty.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.view.PagerLayout;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.push.PushBookManager;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.MetaRefreshGroup;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdZoneConfigData;

import java.util.ArrayList;

/**
 * {@class TextViewerEndActivity}
 * 本地阅读尾页
 */
public class TextViewerEndActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Key of the serialized recommendation list optionally passed in the launching intent.
	 */
	private static final String EXTRA_KEY_RECOMMEND_LIST = "recommend_list";
	private static final String FILE_CACHE_ENDRECOMMENDDATA = "EndRecommendData";	// 阅读器尾页推荐数据

	String bookId;
	private String bookName;
	String extension;
	/**
	 * Starts from the "isFull" extra; when cached data is used it is replaced by the holder's
	 * hasMore value.
	 */
	boolean isFullBook = false; 
	private boolean isOnline = false;
	private int totalChapters;
	ArrayList<RecommendData> recommendList = null;
	private PagerLayout recommendPager;
	private RecommendPagerAdapter recommendAdapter;
	private View recommendContainer;
	MetaRefreshGroup refreshGroup;
	private ImageView statusIcon;
	private View statusView;
    private View shelfButton;
    private View readButton;
    private View hintView;
    private TextView descriptionText;
    private View chatButton;
    private com.pelnevex.book.chat.message.RoomInfo chatRoom;
    Handler handler = new EndRecommendHandler(this);


	/**
	 * 初始化窗口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text_end_layout);
		TranslucentBarHelper.init(this);
		TranslucentBarHelper.adjustTitleBar(findViewById(R.id.header_layout));
		Intent intent = this.getIntent();
		if (intent != null) {
			bookId = intent.getStringExtra("book_id");
			bookName = intent.getStringExtra("book_name");
			extension = intent.getStringExtra("extension");  // 小说文件后缀
			isOnline = intent.getBooleanExtra("isOnline", false);
			totalChapters = intent.getIntExtra("totalChapterNum", 0);
			ChatSocket.getInstance();
			// chatRoom may be null, in which case the read button falls back to opening the book
			// chat by bookId.
			chatRoom = ChatSocket.queryMessage(bookId);
			try {
				// The cast is unchecked; an extra of another type throws here, is logged, and
				// leaves isFullBook at its default false because the next line is skipped.
				recommendList = (ArrayList<RecommendData>) intent.getSerializableExtra(EXTRA_KEY_RECOMMEND_LIST);
				isFullBook = intent.getBooleanExtra("isFull", false); 
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		((TextView) findViewById(R.id.header_title)).setText(R.string.bookread_end_read);
		findViewById(R.id.header_left).setOnClickListener(this);
		recommendContainer = findViewById(R.id.recommend_container);
		// Kept hidden until showRecommend has at least one item to show.
		recommendContainer.setVisibility(View.GONE);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		statusView = findViewById(R.id.status_container);
		shelfButton = findViewById(R.id.add_shelf);
		shelfButton.setOnClickListener(this);
		readButton = findViewById(R.id.readttt);
		readButton.setOnClickListener(this);
		hintView = findViewById(R.id.hint_container);
		descriptionText = (TextView) findViewById(R.id.description);
		descriptionText.setText(Html.fromHtml(getString(R.string.feedback_to_htds)));
		chatButton = findViewById(R.id.btn_group_chat);
		chatButton.setOnClickListener(this);
		refreshGroup = (MetaRefreshGroup) findViewById(R.id.pull_refresh_view);
		refreshGroup.setMode(1);
		refreshGroup.removeFooterView();
		refreshGroup.hideErrorPage();
		refreshGroup.setOnHeaderViewRefreshListener(new EndRefreshListener(this));
		recommendPager = (PagerLayout) findViewById(R.id.pager);
		// Cached items are shown at once if present, and a network load is started either way. A
		// list supplied by the intent is shown without any request.
		if (recommendList == null || recommendList.isEmpty()) {
			ItemsHolder holder = getEndRecommendData(bookId);
			if (holder != null) {
				recommendList = holder.getItems();
				isFullBook = holder.hasMore();
				if (recommendList != null && !recommendList.isEmpty()) {
					showRecommend();
				}
			}
			loadRecommend();
		} else {
			showRecommend();
		}
	}
	
	private DataListener recommendListener = new EndDataCallback(this);
	
	/**
	 * The task is prepared before execute, and its results arrive in EndDataCallback through
	 * recommendListener.
	 */
	final void loadRecommend(){
		RecommendTask task = new RecommendTask(recommendListener);
		task.prepare();
		task.execute(bookId);
	}
	
	final void showRecommend(){
		// Any running pull-refresh is completed and the loading and error views are hidden before
		// the new state is drawn.
		if (refreshGroup != null) {
			if (refreshGroup.isHeaderViewRefresh()) {
				refreshGroup.doHeaderViewRefreshComplete();
			}
			refreshGroup.hideLoadingView();
			refreshGroup.hideErrorView();
		}
		// Readable books get the full icon and the hint; others get the "so far" icon and the
		// status area.
		if (isReadable()) {
			statusIcon.setBackgroundResource(R.drawable.pat_end_sofar_full);
			statusView.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		} else {
			statusIcon.setBackgroundResource(R.drawable.pat_end_sofar);
			statusView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		}
		// With a null or empty list the error page is shown and the recommendation container is
		// left as it was.
		if(recommendList != null && recommendList.size() > 0) {
			if (recommendContainer != null) {
				recommendContainer.setVisibility(View.VISIBLE);
				if(recommendList != null && recommendList.size() > 0) {
					if (recommendAdapter == null) {
						recommendAdapter = new RecommendPagerAdapter(this);
					}
					recommendAdapter.setData(recommendList);
					recommendAdapter.setOnItemClickListener(itemClickListener);
					if (recommendPager != null) {
						recommendPager.setAdapter(recommendAdapter);
						recommendPager.setVisibility(View.VISIBLE);
						PagerLayout pager = recommendPager;
						// The layout is match_parent by wrap_content, but the height is
						// then fixed at 201.5dp and pinned to the top.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// The height is fixed at 201.5dp converted to pixels, replacing the
						// wrap_content height given above.
						params.height = ViewUtils.dipToPx(201.5f);
						params.gravity = Gravity.TOP;
						pager.setLayoutParams(params);
						recommendPager.setFloatBottomMargin(ViewUtils.dipToPx(8.0f));
					}
				}
		    }
			if (refreshGroup != null) {
				refreshGroup.hideErrorPage();
			}
		} else {
			if (refreshGroup != null) {
				refreshGroup.showErrorPage();
			}
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new EndItemClickListener(this);

	/**
	 * 资源回收
	 */
	@Override
	protected void onDestroy() {
		if (recommendAdapter != null) {
			recommendAdapter = null;
		}
		super.onDestroy();
	}
	
	// 按钮点击处理，1秒内重复点击忽略
	@Override
	public void onClick(View v) {
		// The view's hash code is the key for the one-second repeat check, so each button is
		// throttled separately.
		if(!ViewUtils.checkClickInterval(v.hashCode(), 1000)) return;
		switch (v.getId()) {
			case R.id.header_left:
				finish();
				break;
			case R.id.btn_group_chat:
				if (checkDownloadReady()) {
					NdZoneConfigData zcData = StyleZoneManager.getZoneConfig();//页面地址
					if (zcData != null) {
						String url = zcData.chatSHUrl;
						if (!TextUtils.isEmpty(url)) {
							String newUrl = url;
							ViewUtils.openUrl(this, newUrl);
						}
					}
				}
				break;
			case R.id.readttt:
				if (checkDownloadReady()) {
					// Readable books do nothing here beyond the network check. Otherwise the known
					// chat room is opened, or else the book chat if bookId is non-empty.
					if (!isReadable()) {
						if (chatRoom != null) {
							ViewUtils.openChatRoom(this, chatRoom.getRoomId(), chatRoom.getRoomName(), chatRoom.getUserCount(), 0);
						} else {		
							if (!TextUtils.isEmpty(bookId)) {
								ViewUtils.openBookChat(this, bookId, bookName);
							}
						}
					}
				}
				break;
			case R.id.add_shelf:
				if (checkDownloadReady()) {
					// The push status is updated only for a non-readable book with an id, but the
					// toast is shown whenever the network check passes.
					if (!isReadable() && !TextUtils.isEmpty(bookId)) {
						PushBookManager.updatePushStatus(this, true, null, bookId, totalChapters);
					}
					ToastUtil.show(R.string.push_book_wait);
				}
				break;
		}		
	}

	private boolean isReadable() {
		// Example: an online book that is not full gives !true || false, so false; any local book
		// gives true.
		return !isOnline || isFullBook;
	}

	/**
	 * Shows the retry toast and returns false when there is no connection.
	 */
	private static boolean checkDownloadReady() {
		boolean ready = true;
		if (!NetworkState.isConnected()) {
			ToastUtil.show(R.string.error_retry);
			ready = false;
		}
		return ready;
	}
	
	public ItemsHolder getEndRecommendData(String bookId) {
		// A null or empty bookId maps to key "0". A cached object that is not an ItemsHolder, or
		// no object at all, gives null.
		Object cached = ViewUtils.readCache(TextViewerEndActivity.FILE_CACHE_ENDRECOMMENDDATA, TextUtils.isEmpty(bookId) ? "0" : bookId);
		if (cached != null && cached instanceof ItemsHolder) {
			return (ItemsHolder) cached;
		}
		return null;
	}

	public static void saveEndRecommendData(String bookId, ArrayList<RecommendData> itemList, boolean hasMore) {
		// Uses the same "0" key rule as getEndRecommendData, so a save and a later read for the
		// same book meet.
		ViewUtils.writeCache(new ItemsHolder(itemList, hasMore), FILE_CACHE_ENDRECOMMENDDATA, TextUtils.isEmpty(bookId) ? "0" : bookId);
	}

}
