package com.pelnevex.book.payment;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

import java.io.Serializable;

/**
 * What one purchase is about, as PaymentFlowHandler runs it: the book, chapter or item, the
 * price, where the purchase request goes (payUrl) and how the flow starts (launch level).
 */
public abstract class PaymentEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bookId = "";
	private String catalogBookId = "";
	private String chapterId = "";
	private String chapterTitle = "";
	private String bookName = "";
	private String itemId = "";
	private String productId = "";
	private String content = "";
	private String signature = "";
	private String uuid = "";
	private String extraInfo = "";
	private String payUrl = "";
	private String price = "";
	private String hintMessage = "";
	private String batchFlag = "";
	private String purchaseId = "";
	private String resourceId = "";
	private int launchLevel;
	private int orderType;
	private int option;
	private int type;
	private int subType;
	private int purchaseState;

	/**
	 * The book's id as a number, -1 when it has none.
	 */
	public long getBookId() {
		try {
			return Long.parseLong(bookId);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public void setBookId(String bookId) {
		this.bookId = bookId == null ? "" : bookId;
	}

	/**
	 * The id the content channel knows the book by.
	 */
	public String getContentId() {
		return bookId;
	}

	public void setCatalogBookId(String catalogBookId) {
		this.catalogBookId = catalogBookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	/**
	 * What is bought, as the dialogs name it: the book, else the chapter.
	 */
	public String getProductName() {
		return !TextUtils.isEmpty(bookName) ? bookName : chapterTitle;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * The product's id: the one set, else the chapter's book (the chapter list's first string is
	 * the price line of its sold chapters).
	 */
	public String getProductId() {
		return !TextUtils.isEmpty(productId) ? productId : bookId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * The chapter's signature stands as the password of channel purchases.
	 */
	public String getPassword() {
		return signature;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * The template of a batch order's price line: {0} stands for the price.
	 */
	public String getPayTip() {
		return ApplicationInit.appContext.getString(R.string.batch_order_pay_tip);
	}

	/**
	 * The price as a batch order's price line fills it in.
	 */
	public String getPayPrice() {
		return price;
	}

	public String getHintMessage() {
		return hintMessage;
	}

	/**
	 * The hint shown before paying when the balance is short.
	 */
	public void setRechargeMessage(String message) {
		this.hintMessage = message;
	}

	/**
	 * The hint shown before buying.
	 */
	public void setBuyTip(String buyTip) {
		this.hintMessage = buyTip;
	}

	/**
	 * "true" when chapters are bought in a batch.
	 */
	public String getBatchFlag() {
		return batchFlag;
	}

	public void setFlag(String flag) {
		this.batchFlag = flag;
	}

	public int getLaunchLevel() {
		return launchLevel;
	}

	public void setLaunchLevel(int launchLevel) {
		this.launchLevel = launchLevel;
	}

	/**
	 * The pay mode is the level the flow starts at: 1 and 4 without sign-in, 8 with a
	 * confirmation.
	 */
	public void setPayMode(int payMode) {
		this.launchLevel = payMode;
	}

	/**
	 * The order type: 6 chapters in a batch, 7, 9 and 10 whole books, 8 an item.
	 */
	public int getOrderType() {
		return orderType;
	}

	public void setPayType(int payType) {
		this.orderType = payType;
	}

	public void setOption(int option) {
		this.option = option;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSubType() {
		return subType;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getResourceId() {
		return resourceId;
	}

	/**
	 * 0 while nothing of it is bought.
	 */
	public int getPurchaseState() {
		return purchaseState;
	}

	public String getName() {
		return getProductName();
	}

	public String getId() {
		return getProductId();
	}

	/**
	 * 0 not downloaded, 1 to download, 4 bought.
	 */
	public int getStatus() {
		return purchaseState;
	}
}
