package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookflip.PlayerControl;
import com.pelnevex.book.bookflip.ReaderControlPanel;
import com.pelnevex.book.bookread.chm.CHMIndex2Activity;
import com.pelnevex.book.bookread.epub.EpubBook;
import com.pelnevex.book.bookread.epub.EpubInfoActivity;
import com.pelnevex.book.bookread.ndb.NdbType1Activity;
import com.pelnevex.book.bookread.ndz.NDZContents;
import com.pelnevex.book.bookread.ndz.NdzBookLauncher;
import com.pelnevex.book.bookread.ndz.NdzEntryTypes;
import com.pelnevex.book.bookread.text.textpanel.PendingJump;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.umd.UMDContents;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.DisplayInsets;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.common.stats.StatisticsLogger;
import com.pelnevex.book.payment.PurchaseHintActivity;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.brightness.BrightnessPanel;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndbzone.NdbType1OnlineActivity;
import com.pelnevex.booklib.util.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.Locale;

public class TextViewerActivity extends ViewerActivity {
	TextDraw textDraw = null;
	private int pageIndex = 0;
	
	/**
	 * Volatile, so a change made on one thread is seen by other threads without locking.
	 */
	volatile boolean loading = false;

	
	private BusyState bookmarkDb = new BusyState();

	View waitingView = null;
	boolean isLandscapeRequested = false;
	public ReaderControlPanel bookSource2 = null;
	
	Boolean bookmarked = false;
	PendingJump pageInfo = null;
	static public boolean sEnabled = true;
	public long startTime;
	public ReaderCallback bookmarkCallback;
	PlayerControl listenCallback = new ListenCallbackImpl(this);


	final void launchReaderForFile() {
		Intent intent;
		Bundle b;
		int position;
		if (hasExtension(".txt")) {
			// When opened from the file browser or a chapter activity, the reader only closes,
			// which returns to that screen.
			if(fromTag!=null && fromTag.equals("filebrowser")){
				finish();
			}else if(fromTag!=null && fromTag.endsWith("chapteractivity")){
				finish();
			}else{
				// bookPath must contain '/', or substring throws. For example,
				// "/sdcard/books/a.txt" opens the browser at "/sdcard/books".
				position = bookPath.lastIndexOf('/');
				String parentPath = bookPath.substring(0, position);
				intent = new Intent(TextViewerActivity.this, FileBrowser.class);
				b = new Bundle();
				b.putString("Path", parentPath);
				intent.putExtras(b);
				String markBookId = resolveMarkBookId(getIntent()
						.getStringExtra("key_primeval_url"));
				intent.putExtra("filepath", bookPath);
				intent.putExtra("markBookId", markBookId);
				intent.putExtra("chapterIndex", chapterIndex);
				intent.putExtra("key_primeval_url", getIntent()
						.getStringExtra("key_primeval_url"));
				intent.putExtra("chapterName", chapterName);
				// Mode 0 sends scroll location and offset; every other mode sends page values.
				intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
						.getScrollLocation() : textDraw.getPageLocation());
				intent.putExtra("percent", ReadProgress.getInstance().getPercent());
				intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw
						.getScrollOffset() : textDraw.getPageOffset());
				startActivity(intent);
				finish();
			}
			
		} else if (hasExtension(".zip")) {			
			finish();
		} else if (hasExtension(".ndz") || hasExtension(".qdz")) {
			
			// NDZ contents are reset before the launcher opens the book.
			NDZContents.reset();
			b = new Bundle();
			String markBookId = resolveMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			b.putString("filepath", bookPath);
			b.putString("markBookId", markBookId);
			b.putInt("chapterIndex", chapterIndex);
			b.putString("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			b.putString("chapterName", chapterName);
			b.putLong("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			b.putFloat("percent", ReadProgress.getInstance().getPercent());
			b.putInt("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			NdzBookLauncher.launch(this, bookPath);
		} else if (hasExtension(".ndb") || hasExtension(".qdb")) {
			b = new Bundle();
			// Here mode 1 selects page values and every other mode selects scroll values. This is
			// the reverse default of the read_location extra below.
			if (settings.getReadMode() == 1) {
				b.putLong("totalOffset", textDraw.getPageLocation());
				b.putInt("offset", textDraw.getPageOffset());
			} else {
				b.putLong("totalOffset", textDraw.getScrollLocation());
				b.putInt("offset", textDraw.getScrollOffset());
			}

			intent = new Intent(TextViewerActivity.this,
					NdbType1Activity.class);
			intent.putExtra("ndbtype1filepath", bookPath);
			intent.putExtras(b);
			String markBookId = resolveMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			startActivity(intent);
		} else if (hasExtension(".umd")) {
			b = new Bundle();
			if (settings.getReadMode() == 1) {
				b.putLong("totalOffset", textDraw.getPageLocation());
				b.putInt("offset", textDraw.getPageOffset());
			} else {
				b.putLong("totalOffset", textDraw.getScrollLocation());
				b.putInt("offset", textDraw.getScrollOffset());
			}
			intent = new Intent(TextViewerActivity.this, UMDContents.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtras(b);
			String markBookId = resolveMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			startActivity(intent);
		} else if (hasExtension(".chm")) {
			position = chapterNumber;
			intent = new Intent(TextViewerActivity.this.getBaseContext(),
					CHMIndex2Activity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", position);
			intent.putExtra("key_end_content_list", 0);
			String markBookId = resolveMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			// Request code 10000 identifies this reply in the result callback; the epub branch
			// uses 10010.
			startActivityForResult(intent, 10000);
		} else if (hasExtension(".epub")) {
			position = chapterNumber;
			intent = new Intent(TextViewerActivity.this, EpubInfoActivity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", position);
			intent.putExtra("code_request_info_content", 1);
			intent.putExtra("key_end_content_list", 0);
			String markBookId = resolveMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			startActivityForResult(intent, 10010);
		}
	}

	/**
	 * Modes other than 0 and 1 store scroll values, the same as mode 0. The line offset is
	 * recorded in every mode.
	 */
	private void applyReadPosition(PositionRecord record) {
		switch (this.settings.getReadMode()) {
		case 1:
			record.setLocation(this.textDraw.getPageLocation());
			record.setOffset(this.textDraw.getPageOffset());
			break;
		case 0:
			record.setLocation(this.textDraw.getScrollLocation());
			record.setOffset(this.textDraw.getScrollOffset());
			break;
		default:
			record.setLocation(this.textDraw.getScrollLocation());
			record.setOffset(this.textDraw.getScrollOffset());
		}
		
		record.setLineOffset(this.textDraw.getLineOffset());
	}


	/**
	 * Without a read-aloud panel, the style is reported as 3.
	 */
	private int getPageStyle() {
		return this.bookSource2 != null ? this.bookSource2.getPlayState() : 3;
	}

	
	public final void onSearchClicked() {
		StatisticsHelper.logEvent(this, 20010,
				"文本阅读_搜索");
		StatisticsLogger.record(32);
		showSearchPanel();
	}
	
	public final void toggleNightMode() {
		// Ignored while a page turn is animating or the app reports busy.
		if (((this.textDraw == null) || (!this.textDraw.isTurning())) && (!AppConfig.getInstance().isBusy())) {
			StatisticsHelper.logEvent(this, 20006, "文本阅读_白天夜间模式");
			if (this.settings.isNightMode()) {
				this.settings.setNightMode(false);
				// The brightness panel is created lazily, and only when night mode is switched
				// off.
				if (null == this.nightModeSwitcher) {
					this.nightModeSwitcher = new BrightnessPanel(this,
							this.eventHandler);
				}
				refreshViewerLayout();
			} else {
				this.settings.setNightMode(true);
				refreshViewerLayout();
			}
			BookFlipAnimator.setFlipping(true);
			DisplayInsets.setNeedsRefresh(true);
		}
	}

	public final void toggleReadAloud() {

				// Returns early only when the panel exists, is in play state 1 and the activity is
				// waiting. Otherwise the event is logged and playback proceeds.
				if ((bookSource2 == null || bookSource2.getPlayState() != 1)
						|| !isWaiting()) {
					StatisticsHelper.logEvent(this,
							20011, "文本阅读_朗读");
				} else {
					return;
				}
				if (isPanelShown()) {
					waitingView.setVisibility(View.GONE);
				}

				// The panel is built once and reused on later calls. The listen callback is
				// notified only on that first creation.
				if (bookSource2 == null) {
					bookSource2 = new ReaderControlPanel(this, textDraw,
							listenCallback);
					bookSource2.show();
					if (null != this.bookmarkCallback) {
						ReaderCallback callback = this.bookmarkCallback;
						SettingManager.getInstance().isNightMode();
						callback.onListenStarted();
					}
				}
				bookSource2.startPlayback();

				// Configuration orientation 1 is portrait. With a non-zero orientation setting and
				// a non-portrait screen, setScreen(0) is called and the method returns before
				// prepareReading; isLandscapeRequested records that case.
				if (this.settings.getOrientation() != 0) {
					int desiredOrientation = this.getResources()
							.getConfiguration().orientation;
					if (desiredOrientation != 1) {
						this.isLandscapeRequested = true;
						setScreen(0);
						return;
					}
					this.settings
							.setOrientation(0);
					this.setScreen(0);
				}
				prepareReading(true);
			
	}

	// Moves to the previous page or chapter, depending on the kind of book.
	private void navigatePrevious(boolean turnPage, boolean allowDefer, boolean local) {
		// Pending drawing finishes before any position is read from textDraw.
		waitForDrawing();
		// Nothing happens unless bookmarked is true.
		if (bookmarked) {
			if (atEnd) {
				Intent intent = new Intent(getIntent());
				intent.putExtra("key_auto_scroll", false);
				intent.putExtra("key_jump_state", -1);
				NdbType1OnlineActivity.openChapter(this, intent, 3,
						allowDefer ? -1 : 0);
			} else if ((isOnlineBook()) && (getIntent().getExtras().getString("key_primeval_url") != null) && (
					(getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline")))) {
				loadPreviousChapter(true, allowDefer, local);
			} else if ((fromTag != null) && (fromTag.equals("RARBrowser"))) {
				// rarPosition is a zero-based index into rarList, so position 0 has no previous
				// entry.
				if (rarPosition <= 0) {
					ToastUtil.showNoPrevious();
				} else if ((textDraw != null) && (textDraw.canAnimateTurn()) && (allowDefer)) {
					textDraw.startTurnAnimation(1);
				} else {
					rarPosition -= 1;
					// rarIndexes holds chapter indexes as strings at the same positions as
					// rarList. A non-numeric entry throws NumberFormatException.
					if (null != rarIndexes)
						chapterIndex = Integer
								.parseInt((String) rarIndexes.get(rarPosition));

					rarName = ((String) this.rarList.get(rarPosition));

					openCompressEntry(false, (allowDefer) ? -1 : 0, 0);
				}
			} else if (!hasExtension(".umd") && !hasExtension(".ndb") && !hasExtension(".qdb")) {
				if ((canTurnBack()) && (textDraw != null) && (textDraw.canAnimateTurn()) && (allowDefer)) {
					textDraw.startTurnAnimation(1);
				} else {
					StatisticsLogger.record(30);
					stopSmartSplit();
					stopSmartSplit();
					// Queued handler messages are cleared before the content is replaced. A
					// failure there is only logged and does not stop the load.
					if (pageAdapter != null) {
						try {
							pageAdapter.clearMessages();
						} catch (Exception e) {
							Logger.error(e);
						}
					}
					// If loading fails, waiting is cancelled so the reader is not left in the
					// waiting state.
					if (loadPreviousContent(turnPage ? -1 : -3)) {
						applyTransition(2130968591);
					} else {
						textDraw.cancelWaiting();
					}
				}
			} else {
				// The absolute position is the location plus the offset within it, narrowed to
				// int. For example, location 4096 with offset 120 gives 4216. Direction 1 asks for
				// the previous chapter, and -1 means there is none.
				int position;
				if (settings.getReadMode() == 1) {
					position = (int) (textDraw.getPageLocation() + textDraw
							.getPageOffset());
				} else {
					position = (int) (textDraw.getScrollLocation() + textDraw
							.getScrollOffset());
				}
				if (hasExtension(".umd")) {
					position = UMDContents.findChapterOffset(position, 1);
				} else {
					// The NDB index is loaded on demand before a chapter offset can be looked up.
					if (!NdbType1Activity.isLoaded(bookPath)) {
						NdbType1Activity.load(bookPath);
					}
					position = NdbType1Activity.findChapterOffset(position, 1);
				}

				if (position == -1) {
					ToastUtil.showNoPrevious();
				} else {
					showWaiting(false, 0);
					if (textDraw != null) {
						textDraw.setWaiting(true);
					}
					textDraw.setOffset(position, 0, true,
							false);
					refreshPercent();
				}
			}
		}
	}

	// Moves to the next page or chapter; a stored PendingJump overrides the arguments.
	private void navigateNext(boolean autoPlay, boolean playbookFlag, int offset, boolean allowDefer,
			boolean local) {
		if (loading) {
			setLoadingState(false);
		}
		waitForDrawing();
		// A PendingJump stored before a deferred page-turn animation replaces all three arguments,
		// so the values chosen when the turn began are the ones used now.
		if (pageInfo != null) {
			autoPlay = pageInfo.isAutoScroll();
			playbookFlag = pageInfo.hasPlaybookFlag();
			offset = pageInfo.getPlaybook();
		}
		if (atEnd) {
			if (needsPurchase) {
				Intent intent = new Intent(this, PurchaseHintActivity.class);
				intent.putExtra("code_from", "TextViewerActivity");
				intent.putExtra("code_des", purchaseCode);
				intent.putExtra("code_payment_entity", paymentEntity);
				intent.putExtra("code_destine_relative_directory",
						relativeDirectory);
				startActivityForResult(intent, 4101);
			} else {
				if (getIntent().getBooleanExtra("isLast", true)) {
					openEndActivity();
				} else {
					Intent intent = new Intent(getIntent());
					intent.putExtra("key_auto_scroll", autoPlay);
					intent.putExtra("key_auto_playbook", offset);
					intent.putExtra("key_jump_state", -2);
					NdbType1OnlineActivity.openChapter(this, intent,
							2, -2);
				}
			}
		} else if ((isOnlineBook()) && (getIntent().getExtras().getString("key_primeval_url") != null) && (
				(getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline")))) {
			loadChapter(autoPlay, offset, allowDefer, local);
		} else if ((fromTag!=null)&& (fromTag.equals("RARBrowser"))) {
			// The last archive entry opens the end screen instead of advancing.
			if (rarPosition == rarList.size() - 1) {
				openEndActivity();
			} else if ((!isAllowedToRead(offset)) && 
					(textDraw != null) && 
					(textDraw.canAnimateTurn()) && (allowDefer)) {
				// When a turn animation can run and deferral is allowed, the move is not done
				// here: the arguments are stored in pageInfo and the animation starts in direction
				// 2.
				pageInfo = new PendingJump(null);
				pageInfo.setPlaybook(offset);
				pageInfo.setAutoScroll(autoPlay);
				pageInfo.setPlaybookFlag(playbookFlag);
				textDraw.startTurnAnimation(2);
			} else {
				rarPosition += 1;
				if (null != rarIndexes)
					chapterIndex = Integer
							.parseInt((String) rarIndexes.get(rarPosition));
				
				rarName = ((String) this.rarList.get(rarPosition));
				
				openCompressEntry(autoPlay,(allowDefer)?-2:0, offset);
				// When the online book cannot be read now, this activity closes after handing off.
				if (!isAllowedToRead(offset)) {
					finish();
					applyTransition(2130968592);
				}
			}
		}
		else if ((hasExtension(".ndb"))||(hasExtension(".qdb"))||(hasExtension(".umd"))) {
			// Same sum as for the previous chapter. Direction 2 asks for the next chapter, and -1
			// means the book is finished.
			int position;
			if (settings.getReadMode() == 1) {
				position = (int) (textDraw.getPageLocation() + textDraw
						.getPageOffset());
			} else {
				position = (int) (textDraw.getScrollLocation() + textDraw
						.getScrollOffset());
			}
			if (hasExtension(".umd")) {
				position = UMDContents.findChapterOffset(position, 2);
			} else {
				if (!NdbType1Activity.isLoaded(bookPath)) {
					NdbType1Activity.load(bookPath);
				}
				position = NdbType1Activity.findChapterOffset(position, 2);
			}

			if (position == -1) {
				openEndActivity();
			} else {
				showWaiting(false, 0);
				if (textDraw != null) {
					textDraw.setWaiting(true);
				}
				textDraw.setOffset(position, 0, true,
						false);
				refreshPercent();
			}
		} else {
			StatisticsLogger.record(31);
			String stringExtra = getIntent().getStringExtra(
					"key_primeval_url");
			if ((stringExtra != null)
					&& ((stringExtra
							.toLowerCase(Locale.getDefault())
							.startsWith("ndaction:readonline")) || (stringExtra
							.toLowerCase(Locale.getDefault())
							.startsWith("ndaction:listenonline")))) {
				loadChapter(autoPlay, offset, allowDefer, false);
            }else if ((isPageable())&&(textDraw != null)&&(textDraw
                    .canAnimateTurn()) && (allowDefer)){
                // Same deferral as for archives: the arguments are kept in pageInfo and only the
                // turn animation starts now.
                pageInfo = new PendingJump(null);
                pageInfo.setPlaybook(offset);
                pageInfo.setAutoScroll(autoPlay);
                pageInfo.setPlaybookFlag(playbookFlag);
                textDraw.startTurnAnimation(2);
            } 
				else {
				stopSmartSplit();
				stopSmartSplit();
				if (pageAdapter != null) {
					try {
						pageAdapter.clearMessages();
					} catch (Exception e) {
						Logger.error(e);
					}
				}
				if (loadBookContent(autoPlay, offset)) {
					applyTransition(2130968592);
				} else {
					textDraw.cancelWaiting();
				}
			}
		}
	}

	/**
	 * Local books are always readable. An online book is readable when reason is 1 or 2 and
	 * ActivityStack is not locked, or when a network is available. Callers pass their offset
	 * argument as reason.
	 */
	public final boolean isAllowedToRead(int reason) {
		return (!isOnlineBook())
				|| ((reason == 1 || reason == 2)
						&& !ActivityStack.isLocked()) || ViewUtils.hasNetwork(this);
	}

	@Override
	protected final boolean loadBookContent(boolean autoPlay, int offset) {
		boolean result = false;
		// Returns false without loading anything when bookmarked is false.
		if (!this.bookmarked) {
			return result;
		}
		
			if ((isAllowedToRead(offset))) {
				// With neither a book file nor an archive entry there is nothing to open, so the
				// end of the book is handled instead.
				if (bookFile == null && archiveName == null) {
					onReachEnd();
					return result;
				} else {
					// The cache entry is cleared and progress is saved before a new entry opens,
					// so the current position is stored first.
					BookCacheRegistry.clear(bookFile);
					saveProgress(false);
					if (hasExtension(".zip")) {
						// A zip without a selected entry yields false.
						if(archiveName==null){
							return result;
						}
						if (ViewUtils.matchesExtension(archiveName,
								2131099742)) {
							openArchiveEntry(bookPath, archiveName, autoPlay, 0, offset);
						} else if (ViewUtils.matchesExtension(archiveName,
								2131099749)) {
							openFileWithExtras(bookPath, archiveName, autoPlay, 0, offset);
						} else if (ViewUtils.matchesExtension(archiveName,
								2131099736)) {
							finishWithResult(bookPath,
									archiveName);
						}
					} else if (hasExtension(".epub")) {
						if (epubBook == null) {
							epubBook = EpubBook
									.open(bookPath);
						}
						openChapterWithSource(epubBook
								.getSpineIndex(chapterIndex),
								autoPlay, -2, offset);
					} else if (hasExtension(".chm")) {
						openChapter(chmIndex, autoPlay, -2, offset);
					} else if (hasExtension(".ndz")||hasExtension(".qdz")) {
						openNdzEntry(bookFile, autoPlay, -2, offset);
					} else {
						if (ViewUtils.matchesExtension(bookFile.getAbsolutePath(),
								2131099742)) {
							openArchiveEntry(bookFile.getAbsolutePath(), null,
									autoPlay, 0, offset);
						} else if (ViewUtils.matchesExtension(bookFile.getAbsolutePath(),
								2131099749)) {
							openFileWithExtras(bookFile.getAbsolutePath(), null,
									autoPlay, 0, offset);
						}
					}
					// True once an open was attempted, even if no extension matched.
					result = true;
				}
			} else {
				result = super
						.loadBookContent(autoPlay, offset);
			} 
		
		return result;
	}
	
	@Override
	protected final void openNdzEntry(File f, boolean autoPlay, int jumpState, int offset){
        if (isAllowedToRead(offset)) {
			// The chapter name is the file name after the last '/'. For example,
			// "/books/x/c03.txt" gives "c03.txt".
			chapterName = f.getAbsolutePath().substring(
					f.getAbsolutePath().lastIndexOf("/") + 1);
			int mediaType = NdzEntryTypes.getType(
					bookPath, chapterName);
			Intent intent = new Intent();
			Bundle bnd = new Bundle();
			// Type 1 reopens this activity on the entry. Any other type is shown as an image from
			// a temp copy.
			if (mediaType == 1) {
				 intent = new Intent(TextViewerActivity.this,
						 TextViewerActivity.class); 
				bnd.putString("absolutePath", bookPath);
				bnd.putBoolean("key_auto_scroll", autoPlay);
				bnd.putInt("key_auto_playbook", offset);
				bnd.putInt("key_jump_state", jumpState);
			} else {
				intent = new Intent(TextViewerActivity.this,
						VipImage.class);
				String tempFileName = StoragePaths
						.resolve("/temp/" + chapterName);
				// replace changes every ".zip" in the path, not only the suffix. For example,
				// "/temp/p.zip" becomes "/temp/p.gif".
				if (tempFileName.endsWith(".zip")) {
					tempFileName = tempFileName.replace(
							".zip", ".gif");
				}

				bnd.putString("absolutePath", tempFileName);
				bnd.putString("ndzpath", bookPath);
				bnd.putString("from", "NDZ");
			}
			bnd.putStringArrayList("chaptersList",
					this.sourceExtras
							.getStringArrayList("chaptersList"));
			bnd.putString("chapterName", chapterName);
			// The new entry is opened from its start.
			bnd.putLong("location", 0);
			bnd.putInt("sectOffset", 0);
			intent.putExtras(bnd);
			onReloadIntent(null, intent);
            } else {
                // Not readable now: the parent class handles the entry and this activity closes.
                super.openNdzEntry(f, autoPlay, jumpState, offset);
                finish();
                }
		}

	@Override
	protected final void openArchiveEntry(String path, String archiveName, boolean autoPlay, int jumpState, int offset) {
		  if (isAllowedToRead(offset)) {
		Intent i = new Intent(this, TextViewerActivity.class);
		Bundle b = buildExtras(path, archiveName);
		i.putExtras(b);
		i.putExtra("key_auto_scroll", autoPlay);
		i.putExtra("key_auto_playbook", offset);
		i.putExtra("key_jump_state", jumpState);
		onReloadIntent(null, i);
		  }else {
              // Not readable now: the parent class handles the entry and this activity closes.
              super.openArchiveEntry(path, archiveName, autoPlay, jumpState, offset);
              finish();
              }
	}
	
	
	ReaderHandler pageAdapter;
	SettingManager settings;
	BrightnessPanel nightModeSwitcher;
    ReaderEventHandler eventHandler = new ReaderEventHandler(this, (byte) 0);
}
