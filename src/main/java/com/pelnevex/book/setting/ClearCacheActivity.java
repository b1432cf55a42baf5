/*
 * Measures how much space the cache folders take and shows the total in a screen narrower than the
 * display. clearCache resets the static counters and resolves each folder listed in the
 * clear_cache_path resource through StoragePaths. It then builds a temporary key index of the
 * entries under the storage root and sums each folder's size through AssetCopier.getSize, using a
 * CacheFileFilter; the index is dropped once the sum is done. onCreate only reads the static
 * cacheSize, so the text shows whatever the latest clearCache call left, or 0 before any call in
 * this process. deleteAppraisedInfo empties the AppraisedInfo table on its own.
 */
package com.pelnevex.book.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.AppraisedDatabase;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.CoverImageManager;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.util.file.CacheCallback;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.StringUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.LinkedList;

public class ClearCacheActivity extends BaseActivity {
    private View.OnClickListener clickListener = new ClearCacheClickListener(this);
    CacheCallback cacheCallback = new ClearCacheProgressListener(this);
    private Button cancelButton;
    private Button confirmButton;
    String filePath;
    String realPath;
    /**
     * Static, so the total outlives the call that computed it and can be read by the screen that
     * displays it; every clearCache call first sets it back to 0.
     */
    public static long cacheSize = 0;
    public static long scanCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clearcache_main);
        /** 调整窗口宽度为屏幕宽度的 85% */
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The int cast truncates the product toward zero: a 720-pixel-wide display gives 612, and
        // a 1080-pixel one gives 918.
        lp.width = (int) (d.getWidth() * 0.85f);
        getWindow().setAttributes(lp);

        Intent intent = getIntent();
        // Either path is null when the caller did not pass that extra; here they are only stored.
        filePath = intent.getStringExtra("absolutePath");
        realPath = intent.getStringExtra("real_path");
        confirmButton = (Button) findViewById(R.id.btnSure);
        confirmButton.setOnClickListener(clickListener);
        findViewById(R.id.btnCancel).setOnClickListener(clickListener);
        cancelButton = (Button) findViewById(R.id.btnBack);
        cancelButton.setOnClickListener(clickListener);
        // 显示缓存大小
        String sizeText = String.format(getString(R.string.clear_cache_size), AssetCopier.formatSize(cacheSize));
        ((TextView) findViewById(R.id.tips)).setText(sizeText);
    }

    /**
     * Each key maps to itself, so the map works as a set; it is null outside a clearCache run.
     */
    static HashMap<String, String> cachedFilePaths = null;

    /** 建立缓存索引 */
    static void buildCacheIndex() {
        try {
            cachedFilePaths = new HashMap<String, String>(1024);
            // The loop adds nothing to the list, so it visits exactly the entries listFiles
            // returned and no more.
            LinkedList<File> tempDirList = AssetCopier.listFiles(new File(StoragePaths.getRootPath()), new SuffixExcludeFilter());
            while (!tempDirList.isEmpty()) {
                File file = tempDirList.removeFirst();
                if (file.isFile()) {
                    // Each file adds two keys, its cache key and its real cache key; equal keys
                    // collapse into one entry.
                    String key = BookFileUtils.getCacheKey(file.getAbsolutePath());
                    cachedFilePaths.put(key, key);
                    key = BookFileUtils.getRealCacheKey(file.getAbsolutePath());
                    cachedFilePaths.put(key, key);
                } else if (file.isDirectory()) {
                    String key = CoverImageManager.getInstance().getDirectoryKey(file, null, true);
                    cachedFilePaths.put(key, key);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    static void clearCacheIndex() {
        cachedFilePaths = null;
    }

    static File cacheRootDir = null;

    @Override
    protected void enterAnimation() {
        // Zero for both resources turns off the transition animation when the screen opens;
        // exitAnimation does the same on close.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void exitAnimation() {
        overridePendingTransition(0, 0);
    }

    /** 该方法拿到清除缓存的文件路径 */
    public static LinkedList<String> getCachePath() {
        LinkedList<String> clearFileLst = new LinkedList<String>();
        // The resource array is read on each call, and the result keeps its order, one resolved
        // path per entry.
        String[] clearCachePathes = ApplicationInit.appContext.getResources().getStringArray(R.array.clear_cache_path);
        for (int i = 0; i < clearCachePathes.length; i++) {
            String path = StoragePaths.getPath(clearCachePathes[i]);
            clearFileLst.add(path);
        }
        return clearFileLst;
    }

    /**
     * 遍历缓存目录，按过滤器累计 cacheSize
     */
    public static void clearCache(String sPath, String sPathSD) {
        cacheSize = 0;
        scanCount = 0;
        // The cancelled flag is cleared and scanning is set before any folder is measured, so
        // values left by an earlier run are not carried into this one.
        AssetCopier.cancelled = false;
        AssetCopier.scanning = true;
        LinkedList<String> clearFileLst = ClearCacheActivity.getCachePath();
        buildCacheIndex();
        while (!clearFileLst.isEmpty()) {
            String clearFile = clearFileLst.removeFirst();
            // Entries that resolve to an empty path are skipped rather than measured.
            if (!StringUtil.isEmpty(clearFile)) {
                File fileDir = new File(clearFile);
                long rlst = AssetCopier.getSize(fileDir,
                        getCacheFilter(clearFile, TextUtils.isEmpty(sPath) ? "" : sPath, TextUtils.isEmpty(sPathSD) ? "" : sPathSD));
                cacheSize += rlst;
            }
        }
        // The index lives only for this run; clearCacheIndex and onPathCleared null it the same
        // way.
        cachedFilePaths = null;
    }

    /**
     * 根据目标路径创建缓存文件过滤器
     */
    public static FileFilter getCacheFilter(final String targetPath, final String sPath, final String sPathSD) {
        FileFilter filter = null;
        final String[] haps_Path = ApplicationInit.appContext.getResources().getStringArray(R.array.clear_cache_path);
        // A new filter is built for each target folder; it receives the whole clear_cache_path
        // list as well as the folder being measured.
        filter = new CacheFileFilter(sPath, sPathSD, targetPath, haps_Path);
        return filter;
    }

    /** 清空 AppraisedInfo 表 */
    static void deleteAppraisedInfo() {
        AppraisedDatabase database = new AppraisedDatabase(ApplicationInit.appContext);
        try {
            // If open throws, the outer catch only logs a warning, and finally still closes the
            // database.
            database.open();
            if (database.database != null) {
                // A failed delete is logged as an error, and the database is still closed
                // afterward.
                try {
                    database.database.execSQL("Delete From AppraisedInfo;");
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            database.close();
        }
    }

    /** A clearing run starts: the progress counts from zero. */
    static void beginClearing() {
        scanCount = 0;
    }

    /** One cache folder is done; its index is dropped. */
    static void onPathCleared() {
        clearCacheIndex();
    }
}
