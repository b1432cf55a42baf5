/*
 * Reads a decoded file name and a URL from the first two comma fields and replaces every slash and
 * backslash in the name with an underscore, so "a%2Fb,u" saves as "a_b".
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import java.net.URLDecoder;

final class FileNameAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		if(!TextUtils.isEmpty(actionValue)){
			final String[] strs = TextUtils.split(actionValue, ",");
			if(strs != null && strs.length >= 2){
				final String fileName = URLDecoder.decode(strs[0]).replace('/', '_').replace('\\', '_');
				actionUrl.putParam("save_as_file_name", fileName);
				actionUrl.setUrl(strs[1]);
			}
		}
	}

}
