/*
 * Click handler for a sale option in the loading dialog reached through a ChapterLoader. It closes
 * the dialog, clears the viewer's waiting state and refreshes the text panel, then forwards the
 * option to onSaleInfoClick together with the stored chapter.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.netprotocol.NdSaleData;

final class SaleInfoClickListener implements View.OnClickListener {
    final ChapterLoader owner;
    private final DownloadResult chapter;

    SaleInfoClickListener(ChapterLoader owner, DownloadResult chapter) {
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.owner.loadThread.owner.loadingDialog != null) {
            this.owner.loadThread.owner.loadingDialog.dismiss();
        }
        this.owner.loadThread.owner.hideWaiting();
        if (this.owner.loadThread.owner.textDraw != null) {
            this.owner.loadThread.owner.textDraw.setWaiting(false);
            this.owner.loadThread.owner.textDraw.refresh();
        }
        Object obj = v.getTag();
        // The option is read from the clicked view's tag; any other tag, or no tag, ends once the
        // dialog is closed.
        if (obj != null && (obj instanceof NdSaleData.SaleInfo)) {
            NdSaleData.SaleInfo saleInfo = (NdSaleData.SaleInfo) obj;
            this.owner.loadThread.owner.onSaleInfoClick(saleInfo, this.chapter);
        }
    }
}
