/*
 * Click handler for a sale option in the dialog opened by ConfigPulledCallback. It first closes
 * the dialog and clears the viewer's waiting state, then forwards the option to onSaleInfoClick
 * together with the stored chapter.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.netprotocol.NdSaleData;

final class InnerSaleInfoClickListener implements View.OnClickListener {
    final ConfigPulledCallback owner;
    private final DownloadResult chapter;

    InnerSaleInfoClickListener(ConfigPulledCallback owner, DownloadResult chapter) {
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.owner.owner.owner.loadingDialog != null) {
            this.owner.owner.owner.loadingDialog.dismiss();
        }
        this.owner.owner.owner.hideWaiting();
        if (this.owner.owner.owner.textDraw != null) {
            this.owner.owner.owner.textDraw.setWaiting(false);
            this.owner.owner.owner.textDraw.refresh();
        }
        Object obj = v.getTag();
        // The option is read from the clicked view's tag. A missing tag, or one of another type,
        // closes the dialog without calling onSaleInfoClick.
        if (obj != null && (obj instanceof NdSaleData.SaleInfo)) {
            NdSaleData.SaleInfo saleInfo = (NdSaleData.SaleInfo) obj;
            this.owner.owner.owner.onSaleInfoClick(saleInfo, this.chapter);
        }
    }
}
