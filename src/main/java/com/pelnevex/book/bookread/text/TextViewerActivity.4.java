package com.pelnevex.book.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookread.EyestrainManager;
import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.loader.BookLoadController;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.StateBannerView;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelRenderer;
import com.pelnevex.book.bookread.text.textpanel.cache.PageData;
import com.pelnevex.book.bookread.text.textpanel.cache.PageState;
import com.pelnevex.book.bookread.text.textpanel.cache.PageStateCache;
import com.pelnevex.book.bookread.text.textpanel.page.PageContent;
import com.pelnevex.book.bookread.text.textpanel.page.PageInfo;
import com.pelnevex.book.common.DisplayInsets;
import com.pelnevex.book.common.FloatingPanel;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.entity.BookmarkNote;
import com.pelnevex.book.bookflip.PlayerControl;
import com.pelnevex.book.player.PlayerListener;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinListenerManager;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.book.BookLoader;
import com.pelnevex.booklib.book.BookSource;
import com.pelnevex.booklib.parser.chm.ChmCache;
import com.pelnevex.booklib.util.BitmapTracker;
import com.pelnevex.booklib.util.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import htds.android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.Locale;

/**
 * Reader screen for text books. Most lifecycle steps return right after the super call while
 * keepProperties is set, so nothing below them runs in that state.
 */
public class TextViewerActivity extends ViewerActivity
{
	static BookmarkNote currentNote;
	public static boolean sEnabled = true;
	private ViewGroup parentGroup;
	private FrameLayout overlayLayout;
	SettingManager settings;
	private boolean hasBookmark = false;
	private BroadcastReceiver localReceiver;
	private AlertDialog2 confirmDialog;
	View bannerView;
	FloatingPanel floatingPanel;
	public boolean panelShowing;
	public long startReadTime;
	public BookmarkCallback bookmarkCallback;

	BookLoader bookLoader = null;

	TextDraw textDraw = null;
	StateBannerView stateBanner;
	private int pageIndex = 0;
	private long savedOffset = 0;
	PageScroller popupMenuHelper;
	PopupWindow brightnessPopup;
	volatile boolean loading = false;
	PopupWindow colorPopup;
	Button searchButton = null;
	EditText editText = null;
	boolean firstLoad = true;
	BookSource bookSource = null;
	private Book book = null;
	private Bundle savedState = null;
	StringBuffer noteBuffer = null;
	private long bitmapOpCount = 0;
	private boolean autoTurning = false;
	boolean ignoreScreenChange = false;
	public PlayerControl bookSource2 = null;
	String chapterTitle = null;
	String chapterId = null;

	private int screenWidth = -1;
	private int screenHeight = -1;
	private boolean keepPosition = false;
	private boolean keepPositionUnused;
	Handler uiHandler = new UiHandler(this);
	private final BroadcastReceiver dataReceiver = new DataReceiver(this);
	private Handler scrollHandler = new ShareHandler(this);
	int autoScrollSpeed = 30;
	private Handler cleanupHandler = new CleanupHandler(this);
	PlayerListener playerListener = new PlayerCallback(this);
	Handler screenHandler = new ScreenHandler(this);

	private void addTextView(RelativeLayout lay)
	{
		RelativeLayout.LayoutParams paramsContentView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		paramsContentView.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (this.textDraw != null)
		{
			lay.addView(this.textDraw, paramsContentView);

			updateTextDrawLayer();
		}
	}

	private void updateTextDrawLayer()
	{
		if ((this.textDraw != null) && (SettingManager.getInstance().getReadMode() == 1)
				&& (SettingManager.getInstance().isLayerOptimized()))
		{
			ViewUtils.adjustLayerType(this.textDraw);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (this.keepProperties)
		{
			return;
		}

		StatisticsHelper.init();

		startSmartSplit();

		if (this.bookSource2 != null)
		{
			this.bookSource2.onResume();
		}

		if (this.settings.isFullScreen())
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();

			if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN)
			{
				lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(lp);
			}
		}
		else
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();

			if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
			{
				lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(lp);
			}

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		if (null != this.stateBanner)
		{
			boolean isTxtLoad = (SettingManager.getInstance().getReadMode() == 0)
					&& (SettingManager.getInstance().isStateBannerShown());
			this.stateBanner.setVisibility(isTxtLoad ? View.VISIBLE : View.GONE);
		}

		if (SettingManager.getInstance().getReadMode() == 1
				&& textDraw != null)
		{
			textDraw.invalidate();
		}

		StatisticsHelper.onResume(this);

		if (this.textDraw != null)
		{
			if (this.textDraw.isPlaying())
			{
				hideBanner();
				cancelListenNotification();
			}
		}

		// A changed orientation setting invalidates every cached page layout. The cache is cleared
		// and page-state caching is turned off before setScreen, and the method returns before any
		// reload here.
		if (!this.ignoreScreenChange
				&& screen_set != this.settings.getScreenOrientation())
		{
			cachePageState = false;
			PageStateCache.getInstance().clear();
			setScreen(this.settings.getScreenOrientation());
			this.keepProperties = false;
			return;
		}

		// Reloading is skipped on the first load and while the view is still loading, so a resume
		// never competes with an in-flight load.
		if ((!this.firstLoad)
				&& (textDraw == null || !textDraw.isLoading()))
		{
			// Settings changed: the view is detached, re-added and re-initialised. The renderer is
			// reset before jumpTo so the saved offsets are laid out with the new settings. The
			// changed flag is cleared only after the jump.
			if (this.settings.isSettingChanged())
			{
				Logger.debug("settingchange:open");
				DisplayInsets.setChanged(true);
				RelativeLayout container = (RelativeLayout) findViewById(R.id.relative_layout_id);
				container.removeView(this.textDraw);
				addTextView(container);
				this.textDraw.init(this, bookInfo, false);
				if (null != this.stateBanner)
				{
					boolean isTxtLoad = (SettingManager.getInstance().getReadMode() == 0)
							&& (SettingManager.getInstance().isStateBannerShown());
					this.stateBanner.setVisibility(isTxtLoad ? View.VISIBLE
							: View.GONE);
					if (isTxtLoad)
					{
						this.stateBanner.bringToFront();
						this.stateBanner.setColor(SettingManager.getInstance().getTextColor());
					}
				}

				TextPanelRenderer.reset();
				this.textDraw.jumpTo(savedOffset, pageIndex, actualOffset);

				this.textDraw.resetLayout();

				this.settings.setSettingChanged(false);
				this.textDraw.invalidate();
			}
			else if (this.textDraw == null)
			{
				// No view exists yet, so loading is requested through loadHandler instead.
				this.loadHandler.sendEmptyMessage(1);
			}
			else
			{
				// bitmapOpCount is snapshotted in onPause. A value of 0 means no snapshot yet, so
				// no reload is forced. If the tracker's count moved since the pause, the view is
				// reloaded. When autoTurning was set by a chapter jump, the jump has already
				// positioned the view, so only the flag is cleared.
				if (this.bitmapOpCount != 0
						&& this.bitmapOpCount != BitmapTracker.getInstance().getOperationCount())
				{
					Logger.debug("onResume() reInit because bitmaps changed , mBitmapOperationCount :"
							+ this.bitmapOpCount);
					this.bitmapOpCount = BitmapTracker.getInstance().getOperationCount();

					if (this.autoTurning)
					{
						this.autoTurning = false;
					}
					else
					{
						try
						{
							this.textDraw.reload();
							refreshPercent();
						}
						catch (Exception e)
						{
							Logger.error(e);
						}
					}
				}
				else if (this.textDraw != null)
				{
					this.textDraw.setBookNotes();
					this.textDraw.reload();
					refreshPercent();
				}
			}
		}

		refreshPagination();

		updateTextDrawLayer();

		// Runs once per finishing signal: selection and popups are closed, read-aloud is toggled,
		// then the flag is cleared.
		if (EyestrainManager.isFinishing())
		{
			if ((this.textDraw != null)
					&& (this.textDraw.isNoteSelected()))
			{
				this.textDraw.cancelSelection();
				this.textDraw.hideSelectionMenu();
			}
			if ((this.colorPopup != null) && (this.colorPopup.isShowing()))
			{
				this.colorPopup.dismiss();
			}

			if ((this.brightnessPopup != null)
					&& (this.brightnessPopup.isShowing()))
			{
				this.brightnessPopup.dismiss();
				this.textDraw.setPopWndShowing(false);
				this.textDraw.setShowNote(false);
				currentNote = null;
			}

			if ((this.popupMenuHelper != null)
					&& (this.popupMenuHelper.isShowing()))
			{
				this.popupMenuHelper.hide();
			}

			toggleReadAloud();

			EyestrainManager.setFinishing(false);
		}

		// Cleared on every resume so the next resume takes the normal reload path.
		if (this.autoTurning)
		{
			this.autoTurning = false;
		}

		if ((!isSkinChanged()) && (this.bookmarkCallback != null))
		{
			if (this.bookmarkCallback.isActive())
			{
				SkinListenerManager.getInstance().stop();
			}
			else
			{
				SkinListenerManager.getInstance().start(this);
			}
		}
	}

	/**
	 * Does nothing while a load is in progress, so the panel state is left untouched during
	 * loading.
	 */
	static void hideFloatingPanel(TextViewerActivity activity)
	{
		if (activity.floatingPanel != null && !activity.loading)
		{
			activity.panelShowing = false;
			activity.floatingPanel.setShowing(false);
		}
	}

	@Override
	public void onSkinChanged(boolean isSmall)
	{
		super.onSkinChanged(isSmall);
	}

	private void refreshPagination()
	{
		PageBackground.getInstance();
		PageBackground.reset();
		PageBackground.getInstance().prepare(this, this.screenWidth, this.screenHeight);
	}

	/**
	 * Order matters. Loading is stopped and pending screen messages are dropped before super, and
	 * progress is saved before the bitmap count is snapshotted for the next onResume check.
	 */
	@Override
	protected void onPause()
	{
		if (this.keepProperties)
		{
			super.onPause();
			return;
		}

		StatisticsHelper.onPause(this);

		if (this.loadHandler != null)
		{
			this.loadHandler.sendEmptyMessage(104);
		}

		hideWaiting();

		if (this.textDraw != null)
		{
			this.textDraw.setWaiting(false);
		}

		if (this.screenHandler != null)
		{
			this.screenHandler.removeMessages(114);
		}

		setLoadingState(false);

		super.onPause();

		SkinListenerManager.getInstance().stop();

		if ((this.isPhoneCallIn) && (this.bookSource2 != null))
		{
			this.bookSource2.stopPlayer();
		}
		this.loading = false;

		// Forced save; with keepPosition set, saveProgress writes nothing.
		saveProgress(true);

		this.bitmapOpCount = BitmapTracker.getInstance().getOperationCount();

		if (this.popupMenuHelper != null)
		{
			this.popupMenuHelper.onPause();
		}

		ViewUtils.hideSoftInput((View) this.editText);
	}

	/**
	 * Requires a ready view and a completed first load; otherwise the stored position is left as
	 * it was.
	 */
	@Override
	protected final void saveProgress(boolean saveNow)
	{
		if ((this.textDraw == null) || (this.firstLoad)
				|| (!this.textDraw.isReady()))
		{
			return;
		}

		this.textDraw.updatePosition();

		switch (this.settings.getReadMode())
		{
			// Mode 0 reads page offsets and mode 1 reads scroll offsets. Any other mode keeps the
			// previous savedOffset and pageIndex but still stores the actual offset.
			case 0:
				this.savedOffset = this.textDraw.getPageOffset();
				this.pageIndex = this.textDraw.getPageSectOffset();
				break;
			case 1:
				this.savedOffset = this.textDraw.getScrollOffset();
				this.pageIndex = this.textDraw.getScrollSectOffset();
				break;
			default:
				break;
		}

		// Narrowed to int; offsets beyond the int range would wrap.
		this.actualOffset = ((int) this.textDraw.getActualOffset());

		// a forced save may skip writing when the position is to be kept
		if ((!saveNow) || (!this.keepPosition))
		{
			saveBookProgress();
		}
	}

	/**
	 * Caches the current page so reopening the book can reuse it. This only happens while
	 * cachePageState is on, which onResume turns off after an orientation change. needDelete
	 * removes the view even when no entry is cached.
	 */
	private void savePageState(boolean needDelete)
	{
		if ((this.textDraw != null)
				&& (bookInfo != null)
				&& (cachePageState))
		{
			PageState pagedata = new PageState(
					bookInfo.getBookId(), startPosition, endPosition,
					ReadProgress.getInstance().getChapterTitle(),
					getIntent().getStringExtra("key_primeval_url"));

			PageData pageData = new PageData();
			pageData.setBookPosition(bookPosition);
			pageData.setChapterOffset(ReadProgress.getInstance().getChapterOffset());
			pageData.setChapterIndex(chapterIndex);

			if (this.settings.shouldRestoreOffset())
			{
				this.textDraw.setOffset(this.savedOffset, this.pageIndex, true, false);
			}

			PageInfo page = this.textDraw
					.getCurrentPage();
			// An entry is cached only when the page has content. The content is detached from the
			// view before being stored.
			if ((page != null)
					&& (page.getContent() != null))
			{
				pageData.setHasExtra(page.hasExtra());

				if (page.hasExtra())
				{
					pageData.setExtraOffset(ReadProgress.getInstance().getExtraOffset());
					pageData.setExtraLength(ReadProgress.getInstance().getExtraLength());
				}

				PageContent pageItem = page
						.getContent();
				if (pageItem != null)
				{
					pageItem.detach();
				}

				pageData.setContent(pageItem);
				pagedata.setPageData(pageData);
				PageStateCache.getInstance().put(pagedata);
			}

			if (needDelete)
			{
				RelativeLayout container = (RelativeLayout) this.overlayLayout
						.findViewById(R.id.relative_layout_id);
				container.removeView(this.textDraw);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		if (this.keepProperties)
		{
			super.onDestroy();
			return;
		}

		// Must run before textDraw is released further down, because it reads the current page
		// from the view.
		savePageState(true);

		try
		{
			// Unregistering a receiver that is not registered throws, so any failure is only
			// logged and teardown continues.
			unregisterReceiver(this.dataReceiver);
		}
		catch (Throwable t)
		{
			Logger.warn(t);
		}

		stopSmartSplit();

		if (this.bookSource2 != null)
		{
			this.bookSource2.finishPlayback(true, false);
		}

		hideBanner();

		ApplicationInit.setCurrentFavorite((BookmarkNote) null);

		ServiceManager.getInstance().stopService(getApplicationContext(),
				SmartSplitChapter.class);
		this.loadHandler.removeMessages(103);
		this.cleanupHandler.removeMessages(0);

		if ((this.parentGroup != null)
				&& (this.parentGroup.indexOfChild(this.overlayLayout) >= 0))
		{
			this.parentGroup.removeView(this.overlayLayout);
		}

		if (this.textDraw != null)
		{
			this.textDraw.release();
			this.textDraw = null;
			Logger.logError("exit textviewer");
		}

		this.noteBuffer = null;
		if (findViewById(R.id.relative_layout_id) != null)
		{
			findViewById(R.id.relative_layout_id).setBackgroundDrawable(null);
		}

		this.bookSource = null;

		if (this.colorPopup != null)
		{
			this.colorPopup.dismiss();
		}

		if (this.confirmDialog != null)
		{
			this.confirmDialog.dismiss();
		}

		ChmCache.clear();

		if (this.popupMenuHelper != null)
		{
			this.popupMenuHelper.onDestroy();
		}

		if (this.bookSource2 != null)
		{
			this.bookSource2.release();
		}

		if (this.hasBookmark)
		{
			BookLoadController.getInstance().reset();
		}

		PageBackground.getInstance();
		PageBackground.reset();

		if (this.localReceiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localReceiver);
		}
		try
		{
			HeadsetMonitor.getInstance().unregister(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (this.overlayLayout != null)
		{
			this.overlayLayout.destroyDrawingCache();
			this.overlayLayout = null;
		}

		if (bannerView != null)
		{
			bannerView = null;
		}

		super.onDestroy();
	}

	/**
	 * Read mode 0 picks an animation pair from the turn direction. Other modes release the player
	 * and use no animation.
	 */
	public final void applyTransition(int direction)
	{
		if (this.textDraw != null)
		{
			this.textDraw.onExit();
		}

		if (this.settings.getReadMode() == 0)
		{
			// animation resources picked by the direction of the page turn
			if (direction == 2130968592)
			{
				overridePendingTransition(2130968590, 2130968599);
			}
			else
			{
				overridePendingTransition(2130968593, 2130968596);
			}
		}
		else
		{
			if (this.bookSource2 != null)
			{
				this.bookSource2.release();
			}

			overridePendingTransition(0, 0);
		}
	}

	/**
	 * The request-code checks are not one else-chain. A block that calls finish() does not stop
	 * the blocks after it from being evaluated.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2010)
		{
			finish();
		}

		if (this.bookSource2 != null)
		{
			PlayerControl player = this.bookSource2;
		}

		if ((requestCode == 1654
				|| requestCode == 1798))
		{
			finish();
		}

		// The book cache file is deleted only on RESULT_OK. Progress is saved and the controller
		// reset on every result before finishing.
		if (requestCode == 4101)
		{
			if (resultCode == RESULT_OK)
			{
				File cacheFile = new File(StoragePaths.getCachePath(this.bookKey));
				if (cacheFile.exists())
				{
					cacheFile.delete();
				}
			}

			if ((this.textDraw != null)
					&& (!this.firstLoad)
					&& (this.textDraw.isReady()))
			{
				saveBookProgress();
			}

			BookLoadController.getInstance().reset();

			finish();
		}

		if (requestCode == 101)
		{
			if (this.textDraw != null)
			{
				this.textDraw.setBookNotes();
				this.textDraw.reload();
				refreshPercent();
			}
		}

		if (requestCode == 231)
		{
			if (resultCode == 0
					|| resultCode == 3)
			{
				if (data != null)
				{
					String curFile = data.getExtras().getString(
							"absolutePath");
					String chapterName = data.getExtras().getString(
							"chapterName");
					this.resultExtras = data.getExtras();
					// The book is reloaded only when the file, the chapter name or the view
					// differs. Otherwise the existing view is just repositioned.
					if (!this.filePath.equals(curFile)
							|| this.textDraw == null
							|| ((this.currentChapterName != null) && (!this.currentChapterName
									.equals(chapterName))))
					{
						this.filePath = data.getExtras().getString("absolutePath");
						this.currentChapterName = data.getExtras().getString("chapterName");
						int index = this.filePath.lastIndexOf('.');

						if (index >= 0)
						{
							// Keeps the dot and lowercases with the default locale, e.g.
							// "/x/a.TXT" gives ".txt". A path with no dot leaves fileExtension
							// unchanged.
							fileExtension = this.filePath.toLowerCase(Locale.getDefault()).substring(index);
						}

						this.resultExtras = data.getExtras();
						showWaiting(false, 0);
						if (this.textDraw != null)
						{
							this.textDraw.setWaiting(true);
						}

						if (this.textDraw != null)
						{
							this.textDraw.setWaiting(true);
						}

						this.loadHandler.sendEmptyMessage(2);
					}
					else
					{
						// "location" carries the offset and "sectOffset" the second position
						// argument, matching the setOffset signature.
						long sectOffset = this.resultExtras
								.getLong("location");
						int actualOffset = this.resultExtras.getInt(
								"sectOffset");

						showWaiting(false, 0);
						if (this.textDraw != null)
						{
							this.textDraw.setWaiting(true);
						}

						this.textDraw.setOffset(sectOffset, actualOffset, true, false);
						refreshPercent();
					}
				}
			}
			else if (resultCode == 2
					|| resultCode == 1
					|| resultCode == 5
					|| resultCode == 8
					|| resultCode == 4
					|| resultCode == 6
					|| resultCode == 7)
			{
				// For these result codes the returned intent is launched as the next screen and
				// this one closes.
				startActivity(data);
				finish();
			}
		}

		if (requestCode == 1236)
		{
			if (data != null)
			{
				boolean isNotice = data.getBooleanExtra("isNotice", false);
				if ((isNotice)
						&& (this.bookInfo != null))
				{
					this.bookInfo.refreshNotice();
				}
			}

			if (resultCode == RESULT_OK)
			{
				// Defaults to chapter 0 when absent. The return skips every check below.
				this.chapterIndex = data.getIntExtra("chapterIndex", 0);

				onReloadIntent(null, data);
				return;
			}
		}

		if (requestCode == 9990)
		{
			if ((resultCode == -1)
					&& (data != null))
			{
				startActivity(data);
				finish();
			}
		}
		else if (requestCode == 1655)
		{
			if (this.settings.isSettingChanged())
			{
				showWaiting(false, 0);
				if (this.textDraw != null)
				{
					this.textDraw.setWaiting(true);
				}
			}
		}
		else if (requestCode == 10000)
		{
			if (resultCode == -1)
			{
				int index = data.getIntExtra("chapterIndex", 0);
				openChapter(index, false, 0, 0);
			}
			else if (resultCode == -1430)
			{
				finish();
			}
		}
		else if (requestCode == 10010)
		{
			if (resultCode == -1)
			{
				int index = data.getIntExtra("chapterIndex", 0);
				openChapterWithSource(index, false, 0, 0);
			}
			else if (resultCode == -1430)
			{
				finish();
			}
		}
		else if (requestCode == 5698)
		{
			showWaiting(false, 0);
			if (this.textDraw != null)
			{
				this.textDraw.setWaiting(true);
			}
			this.loadHandler.sendEmptyMessage(1);
		}
		else if ((requestCode == 989)
				&& (resultCode == 45))
		{
			// The jump target is stored in whichever holder exists, either the live view, the
			// saved state bundle or the result extras, so a later load starts there.
			Bundle bd = data.getExtras();
			long sectionOffset = bd.getLong("location");
			int index = bd.getInt("sectOffset");
			int offset = bd.getInt("actualOffset");
			Logger.debug("chapter jump to:" + sectionOffset);
			this.savedOffset = sectionOffset;
			this.pageIndex = index;
			try
			{
				if (this.textDraw != null)
				{
					// Tells the next onResume not to reload over the position just set.
					this.autoTurning = true;
					this.textDraw.jumpTo(sectionOffset, index, offset);
					refreshPercent();
				}
				else if (this.savedState != null)
				{
					this.savedState.putLong("offset", sectionOffset);
					this.savedState.putInt("index", index);
					this.savedState.putInt("actualOffset", offset);
				}
				else
				{
					this.resultExtras.putLong("location", sectionOffset);
					this.resultExtras.putInt("sectOffset", index);
					this.resultExtras.putInt("actualOffset", offset);
				}
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}

		if ((requestCode == 2)
				&& (resultCode == 0))
		{
			// The book is rebuilt with only its id and name before the login check.
			String bookid = this.book.getId();
			String bookname = this.book.getName();
			this.book = new Book();
			this.book.setId(bookid);
			this.book.setName(bookname);
			LoginChecker.getInstance().checkLogin(this,
					new ReloginCallback(this, bookid, bookname));
		}

		// After a login, an online read or listen URL resumes the chapter load. Auto-scroll
		// defaults to false and auto-playbook to 0 when no data came back.
		if (((requestCode == 1)
				&& (SessionManager.isLoggedIn()) && (resultCode == 0))
				&& (getIntent().getExtras().getString("key_primeval_url") != null)
				&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent()
						.getExtras().getString("key_primeval_url"))
						.contains("ndaction:listenonline")))
		{
			int autoPlaybook = 0;
			boolean isAutoScroll = false;
			if (data != null)
			{
				isAutoScroll = data.getBooleanExtra("key_auto_scroll", false);
				autoPlaybook = data.getIntExtra("key_auto_playbook", 0);
			}
			loadChapter(isAutoScroll, autoPlaybook, false, false);
		}

		if (((requestCode == -1)
				&& (SessionManager.isLoggedIn())
				&& (resultCode == 0))
				&& (getIntent().getExtras().getString("key_primeval_url") != null)
				&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent()
				.getExtras().getString("key_primeval_url"))
				.contains("ndaction:listenonline")))
		{
			loadPrevChapter(true, false, false);
		}

		// Share texts over 140 characters only show a toast and queue no share message; the note
		// content is still saved. currentNote is cleared on every result.
		if (requestCode == 8100)
		{
			if (resultCode == RESULT_OK)
			{
				if ((currentNote != null)
						&& (data != null)
						&& (data.getExtras() != null))
				{
					this.chapterTitle = data.getStringExtra("share_sina");

					this.chapterId = data.getStringExtra("share_bookshop");

					if (!TextUtils.isEmpty(this.chapterId))
					{
						if (this.chapterId.length() > 140)
						{
							//字符串截取过长将无法分享，但不影响保存到数据库
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(1);
						}
					}

					if (!TextUtils.isEmpty(this.chapterTitle))
					{
						if (this.chapterTitle.length() > 140)
						{
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(2);
						}
					}

					currentNote.setNoteContent(data.getStringExtra("note_createorupdata"));
					recordFavorite(currentNote);
				}
				this.textDraw.setNoting(false);
				this.textDraw.clearNoteSelection();
				this.textDraw.setBookNotes();
				this.textDraw.updateNotes();
				this.textDraw.invalidate();
				if ((this.colorPopup != null)
						&& (this.colorPopup.isShowing()))
				{
					this.colorPopup.dismiss();
					this.textDraw.setPopWndShowing(false);
				}
			}
			currentNote = null;
		}
		else if (requestCode == 8200)
		{
			if (resultCode == RESULT_OK)
			{
				if ((currentNote != null)
						&& (data != null)
						&& (data.getExtras() != null))
				{

					this.chapterTitle = data.getStringExtra("share_sina");

					this.chapterId = data.getStringExtra("share_bookshop");

					if (!TextUtils.isEmpty(this.chapterId))
					{
						if (this.chapterId.length() > 140)
						{
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(1);
						}
					}

					if (!TextUtils.isEmpty(this.chapterTitle))
					{
						if (this.chapterTitle.length() > 140)
						{
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(2);
						}

					}
					// The note is inserted directly here. The database is closed in finally even
					// when the insert throws.
					currentNote.setNoteContent(data.getStringExtra("note_createorupdata"));
					BookmarkNote note = currentNote;
					ChapterDatabase chapterDb = new ChapterDatabase();
					chapterDb.open();
					try
					{
						chapterDb.insertNote(note);
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					finally
					{
						chapterDb.close();
					}
				}
				System.gc();
			}
			else
			{
				System.gc();
			}

			currentNote = null;
		}
		else if (requestCode == 1237)
		{
			this.settings.setSettingChanged(true);
		}
	}

	/**
	 * Always returns true, so the system search is never started. With the panel open, the panel's
	 * own search button is triggered instead.
	 */
	@Override
	public boolean onSearchRequested()
	{
		if (isPanelShown())
		{
			if (this.searchButton != null)
			{
				this.searchButton.performClick();
			}
		}
		else
		{
			showSearchPanel();
		}

		return true;
	}
}
