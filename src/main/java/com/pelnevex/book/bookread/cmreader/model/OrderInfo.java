/*
 * Describes an order prompt built by ResponseParser.parseOrder. It is filled in one of two ways.
 * When the response offers verification, the verifyCodePicUrl field and up to four submit-URL and
 * picture-URL answer slots are set. Otherwise the ten and twenty bulk-purchase price, message and
 * URL fields are set. verifyCodeRequired tells callers which set is filled, and the other set is
 * left null.
 */
package com.pelnevex.book.bookread.cmreader.model;

public final class OrderInfo extends BaseInfo {
    private String showName;
    private String orderMsg;
    private String orderUrl;
    private String pageType;
    private String isVip;
    private String marketPrice;
    private String monthId;
    private String chargeUrl;

    /**
     * These six bulk-purchase fields are set only when no verification code is required.
     */
    private String tenPrice;
    private String buyTenMsg;
    private String buyTenUrl;
    private String twentyPrice;
    private String buyTwentyMsg;
    private String buyTwentyUrl;
    private String fascOrderMsg;
    private String fascOrderUrl;
    /**
     * Always set explicitly by the parser in both branches; it defaults to false if an object is
     * built some other way.
     */
    private boolean verifyCodeRequired;
    /**
     * Present only in the verification branch, and can be "" when the key exists but is empty.
     */
    private String verifyCodePicUrl;
    /**
     * The four numbered slots are filled independently, one per matching answerList entry, so any
     * of them may stay null when the list has fewer than four matching entries.
     */
    private String submitUrl1;
    private String picUrl1;
    private String submitUrl2;
    private String picUrl2;
    private String submitUrl3;
    private String picUrl3;
    private String submitUrl4;
    private String picUrl4;
    
    public final String getShowName() {
        return showName;
    }

    public final void setShowName(String showName) {
        this.showName = showName;
    }

    public final String getOrderMsg() {
        return orderMsg;
    }

    public final void setOrderMsg(String orderMsg) {
        this.orderMsg = orderMsg;
    }

    public final String getOrderUrl() {
        return orderUrl;
    }

    public final void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public final void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public final void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public final String getMarketPrice() {
        return marketPrice;
    }

    public final void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public final void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public final void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }

    public final void setTenPrice(String tenPrice) {
        this.tenPrice = tenPrice;
    }

    public final void setBuyTenMsg(String buyTenMsg) {
        this.buyTenMsg = buyTenMsg;
    }

    public final void setBuyTenUrl(String buyTenUrl) {
        this.buyTenUrl = buyTenUrl;
    }

    public final void setTwentyPrice(String twentyPrice) {
        this.twentyPrice = twentyPrice;
    }

    public final void setBuyTwentyMsg(String buyTwentyMsg) {
        this.buyTwentyMsg = buyTwentyMsg;
    }

    public final void setBuyTwentyUrl(String buyTwentyUrl) {
        this.buyTwentyUrl = buyTwentyUrl;
    }

    public final void setFascOrderMsg(String fascOrderMsg) {
        this.fascOrderMsg = fascOrderMsg;
    }

    public final void setFascOrderUrl(String fascOrderUrl) {
        this.fascOrderUrl = fascOrderUrl;
    }

    public final String getVerifyCodePicUrl() {
        return verifyCodePicUrl;
    }

    public final void setVerifyCodePicUrl(String verifyCodePicUrl) {
        this.verifyCodePicUrl = verifyCodePicUrl;
    }

    public final void setVerifyCodeRequired(boolean verifyCodeRequired) {
        this.verifyCodeRequired = verifyCodeRequired;
    }

    /**
     * Meaningful only when isVerifyCodeRequired returns true; otherwise this returns null.
     */
    public final String getSubmitUrl1() {
        return submitUrl1;
    }

    public final void setSubmitUrl1(String submitUrl1) {
        this.submitUrl1 = submitUrl1;
    }

    public final String getPicUrl1() {
        return picUrl1;
    }

    public final void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public final String getSubmitUrl2() {
        return submitUrl2;
    }

    public final void setSubmitUrl2(String submitUrl2) {
        this.submitUrl2 = submitUrl2;
    }

    public final String getPicUrl2() {
        return picUrl2;
    }

    public final void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public final String getSubmitUrl3() {
        return submitUrl3;
    }

    public final void setSubmitUrl3(String submitUrl3) {
        this.submitUrl3 = submitUrl3;
    }

    public final String getPicUrl3() {
        return picUrl3;
    }

    public final void setPicUrl3(String picUrl3) {
        this.picUrl3 = picUrl3;
    }

    public final String getSubmitUrl4() {
        return submitUrl4;
    }

    public final void setSubmitUrl4(String submitUrl4) {
        this.submitUrl4 = submitUrl4;
    }

    public final String getPicUrl4() {
        return picUrl4;
    }

    public final void setPicUrl4(String picUrl4) {
        this.picUrl4 = picUrl4;
    }

    /**
     * Read this first to decide whether the answer slots or the bulk-purchase fields apply.
     */
    public final boolean isVerifyCodeRequired() {
        return verifyCodeRequired;
    }

}
