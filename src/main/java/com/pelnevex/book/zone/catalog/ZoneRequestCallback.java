package com.pelnevex.book.zone.catalog;

import com.pelnevex.book.common.ResultMessage;

/**
 * A CatalogListener that ignores every event; listeners override the ones they need.
 */
public abstract class ZoneRequestCallback implements CatalogListener {

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onResult(ResultMessage result) {
	}

	@Override
	public void onComplete(ZoneRequest request, boolean success, String message) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(int code, String message) {
	}
}
