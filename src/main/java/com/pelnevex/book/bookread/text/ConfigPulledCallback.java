/*
 * Runs when the zone configuration pull for a chapter with result code 1 completes, and replaces
 * the viewer's loading dialog with a sale dialog for that chapter. It builds the dialog's four
 * callbacks, each holding this object so they can reach the viewer through owner.owner. It also
 * fills in a missing book id from the normalized launch URL.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.SaleDialog;
import com.pelnevex.netprotocol.NdZoneConfigData;

import java.util.Locale;

final class ConfigPulledCallback implements LoadListener {
    final ChapterLoadThread owner;
    private final boolean autoScroll;
    private final DownloadResult chapter;

    ConfigPulledCallback(ChapterLoadThread owner, DownloadResult chapter, boolean autoScroll) {
        this.owner = owner;
        this.chapter = chapter;
        this.autoScroll = autoScroll;
    }

    @Override
    public final void onPulled(int pullType, Object ret, PullRequest request) {
        // ret is an NdZoneConfigData, or null when the pull gave none.
        NdZoneConfigData data = (NdZoneConfigData) ret;
        ProgressFlagCallback callback = new ProgressFlagCallback(this);
        ChapterRetryClickListener retryListener = new ChapterRetryClickListener(this, this.autoScroll, this.chapter);
        InnerLoadCancelCallback cancelCallback = new InnerLoadCancelCallback(this);
        InnerSaleInfoClickListener saleClickListener = new InnerSaleInfoClickListener(this, this.chapter);
        // The back lock is set to false here; ProgressFlagCallback and the cancel callback change
        // it again later.
        ViewUtils.setLockBack(false);
        String url = null;
        if (this.owner.owner.getIntent() != null) {
            url = this.owner.owner.getIntent().getStringExtra("key_primeval_url");
        }
        String url2 = TextViewerActivity.normalizeUrl(url);
        // The book id is parsed from the URL only when it is empty, so an id that is already set
        // is never replaced.
        if (TextUtils.isEmpty(this.owner.owner.bookId)) {
            this.owner.owner.bookId = TextViewerActivity.parseBookId(url2);
        }
        if (url2 != null && !url2.equals("")) {
            String url3 = url2.toLowerCase(Locale.getDefault());
            if (url3.contains("restype=5") || url3.contains("restype=8")) {
                // the resource type is checked but not used
            }
        }
        // Any open dialog is dismissed before the field is overwritten with the new sale dialog.
        if (this.owner.owner.loadingDialog != null) {
            this.owner.owner.loadingDialog.dismiss();
        }
        TextViewerActivity textViewerActivity = this.owner.owner;
        TextViewerActivity textViewerActivity2 = this.owner.owner;
        String url4 = this.chapter.getUrl();
        DataPullover dataPullover = this.owner.owner.perfMonitor;
        boolean isAutoPandaMulityWML = data != null && data.isAutoPandaMulityWML;
        // The chapter must be non-null here, since its URL and cached state are read without a
        // check.
        textViewerActivity.loadingDialog = SaleDialog.showSaleDialog(textViewerActivity2, url4, callback, retryListener, cancelCallback, saleClickListener,
                dataPullover, this.chapter.isCached());
    }

    /**
     * A failed pull does nothing, so the current loading dialog stays as it is.
     */
    @Override
    public final void onError(int pullType, int error, PullRequest request) {
    }
}
