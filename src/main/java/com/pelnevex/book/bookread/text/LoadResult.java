package com.pelnevex.book.bookread.text;

import java.util.ArrayList;

/**
 * A page of recommendations as the server answered it: its result code ("0" for success) and items.
 */
final class LoadResult {

	private final String code;
	private final ArrayList<RecommendData> list;

	LoadResult(String code, ArrayList<RecommendData> list) {
		this.code = code;
		this.list = list;
	}

	String getCode() {
		return code;
	}

	ArrayList<RecommendData> getList() {
		return list;
	}
}
