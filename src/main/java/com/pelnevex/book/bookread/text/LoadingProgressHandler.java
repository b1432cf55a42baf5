/*
 * Handler that shows one fixed progress value and file size in the viewer's end dialog whenever a
 * message arrives; the values come from the constructor, not from the message. A negative progress
 * hides the progress area. Otherwise the percentage is shown, capped at 100, and the size row
 * appears only when progress has reached 100 and the network is connected. Any exception raised
 * while updating the views is logged and swallowed.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;

final class LoadingProgressHandler extends Handler {
    final TextViewerActivity owner;
    private final long fileSize;
    private final int progress;

    LoadingProgressHandler(TextViewerActivity owner, Looper looper, int progress, long fileSize) {
        super(looper);
        this.owner = owner;
        this.progress = progress;
        this.fileSize = fileSize;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (this.progress < 0) {
                this.owner.endDialog.findViewById(R.id.progress_layout).setVisibility(View.GONE);
            } else {
                // Values of 100 or more show the completed text and the number 100, so a progress
                // of 130 displays as 100.
                this.owner.endDialog.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                ((TextView) this.owner.endDialog.findViewById(R.id.progress_msg)).setText(this.owner.getString(this.progress >= 100 ? R.string.loading_completed : R.string.loading_percent));
                ((TextView) this.owner.endDialog.findViewById(R.id.progress_text)).setText(this.owner.getString(R.string.progress_text_percent, String.valueOf(this.progress >= 100 ? 100 : this.progress)));
                ((ProgressBar) this.owner.endDialog.findViewById(R.id.progress)).setProgress(this.progress >= 100 ? 100 : this.progress);
                if (NetworkState.isConnected()) {
                    // Bytes become kilobytes by integer division, and above 1024 KB whole
                    // megabytes are shown. For example, 3,500,000 bytes gives 3417 KB and so "
                    // 3M", while 600,000 bytes gives " 585KB". Fewer than 1024 bytes gives an
                    // empty text.
                    long sz = this.fileSize / 1024;
                    String display;
                    if (sz > 1024) {
                        display = " " + sz / 1024 + "M";
                    } else if (sz > 0) {
                        display = " " + sz + "KB";
                    } else {
                        display = "";
                    }
                    // The size row is hidden when the size text is empty or loading is unfinished;
                    // the text view is made invisible while the area is removed.
                    if (!TextUtils.isEmpty(display) && this.progress >= 100) {
                        this.owner.endDialog.findViewById(R.id.bookinfo_area).setVisibility(View.VISIBLE);
                        ((TextView) this.owner.endDialog.findViewById(R.id.bookinfo_text)).setText(this.owner.getString(R.string.book_size_tip, display));
                        this.owner.endDialog.findViewById(R.id.bookinfo_text).setVisibility(View.VISIBLE);
                        return;
                    }
                    this.owner.endDialog.findViewById(R.id.bookinfo_area).setVisibility(View.GONE);
                    this.owner.endDialog.findViewById(R.id.bookinfo_text).setVisibility(View.INVISIBLE);
                    return;
                }
                // Without a connection, the size row is hidden whatever the progress.
                this.owner.endDialog.findViewById(R.id.bookinfo_area).setVisibility(View.GONE);
                this.owner.endDialog.findViewById(R.id.bookinfo_text).setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
}
