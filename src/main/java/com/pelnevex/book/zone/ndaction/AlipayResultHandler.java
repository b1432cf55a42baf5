/*
 * Parses the payment result string posted to this handler, shows a success or failure toast, and
 * on success loads the pay-success page into the action's web view. Only messages with what equal
 * to 1 are handled. Any exception, including a msg.obj that is not a String, ends in the failure
 * toast.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;

final class AlipayResultHandler extends Handler
{
  final CallAlipayNdAction action;

  AlipayResultHandler(CallAlipayNdAction action)
  {
    this.action = action;
  }

  @Override
  public void handleMessage(Message msg)
  {
    try {
      String result = (String)msg.obj;
      Log.d("AlipayHelper", result);
      switch (msg.what)
      {
      case 1:
        String resultStatus= "";

        // 判断resultStatus 为“9000”则代表支付成功
        try {
          // The status sits between "resultStatus={" and "};memo=". For
          // "resultStatus={9000};memo={}", start is 0, the prefix is 14 characters long and end is
          // 18, which gives "9000". If either marker is missing, substring throws and the catch
          // below shows the failure toast.
          int start = result.indexOf("resultStatus=");
          String target = "resultStatus={";
          int end = result.indexOf("};memo=");
          resultStatus = result.substring(start + target.length(), end);
          Log.d("AlipayHelper", "tradeStatus: " + resultStatus);

          if ("9000".equals(resultStatus))
          {
            ToastUtil.show(R.string.alipay_success);
            if (action.webView != null) {
              String url = new StringBuilder(String.valueOf(BookUrls.payBaseUrl)).
                  append("paysuccess.aspx").toString();

              url = UrlUtil.buildUrl(url);
              action.webView.loadUrl(url);
            }
          }
          else {
            ToastUtil.show(R.string.alipay_fail);
          }
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtil.show(R.string.alipay_fail);
        }
        break;
      default:
        break;
      }
      super.handleMessage(msg);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.show(R.string.alipay_fail);
    }
  }
}
