/*
 * Copies six comma fields of an app action into parameters: action type, software name, app URL,
 * package name, callback and tip string.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

import java.net.URLDecoder;

final class SoftwareAppAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl, String actionValue) {
		if(!TextUtils.isEmpty(actionValue)){
			String[] strs = TextUtils.split(actionValue, ",");
			
			// Fewer than six fields store nothing. Only the name and tip are URL-decoded, and here
			// decoding runs after normalize.
			if (strs!=null&&strs.length>=6) {
				actionUrl.putParam("action_type", UrlUtil.normalize(strs[0]));
				actionUrl.putParam("software_name", URLDecoder.decode(UrlUtil.normalize(strs[1])));
				actionUrl.putParam("app_url", UrlUtil.normalize(strs[2]));
				actionUrl.putParam("packagename", UrlUtil.normalize(strs[3]));
				actionUrl.putParam("callback", UrlUtil.normalize(strs[4]));
				actionUrl.putParam("tipstr", URLDecoder.decode(UrlUtil.normalize(strs[5])));
			}
		}
	}

}
