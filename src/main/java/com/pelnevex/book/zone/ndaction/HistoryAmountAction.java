/*
 * Stores the normalized action value, unchecked and unsplit, as "history_amount".
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.common.UrlUtil;

final class HistoryAmountAction implements ActionParamHandler {


	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		actionUrl.putParam("history_amount", UrlUtil.normalize(actionValue));
	}

}
