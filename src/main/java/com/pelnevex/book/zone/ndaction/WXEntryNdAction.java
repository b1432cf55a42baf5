/*
 * shareweixin action, which has three outcomes. If timeline sharing is supported, it shows a
 * chooser dialog whose items and cancel button go to WXEntryChoiceListener and
 * WXEntryCancelListener. Otherwise, if the app is ready, it shares the book directly to a session
 * with the res_type, book_id and url parameters. Otherwise it shows a not-ready toast and returns
 * -1.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.wxapi.WXApiManager;
import com.pelnevex.book.wxapi.WeChatShare;

public class WXEntryNdAction extends NdAction {

	@Override
	public String getActionName() {
		return "shareweixin";
	}

    @Override
    protected int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler handler)
    {
        return handle(ndUrl, handler, false);
    }

    @Override
	protected int handle(final NdActionUrl ndUrl, ActionMessageHandler handler, boolean queue) {
		// Stays 0 for both the dialog and the direct share; the dialog's outcome arrives later
		// through its listeners.
		int rc = 0;
		WXApiManager wX_Api_M = WXApiManager.getInstance();
		if (wX_Api_M.isTimelineSupported()) {
			final DialogBuilder builder = new DialogBuilder(getActivity());
			builder.setTitle(
					ApplicationInit.appContext.getResources().getString(R.string.dlg_title_share));
			builder.setItems(
					ApplicationInit.appContext.getResources().getStringArray(R.array.share_arrays),
					new WXEntryChoiceListener(this, ndUrl));
			builder.setNegativeButton(
					ApplicationInit.appContext.getResources().getString(R.string.common_cancel),
					new WXEntryCancelListener(this));
			builder.show();
		} else if (WXApiManager.getInstance().isWxAppReady()) {
			WeChatShare share = WeChatShare.newInstance(getActivity());
			share.shareBookToSession(
					ndUrl.getParam("res_type"),
					ndUrl.getParam("book_id"),
					ndUrl.getParam("url"));
		} else {
			ToastUtil.show(R.string.wx_apinotready);
			rc = -1;
		}
		return rc;
	}
}
