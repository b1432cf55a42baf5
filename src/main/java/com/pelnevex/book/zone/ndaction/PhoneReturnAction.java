/*
 * Stores phone, content and return URL from a value of three or more fields, and for any non-empty
 * value also sets the whole value as the URL.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

final class PhoneReturnAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		if(!TextUtils.isEmpty(actionValue)){
			
			// String.split drops trailing empty fields, so "p,c," yields two parts and stores no
			// parameters.
			String[] strs = actionValue.split(",");
			if (strs.length>=3) {
				actionUrl.putParam("phone", UrlUtil.normalize(strs[0]));
				actionUrl.putParam("conent", UrlUtil.normalize(strs[1]));
				actionUrl.putParam("return_url", UrlUtil.normalize(strs[2]));
			}
			
			// This runs whatever the field count, so the URL holds the unsplit normalized value,
			// such as "p,c,r".
			actionUrl.setUrl(UrlUtil.normalize(actionValue));
		}
	}

}
