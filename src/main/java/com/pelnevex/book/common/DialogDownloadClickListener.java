/*
 * Starts downloading the dialog's latest-version URL, logs statistics event 61 in confirm-only
 * mode, then closes the dialog.
 */
package com.pelnevex.book.common;

import android.view.View;

import com.pelnevex.book.common.stats.StatisticsLogger;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.ndaction.NdActionUrl;

final class DialogDownloadClickListener implements View.OnClickListener {

    final ReZineDialogActivity dialog;

    DialogDownloadClickListener(ReZineDialogActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The action carries the URL and a software name that AssetCopier.getFileName derives from
        // it with an empty default; the true flag is passed through to startDownload.
        NdActionUrl n = new NdActionUrl(null);
        n.putParam("software_name", AssetCopier.getFileName(dialog.lastVersionUrl, ""));
        n.putParam("software_url", dialog.lastVersionUrl);
        NetworkState.startDownload(dialog, n, true);
        if (dialog.confirmOnly) {
            StatisticsLogger.onEvent(61);
        }
        dialog.finish();
    }

}
