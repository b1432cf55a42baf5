/*
 * Background update task that fetchCatalogFile starts for an expired catalog cache; verify accepts
 * a downloaded file only when it is non-empty and passes NetReader's header check.
 */
package com.pelnevex.book.zone.novelzone;

import app.update.UpdateTask;

import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.File;

final class CacheValidateTask extends UpdateTask {
	final CatalogLoader owner;

	CacheValidateTask(CatalogLoader owner, String url, String targetPath) {
		super(url, targetPath);
		this.owner = owner;
	}

	@Override
	protected final boolean verify(File file) {
		return file != null && file.length() > 0
				&& new NetReader(AssetCopier.readFile(file)).headCheck();
	}
}
