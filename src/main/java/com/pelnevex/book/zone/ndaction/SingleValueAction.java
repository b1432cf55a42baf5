/*
 * Sets the source id only when the value splits into exactly one comma field, so "a,b" sets
 * nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

final class SingleValueAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
	    String[]strs = TextUtils.split(actionValue, ",");
	    if(strs != null && strs.length == 1){
	    	actionUrl.setSourceId(strs[0]);
	    }
	}

}
