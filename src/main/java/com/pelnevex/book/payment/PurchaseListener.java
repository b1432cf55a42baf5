package com.pelnevex.book.payment;

import com.pelnevex.book.common.ResultMessage;

/**
 * Told what a submitted order gives: the download of what was bought, or the result.
 */
interface PurchaseListener {
	void onPurchase(String downloadUrl, String name, int type);

	void onPurchaseResult(ResultMessage result);
}
