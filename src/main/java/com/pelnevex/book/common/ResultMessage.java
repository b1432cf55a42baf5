/*
 * Parcelable result of a server or payment call, holding an error code, dialog title and message,
 * button texts and URLs, an extras map, parameters, payment items, SMS number and content, an
 * order id and an ApiResult. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, and CREATOR rebuilds instances from parcels. Several accessors share one
 * field: getCode and getResultCode both return errorCode, getSubCode and setSubCode use tag, and
 * getCmreadResult and getPayInfo both return payInfo. The default URL is kept in extras under the
 * key __default_url.
 */
package com.pelnevex.book.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 统一的消息提示或错误对话框
 * 
 */
public class ResultMessage implements Parcelable {

	private String message;
	private String title;
	private int errorCode;
	/**
	 * Created empty so that putExtra and the Parcel constructor's readMap can write into it
	 * directly.
	 */
	private HashMap<String, String> extras = new HashMap<String, String>();
	private int flags = 0;
	private String tag;
	/**
	 * Also created empty: the varargs constructor adds to it and readList appends into it.
	 */
	private List<String> params = new ArrayList<String>();
	private String redirectUrl;
	private int resultType;
	private String sign;
	private String cancelText;
	private String confirmText;
	private String cancelUrl;
	private String confirmUrl;
	private ArrayList<PayItem> payItems = new ArrayList<PayItem>();// 支付渠道信息
	private String smsNumber;
	private String smsContent;
	private String orderId;
	/**
	 * Crosses the parcel through Java serialization, so everything it references must serialize as
	 * well.
	 */
	private com.pelnevex.book.bookread.cmreader.ApiResult payInfo;

	/**
	 * Android calls CREATOR to rebuild instances when reading them out of a Parcel.
	 */
	public static final Creator<ResultMessage> CREATOR = new ResultMessageCreator();

	public ResultMessage(int errorCode) {
		this.errorCode = errorCode;
	}

	public ResultMessage(String title, String message, String... params) {
		// Messages built from a title and text always start with the fixed error code -12.
		this.errorCode = -12;
		this.title = title;
		this.message = message;
		// Null or empty varargs leave params empty; for example new ResultMessage(t, m, "a", "b")
		// gives params [a, b].
		if (params != null && params.length > 0) {
			this.params.addAll(Arrays.asList(params));
		}
	}

	public ResultMessage(Parcel p) {
		// Reads must match writeToParcel step for step: errorCode, title, message, redirectUrl,
		// resultType, sign, extras, flags, tag, params, cancelText, confirmText, cancelUrl,
		// confirmUrl, payItems, smsNumber, smsContent, orderId, payInfo. A new field has to be
		// added at the same position in both.
		errorCode = p.readInt();
		title = p.readString();
		message = p.readString();
		redirectUrl = p.readString();
		resultType = p.readInt();
		sign = p.readString();
		// readMap fills the existing extras map in place rather than replacing it.
		p.readMap(extras, getClass().getClassLoader());
		flags = p.readInt();
		tag = p.readString();
		p.readList(params, getClass().getClassLoader());
		cancelText = p.readString();
		confirmText = p.readString();
		// 回退地址
		cancelUrl = p.readString();
		// 确定地址
		confirmUrl = p.readString();
		// Unlike extras and params, this replaces the default list; a null list set through
		// setPayItems and written comes back as null here.
		payItems = p.readArrayList(getClass().getClassLoader());
		smsNumber = p.readString();
		smsContent = p.readString();
		orderId = p.readString();
		payInfo = (com.pelnevex.book.bookread.cmreader.ApiResult) p
				.readSerializable();
	}

	/**
	 * 获取错误码
	 * 
	 * @return
	 */
	public final int getErrorCode() {
		return errorCode;
	}

	/**
	 * 设置错误码
	 * 
	 * @param errorCode
	 */
	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 获取弹出对话框上显示信息
	 * 
	 * @return
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * 设置弹出对话框上显示信息
	 * 
	 * @param message
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取弹出对话框标头
	 * 
	 * @return
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 设置弹出对话框标头
	 * 
	 * @param title
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取错误回退地址
	 * 
	 * @return
	 */
	public final String getDefaultUrl() {
		// Because it lives in extras, it crosses the parcel with them, and putExtra with the same
		// key overwrites it.
		return extras.get("__default_url");
	}

	/**
	 * 设置错误回退地址
	 * 
	 * @param defaultUrl
	 */
	public final void setDefaultUrl(String defaultUrl) {
		extras.put("__default_url", defaultUrl);
	}

	/**
	 * 增加附加信息
	 * 
	 * @param key
	 * @param value
	 */
	public final void putExtra(String key, String value) {
		extras.put(key, value);
	}

	/**
	 * 获取附加信息
	 * 
	 * @return
	 */
	public final HashMap<String, String> getExtras() {
		// Returns the live map, so a caller's changes alter this message.
		return extras;
	}

	/**
	 * 获取错误码的标志位
	 * 
	 * @return
	 */
	public final int getFlags() {
		return flags;
	}

	/**
	 * 设置错误码的标志位
	 * 
	 * @param flags
	 */
	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * 获取暂存数据
	 * 
	 * @return
	 */
	public final String getTag() {
		return tag;
	}

	/**
	 * 获取附加参数
	 * 
	 * @return
	 */
	public final List<String> getParams() {
		// Returns the live list, so a caller's changes alter this message.
		return params;
	}

	/**
	 * 加入附加参数
	 * 
	 * @param param
	 */
	public final void addParam(String param) {
		params.add(param);
	}

	/**
	 * 获取回退指定的Url地址
	 * 
	 * @return
	 */
	public final String getRedirectUrl() {
		return redirectUrl;
	}

	/**
	 * 设置回退指定的Url地址
	 * 
	 * @param redirectUrl
	 */
	public final void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	/**
	 * 获取数据类型
	 * 
	 * @return
	 */
	public final int getResultType() {
		return resultType;
	}

	/**
	 * 设置数据类型
	 * 
	 * @param resultType
	 */
	public final void setResultType(int resultType) {
		this.resultType = resultType;
	}

	/**
	 * 获取提示信息
	 * 
	 * @return
	 */
	public final String getSign() {
		return sign;
	}

	/**
	 * 设置提示信息
	 * 
	 * @param sign
	 */
	public final void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * 获取取消文本
	 * 
	 * @return
	 */
	public final String getCancelText() {
		return cancelText;
	}

	/**
	 * 设置取消文本
	 * 
	 * @param cancelText
	 */
	public final void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	/**
	 * 获取确定文本
	 * 
	 * @return
	 */
	public final String getConfirmText() {
		return confirmText;
	}

	/**
	 * 设置确定文本
	 * 
	 * @param confirmText
	 */
	public final void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	/**
	 * 获取取消地址
	 * 
	 * @return
	 */
	public final String getCancelUrl() {
		return cancelUrl;
	}

	/**
	 * 设置取消地址
	 * 
	 * @param cancelUrl
	 */
	public final void setCancelUrl(String cancelUrl) {
		this.cancelUrl = cancelUrl;
	}

	/**
	 * 获取确定地址
	 * 
	 * @return
	 */
	public final String getConfirmUrl() {
		return confirmUrl;
	}

	/**
	 * 设置确定地址
	 * 
	 * @param confirmUrl
	 */
	public final void setConfirmUrl(String confirmUrl) {
		this.confirmUrl = confirmUrl;
	}

	/**
	 * 获取支付方式pool
	 * 
	 * @return
	 */
	public final ArrayList<PayItem> getPayItems() {
		// Returns the stored list itself; setPayItems likewise keeps the caller's list, so both
		// sides share one instance.
		return payItems;
	}

	/**
	 * 设置支付方式pool
	 * 
	 * @param payItems
	 */
	public final void setPayItems(ArrayList<PayItem> payItems) {
		this.payItems = payItems;
	}

	public final String getSmsNumber() {
		return smsNumber;
	}

	public final void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}

	public final String getSmsContent() {
		return smsContent;
	}

	public final void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/** The error code, under the names the download and payment code read. */
	public final int getCode() {
		return errorCode;
	}

	public final int getResultCode() {
		return errorCode;
	}

	/** The sub-code of an error, carried as the result's tag. */
	public final String getSubCode() {
		return tag;
	}

	public final void setSubCode(String code) {
		this.tag = code;
	}

	/**
	 * Returns the same object as getPayInfo.
	 */
	public final com.pelnevex.book.bookread.cmreader.ApiResult getCmreadResult() {
		return payInfo;
	}

	public final com.pelnevex.book.bookread.cmreader.ApiResult getPayInfo() {
		return payInfo;
	}

	public final void setPayInfo(
			com.pelnevex.book.bookread.cmreader.ApiResult payInfo) {
		this.payInfo = payInfo;
	}

	@Override
	public int describeContents() {
		// 0 declares that the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(errorCode);
		p.writeString(title);
		p.writeString(message);
		p.writeString(redirectUrl);
		p.writeInt(resultType);
		p.writeString(sign);
		p.writeMap(extras);
		// this.flags is the message's field; the flags parameter is the platform's write flags and
		// is never stored.
		p.writeInt(this.flags);
		p.writeString(tag);
		p.writeList(params);
		p.writeString(cancelText);
		p.writeString(confirmText);
		p.writeString(cancelUrl);
		p.writeString(confirmUrl);
		p.writeList(payItems);
		p.writeString(smsNumber);
		p.writeString(smsContent);
		p.writeString(orderId);
		p.writeSerializable(payInfo);
	}

}
