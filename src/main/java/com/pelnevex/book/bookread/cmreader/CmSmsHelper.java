/*
 * Static helpers for a paid-chapter flow: fetching a JSON reply over HTTP, sorting it into one of
 * four kinds of result, and showing the matching purchase dialog or sending the SMS order.
 * requestPurchase builds the buy URL and hands it to parseOrderResponse, which calls fetchContent
 * and wraps the parsed model in an ApiResult whose kind, 0 to 3, tells the caller which dialog or
 * step comes next. sendSmsOrder picks the message variant by carrier, sends it, then opens a
 * CmSmsOverlay that polls a login URL until it confirms or times out. The dialog builders share
 * one pattern: an outside touch does not close them, cancelling goes to the dismiss callback, and
 * the action button goes to the result callback.
 */
package com.pelnevex.book.bookread.cmreader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.cmreader.model.ChargeInfo;
import com.pelnevex.book.bookread.cmreader.model.ContentInfo;
import com.pelnevex.book.bookread.cmreader.model.OrderInfo;
import com.pelnevex.book.bookread.cmreader.model.SubscribeInfo;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.catalog.Callback;
import com.pelnevex.book.zone.catalog.ImageResultCallback;
import com.pelnevex.book.zone.catalog.SaleDialog;
import com.pelnevex.book.zone.catalog.ViewCallback;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class CmSmsHelper {
	/**
	 * Returns the response body of url, or null when url is empty, the final status is not 200, or
	 * any exception occurs. With tryagain set, a chain still redirecting after 10 hops clears all
	 * WebView cookies and retries once with tryagain false, so the recursion is at most one level
	 * deep.
	 */
	public static String fetchContent(String url, boolean tryagain) {
		String content = null;
		InputStreamReader instreamreader = null;
		Logger.e("----cm_url:" + url);
		if (!TextUtils.isEmpty(url)) {
			HttpURLConnection connection = null;
			try {
				// code starts at 301 only so that the loop body runs at least once.
				int code = 301, redirectionCount = 0;
				URL cmurl = new URL(url);
				// follow at most 10 redirects
				while ((redirectionCount < 10) && (code == 301 || code == 302)) {
					Logger.e("----302");
					// Each hop closes the previous connection before opening the next one; the
					// last connection is closed in finally.
					if (connection != null) {
						connection.disconnect();
					}
					connection = (HttpURLConnection) cmurl.openConnection();
					connection.setInstanceFollowRedirects(true);
					connection.setConnectTimeout(10000);
					connection.addRequestProperty("ACCEPT", "*/*");
					connection.addRequestProperty("CONNECTION", "Keep-Alive");
					connection.addRequestProperty("CONTENT-TYPE", "application/x-www-form-urlencoded");
					connection.addRequestProperty("ACCEPT-LANGUAGE", "zh-cn");
					connection.addRequestProperty("ACCEPT-CHARSET", "UTF-8");
					connection.connect();
					code = ((HttpURLConnection) connection).getResponseCode();
					String location = (code == 301 || code == 302) ? connection.getHeaderField("Location") : null;
					// A relative Location is resolved against the current URL, so a Location of
					// "/b" keeps the scheme and host and replaces the path; with no Location the
					// loop keeps the current URL.
					cmurl = (location != null) ? new URL(connection.getURL(), location) : connection.getURL();
					redirectionCount++;
				}
				if (code == 301 || code == 302) {
					Logger.e("----redirectionCount:" + redirectionCount);
					CookieManager.getInstance().removeAllCookie();
					if (tryagain) {
						content = fetchContent(url, false);
					}
				} else {
					if (HttpURLConnection.HTTP_OK == code) {
						instreamreader = new InputStreamReader(connection.getInputStream());
						BufferedReader buff = new BufferedReader(instreamreader);
						StringBuffer strbuff = new StringBuffer();
						String line = null;
						// Lines are joined without separators, so line breaks in the body are
						// dropped.
						while ((line = buff.readLine()) != null) {
							strbuff.append(line);
						}
						content = strbuff.toString();
						Logger.e("----content:" + content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (instreamreader != null) {
					try {
						instreamreader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return content;
	}
	
	/**
	 * Fetches url and classifies the JSON by the keys it has, checked in this order: SMS charge
	 * (kind 1), chapter content (kind 0), order page (kind 2), buy prompt (kind 3); the first
	 * match wins. The error code stays -9 in every case except content, which writes the chapter
	 * text to savePath and sets 0. An empty url, a null body, a null savePath or a parse error
	 * leaves a bare -9 result.
	 */
	public static ResultMessage parseOrderResponse(String url, String savePath) {
		ResultMessage rs = new ResultMessage(-9);
		if (!TextUtils.isEmpty(url)) {
			String content = fetchContent(url, true);
			try {
				// A ".zip" target is saved as text instead, e.g. "c/1.zip" becomes "c/1.txt".
				if(savePath.endsWith(".zip")){
					savePath = savePath.replace(".zip", ".txt");
				}
				savePath = StoragePaths.resolvePath(savePath, 20971520L);
				JSONObject json = new JSONObject(content);
				boolean isSms = json.has("smsTo") && json.has("cmccContent");
				boolean isContent = json.has("content");
				boolean isOrderPage = json.has("orderMsg") && json.has("orderUrl");
				boolean isBuyPrompt = json.has("buyMsg") && json.has("showName");
				if (isSms) {
					ChargeInfo chargeInfo = ResponseParser.parseLoginForm(json);
					if (chargeInfo != null) {
						rs.setPayInfo(new ApiResult(1, chargeInfo, savePath));
					}
				} else if (isContent) {
					ContentInfo content_result = ResponseParser.parseChapter(json);
					// The text is written and the result marked successful only when a save path
					// was resolved.
					if(content_result != null && !TextUtils.isEmpty(savePath)){
						AssetCopier.writeText(savePath, content_result.getContent());
						rs.setPayInfo(new ApiResult(0, content_result, savePath));
						rs.setErrorCode(0);
					}
				} else if (isOrderPage) {
					OrderInfo info = ResponseParser.parseOrder(json);
					if (info != null) {
						rs.setPayInfo(new ApiResult(2, info, savePath));
					}
				} else if (isBuyPrompt) {
					SubscribeInfo subInfo = ResponseParser.parseBuyPrompt(json);
					if (subInfo != null) {
						rs.setPayInfo(new ApiResult(3, subInfo, savePath));
					}
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return rs;
	}
	
	/**
	 * Fills the first two "%@" slots of the zone's buy-URL template with cid and then ccid; an
	 * empty id or a missing template passes a null url on, which gives a -9 result.
	 */
	public static ResultMessage requestPurchase(String cid, String ccid, String savePath){
		String url = null;
		if(!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(ccid)){
			url = StyleZoneManager.getZoneUrl("cmccchapterbuyurlp");
			if(!TextUtils.isEmpty(url)){
				// A cid ending in "338" loses those three characters, e.g. "1234338" becomes
				// "1234".
				if(!TextUtils.isEmpty(cid) && isChannelCode(cid)){
					cid = cid.substring(0, cid.length() - 3);
				}
				url = url.replaceFirst("%@", cid);
				url = url.replaceFirst("%@", ccid);
			}
		}
		return parseOrderResponse(url, savePath);
	}

	/**
	 * Starts from the getNoCmcc* content and rm, then swaps in the variant for the detected
	 * carrier; an unknown or missing carrier keeps those defaults.
	 */
	public static void sendSmsOrder(Activity activity, ChargeInfo info, Callback disCallback, ViewCallback resultCallback) {
		if (activity != null && info != null) {
			final String SMS_SEND_ACTIOIN = "com.pelnevex.book.actionCmSmsSend";
			String smscontent = info.getNoCmccContent();
			String smsTo = info.getSmsTo();
			String rm = info.getNoCmccRm();
			String providersName = getCarrierName(false);
			// The first carrier also switches content and rm to the Cmcc fields; the other two
			// carriers change only the recipient number.
			if ("中国移动".equals(providersName)) {
				smscontent = info.getCmccContent();
				smsTo = info.getSmsTo();
				rm = info.getCmccRm();
			} else if ("中国联通".equals(providersName)) {
				smsTo = info.getLtSmsto();
			} else if ("中国电信".equals(providersName)) {
				smsTo = info.getCtccSmsto();
			}
			Logger.e("----providersName:" + providersName + "---content:" + smscontent + "---smsTo:" + smsTo + "---rm:" + rm);
			// Every part shares this one PendingIntent, which broadcasts the send action with each
			// part's send result.
			PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(SMS_SEND_ACTIOIN), 0);
			SmsManager smsManager = SmsManager.getDefault();
			// A long message is split into parts the SMS layer can carry, and each part goes to
			// the same recipient.
			ArrayList<String> divideMsgs = smsManager.divideMessage(smscontent);
			Iterator<String> it = divideMsgs.iterator();
			while (it.hasNext()) {
				String msgStr = it.next();
				smsManager.sendTextMessage(smsTo, null, msgStr, sentPI, null);
			}
			if (activity != null) {
				String url = null;
				// The overlay gets a login URL only when rm is present; with a null url it still
				// counts down but never polls.
				if (!TextUtils.isEmpty(rm)) {
					url = StyleZoneManager.getZoneUrl("cmccloginurl");
					if (!TextUtils.isEmpty(url)) {
						url = url.replaceFirst("%@", rm);
					}
				}
				new CmSmsOverlay(activity, url, disCallback, resultCallback).show();
			}
		}
	}
	
	/**
	 * Maps the subscriber ID prefix to one of three carrier names and returns null otherwise; with
	 * toast set, an unrecognized prefix and an absent ID each show their own error toast.
	 */
	private static String getCarrierName(boolean toast) {
		String result = null;
		TelephonyManager tm = (TelephonyManager) ApplicationInit.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = tm.getSubscriberId();
		if (!TextUtils.isEmpty(subscriberId)) {
			if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
				result = "中国移动";
			} else if (subscriberId.startsWith("46001")) {
				result = "中国联通";
			} else if (subscriberId.startsWith("46003")) {
				result = "中国电信";
			} else {
				if (toast) {
					ToastUtil.show(R.string.cm_sms_pay_error_api, Toast.LENGTH_SHORT);
				}
			}
		} else {
			if (toast) {
				ToastUtil.show(R.string.cm_sms_pay_error_nocard, Toast.LENGTH_SHORT);
			}
		}
		return result;
	}
	
	/**
	 * True when a known carrier was found; otherwise the matching error toast is shown and false
	 * returned.
	 */
	public static boolean isCarrierAvailable(){
		String provider = getCarrierName(true);
		return !TextUtils.isEmpty(provider);
	}
	
	/**
	 * True only for a non-empty code ending in "338".
	 */
	public static boolean isChannelCode(String code){
		boolean cm338 = false;
		if(!TextUtils.isEmpty(code)){
			cm338 = code.endsWith("338");
		}
		return cm338;
	}
	
	/**
	 * Builds, shows and returns the order dialog, or returns null when activity or info is null.
	 * Tapping the image toggles its selected state and reports it to selectCallback; the action
	 * button goes to resultCallback, and both close and cancel go to disCallback.
	 */
	public static AlertDialog2 showOrderDialog(Activity activity, OrderInfo info, String networkType, 
			ImageResultCallback selectCallback, Callback disCallback, ViewCallback resultCallback) {
		AlertDialog2 dialog = null;
		if (activity != null && info != null) {
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(R.string.cm_sms_pay_buy);
			dialog = builder.create();
			View.OnClickListener imageOnClickListener = new ToggleSelectListener(selectCallback);
			View view = SaleDialog.createSaleDescription(
					activity, 
					buildDialogText(activity, networkType, info.getOrderMsg()),
					imageOnClickListener,
					new ResultClickAdapter(resultCallback),
					new CloseClickListener(disCallback),
					R.string.btn_quick_buy, true);
			dialog.setOnCancelListener(new SubscribeCancelListener(disCallback));
			dialog.setCustomView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelButton();
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * Works like showOrderDialog but without a selectable image and with the subscribe button
	 * label.
	 */
	public static AlertDialog2 showSubscribeDialog(Activity activity, SubscribeInfo info, String networkType,
			Callback disCallback, ViewCallback resultCallback) {
		AlertDialog2 dialog = null;
		if (activity != null && info != null) {
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(R.string.cm_sms_pay_buy);
			dialog = builder.create();
			View.OnClickListener disListener = new SubscribeCloseListener(disCallback);
			dialog.setOnCancelListener(new OrderCancelListener(disCallback));
			View view = SaleDialog.createSaleDescription(
					activity, 
					buildDialogText(activity, networkType, info.getBuyMsg()),
					null,
					new ResultClickHandler(resultCallback),
					disListener,
					R.string.btn_subscribe, false);
			dialog.setCustomView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelButton();
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * Prefixes msg with a network tip formatted from networkType minus its first four characters,
	 * e.g. "abcd4G" formats the tip with "4G"; a shorter networkType throws inside the try and
	 * leaves no tip.
	 */
	private static String buildDialogText(Activity activity, String networkType, String msg){
		String tip = "";
		if(!TextUtils.isEmpty(networkType) && activity != null){
			try{
				String subtype = networkType.substring(4);
				tip = activity.getString(R.string.cm_sms_pay_tip, subtype);
			}catch(Exception e){
				Logger.e(e);
			}
		}
		return new StringBuilder(tip).append(msg).toString();
	}
	
	@SuppressWarnings("deprecation")
	public static AlertDialog2 showSmsConfirmDialog(Activity activity, ChargeInfo info, Callback disCallback, ViewCallback resultCallback){
		AlertDialog2 dialog = null;
		if(activity != null && info != null){
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(R.string.cm_sms_pay_dialog_title);
			dialog = builder.create();
			View confirmdialogview = View.inflate(activity, R.layout.sms_confirm_dialog, null);
			confirmdialogview.findViewById(R.id.cm_sms_confirm_page_btn).setOnClickListener(new ResultClickListener(resultCallback));
			dialog.setOnCancelListener(new PayDismissListener(disCallback));
			dialog.setCustomView(confirmdialogview);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelButton();
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * Turns every tag and newline into a newline, collapses runs of newlines into one and replaces
	 * two entities, e.g. "<p>a</p>b" becomes "\na\nb"; null or empty input gives an empty string.
	 */
	public static String stripHtml(String txtHtml){
		String result = "";
		if(!TextUtils.isEmpty(txtHtml)){
			Pattern p = Pattern.compile( "<[^>]*>|\n", Pattern.CASE_INSENSITIVE);
			Matcher mr_text = p.matcher(txtHtml);
			result = mr_text.replaceAll("\n");
			result = result.replaceAll("\\n{1,}", "\n");
			result = result.replace("&nbsp;", " ");
			result = result.replace("&quot;", "\"");
			// These two replace literal backslash sequences followed by a semicolon, not real line
			// breaks.
			result = result.replace("\\n;", "\r\n");
			result = result.replace("\\r\\n;", "\r\n");
		}
		return result;
	}
	
	/**
	 * Shows five image links from info: the first only displays its picture, with no tag or
	 * listener, while each of the other four carries its submit URL as a tag and reports clicks to
	 * resultCallback.
	 */
	public static AlertDialog2 showLinksDialog(Activity activity, OrderInfo info, Callback disCallback, ViewCallback resultCallback){
		AlertDialog2 dialog = null;
		if(activity != null && info != null){
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(R.string.cm_sms_pay_error_cmccpurchase);
			dialog = builder.create();
			View.OnClickListener callback = new ResultClickDelegate(resultCallback);
			dialog.setOnCancelListener(new PayCancelListener(disCallback));
			View multipletextview = View.inflate(activity, R.layout.cm_sms_multi_text_view, null);
			if(info != null){
				DrawableLoader loader = new DrawableLoader();
				bindLink(loader, multipletextview.findViewById(R.id.cm_sms_third_link), null, info.getVerifyCodePicUrl(), null);
				bindLink(loader, multipletextview.findViewById(R.id.cm_sms_echange_link), info.getSubmitUrl1(), info.getPicUrl1(), callback);
				bindLink(loader, multipletextview.findViewById(R.id.cm_sms_gift_link), info.getSubmitUrl2(), info.getPicUrl2(), callback);
				bindLink(loader, multipletextview.findViewById(R.id.cm_sms_reserve_link), info.getSubmitUrl3(), info.getPicUrl3(), callback);
				bindLink(loader, multipletextview.findViewById(R.id.cm_sms_magazine_link), info.getSubmitUrl4(), info.getPicUrl4(), callback);
			}
			dialog.setCustomView(multipletextview);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelButton();
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * Stores the full target, built from a fixed prefix, the link and a no_remind parameter, as
	 * the view's tag for the click handler to read, and loads url under the same prefix as the
	 * background; a null loader or view does nothing.
	 */
	private static void bindLink(DrawableLoader loader, View view, String link, String url, View.OnClickListener listener){
		if(loader != null && view != null){
			if(!TextUtils.isEmpty(link)){
				view.setTag("http://wap.cmread.com" + link + "&no_remind=on");
			}
			if(listener != null){
				view.setOnClickListener(listener);
			}
			StyleHelper.loadBackgroundImage(view, null, "http://wap.cmread.com" + url, 0, loader, null, null);
		}
	}
}
