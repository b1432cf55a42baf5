/*
 * Handles an action check by pulling the action URL, with its host normalized, and passing the
 * response to StyleDataCallback, which updates the given view using the bundle's settings. When
 * deleteCache is set, the cache file for the action is deleted first.
 */
package com.pelnevex.book.zone.style;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.zone.ndaction.ActionCheckListener;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.File;

final class StyleActionCallback implements ActionCheckListener {
	

	private final DataPullover dataPullover;
	private final boolean deleteCache;
	private final View view;
	private final Bundle bundle;
	
	StyleActionCallback(DataPullover dataPuller, boolean deleteCache, View view, Bundle bundle) { 
		this.dataPullover = dataPuller;
		this.deleteCache = deleteCache;
		this.view = view;
		this.bundle = bundle;
	}

	@Override
	public final boolean checkAction(final int actId, final NdActionUrl actUrl) {
		if (dataPullover != null) {
			final String cacheKey = DataPullover.buildCachePath(RequestType.ACT, actId, null,
					actUrl.toContentValues(), NdStyleFormData.class);
			if (deleteCache) {
				File cacheFile = new File(cacheKey);
				cacheFile.delete();
			}
			String url = actUrl.getUrl();
			// normalizeUrl is applied to the raw action URL, and no page parameters are added.
			final String actUrlWithHost = UrlUtil.normalizeUrl(url);
			dataPullover.pull(RequestType.ACT, actId, actUrlWithHost, NdStyleFormData.class, null, cacheKey,
					new StyleDataCallback(this, view, bundle), true);
		}
		// False is returned whether or not a pull was started.
		return false;
	}
}
