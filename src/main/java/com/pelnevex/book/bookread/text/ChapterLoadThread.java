/*
 * Background thread that fetches the viewer's current chapter and turns the result code into a
 * message for the viewer's chapter handler. While the fetch runs, message 4 is queued on the main
 * handler with a 500 ms delay. It is removed when the fetch returns, so it is delivered only when
 * the fetch outlasts that delay; message 5 then follows after 100 ms. Most branches increment the
 * viewer's pendingCount before posting.
 */
package com.pelnevex.book.bookread.text;

import android.os.Message;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.zone.style.StyleZoneManager;

final class ChapterLoadThread extends Thread {
    final TextViewerActivity owner;
    private final boolean autoScroll, reload;
    private final boolean position;

    ChapterLoadThread(TextViewerActivity owner, boolean reload, boolean position, boolean autoScroll) {
        this.owner = owner;
        this.reload = reload;
        this.position = position;
        this.autoScroll = autoScroll;
    }

    @Override
    public final void run() {
        // The delayed message is queued only when a panel exists and is not already in the waiting
        // state.
        if (this.owner.textDraw != null && this.owner.textDraw.getState() != TextDraw.STATE_WAITING) {
            this.owner.handler.sendMessageDelayed(Message.obtain(this.owner.handler, 4, 1), 500);
        }
        // fetchChapter runs on this thread and blocks here. A null result is handled the same way
        // as an unrecognised code.
        DownloadResult result = this.owner.fetchChapter(0, true, this.reload, this.owner.isTextDrawReady(), this.position);
        if (this.owner.handler != null) {
            this.owner.handler.removeMessages(4);
            this.owner.handler.sendMessageDelayed(Message.obtain(this.owner.handler, 5, 1), 100);
        }
        if (result != null) {
            // Codes 14, 13, 2, 3, 4, 15 and any unlisted code each increment pendingCount and post
            // to chapterHandler2. Code 100 goes to handleSpecialResult without counting.
            switch (result.getResultCode()) {
                case 14:
                    this.owner.pendingCount++;
                    this.owner.chapterHandler2.sendEmptyMessage(6);
                    return;
                case 13:
                    this.owner.pendingCount++;
                    DownloadState statusData = new DownloadState();
                    statusData.markFailed();
                    statusData.setName("-1");
                    this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(4, statusData));
                    return;
                case 1:
                    // Code 1 first makes sure the zone configuration is loaded;
                    // ConfigPulledCallback then shows the sale dialog for this result.
                    StyleZoneManager.loadZoneConfigIfAbsent(this.owner.perfMonitor, new ConfigPulledCallback(this, result, this.autoScroll));
                    this.owner.pendingCount++;
                    return;
                case 2:
                case 3:
                case 4:
                case 15:
                    this.owner.pendingCount++;
                    this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(2, result));
                    return;
                case 6:
                    // Code 6 posts a failed DownloadState. With no progress, it carries only the
                    // file name as message 1; otherwise it carries the whole result as message 8.
                    // Both carry autoScroll as the cancelled flag.
                    if (result.getProgress() <= 0) {
                        statusData = new DownloadState();
                        statusData.markFailed();
                        statusData.setPath(result.getFileName());
                        statusData.setCancelled(this.autoScroll);
                        this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(1, statusData));
                        return;
                    }
                    statusData = new DownloadState();
                    statusData.markFailed();
                    statusData.setInfo(result);
                    statusData.setCancelled(this.autoScroll);
                    this.owner.chapterHandler2.sendMessage(this.owner.chapterHandler2.obtainMessage(8, statusData));
                    return;
                case 100:
                    this.owner.handleSpecialResult(result, this.autoScroll);
                    return;
                default:
                    this.owner.pendingCount++;
                    this.owner.chapterHandler2.sendEmptyMessage(3);
                    return;
            }
        } else {
            this.owner.pendingCount++;
            this.owner.chapterHandler2.sendEmptyMessage(3);
        }
    }
}
