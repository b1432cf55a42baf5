/*
 * Payment flow handler for the user detail screen that reacts only to the payment result.
 * checkEntity always returns false, and the order and entity callbacks do nothing.
 */
package com.pelnevex.book.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;
import com.pelnevex.booklib.log.Logger;

// 支付
final class UserDetailPaymentCallback extends PaymentFlowHandler {
	final ChatUserDetailActivity activity;
	
	private final boolean silent;
	
	UserDetailPaymentCallback(ChatUserDetailActivity activity, Activity context, PaymentEntity entity, boolean isSilent) {
		super(context, entity);
		this.activity = activity;
		silent = isSilent;
	}
	
	@Override
	public final boolean checkEntity(PaymentEntity entity) {
		return false;
	}
	
	@Override
	public final void onOrderReady(PaymentEntity entity) {
	}
	
	@Override
	public final void onPaymentResult(ResultMessage result) {
		// 静默执行
		if (silent || result == null) {
			return ;
		}
		
		// 显示征求信息
		String tip = result.getCancelText();
		// Silent callbacks, null results and results without cancel text show nothing.
		if (!TextUtils.isEmpty(tip)) {
			try {
				// The order id decides the reaction: "3" reloads the detail and shows the tip as a
				// notice, "0" shows it as a toast, and a non-numeric id throws, is logged, and
				// shows nothing.
				int requestNumber = Integer.parseInt(result.getOrderId());
				if (requestNumber > 0) {
					// 请求开通
					activity.loadUserDetail();
					// 显示通告
					activity.showTip(tip);
				} else {
					// 显示Toast
					ToastUtil.showText(tip);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
	
	@Override
	public final void onPaymentResultWithEntity(ResultMessage msg, PaymentEntity entity) {
	}
}
