package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.pelnevex.book.ApplicationConfig;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.loader.ChapterLoadConfig;
import com.pelnevex.book.bookread.text.textpanel.loader.FileChapterLoader;
import com.pelnevex.book.bookread.text.textpanel.loader.UrlChapterLoader;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.db.BookmarkStore;
import com.pelnevex.book.core.ReadSession;
import com.pelnevex.book.bookread.text.DownloadState;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.payment.PaymentChecker;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.sale.data.SaleChapterInfo;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ZoneUtil;
import com.pelnevex.book.zone.catalog.ChapterDownloader;
import com.pelnevex.book.zone.catalog.DownloadListener;
import com.pelnevex.book.zone.catalog.ZoneParams;
import com.pelnevex.book.zone.ndaction.ListenOnlineHelper;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.novelzone.PageInfo;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
import com.pelnevex.booklib.book.BookSource;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.file.StoragePaths;
import com.pelnevex.netprotocol.NdSaleData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TextViewerActivity extends ViewerActivity {
    public static boolean isFirstOpen = true;
    SettingManager settings;
    private ListenOnlineHelper ndAction;
    public boolean autoScroll;
    public int autoPlaybook;
    public long startTime;
    BookSource bookLoader = null;
    TextDraw textDraw = null;
    private int pageIndex = 0;
    private long savedOffset = 0L;
    /**
     * volatile, so a write from one thread is seen by the others, e.g. by onSaveInstanceState.
     */
    volatile boolean loading = false;
    private BookmarkStore bookmarkDb = new BookmarkStore();
    View promptView = null;
    Button actionButton = null;
    boolean firstLoad = true;
    /**
     * -1 until getIconHeight first computes it.
     */
    int iconHeight = -1;
    boolean isLandscapeRequested = false;
    public ReadSession readSession = null;
    Handler uiHandler = new TextViewerHandler(this);
    DownloadListener downloadListener = new DownloadResultListener(this);
    ArrayList<ChapterEndItem> chapterList = null;

    // -------------------------------------------------------------------------
    // Open chapter by index — overrides base for text-specific reload flow.
    // -------------------------------------------------------------------------

    @Override
    protected final void openChapter(
            int chapterIndex, boolean autoScroll, int jumpState, int playbookMode) {
        // When reading is allowed, the viewer reloads itself at section offset 0 of the target
        // chapter; otherwise the base class handles the request.
        if (isAllowedToRead(playbookMode)) {
            Intent reloadIntent = new Intent(this, TextViewerActivity.class);
            Bundle extras = new Bundle();
            // "from" is fixed to "filebrowser" here, while openChapterWithSource passes the
            // current fromTag on.
            extras.putString("from", "filebrowser");
            extras.putString("absolutePath", filePath);
            extras.putInt("sectOffset", 0);
            extras.putInt("chapterIndex", chapterIndex);
            extras.putBoolean("key_auto_scroll", autoScroll);
            extras.putInt("key_auto_playbook", playbookMode);
            extras.putInt("key_jump_state", jumpState);
            reloadIntent.putExtras(extras);
            onReloadIntent(null, reloadIntent);
        } else {
            super.openChapter(chapterIndex, autoScroll, jumpState, playbookMode);
        }
    }

    @Override
    protected final void openChapterWithSource(
            int chapterIndex, boolean autoScroll, int jumpState, int playbookMode) {
        if (isAllowedToRead(playbookMode)) {
            Intent reloadIntent = new Intent(this, TextViewerActivity.class);
            Bundle extras = new Bundle();
            extras.putString("from", fromTag);
            extras.putString("absolutePath", filePath);
            extras.putInt("sectOffset", 0);
            extras.putInt("chapterIndex", chapterIndex);
            extras.putBoolean("key_auto_scroll", autoScroll);
            extras.putInt("key_auto_playbook", playbookMode);
            extras.putInt("key_jump_state", jumpState);
            reloadIntent.putExtras(extras);
            onReloadIntent(null, reloadIntent);
        } else {
            super.openChapterWithSource(chapterIndex, autoScroll, jumpState, playbookMode);
        }
    }

    @Override
    protected final void openFileWithExtras(String filePath2, String filePathList2,
            boolean autoScroll, int jumpState, int playbookMode) {
        if (isAllowedToRead(playbookMode)) {
            Intent reloadIntent = new Intent(this, TextViewerActivity.class);
            reloadIntent.putExtras(buildExtras(filePath2, filePathList2));
            // These extras are added after buildExtras, so they replace any keys with the same
            // names.
            reloadIntent.putExtra("key_auto_scroll", autoScroll);
            reloadIntent.putExtra("key_auto_playbook", playbookMode);
            reloadIntent.putExtra("key_jump_state", jumpState);
            onReloadIntent(null, reloadIntent);
        } else {
            super.openFileWithExtras(filePath2, filePathList2, autoScroll, jumpState, playbookMode);
        }
    }

    @Override
    protected final void finishWithResult(String key, String value) {
        // finish is called after the base class has stored the result, so the result is in place
        // when the activity closes.
        super.finishWithResult(key, value);
        finish();
    }

    // -------------------------------------------------------------------------
    // Open the current entry of a compressed file.
    // -------------------------------------------------------------------------

    @Override
    protected final void openCompressEntry(boolean autoScroll, int jumpState, int playbookMode) {
        // Returning here also skips hideWaiting at the end of this method.
        if (compressFilePath == null) {
            return;
        }

        if (!isAllowedToRead(playbookMode)) {
            super.openCompressEntry(autoScroll, jumpState, playbookMode);
            return;
        }

        if (entryName != null) {
            chapterName = entryName;
            // The entry name is matched against three resource values; each chooses one branch,
            // and a name matching none only hides the waiting view.
            if (ViewUtils.matchesResource(entryName, 2131099742)) {
                // Reopen the viewer on the archive entry, restoring its saved position.
                Intent reloadIntent = new Intent(this, TextViewerActivity.class);
                Bundle extras = new Bundle();
                extras.putString("from", "RARBrowser");
                extras.putBoolean("key_auto_scroll", autoScroll);
                extras.putInt("key_auto_playbook", playbookMode);
                extras.putInt("key_jump_state", jumpState);
                extras.putString("absolutePath", compressFilePath);
                extras.putString("chapterName", chapterName);

                // Restores location from column 2 and sectOffset from column 3 of the first
                // bookmark row. With no row, neither extra is set. The cursor is closed on both
                // paths.
                if (chapterName != null) {
                    ChapterDatabase db = new ChapterDatabase();
                    db.open();
                    Cursor cursor = db.queryBookmark(compressFilePath, chapterName);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        extras.putLong("location", cursor.getLong(2));
                        extras.putInt("sectOffset", cursor.getInt(3));
                        cursor.close();
                    } else if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
                extras.putStringArrayList("filePathList", filePathList);
                extras.putInt("filePosition", filePosition);
                extras.putString("compressFileAbsolutePath", compressFilePath);
                extras.putStringArrayList("fileList", fileList);
                extras.putInt("chapterIndex", chapterIndex);
                extras.putStringArrayList("compressEntryIdList", compressEntryIdList);

                reloadIntent.putExtras(extras);
                onReloadIntent(null, reloadIntent);
            } else if (ViewUtils.matchesResource(entryName, 2131099749)) {
                Intent reloadIntent = new Intent(this, TextViewerActivity.class);
                Bundle extras = new Bundle();
                extras.putString("from", "RARBrowser");
                extras.putBoolean("key_auto_scroll", autoScroll);
                extras.putInt("key_auto_playbook", playbookMode);
                extras.putInt("key_jump_state", jumpState);
                extras.putString("absolutePath", compressFilePath);
                extras.putString("chapterName", chapterName);

                // The database is closed in finally, so it is closed even when open or saveRecord
                // throws; the error is only logged.
                if (chapterName != null) {
                    try {
                        recordDb.open();
                        recordDb.saveRecord(compressFilePath, "", 0, chapterName);
                    } catch (Exception e) {
                        Logger.e(e);
                    } finally {
                        recordDb.close();
                    }
                }
                extras.putStringArrayList("filePathList", filePathList);
                extras.putInt("filePosition", filePosition);
                extras.putString("compressFileAbsolutePath", compressFilePath);
                extras.putStringArrayList("fileList", fileList);
                extras.putInt("chapterIndex", chapterIndex);
                extras.putStringArrayList("compressEntryIdList", compressEntryIdList);

                reloadIntent.putExtras(extras);
                onReloadIntent(null, reloadIntent);
            } else if (ViewUtils.matchesResource(entryName, 2131099736)) {
                // Image entries are extracted and shown in the image viewer.
                String entryPath = filePathList.get(filePosition);
                int entryIndex = -1;
                String localFilePath;
                // Zip entries are addressed by the id at the same filePosition, so
                // compressEntryIdList must run parallel to filePathList, and each id must parse as
                // an int.
                if (compressFilePath.endsWith(".zip")) {
                    entryIndex = Integer.parseInt(compressEntryIdList.get(filePosition));
                    CompressFileExtractor extractor =
                        (CompressFileExtractor) archiveManager.getArchive(compressFilePath);
                    // For zip, a failed extraction is only printed and the image viewer still
                    // opens; for other archives a failure shows a toast and finishes the activity.
                    try {
                        extractor.extractEntryAt(entryPath, entryIndex);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    localFilePath = StoragePaths.getTempPath(
                        "/temp/" + filePathList.get(filePosition));
                } else {
                    try {
                        archiveManager.getArchive(compressFilePath).extractEntry(entryPath, false);
                    } catch (Exception e) {
                        Toast.makeText(TextViewerActivity.this,
                            getString(2131361839), Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    // Backslashes in the entry path become the platform separator, e.g.
                    // "dir\\a.jpg" becomes "dir/a.jpg" on Android.
                    localFilePath = StoragePaths.getTempFilePath(
                        "/temp/" + entryPath.replace("\\", File.separator));
                }

                Intent imageIntent = new Intent(getBaseContext(), VipImage.class);
                Bundle extras = new Bundle();
                extras.putString("absolutePath", localFilePath);
                extras.putString("from", "RARBrowser");
                extras.putStringArrayList("filePathList", filePathList);
                extras.putInt("filePosition", filePosition);
                // entryIndex stays -1 for non-zip archives.
                extras.putInt("chapterIndex", entryIndex);
                extras.putString("chapterName", entryName);
                extras.putString("compressFileAbsolutePath", compressFilePath);
                extras.putStringArrayList("compressEntryIdList", compressEntryIdList);
                extras.putStringArrayList("fileList", fileList);

                imageIntent.putExtras(extras);
                // Request code 1000 identifies the image viewer result.
                startActivityForResult(imageIntent, 1000);
            }
        }
        hideWaiting();
    }

    // -------------------------------------------------------------------------
    // Small utility — show toast for current display mode.
    // -------------------------------------------------------------------------

    public final void showSettingToast() {
        int mode = settings.getPageStyle();
        // Flip mode 1 forces mode 2 whatever the page style; modes 2 and 3 share one toast, and
        // other values show nothing.
        if (settings.getFlipMode() == 1) {
            mode = 2;
        }
        switch (mode) {
            case 0:
                ToastUtil.showToast(2131361863);
                break;
            case 1:
                ToastUtil.showToast(2131361865);
                break;
            case 2:
            case 3:
                ToastUtil.showToast(2131361864);
                break;
        }
    }

    static void startRefresh(TextViewerActivity activity) {
        if (ApplicationConfig.getInstance().isSimpleMode() && activity.promptView != null) {
            activity.promptView.setVisibility(View.GONE);
        }
        // actionButton must be set before this call; it is used without a null check.
        activity.actionButton.setEnabled(false);
        activity.showWaiting(false, 0);
        if (activity.textDraw != null) {
            activity.textDraw.setWaiting(true);
        }
        new RefreshThread(activity).start();
    }

    // Height of the drawable scaled by screen density, computed once and cached.
    static int getIconHeight(TextViewerActivity activity) {
        // -1 marks "not yet computed". inJustDecodeBounds reads only the size without decoding
        // pixels. intValue truncates, e.g. 21 px * 1.5 = 31.5 gives 31.
        if (activity.iconHeight == -1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(activity.getResources(), 2130838641, options);
            float density = activity.getResources().getDisplayMetrics().density;
            activity.iconHeight = Float.valueOf(options.outHeight * density).intValue();
        }
        return activity.iconHeight;
    }

    // -------------------------------------------------------------------------
    // Refresh progress display percentage.
    // -------------------------------------------------------------------------

    final void refreshPercent() {
        // Marks the percent area stale, then requests a redraw so the new value is painted.
        textDraw.setPercentInvalidate();
        textDraw.invalidate();
    }

    // -------------------------------------------------------------------------
    // Open chapter list view.
    // -------------------------------------------------------------------------

    final void openChapterList() {
        try {
            Intent catalogIntent = new Intent(this, ROChapterActivity.class);

            // Ensure catalog is loaded.
            if (catalog == null) {
                loadCatalog();
            }

            long currentLocation = 0L;
            int currentIndex = 0;

            // Flip mode 0 uses the primary location, and mode 1 the alternate one. Any other mode
            // sends location 0 and offset 0.
            switch (settings.getFlipMode()) {
                case 0:
                    currentLocation = textDraw.getLocation();
                    currentIndex = textDraw.getSectOffset();
                    break;
                case 1:
                    currentLocation = textDraw.getAltLocation();
                    currentIndex = textDraw.getAltSectOffset();
                    break;
            }

            resolveBookId();
            // A payment push is sent only when no payment is recorded for the book; a failed push
            // is logged and opening continues.
            if (PaymentChecker.queryPayment(bookId) == null) {
                try {
                    String url = getIntent().getStringExtra("key_primeval_url");
                    PushSender.pushPayment(bookId, ZoneUtil.parseUrl(url), false);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }

            String resType = String.valueOf(
                BookManager.getBookInfo(
                    NdActionUrl.parse(getIntent().getStringExtra("key_primeval_url"))
                        .getUrl()).getResType());

            Bundle extras = new Bundle();
            extras.putInt("chapterIndex", chapterIndex);
            extras.putLong("location", currentLocation);
            extras.putInt("sectOffset", currentIndex);
            extras.putString("siteid", siteId);
            extras.putString("bookid", bookId);
            extras.putString("restype", resType);
            extras.putString("chaptersurl", catalog.getChaptersUrl());
            extras.putString("bookname", catalog.getBookName());
            extras.putInt("siteFlag", 1);
            extras.putString("from", "TextViewer");
            extras.putString("key_primeval_url",
                getIntent().getStringExtra("key_primeval_url"));
            catalogIntent.putExtras(extras);

            String markBookId = getMarkBookId(getIntent().getStringExtra("key_primeval_url"));
            catalogIntent.putExtra("filepath", filePath);
            catalogIntent.putExtra("markBookId", markBookId);
            catalogIntent.putExtra("chapterIndex", chapterIndex);
            catalogIntent.putExtra("key_primeval_url",
                getIntent().getStringExtra("key_primeval_url"));
            catalogIntent.putExtra("chapterName", chapterName);
            catalogIntent.putExtra("read_location", currentLocation);
            catalogIntent.putExtra("percent", ReadProgress.getInstance().getPercent());
            catalogIntent.putExtra("_index", currentIndex);

            // Request code 1236 identifies the catalog result.
            startActivityForResult(catalogIntent, 1236);

        } catch (Exception e) {
            Logger.e(e);
        }
    }

    // -------------------------------------------------------------------------
    // Load next chapter.
    // -------------------------------------------------------------------------

    private void loadChapter(
            boolean keepPage, int position, boolean updateProgress, boolean lockAutoScroll) {
        // This path always loads synchronously; loadNextChapter lets the caller choose.
        loadChapterAsync(true, keepPage, position, updateProgress, lockAutoScroll);
    }

    static void loadNextChapter(TextViewerActivity activity, boolean sync, boolean keepPage,
            int position, boolean updateProgress, boolean lockAutoScroll) {
        activity.loadChapterAsync(sync, keepPage, position, updateProgress, lockAutoScroll);
    }

    private void loadChapterAsync(boolean sync, boolean keepPage,
            int position, boolean updateProgress, boolean lockAutoScroll) {
        // Does nothing while the waiting view is up, so repeated requests cannot advance the
        // chapter twice. The index is incremented before the thread starts, so the thread sees the
        // new chapter.
        if (!isWaiting()) {
            previousChapterIndex = chapterIndex;
            chapterIndex++;
            if (textDraw != null) {
                textDraw.setWaiting(true);
            }
            new ChapterLoadAsyncThread(this, sync, lockAutoScroll,
                keepPage, position, updateProgress).start();
        }
    }

    // -------------------------------------------------------------------------
    // Download a paid chapter described by the sale info.
    // -------------------------------------------------------------------------

    static void downloadSaleChapter(TextViewerActivity activity, NdSaleData.SaleInfo info,
            SaleChapterInfo chapterInfo) {
        try {
            // A missing sale info, href or chapter info makes this return without any message.
            if (info != null && !TextUtils.isEmpty(info.href) && chapterInfo != null) {
                String primevalUrl = activity.getIntent().getStringExtra("key_primeval_url");
                if (!TextUtils.isEmpty(primevalUrl)) {
                    NdActionUrl actionUrl = NdActionUrl.parse(primevalUrl);
                    if (actionUrl != null && !TextUtils.isEmpty(actionUrl.getUrl())) {
                        if (DownloadState.isAvailable()) {
                            String bookPath = getBookPath(primevalUrl);
                            String activityBookId = activity.bookId;
                            // The activity's bookId wins; the id derived from the book path is
                            // used only when bookId is empty.
                            String markBookId = TextUtils.isEmpty(activityBookId)
                                ? getMarkBookId(bookPath) : activityBookId;
                            String fileName = ViewUtils.getFileName(bookPath);
                            ChapterDownloader downloader = new ChapterDownloader(markBookId, fileName);
                            downloader.setActivity(activity);
                            downloader.setQuiet(true);
                            downloader.setHref(info.href);
                            String sourceKey = ZoneParams.fromUrl(actionUrl.getUrl());
                            downloader.setSource(actionUrl.getUrl(), activity.siteId, sourceKey);
                            PageInfo pageInfo = chapterInfo.getPageInfo();
                            int currentPage = pageInfo.getCurrentPage();
                            // Index of the chapter within its page of the chapter list.
                            int indexInPage = chapterInfo.getChapter().getIndex()
                                - pageInfo.getPageSize() * (currentPage - 1);
                            int itemCount = pageInfo.getItemCount();
                            pageInfo.getPageCount();
                            downloader.setPosition(indexInPage, currentPage, itemCount);
                            downloader.downloadType = 3;
                            downloader.setListener(activity.downloadListener);
                            downloader.setChapterInfo(chapterInfo.getChapterId(), pageInfo.getListUrl());
                            try {
                                // Only a failed prepare hides the waiting view; an exception is
                                // logged and the view stays up.
                                if (downloader.prepare(ZoneParams.current())) {
                                    downloader.start();
                                } else {
                                    activity.hideWaiting();
                                }
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                        } else {
                            ToastUtil.showToast(2131361821);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    // -------------------------------------------------------------------------
    // Load previous chapter.
    // -------------------------------------------------------------------------

    static void loadPreviousChapter(TextViewerActivity activity, boolean updateProgress,
            boolean animate) {
        activity.loadPrevChapter(false, updateProgress, animate);
    }

    private void loadPrevChapter(boolean keepPage, boolean updateProgress, boolean animate) {
        previousChapterIndex = chapterIndex;
        chapterIndex--;
        // Below chapter 0 the decrement is undone and no load starts; previousChapterIndex then
        // equals chapterIndex.
        if (chapterIndex < 0) {
            chapterIndex++;
            textDraw.showStart();
            ToastUtil.showNoPreviousToast();
        } else {
            if (textDraw != null) {
                textDraw.setWaiting(true);
            }
            new ChapterLoadThread(this, keepPage, animate, updateProgress).start();
        }
    }

    // -------------------------------------------------------------------------
    // Whether the text view exists and is not paginating.
    // -------------------------------------------------------------------------

    final boolean isTextDrawReady() {
        return textDraw != null && !textDraw.isPaginating();
    }

    // -------------------------------------------------------------------------
    // Instance state — save reading position.
    // -------------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saved as true while a load is in progress, so a restore resumes auto-scroll even if it
        // was paused for loading.
        state.putBoolean("key_auto_scroll", loading || autoScroll);
        state.putBoolean("isListenScreen", isLandscapeRequested);

        // Position fields are refreshed only after the first load and when the view has changed.
        // Otherwise the values saved last time are written again. flush runs before the offsets
        // are read.
        if (textDraw != null && !firstLoad && textDraw.isChanged()) {
            textDraw.flush();
            // Flip mode 0 reads the primary location, and mode 1 the alternate one. Any other mode
            // keeps the previous values.
            switch (settings.getFlipMode()) {
                case 0:
                    savedOffset = textDraw.getLocation();
                    pageIndex = textDraw.getSectOffset();
                    break;
                case 1:
                    savedOffset = textDraw.getAltLocation();
                    pageIndex = textDraw.getAltSectOffset();
                    break;
            }
            actualOffset = (int) textDraw.getActualOffset();
        }
        state.putLong("offset", savedOffset);
        state.putInt("index", pageIndex);
        state.putInt("actualoffset", actualOffset);
        // Runs after the bundle is filled, so it sees the offsets refreshed above.
        savePageState(false);
    }

    // -------------------------------------------------------------------------
    // Get book title — joins up to five bookmark texts, else uses the file name.
    // -------------------------------------------------------------------------

    final String getBookTitle() {
        bookmarkDb.open(this);
        String bookTitle;
        int count = bookmarkDb.countBookmarks(filePath, chapterName);

        // Only a count of exactly 2 reads bookmark texts; any other count uses the name.
        if (count == 2) {
            Cursor cursor = bookmarkDb.queryBookmarks(filePath, chapterName);
            if (cursor != null && cursor.getCount() > 0) {
                // With 10 or more rows, rows 0, 2, 4, 6 and 8 are taken. With fewer rows,
                // consecutive rows are taken until five are read or the cursor runs out. Each text
                // ends with CRLF, e.g. rows "a", "b" give "a\r\nb\r\n".
                if (cursor.getCount() >= 10) {
                    cursor.move(1);
                    bookTitle = "";
                    for (int i = 0; i < 5; i++) {
                        bookTitle = String.valueOf(bookTitle) + cursor.getString(1)
                            + '\r' + '\n';
                        cursor.moveToNext();
                        cursor.moveToNext();
                    }
                } else {
                    cursor.move(1);
                    bookTitle = "";
                    for (int i = 0; i < 5; i++) {
                        bookTitle = String.valueOf(bookTitle) + cursor.getString(1)
                            + '\r' + '\n';
                        if (!cursor.moveToNext())
                            break;
                    }
                }
                cursor.close();
                bookmarkDb.close();
                return bookTitle;
            }
            if (cursor != null) {
                cursor.close();
            }
            bookmarkDb.close();
            if (chapterName == null) {
                // Takes the text between the last '/' and the last '.', e.g. "/sd/book.txt" gives
                // "book". The name needs a '.' after its last '/'.
                bookTitle = filePath.substring(
                    filePath.lastIndexOf(47) + 1,
                    filePath.lastIndexOf(46));
            } else {
                bookTitle = chapterName.substring(
                    chapterName.lastIndexOf(47) + 1,
                    chapterName.lastIndexOf(46));
            }
        } else {
            bookmarkDb.close();
            if (chapterName == null) {
                bookTitle = filePath.substring(
                    filePath.lastIndexOf(47) + 1,
                    filePath.lastIndexOf(46));
            } else if (chapterName.lastIndexOf(46) > 0) {
                bookTitle = chapterName.substring(
                    chapterName.lastIndexOf(47) + 1,
                    chapterName.lastIndexOf(46));
            } else {
                bookTitle = chapterName;
            }
        }
        return bookTitle;
    }

    // -------------------------------------------------------------------------
    // Load content.
    // -------------------------------------------------------------------------

    @Override
    protected final void loadContent() {
        // finishRequested is a Boolean with three states, and only an explicit false lets loading
        // run; null and true both skip the whole load.
        if (finishRequested != null && !finishRequested) {
            if (TextUtils.isEmpty(extension)) {
                Logger.e("extension is empty or null may be has bug");
                extension = "";
            }

            if (isLocalSource()) {
                if (ListenOnlineHelper.enabled) {
                    if (ndAction == null || !ndAction.isAvailable()) {
                        finish();
                        return;
                    }
                    ndAction.init(getIntent().getBooleanExtra("byHistorData", false));
                    // Checked again after ndAction.init returns, so a finish request set by then
                    // stops the load before any radio intent is built.
                    if (finishRequested == null || finishRequested) {
                        return;
                    }
                    if (ndAction == null || !ndAction.isAvailable()) {
                        // Sets true only when the flag is non-null; a null flag is left as null,
                        // which every check here also treats as "stop".
                        if (finishRequested != null) {
                            finishRequested = true;
                        }
                        finish();
                        return;
                    }
                    Intent radioIntent = ndAction.buildIntent();
                    if (radioIntent == null) {
                        firstLoad = false;
                        messageHandler.sendEmptyMessage(7);
                        return;
                    }
                    radioIntent.putExtra("returnMsg", getIntent().getStringExtra("returnMsg"));
                    radioIntent.putExtra("key_auto_playbook", autoPlaybook);
                    pendingIntent = radioIntent;
                    super.loadContent();
                    initReader();
                }

                pageLoader = new UrlChapterLoader(this,
                    getIntent().getStringExtra("key_primeval_url"),
                    bookId, siteId, chapterSource, chapterIndex);

                pageLoader.load();

                // The loader's saved chapter overrides the index from the intent, and
                // previousChapterIndex gets the same value so the two stay equal after a resume.
                if (pageLoader.hasSavedChapter()) {
                    previousChapterIndex = pageLoader.getSavedChapterIndex();
                    chapterIndex = pageLoader.getSavedChapterIndex();
                }

                if (pageLoader.getCurrentChapter() != null) {
                    resolvedPath = pageLoader.getCurrentChapter().getPath();
                }
                // filePath is always replaced, even when the loader has no current chapter;
                // resolvedPath then keeps its earlier value.
                filePath = resolvedPath;

            } else {
                super.loadContent();
                initReader();

                if (bookLoader != null) {
                    bookLoader = pageLoader.getCurrentChapter().getBookSource();
                }

                ChapterLoadConfig loadConfig = new ChapterLoadConfig();
                loadConfig.setChapterIndex(chapterIndex);
                loadConfig.setExtraInfo("");

                String activeFile = null;
                // The archive path is the compressed file if there is one, else the book file
                // itself for .epub or .chm; other formats pass null.
                if (!TextUtils.isEmpty(compressFilePath)) {
                    activeFile = compressFilePath;
                } else if (hasExtension(".epub")) {
                    activeFile = filePath;
                } else if (hasExtension(".chm")) {
                    activeFile = filePath;
                }
                loadConfig.setArchivePath(activeFile);
                loadConfig.setPath(resolvedPath);
                loadConfig.setChapterName(chapterName);

                // .ndz and .qdz take their title from the parent folder of chapterName. Because of
                // this first test, only .epub and .chm reach the next branch.
                if (hasExtension(".ndz") || hasExtension(".qdz")) {
                    loadConfig.setTitle(ViewUtils.getBaseName(
                        ViewUtils.getParentPath(chapterName)));
                } else if (hasExtension(".epub") || hasExtension(".ndz")
                        || hasExtension(".qdz") || hasExtension(".chm")) {
                    loadConfig.setTitle(ViewUtils.getBaseName(chapterName));
                } else {
                    loadConfig.setTitle(getTitleName());
                }

                loadConfig.setBookSource(bookLoader);
                pageLoader = new FileChapterLoader(TextViewerActivity.this, chapterIndex, loadConfig);
                pageLoader.setFilePath(filePath);
                pageLoader.load();
            }

            // Fetch the chapter-end list once when the current chapter needs it.
            if (pageLoader != null && pageLoader.isChapterEnd(chapterIndex)) {
                if (chapterList == null || chapterList.isEmpty()) {
                    ChapterEndTask task = new ChapterEndTask(
                        new ChapterEndCallback(TextViewerActivity.this));
                    task.init();
                    task.execute(new String[] {bookId});
                }
            }

            // pageReady is set only when a message handler exists to receive message 1.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1);
                pageReady = true;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Look up a favorite by path and index; returns a value only if its file exists.
    // -------------------------------------------------------------------------

    private static String findFavoriteValue(String filePath2, int fav) {
        // Returns column 8 of the first favorite row only when the path in column 0 exists on
        // disk; otherwise it returns null.
        String result = null;
        ChapterDatabase db = new ChapterDatabase();
        db.open();
        Cursor cursor = db.queryFavorite(filePath2, fav);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String path = cursor.getString(0);
            if (new File(path).exists()) {
                result = cursor.getString(8);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return result;
    }
}
