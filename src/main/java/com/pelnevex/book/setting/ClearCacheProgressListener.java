/*
 * Receives cache-clearing progress callbacks: each chunk size is added to
 * ClearCacheActivity.scanCount and turned into a percentage, which ProgressUpdater shows on the UI
 * thread. On completion it closes the activity and reloads the zone configuration.
 */
package com.pelnevex.book.setting;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.util.file.CacheCallback;
import com.pelnevex.book.zone.style.StyleZoneManager;

final class ClearCacheProgressListener implements CacheCallback
{
    final ClearCacheActivity activity;
    ClearCacheProgressListener(ClearCacheActivity a)
    { activity=a; }
    @Override
    public final void onProgress(long dataSize)
    {
        ClearCacheActivity.scanCount += dataSize;
        // The percentage is scanCount*100/cacheSize, capped at 100, so 30 MB scanned of 120 MB
        // gives 25. A cacheSize of zero makes this long division throw.
        int newProgress = 
            (int)(ClearCacheActivity.scanCount*100/ClearCacheActivity.cacheSize);
        if (newProgress >= 100)
            newProgress = 100;
        //使用runnable的作用是变成运行在主线程的代码
        activity.runOnUiThread(new ProgressUpdater(this, newProgress));
    }
    @Override
    public final void onComplete()
    {
        // The completion toast appears only when AssetCopier.cancelled is false; the activity
        // finishes either way.
        if (!AssetCopier.cancelled)
           ToastUtil.show(R.string.cleancache_complete);
        activity.finish();
        StyleZoneManager.loadZoneConfig(null, true, null);
    }
}
