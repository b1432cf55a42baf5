/*
 * Puts the normalized action value, unsplit, under the "conent" key; a null or empty value leaves
 * the NdActionUrl unchanged.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

final class ContentTextAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		if(!TextUtils.isEmpty(actionValue)){
			actionUrl.putParam("conent", UrlUtil.normalize(actionValue));
		}
	}

}
