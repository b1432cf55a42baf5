package com.pelnevex.book.download;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.plugin.PlugInDownloadCenterActivity;
import com.pelnevex.book.setting.color.TypefaceActivity;

/** Accepts the screen that takes a finished typeface download: the typeface list or the plug-in center. */
final class TypefaceActivityFilter implements ActivityFilter {
    final DownloadData data;

    TypefaceActivityFilter(DownloadData data) {
        this.data = data;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return activity instanceof TypefaceActivity || activity instanceof PlugInDownloadCenterActivity;
    }
}
