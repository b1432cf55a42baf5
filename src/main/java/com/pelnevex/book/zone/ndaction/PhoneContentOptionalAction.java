/*
 * Fills the phone and "conent" parameters and, optionally, the target URL from a comma-separated
 * action value.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

/**
 * phone,content[,url]
 */
final class PhoneContentOptionalAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		String[] strs = TextUtils.split(actionValue, ",");
		// Only two or three fields are accepted, so a fourth field, such as one from a comma
		// inside the content, makes it store nothing.
		if(strs!=null&&strs.length>=2&&strs.length<=3){
			actionUrl.putParam("phone", UrlUtil.normalize(strs[0]));
			actionUrl.putParam("conent", UrlUtil.normalize(strs[1]));
			if(strs.length==3){
				actionUrl.setUrl(strs[2]);
			}
		}
	}

}
