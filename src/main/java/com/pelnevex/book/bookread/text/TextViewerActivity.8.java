package com.pelnevex.book.bookread.text;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookflip.PlayerControl;
import com.pelnevex.book.bookflip.ReaderControlPanel;
import com.pelnevex.book.bookread.book.BookView;
import com.pelnevex.book.bookread.ndb.NdbType1Activity;
import com.pelnevex.book.bookread.ndb.loader.NdbChapterLoader;
import com.pelnevex.book.bookread.text.textpanel.StateBannerView;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.umd.UMDContents;
import com.pelnevex.book.common.data.BusyState;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.MusicUtils;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.encoding.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.NdbLocationParser;
import java.util.Locale;

/**
 * Text reader screen. It saves the reading position, keeps favourite and bookmark records, runs
 * the listen panel and its notification, and binds the SmartSplitChapter service.
 */
public class TextViewerActivity extends ViewerActivity {
    public static boolean sEnabled = true;
    static BookmarkNote currentNote;
    TextDraw textDraw = null;

    private int pageIndex = 0;

    private long savedOffset = 0l;

    private BusyState bookmarkDb = new BusyState();

    private boolean paused = false;
    public long timestamp;
    boolean isLandscapeRequested = false;
    ReaderHandler pageAdapter;
    public ReaderControlPanel bookSource2 = null;
    SettingManager settings;
    boolean isBusy = false;
    StateBannerView stateBanner;
    public BookmarkCallback bookmarkCallback;

    private boolean inReaderMode = false;
    ServiceConnection serviceConnection = new BookServiceConnection(this);

    private BookView bookHelper = null;

    Handler uiHandler = new ViewerMessageHandler(this);
    PlayerControl listenCallback = new ListenCallbackImpl(this);

    /**
     * The callback takes "to" before "from", the reverse of this method's parameters. Keep that
     * order when editing either signature.
     */
    static void openNdbChapter(TextViewerActivity activity, int index, boolean withSource, int from, int to) {
        NdbChapterLoader.load(activity, new NdbChapterCallback(activity, withSource, to, from, index));
    }

    /**
     * Flip mode 0 takes the page start and mode 1 the flip start. Any other mode leaves
     * savedOffset and pageIndex as they were after the last call.
     */
    @Override
    protected final void savePosition() {
        super.savePosition();
        switch (settings.getFlipMode()) {
            case 0:
                this.savedOffset = this.textDraw.getPageStart();
                this.pageIndex = this.textDraw.getPageStartIndex();
                return;
            case 1:
                this.savedOffset = this.textDraw.getFlipStart();
                this.pageIndex = this.textDraw.getFlipStartIndex();
                return;
            default:
        }
    }

    /**
     * Saves the current position together with the note's start and end offsets as a
     * FavoriteEntry. Every exception is logged or reported here, so callers never see a failure.
     */
    private void recordFavorite(BookmarkNote bookmark) {
        try {
            long startOffset = bookmark.getStartOffset();
            long endOffset = bookmark.getEndOffset();
            ReadProgress progress;
            String chapterName;
            long offset;
            float progressPercent;
            int sjdbh;
            savePosition();
            progress = getReadProgress();
            // Magazines go to a ChapterDatabase keyed by a built path, with offset fixed at 0.
            // Other books go to favoriteDb with the real offset.
            if (isMagazine) {
                chapterName = progress.title;
                offset = progress.offset;
                progressPercent = progress.percent;
                sjdbh = progress.section;
                ChapterDatabase db = new ChapterDatabase();
                try {
                    db.open();
                    // The current line is passed as both arguments, and the page number is
                    // truncated to int.
                    int pageIndex = (int) this.textDraw.computePage(TextDraw.pageUnit, this.textDraw.getCurrentLine(), this.textDraw.getCurrentLine());
                    FavoriteEntry FavoriteEntry = new FavoriteEntry();
                    String magazineName = getIntent().getStringExtra("chapterName");
                    int index = getIntent().getIntExtra("chapterIndex", 0);

                    FavoriteEntry.setPath(NdbLocationParser.buildPath(201, magazineKey, magazineIssue));
                    FavoriteEntry.setChapterIndex(index);
                    FavoriteEntry.setChapterName(magazineName);
                    FavoriteEntry.setOffset(0l);
                    FavoriteEntry.setTitle(chapterName);
                    // Percent is stored as a whole number. A percent of 0.457 gives 45.7,
                    // truncated to 45.
                    FavoriteEntry.setPercent((int) (progressPercent * 100));
                    FavoriteEntry.setTime(System.currentTimeMillis());
                    FavoriteEntry.setSection(sjdbh);
                    FavoriteEntry.setPageIndex(pageIndex);
                    String primevalUrl = getIntent().getStringExtra("key_primeval_url");

                    // resourceType stays -1 for a null or empty URL, or one with no known marker.
                    // The tests run in order and the first match wins. This mapping differs from
                    // the one in the non-magazine branch below.
                    int resourceType = -1;
                    if (primevalUrl != null && !primevalUrl.equals("")) {
                        // Lower-casing makes the marker tests ignore case. The lower-cased URL is
                        // also what gets stored and passed to resolvePath.
                        primevalUrl = primevalUrl.toLowerCase(Locale.getDefault());
                        if (primevalUrl.contains("restype=5"))
                            resourceType = 0;
                        else if (primevalUrl.contains("ndaction:readcomic"))
                            resourceType = 1;
                        else if (primevalUrl.contains("restype=8"))
                            resourceType = 2;
                        else if (primevalUrl.contains("ndaction:readmag"))
                            resourceType = 3;
                    }
                    FavoriteEntry.setUrl(primevalUrl);
                    FavoriteEntry.setResourceKey(resolvePath(primevalUrl));
                    FavoriteEntry.setResourceType(resourceType);
                    FavoriteEntry.setNoteStart(startOffset);
                    FavoriteEntry.setNoteEnd(endOffset);
                    FavoriteEntry.setOwnerId(ApplicationInit.getSignator().getOwnerId());
                    FavoriteEntry.setOwnerName(ApplicationInit.getSignator().getOwnerName());
                    db.save(FavoriteEntry);
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    db.close();
                }
                return;
            }
            // Without progress, non-magazine books save nothing.
            if (progress == null) {
                return;
            }
            chapterName = progress.title;
            offset = progress.offset;
            progressPercent = progress.percent;
            sjdbh = progress.section;
            favoriteDb.open();
            try {
                int pageIndex = (int) this.textDraw.computePage(TextDraw.pageUnit, this.textDraw.getCurrentLine(), this.textDraw.getCurrentLine());
                FavoriteEntry FavoriteEntry = new FavoriteEntry();
                FavoriteEntry.setPath(bookPath);
                FavoriteEntry.setChapterIndex(chapterNumber);
                FavoriteEntry.setOffset(offset);
                FavoriteEntry.setTitle(chapterName);
                FavoriteEntry.setPercent((int) (progressPercent * 100));
                FavoriteEntry.setTime(System.currentTimeMillis());
                FavoriteEntry.setSection(sjdbh);
                FavoriteEntry.setResourceKey(resourceKey);
                FavoriteEntry.setOwnerId(ownerId);
                FavoriteEntry.setChapterName(chapterTitle);

                String primevalUrl = getIntent().getStringExtra("key_primeval_url");
                int resourceType = -1;
                if (primevalUrl != null && !primevalUrl.equals("")) {
                    primevalUrl = primevalUrl.toLowerCase(Locale.getDefault());
                    if (primevalUrl.contains("ndaction:readonline") || primevalUrl.contains("ndaction:listenonline")) {
                        resourceType = 0;
                    } else if (primevalUrl.contains("ndaction:readcomic"))
                        resourceType = 1;
                    else if (primevalUrl.contains("restype=8") || primevalUrl.contains("ndaction:listenbook")) {
                        resourceType = 2;
                    } else if (primevalUrl.contains("ndaction:readmag"))
                        resourceType = 3;
                }
                FavoriteEntry.setUrl(primevalUrl);
                FavoriteEntry.setResourceType(resourceType);
                FavoriteEntry.setPageIndex(pageIndex);
                FavoriteEntry.setNoteStart(startOffset);
                FavoriteEntry.setNoteEnd(endOffset);
                FavoriteEntry.setOwnerId(ApplicationInit.getSignator().getOwnerId());
                FavoriteEntry.setOwnerName(ApplicationInit.getSignator().getOwnerName());
                // This replaces the chapter name set above in every case, so the name depends only
                // on the book format.
                if (isFormat(2131099742) || isFormat(2131099749)) {
                    FavoriteEntry.setChapterName(bookPath.substring(bookPath.lastIndexOf('/') + 1));
                } else if (hasExtension(".umd"))
                    FavoriteEntry.setChapterName(UMDContents.getChapterName(sjdbh + offset));
                else if (hasExtension(".ndb") || hasExtension(".qdb")) {
                    long sjdb = sjdbh + offset;
                    // The NDB/QDB chapter table is loaded on first use, before the name lookup.
                    if (!NdbType1Activity.isLoaded(bookPath))
                        NdbType1Activity.load(bookPath);
                    FavoriteEntry.setChapterName(NdbType1Activity.getChapterName(sjdb));
                } else {
                    FavoriteEntry.setChapterName(currentChapterName);
                }

                favoriteDb.save(FavoriteEntry);
                if (!isListenActive() && sourceActivity != null) {
                    sourceActivity.equals("chapteractivity");
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                favoriteDb.close();
            }
        } catch (Exception e) {
            // The outer catch covers failures in savePosition and getReadProgress, which run
            // before either database is opened.
            Logger.report(e);
        }
    }

    /**
     * A failing open() is not caught and skips close(). A failing delete is logged, and the
     * database is closed either way.
     */
    static void deleteBookmarkNote(BookmarkNote note) {
        ChapterDatabase db = new ChapterDatabase();
        db.open();
        try {
            db.delete(note);
        } catch (Exception e) {
            Logger.error(e);
            return;
        } finally {
            db.close();
        }
    }

    /**
     * Returns the file name without its last extension, or null for formats not listed. For
     * example, "/books/story.part.txt" gives "story.part". A .txt opened from a URL takes its name
     * from the URL instead.
     */
    final String getBookTitle2() {
        String bookChapterName = null;
        if (hasExtension(".txt")) {
            String primevalUrl = getIntent().getStringExtra("key_primeval_url");

            if (primevalUrl != null && !primevalUrl.equals(""))
                bookChapterName = ViewUtils.extractName(primevalUrl);
            else
                bookChapterName = bookPath.substring(displayPath.lastIndexOf('/') + 1);
        } else if (isFormat(2131099749)) {
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        } else if (hasExtension(".ndb") || hasExtension(".qdb"))
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        else if (hasExtension(".umd")) {
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        } else if (hasExtension(".ndz") || hasExtension(".qdz"))
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        else if (hasExtension(".chm") || hasExtension(".epub") || hasExtension(".zip") || hasExtension(".rar"))
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);

        // Only the text after the last dot is dropped, and names with no dot are kept whole.
        if (bookChapterName != null) {
            int end = bookChapterName.lastIndexOf('.');
            if (end != -1) {
                bookChapterName = bookChapterName.substring(0, end);
            }
        }

        return bookChapterName;
    }

    /**
     * Wraps the title in 《 》. A null title yields "《null》".
     */
    static String getQuotedTitle(TextViewerActivity activity) {
        return "\u300a" + activity.getBookTitle2() + "\u300b";
    }

    /**
     * Asks FavoriteStore whether the visible range already has a record. It returns false on a
     * null cursor or any exception.
     */
    final boolean hasFavoriteRecord() {
        long offset;
        int sjdbh;
        long keshu;
        int keshuh;
        int bookHeight;
        int bookWidth;
        // Flip mode 0 reads the page bounds. Every other mode reads the flip bounds, unlike
        // savePosition, which ignores modes other than 0 and 1.
        if (settings.getFlipMode() == 0) {
            offset = this.textDraw.getPageStart();
        } else {
            offset = this.textDraw.getFlipStart();
        }
        if (settings.getFlipMode() == 0) {
            sjdbh = this.textDraw.getPageStartIndex();
        } else {
            sjdbh = this.textDraw.getFlipStartIndex();
        }
        if (settings.getFlipMode() == 0) {
            keshu = this.textDraw.getPageEnd();
        } else {
            keshu = this.textDraw.getFlipEnd();
        }
        if (settings.getFlipMode() == 0) {
            keshuh = this.textDraw.getPageEndIndex();
        } else {
            keshuh = this.textDraw.getFlipEndIndex();
        }
        bookHeight = (int) this.textDraw.getBookHeight();
        bookWidth = (int) this.textDraw.getBookWidth();

        FavoriteStore store = new FavoriteStore();
        Cursor c = null;
        store.open();
        try {
            if (isMagazine) {
                String n = getIntent().getStringExtra("magazineName");
                // A missing magazineId becomes -1, and that value is also used as the string key.
                long m = getIntent().getLongExtra("magazineId", -1L);
                int parentPos = getIntent().getIntExtra("chapterIndex", 0);
                settings.getFlipMode();
                c = store.query(NdbLocationParser.buildPath(m, parentPos, offset, sjdbh, n), String.valueOf(m)
                        , getIntent().getStringExtra("key_primeval_url")
                        , parentPos, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);

            } else {
                String path = resolvePath(getIntent().getStringExtra("key_primeval_url"));
                c = store.query(bookPath, path
                        , getIntent().getStringExtra("key_primeval_url"), chapterIndex, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);
            }
            // Despite its name, this is true when at least one matching row exists.
            boolean empty = c != null && c.getCount() > 0;
            return empty;
        } catch (Exception e) {
            Logger.trace();
        } finally {
            FavoriteStore.closeCursor(c);
            store.close();
        }
        return false;
    }

    /**
     * Uses the same key arguments as hasFavoriteRecord, so both must change together or the update
     * will miss the row the check found. Returns false on exception.
     */
    final boolean updateFavoriteRecord() {
        long offset = settings.getFlipMode() == 0 ? this.textDraw.getPageStart()
                : this.textDraw.getFlipStart();
        int sjdbh = settings.getFlipMode() == 0 ? this.textDraw.getPageStartIndex()
                : this.textDraw.getFlipStartIndex();
        long keshu = settings.getFlipMode() == 0 ? this.textDraw.getPageEnd()
                : this.textDraw.getFlipEnd();
        int keshuh = settings.getFlipMode() == 0 ? this.textDraw.getPageEndIndex()
                : this.textDraw.getFlipEndIndex();
        int bookHeight = (int) this.textDraw.getBookHeight();
        int bookWidth = (int) this.textDraw.getBookWidth();
        // The book size is cached before the store update, so it is recorded even if the update
        // fails.
        BookSizeCache.update(bookHeight, bookWidth);
        // Unless the settings keep the selection, it is hidden and redrawn.
        if (textDraw != null && !settings.isSelectionKept()) {
            textDraw.getSelection().setVisible(false);
            textDraw.invalidate();
        }
        FavoriteStore fs = new FavoriteStore();
        fs.open();
        try {
            if (isMagazine) {
                String n = getIntent().getStringExtra("magazineName");
                long m = getIntent().getLongExtra("magazineId", -1L);
                int parentPos = getIntent().getIntExtra("chapterIndex", 0);
                settings.getFlipMode();
                boolean updater = fs.update(NdbLocationParser.buildPath(m, parentPos, offset, sjdbh, n), String.valueOf(m)
                        , getIntent().getStringExtra("key_primeval_url")
                        , parentPos, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);
                return updater;
            } else {
                String path = resolvePath(getIntent().getStringExtra("key_primeval_url"));
                boolean updater = fs.update(this.bookPath, path, getIntent().getStringExtra("key_primeval_url")
                        , this.chapterIndex, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);
                return updater;
            }
        } catch (Exception e) {
            Logger.trace();
        } finally {
            fs.close();
        }

        return false;
    }

    /**
     * 刷新阅读视图
     */
    final void refreshViewerLayout() {
        if (textDraw != null) {
            // Pagination is recomputed before relayout so the new layout uses current page breaks.
            refreshPagination();
            textDraw.relayout();
        }
        if (stateBanner != null)
            stateBanner.setColor(settings.getBannerColor());
        // Clears the layout-changed flag so the same change is not applied again.
        settings.setLayoutChanged(false);
        textDraw.invalidate();
    }

    @Override
    public void finish() {

        // The exit tasks start when the reader mode was already entered, there is no selection, or
        // there is no animator. Otherwise the page view is hidden and snapshotted, and
        // inReaderMode is set so the next finish takes the exit path.
        if (inReaderMode || textDraw.getSelection() == null || BookFlipAnimator.instance == null) {
            // When a flip is running, a close task is started in addition to the exit task.
            if (BookFlipAnimator.isFlipping()) {
                Thread exitFinish = new Thread(new ViewerCloseTask(this));
                exitFinish.start();
            }

            Thread exitFinish = new Thread(new ViewerExitTask(this));
            exitFinish.start();
        } else {
            BookFlipAnimator.instance.hidePageView();
            BookFlipAnimator.instance.captureSnapshot(this);
            BookFlipAnimator.instance.releaseIfIdle();
            inReaderMode = true;
        }

        if (bookHelper != null) {
            bookHelper.close();
        }

        super.finish();
        // The static note is cleared after super.finish so it does not outlive this screen.
        currentNote = null;
    }

    /**
     * Returns null when the decor view is missing or the capture runs out of memory.
     */
    final Bitmap captureScreen() {
        Bitmap bitmap = null;
        try {
            final View decorView = getWindow().getDecorView();
            if (decorView != null) {
                bitmap = BookFlipAnimator.captureView(decorView);
            }
        } catch (OutOfMemoryError ex) {
            Logger.error(ex);
        }
        return bitmap;
    }

    /**
     * Blocks the calling thread, polling every 100 ms until textDraw stops drawing. The waiting
     * indicator and the textDraw waiting flag are cleared once drawing ends.
     */
    final void waitForDrawing() {
        while (textDraw != null && textDraw.isDrawing()) {
            showWaiting(0);
            if (textDraw != null) textDraw.setWaiting(true);
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
        hideWaiting();
        if (textDraw != null) textDraw.setWaiting(false);
    }

    final void hideListenPanel() {
        // Undoes the FLAG_FORCE_NOT_FULLSCREEN that toggleListenMode adds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        View panel = findViewById(R.id.listen_setting);
        if (panel != null) panel.setVisibility(View.GONE);
        textDraw.setListenSettingShow(false);
    }

    /**
     * In landscape this only requests portrait and sets isLandscapeRequested, and the panel is not
     * shown on that call. The panel is created once and reused afterwards.
     */
    final void toggleListenMode() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscapeRequested = true;
            setScreen(0);
        } else {
            if (bookSource2 == null) {
                bookSource2 = new ReaderControlPanel(this, textDraw, listenCallback);
                bookSource2.init();
                if (this.bookmarkCallback != null) {
                    SettingManager.getInstance().getListenSpeed();
                    this.bookmarkCallback.refresh();
                }
            }
            // The status bar is forced visible while the panel shows, and hideListenPanel clears
            // the flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            textDraw.setListenSettingShow(true);
            bookSource2.setLocation(textDraw.getLocation());
            bookSource2.show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Keys are swallowed while the listen panel is up or the reader guide is still pending
        if (bookSource2 != null && bookSource2.isShowing() || !GuideManager.isFinished(GuidePage.text_viewer)) {
            return true;
        }
        return super.dispatchKeyEvent(e);
    }

    final void showListenNotification() {
        try {
            // "notification" is the value of Context.NOTIFICATION_SERVICE.
            NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
            Notification notification = new Notification(2130838390, getString(2131361792), System.currentTimeMillis());
            Intent notificationIntent = new Intent(this, Class.forName("com.pelnevex.book.bookread.text.TextViewerActivity"));
            // CLEAR_TOP with SINGLE_TOP brings back the running reader instead of stacking a new
            // one. The "listen_book" action marks the relaunch.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.setAction("listen_book");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            String title = null;

            String key_primeval_url = getIntent().getStringExtra("key_primeval_url");

            if (!TextUtils.isEmpty(key_primeval_url)) {
                title = ViewUtils.extractName(decodeUrl(key_primeval_url));
            }

            // Falls back to the book title or the chapter name when the URL yields no name.
            if (TextUtils.isEmpty(title)) {
                if (isFormat(2131099742) || isFormat(2131099749)) {
                    title = bookTitle;
                } else {
                    title = currentChapterName;
                }
            }

            notification.setLatestEventInfo(this, getString(2131361792), getString(2131362209) + title, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Id 1 must match the id in cancelListenNotification.
            notificationManager.notify(1, notification);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    final void cancelListenNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
        notificationManager.cancel(1);
    }

    /**
     * Runs only while paused. The service is bound unless the stored state for this path and
     * chapter is 2. Throwable is caught, and the state store is closed in every case.
     */
    private void startSmartSplit() {
        if (paused) {
            try {
                bookmarkDb.open(this);
                if (bookmarkDb.getState(getIntent().getStringExtra("absolutePath")
                        , getIntent().getStringExtra("chapterName")) != 2) {
                    String path;
                    if (isFormat(2131099749)) {
                        path = textDraw.getTextPath();
                    } else {
                        path = bookPath;
                    }

                    Intent svc = new Intent(TextViewerActivity.this, SmartSplitChapter.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("absolutePath", path);
                    bundle.putString("chapterName", currentChapterName);
                    // The file's encoding code is passed so the service reads the text the same
                    // way.
                    bundle.putInt("code", FileCodeHelper.getCode(path));
                    svc.putExtras(bundle);
                    bindService(svc, serviceConnection,
                            Context.BIND_AUTO_CREATE);
                }
            } catch (Throwable ex) {
                Logger.report(ex);
            } finally {
                bookmarkDb.close();
            }
        }
    }

    final void stopSmartSplit() {
        // Unbinding happens only when pageAdapter is set. If unbindService throws, for example
        // when the connection is not bound, it is reported instead of raised.
        if (pageAdapter != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception ex) {
                Logger.report(ex);
            }
        }
    }

    /**
     * Starts reading aloud. It aborts with dialog 457 while other audio plays, unless the page
     * style is 1 or 2 or auto-play was requested.
     */
    final void prepareReading(boolean addOn) {
        @SuppressWarnings("static-access") AudioManager am = (AudioManager) this.getSystemService(this.AUDIO_SERVICE);
        if ((am.isMusicActive() || MusicUtils.isPlaying())
                && getPageStyle() != 1
                && getPageStyle() != 2
                && getIntent().getIntExtra("key_auto_playbook", 0) == 0) {

            // Waits 200 ms and checks again, so audio that is just stopping does not block
            // reading.
            try {
                Thread.sleep(200l);
            } catch (InterruptedException e) {
                Logger.error(e);
                isBusy = false;
            }
            if (am.isMusicActive() || MusicUtils.isPlaying()) {
                showDialog(457);
                isBusy = false;
                return;
            }
        }
        // With a non-zero screen mode, a non-portrait screen first requests portrait and returns,
        // so reading does not start on this call. In portrait the mode is reset to 0.
        if (this.settings.getScreenMode() != 0) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                isLandscapeRequested = true;
                setScreen(0);
                isBusy = false;
                return;
            }
            this.settings.setScreenMode(0);
            setScreen(0);
        }

        if (textDraw != null && textDraw.isInListenMode()) {
            this.listenCallback.setListening(true);
        } else {
            // In flip mode 0 the view scrolls to the page-aligned offset before reading starts.
            if (this.settings.getFlipMode() == 0 && !textDraw.isPageAligned()) {
                textDraw.scrollTo((int) textDraw.getScrollOffset());
            }
            // The panel is created once and later re-attached to the current textDraw.
            if (bookSource2 == null) {
                bookSource2 = new ReaderControlPanel(this, textDraw, listenCallback);
                bookSource2.init();
                if (this.bookmarkCallback != null) {
                    SettingManager.getInstance().getListenSpeed();
                    this.bookmarkCallback.refresh();
                }
            } else
                bookSource2.attach(textDraw);

            // isBusy is cleared before starting. The early returns above clear it as well.
            isBusy = false;
            bookSource2.start(addOn);
        }
    }
}
