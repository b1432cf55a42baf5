/*
 * Full-screen PDF reader activity, plus static helpers that decide how a PDF gets opened based on
 * the status of the "pdfparser" plug-in. onCreate works out the file path and the zero-based start
 * page from the intent, the saved state or stored reading history. It then derives the display
 * name and creates the parser. After that it either asks for a password, quits with a toast, or
 * builds the view tree through initReader. The position round-trips as a one-based "sectOffset":
 * onSaveInstanceState writes it, and onPause stores a history record that getSavedPageIndex reads
 * back. finish releases the parser and the shared thread pool, and onDestroy unregisters the
 * screen-off receiver and recycles cached bitmaps.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.OpenFileActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.SuperViewerActivity;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadDialogActivity;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.plugin.PlugInFileHelper;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.brightness.BrightnessPanel;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.DisplayUtils;
import com.pelnevex.booklib.log.LogTracker;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPlugInData;
import com.nd.android.pandareader.bookread.pdf.OutlineData;
import com.nd.android.pandareader.bookread.pdf.OutlineItem;
import com.nd.android.pandareader.bookread.pdf.PdfParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PdfViewActivity extends SuperViewerActivity {
    /**
     * Boolean preference key in "SYSTEM_SETTING". When it is true on a fresh start, onCreate takes
     * the page from reading history instead of the intent and resets the flag to false through
     * saveScreenFlag.
     */
    public static String saveInstanceStateKey = "is_save_instance_state";
    public static String orientationKey = "pl_orientation";

    /**
     * Pairs registerReceiver in onCreate with unregisterReceiver in onDestroy, so the receiver is
     * registered at most once and only unregistered when it was registered.
     */
    private boolean receiverRegistered;

    /**
     * Zero-based page to open. The intent and saved state carry it one-based as "sectOffset", so
     * it is decremented on read and incremented on save.
     */
    int pageIndex;

    volatile int loadState;

    EditText passwordInput;

    private DialogBuilder dialogBuilder;

    private String filePath;

    private String bookName;

    /**
     * Set from countPages only on the path without a password. onPause divides by it for the read
     * percent and prints it in the fallback subtitle.
     */
    private int pageCount;

    PdfParser pdfParser;

    BrightnessPanel brightnessPanel;

    PageGalleryPanel galleryPanel;

    PdfPageSelectDialog pageSelectDialog;

    ReaderView readerView = null;

    /**
     * Bitmaps keyed by string. onDestroy recycles every non-null value and then empties the map.
     */
    Map<String, Bitmap> bitmapCache = null;

    private FrameLayout rootLayout = null;

    private final int maxCount = 3;
    SpanMode maxSpan = SpanMode.DEFAULT;

    int lastMenuPage = -1;

    /**
     * Pixel sizes converted from 72 and 100 dip when the activity is constructed, so they follow
     * the screen density.
     */
    final int minSize = DisplayUtils.dipToPx(72.0f);

    final int maxSize = DisplayUtils.dipToPx(100.0f);

    /**
     * Each of these helper objects gets a reference to this activity. The receiver listens for
     * SCREEN_OFF once onCreate registers it.
     */
    private ReaderCallback readerListener = new PdfViewActivityCallback(this);

    private View.OnClickListener clickListener = new ToolbarClickListener(this);

    Handler handler = new ActivityMessageHandler(this);

    private BroadcastReceiver screenOffReceiver = new ActivityReceiver(this);

    public static void noOpFirst() {
    }

    public static void noOpSecond() {
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.pdf_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, which runs later in initReader.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogBuilder = new DialogBuilder(this);
        this.isNeedSkinSwitch = false;
        // A null bundle means a fresh launch read from the intent; otherwise the activity is being
        // recreated and the page comes from onSaveInstanceState.
        if (savedInstanceState == null) {
            this.filePath = getIntent().getStringExtra("absolutePath");
            // The default of 1 gives page index 0 when the intent has no "sectOffset".
            this.pageIndex = getIntent().getIntExtra("sectOffset", 1) - 1;
            SharedPreferences prefs = getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
            if (prefs.getBoolean(saveInstanceStateKey, false)) {
                // History keeps the same one-based offset, so a stored 5 becomes index 4. The flag
                // is cleared right away so only this one launch uses history.
                this.pageIndex = getSavedPageIndex(this.filePath) - 1;
                saveScreenFlag(false);
            }
        } else {
            this.filePath = savedInstanceState.getString("absolutePath");
            this.pageIndex = savedInstanceState.getInt("sectOffset", 1) - 1;
        }
        // book name: file name without directory and ".pdf" extension
        int slashIndex = this.filePath.lastIndexOf('/');
        // Only a ".pdf" at the end of the path is cut. slashIndex
        // stays valid because bookName is still a prefix of filePath. For example, "/sd/a.pdf"
        // gives slashIndex 3 and extensionIndex 5, so "/sd/a" and then "a".
        int extensionIndex = this.filePath.lastIndexOf(".pdf");
        if (extensionIndex != -1) {
            int extensionStart = this.filePath.length() - 4;
            extensionIndex = extensionIndex == extensionStart ? extensionStart : -1;
        }
        if (extensionIndex != -1) {
            this.bookName = this.filePath.substring(0, extensionIndex);
        } else {
            this.bookName = this.filePath;
        }
        if (slashIndex != -1) {
            this.bookName = this.bookName.substring(slashIndex + 1);
        }
        // Shared outline state is emptied before a new document is opened, so onPause fetches the
        // outline from this parser and not a previous one.
        OutlineData.clear();
        try {
            // A failing parser factory is reported and leaves pdfParser null, which the check
            // below turns into a toast and finish.
            this.pdfParser = PdfParser.createPdfParser(this.filePath);
        } catch (Exception e) {
            Logger.report(e);
        }
        this.bitmapCache = new HashMap<>();
        LogTracker.getInstance().reset();
        if (this.pdfParser == null) {
            ToastUtil.show(new Object[]{this.bookName});
            finish();
        } else if (this.pdfParser.needsPassword()) {
            showPasswordDialog(savedInstanceState);
        } else {
            this.pageCount = this.pdfParser.countPages();
            // A negative page count counts as a failed open. finishBySuper and return skip the
            // screen setup and receiver registration below.
            if (this.pageCount < 0) {
                ToastUtil.show(R.string.file_opened_fail, new Object[]{this.bookName});
                finishBySuper();
                return;
            }
            initReader();
        }
        this.screen_set = SettingManager.getInstance().getScreenSetting();
        setScreen(this.screen_set);
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.SCREEN_OFF");
                registerReceiver(this.screenOffReceiver, intentFilter);
            } catch (Throwable e) {
                Logger.report(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps FLAG_FULLSCREEN in step with the setting, calling setAttributes only when the flag
        // actually has to change.
        if (SettingManager.getInstance().isFullScreen()) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            boolean isFullscreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (!isFullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
            }
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            boolean isFullscreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (isFullscreen) {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
            }
            // FLAG_LAYOUT_NO_LIMITS is cleared whenever full screen is off.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The screen setting is applied again only when the current setting differs from the one
        // stored in onCreate.
        if (this.screen_set != settingContent.getScreenSetting()) {
            setScreen(settingContent.getScreenSetting());
        }
    }

    @Override
    public void onSkinChanged(boolean interval) {
        super.onSkinChanged(interval);
    }

    @Override
    public boolean isNeedExcuteFlingExit() {
        return isMenuShowing();
    }

    /**
     * The "menu" is the page gallery panel; this is false until initReader has created it.
     */
    final boolean isMenuShowing() {
        return this.galleryPanel != null && this.galleryPanel.isShowing();
    }

    /**
     * The buttons use the DialogInterface positive and negative values -1 and -2.
     * savedInstanceState is handed to the confirm listener so it can continue opening with it.
     */
    public final void showPasswordDialog(Bundle savedInstanceState) {
        this.passwordInput = new EditText(this);
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        AlertDialog2 dlg = this.dialogBuilder.create();
        dlg.setTitle(R.string.txt_title_default);
        dlg.setCustomView(this.passwordInput);
        dlg.setButton(-1, getString(R.string.auto_buy_ok), new PasswordConfirmListener(this, savedInstanceState));
        dlg.setButton(-2, getString(R.string.cancel), new FinishOnClickListener(this));
        dlg.show();
    }

    /**
     * Needs pdfParser set and pageIndex resolved first. The gallery panel and the reader both
     * start at pageIndex, and both use the same parser.
     */
    final void initReader() {
        this.rootLayout = new FrameLayout(this);
        this.rootLayout.setBackgroundColor(-16777216);
        // While a BookFlipAnimator instance exists, the content starts invisible; showReader makes
        // it visible again.
        if (BookFlipAnimator.instance != null) {
            this.rootLayout.setVisibility(View.INVISIBLE);
        }
        setContentView(this.rootLayout);
        TranslucentBarHelper.apply(this);
        this.galleryPanel = new PageGalleryPanel(this, new ActivityClickListener(this), this.pdfParser);
        this.galleryPanel.setTitle(this.bookName);
        this.galleryPanel.setCurrentPage(this.pageIndex);
        this.galleryPanel.setThumbnailClickListener(new ThumbnailClickListener(this));
        this.galleryPanel.setImageLoader(new ThumbnailLoader(this));
        this.readerView = new PdfReaderView(this, this);
        // The reader fills the root layout.
        this.rootLayout.addView(this.readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.readerView.setBackgroundColor(-16777216);
        this.readerView.setAdapter(new PdfPageAdapter(this, this.pdfParser));
        this.readerView.setDisplayedViewIndex(this.pageIndex);
        // The listener is attached only after the adapter and start index are set.
        this.readerView.setOnReaderListener(this.readerListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. If the result lacks "sectOffset", the current page is kept and
        // shown again.
        if (requestCode == 5300 && resultCode == -1 && data != null) {
            this.pageIndex = data.getIntExtra("sectOffset", getCurrentPage());
            this.readerView.setDisplayedViewIndex(this.pageIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // KEYCODE_BACK closes the menu before leaving. KEYCODE_MENU toggles the menu and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMenuShowing()) {
                hideMenu();
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (isMenuShowing()) {
                hideMenu();
            } else {
                showMenu();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored one-based, matching the decrement onCreate applies when it reads the bundle back.
        outState.putString("absolutePath", this.filePath);
        outState.putInt("sectOffset", getCurrentPage() + 1);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.readerView != null) {
            this.readerView.reset();
        }
    }

    @Override
    public void finish() {
        // The parser is released once and nulled, and the outline code in onPause checks for null
        // before using it.
        super.finish();
        if (this.pdfParser != null) {
            this.pdfParser.onDestroy();
            this.pdfParser = null;
        }
        ThreadPoolHolder.shutdownExecutor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without a reader the document never opened, so no history is written.
        if (this.readerView == null) {
            return;
        }
        int sect = getCurrentPage() + 1;
        ChapterDatabase fdb = null;
        try {
            fdb = new ChapterDatabase();
            fdb.open();
            // The old history entry for this path is removed before the new one is added.
            fdb.deleteHistory(this.filePath);
            BookmarkRecord record = new BookmarkRecord();
            record.setAbsolutePath(this.filePath);
            record.setOffset(0L);
            String SubTitle = this.bookName;
            // The outline is fetched from the parser only while the shared OutlineData has no
            // items, so later pauses reuse it.
            if (OutlineData.get().items == null && this.pdfParser != null) {
                OutlineItem[] items = this.pdfParser.getOutline();
                if (items != null) {
                    OutlineData.get().items = items;
                    OutlineData.toTrim();
                }
            }
            OutlineData.get().position = getCurrentPage();
            // Subtitle priority: the outline title for the current page, else the book name with
            // the page count. For example, index 4 of 10 pages in "a" gives "a[5/10]".
            String title = OutlineData.getOutlineTitle(getCurrentPage());
            if (!TextUtils.isEmpty(title)) {
                SubTitle = title;
            } else if (this.pdfParser == null || this.readerView == null) {
                SubTitle = this.bookName;
            } else {
                SubTitle = String.format(Locale.getDefault(), "%1$s[%2$d/%3$d]", this.bookName, Integer.valueOf(getCurrentPage() + 1), Integer.valueOf(this.pageCount));
            }
            record.setChapterName(SubTitle);
            // For example, index 4 of 10 pages gives sect 5 and a percent of 100*5/10 = 50.
            record.setPercent((int) ((100.0f * sect) / this.pageCount));
            record.setReadTime(System.currentTimeMillis());
            record.setChapterIndex(sect);
            record.setSectOffset(sect);
            fdb.addHistory(record);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // The database is closed in finally, so a failure while writing history still releases
            // it.
            if (fdb != null) {
                fdb.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            try {
                unregisterReceiver(this.screenOffReceiver);
            } catch (Throwable e) {
                Logger.report(e);
            }
        }
        // Clears the shared outline so the next document starts empty, then resets the reader and
        // recycles every cached bitmap.
        OutlineData.clear();
        if (this.readerView != null) {
            this.readerView.reset();
        }
        if (this.bitmapCache != null && !this.bitmapCache.isEmpty()) {
            for (Map.Entry<String, Bitmap> entry : this.bitmapCache.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    BitmapUtils.recycle(entry.getValue());
                }
            }
            this.bitmapCache.clear();
        }
    }

    /**
     * A missing reader also counts as busy, so showMenu does nothing before initReader has run.
     */
    public final boolean isReaderBusy() {
        return this.readerView == null || this.readerView.isBusy();
    }

    final int getCurrentPage() {
        return this.readerView == null ? 0 : this.readerView.getCurrentIndex();
    }

    /**
     * Returns the stored one-based sectOffset for the path, or 0 when there is no record or the
     * read fails.
     */
    private static int getSavedPageIndex(String filePath) {
        ChapterDatabase dbOpenHelper = null;
        int position = 0;
        try {
            try {
                dbOpenHelper = new ChapterDatabase();
                dbOpenHelper.open();
                BookmarkRecord record = dbOpenHelper.findHistory(filePath);
                if (record != null) {
                    position = record.getSectOffset();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            return position;
        } finally {
            if (dbOpenHelper != null) {
                dbOpenHelper.close();
            }
        }
    }

    public final void saveScreenFlag(boolean isScreen) {
        SharedPreferences.Editor editor = getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit();
        editor.putBoolean(saveInstanceStateKey, isScreen);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

    final void showMenu() {
        // Does nothing while the reader is busy or the brightness panel is showing. Otherwise it
        // records the page, refreshes the gallery to it, and shows the panel if it is hidden.
        if (!isReaderBusy()) {
            if ((this.brightnessPanel == null || !this.brightnessPanel.isShowing()) && this.galleryPanel != null) {
                this.lastMenuPage = getCurrentPage();
                this.galleryPanel.setCurrentPage(this.lastMenuPage);
                this.galleryPanel.onChanged();
                if (!this.galleryPanel.isShowing()) {
                    this.galleryPanel.show();
                }
            }
        }
    }

    final void hideMenu() {
        if (this.galleryPanel != null) {
            this.galleryPanel.dismiss();
        }
    }

    /**
     * Only starts the viewer for a non-null context and a non-empty path. The path is registered
     * with BookCacheRegistry after the start request.
     */
    public static void startViewer(Context context, String nowPath, int sectOffset) {
        if (context != null && !TextUtils.isEmpty(nowPath)) {
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("from", "filebrowser");
            intent.putExtra("absolutePath", nowPath);
            intent.putExtra("sectOffset", sectOffset);
            context.startActivity(intent);
            BookCacheRegistry.register(nowPath);
        }
    }

    public static void openPdf(Context context, String absolutePath, int sectOffset) {
        // Dialogs need an Activity context that is not a DownloadDialogActivity. Other contexts
        // get a toast instead of a dialog.
        boolean showTostIfDialog = context != null && !(context instanceof DownloadDialogActivity);
        int status = PlugInFileHelper.getPlugInStatus(1, "pdfparser");
        // Status 2 opens the viewer directly, 0 goes to the size dialog, and 1 goes to the confirm
        // dialog; any other value is only logged.
        if (status == 2) {
            startViewer(context, absolutePath, sectOffset);
        } else if (status == 0) {
            if (showTostIfDialog) {
                Dialog dialog = buildSizeDialog(context, absolutePath, sectOffset);
                if (dialog != null) {
                    dialog.show();
                    // Returning here keeps the OpenFileActivity open behind the dialog. On every
                    // other path it is finished at the end of this method.
                    if (context instanceof OpenFileActivity) {
                        return;
                    }
                }
            } else {
                // "3.14M" fills the size in the toast message here without looking up the plug-in
                // data.
                ToastUtil.show(R.string.plugin_download_hint_toast, new Object[]{"3.14M"});
            }
        } else if (status == 1) {
            if (showTostIfDialog) {
                Dialog updateDialog = buildConfirmDialog(context, new OpenPdfClickListener(context, absolutePath, sectOffset));
                if (updateDialog != null) {
                    updateDialog.show();
                    if (context instanceof OpenFileActivity) {
                        return;
                    }
                }
            } else {
                ToastUtil.show(R.string.plugin_update_hint_toast, new Object[0]);
            }
        } else {
            Logger.error("** E.R.R.O.R **");
        }
        if (context instanceof OpenFileActivity) {
            ((OpenFileActivity) context).finish();
        }
    }

    public static Dialog buildSizeDialog(final Context context, final String absolutePath, final int sectOffset) {
        Dialog dialog = null;
        if (context != null && (context instanceof Activity)) {
            String size = "3.14M";
            // The size defaults to "3.14M" and is replaced by the size of the first entry when
            // plug-in data for id 1 is present.
            if (NdDataHelper.hasSingleData(1)) {
                NdPlugInData data = NdDataHelper.getPlugInDataOnly(1);
                if (data != null) {
                    size = ((NdPlugInData.PlugInData) data.getDataList().get(0)).getSize();
                }
            }
            dialog = new DialogBuilder(context).setTitle(R.string.plugin_download_hint_tittle).setMessage(context.getString(R.string.plugin_download_hint_toast, size)).setPositiveButton(R.string.auto_buy_ok, new DownloadConfirmListener(context, absolutePath, sectOffset)).setNegativeButton(R.string.cancel, new CancelFinishListener(context)).create();
        }
        return dialog;
    }

    public static Dialog buildConfirmDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // Returns null for a null or non-Activity context, and openPdf then shows nothing.
        if (context == null || !(context instanceof Activity)) {
            return null;
        }
        // The positive button wraps the given listener in ChainedDismissListener, and the negative
        // button gets CancelFinishListener for the same context.
        return new DialogBuilder(context).setTitle(R.string.plugin_download_hint_tittle).setMessage(2131362214).setPositiveButton(R.string.plugin_download_dialog_button, new ChainedDismissListener(onClickListener, context)).setNegativeButton(2131362222, new CancelFinishListener(context)).create();
    }

    /**
     * Uses the same status check as openPdf; only status 2 lets openPdf start the viewer without a
     * dialog.
     */
    public static boolean isPdfPluginInstalled() {
        int status = PlugInFileHelper.getPlugInStatus(1, "pdfparser");
        return status == 2;
    }

    public final void showReader() {
        if (this.rootLayout != null) {
            this.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void enterAnimation() {
        // When a BookFlipAnimator instance exists, window transitions are turned off, matching the
        // root layout that initReader hides in that case.
        if (BookFlipAnimator.instance == null) {
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void exitAnimation() {
        if (BookFlipAnimator.instance == null) {
            overridePendingTransition(R.anim.zoom_exit, R.anim.out_to_right);
        } else {
            overridePendingTransition(0, 0);
        }
    }
}
