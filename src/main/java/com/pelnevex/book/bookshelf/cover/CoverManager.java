/*
 * Loads a shelf directory into a list of BookItem entries and serves their cover bitmaps. load
 * lists the directory, using the display filter plus favorites at either storage root and a book
 * file filter elsewhere. It records newly seen paths in BookCacheRegistry, then builds the items
 * with folders first and saves them. loadCover answers from an in-memory LruCache, then from a
 * cover file on disk; otherwise it reports null and may queue a CoverLoadTask, which later
 * re-enters loadCover through CoverHandler. items, directory and atRoot are shared state that each
 * successful load rewrites.
 */
package com.pelnevex.book.bookshelf.cover;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.BookCacheEntry;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.BookFileFilter;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.BookshelfTopPanel;
import com.pelnevex.book.bookshelf.CoverImageManager;
import com.pelnevex.book.bookshelf.DisplayType;
import com.pelnevex.book.bookshelf.EntryState;
import com.pelnevex.book.bookshelf.FileDisplayFilter;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.bookshelf.TaskQueue;
import com.pelnevex.book.bookshelf.cache.LruCache;
import com.pelnevex.book.favorite.FavoriteManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.TaskRunner;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * 书籍的展示管理。
 */
public class CoverManager {

    /**
     * 书籍的有效实体信息项，包含有效的书籍文件或者文件夹实体信息项。
     */
    protected ArrayList<BookItem> items = new ArrayList<BookItem>();
    /** 当前所在路径 */
    protected File directory;

    /** 是否在顶级路径上，默认值为真 */
    private boolean atRoot = true;

    /** 顶部的历史面板 */
    protected BookshelfTopPanel view;

    /** 需要展示的文件，默认空的集合 */
    private ArrayList<File> displayFiles = new ArrayList<File>();

    /** 根路径下的文本类型 */
    private ArrayList<File> fileEntries = new ArrayList<File>();
    /** 根路径下的文件夹类型 */
    private ArrayList<File> folders = new ArrayList<File>();

    /** 需要展示的文件的过滤器 */
    private FileDisplayFilter displayFilter;

    /** 任务队列 */
    private TaskQueue taskQueue = null;

    /** 封面图片缓存 */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>();

    /** 页数统计回调 */
    public TaskRunner listener;

    /** 消息分发类 */
    Handler handler = new CoverHandler(this);

    /** 无参构造函数 */
    public CoverManager() {
        // Field initialisers leave displayFilter null, so this branch always runs and builds the
        // filter from the three string-array resources.
        if (displayFilter == null) {
            String[] filterExtensions = ViewUtils.getContext().
                    getResources().getStringArray(R.array.ignore_ext_extras);
            String[] folderExtensions = ViewUtils.getContext().
                    getResources().getStringArray(R.array.ignore_folder_ext_extras);
            String[] displayExt = ViewUtils.getContext().
                    getResources().getStringArray(R.array.allow_ext);
            displayFilter = new FileDisplayFilter(filterExtensions, folderExtensions, displayExt);
        }
        taskQueue = new TaskQueue();
    }

    /**
     * 加载指定路径 <p>
     *
     * @param dir 路径信息
     * @return 加载结果标识(true：已加载；false：路径无效)
     */
    public final boolean load(File dir) {
        boolean loaded = true;
        // A null, missing or plain-file path returns false and leaves the previous directory,
        // items and queue untouched.
        if (dir == null || !dir.exists() || dir.isFile()) {
            loaded = false;
        } else {
            // Pending cover tasks for the previous directory are dropped, and the queue is paused
            // before switching.
            taskQueue.clear();
            taskQueue.pause();

            directory = dir;
            // Root means either storage root, compared case-insensitively on the absolute path.
            atRoot = directory.getAbsolutePath().
                    equalsIgnoreCase(StoragePaths.getPrimaryRoot())
                    || directory.getAbsolutePath().
                    equalsIgnoreCase(StoragePaths.getSecondaryRoot());

            // 目标路径
            File dirFile = directory;

            fileEntries.clear();
            folders.clear();
            if (atRoot) {
                // The body runs once, for m equal to 0.
                for (int m = 0; m <= 0; ++m) {
                    File[] files = dirFile.listFiles();
                    DisplayType displayType = DisplayType.NoNeed;
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; ++i) {
                            // At root, only entries that the display filter marks NeedDisplay are
                            // kept, with files and folders going to separate lists.
                            displayType = displayFilter.getDisplayType(files[i]);
                            if (displayType == DisplayType.NeedDisplay) {
                                if (files[i].isFile()) {
                                    fileEntries.add(files[i]);
                                } else {
                                    folders.add(files[i]);
                                }
                            }
                        }
                    }
                }

                // 加入收藏
                if (fileEntries != null) {
                    // fileEntries is never null, so favorites are always appended at root, and
                    // FavoriteManager is loaded first if it has not been.
                    FavoriteManager preferenceManager = FavoriteManager.getInstance();
                    if (!preferenceManager.isLoaded()) {
                        preferenceManager.load();
                    }
                    fileEntries.addAll(preferenceManager.getFiles());
                }
            } else {
                // Below root, entries come from AssetCopier.listFiles with a BookFileFilter,
                // without the display filter or favorites.
                File[] files = AssetCopier.listFiles(dirFile, new BookFileFilter(ViewUtils.getContext()), false, true);
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; ++i) {
                        if (files[i].isFile()) {
                            fileEntries.add(files[i]);
                        } else {
                            folders.add(files[i]);
                        }
                    }
                }
            }

            // candidates aliases fileEntries until filtered replaces it, so fileEntries and
            // folders are never filtered themselves, and all of them are still displayed.
            ArrayList<File> candidates = fileEntries;
            boolean folderRead = BookCacheRegistry.isRead(dirFile.getAbsolutePath(), false);
            if (candidates != null) {
                ArrayList<File> filtered = new ArrayList<File>();
                int count = candidates.size();
                // When the folder is not marked read, imported files and folders are dropped from
                // candidates.
                if (!folderRead) {
                    // 过滤已导入书籍
                    for (int i = 0; i < count; ++i) {
                        if (!BookCacheRegistry.isImported(candidates.get(i).getAbsolutePath())) {
                            filtered.add(candidates.get(i));
                        }
                    }
                    int folderCount = folders.size();
                    for (int i = 0; i < folderCount; ++i) {
                        if (!BookCacheRegistry.isImported(folders.get(i).getAbsolutePath())) {
                            filtered.add(folders.get(i));
                        }
                    }
                    candidates = filtered;
                }

                // 记录新增书籍
                int total = candidates.size();
                long now = System.currentTimeMillis();
                ArrayList<BookCacheEntry> entries = new ArrayList<BookCacheEntry>();
                for (int i = 0; i < total; ++i) {
                    String key = candidates.get(i).getAbsolutePath();
                    // A read folder records every file but no subfolder; an unread one repeats the
                    // import check on its already filtered list. Example: 3 files and 2 subfolders
                    // give 3 entries when read; with 1 file imported, they give 4 when unread.
                    if (folderRead || !BookCacheRegistry.isImported(key)) {
                        entries.add(BookCacheRegistry.createEntry(key, now, EntryState.NEW));
                    }
                }
                // Entries are saved in one batch, and then each path's state is updated one by
                // one.
                BookCacheRegistry.saveEntries(entries);

                for (BookCacheEntry bce : entries) {
                    BookCacheRegistry.updateEntry(bce.path, bce.state);
                }
            }

            // syncFolder runs on every successful load, even when no new entry was recorded.
            BookCacheRegistry.syncFolder(dirFile);

            // displayFiles is rebuilt with folders first and then files, and buildItems keeps that
            // order.
            if (displayFiles != null) {
                displayFiles.clear();
            }
            displayFiles.addAll(folders);
            displayFiles.addAll(fileEntries);

            // 建立列表数据
            buildItems();
            saveCovers();
        }
        return loaded;
    }

    /**
     * Needs a prior successful load: directory is null until then, and getAbsolutePath would throw
     * a NullPointerException.
     */
    public final void saveCovers() {
        BookFileUtils.saveItems(directory.getAbsolutePath(), items);
    }

    /** 获取封面等支持 Item */
    public final ArrayList<BookItem> getItems() {
        // Returns the live list, which the next load clears and refills.
        return items;
    }

    /**
     * Description：加载封面图片<br>
     *
     * @param item     需要加载封面的item
     * @param v        显示封面的视图
     * @param async    是否异步生成封面
     * @param callback 回调接口
     */
    public final void loadCover(BookItem item, View v, boolean async, CoverCallback callback) {
        // A null item or file returns without reaching the callback.
        if (item == null || item.getFile() == null) {
            return;
        }

        // 此处是cache相当于一级缓存，存在且有效
        if (bitmapCache.get(item.getFile().getPath()) != null) {
            callback.onCoverLoaded(item, v, bitmapCache.get(item.getFile().getPath()));
            return;
        }

        // With a null callback or view, nothing more happens: no disk read and no task.
        if (callback != null && v != null) {
            // Directories always report null here; this method never decodes folder covers.
            if (item.getFile().isDirectory()) {
                callback.onCoverLoaded(item, v, null);
            } else {
                // When canGenerateCover is false, the cover is only read from disk and is never
                // queued for generation.
                if (!BookFileUtils.canGenerateCover(item.getFile().getAbsolutePath())) {
                    String coverPath = BookFileUtils.getCoverPath(item.getFile().getAbsolutePath());
                    File file = new File(coverPath);
                    if (file.exists()) {
                        Bitmap bitmap = decodeCover(item);
                        if (bitmap != null && !(bitmap.isRecycled())) {
                            bitmapCache.put(item.getFile().getPath(), bitmap);
                            callback.onCoverLoaded(item, v, bitmap);
                            return;
                        }
                    }
                    callback.onCoverLoaded(item, v, null);
                } else {
                    // A decoded cover is cached under getPath, so later calls for the same item
                    // hit the cache.
                    Bitmap bitmap = decodeCover(item);
                    if (bitmap != null && !(bitmap.isRecycled())) {
                        bitmapCache.put(item.getFile().getPath(), bitmap);
                        callback.onCoverLoaded(item, v, bitmap);
                        return;
                    }
                    // 暂无封面
                    callback.onCoverLoaded(item, v, null);

                    // The callback has already received null. A task is queued only when async is
                    // set, the cover is not ready and the queue exists; its re-entry passes async
                    // false, so it cannot queue again.
                    if (async) {
                        if (!CoverImageManager.getInstance().isCoverReady(item.getFile().getAbsolutePath())
                                && taskQueue != null) {
                            File file = item.getFile();
                            CoverLoadTask coverLoadTask = new CoverLoadTask(this,
                                    file, item, v, callback);
                            taskQueue.enqueue(coverLoadTask);
                        }
                    }
                }
            }
        }
    }

    /**
     * Description：打开书籍<br>
     *
     * @param item 需要进入阅读页面的书籍信息
     */
    public void openBook(BookItem item) {

        // Only shows a fixed toast; the method is not final, so subclasses can override it.
        Toast.makeText(ApplicationInit.appContext, "open Book process ",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Description：删除书籍<br>
     *
     * @param bookItem 需要删除的书籍信息
     */
    public final void removeItem(BookItem bookItem) {
        // Removes only the first item whose file equals the given one; breaking right after remove
        // stops the for-each before it iterates the changed list.
        for (BookItem item : items) {
            if (item.getFile().equals(bookItem.getFile())) {
                items.remove(item);
                break;
            }
        }
    }

    /**
     * Pages come from listener.countPages with the item's title; without a listener, pages stay 0.
     */
    protected final void applyMetadata(BookItem item) {
        if (this.listener != null) {
            item.setPages(this.listener.countPages(item.getTitle()));
        }
    }

    public final File getDirectory() {
        return directory;
    }

    public final boolean isRoot() {
        return atRoot;
    }

    /**
     * Description：解码封面<br>
     *
     * @param item 需要解析封面的项信息
     * @return 封面图片
     */
    private static Bitmap decodeCover(BookItem item) {
        // Returns a bitmap only when the cover file exists and CoverImageManager yields one that
        // is not recycled; otherwise it returns null.
        Bitmap bitmap = null;
        String coverPath = BookFileUtils.getCoverPath(item.getFile().getAbsolutePath());
        if (coverPath != null && new File(coverPath).exists()) {
            bitmap = CoverImageManager.getInstance().getCoverBitmap(
                    item.getFile().getAbsolutePath(), false);
        }

        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Description：建立书籍item<br>
     */
    private void buildItems() {
        items.clear();
        int bookProgress = 0;
        for (File file : displayFiles) {
            BookItem item = new BookItem(file);
            String key = item.getFile().getAbsolutePath();
            // The title comes from BookCacheRegistry, keyed by the absolute path.
            item.setTitle(BookCacheRegistry.getTitle(key));

            // Progress is only 0 or 1: it is 1 when the registry marks the path read, checked as a
            // folder or a file according to isDirectory.
            bookProgress = BookCacheRegistry.isRead(key, item.getFile().isDirectory()) ? 1 : 0;
            item.setProgress(bookProgress);

            // 更新章回
            this.applyMetadata(item);
            items.add(item);

            Logger.e(file.getAbsoluteFile());
        }

    }

    /**
     * 加载历史面板
     */
    public void attachView(LinearLayout phoneLinearLayout, SuperBookshelfActivity hostActivity) {
        // The top panel is created once and reused, but each call adds the view returned by
        // createView to the given layout at full width and wrapped height.
        if (view == null) {
            view = new BookshelfTopPanel(hostActivity);
        }
        View v = view.createView();
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneLinearLayout.addView(v, imageLp);
    }

    /**
     * 刷新历史面板
     */
    public final void refreshView() {
        // Does nothing before attachView; otherwise it reloads the panel's history with the flags
        // false and true.
        if (view != null) {
            view.loadHistory(false, true);
        }
    }

}
