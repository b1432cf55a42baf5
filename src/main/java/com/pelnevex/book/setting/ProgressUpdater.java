/*
 * Runs on the UI thread and puts one percentage into both the cleaning progress bar and its label,
 * for example 25 becomes "25%".
 */
package com.pelnevex.book.setting;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.R;

/**
 * 清理缓存进度条更新任务，更新进度条和百分比文字
 * */
final class ProgressUpdater implements Runnable
{
    final ClearCacheProgressListener owner;
    private final int progress;
    ProgressUpdater(ClearCacheProgressListener o, int pro)
    { owner=o; progress=pro; }
    @Override
    public final void run()
    {
        ((ProgressBar)owner.activity.findViewById(R.id.progress_bar_clean))
        .setProgress(progress);
        ((TextView)owner.activity.findViewById(R.id.tv_cleancache))
        .setText(Integer.toString(progress)+"%");
        
    }
}
