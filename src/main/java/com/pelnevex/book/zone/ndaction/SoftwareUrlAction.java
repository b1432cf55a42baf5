/*
 * Stores a decoded, normalized and sanitized software name plus a decoded, normalized download URL
 * from a two-field value.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.file.AssetCopier;

import java.net.URLDecoder;

final class SoftwareUrlAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		final String[] strs = TextUtils.split(actionValue, ",");
		// Exactly two fields are required, so "n,u,x" or a lone name sets nothing.
		if(strs != null && strs.length ==2){
			actionUrl.putParam("software_name", AssetCopier.sanitize(UrlUtil.normalize(URLDecoder.decode(strs[0]))));
			actionUrl.putParam("software_url", UrlUtil.normalize(URLDecoder.decode(strs[1])));
		}
	}

}
