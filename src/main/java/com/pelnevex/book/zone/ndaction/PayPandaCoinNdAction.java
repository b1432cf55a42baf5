/*
 * Starts a pay-type-8 payment for "paypandacoin" from URL parameters. Both entry points run the
 * base step and then payPandaCoin, which fills a SimplePaymentEntity and starts a
 * PayPandaCoinPaymentCallback. That callback gets the WebView, which is null when called from
 * handle. The static refreshAfterPayment then updates style pages on the activity stack, or
 * reloads the WebView when none were refreshed.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.SidebarActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.payment.SimplePaymentEntity;
import com.pelnevex.book.zone.BaseStyleActivity;
import com.pelnevex.book.zone.StyleActivity;

/**
 * 零钱支付
 */

public class PayPandaCoinNdAction extends NdAction {

	@Override
	protected final int handleWebView(WebView webview, NdActionUrl entity, ActionMessageHandler handler) {
		super.handleWebView(webview, entity, handler);
		payPandaCoin(webview, entity);
		return 0;
	}

	@Override
	protected final int handle(NdActionUrl entity, ActionMessageHandler handler, boolean createNdl) {
		super.handle(entity, handler, createNdl);
		payPandaCoin(null, entity);
		return 0;
	}

	@Override
	public final String getActionName() {
		return "paypandacoin";
	}

	// 刷新当前及之前的样式页面，无法刷新时重新加载网页
	static void refreshAfterPayment(PayPandaCoinNdAction action, WebView webview) {
		Activity activity = action.getActivity();
		boolean refreshed;
		// Outcomes: a StyleActivity reloads itself and refreshes the stack entry at index 1 if
		// that entry is a BaseStyleActivity but not a SidebarActivity. A SidebarActivity reloads
		// itself and refreshes a StyleActivity at index 2, and then a BaseStyleActivity at index
		// 3. Any other activity, including null, counts as not refreshed.
		if (activity != null && activity instanceof BaseStyleActivity) {
			if (activity instanceof StyleActivity) {
				((StyleActivity) activity).reloadPage(false, true, true);
				BaseActivity previous = ActivityStack.getInstance().findActivityAt(1);
				if (previous != null && previous instanceof BaseStyleActivity
						&& !(previous instanceof SidebarActivity)) {
					((BaseStyleActivity) previous).refreshPage(true, true);
				}
				refreshed = true;
			} else if (!(activity instanceof SidebarActivity)) {
				refreshed = false;
			} else {
				((SidebarActivity) activity).reloadPage(false, true, true);
				BaseActivity styleActivity = ActivityStack.getInstance().findActivityAt(2);
				// The index 3 refresh is reached only when index 2 holds a StyleActivity.
				if (styleActivity != null && styleActivity instanceof StyleActivity) {
					((StyleActivity) styleActivity).refreshPage(true, true);
					BaseActivity previous = ActivityStack.getInstance().findActivityAt(3);
					if (previous != null && previous instanceof BaseStyleActivity) {
						((BaseStyleActivity) previous).refreshPage(true, true);
					}
				}
				refreshed = true;
			}
		} else {
			refreshed = false;
		}
		// Reloading is only a fallback and needs a WebView. After the handle entry point the
		// WebView is null, so nothing reloads there.
		if (!refreshed && webview != null) {
			webview.reload();
		}
	}

	private void payPandaCoin(WebView webview, NdActionUrl entity) {
		// Each parameter maps one-to-one onto the payment entity: "book_itemid" to item id,
		// "book_price" to price, "book_pay_url" to pay URL, and "message_recharge_panda_coin" to
		// the recharge message.
		String id = entity.getParam("book_itemid");
		String bookName = entity.getParam("book_name");
		String price = entity.getParam("book_price");
		String buyUrl = entity.getParam("book_pay_url");
		String bookID = entity.getParam("book_id");
		String messageNeedPandaCoinRecharge = entity.getParam("message_recharge_panda_coin");
		SimplePaymentEntity simplePaymentEntity = new SimplePaymentEntity();
		simplePaymentEntity.setItemId(id);
		simplePaymentEntity.setPrice(price);
		simplePaymentEntity.setBookName(bookName);
		simplePaymentEntity.setPayUrl(buyUrl);
		simplePaymentEntity.setPayType(8);
		simplePaymentEntity.setBookId(bookID);
		simplePaymentEntity.setRechargeMessage(messageNeedPandaCoinRecharge);

		// The callback receives this action, so it can pass it to refreshAfterPayment together
		// with the WebView.
		new PayPandaCoinPaymentCallback(this, getActivity(), simplePaymentEntity, webview).startPayment();
	}
}
