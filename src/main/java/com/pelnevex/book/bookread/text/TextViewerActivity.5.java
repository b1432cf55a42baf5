package com.pelnevex.book.bookread.text;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.online.task.ChapterTask;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.StateBannerView;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.common.SeekBarPanel;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.common.widget.dialog.LoadingDialog;
import com.pelnevex.book.download.NetworkHelper;
import com.pelnevex.book.bookflip.ReaderControlPanel;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.KeyboardUtil;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.booklib.file.TextFile;
import com.pelnevex.booklib.util.LogUtil;
import com.pelnevex.booklib.util.TextUtil;

import java.io.File;
import java.io.IOException;

public class TextViewerActivity extends ViewerActivity {
	public static boolean sEnabled = true;
	SettingManager settings;
	Resources resources;
	StateBannerView stateBanner;
	SeekBarPanel pageListener;
	boolean chapterLoaded;
	
	public long timestamp;
	TextFile bookLoader = null;
	TextDraw textDraw = null;
	
	/**
	 * Volatile so writes are seen by other threads without locking.
	 */
	volatile boolean loading = false;
	
	EditText editText = null;
	
	File bookFile = null;

	boolean pageBitmapReady = true;
	
	float progressRatio = 0;
	
	private View bottomBar = null;
	private View footerView = null;
	
	String bookPath = null;
	
	boolean chapterOpened = false;
	
	String bookKey = null;
	
	FileCodeHelper bookSource = null;
	
	boolean jumpInProgress = false;
	
	StringBuffer noteBuffer = null;
		
	public ReaderControlPanel bookSource2 = null;

	Handler uiHandler = new ViewerMessageHandler(this);

	int maxRetry = 3;

	int defaultLines = 30;

	private static final int 
		JUMP_GLOBAL = 457,
		JUMP_SELF = 458, 
		IMPORT = 460, 
		ERROR_TXTFILE = 461, 
		DELETE_OLDINDEX = 462;

	static void markChapterLoaded(TextViewerActivity activity) {
		activity.chapterLoaded = true;
	}

	/**
	 * Every call starts a new BookLoadThread. The lock covers only starting the thread, not the
	 * loading itself.
	 */
	final synchronized void startLoadThread() {
		Thread loadThread = new BookLoadThread(this);
		loadThread.start();
	}

	
	private int pageIndex = 0;
	
	boolean nextChapterPending = false;

	ReaderEventHandler eventHandler = new ReaderEventHandler(this);

	/**
	 * Maps a speed value (0-100) to the scroll step in pixels and the delay between steps.
	 */
	static int[] computeScrollStep(TextViewerActivity activity, int speed) {
		// defaultLines serves as the base delay and maxRetry as the largest step, so changing
		// either field also changes scrolling.
		int baseTime = activity.defaultLines;
		int maxStep = activity.maxRetry;
		int[] result = new int[2];
		result[0] = 1;
		// Step shrinks linearly from maxStep at speed 0 to 1 at speed 100, rounded with Math.rint.
		// With maxStep 3, speed 0 gives 3, speed 50 gives 2 and speed 100 gives 1.
		result[0] = (int) (speed == 100 ? 1.0 : Math.rint((100 - speed) * 0.01 * (maxStep - 1) + 1.0));
		// The cap matters for speeds below 0, which would otherwise give a step above maxStep. For
		// example, speed -50 gives 4 before it is capped to 3.
		result[0] = Math.min(result[0], maxStep);
		// Delay grows with speed. With baseTime 30, speed 0 gives 30, speed 50 gives 45 and speed
		// 100 gives 60. Speeds above 100 are not clamped here.
		result[1] = (int) (baseTime * (1.0 + speed * 0.01));
		LogUtil.error("scroll time " + result[1] + " scroll pilex state[0] " + result[0]);
		return result;
	}

	/**
	 * Keeps pageListener's loading state in step with this flag whenever the panel exists.
	 */
	private void setLoadingState(boolean b) {
		loading = b;

		if (pageListener != null) {
			pageListener.setLoading(b);
		}
	}

	static void jumpToPercent(TextViewerActivity activity, float percent) {
		if (activity.textDraw != null) {
			activity.progressRatio = percent;
			if (activity.textDraw.isPageInitializing()) {
				// pageBitmapReady guards the wait. While one caller is waiting, a second call
				// during initialization returns at once without jumping.
				if (!activity.pageBitmapReady) {
					return;
				}
				activity.pageBitmapReady = false;
				// wait up to about 1.7 s for the page bitmap to be ready
				int tries;
				// Checks at most 17 times with a 100 ms sleep between checks, so the calling
				// thread blocks for up to about 1.7 s. An interrupt is only logged and the wait
				// continues.
				for (tries = 0; tries <= 16 && activity.textDraw.isPageInitializing(); tries++) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						LogUtil.error(e);
					}
				}
				activity.pageBitmapReady = true;
				// The jump is dropped when more than 12 sleeps were needed, even if the page
				// finished initializing late. progressRatio keeps the new value either way.
				if (tries > 12) {
					LogUtil.debug("Page bitmap init too long ...");
					return;
				}
			}
			long offset = 0L;
			try {
				// Offset is a fraction of the file length, e.g. 0.5 of 10,000 gives 5,000. If
				// length() throws, offset stays 0 and the jump goes to the start.
				offset = (long) (activity.bookLoader.length() * activity.progressRatio);
				// An exact 100% jump backs off 40 so it lands before the end, e.g. 10,000 becomes
				// 9,960. Lengths of 40 or less are used in full.
				if (activity.progressRatio == 1.0F && offset > 40L) {
					offset -= 40L;
				}
			} catch (IOException e) {
				LogUtil.error(e);
			}
			activity.eventHandler.position = new PagePosition();
			activity.fillPosition(activity.eventHandler.position);
			activity.eventHandler.jumping = true;
			activity.textDraw.setOffset(offset, 0, false, true);
			LogUtil.debug("jump to" + offset + "," + activity.progressRatio);
			activity.updateReadProgress();
		}
	}

	/**
	 * Does nothing when no book source is held, so a second call has no effect. The key, notes and
	 * opened flag are cleared together with the source.
	 */
	final void releaseBook(){
		if(bookSource!=null){
			bookSource.release();
			bookSource = null;
			bookKey = null;
			noteBuffer = null;
			chapterOpened = false;
			if(textDraw != null){
				textDraw.clearSearch();
				textDraw.clearSelection();
				textDraw.invalidate();
			}			
		}
	}

	static void hideKeyboard(TextViewerActivity activity) {
		if (activity.editText != null && activity.editText.isFocusable()) {
			KeyboardUtil.hideSoftInput((View) activity.editText);
			// Focus moves to another view before clearFocus, since Android may otherwise hand
			// focus back to the first focusable view, which can be this field.
			View view = activity.findViewById(2131297776);
			if (view != null) {
				view.requestFocus();
				view.requestFocusFromTouch();
			}
			activity.editText.clearFocus();
			if (activity.textDraw != null) {
				activity.textDraw.setKeyWorkRequest(false);
			}
		}
	}

	/**
	 * Shows the panel for jumping to the next (direction 1) or previous chapter or file.
	 */
	static void showJumpPanel(TextViewerActivity activity, int direction) {
		try {
			int loadAdjacent = 0;
			// A jump already in progress makes this call a no-op. Only resetJumpState clears the
			// flag, and only the next-direction branches call it, so a previous-direction panel
			// leaves the flag set.
			if (!activity.jumpInProgress) {
				// Going forward while a load is running cancels the loading state and reloads the
				// chapter instead of showing the panel.
				if (activity.loading && direction == 1) {
					activity.setLoadingState(false);
					activity.reloadChapter(true, false, 0, true, false);
				} else {
					activity.jumpInProgress = true;
					if (activity.isOnlineChapter) {
						Intent intent = activity.getIntent();
						if (direction == 1) {
							String stringExtra = intent.getStringExtra("next_chapter");
							if (TextUtil.isEmpty(stringExtra)) {
								// With no next title, a missing "isLast" extra counts as the last
								// chapter. Otherwise the title shows a blank and the neighbouring
								// chapter is requested below.
								if (intent.getBooleanExtra("isLast", true)) {
									stringExtra = activity.getString(2131361816);
								} else {
									activity.nextChapterPending = true;
									stringExtra = " ";
									loadAdjacent = 1;
								}
							}
							((TextView) activity.findViewById(2131296545)).setText(stringExtra);
							if (activity.hideNextTitle) {
								((TextView) activity.findViewById(2131296544)).setVisibility(View.GONE);
							} else {
								((TextView) activity.findViewById(2131296544)).setVisibility(View.VISIBLE);
							}
							activity.resetJumpState();
						} else {
							String stringExtra = intent.getStringExtra("previous_chapter");
							if (TextUtil.isEmpty(stringExtra)) {
								// Chapter index 0, or a missing extra, means there is no previous
								// chapter.
								if (intent.getIntExtra("chapterIndex", 0) == 0) {
									stringExtra = activity.getString(2131361816);
								} else {
									activity.nextChapterPending = false;
									stringExtra = " ";
									loadAdjacent = 1;
								}
							}
							((TextView) activity.findViewById(2131296551)).setText(stringExtra);
							activity.showBottomBar();
							activity.showHeader();
						}
						if (loadAdjacent != 0) {
							// nextChapterPending picks the direction: when set, chapterIndex + 1
							// is requested, and when cleared, chapterIndex - 1.
							int chapterIndex = activity.getIntent().getIntExtra("chapterIndex", 0);
							ChapterTask task = new AdjacentChapterTask(activity);
							if (activity.nextChapterPending) {
								chapterIndex++;
								task.setChapterIndex(chapterIndex);
							} else {
								chapterIndex--;
								task.setChapterIndex(chapterIndex);
							}
							task.setBookId(activity.bookId);
							task.setUrl(activity.getIntent().getStringExtra("key_primeval_url"));
							task.request(activity.chapterContext, 0);
						}
					} else if (!activity.hasExtension(".zip") && !activity.hasExtension(".rar")) {
						if (direction == 1) {
							if (activity.isOnlineBook()) {
								// For online books, progress is forced to 100% only at the last
								// chapter of the list. Local files always reach 100% when going
								// forward.
								if (activity.chapterPage != null
										&& activity.chapterIndex >= activity.chapterPage.getChapterCount() - 1) {
									ReadProgress.getInstance().setPercent(1.0F);
									if (activity.stateBanner != null) {
										activity.stateBanner.setPercent(1.0F);
									}
								}
							} else {
								ReadProgress.getInstance().setPercent(1.0F);
								if (activity.stateBanner != null) {
									activity.stateBanner.setPercent(1.0F);
								}
							}
							LogUtil.debug("show Jump_end");
							// Hidden only for .ndb, .qdb, .ndz or .qdz books that do not also
							// match .txt, and shown for everything else.
							if (!activity.hasExtension(".txt") && (activity.hasExtension(".ndb")
									|| activity.hasExtension(".qdb") || activity.hasExtension(".ndz")
									|| activity.hasExtension(".qdz"))) {
								activity.findViewById(2131296542).setVisibility(View.GONE);
							} else {
								activity.findViewById(2131296542).setVisibility(View.VISIBLE);
							}
							if (activity.fromActivity != null && activity.fromActivity.equals("RARBrowser")) {
								activity.findViewById(2131296545).setVisibility(View.GONE);
								((TextView) activity.findViewById(2131296544)).setTextSize(20.0F);
								((TextView) activity.findViewById(2131296544))
										.setText(activity.resources.getString(2131361913));
								((TextView) activity.findViewById(R.id.setting_jump))
										.setText(activity.resources.getString(2131362709));
							} else if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
									.contains("ndaction:readonline") || activity.getIntent().getExtras()
									.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								String name = getChapterName(activity.chapterSource, activity.chapterIndex + 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(2131296545)).setText(name);
								} else if (NetworkHelper.isAvailable()) {
									// the chapter list is loaded in pages of 20 titles
									int page = (activity.chapterIndex + 1) / 20 + 1;
									if (activity.chapterPage != null) {
										if (activity.chapterPage.getPageNumber() != page) {
											// Reloads the chapter list only when the needed page
											// differs from the one held.
											activity.loadChapterPage(-2, false, true, activity.isAutoLoad(), false);
										}
									} else {
										activity.loadChapterPage(-2, false, true, activity.isAutoLoad(), false);
									}
									if (activity.chapterIndex + 1 > activity.chapterPage.getChapterCount() - 1) {
										((TextView) activity.findViewById(2131296545)).setText(2131361816);
									} else if (activity.chapterTitles != null && !activity.chapterTitles.isEmpty()) {
										// Index of the title within the loaded page, so chapter 20
										// is at position 0.
										int position = (activity.chapterIndex + 1) % 20;
										if (position <= activity.chapterTitles.size() - 1) {
											((TextView) activity.findViewById(2131296545))
													.setText(activity.chapterTitles.get(position));
										} else {
											((TextView) activity.findViewById(2131296545)).setText(2131361816);
										}
									} else {
										((TextView) activity.findViewById(2131296545)).setText("");
									}
								} else {
									((TextView) activity.findViewById(2131296545)).setText("");
								}
								((TextView) activity.findViewById(2131296544)).setTextSize(20.0F);
								((TextView) activity.findViewById(2131296544))
										.setText(activity.resources.getString(2131361913));
								((TextView) activity.findViewById(R.id.setting_jump))
										.setText(activity.resources.getString(2131362709));
							} else {
								activity.findViewById(2131296544).setVisibility(View.VISIBLE);
								// bookFile becomes nextFile as soon as the panel is prepared, and
								// is null when there is no next file.
								activity.bookFile = activity.nextFile;
								((TextView) activity.findViewById(R.id.setting_jump))
										.setText(activity.resources.getString(2131362709));
								((TextView) activity.findViewById(2131296544))
										.setText(activity.resources.getString(2131361913));
								if (activity.getIntent().getStringExtra("nextName") != null) {
									((TextView) activity.findViewById(2131296545))
											.setText(activity.getIntent().getStringExtra("nextName"));
								} else if (activity.nextFile != null) {
									if (!activity.hasExtension(".ndz") && !activity.hasExtension(".qdz")) {
										if (activity.hasExtension(".chm")) {
											String name = activity.chmBook.getEntry(activity.nextChmIndex).getTitle();
											((TextView) activity.findViewById(2131296545)).setText(name);
										} else if (activity.hasExtension(".epub")) {
											int next = activity.epubBook.nextChapter(activity.chapterIndex);
											String name = activity.epubBook.getChapter(next).getTitle();
											((TextView) activity.findViewById(2131296545)).setText(name);
										} else {
											((TextView) activity.findViewById(2131296545))
													.setText(activity.nextFile.getName());
										}
									} else {
										((TextView) activity.findViewById(2131296545))
												.setText(activity.nextFile.getName()
												.substring(0, activity.nextFile.getName().lastIndexOf('.')));
									}
								} else {
									((TextView) activity.findViewById(2131296545)).setText(2131361816);
								}
							}
							activity.resetJumpState();
						} else {
							LogUtil.debug("show Jump_pre");
							// bookFile becomes prevFile here, and is null when there is no
							// previous file.
							activity.bookFile = activity.prevFile;
							((TextView) activity.findViewById(R.id.reader_baddownload))
									.setText(activity.resources.getString(2131362709));
							((TextView) activity.findViewById(2131296550))
									.setText(activity.resources.getString(2131361912));
							((TextView) activity.findViewById(2131296550)).setTextSize(20.0F);
							if (activity.getIntent().getStringExtra("preName") != null) {
								((TextView) activity.findViewById(2131296551))
										.setText(activity.getIntent().getStringExtra("preName"));
							} else if (activity.prevFile != null) {
								if (!activity.hasExtension(".ndz") && !activity.hasExtension(".qdz")) {
									if (activity.hasExtension(".chm")) {
										String name = activity.chmBook.getEntry(activity.prevChmIndex).getTitle();
										((TextView) activity.findViewById(2131296551)).setText(name);
									} else if (activity.hasExtension(".epub")) {
										int previous = activity.epubBook.prevChapter(activity.chapterIndex);
										String name = activity.epubBook.getChapter(previous).getTitle();
										((TextView) activity.findViewById(2131296551)).setText(name);
									} else {
										((TextView) activity.findViewById(2131296551))
												.setText(activity.prevFile.getName());
									}
								} else {
									((TextView) activity.findViewById(2131296551))
											.setText(activity.prevFile.getName()
											.substring(0, activity.prevFile.getName().lastIndexOf('.')));
								}
							} else {
								((TextView) activity.findViewById(2131296551)).setText(2131361816);
							}
							if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
									.contains("ndaction:readonline") || activity.getIntent().getExtras()
									.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								String name = getChapterName(activity.chapterSource, activity.chapterIndex - 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(2131296551)).setText(name);
								} else if (NetworkHelper.isAvailable()) {
									if (activity.chapterIndex - 1 < 0) {
										((TextView) activity.findViewById(2131296551)).setText(2131361816);
									} else {
										// Same page numbering as going forward: with chapterIndex
										// 21, chapter 20 is looked up on page 2.
										int page = (activity.chapterIndex - 1) / 20 + 1;
										if (activity.chapterPage != null) {
											if (activity.chapterPage.getPageNumber() != page) {
												activity.loadChapterPage(-1, false, true, activity.isAutoLoad(), false);
											}
										} else {
											activity.loadChapterPage(-1, false, true, activity.isAutoLoad(), false);
										}
										if (activity.chapterTitles != null && !activity.chapterTitles.isEmpty()) {
											int position = (activity.chapterIndex - 1) % 20;
											if (position <= activity.chapterTitles.size() - 1) {
												((TextView) activity.findViewById(2131296551))
														.setText(activity.chapterTitles.get(position));
											} else {
												((TextView) activity.findViewById(2131296551)).setText(2131361816);
											}
										} else {
											((TextView) activity.findViewById(2131296551)).setText("");
										}
									}
								} else {
									((TextView) activity.findViewById(2131296551)).setText("");
								}
							}
							if (activity.fromActivity != null && activity.fromActivity.equals("RARBrowser")) {
								((TextView) activity.findViewById(2131296551)).setVisibility(View.GONE);
							}
							activity.showBottomBar();
							activity.showHeader();
						}
					} else if (direction == 1) {
						ReadProgress.getInstance().setPercent(1.0F);
						// Going forward from the last archive entry leaves bookPath null, so the
						// fixed text is shown instead of a name.
						if (activity.archiveIndex + 1 < activity.archiveEntries.size()) {
							String entry = activity.archiveEntries.get(activity.archiveIndex + 1);
							// Only the part after the last separator is shown. Backslash is
							// checked first, so entries with either separator style work.
							if (entry.contains("\\")) {
								activity.bookPath = entry.substring(entry.lastIndexOf("\\") + 1);
							} else {
								activity.bookPath = entry.substring(entry.lastIndexOf("/") + 1);
							}
						} else {
							activity.bookPath = null;
						}
						((TextView) activity.findViewById(R.id.setting_jump))
								.setText(activity.resources.getString(2131361849));
						((TextView) activity.findViewById(2131296544))
								.setText(activity.resources.getString(2131361913));
						if (activity.bookPath != null) {
							((TextView) activity.findViewById(2131296545)).setText(activity.bookPath);
						} else {
							((TextView) activity.findViewById(2131296545)).setText(2131361816);
						}
						activity.resetJumpState();
					} else {
						// An index of 0 or below means there is no earlier entry.
						if (activity.archiveIndex <= 0) {
							activity.bookPath = null;
						} else {
							String entry = activity.archiveEntries.get(activity.archiveIndex - 1);
							if (entry.contains("\\")) {
								activity.bookPath = entry.substring(entry.lastIndexOf("\\") + 1);
							} else {
								activity.bookPath = entry.substring(entry.lastIndexOf("/") + 1);
							}
						}
						((TextView) activity.findViewById(R.id.reader_baddownload))
								.setText(activity.resources.getString(2131361849));
						((TextView) activity.findViewById(2131296550))
								.setText(activity.resources.getString(2131361912));
						if (activity.bookPath != null) {
							((TextView) activity.findViewById(2131296551)).setText(activity.bookPath);
						} else {
							((TextView) activity.findViewById(2131296551)).setText(2131361816);
						}
						activity.showBottomBar();
						activity.showHeader();
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the method after logging. jumpInProgress may stay set and the
			// labels may be only partly updated.
			LogUtil.error(e);
		}
	}

	final void showHeader() {
		textDraw.setHEshow(true);
	}

	final void showBottomBar() {
		if (bottomBar.getVisibility() != View.VISIBLE) {
			bottomBar.setVisibility(View.VISIBLE);
			findViewById(R.id.reader_baddownload).setEnabled(true);
		    findViewById(R.id.reader_addto_bookshelf).setEnabled(true);
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.zoomin2);
			// The text view slides down 70 dp, e.g. 140 px at density 2.0, and fillAfter keeps it
			// there after the 300 ms animation.
			float bottom2 = settings.getDensity() * 70;
			Animation animation2 = new TranslateAnimation(0, 0, 0, bottom2);
			animation2.setDuration(300L);
			animation2.setFillAfter(true);
			textDraw.startAnimation(animation2);
			bottomBar.startAnimation(animation1);

		}
	}

	final void hideBottomBar() {
		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.zoomout2);
			float bottom2 = settings.getDensity() * 70;
			// Reverses the slide from showBottomBar, moving from 70 dp back to 0.
			Animation animation2 = new TranslateAnimation(0, 0, bottom2, 0);
			animation2.setDuration(300L);
			animation2.setFillAfter(true);
			// The bar is set GONE and its buttons disabled before the animations start, so they
			// cannot be used while the bar animates out.
			bottomBar.setVisibility(View.GONE);
			findViewById(R.id.reader_baddownload).setEnabled(false);
		    findViewById(R.id.reader_addto_bookshelf).setEnabled(false);
			bottomBar.startAnimation(animation1);
			textDraw.startAnimation(animation2);
			animation2.setAnimationListener(new BottomBarHideListener(this));
		}
	}

	
	/**
	 * Clears jumpInProgress before calling openEndActivity, so a new jump panel can be shown
	 * afterwards.
	 */
	final void resetJumpState(){
		jumpInProgress = false;
		openEndActivity();
	}
	
	final void hideTopBar() {
		if (footerView.getVisibility() == View.VISIBLE) {
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.zoomout1);
			Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.hide);
			animation2.setFillAfter(true);
			footerView.setVisibility(View.GONE);
			findViewById(R.id.setting_jump).setEnabled(false);
			findViewById(R.id.setting_gather).setEnabled(false);
			footerView.startAnimation(animation1);
			textDraw.startAnimation(animation2);
			animation2.setAnimationListener(new TopBarHideListener(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Both jump ids share one dialog. The id passed to JumpConfirmListener tells them apart.
		case JUMP_GLOBAL:
		case JUMP_SELF:
		    DialogBuilder builder1 = new DialogBuilder(this);
		    builder1.setTitle(R.string.jumptext);
		    ScrollView scrollView = new ScrollView(this);
		    TextView tv = new TextView(this);
		    tv.setTextColor(getResources().getColor(R.color.funcface));
		    tv.setTextSize(20);
		    tv.setPadding(10, 10, 10, 10);
		    tv.setText(getString(R.string.global_search_jump_hint));
		    tv.setScrollContainer(true);
		    scrollView.addView(tv);
		    builder1.setView(scrollView);
		    builder1.setPositiveButton(R.string.okbtn, new JumpConfirmListener(this, id));
		    builder1.setNegativeButton(R.string.cancelbtn, new JumpCancelListener(this));

		    AlertDialog2 dialog = builder1.create();
			return dialog;
			
		case IMPORT:
			DialogBuilder builder2 = new DialogBuilder(this).setTitle(R.string.tishi)
					.setMessage(R.string.importing)
					.setPositiveButton(R.string.okbtn, new ImportConfirmListener(this))
					.setNegativeButton(R.string.cancelbtn, new ImportCancelListener(this));
			return builder2.create();

		case ERROR_TXTFILE:
			DialogBuilder builder3 = new DialogBuilder(this).setTitle(R.string.tishi).setMessage(2131363130)
					.setPositiveButton(R.string.okbtn, new TxtErrorConfirmListener(this))
					.setNegativeButton(R.string.cancelbtn, new TxtErrorCancelListener(this));
			return builder3.create();

		case DELETE_OLDINDEX:
			DialogBuilder builder4 = new DialogBuilder(this).setTitle(R.string.tishi).setMessage(2131363131)
					.setPositiveButton(R.string.okbtn, new DeleteIndexConfirmListener(this))
					.setNegativeButton(R.string.cancelbtn, new DeleteIndexCancelListener(this));
			return builder4.create();

		// Any other id gets a loading dialog that the user cannot cancel.
		default:
			LoadingDialog dialogLodingTip = new LoadingDialog(this);
			dialogLodingTip.setMessage(resources.getString(R.string.loading_tips));
			dialogLodingTip.setIndeterminate(true);
			dialogLodingTip.setCancelable(false);
			return  dialogLodingTip;
		}
	}
	
}
