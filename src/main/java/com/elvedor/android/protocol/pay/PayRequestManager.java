package com.elvedor.android.protocol.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvedor.android.app.BillActivity;
import com.elvedor.android.app.PayOrderInfoManager;
import com.elvedor.android.app.UserInfo;
import com.elvedor.android.app.i91PayCenterActivity;
import com.elvedor.android.app.i91PayOrderInfo;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.PayHttp;
import com.elvedor.android.protocol.base.RequestInfo;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.base.ResponseHandler.RequestKind;
import com.elvedor.android.protocol.login.LoginResponseManager;

/**
 * Sends the order, recharge and bill requests to the pay server; the replies go to the listeners
 * of LoginResponseManager's handler.
 */
public class PayRequestManager {

	public static final int ACTION_GET_BANK_LIST = 130009;

	private static PayRequestManager sInstance;

	public static synchronized PayRequestManager getInstance() {
		if (sInstance == null) {
			sInstance = new PayRequestManager();
		}
		return sInstance;
	}

	/**
	 * Takes the host's order into the pay order info and, if asked, opens the pay center on it.
	 * Returns 1, or 0 when there is nothing to pay for (no content, merchant or context).
	 */
	public int createOrder(RequestContent content, Context context, boolean openPayCenter) {
		if (content == null || context == null || content.MerchantID <= 0) {
			return 0;
		}
		i91PayOrderInfo info = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
		info.MerchantID = content.MerchantID;
		info.MerchandiseID = content.MerchandiseID;
		info.MerchandiseName = content.MerchandiseName;
		info.CooperatorOrderSerial = content.CooperatorOrderSerial;
		info.UserID = content.UserID;
		info.UserName = content.UserName;
		info.LoginToken = content.LoginToken;
		info.PackageName = content.PackageName;
		if (openPayCenter) {
			Intent intent = new Intent(context, i91PayCenterActivity.class);
			intent.putExtra("payType", content.PayType);
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, i91pay.REQUEST_CODE_CREATEORDER);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
		return 1;
	}

	public void requestCreateOrder(OrderCreateRequestInfo info, Context context) {
		send(context, info, RequestKind.CREATEORDER, ProtocolData.PayEntity.class);
	}

	public void requestRechargeResult(RechargeRequestInfo info, Context context) {
		// the balance recharged is the signed-in account's
		String userId = UserInfo.getInstance().mUserID;
		info.Content.UserID = TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId);
		send(context, info, RequestKind.RECHARGE, ProtocolData.PayEntity.class);
	}

	public void requestPay(PayRequestInfo info, Context context) {
		send(context, info, RequestKind.RESPONSE, ProtocolData.PayEntity.class);
	}

	public void requestFeedBack(FeedbackRequestInfo info, Context context) {
		send(context, info, RequestKind.FEEDBACK, ProtocolData.BaseProtocalData.class);
	}

	public void requestPushServer(PushServiceRequestInfo info, Context context) {
		send(context, info, RequestKind.PUSHSERVICE, ProtocolData.PushServiceListEntity.class);
	}

	public void requestBillInfo(BillRequestInfo info, Context context) {
		send(context, info, RequestKind.GETBILL, ProtocolData.OrderEntityList.class);
	}

	/**
	 * The bill list screen takes income pages on its bill listener, the app bill screen on its
	 * response listener.
	 */
	public void requestIncomeInfo(IncomeRequestInfo info, Context context) {
		send(context, info, context instanceof BillActivity ? RequestKind.GETBILL : RequestKind.RESPONSE,
				ProtocolData.OrderEntityList.class);
	}

	public void requestAppBillInfo(AppBillRequestInfo info, Context context) {
		send(context, info, RequestKind.RESPONSE, ProtocolData.OrderEntityList.class);
	}

	/**
	 * Asks for the banks that one-click pay serves; the reply is their XML list.
	 */
	public void requestOneClickBankList(Context context) {
		PayHttp.send(context, ACTION_GET_BANK_LIST, null, RequestKind.GETBANKLIST, handler(), PayHttp.text());
	}

	private static void send(Context context, RequestInfo<?> info, RequestKind kind,
			Class<? extends ProtocolData.BaseProtocalData> reply) {
		PayHttp.send(context, info.RequestHeader.mActionID, info.Content, kind, handler(), PayHttp.entity(reply));
	}

	private static ResponseHandler handler() {
		return LoginResponseManager.getInstance().getResponseHandler();
	}
}
