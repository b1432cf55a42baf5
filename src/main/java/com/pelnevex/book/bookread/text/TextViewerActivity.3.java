package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.pelnevex.book.EventTracker;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookflip.ReaderControlPanel;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.bookread.epub.EpubBook;
import com.pelnevex.book.bookread.loader.BookLoadController;
import com.pelnevex.book.bookread.ndz.NDZContents;
import com.pelnevex.book.bookread.text.readfile.ChapterIdentify;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.StateBannerView;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelRenderer;
import com.pelnevex.book.browser.compressfile.CompressFileActivity;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.common.stats.StatisticsLogger;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.favorite.note.BookmarkNote;
import com.pelnevex.book.payment.PaymentChecker;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.brightness.BookMenu;
import com.pelnevex.book.setting.brightness.BrightnessPanel;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.UserStatus;
import com.pelnevex.book.zone.ndbzone.NdbType1OnlineActivity;
import com.pelnevex.book.zone.novelzone.NovelDownloader;
import com.pelnevex.booklib.charset.CharsetDetector;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.NdbMagazinePath;
import java.io.IOException;
import java.util.Timer;

/**
 * Text reader screen. Key, touch and trackball input is handled here before the views see it, so
 * the order of checks in each handler decides which overlay a press closes or whether it turns a
 * page.
 */
public class TextViewerActivity
        extends ViewerActivity {
    static BookmarkNote currentNote;
    public static boolean isFirstOpen = true;
    SettingManager settings;
    StateBannerView stateBanner;
    BookMenu endDialog;
    BrightnessPanel nightModeSwitcher;
    PopupWindow bookmarkPopup;
    PopupWindow colorPopup;
    PopupWindow brightnessPopup;
    private View zoomView;
    private int lineHeightPadding;
    private float brightnessValue;
    PageScroller popupMenuHelper;
    public boolean autoScroll;
    public int autoPlaybook;
    public long timestamp;

    TextDraw textDraw = null;

    private int pageIndex = 0;
    private long savedOffset = 0L;
    volatile boolean loading = false;
    private BusyState busyState = new BusyState();

    View waitingView = null;
    Button searchButton = null;
    EditText editText = null;
    private View bottomBar = null;
    private View footerView = null;
    boolean firstLoad = true;
    boolean chapterOpened = false;
    int fontSize = 0;
    private float lastBrightness = -1.0F;
    private int lineSpacing = 0;
    boolean pendingFavoriteRefresh = false;
    public ReaderControlPanel bookSource2 = null;

    Boolean bookmarked = false;
    long lastMenuClickTime = 0L;

    boolean isBusy = false;
    private boolean hasBookmark = false;
    Handler uiHandler = new DelayedExitHandler(this);
    Handler drawHandler = new FirstShowHandler(this);
    private Handler cleanupHandler = new ReadingTaskHandler(this);
    boolean exitPending = false;

    /**
     * Keycodes used below: 4 back, 19/20 dpad up/down, 21/22 dpad left/right, 24/25 volume
     * up/down, 82 menu. The checks run from the outermost state inward: busy flag, control panel,
     * full-screen overlay, waiting, pending exit, first load, bars, popups, and paging last.
     * Returning true consumes the key, so the system never sees it; for the volume keys this keeps
     * the volume unchanged.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // This runs for every key, before any branch can return, and only when no page bitmap
        // exists yet and the shared flip animator does not need a refresh.
        if (textDraw.getBitmap() == null && BookFlipAnimator.instance != null && !BookFlipAnimator.instance.needsRefresh) {
            BookFlipAnimator.instance.markClosing();
        }
        // While busy only the menu key is swallowed here; other keys keep going.
        if (paramInt == 82 && isBusy) {
            return true;
        } else if (bookSource2 != null && bookSource2.onKeyPressed(paramInt)) {
            return true;
        } else {

            // Any key except the volume keys stops auto-play while bookmarked is false, shows a
            // toast and releases the key lock. The key is still handled afterwards.
            if (paramInt != 24 && paramInt != 25 && !bookmarked && autoPlaybook != 0) {
                Toast.makeText(getApplicationContext(), 2131362200, 0).show();
                autoPlaybook = 0;
                keyLocked = false;
            }

            // The overlay is hidden before its drawables are recycled, and the key is used up by
            // closing it.
            if ((findViewById(2131297787) != null) && (findViewById(2131297787).getVisibility() == View.VISIBLE)) {
                findViewById(2131297787).setVisibility(View.GONE);
                Resources resources = getResources();
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(2130839067));
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(2130839070));
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(2130839069));
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(2130839068));
                hideListenPanel();
                prepareReading(true);
                return true;
            } else if (getWaiting().isActive()) {
                if (chapterOpened) {
                    handler.sendEmptyMessage(104);
                }
                return true;
            } else if (exitPending) {
                if (paramInt == 4) {
                    hideWaiting();
                    exitReading();
                }
                return true;
            } else if (firstLoad) {
                return true;
            } else {
                // With the bottom bar shown, volume up or dpad up clicks its button and is
                // consumed. Any other key only hides the bar and then goes on to normal handling.
                // The footer below mirrors this with volume down or dpad down.
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    if (paramInt == 24 || paramInt == 19) {
                        View view = findViewById(2131296549);
                        if (view != null) {
                            view.performClick();
                        }
                        hideBottomBar();
                        return true;
                    }

                    hideBottomBar();
                } else if (footerView.getVisibility() == View.VISIBLE) {
                    if (paramInt == 25 || paramInt == 20) {
                        View view = findViewById(2131296543);
                        if (view != null) {
                            view.performClick();
                        }
                        hideTopBar();
                        return true;
                    }

                    hideTopBar();
                } else if (loading || autoScroll) {
                    setLoadingState(true);
                    return true;
                }

                // Menu closes the topmost open layer first. Stopping the running scroller does not
                // return, so the brightness and colour popup checks still apply to the same press.
                // The menu opens only when nothing else was open.
                if (paramInt == 82) {
                    if (bookSource2 != null && bookSource2.hideToolbar()) {
                        return true;
                    }
                    if (popupMenuHelper != null && popupMenuHelper.isRunning()) {
                        popupMenuHelper.stop();
                    } else if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    }
                    if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        // The current note is static, so it has to be cleared together with hiding
                        // the note popup or it outlives this screen.
                        currentNote = null;
                        return true;
                    } else if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    } else {
                        if (isPanelShown()) {
                            hideSearchPanel();
                        } else if ((findViewById(2131297493) != null) && (findViewById(2131297493).getVisibility() == View.VISIBLE)) {
                            hideListenPanel();
                        } else if ((endDialog != null) && (endDialog.isShowing())) {
                            endDialog.dismiss();
                            if (textDraw != null) {
                                textDraw.setMenuShow(false);
                            }
                        } else {
                            showMenu();
                        }
                        return true;
                    }
                } else if ((paramInt == 24 || paramInt == 25) && textDraw != null && textDraw.isScrolling()) {
                    return super.onKeyDown(paramInt, paramKeyEvent);
                }
                // Volume up pages back. The guard also calls hideToolbar(), so a press that hides
                // the toolbar is used up and turns no page.
                if (paramInt == 24) {
                    if (textDraw != null && textDraw.isScrolling() || !bookmarked || isWaiting() || keyLocked
                            || bookSource2 != null && bookSource2.hideToolbar()) {
                        return true;
                    }
                    if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    }
                    if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        currentNote = null;
                        return true;
                    }
                    if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    }
                    // With the end dialog showing, the volume key falls through every later check
                    // to default handling.
                    if (!endDialog.isShowing()) {
                        try {
                            long now = System.currentTimeMillis();
                            // Presses within 200 ms of the last turn are dropped but still
                            // consumed. For example, a press 150 ms after a turn does nothing.
                            // Both volume keys share this timestamp.
                            if (now - timestamp > 200L) {
                                timestamp = now;
                                // Mode 0 uses the plain paging and location calls and any other
                                // mode uses the Alt ones. The same pairing is used wherever a
                                // location or page index is read.
                                if (settings.getMode() == 0) {
                                    textDraw.prevPage();
                                } else {
                                    textDraw.prevPageAlt();
                                }
                            }
                        } catch (IOException ex) {
                            Logger.error(ex);
                        }
                        return true;
                    }
                }
                // Volume down pages forward under the same guards and debounce as volume up.
                if (paramInt == 25) {
                    if (textDraw != null && textDraw.isScrolling() || !bookmarked || isWaiting() || keyLocked
                            || bookSource2 != null && bookSource2.hideToolbar()) {
                        return true;
                    }
                    if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    }
                    if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        currentNote = null;
                        return true;
                    }
                    if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    }
                    if (!endDialog.isShowing()) {
                        try {
                            long now = System.currentTimeMillis();
                            if (now - timestamp > 200L) {
                                timestamp = now;
                                if (settings.getMode() == 0) {
                                    textDraw.nextPage();
                                } else {
                                    textDraw.nextPageAlt(false);
                                }
                            }
                        } catch (Exception exception1) {
                            Logger.error(exception1);
                        }
                        return true;
                    }
                }

                // Dpad right pages forward with no debounce and is not consumed: it falls through
                // to super.onKeyDown as well.
                if (paramInt == 22 && !endDialog.isShowing()) {
                    if (settings.getMode() == 0) {
                        textDraw.nextPage();
                    } else {
                        textDraw.nextPageAlt(false);
                    }
                }

                // Dpad left pages back with no debounce and is consumed. When the end dialog is
                // showing it gets default handling instead.
                if (paramInt == 21 && !endDialog.isShowing()) {
                    try {
                        if (settings.getMode() == 0) {
                            textDraw.prevPage();
                        } else {
                            textDraw.prevPageAlt();
                        }
                    } catch (IOException e) {
                        Logger.error(e);
                    }

                    return true;
                } else if (paramInt == 4) {
                    if (bookSource2 != null && bookSource2.hideToolbar()) {
                        return true;
                    } else if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    } else if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        currentNote = null;
                        return true;
                    } else if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    } else {
                        if (popupMenuHelper != null && popupMenuHelper.isRunning()) {
                            popupMenuHelper.stop();
                        } else if (isPanelShown()) {
                            hideSearchPanel();
                        } else if ((findViewById(2131297493) != null) && (findViewById(2131297493).getVisibility() == View.VISIBLE)) {
                            hideListenPanel();
                        } else if (UserStatus.isLoggedIn()) {
                            showDialog(460);
                        } else if (canClickBack(800L)) {
                            // On this one device model the window first gets
                            // FLAG_FORCE_NOT_FULLSCREEN (2048), and exit is deferred 50 ms through
                            // uiHandler rather than run at once.
                            if (Build.MODEL.equals("HTC One X")) {
                                getWindow().addFlags(2048);
                                uiHandler.sendEmptyMessageDelayed(0, 50L);
                            } else {
                                exitReading();
                            }
                        }

                        return true;
                    }
                } else {
                    return super.onKeyDown(paramInt, paramKeyEvent);
                }
            }
        }
    }

    /**
     * Sets exiting under its lock and drops the listed queued messages, so they do not run after
     * exit begins. If the loader is still working, finishing is left to the stop listener;
     * otherwise it happens here.
     */
    final void exitReading() {
        synchronized (exiting) {
            exiting = true;
            handler.removeMessages(105);
            handler.removeMessages(101);
            handler.removeMessages(2);
            cleanupHandler.removeMessages(60634);
            cleanupHandler.removeMessages(60633);
            cleanupHandler.removeMessages(0);
        }
        if (BookLoadController.getInstance().isWorking()) {
            BookLoadController.getInstance().stop(new ExitReadingListener(this));
        } else {
            // hasBookmark is set only on the direct-finish path.
            hasBookmark = true;
            finishReading();
        }
    }

    /**
     * finish() only schedules destruction, so the downloader cancel and NDZ reset below still run.
     * The NDZ reset applies only to .ndz and .qdz files.
     */
    final void finishReading() {
        if (ConfigManager.getInstance().shouldReportExit()) {
            StatisticsLogger.log(38);
        }
        EpubBook.release();
        finish();
        NovelDownloader downloader = NovelDownloader.getInstance();
        if (downloader != null) {
            downloader.cancel();
        }
        if (hasExtension(".ndz") || hasExtension(".qdz")) {
            NDZContents.reset();
        }
    }

    /**
     * While busy every touch is swallowed. When the control panel takes a touch, the views get it
     * only if the panel flagged it consumed, and the flag is cleared so that happens once.
     * Otherwise the views always see the event first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isBusy) {
            return true;
        } else if (bookSource2 != null && bookSource2.onTouchEvent(event)) {
            if (bookSource2.isTouchConsumed()) {
                bookSource2.clearTouchConsumed();
                super.dispatchTouchEvent(event);
            }
            return true;
        } else {
            super.dispatchTouchEvent(event);
            if (isWaiting()) {
                return true;
            } else if (textDraw != null && !textDraw.isDragging() && !textDraw.isNoteShown() && !textDraw.isPopupShown()) {
                RelativeLayout container = (RelativeLayout) findViewById(2131297773);
                // Masking with 255 drops the pointer index, so ACTION_POINTER_DOWN matches for any
                // finger.
                switch (event.getAction() & 255) {

                    case MotionEvent.ACTION_UP:
                        // a scaling gesture has ended: apply the new line height
                        if (fontSize == 2) {
                            brightnessValue = 0.0F;
                            container.setDrawingCacheEnabled(false);
                            container.destroyDrawingCache();
                            textDraw.setKeepScreenOn(true);
                            zoomView.setVisibility(View.GONE);
                            int padding = Math.round(lastBrightness);
                            if (padding > 60) {
                                padding = 60;
                            } else if (padding < 12) {
                                padding = 12;
                            }

                            lineHeightPadding = padding;
                            // Location and page index are captured before the renderer reset and
                            // re-layout, then restored by setOffset, so the reader stays on the
                            // same text. Modes other than 0 and 1 keep the previous saved values.
                            switch (settings.getMode()) {
                                case 0:
                                    savedOffset = textDraw.getLocation();
                                    pageIndex = textDraw.getPageIndex();
                                    break;
                                case 1:
                                    savedOffset = textDraw.getLocationAlt();
                                    pageIndex = textDraw.getPageIndexAlt();
                                    break;
                                default:
                                    break;
                            }
                            readPosition = (int) textDraw.getScrollPosition();
                            settings.setLineHeight(lineHeightPadding - 12);
                            TextPanelRenderer.reset();
                            textDraw.prepareRedraw();
                            textDraw.setOffset(savedOffset, pageIndex, true, false);
                            textDraw.setScaleMode(false);
                            textDraw.invalidate();
                            fontSize = 0;
                            container.setVisibility(View.VISIBLE);
                            textDraw.resetAfterTouch();
                            if (settings.getMode() == 0 && settings.isBannerEnabled()) {
                                stateBanner.setVisibility(View.VISIBLE);
                            }
                            refreshPagination();
                            (new Timer()).schedule(new ScrollTimerTask(this), 300L);
                        }

                        // These resets run on every ACTION_UP, whether or not a scale ended.
                        lastBrightness = -1.0F;
                        lineSpacing = 0;
                        settings.setPageTurning(false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        onTouchMoveState();
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        isTouchMoving();
                        break;
                    default:
                        break;
                }

                // The event is consumed only while scaling; ACTION_UP after a scale has already
                // reset fontSize to 0 and returns false.
                return fontSize == 2;
            } else {
                return false;
            }
        }
    }

    private synchronized boolean isTouchMoving() {

        return false;

    }

    private synchronized void onTouchMoveState() {
        if (fontSize == 2) {
            isTouchMoving();
        }
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // Returns false when there is no text view or while dragging.
        return (textDraw != null && !textDraw.isDragging()) ? (textDraw.onTrackballEvent(event)) : false;
    }

    /**
     * Without a payment record for the book key, a waiting screen with a callback is shown. With
     * one, the chapter list opens directly.
     */
    final void openOnlineChapter() {
        resolveBookId();
        if (PaymentChecker.findPayment(bookKey) == null) {
            showWaiting(new WaitingCallback(this));
        } else {
            openChapterList();
        }
    }

    /**
     * Calls within 2000 ms of the last accepted one are ignored and do not reset the timer. For
     * example, a second tap at 1500 ms does nothing.
     */
    static void openChapterCatalog(TextViewerActivity activity) {
        if (System.currentTimeMillis() - activity.lastMenuClickTime >= 2000L) {
            activity.lastMenuClickTime = System.currentTimeMillis();
            EventTracker.onEvent(activity, 20002, "\u6587\u672c\u9605\u8bfb_\u76ee\u5f55");
            if (activity.hasFavoriteRecord()) {
                activity.pendingFavoriteRefresh = true;
            }
            // Branch order matters: magazine first, then the chapter-activity source, then an
            // online source or online URL, then the file extension.
            if (activity.isMagazine) {
                Bundle bundle = new Bundle(activity.getIntent().getExtras());
                long location;
                if (activity.settings.getMode() == 0) {
                    location = activity.textDraw.getLocation();
                } else {
                    location = activity.textDraw.getLocationAlt();
                }
                String magazineName = activity.getIntent().getStringExtra("magazineName");
                long magazineId = activity.getIntent().getLongExtra("magazineId", -1L);
                int chapterIndex = activity.getIntent().getIntExtra("chapterIndex", 0);
                String path = activity.settings.getMode() == 0
                        ? NdbMagazinePath.build(magazineId, chapterIndex, location, activity.textDraw.getPageIndex(), magazineName)
                        : NdbMagazinePath.build(magazineId, chapterIndex, location, activity.textDraw.getPageIndexAlt(), magazineName);
                bundle.putString("from", "TextViewer");
                bundle.putString("filepath", path);
                bundle.putString("markBookId", String.valueOf(magazineId));
                bundle.putInt("chapterIndex", chapterIndex);
                bundle.putString("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
                bundle.putLong("read_location", activity.settings.getMode() == 0 ? activity.textDraw.getLocation() : activity.textDraw.getLocationAlt());
                bundle.putFloat("percent", ReadProgress.getInstance().getPercent());
                bundle.putInt("_index", activity.settings.getMode() == 0 ? activity.textDraw.getPageIndex() : activity.textDraw.getPageIndexAlt());
                // Auto-scroll and auto-playbook flags are removed from the copied extras so they
                // are not passed on to the online screen.
                bundle.remove("key_auto_scroll");
                bundle.remove("key_auto_playbook");
                NdbType1OnlineActivity.start(activity, bundle);
                activity.endDialog.dismiss();
            } else if (activity.sourceTag != null && activity.sourceTag.equals("chapteractivity")) {
                String primevalUrl = activity.getIntent().getStringExtra("key_primeval_url");
                if (primevalUrl != null && (primevalUrl.contains("ndaction:readonline")
                        || primevalUrl.contains("ndaction:listenonline"))) {
                    activity.openOnlineChapter();
                }
                activity.endDialog.dismiss();
            } else if (activity.sourceTag != null && activity.sourceTag.equals("online") || activity.getIntent().getExtras()
                    .getString("key_primeval_url") != null && (activity.getIntent().getExtras()
                    .getString("key_primeval_url").contains("ndaction:readonline")
                    || activity.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
                activity.openOnlineChapter();
                activity.endDialog.dismiss();
            } else if (!activity.hasExtension(".ndz") && !activity.hasExtension(".qdz")) {
                if (!activity.hasExtension(".ndb") && !activity.hasExtension(".qdb")) {
                    if (activity.hasExtension(".umd")) {
                        activity.showBookContents();
                    } else if (activity.hasExtension(".chm")) {
                        activity.showBookContents();
                    } else if (activity.hasExtension(".epub")) {
                        activity.showBookContents();
                    } else if (!activity.hasExtension(".rar") && !activity.hasExtension(".zip")) {
                        StatisticsLogger.log(36);
                        String absolutePath;
                        // For this file format the path comes from the text view instead of
                        // filePath. The charset code sent along is detected from that same path.
                        if (activity.isFileFormat(2131099749)) {
                            absolutePath = activity.textDraw.getRealFilePath();
                        } else {
                            absolutePath = activity.filePath;
                        }
                        Intent intent = new Intent(activity, ChapterIdentify.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("absolutePath", absolutePath);
                        if (activity.chapterName != null) {
                            bundle.putString("chapterName", activity.chapterName);
                        }
                        bundle.putInt("code", CharsetDetector.detect(absolutePath));
                        intent.putExtras(bundle);
                        String markBookId = parseBookId(activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("filepath", activity.filePath);
                        intent.putExtra("markBookId", markBookId);
                        intent.putExtra("chapterIndex", activity.chapterIndex);
                        intent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("chapterName", activity.chapterName);
                        intent.putExtra("read_location", activity.settings.getMode() == 0 ? activity.textDraw.getLocation() : activity.textDraw.getLocationAlt());
                        intent.putExtra("percent", ReadProgress.getInstance().getPercent());
                        intent.putExtra("_index", activity.settings.getMode() == 0 ? activity.textDraw.getPageIndex() : activity.textDraw.getPageIndexAlt());
                        // Request code 989 ties the result to this screen. The archive branch
                        // below starts its screen without a result and finishes this one.
                        activity.startActivityForResult(intent, 989);
                    } else {
                        Intent intent = new Intent(activity, CompressFileActivity.class);
                        intent.putExtra("compressfilepath", activity.filePath);
                        String markBookId = parseBookId(activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("filepath", activity.filePath);
                        intent.putExtra("markBookId", markBookId);
                        intent.putExtra("chapterIndex", activity.chapterIndex);
                        intent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("chapterName", activity.chapterName);
                        intent.putExtra("read_location", activity.settings.getMode() == 0 ? activity.textDraw.getLocation() : activity.textDraw.getLocationAlt());
                        intent.putExtra("percent", ReadProgress.getInstance().getPercent());
                        intent.putExtra("_index", activity.settings.getMode() == 0 ? activity.textDraw.getPageIndex() : activity.textDraw.getPageIndexAlt());
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    activity.showBookContents();
                }
            } else {
                activity.showBookContents();
            }
        }
    }

    /**
     * && binds tighter than ||, so an existing flip animator alone passes this guard and skips the
     * busy, loaded, message and dialog checks. `visible` is 0, the value of View.VISIBLE.
     */
    final void showMenu() {
        int visible = 0;
        if (!isBusy && (textDraw == null || textDraw.isLoaded()) && !drawHandler.hasMessages(0) && !endDialog.isShowing()
                && ViewUtils.isLocked(endDialog.hashCode()) || BookFlipAnimator.instance != null) {
            // Page styles other than 3 toggle listen mode instead of showing the menu.
            if (getPageStyle() != 3) {
                toggleListenMode();
            } else {
                if (nightModeSwitcher == null || !nightModeSwitcher.isShowing()) {
                    endDialog.updateNightModeLabel();
                    // The pay entry is hidden when the book is paid or its key is a channel code.
                    if (hasPayEntry()) {
                        endDialog.findViewById(2131297802)
                                .setVisibility(isPaid() || CmSmsHelper.isChannelCode(bookKey) ? View.GONE : visible);
                    }

                    endDialog.show();
                    endDialog.setTitle(getTitleName());
                    refreshPopMenu();
                }
                // The bookmark icon refresh runs even when the menu was not reshown because the
                // night-mode switcher is open.
                if (hasFavoriteRecord()) {
                    endDialog.updateBookmarkIcon();
                } else {
                    endDialog.setBookmarkedIcon();
                }
            }
        }
    }

    final void showSearchPanel() {
        // Only page style 3 has a search panel; in other styles this does nothing.
        if (getPageStyle() == 3) {
            searchButton.setEnabled(true);
            waitingView.setVisibility(View.VISIBLE);
            waitingView.setOnTouchListener(new SearchPanelTouchListener(this));
            editText.requestFocus();
            ViewUtils.showKeyboard(editText);
            if (textDraw != null) {
                textDraw.setSearchPanelShow(true);
            }
        }
    }

    /**
     * Runs in every page style, and always calls releaseBook().
     */
    final void hideSearchPanel() {
        waitingView.setVisibility(View.GONE);
        waitingView.setOnTouchListener(null);
        releaseBook();
        if (textDraw != null) {
            textDraw.setSearchPanelShow(false);
        }
    }
}
