package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.download.DownloadData;

public class AddShelfBookNdAction extends NdAction {

	/**
	 * add book to bookshelf
	 */
	@Override
	protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
		super.handleWebView(webView, ndUrl, messageHandler);
		if (ndUrl != null) {
			String bookTitle = ndUrl.getParam("save_as_file_name");
			String fileAddr = ndUrl.getUrl();

			DownloadData dd = new DownloadData();
			dd.setBookName(bookTitle);
			dd.setVersion(bookTitle);
			dd.setTaskId(fileAddr);
			dd.setTotalPages(17);
			NdActionDispatcher.download(getActivity(), dd);
		}
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#handle(com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler, boolean)
	 */
	@Override
	protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
		super.handle(ndUrl, messageHandler, globalMode);
		handleWebView(null, ndUrl, messageHandler);
		return 0;
	}

	@Override
	public final String getActionName() {
		return "addshelfbook";
	}

}
