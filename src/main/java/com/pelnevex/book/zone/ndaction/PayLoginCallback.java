/*
 * Login callback for payment: once the user is logged in, it shows the user grade and then starts
 * payment through the dispatcher with the request given at creation.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;

import com.pelnevex.book.zone.account.LoginCallback;
import com.elvedor.android.protocol.pay.RequestContent;

//支付中的登录回调
final class PayLoginCallback implements LoginCallback {

  /**
   * May be null, in which case pay builds a default request.
   */
  private final RequestContent request;
  final NdActionDispatcher owner;

  PayLoginCallback(NdActionDispatcher ndactiondispatcher, RequestContent requestcontent) {
      owner = ndactiondispatcher;
      request = requestcontent;
  }
  @Override
  public final void logined() {
    // The grade is shown before the payment screen opens.
    RechargePandaCoinNdAction.showUserGrade();

    NdActionDispatcher dispacher = owner;
    Activity context = owner.activity;

    RequestContent requestContent = request;
    // A null position type leaves the request's PayType as it is.
    dispacher.pay(context, null, requestContent);
  }
}
