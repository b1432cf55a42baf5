/*
 * 章节内容返回对象 carrying a chapter's text, name, order, neighbouring chapter links and pricing strings
 * as ResponseParser.parseChapter fills them. Only the content can be read back, and it goes
 * through CmSmsHelper.stripHtml on every read; every other field has a setter only.
 */
package com.pelnevex.book.bookread.cmreader.model;

import com.pelnevex.book.bookread.cmreader.CmSmsHelper;

/**
 * 章节内容返回对象
 */
public final class ContentInfo extends BaseInfo {
    /**
     * Stored exactly as received, markup included; only the getter applies stripping.
     */
    private String content;
    private String name;
    private String chapterSort;
    private String preChapterId;
    /**
     * Neighbouring-chapter identifiers and URLs are stored as plain strings; "" means the key was
     * absent from the response.
     */
    private String nextChapterId;
    private String preChapterUrl;
    private String nextChapterUrl;
    private String pageType;
    private String marketPrice;
    private String consumePrice;
    private String isMember;
    private String bookAttribute;
    private String orderRelationShip;

    /**
     * Stripping is repeated on every call rather than cached, so callers that read the content
     * often should keep the returned string.
     */
    public final String getContent() {
        return CmSmsHelper.stripHtml(content);
    }

    /**
     * No conversion happens here; a null or empty value is passed on unchanged to stripHtml when
     * read.
     */
    public final void setContent(String content) {
        this.content = content;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setChapterSort(String chapterSort) {
        this.chapterSort = chapterSort;
    }

    public final void setPreChapterId(String preChapterId) {
        this.preChapterId = preChapterId;
    }

    public final void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    public final void setPreChapterUrl(String preChapterUrl) {
        this.preChapterUrl = preChapterUrl;
    }

    public final void setNextChapterUrl(String nextChapterUrl) {
        this.nextChapterUrl = nextChapterUrl;
    }

    public final void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public final void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public final void setConsumePrice(String consumePrice) {
        this.consumePrice = consumePrice;
    }

    public final void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public final void setBookAttribute(String bookAttribute) {
        this.bookAttribute = bookAttribute;
    }

    public final void setOrderRelationShip(String orderRelationShip) {
        this.orderRelationShip = orderRelationShip;
    }

}
