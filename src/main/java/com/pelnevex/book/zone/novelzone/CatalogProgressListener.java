/*
 * Copies each download progress value into its CatalogLoader's progress field, where getProgress
 * reads it while fetchCatalogFile downloads.
 */
package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.download.ProgressListener;

final class CatalogProgressListener implements ProgressListener {
	final CatalogLoader owner;

	CatalogProgressListener(CatalogLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int aProgress) {
		owner.progress = aProgress;
	}
}
