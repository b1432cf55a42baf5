/*
 * Clears cache for the ClearCacheActivity reached through the click listener. It marks clearing as
 * begun and clears chat data and plug-in temporary files. It then takes paths from getCachePath
 * until the list is empty, deleting each directory's files through a filter built from the
 * activity's filePath and realPath. Progress is reported through the activity's cacheCallback.
 */
package com.pelnevex.book.setting;

import android.text.TextUtils;

import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.util.file.CacheCallback;
import com.pelnevex.netprotocol.NdDataHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;

final class ClearCacheTask implements Runnable {
    final ClearCacheClickListener owner;

    ClearCacheTask(ClearCacheClickListener cccl) {
      super();
      owner = cccl;
    }

    @Override
    public final void run() {
        if (owner.activity.cacheCallback != null) {
            CacheCallback callback = owner.activity.cacheCallback;
        }
        ClearCacheActivity.beginClearing();
        ChatSocket.getInstance().clearChatData();
        NdDataHelper.clearPlugInTmp();
        LinkedList<String> cachePath = ClearCacheActivity.getCachePath();
        // Each pass removes one path. A null entry is dropped without rebuilding the index,
        // deleting anything or calling onPathCleared.
        while (!cachePath.isEmpty()) {
            String path = cachePath.removeFirst();
            if (path != null) {
                ClearCacheActivity.buildCacheIndex();
                CacheCallback cacheCallback;
                File cacheDir = new File(path);
                FileFilter fileFilter;
                // Both paths default to empty strings when the activity's values are null or
                // empty, so getCacheFilter never receives null.
                String filePath = "";
                String realPath = "";
                if (!TextUtils.isEmpty(owner.activity.filePath) ) {
                    filePath = owner.activity.filePath;
                }
                if (!TextUtils.isEmpty(owner.activity.realPath)) {
                    realPath = owner.activity.realPath;
                }
                fileFilter = ClearCacheActivity.getCacheFilter(path, filePath, realPath);
                // The callback is read from the activity again for each path, so a later path uses
                // whatever callback the activity holds at that moment.
                cacheCallback = owner.activity.cacheCallback;
                AssetCopier.deleteFiles(cacheDir, fileFilter, cacheCallback);
                // Called once for each non-null path, after its files are deleted.
                ClearCacheActivity.onPathCleared();
            }
        }
        // onComplete is called once after all paths, even when the queue was empty.
        if (owner.activity.cacheCallback != null) {
            owner.activity.cacheCallback.onComplete();
        }
    }
}
