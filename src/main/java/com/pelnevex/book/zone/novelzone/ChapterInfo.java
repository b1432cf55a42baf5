/*
 * Serializable record for one catalog chapter, filled field by field by CatalogLoader.parseCatalog
 * and read by the payment and list-display code. Identity rests on chapterId alone: equals and
 * hashCode ignore every other field. A chapter with a null or empty id equals nothing, not even
 * itself.
 */
package com.pelnevex.book.zone.novelzone;

import android.text.TextUtils;

import com.pelnevex.book.util.ViewUtils;

import java.io.Serializable;

public final class ChapterInfo implements Serializable{
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public int getChapterIndex() {
		return chapterIndex;
	}
	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}
	private String chapterId;
	private String bookId;
	private int chapterIndex;
	private String rawTitle = null;
	private String title = null;
	public String getTitle() {
		return title;
	}
	/**
	 * rawTitle keeps the unconverted title; getTitle returns the ViewUtils.convertTitle result
	 * only when oChapterTitles is set.
	 */
	public void setTitle(String title,boolean oChapterTitles) {
		this.rawTitle = title;
		if(oChapterTitles){
			this.title = ViewUtils.convertTitle(title);
		}else{
			this.title = title;
		}
	}
	private String encryptedName = null;
	public String getChapterName() {
		// A paid chapter returns encryptedName as stored; otherwise the stored name is first
		// passed through QdEncrypt's encryptChapterName.
		return paid ? encryptedName : QdEncrypt.getInstance().encryptChapterName(encryptedName);
	}
	public void setEncryptedName(String encryptedName) {
		this.encryptedName = encryptedName;
	}
	private String signature = null;
	public static String getZipSuffix() {
		return ".zip";
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	private int status = 0;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	private String bookName;
	public String getBookName() {
		// Trims surrounding spaces; a null name stays null.
		return bookName != null ? bookName.trim() : bookName ;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	private boolean paid = false;
	public boolean isPaid() {
		return paid;
	}
	public void setPaid(int paid) {
		// Only 1 counts as paid; 0, 2 or any other value leaves the chapter unpaid.
		if(paid == 1){
			this.paid = true;
		}else{
			this.paid = false;
		}
	}
	private int pageCount;
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	private String originalPrice;
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	private String extraInfo;
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	private int giftFlag;
	public int getGiftFlag() {
		return giftFlag;
	}
	public void setGiftFlag(int giftFlag) {
		this.giftFlag = giftFlag;
	}
	public boolean isSpecialChapter() {
		// CatalogLoader counts chapters whose id holds this marker and skips its pushed-count
		// adjustment when any exist.
		return chapterId.contains("_9999999088_");
	}
	@Override
	public boolean equals(Object obj) {
		if(obj!=null&&obj instanceof ChapterInfo){
			ChapterInfo aInfo = (ChapterInfo)obj;
			return !TextUtils.isEmpty(chapterId)&&chapterId.equals(aInfo.chapterId);
		}else{
			return false;
		}
	}
	@Override
	public int hashCode() {
		// Hashing only chapterId keeps this consistent with equals.
		return chapterId == null ? 0 : chapterId.hashCode();
	}

}
