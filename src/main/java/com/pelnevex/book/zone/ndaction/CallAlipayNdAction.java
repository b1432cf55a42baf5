package com.pelnevex.book.zone.ndaction;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.payment.AlipayPayer;
import com.pelnevex.book.util.ViewUtils;

import java.net.URLDecoder;

public class CallAlipayNdAction extends NdAction {
	WebView webView;

	private Handler handler = new AlipayResultHandler(this);

	@Override
    protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
		int result = 0;
		String alipayPayInfo = ndUrl.getParam("conent");
		this.webView = webView;
		try {
			String[] strs = new String[2];
			int indexSign = alipayPayInfo.indexOf("&sign=\"");
			if (indexSign >= 0) {
				String info = "";
				if (indexSign > 0) {
					info = alipayPayInfo.substring(0, indexSign);
				}
				if (alipayPayInfo.length() > (indexSign + "&sign=\"".length())) {
					int indexSignMark = alipayPayInfo
							.indexOf("\"",
									(indexSign + "&sign=\"".length()) + 1);

					if (indexSignMark > indexSign) {
						strs[0] = alipayPayInfo.substring(indexSign
								+ "&sign=\"".length(),
								indexSignMark);
						if (indexSignMark + 1 < alipayPayInfo.length()) {
							strs[1] = info
									+ alipayPayInfo.substring(indexSignMark + 1);
						} else {
							strs[1] = info;
						}
					}
				}
			}
			alipayPayInfo = URLDecoder.decode(strs[1]) + "&sign=\""
					+ strs[0] + "\"";

			loadProperty(alipayPayInfo);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(2131362797);
			result = -1;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.pelnevex.book.zone.ndaction.NdAction#handle(com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler, boolean)
	 */
	@Override
	protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
		super.handle(ndUrl, messageHandler, globalMode);
		return 0;
	}
	
	@Override
	public final String getActionName() {
		return "callalixpay";
	}

	private boolean loadProperty(String payInfo) {
		if (TextUtils.isEmpty(payInfo)) {
			Log.d("AlipayHelper", "payInfo is null");
		} else {
			boolean isExists = ViewUtils.isAppInstalled(getActivity(), "com.alipay.android.app");
			if (isExists) {
				try {
					Log.d("AlipayHelper", "payInfo:" + payInfo);
					if (new AlipayPayer().pay(payInfo, handler,
							getActivity())) {
						Log.d("AlipayHelper", "正在支付...");
					}
				} catch (Exception e) {
					Log.e("AlipayHelper", e.getMessage());
					ToastUtil.showToastText(e.getMessage());
				}
				return true;
			}
		}
		return false;
	}

}
