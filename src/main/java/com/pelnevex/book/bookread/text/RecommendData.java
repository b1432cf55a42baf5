/*
 * Serializable record of one recommended book. The constructor sets its names, id, type caption,
 * image and read-online links and description; author and category are left unset there.
 * getResTypeCode turns the caption into a numeric type, and toString prints the identifying
 * fields.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;

import com.pelnevex.book.download.DownloadData;

import java.io.Serializable;

public final class RecommendData implements Serializable {

	public String subtitle;
	public String bookName = null;
	public String bookId = null;
	public String resTypeCaption = null;
	public String imgUrl = null;
	public String readOnlineHref = null;
	public String description;
	public String author;
	public String category;

	public RecommendData(String subtitle, String bookName, String bookId,
			String resTypeCaption, String imgUrl, String readOnlineHref,
			String description) {
		this.subtitle = subtitle;
		this.bookName = bookName;
		this.bookId = bookId;
		this.resTypeCaption = resTypeCaption;
		this.imgUrl = imgUrl;
		this.readOnlineHref = readOnlineHref;
		this.description = description;
	}
	
	public final String getBookId() {
		return bookId;
	}

	/** 推荐栏目类型 */
	public final int getResTypeCode() {
		// A null or empty caption gives 5. An all-digit caption is parsed, so "3" gives 3. Any
		// other text is mapped by DownloadData.typeOfName. A digit string too large for an int
		// makes parseInt throw NumberFormatException.
		return !TextUtils.isEmpty(this.resTypeCaption) ? (TextUtils.isDigitsOnly(this.resTypeCaption) ? Integer.parseInt(this.resTypeCaption) : DownloadData.typeOfName(this.resTypeCaption)) : 5;
	}
	
	@Override
	public final String toString() {
		// Leaves out subtitle, description, author and category.
		StringBuilder builder = new StringBuilder("RecommendData").append(" [");
		builder.append("bookid").append("=").append(this.bookId).append(", ");
		builder.append("bookname").append("=").append(this.bookName).append(", ");
		builder.append("restypecaption").append("=").append(this.resTypeCaption).append(", ");
		builder.append("imgurl").append("=").append(this.imgUrl).append(", ");
		builder.append("readOnlineHref").append("=").append(this.readOnlineHref).append("]");
		return builder.toString();
	}
	
}
