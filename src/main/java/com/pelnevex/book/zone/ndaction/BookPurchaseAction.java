/*
 * Splits a purchase action value on commas and stores its fields as named parameters on the
 * NdActionUrl. By position, the fields are item id, URL-encoded book name, price and pay URL, then
 * an optional book id and an optional recharge message. Fewer than four fields store nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;

import java.net.URLDecoder;

final class BookPurchaseAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		final String[] strs = TextUtils.split(actionValue, ",");
		// Branches run from longest to shortest. Six or more fields fill all six parameters, five
		// fill the first five, and four fill four. For example, "7,My%20Book,3,pay,12" stores
		// five, and fields past the sixth are ignored.
		if(strs != null && strs.length >=6){
			actionUrl.putParam("book_itemid", UrlUtil.normalize(strs[0]));
			try {
				// A malformed percent escape makes decode throw; the catch logs it and keeps the
				// raw text as the name.
				strs[1] = URLDecoder.decode(strs[1]);
			} catch (Exception e) {
				Logger.error(e);
			}
			actionUrl.putParam("book_name", AssetCopier.sanitize(UrlUtil.normalize(strs[1])));
			actionUrl.putParam("book_price", UrlUtil.normalize(strs[2]));
			actionUrl.putParam("book_pay_url", UrlUtil.normalize(strs[3]));
			// book_id and the recharge message are stored as is, without normalize, unlike the
			// other fields.
			actionUrl.putParam("book_id", strs[4]);
			actionUrl.putParam("message_recharge_panda_coin", strs[5]);
		}else if(strs != null && strs.length>=5){
			actionUrl.putParam("book_itemid", UrlUtil.normalize(strs[0]));
			try {
				strs[1] = URLDecoder.decode(strs[1]);
			} catch (Exception e) {
				Logger.error(e);
			}
			actionUrl.putParam("book_name", AssetCopier.sanitize(UrlUtil.normalize(strs[1])));
			actionUrl.putParam("book_price", UrlUtil.normalize(strs[2]));
			actionUrl.putParam("book_pay_url", UrlUtil.normalize(strs[3]));
			actionUrl.putParam("book_id", strs[4]);
		}else if(strs != null && strs.length>=4){
			actionUrl.putParam("book_itemid", UrlUtil.normalize(strs[0]));
			try {
				strs[1] = URLDecoder.decode(strs[1]);
			} catch (Exception e) {
				Logger.error(e);
			}
			actionUrl.putParam("book_name", AssetCopier.sanitize(UrlUtil.normalize(strs[1])));
			actionUrl.putParam("book_price", UrlUtil.normalize(strs[2]));
			actionUrl.putParam("book_pay_url", UrlUtil.normalize(strs[3]));
		}
	}

}
