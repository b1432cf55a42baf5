/*
 * Parses a recharge action value whose first field selects a payment channel. The whole decoded
 * value is stored as the recharge message. With two or more fields the channel id is stored too,
 * and channel "1" or "2" Base64-decodes the second field into either raw params or a JSON object
 * of payment codes.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.StringUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

final class RechargeAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		
		try {
			// This is stored before any checks; URLDecoder also turns '+' into a space, and a bad
			// escape is only logged.
			actionUrl.putParam("message_recharge_panda_coin", UrlUtil.normalize(URLDecoder.decode(actionValue)));
		} catch (Exception e1) {
			Logger.error(e1);
		}
		if (!StringUtil.isBlank(actionValue)) {
			final String[] strs = TextUtils.split(actionValue, ",");
			if(strs != null && strs.length >=2){
				String pid = UrlUtil.normalize(strs[0]);
				actionUrl.putParam("rechargepandacoin_pid", pid);
				// For channel "1", the second field is Base64-decoded with the platform default
				// charset and stored whole, after both forms are logged.
				if ("1".equals(pid)) {
					Logger.debug("alipayParams: " + strs[1]);
					String alipayParams = new String(android.util.Base64.decode(strs[1], android.util.Base64.DEFAULT));
					Logger.debug("alipayParams(Base64): " + alipayParams);
					actionUrl.putParam("rechargepandacoin_params", UrlUtil.normalize(alipayParams));
				} else if ("2".equals(pid)) {
					// For channel "2", bad Base64 or a missing JSON key is logged, and any unicom
					// keys stored before the failure stay set.
					try {
						JSONObject json = new JSONObject(new String(android.util.Base64.decode(UrlUtil.normalize(strs[1]), android.util.Base64.DEFAULT)));
						actionUrl.putParam("unicom_user_code", json.getString("userCode"));
						actionUrl.putParam("unicom_order_id", json.getString("orderId"));
						actionUrl.putParam("unicom_pay_code", json.getString("payCode"));
						actionUrl.putParam("unicom_product_desc", json.getString("productDesc"));
						actionUrl.putParam("unicom_product_id", json.getString("productId"));
					} catch (Exception e) {
						Logger.error(e);
					}
					// The optional third field is stored as the SMS code even when the JSON step
					// failed.
					if (strs.length >= 3) {
						actionUrl.putParam("unicom_sms_code", UrlUtil.normalize(strs[2]));
					}
				}
			}
		}
	}

}
