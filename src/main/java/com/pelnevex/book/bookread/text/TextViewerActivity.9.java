package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookflip.ReaderControlPanel;
import com.pelnevex.book.bookread.bookinfo.BookFormatChecker;
import com.pelnevex.book.bookread.bookinfo.BookInfo;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookshelf.BookCacheEntry;
import com.pelnevex.book.bookshelf.BookCacheStore;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;
import com.pelnevex.book.push.PushBookManager;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.brightness.BookMenu;
import com.pelnevex.book.share.ShareMenuActivity;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.tasklevel.TaskLevelManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ZoneUrlUtil;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;
import com.pelnevex.booklib.book.BookLoader;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.ReadCommentData;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TextViewerActivity extends ViewerActivity {

	public static boolean sEnabled = true;

	SettingManager settings;

	Resources resources;

	DataPullover perfMonitor;

	private FrameLayout overlayLayout;

	BookMenu endDialog;

	ImageView coverImage;

	View bannerView;

	View bottomBar2;

	public long timestamp;

	BookLoader bookLoader = null;

	// 绘图引擎
	TextDraw textDraw = null;

	// 当前页
	private int pageIndex = 0;

	private long savedOffset = 0;

	public ReaderControlPanel bookSource2 = null;

	Boolean bookmarked = false;

	private boolean coverLoaded = false;

	/**
	 * Used both to store the last comment visit and to parse it back in updateCommentFlag.
	 * Changing the pattern breaks parsing of times stored earlier.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	Handler uiHandler = new ViewerMessageHandler(this);

	int defaultLines = 30;

	public Handler chapterHandler2 = new TextViewerMessageHandler(this);

	// whether the loading view is currently attached to the window
	boolean exitPending = false;

	private Handler bookmarkHandler = new BackgroundUpdateHandler(this);

	ArrayList<RecommendData> chapterList = null;

	boolean chapterLoaded2 = false;

	static void openSidebar(TextViewerActivity activity) {
		// Falls back to parsing the book id from the launch URL when the activity has none.
		String url = normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url"));
		String sidebarBookId = activity.bookId;
		if (TextUtils.isEmpty(sidebarBookId)) {
			sidebarBookId = parseBookId(url);
		}
		String bookName = ViewUtils.getBookNameFromUrl(url);
		// -1 unless the lower-cased URL contains restype=5 or restype=8; restype=5 is checked
		// first.
		int resType = -1;
		if (url != null && !url.equals("")) {
			String lowerUrl = url.toLowerCase(Locale.getDefault());
			if (lowerUrl.contains("restype=5")) {
				resType = 5;
			} else if (lowerUrl.contains("restype=8")) {
				resType = 8;
			}
		}
		if (!TextUtils.isEmpty(sidebarBookId)) {
			Intent intent = new Intent(activity, SidebarActivity.class);
			intent.putExtra("bookID", sidebarBookId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("resType", resType);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, SidebarActivity.class);
			intent.putExtra("path", activity.bookPath);
			intent.putExtra("chapters", "");
			intent.putExtra("summary", "");
			activity.startActivity(intent);
		}
	}

	@Override
	protected final void onReachEnd() {
		super.onReachEnd();
		openEndActivity();
	}

	@Override
	protected void enterAnimation() {
		if (BookFlipAnimator.instance == null) {
			overridePendingTransition(2130968592, 2130968589);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void exitAnimation() {
		if (BookFlipAnimator.instance == null) {
			overridePendingTransition(2130968589, 2130968598);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	static void shareBook(TextViewerActivity activity, String content) {
		ShareData shareData = new ShareData();
		shareData.setBookShare(true);
		shareData.setContent(content);
		shareData.setTitle(activity.getBookTitle2());
		shareData.setImagePath(activity.getCoverPath());
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareData", shareData);
		Intent intent = new Intent(activity, ShareMenuActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Prefers the first cache entry's file path for bookId over bookPath. The derived cover is
	 * used only if it exists as a regular file; otherwise the default cover path is returned.
	 */
	final String getCoverPath() {
		String fileName = this.getDefaultCoverPath();
		String bp = bookPath;
		if (!TextUtils.isEmpty(bookId)) {
			ArrayList<BookCacheEntry> bookCaches = new BookCacheStore().queryByBookId(bookId);
			if (bookCaches != null && !bookCaches.isEmpty()) {
				bp = bookCaches.get(0).filePath;
			}
		}
		if (!TextUtils.isEmpty(bp)) {
			String coverName = BookFileUtils.getBookFilePath(bp);
			if (!TextUtils.isEmpty(coverName)) {
				File file = new File(coverName);
				if (file.exists() && file.isFile()) {
					fileName = coverName;
				}
			}
		}
		return fileName;
	}

	/**
	 * Writes the bundled default cover to the cache only when the file is missing. The path is
	 * returned even if saving failed, so it may not exist.
	 */
	private String getDefaultCoverPath() {
		String defaultCoverPath = BookFileUtils.getCachePath("defaultCover");
		File defaultCoverImage = new File(defaultCoverPath);
		if (!defaultCoverImage.exists() || !defaultCoverImage.isFile()) {
			Drawable defaultCover = getResources().getDrawable(2130838930);
			if (defaultCover != null && (defaultCover instanceof BitmapDrawable)) {
				Bitmap defaultCoverBitmap = ((BitmapDrawable) defaultCover).getBitmap();
				try {
					BookFileUtils.saveBitmap(defaultCoverBitmap, "defaultCover");
				} catch (IOException e) {
					Logger.warn(e);
				}
			}
		}
		return defaultCoverPath;
	}

	/**
	 * True only while the end dialog is showing.
	 */
	@Override
	public boolean isNeedExcuteFlingExit() {
		return endDialog != null && endDialog.isShowing();
	}

	@Override
	public void onDownloadComplete(final DownloadData data) {
		// A downloaded count of 16 switches read-aloud instead of the base handling.
		if (data.getDownloadedCount() == 16) {
			toggleReadAloud();
		} else {
			super.onDownloadComplete(data);
		}
	}

	/**
	 * Inflates the loading view at most once and only while it is not attached; hides the cover
	 * image when it first creates the view.
	 */
	private void ensureLoadingView() {
		if (!exitPending && bottomBar2 == null) {
			if (coverImage != null) {
				coverImage.setVisibility(View.GONE);
			}
			bottomBar2 = LayoutInflater.from(TextViewerActivity.this).inflate(2130903298, null);
		}
	}

	/**
	 * Adds the loading view to the window as a full-screen overlay.
	 */
	private void showLoadingView() {
		if (bottomBar2 != null && !exitPending) {
			// Full-screen translucent overlay. FLAG_NOT_FOCUSABLE keeps key input on the activity
			// window underneath, while touches inside its full-screen bounds still reach the
			// overlay.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			ViewUtils.prepareView(bottomBar2);
			bottomBar2.setVisibility(View.VISIBLE);
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(bottomBar2, params);
		}
	}

	/**
	 * Shares the class-level lock with hideLoadingView, so show and hide cannot interleave. It is
	 * skipped once the activity is destroyed or the app is in the background.
	 */
	private void tryShowLoadingView() {
		synchronized (TextViewerActivity.class) {
			if (!destroyed && ActivityStack.isAppInForeground()) {
				try {
					ensureLoadingView();
					// The delayed message is queued before addView. If adding the view throws, the
					// message still fires and exitPending stays false.
					bookmarkHandler.sendMessageDelayed(new Message(), 2000L);
					showLoadingView();
					// Set only after addView returns, so hideLoadingView removes the view only if
					// it was actually added.
					exitPending = true;
				} catch (Throwable e) {
					Logger.error(e);
				}
			}
		}
	}

	public final void hideLoadingView() {
		try {
			synchronized (TextViewerActivity.class) {
				// The inflated view is kept after removal, so ensureLoadingView reuses it next
				// time.
				if (bottomBar2 != null) {
					try {
						final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						// removeView is called only when the view is attached. Removing a view
						// that was never added would throw.
						if (exitPending && bottomBar2 != null) {
							bottomBar2.setVisibility(View.INVISIBLE);
							if (BookFlipAnimator.instance != null) {
								BookFlipAnimator.instance.resetIfZero(bottomBar2.findViewById(2131297411).getVisibility());
							}
							hideBanner();
							wm.removeView(bottomBar2);
						}
						// Cleared on every path that did not throw, so the next tryShowLoadingView
						// can show the overlay again.
						exitPending = false;
					} catch (final Exception e) {
						Logger.warn(e);
					}
				}
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
	}

	public ActionMessageHandler getNdActionHandler() {
		return null;
	}

	/**
	 * Finishes only when bookmarked is false.
	 */
	public final void finishIfNotFinished() {
		if (!bookmarked) {
			finish();
		}
	}

	static void openChapterList(TextViewerActivity activity) {
		// The position is saved before the chapter list opens, even when readProgress is null and
		// nothing is started.
		activity.savePosition();
		if (activity.readProgress != null) {
			Intent intent = new Intent(activity, TROChapterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("chapterIndex", activity.chapterIndex);
			bundle.putString("siteid", activity.siteId);
			bundle.putString("bookid", activity.bookId);
			bundle.putString("chaptersurl", activity.readProgress.getChaptersUrl());
			bundle.putString("bookname", activity.readProgress.getBookName());
			bundle.putInt("siteFlag", 1);
			bundle.putString("key_primeval_url", normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url")));
			intent.putExtras(bundle);
			intent.putExtra("markBookId", activity.bookId);
			intent.putExtra("chapterIndex", activity.chapterIndex);
			intent.putExtra("is_read_online", true);
			intent.putExtra("show_Content_Menu", true);
			intent.putExtra("isFromReadTop", true);
			activity.startActivity(intent);
		}
	}

	/**
	 * Posts to the main looper, so it can be called from any thread. It does nothing until
	 * endDialog exists.
	 */
	public final void scheduleUpdate(final int percent, final long time) {
		if (endDialog != null) {
			new LoadingProgressHandler(this, getMainLooper(), percent, time).sendEmptyMessage(0);
		}
	}

	static void openComments(TextViewerActivity activity) {
		String commentUrl = activity.getCommentListUrl();
		if (!TextUtils.isEmpty(commentUrl)) {
			ViewUtils.openUrl(activity, commentUrl);
			if (!TextUtils.isEmpty(activity.bookId)) {
				// remember when the comments were last read
				SharedPreferences.Editor editor = activity.getSharedPreferences("Read_comment_time", 0).edit();
				// Stored in the same format that updateCommentFlag parses and loadComments sends
				// as lastdate.
				editor.putString(activity.bookId, activity.timeFormat.format(new Date()));
				editor.commit();
			}
			if (activity.endDialog != null) {
				// The user has just opened the comments, so the new-comments mark is cleared at
				// once.
				activity.endDialog.findViewById(2131297275).setVisibility(View.GONE);
			}
		}
	}

	final void updateEndView(boolean isRefreshChapterList) {
		// The end view is filled in once; coverLoaded blocks later calls.
		if (!coverLoaded && endDialog != null) {
			try {
				DrawableLoader drawableLoader = new DrawableLoader();
				final Drawable drawable = drawableLoader.loadFromFile(getCoverPath());

				if (drawable != null) {
					endDialog.findViewById(2131297278).setBackgroundResource(2130837637);
					((ImageView) endDialog.findViewById(2131297278)).setImageDrawable(drawable);
				} else {
					endDialog.findViewById(2131297278).setVisibility(View.GONE);
				}
			} catch (OutOfMemoryError error) {
				Logger.error(error);
				endDialog.findViewById(2131297278).setVisibility(View.GONE);
			}

			String bookName = getBookTitle2();
			((TextView) endDialog.findViewById(2131297279)).setText(bookName);

			// Stays null when no cache entry matches the book and title. Both readBookInfo and the
			// open-file listener then receive null.
			String bFilePath = null;
			BookCacheEntry bookCache = new BookCacheStore().queryByBookAndTitle(bookId, getBookTitle2());
			if (bookCache != null) {
				bFilePath = bookCache.filePath;
			}

			if (isOnline()) {
				loadComments(isRefreshChapterList);

				BookInfo bookInfo = BookFormatChecker.readBookInfo(bFilePath);
				if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getTitle())) {
					((TextView) endDialog.findViewById(2131297280)).setText(getString(2131362661, bookInfo.getTitle()));
				}

				if (isFree()) {
					endDialog.findViewById(2131297286).setVisibility(View.GONE);
					endDialog.findViewById(2131297287).setVisibility(View.GONE);
				} else {
					endDialog.findViewById(2131297286).setVisibility(View.VISIBLE);
					endDialog.findViewById(2131297287).setVisibility(View.VISIBLE);
					endDialog.findViewById(2131297288).setSelected(PushBookManager.isPushEnabled(bookId));
					endDialog.findViewById(2131297287).setOnClickListener(new PushToggleClickListener(this));
				}

				if (!TextUtils.isEmpty(bookId)) {
					updateChatBadge(bookId);
					ChatSocket.getInstance().sendRequestFlagged(bookId);
				}
			} else {
				if (!TextUtils.isEmpty(extension)) {
					String extName = extension;
					// Drops a leading dot, so ".txt" becomes "txt". A bare "." is kept as it is.
					if (extName.startsWith(".") && extName.length() > 1) {
						extName = extName.substring(1);
					}
					((TextView) endDialog.findViewById(2131297280)).setText(getString(2131363117, extName));
				}
			}

			endDialog.findViewById(2131297282).setOnClickListener(new OpenFileClickListener(this, bFilePath));
		}

		// This runs even when endDialog is null. Once any of the three fields is set, later calls
		// skip the fill. With all three empty, the next call tries again.
		if (!TextUtils.isEmpty(bookId) || !TextUtils.isEmpty(bookPath) || !TextUtils.isEmpty(extension)) {
			coverLoaded = true;
		}
	}

	public final void loadComments(final boolean isRefreshChapterList) {
		final String commentUrl = getCommentUrl();
		// Needs both a comment URL and perfMonitor; otherwise nothing is requested.
		if (!TextUtils.isEmpty(commentUrl) && perfMonitor != null) {
			String lastDate = "";
			if (!TextUtils.isEmpty(bookId)) {
				// Empty when the book has no id or its comments were never opened. The request
				// then carries an empty lastdate.
				lastDate = getSharedPreferences("Read_comment_time", 0).getString(bookId, "");
			}
			// Appends with "&", so commentUrl is expected to already contain a query string. The
			// whole string is encoded afterwards.
			final String realUrl = commentUrl + "&lastdate=" + lastDate;
			final String msgKey = DataPullover.buildKey(
					RequestType.ACT, 1022, null, null, ReadCommentData.class);

			perfMonitor.pullData(RequestType.ACT, UrlUtil.encodeUrl(realUrl), ReadCommentData.class,
					msgKey, new CommentTimeCallback(this, lastDate),
					isRefreshChapterList);
		}
	}

	// shows the "new comments" mark when comments are newer than the last visit
	static void updateCommentFlag(TextViewerActivity activity, String lastReadTime, String latestCommentTime) {
		if (activity.endDialog != null) {
			try {
				if (!TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
					// Shows the mark only when the last visit is strictly earlier than the newest
					// comment. Equal times hide it.
					if (activity.timeFormat.parse(lastReadTime).compareTo(activity.timeFormat.parse(latestCommentTime)) == -1) {
						activity.endDialog.findViewById(2131297275).setVisibility(View.VISIBLE);
					} else {
						activity.endDialog.findViewById(2131297275).setVisibility(View.GONE);
					}
				} else if (TextUtils.isEmpty(latestCommentTime)) {
					activity.endDialog.findViewById(2131297275).setVisibility(View.GONE);
				} else if (TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
					activity.endDialog.findViewById(2131297275).setVisibility(View.VISIBLE);
				}
			} catch (ParseException e) {
				Logger.error(e);
			}
		}
	}

	public final void updateChatBadge(final String bookId) {
		// Acts only for the book this activity shows. A null bookId on either side makes it a
		// no-op.
		if (endDialog != null && (this.bookId != null && this.bookId.equals(bookId))) {
			final View roomView = endDialog.findViewById(2131296751);
			if (roomView != null) {
				roomView.setVisibility(View.VISIBLE);

				int userCount = 0;
				String usersCountTip = null;
				ChatSocket.getInstance();
				final RoomInfo roomInfo = ChatSocket.queryMessage(bookId);
				// Falls back to the generic text when there is no room info or the count is zero.
				if (null != roomInfo && roomInfo.getUserCount() > 0) {
					userCount = roomInfo.getUserCount();
					usersCountTip = getString(2131363144, userCount + "");
				} else {
					usersCountTip = getString(2131363141);
				}

				// The flag icon shows only when the room has unread messages.
				boolean hasFlagMsg = (null != roomInfo && roomInfo.getUnreadCount() > 0);

				final TextView usersCountView = (TextView) roomView.findViewById(2131296752);
				if (null != usersCountView && !TextUtils.isEmpty(usersCountTip)) {
					usersCountView.setText(usersCountTip);
				}

				final View flagIconView = roomView.findViewById(2131296753);
				if (null != flagIconView) {
					flagIconView.setVisibility(hasFlagMsg ? View.VISIBLE : View.GONE);
				}

				roomView.setOnClickListener(new ChatRoomClickListener(this, flagIconView, bookId));
			}
		}
	}

	final void openEndActivity() {
		Intent endIntent = new Intent(TextViewerActivity.this, TextViewerEndActivity.class);
		endIntent.putExtra("book_id", bookId);
		endIntent.putExtra("book_name", getBookTitle2());
		endIntent.putExtra("extension", extension);
		endIntent.putExtra("isOnline", isOnline());
		// 0 when there is no reading progress. The recommend list may be null.
		endIntent.putExtra("totalChapterNum", readProgress != null ? readProgress.getTotalChapters() : 0);
		endIntent.putExtra("recommend_list", chapterList);
		endIntent.putExtra("isFull", chapterLoaded2);
		startActivity(endIntent);
	}

	static void reportReadTask(TextViewerActivity activity) {
		// Only net or online books count toward the reading task.
		if (activity.isNetBook || activity.isOnline()) {
			TaskLevelManager.getInstance();
			TaskLevelManager.completeTask(TaskLevelManager.READ_TASK);
		}
	}

	public final void ensureContentLoaded() {
		// Listen mode is toggled for every page style except 3.
		if (getPageStyle() != 3) {
			toggleListenMode();
		}
	}

	public final void showOverlay() {
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With a complete download result, the chapter goes through payment. Otherwise the chapter
	 * index steps back by one and message 3 is sent, with targetChapterIndex kept equal to
	 * chapterIndex.
	 */
	static void payForPreviousChapter(TextViewerActivity activity, DownloadResult dr, boolean flag, int index,
			boolean flag2) {
		if (dr != null && dr.getBook() != null && dr.getChapter() != null) {
			PaymentEntity entity = dr.getBook().buildEntity(dr.getChapter(), dr.getFileName(),
					ZoneUrlUtil.buildUrl(activity.getIntent().getStringExtra("key_primeval_url")), false);
			PaymentFlowHandler paymentHandler = new PrevChapterPaymentHandler(activity, activity, entity,
					Looper.getMainLooper(), dr, flag, index, flag2);
			try {
				final String fileName = activity.getBookTitle2();
				// Extra info is "/download/" plus the encoded title, or the book id when the title
				// is empty. A failure here is logged and payment still starts.
				paymentHandler.setExtraInfo("/download/" +
						ViewUtils.encodeFileName(!TextUtils.isEmpty(fileName) ? fileName : activity.bookId));
			} catch (final Exception e) {
				Logger.error(e);
			}
			paymentHandler.startPayment();
		} else {
			activity.chapterIndex--;
			activity.targetChapterIndex = activity.chapterIndex;
			activity.chapterHandler2.sendEmptyMessage(3);
		}
	}

	/**
	 * Mirrors payForPreviousChapter, but steps the chapter index forward by one when no payment
	 * can be built.
	 */
	static void payForNextChapter(TextViewerActivity activity, DownloadResult dr, boolean flag) {
		if (dr != null && dr.getBook() != null && dr.getChapter() != null) {
			PaymentEntity entity = dr.getBook().buildEntity(dr.getChapter(), dr.getFileName(),
					ZoneUrlUtil.buildUrl(activity.getIntent().getStringExtra("key_primeval_url")), false);
			PaymentFlowHandler paymentHandler = new NextChapterPaymentHandler(activity, activity, entity,
					Looper.getMainLooper(), dr, flag);
			try {
				final String fileName = activity.getBookTitle2();
				paymentHandler.setExtraInfo("/download/" +
						ViewUtils.encodeFileName(!TextUtils.isEmpty(fileName) ? fileName : activity.bookId));
			} catch (final Exception e) {
				Logger.error(e);
			}
			paymentHandler.startPayment();
		} else {
			activity.chapterIndex++;
			activity.targetChapterIndex = activity.chapterIndex;
			activity.chapterHandler2.sendEmptyMessage(3);
		}
	}

	@Override
	protected final boolean startPaymentDownload() {
		boolean isPayed = true;
		// bookId must be resolved before the channel-code check below reads it.
		resolveBookId();
		// Returns true for a channel-code book whose file is absent and whose download task
		// exists, even when no payment starts. Returns false in every other case.
		if (CmSmsHelper.isChannelCode(bookId) && !TextUtils.isEmpty(filePath) && !new File(filePath).exists()
				&& downloadTask != null && downloadTask.getTask() != null) {
			if (awaitingPayment) {
				DownloadResult dr = downloadTask.getTask().getResult();
				if (dr != null && dr.getBook() != null && dr.getChapter() != null) {
					PaymentEntity entity = dr.getBook().buildEntity(dr.getChapter(), dr.getFileName(),
							ZoneUrlUtil.buildUrl(getIntent().getStringExtra("key_primeval_url")), false);
					PaymentFlowHandler paymentHandler = new PaymentListener(this, this, entity, Looper.getMainLooper());
					try {
						final String fileName = getBookTitle2();
						paymentHandler.setExtraInfo("/download/" +
								ViewUtils.encodeFileName(!TextUtils.isEmpty(fileName) ? fileName : bookId));
					} catch (final Exception e) {
						Logger.error(e);
					}
					paymentHandler.startPayment();
				} else if (awaitingPayment) {
					awaitingPayment = false;
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
				}
			}
		} else {
			isPayed = false;
		}
		return isPayed;
	}

	final void hideBanner() {
		if (bannerView != null) {
			bannerView.setVisibility(View.GONE);
		}
	}
}
