package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.R;
import com.pelnevex.book.app.PopupState;
import com.pelnevex.book.bookflip.ReaderControlPanel;
import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.loader.BookLoadController;
import com.pelnevex.book.bookread.text.textpanel.PendingJump;
import com.pelnevex.book.bookread.text.textpanel.ReaderInfo;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelRenderer;
import com.pelnevex.book.bookread.text.textpanel.TimeBatteryMonitor;
import com.pelnevex.book.common.FeeConfig;
import com.pelnevex.book.common.db.BusyState;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.ListenOnlineHelper;
import com.pelnevex.booklib.load.BookLoader;
import com.pelnevex.booklib.util.Logger;
import com.pelnevex.booklib.util.StringUtil;

import java.io.File;
import java.util.Locale;

public class TextViewerActivity extends ViewerActivity {
    public static boolean sEnabled = true;
    SettingManager settings;
    Resources resources;
    private TimeBatteryMonitor timeBatteryMonitor;
    private int lineHeightPadding;
    private ListenOnlineHelper listenHelper;
    View bottomBar2;
    public boolean autoScroll;
    public int autoPlaybook;
    BookLoader bookLoader = null;
    TextDraw textDraw = null;
    private int pageIndex = 0;
    private long savedOffset = 0L;
    private BusyState bookmarkDb = new BusyState();
    View waitingView = null;
    Button searchButton = null;
    private View bottomBar = null;
    private View footerView = null;
    boolean firstLoad = true;
    boolean chapterOpened = false;
    String bookKey = null;
    int currentChapter = 0;
    boolean menuShowing = false;
    private boolean paused = false;
    private Bundle savedState = null;
    private Bundle restoreState = null;
    public ReaderControlPanel bookSource2 = null;
    public int jumpState = 0;
    Boolean bookmarked = false;
    PendingJump pageInfo = null;
    boolean isBusy = false;
    Handler uiHandler = new ViewerMessageHandler(this);

    private View.OnClickListener prevClickListener = new BackClickListener(this);

    private View.OnClickListener chapterClickListener = new ToolbarClickListener(this);

    Handler drawFinishHandler = new ProgressUpdateHandler(this);

    private Handler cleanupHandler = new ViewerHandler(this);

    private Handler adjustScrollHandler = new TouchHandler(this);

    Handler pageHandler = new MenuMessageHandler(this);
    boolean exitPending = false;

    private View.OnClickListener noteOnClickListener = new NoteClickListener(this);

    @Override
    protected final void initReader() {
        super.initReader();
        if (settings.isResetRenderer()) {
            TextPanelRenderer.reset();
        }
        // The line padding is the configured spacing plus 12, so a spacing of 8 gives 20.
        this.lineHeightPadding = settings.getLineSpacing() + 12;
        String s = getIntent().getStringExtra("key_primeval_url");
        // Read-only and online/chapter launches take chapter, site and book ids from the extras.
        // Other launches with a source URL read them from the stored book row (columns 9 to 12).
        if (extras.getBoolean("ro", false) || fromSource != null && (fromSource.equals("chapteractivity") || fromSource.equals("online"))) {
            chapterIndex = extras.getInt("chapterIndex");
            siteId = extras.getString("siteID");
            bookId = extras.getString("bookID");
            resolveBookId();
            siteFlag = extras.getInt("siteFlag");
            BookLoadController controller = BookLoadController.getInstance();
            controller.reset();
            controller.setMessage(bookId);
        } else if (!StringUtil.isEmpty(s)) {
            bookDb.open();
            Cursor cursor = bookDb.queryBook(bookPath);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chapterIndex = cursor.getInt(9);
                siteId = cursor.getString(10);
                bookId = cursor.getString(11);
                resolveBookId();
                siteFlag = cursor.getInt(12);
                BookLoadController bookloadcontroller = BookLoadController.getInstance();
                bookloadcontroller.reset();
                bookloadcontroller.setMessage(bookId);
            }
            // The cursor is closed whether or not a row was found, and then the database is
            // closed.
            if (cursor != null)
                cursor.close();
            bookDb.close();
        }
        if (siteId == null) {
            // This falls back to a file named "info" in the book's directory, e.g.
            // "/sdcard/b/x.txt" gives "/sdcard/b/info". A path without '/' gives a bare "info".
            Book book = Book.readFromFile(new File((new StringBuilder()).append(bookPath.substring(0, bookPath.lastIndexOf('/') + 1)).append("info").toString()));
            if (book != null)
                siteId = book.getSiteId();
        }
        // For RAR browser and history launches, the extras' chapter index overrides any value read
        // above.
        if (fromSource != null && (fromSource.equals("RARBrowser") || fromSource.equals("history")))
            chapterIndex = extras.getInt("chapterIndex");
        // startChapterIndex records the chapter after all overrides.
        startChapterIndex = chapterIndex;
        if (jumpState != 0)
            contentReady = false;
        if (getIntent().getStringExtra("key_primeval_url") != null && ViewUtils.isPromptEnabled()) {
            String s1 = decodeUrl(stripScheme(getIntent().getStringExtra("key_primeval_url")));
            bookmarkDb.open(this);
            try {
                // A stored state of 1 for the decoded source URL turns the prompt off. The
                // database is closed even if the query throws.
                if (bookmarkDb.getState(s1) == 1)
                    ViewUtils.setPromptEnabled(false);
            } finally {
                bookmarkDb.close();
            }
        }
        // Auto play is honoured only on a fresh start or once auto play has already begun.
        // Otherwise a restored activity would restart it.
        if (savedState == null || autoPlayStarted) {
            autoPlaybook = getIntent().getIntExtra("key_auto_playbook", 0);
            if (autoPlaybook == 2)
                findViewById(R.id.read_text_viewer).setVisibility(View.VISIBLE);
        } else {
            autoPlaybook = 0;
        }
        // A non-zero bookshop auto play value replaces the normal one under the same rule.
        if (getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0) != 0)
            if (savedState == null || autoPlayStarted) {
                autoPlaybook = getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0);
            } else {
                autoPlaybook = 0;
            }
        // Any auto play mode marks the reader busy and started.
        if (autoPlaybook != 0) {
            autoPlayStarted = true;
            isBusy = true;
        }
        updateTitle();
    }

    private void resolveBookId() {
        // The decoded source URL is used as bookId only when no id was supplied and the URL is
        // non-empty.
        if (bookId == null) {
            String bookUrl = getIntent().getStringExtra("key_primeval_url");
            if (!TextUtils.isEmpty(bookUrl)) {
                if (ConfigManager.getInstance().isDebug()) {
                    Toast.makeText(getApplicationContext(), "textviewerActivity book id = null ", 0).show();
                    Logger.error("textviewerActivity book id = null ");
                }
                bookId = decodeUrl(bookUrl);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The monitor runs only between onStart and onStop.
        if (timeBatteryMonitor != null)
            timeBatteryMonitor.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timeBatteryMonitor != null)
            timeBatteryMonitor.stop();
    }

    final boolean isPanelShown() {
        // Which view marks the panel as shown depends on whether the menu is drawn by the
        // renderer.
        if (AppConfig.getInstance().isDrawMenuEnabled()) {
            return textDraw != null && textDraw.isMenuShown();
        } else {
            return waitingView != null && waitingView.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public final void onReloadIntent(Bundle bundle, Intent intent) {
        bookmarked = false;
        // Loading, saved positions and pending spinner requests from the previous book are cleared
        // before the superclass reloads. Otherwise initializeReader could restore the old book's
        // offset.
        resetState();
        if (bookLoader != null) {
            bookViewer.getBookLoader().cancel();
            bookLoader = null;
        }
        savedState = null;
        restoreState = null;
        pageInfo = null;
        stopSmartSplit();
        if (handler != null)
            handler.removeMessages(4);
        if (this.textDraw != null)
            textDraw.attach(this, bookViewer, true);
        super.onReloadIntent(bundle, intent);
        // This applies the same chapter override as initReader, here after the superclass reload.
        // The listener helper and viewer then get the final start chapter.
        if (fromSource != null && (fromSource.equals("RARBrowser") || fromSource.equals("history")))
            chapterIndex = extras.getInt("chapterIndex");
        startChapterIndex = chapterIndex;
        if (isListenOnline()) {
            listenHelper.setChapterIndex(startChapterIndex);
        }
        bookViewer.setChapterIndex(startChapterIndex);
        jumpState = getIntent().getIntExtra("key_jump_state", 0);
        // A restored bundle's auto scroll flag takes precedence over the intent.
        autoScroll = bundle == null ? getIntent().getBooleanExtra("key_auto_scroll", false) : bundle.getBoolean("key_auto_scroll");
        if (bundle == null) {
            autoPlaybook = getIntent().getIntExtra("key_auto_playbook", 0);
            if (autoPlaybook == 2)
                findViewById(R.id.read_text_viewer).setVisibility(View.VISIBLE);
        } else {
            autoPlaybook = 0;
        }

        // Unlike initReader, this also clears isBusy when auto play is off.
        if (autoPlaybook != 0) {
            isBusy = true;
        } else
            isBusy = false;
    }

    final String getTitleName() {
        // An empty title returns "" and leaves the field as it is.
        if (TextUtils.isEmpty(title)) {
            return "";
        } else {
            // A .txt or .zip suffix is removed in any case, e.g. "Book.TXT" becomes "Book". The
            // field itself is rewritten.
            if (title.lastIndexOf('.') != -1
                    && (title.toLowerCase(Locale.getDefault()).endsWith(".txt") || title.toLowerCase(Locale.getDefault()).endsWith(".zip"))) {
                title = title.substring(0, title.lastIndexOf('.'));
            }
            title = ViewUtils.formatTitle(title.trim());
        }
        return title;
    }

    @Override
    protected final ReadProgress createSnapshot() {
        // Without a renderer there is no snapshot and null is returned.
        ReadProgress info = null;
        if (textDraw == null)
            return info;
        switch (settings.getPageMode()) {
            case 0:
                info = new ReadProgress(textDraw.getPageOffset(), savedOffset, ReaderInfo.getInstance().getProgress(), pageIndex);
                break;

            case 1:
                // Mode 1 saves the scroll offset. Every other mode saves the page offset.
                info = new ReadProgress(textDraw.getScrollOffset(), savedOffset, ReaderInfo.getInstance().getProgress(), pageIndex);

                break;
            default:
                info = new ReadProgress(textDraw.getPageOffset(), savedOffset, ReaderInfo.getInstance().getProgress(), pageIndex);

        }
        return info;
    }

    @Override
    protected final void handleMessage(int what, Object objFlag, Bundle bundle) {
        // Once stopped, every message is dropped, including the cleanup and init messages below.
        synchronized (stopped) {
            if (stopped) {
                return;
            }
        }
        switch (what) {
            case 4:
                synchronized (bookmarked) {
                    if (isEnable) {
                        // a popup is on screen: remember it and skip the spinner
                        if (PopupState.showing) {
                            exitPending = true;
                            return;
                        } else {
                            Integer flag = (Integer) objFlag;
                            boolean normalWaitingNeeded = false;
                            // With flag 1 the spinner shows only while the renderer is loading or
                            // turning, or when bookmarked with a ready, idle renderer. Any other
                            // flag shows it unless the renderer needs a refresh.
                            if (flag != null && flag.intValue() == 1 && textDraw != null) {
                                normalWaitingNeeded = textDraw.getState() == TextDraw.STATE_LOADING
                                        || textDraw.getState() == TextDraw.STATE_TURNING
                                        || bookmarked.booleanValue() && textDraw.isReady() && textDraw.getState() == TextDraw.STATE_IDLE;
                            }
                            if (normalWaitingNeeded || (((Integer) objFlag).intValue() != 1 && (textDraw == null || !textDraw.needsRefresh))) {
                                if (textDraw != null && textDraw.isLoadingViewEnabled()) {
                                    tryShowLoadingView();
                                } else {
                                    showWaiting(false, 1);
                                }
                            }
                        }
                    }
                    return;
                }
            case 5:
                hideLoadingView();
                hideWaiting();
                break;

            case 6:
                // A queued delayed spinner request (what 4) is dropped, so it cannot appear over
                // the loading view shown here.
                handler.removeMessages(4);
                tryShowLoadingView();
                break;

            case 7:
                handler.removeMessages(4);
                synchronized (TextViewerActivity.class) {
                    ensureLoadingView();
                    if (bottomBar2 != null) {
                        bottomBar2.findViewById(R.id.content_layer).setVisibility(View.VISIBLE);
                        bottomBar2.findViewById(R.id.loading_layer).setVisibility(View.INVISIBLE);
                        hideBanner();
                        ((TextView) bottomBar2.findViewById(R.id.note_ok)).setOnClickListener(noteOnClickListener);
                        ((TextView) bottomBar2.findViewById(R.id.close)).setOnClickListener(new CloseClickListener2(this));
                    }
                    showLoadingView();
                    exitPending = true;
                }
                break;

            case 101:
                refreshPercent();
                break;

            case 102:
                long location = bundle.getLong("location");
                int index = bundle.getInt("index");
                // A null bookKey here means the search was abandoned. Only the opening flag is
                // cleared and the result is ignored.
                if (bookKey == null) {
                    chapterOpened = false;
                    return;
                }
                textDraw.setKeywords(bookKey);
                textDraw.setOffset(location, index, true, false);
                refreshPercent();
                textDraw.setWaiting(false);
                chapterOpened = false;
                searchButton.setEnabled(true);
                break;
            case 103:
                hideWaiting();
                if (textDraw != null)
                    textDraw.setWaiting(false);
                chapterOpened = false;
                searchButton.setEnabled(true);
                menuShowing = true;
                if (currentChapter != 0) {
                    Toast.makeText(getApplicationContext(), R.string.can_not_prev_chapter, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.at_first_chapter, Toast.LENGTH_LONG).show();
                    return;
                }
            case 104:
                // This only acts while a chapter open is in progress. A book at a chapter above 0
                // is released and the keyword is dropped.
                if (chapterOpened) {
                    hideWaiting();
                    if (textDraw != null)
                        textDraw.setWaiting(false);
                    searchButton.setEnabled(true);
                    if (currentChapter > 0)
                        releaseBook();
                    bookKey = null;
                }
                break;

            case 105:
                try {
                    initializeReader();
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    protected final boolean startBackgroundLoad() {
        // A load starts only for a non-empty path when none is running. The method always returns
        // false.
        if (!TextUtils.isEmpty(filePath) && bookLoader == null)
            new BackgroundLoadTask(this).execute();
        return false;
    }


    private boolean initializeReader() {
        long offsetTemp;
        int offset;

        Logger.debug("[initialize]" + filePath);
        // the kept state only applies when it was saved for the same file and chapter
        boolean stateMatches = false;
        if (restoreState != null) {
            String statePath = restoreState.getString("statePath");
            int stateChapterIndex = restoreState.getInt("stateChapterIndex", -100);
            String stateChapterName = restoreState.getString("stateChapterName");
            stateMatches = (TextUtils.isEmpty(statePath) || statePath.equals(getIntent().getStringExtra("absolutePath")))
                    && (TextUtils.isEmpty(stateChapterName) || stateChapterName.equals(currentChapterName))
                    && stateChapterIndex == chapterIndex;
        }
        // The order is matching restoreState, then savedState, then the intent extras.
        // restoreState is cleared once used, so it is applied only once.
        if (stateMatches) {
            if (restoreState.getBoolean("mNoJumpAdjust", false))
                jumpState = 0;
            offsetTemp = restoreState.getLong("offset");
            offset = restoreState.getInt("index");
            actualOffset = restoreState.getInt("actualoffset", actualOffset);
            restoreState = null;
        } else if (savedState != null) {
            offsetTemp = savedState.getLong("offset");
            offset = savedState.getInt("index");
            actualOffset = savedState.getInt("actualoffset", actualOffset);
        } else {
            offsetTemp = extras.getLong("location");
            offset = extras.getInt("sectOffset");
        }

        paused = settings.isSmartSplitEnabled();
        if (!ViewUtils.matchesSuffix(bookPath, R.drawable.refer) && (bookInfo == null || !bookInfo.isOnlineBook())) {
            if (hasExtension(".chm") || hasExtension(".epub") || !TextUtils.isEmpty(bookId))
                paused = false;
        } else
            paused = false;
        // Smart split stays on only if the setting is on, the book is not an online or
        // refer-suffixed book, is not chm or epub, has no bookId, and is a txt, htm or html file.
        if (paused && (hasExtension(".txt") || hasExtension(".htm") || hasExtension(".html")))
            paused = true;
        else
            paused = false;
        if (paused) {
            try {
                // A running split service is stopped before startSmartSplit, so two splits never
                // run at once.
                Intent splitIntent = new Intent(getApplicationContext(), SmartSplitChapter.class);
                getApplicationContext().stopService(splitIntent);
            } catch (Exception e) {
                Logger.warn(e);
            }
            startSmartSplit();
        }
        try {
            boolean startChapterChanged = useIntentChapter;
            textDraw.attach(this, bookViewer, false);
            if (!TextUtils.isEmpty(bookKey))
                textDraw.setKeywords(bookKey);
        } catch (Exception e) {
            Logger.error(e);
            finish();
            return false;
        }
        // A jump request overrides any restored position. -2 starts at offset 0, and -1 passes -1
        // as the location with zeroed offsets.
        if (jumpState == -1) {
            offsetTemp = -1L;
            actualOffset = 0;
            offset = 0;
        } else if (jumpState == -2) {
            offsetTemp = 0L;
            actualOffset = 0;
            offset = 0;
        }
        // contentReady is set true only here, after initReader cleared it for a pending jump.
        contentReady = true;
        textDraw.resetLayout();
        textDraw.restoreOffset(offsetTemp, offset, actualOffset);
        textDraw.setId(0);
        // Handlers are wired before invalidate, so callbacks from the first draw reach this
        // activity.
        textDraw.setDrawFinishHandler(drawFinishHandler);
        textDraw.setToolControlHandler(pageHandler);
        textDraw.setinitFinishHandler(cleanupHandler);
        textDraw.setAdjustScrollHandler(adjustScrollHandler);
        textDraw.invalidate();
        findViewById(R.id.menu_chapter).setOnClickListener(chapterClickListener);
        findViewById(R.id.menu_speech).setOnClickListener(chapterClickListener);
        findViewById(R.id.menu_prev_chapter).setOnClickListener(prevClickListener);
        findViewById(R.id.menu_next_chapter).setOnClickListener(prevClickListener);
        bottomBar = findViewById(R.id.menu_bottom);
        footerView = findViewById(R.id.read_chapter_panel);
        if (textDraw != null)
            textDraw.setWaiting(false);
        firstLoad = false;
        updateTitle();
        // When charging is on and the restored offset may not be read, only the percent is
        // refreshed and no page is drawn.
        if (FeeConfig.isChargeEnabled() && !isAllowedToRead(actualOffset))
            refreshPercent();
        else if (textDraw != null)
            textDraw.drawPage();
        String messagePrefix = "";
        int jumpType = jumpState;
        String returnMessage = extras.getString("returnMsg");
        if (!TextUtils.isEmpty(returnMessage)) {
            String prefix = "".length() != 0 ? (new StringBuilder()).append("").append("\n").toString() : messagePrefix;
            Toast.makeText(getApplicationContext(), (new StringBuilder()).append(prefix).append(returnMessage).toString(), Toast.LENGTH_SHORT).show();
            // The message is blanked after the toast, so a later initialisation of the same intent
            // does not show it again.
            getIntent().putExtra("returnMsg", "");
        }
        ReaderInfo.getInstance().setChapterName(getTitleName());
        ReaderInfo.getInstance().setBookName(getBookTitle2());
        return true;
    }

    private void updateTitle() {
        // An intent chapter name wins, then the default title. Zip and rar titles come from
        // filePath, and online read or listen URLs get their book name trimmed.
        if (useIntentChapter) {
            String s1 = getIntent().getStringExtra("chapterName");
            if (TextUtils.isEmpty(s1))
                title = TextUtils.isEmpty(defaultTitle) ? "" : defaultTitle;
            else
                title = s1;
        } else if (hasExtension(".zip") || hasExtension(".rar"))
            title = ViewUtils.cleanFileName(filePath.substring(filePath.lastIndexOf('/') + 1));
        else if (getIntent().getExtras().getString("key_primeval_url") != null && (
                getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")
                        || getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline")))
            title = ViewUtils.cleanFileName(ViewUtils.trimBookName(bookPath.substring(bookPath.lastIndexOf('/') + 1).trim()));
        else
            title = ViewUtils.cleanFileName(bookPath.substring(bookPath.lastIndexOf('/') + 1));
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int code = event.getKeyCode();
        // Volume key releases are consumed here and never reach the superclass.
        if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)
            return true;
        return super.onKeyUp(keyCode, event);
    }
}
