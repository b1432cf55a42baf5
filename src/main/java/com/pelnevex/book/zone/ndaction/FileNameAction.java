package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import java.net.URLDecoder;

final class FileNameAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		if(!TextUtils.isEmpty(actionValue)){
			final String[] strs = TextUtils.split(actionValue, ",");
			if(strs != null && strs.length >= 2){
				actionUrl.putParam("save_as_file_name", URLDecoder.decode(strs[0]));
				actionUrl.setUrl(strs[1]);
			}
		}
	}

}
