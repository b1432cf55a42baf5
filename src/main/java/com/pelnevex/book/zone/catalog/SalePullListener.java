/*
 * Receives the result of the sale package pull and finishes the section that SaleDialog built. It
 * carries the layout arguments from SaleRequestCallback unchanged. On data it caches the packages
 * in SaleManager and fills llmain through SaleDialog.fillSaleSection. On empty data or an error it
 * hides llmain. In both cases it refreshes a showing dialog's skin.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.netprotocol.NdSaleData;

final class SalePullListener implements LoadListener {
		
	final SaleRequestCallback bth;
	private final Activity activity;
	private final LinearLayout parent;
	private final Padding padding;
	private final int bookitempadding;
	private final Padding pad;
	private final int itempadding;
	private final boolean isinDialog;
	private final AlertDialog2 dialog;
	private final View.OnClickListener listener;
	private final LinearLayout llmain;

	SalePullListener(SaleRequestCallback bth
					    ,Activity activity
					    ,LinearLayout parent
					    ,Padding padding
					    ,int bookitempadding
					    ,Padding pad
					    ,int itempadding
					    ,boolean isinDialog
					    ,AlertDialog2 dialog
					    ,View.OnClickListener listener
					    ,LinearLayout llmain){
		this.bth = bth;
		this.activity = activity;
		this.parent = parent;
		this.padding = padding;
		this.bookitempadding = bookitempadding;
		this.pad = pad;
		this.itempadding = itempadding;
		this.isinDialog = isinDialog;
		this.dialog = dialog;
		this.listener = listener;
		this.llmain = llmain;
	}

	@Override
	public final void onPulled(int cat, Object result, PullRequest req) {
		// The result is cast to NdSaleData; a null result, a null list or an empty list all count
		// as no data.
		NdSaleData data = (NdSaleData)result;
		if (data == null || data.dataList == null ||data.dataList.isEmpty()) {
			if (llmain != null) {
				llmain.setVisibility(View.GONE);
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.refreshSkin();
			}
		} else {
			// Caching first lets later sale sections build synchronously without a new request.
			SaleManager.getInstance().setSaleData(data);
			SaleDialog.fillSaleSection(data, activity, parent, padding, pad, isinDialog
								, dialog, listener, llmain);
		}
	}//> [fun] onPulled

	@Override
	public final void onError(int cat, int errorcode, PullRequest request) {
		// A failed pull shows a toast, then hides the section like an empty result.
		ToastUtil.show(R.string.offlinemanagebook_nonetmessage);
		if (llmain != null) {
			llmain.setVisibility(View.GONE);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.refreshSkin();
		}
	}//> [fun] onError
	
}
