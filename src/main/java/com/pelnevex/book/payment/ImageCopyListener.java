package com.pelnevex.book.payment;

import com.pelnevex.booklib.log.Logger;

/**
 * Run once the bought book's cached cover has been copied (AssetCopier.copyAsync).
 */
final class ImageCopyListener implements Runnable {

	@Override
	public final void run() {
		Logger.debug("cover of the bought book copied");
	}
}
