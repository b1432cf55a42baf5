/*
 * Shows the detail panel for one shelf entry picked by showFile, and writes the user's changes
 * back in closeFile. A file gets a strip of cover thumbnails, where position 0 is the book's own
 * cover image and position i is cover style i - 1, plus the open button and, for some books, cache
 * and reminder toggles. A directory instead gets a two-row grid of its contents from
 * FileGridAdapter. The package-level fields file, fileView, title, selectedIndex, callback and the
 * thumbnail views are shared with the listener classes, which read and rewrite them. Row height,
 * column count and callback are read by showFile, the grid and closeFile, so set them first;
 * without a callback, no cover choice is saved.
 */
package com.pelnevex.book.bookshelf;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.common.ClearInputHelper;
import com.pelnevex.book.common.view.LimitTextWatcher;
import com.pelnevex.book.push.PushBookManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.push.ChapterPushScheduler;

import java.io.File;

/**
 * 文件夹详情面板，用于处理文件夹的显示与操作
 */

public final class FileDetailPanel {

    /**
     * 父容器对象
     */
    BookShelfActivity activity;

    /**
     * 文件夹详情View
     */
    private ViewGroup detailPanel;

    /**
     * 工作文件夹
     */
    File file;

    /**
     * 工作文件夹标题
     */
    String title;

    /**
     * 文件夹内容列表适配器
     */
    FileGridAdapter fileAdapter;

    /**
     * 传入的文件列表项View
     */
    View fileView;

    /**
     * 传入的文件列表项View, 其中的封面(R.id.cover)在删除文件夹中的书后取消选中
     */
    View rootView;

    /**
     * 书架的存储, 文件夹中的书经由它删除(连同其记录、书签与封面)
     */
    BookshelfCallback fileStore;

    /**
     * 条目缩略图容器
     */
    ViewGroup thumbStrip = null;

    /**
     * 记录当前选中的缩略图位置
     */
    int selectedIndex = -1;

    /**
     * 进入前的缩略图位置
     */
    private int savedIndex = -1;

    /**
     * 缩略图的滚动面板
     */
    HorizontalScrollView thumbScroll;

    /**
     * 文件列表的一行高度
     */
    private int listRowHeight = 0;

    /**
     * 文件列表的列数
     */
    int columnsPerRow = 0;

    /**
     * 用于缩略图显示的框
     */
    ViewGroup thumbSlots;

    /**
     * 文件列表事件接口
     */
    FileActionCallback callback;

    /**
     * 对于空白区域的触摸监听
     */
    private View.OnTouchListener shelfTouchListener = new ShelfTouchListener(this);

    /**
     * 面板的点击监听，禁用以阻止背景的条目的点击
     */
    private View.OnClickListener blankClickListener = new BlankClickListener(this);

    /**
     * 打开按钮点击监听
     */
    private View.OnClickListener openClickListener = new OpenClickListener(this);

    /**
     * 缩略图点击监听
     */
    private View.OnClickListener thumbClickListener = new ThumbClickListener(this);

    /**
     * 重命名编辑框的长度限制监听
     */
    private LimitTextWatcher nameLimitWatcher = null;

    /**
     * 构造函数.
     *
     * @param ac 书架Activity
     */
    public FileDetailPanel(BookShelfActivity ac) {
        // The panel view is looked up only once here, so the activity's layout must already be
        // set.
        activity = ac;
        detailPanel = (ViewGroup) activity.findViewById(R.id.panel_detail);
        fileStore = activity.bookCache;
    }

    /**
     * 为书架的文件列表设定项目高度信息
     *
     * @param listRowHeight 列表行高
     */
    public final void setListRowHeight(int listRowHeight) {
        this.listRowHeight = listRowHeight;
    }

    /**
     * 设置每行显示个数
     *
     * @param columnsPerRow 列数
     */
    public final void setColumnsPerRow(int columnsPerRow) {
        this.columnsPerRow = columnsPerRow;
    }

    /**
     * 获取文件列表View项.
     *
     * @return 文件绑定项
     */
    public final View getFileView() {
        return fileView;
    }

    /**
     * 显示文件夹详情
     *
     * @param fileAbsolute 文件绝对路径
     * @param fileView     文件绑定的View
     */
    public final void showFile(String fileAbsolute, View fileView) {
        // 初始化变量信息
        this.file = new File(fileAbsolute);
        // fileView and rootView both hold the shelf cell. closeFile rebinds that cell, and the
        // rename listeners update its title and icon.
        this.fileView = fileView;
        this.rootView = fileView;
        title = getFileTitle(file);
        // 初始化重命名相关配置
        activity.findViewById(R.id.pro_editlayout).setVisibility(View.GONE);
        EditText editor = (EditText) activity.findViewById(R.id.rename_edit);
        // The previous length watcher is removed first, so reopening the panel never stacks a
        // second watcher on the same field. A new one capping names at 255 is added only while the
        // config limits file names.
        if (nameLimitWatcher != null) {
            editor.removeTextChangedListener(nameLimitWatcher);
            nameLimitWatcher = null;
        }
        if (AppConfig.getInstance().limitFileName()) {
            nameLimitWatcher = new LimitTextWatcher(editor, 255);
            editor.addTextChangedListener(nameLimitWatcher);
        }
        final TextView nameText = (TextView) activity.findViewById(R.id.file_name);
        nameText.setText(title);
        nameText.setVisibility(View.VISIBLE);
        // 获取编辑框填充文字
        editor.setText(title);
        // 文件名称编辑框
        activity.findViewById(R.id.pro_editlayout).setVisibility(View.INVISIBLE);
        ClearInputHelper.bindClearButton(activity.findViewById(R.id.pro_editlayout));
        // 初始化文件名标题信息
        if (!ViewUtils.isRenameForbidden(file)) {
            nameText.setTextColor(activity.getResources().getColor(
                    R.color.item_stroke_default));
        } else {
            // Entries that may not be renamed get the other color and their label is hidden,
            // leaving nothing for ShowEditorClickListener to receive.
            nameText.setTextColor(activity.getResources().getColor(
                    R.color.title_rename_default));
            nameText.setVisibility(View.GONE);
        }
        // Both listeners are replaced on each call, so they always act on the entry now shown.
        nameText.setOnClickListener(new ShowEditorClickListener(this));
        editor.setOnEditorActionListener(new RenameEditorActionListener(
                this));

        // isFile is false for directories and also for paths that do not exist; both take the grid
        // branch below.
        if (file.isFile()) {
            // 初始化缩略图的配置
            thumbScroll = (HorizontalScrollView) detailPanel.findViewById(R.id.detail_scroll);
            thumbScroll.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.goto_read).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_open).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.file_list_gridview).setVisibility(
                    View.GONE);
            activity.findViewById(R.id.detail_fab).setVisibility(View.VISIBLE);
            // The strip is inflated into the scroll view only for the first file shown. Later
            // calls reuse child 0 together with its thumbnail views.
            if (thumbScroll.getChildCount() == 0) {
                thumbStrip = (ViewGroup) View.inflate(activity,
                        R.layout.book_shelf_thumb_strip, null);
                thumbScroll.addView(thumbStrip);
            } else {
                thumbStrip = (ViewGroup) thumbScroll.getChildAt(0);
            }
            thumbSlots = (ViewGroup) activity.findViewById(R.id.thumb_slots);

            thumbScroll.setVisibility(View.VISIBLE);
            detailPanel.setVisibility(View.VISIBLE);
            thumbSlots.setVisibility(View.VISIBLE);
            BookShelfImageView bannerCover = (BookShelfImageView) thumbStrip
                    .findViewById(R.id.book_shelf_thumb_id);
            ImageView slotParent = (ImageView) thumbSlots.findViewById(R.id.thumb_slot);
            String coverFilePath = BookFileUtils.getCoverPath(file.getAbsolutePath());
            // With a cover file on disk, thumbnail 0 is shown. The starting index is 0 if the
            // entry has a cover image, otherwise its stored style index plus one.
            if (coverFilePath != null && new File(coverFilePath).exists()) {
                ((View) bannerCover.getParent()).setVisibility(View.VISIBLE);
                bannerCover.setVisibility(View.VISIBLE);
                Bitmap coverBitmap = ShelfConfigHolder.instance
                        .decodeCover(coverFilePath);
                if (coverBitmap != null) {
                    bannerCover.setImageBitmap(coverBitmap);
                }
                slotParent.setVisibility(View.VISIBLE);
                if (ShelfConfigHolder.instance.hasCoverImage(file
                        .getAbsolutePath())) {
                    savedIndex = 0;
                } else {
                    savedIndex = ShelfConfigHolder.instance.getCoverStyleIndex(file
                            .getAbsolutePath()) + 1;
                }
            } else {
                bannerCover.setVisibility(View.GONE);
                ((View) bannerCover.getParent()).setVisibility(View.GONE);
                slotParent.setVisibility(View.GONE);
                // Without a cover file, thumbnail 0 is hidden, so the start is the style index
                // plus one, with 0 raised to 1 so the hidden slot is never chosen. A style index
                // of -1 selects thumbnail 1, and 2 selects thumbnail 3.
                savedIndex = ShelfConfigHolder.instance
                        .getCoverStyleIndex(file.getAbsolutePath()) + 1;
                if (savedIndex == 0) {
                    savedIndex = 1;
                }
            }
            // savedIndex keeps the starting choice; closeFile saves only when selectedIndex
            // differs from it.
            selectedIndex = savedIndex;
            refreshThumbnails();
            final int widgetCount = thumbStrip.getChildCount();
            // The scroll is posted so it runs after layout, when child positions are known. It
            // runs only for an index that lies inside the strip.
            if (selectedIndex >= 0 && selectedIndex < widgetCount) {
                thumbScroll.post(new ScrollToSelectedRunnable(this));
            }

            // 处理缓存推送按钮
            if (file != null && detailPanel != null) {
                final View pushRow = detailPanel.findViewById(R.id.zone_push_row);
                final View pushInfoView = detailPanel.findViewById(R.id.version_push);
                // Both push rows start hidden. They appear only for a book whose info has book
                // type 5 and whose id ChapterPushScheduler does not report as cached.
                pushRow.setVisibility(View.GONE);
                pushInfoView.setVisibility(View.GONE);
                if (BookFormatChecker.hasBookInfo(file.getAbsolutePath())) {
                    ChapterPushInfo fileEntry = BookFormatChecker.getBookInfo(file.getAbsolutePath());
                    if (fileEntry != null && fileEntry.bookType == 5
                            && !ChapterPushScheduler
                            .isBookCached(fileEntry.bookId)) {
                        pushRow.setVisibility(View.VISIBLE);
                        pushInfoView.setVisibility(View.VISIBLE);

                        ChapterPushInfo configEntry = ChapterPushScheduler
                                .findBookEntry(fileEntry.bookId);
                        // With no scheduler entry for the book, its select state is reset to 0,
                        // yet the checkbox starts selected, since selectEnable is true when no
                        // entry exists.
                        if (configEntry == null) {
                            fileEntry.selectState = 0;
                        }
                        final boolean selectEnable = configEntry == null
                                || configEntry.selectEnabled;
                        // The reminder box first shows the local flag; PushStatusCallback then
                        // sets it to the state that fetchPushList reports.
                        boolean pushEnable = PushBookManager.isPushEnabled(fileEntry.bookId);
                        final View selectView = detailPanel
                                .findViewById(R.id.zone_select_checkbox);
                        SkinManager.getInstance().applySkin(
                                selectView, false);
                        selectView.setSelected(selectEnable);
                        // One SelectToggleListener serves both the row and the checkbox, so
                        // tapping either flips the same box and shares its repeat guard. The
                        // reminder row below is wired the same way.
                        SelectToggleListener selectToggle = new SelectToggleListener(
                                this, selectView, fileEntry);
                        detailPanel.findViewById(R.id.zone_push_row)
                                .setOnClickListener(selectToggle);
                        selectView.setOnClickListener(selectToggle);
                        final View pushView = detailPanel
                                .findViewById(R.id.remind_checkbox);
                        SkinManager.getInstance().applySkin(pushView, false);
                        pushView.setSelected(pushEnable);
                        PushBookManager.fetchPushList(fileEntry.bookId,
                                new PushStatusCallback(this, pushView));
                        // 设置点击监听事件
                        PushToggleListener pushToggle = new PushToggleListener(
                                this, pushView, fileEntry);
                        detailPanel.findViewById(R.id.version_push)
                                .setOnClickListener(pushToggle);
                        pushView.setOnClickListener(pushToggle);
                    }
                } else {
                    pushRow.setVisibility(View.GONE);
                    pushInfoView.setVisibility(View.GONE);
                }
                // Only on the device model named here are the two push labels set to 13 scaled
                // pixels.
                if ("meizu_m9".equals(Build.MODEL)) {
                    ((TextView) detailPanel
                            .findViewById(R.id.version_title)).setTextSize(13);
                    ((TextView) detailPanel
                            .findViewById(R.id.remind_text)).setTextSize(13);
                }
            }
        } else {
            // 非图书文件模式
            if (thumbScroll != null) {
                // Directory mode hides the file-only views; thumbScroll stays null until a file
                // has been shown once.
                thumbScroll.setVisibility(View.GONE);
            }

            if (detailPanel != null) {
                detailPanel.findViewById(R.id.zone_push_row).setVisibility(
                        View.GONE);
                detailPanel.findViewById(R.id.version_push).setVisibility(
                        View.GONE);
            }
            activity.findViewById(R.id.thumb_slots).setVisibility(View.GONE);// 缩略图
            activity.findViewById(R.id.goto_read).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_open).setVisibility(View.GONE);
            activity.findViewById(R.id.detail_fab).setVisibility(View.GONE);

            // One adapter is kept while the panel is open, and a new one is built after closeFile
            // clears it. reloadFiles reads panel.file, so it must run after file is set above.
            if (fileAdapter == null) {
                fileAdapter = new FileGridAdapter(this);
            }
            fileAdapter.reloadFiles();
            ListView listView = (ListView) activity
                    .findViewById(R.id.file_list_gridview);
            listView.setAdapter(fileAdapter);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView
                    .getLayoutParams();
            // The grid is fixed at two rows tall, so a row height of 300 gives 600 pixels; further
            // rows scroll inside the list.
            params.height = 2 * listRowHeight;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            listView.setLayoutParams(params);
            activity.findViewById(R.id.file_list_gridview).setVisibility(
                    View.VISIBLE);
        }

        // 显示详细面板
        activity.findViewById(R.id.panel_detail).setVisibility(View.VISIBLE);

        // 设置面板点击时收起编辑框即条目点击设定
        activity.findViewById(R.id.panel_detail_children).setOnTouchListener(
                shelfTouchListener);

        // 设定编辑框文字
        ((EditText) activity.findViewById(R.id.rename_edit))
                .setText(title);

        // 监听面板单击事件，用于限制背景的点击响应
        activity.findViewById(R.id.panel_detail).setOnClickListener(
                blankClickListener);
        // 设定打开点击监听
        activity.findViewById(R.id.detail_fab).setOnClickListener(
                openClickListener);
    }

    /**
     * 判定Entry详情是否显示
     *
     * @return true表示显示
     */
    public final boolean isShelfVisible() {
        // showFile makes the panel view VISIBLE and closeFile sets it GONE, so this tracks whether
        // an entry is open.
        return activity.findViewById(R.id.panel_detail).getVisibility() == View.VISIBLE;
    }

    /**
     * 判定面板是否盖在书架上: 面板盖住整个书架, 显示时书架的拖动不接收触摸.
     *
     * @return true表示显示
     */
    public final boolean isAnimating() {
        return isShelfVisible();
    }

    /**
     * 判定详情面板及打开按钮是否显示.
     *
     * @return true表示显示
     */
    public final boolean isEditorShown() {
        // Only file mode shows detail_fab, so this is true only while a file, not a directory, is
        // open.
        return isShelfVisible()
                && activity.findViewById(R.id.detail_fab).getVisibility() == View.VISIBLE;
    }

    /**
     * 刷新缩略图.
     */
    private void refreshThumbnails() {
        // Thumbnail i in the strip is paired with slot i in thumbSlots, so both need at least the
        // strip's child count. cover_styles needs childCount - 1 entries, because each thumbnail i
        // > 0 is labelled coverStyles[i - 1].
        String[] coverStyles = ApplicationInit.appContext.getResources()
                .getStringArray(R.array.cover_styles);
        final int widgetCount = thumbStrip.getChildCount();
        for (int i = 0; i < widgetCount; i++) {
            BookShelfImageView bannerCover = (BookShelfImageView) ((ViewGroup) thumbStrip.getChildAt(i))
                    .getChildAt(0);
            thumbSlots.getChildAt(i).setBackgroundResource(
                    R.drawable.background_bookshelf_thumb_item);
            // Every slot is hidden and reset to the inactive background; slots of visible covers
            // are shown again, and only the selected visible cover gets the active one.
            thumbSlots.getChildAt(i).setVisibility(View.GONE);
            if (bannerCover.getVisibility() != View.GONE) {
                thumbSlots.getChildAt(i).setVisibility(View.VISIBLE);
                if (selectedIndex == i) {
                    thumbSlots.getChildAt(i).setBackgroundResource(
                            R.drawable.background_bookshelf_thumb_item_active);
                    bannerCover.setSelected(true);
                } else {
                    bannerCover.setSelected(false);
                }
                bannerCover.setTouchEffectEnable(false);
                if (i != 0) {
                    bannerCover.setText(coverStyles[i - 1]);
                }
                // The tag holds the thumbnail's index, which ThumbClickListener reads back into
                // selectedIndex.
                bannerCover.setTag(i);
                bannerCover.setOnClickListener(thumbClickListener);
                bannerCover.invalidate();
            }
        }
    }

    /**
     * 关闭详情面板.
     */
    public final void closeFile() {
        // 记录最终缩略图选中状态
        if (callback != null
                && file.isFile()
                && selectedIndex != savedIndex) {
            // Maps the selection back to a style index. With an original cover, thumbnail 0 saves
            // -1 and thumbnail i saves i - 1; without one, i - 1 is always saved, so selectedIndex
            // 3 saves 2. file is read here, so a callback-bearing panel needs a preceding
            // showFile.
            if (ShelfConfigHolder.instance.hasOriginalCover(file
                    .getAbsolutePath())) {
                if (selectedIndex == 0) {
                    callback.saveProgress(file, -1);
                } else {
                    callback.saveProgress(file,
                            selectedIndex - 1);
                }
            } else {
                callback
                        .saveProgress(file, selectedIndex - 1);
            }
        }
        // The cell shows the name, file and cover style given here (its panel ids are not the
        // ones it is drawn from).
        if (fileView != null) {
            // The cell's list position comes from the BookShelfTag on its cover. The cell is
            // rebound only if that position is still inside activity.fileList.
            int index = ((BookShelfTag) fileView.findViewById(R.id.cover).getTag()).getPosition();
            if (index < activity.fileList.size()) {
                activity.bindItem((View) fileView.getParent(), index);
            }
        }
        // Clearing file, fileView and the adapter makes the next showFile start fresh and build a
        // new grid adapter.
        this.file = null;
        this.fileView = null;
        fileAdapter = null;
        activity.findViewById(R.id.panel_detail).setVisibility(View.GONE);
    }

    /**
     * 获取文件名.
     *
     * @param file 文件
     * @return 文件名称
     */
    public static String getFileTitle(File file) {
        // Returns an empty title for null. A directory keeps its full name, while a file loses
        // only its last extension, and only when the dot is not the first character. So "a.b.txt"
        // gives "a.b" and ".cfg" stays ".cfg".
        String title = "";
        if (file == null) {
            return title;
        }
        title = file.getName();
        if (!file.isDirectory()) {
            int pos = title.lastIndexOf('.');
            if (pos > 0) {
                title = title.substring(0, pos);
            }
        }
        return title;
    }

    /**
     * 设置书架回调事件
     *
     * @param callback 书架回调事件
     */
    public final void setCallback(FileActionCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取缩略图View面板宽度.
     *
     * @return 缩略图宽度
     */
    final int getThumbWidth() {
        // Splits the screen width, less 10dp on each side, into three columns, subtracts 6dp and
        // caps the result at 110dp. Taking 10dp as 30px, 6dp as 18px and 110dp as 330px, a 1080px
        // screen gives (1080 - 60) / 3 - 18 = 322px.
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        int width = (display.widthPixels - ViewUtils.dipToPx(10.0F) * 2)
                / 3
                - ViewUtils.dipToPx(6.0F);
        int maxWidth = (int) ViewUtils.dipToPxFloat(110.0F);
        return width > maxWidth ? maxWidth : width;
    }

}
