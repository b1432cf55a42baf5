/*
 * Bridges the sale action lookup and the data pull. NdActionDispatcher calls confirmAction with
 * the parsed action URL. This class formats that URL, builds a cache key from the category and the
 * action's content values, and pulls NdSaleData through the DataPullover. The layout arguments it
 * holds pass unchanged to a SalePullListener, which fills the section when the pull returns.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.zone.ndaction.ActionConfirmListener;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.netprotocol.NdSaleData;

final class SaleRequestCallback implements ActionConfirmListener {
	
	private final DataPullover loader;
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
	
	SaleRequestCallback(DataPullover loader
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
		this.loader = loader;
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
	public final boolean confirmAction(int cat, NdActionUrl action) {
		// A null action starts no pull, so the section stays empty.
		if (action == null) {
			return true;
		}
		if (loader != null) {
			final String nurl = UrlUtil.formatUrl(action.getUrl());
			// The key is built from the request type, the category, the action's values and the
			// result class, so identical actions share one key.
			final String key = DataPullover.buildKey(RequestType.ACT, cat, null
					, action.toContentValues(), NdSaleData.class);
			loader.pull(RequestType.ACT, cat, nurl, NdSaleData.class, null
					, key, new SalePullListener(this, activity, parent, padding, 
								bookitempadding, pad, itempadding, isinDialog, dialog
								, listener, llmain), false);
		}
		// true is returned in every case, whether or not a pull began.
		return true;
	}

}
