/*
 * Reads a type and a URL-decoded content from the first two comma fields and stores the content
 * under "conent"; fewer than two fields set nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

import java.net.URLDecoder;

final class TypeContentAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl, String actionValue) {
		if (!TextUtils.isEmpty(actionValue)) {
			String[] strs = TextUtils.split(actionValue, ",");
			if (strs!=null&&strs.length>=2) {
				actionUrl.putParam("type", UrlUtil.normalize(strs[0]));
				actionUrl.putParam("conent", URLDecoder.decode(UrlUtil.normalize(strs[1])));
			}
		}
	}
}
