package com.pelnevex.book.download;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.plugin.PlugInDetailActivity;
import com.pelnevex.book.plugin.PlugInDownloadCenterActivity;

/** Accepts the screen that installs a finished plug-in download: its detail page or the plug-in center. */
final class PluginDetailActivityFilter implements ActivityFilter {
    final DownloadData data;

    PluginDetailActivityFilter(DownloadData data) {
        this.data = data;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return activity instanceof PlugInDetailActivity || activity instanceof PlugInDownloadCenterActivity;
    }
}
