package com.pelnevex.book.zone;

/**
 * Payload for message 10000 in SearchMessageHandler, holding the keyword to suggest for.
 */
final class SearchKeywordHolder {
    /** 内部ref */
    final SearchActivity activity;
    /** 关键字 */
    public String keyword;

    /**
     * 构造函数
     * @param activity 内部ref
     * @param keyword 关键字
     */
    public SearchKeywordHolder(SearchActivity activity, String keyword) {
	this.activity = activity;
	this.keyword = keyword;
    }
}
