package com.pelnevex.book.zone.catalog;

import com.pelnevex.book.common.ResultMessage;

/**
 * Hears how a chapter download of the catalog goes.
 */
public interface CatalogListener {
	void onStart();

	void onProgress(int progress);

	void onResult(ResultMessage result);

	void onComplete(ZoneRequest request, boolean success, String message);

	void onCancel();

	void onError(int code, String message);
}
