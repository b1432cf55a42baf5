package com.pelnevex.book.payment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.zone.novelzone.ChapterInfo;

/**
 * Submits a bought order: what was bought is downloaded from the result's download URL, and
 * without one the listener gets the result itself.
 */
final class PurchaseSubmitTask extends AsyncTask<ResultMessage, Void, ResultMessage> {
	private final PaymentEntity entity;
	private final String extraInfo;
	private final PurchaseListener listener;

	PurchaseSubmitTask(PaymentEntity entity, String extraInfo, PurchaseListener listener) {
		this.entity = entity;
		this.extraInfo = extraInfo;
		this.listener = listener;
	}

	@Override
	protected ResultMessage doInBackground(ResultMessage... results) {
		return results.length > 0 && results[0] != null ? results[0] : new ResultMessage(-90);
	}

	@Override
	protected void onPostExecute(ResultMessage result) {
		String url = result.getDefaultUrl();
		if (!TextUtils.isEmpty(url)) {
			// a chapter is saved in its book's folder (extraInfo, "/download/<book>") as the server
			// sends it, zipped, under its title (the product's name) with the zip suffix unless it
			// ends in .gif, as the reader's own fetch keeps it; the download's end takes its words out beside it
			String title = entity.getProductName();
			String name = !TextUtils.isEmpty(extraInfo) ? new java.io.File(extraInfo).getName() + java.io.File.separator
					+ (title.endsWith(".gif") ? title : title + ChapterInfo.getZipSuffix()) : title;
			listener.onPurchase(url, name, entity.getOrderType());
		} else {
			listener.onPurchaseResult(result);
		}
	}
}
