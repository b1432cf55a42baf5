/*
 * 服务订购返回对象 holding the display name and purchase message read by ResponseParser.parseBuyPrompt;
 * only the message can be read back.
 */
package com.pelnevex.book.bookread.cmreader.model;

/**
 * 服务订购返回对象
 */
public final class SubscribeInfo extends BaseInfo {
    /**
     * Write-only here, because no getter is shown.
     */
    private String showName;
    private String buyMsg;

    public final void setShowName(String showName) {
        this.showName = showName;
    }

    public final String getBuyMsg() {
        return buyMsg;
    }

    public final void setBuyMsg(String buyMsg) {
        this.buyMsg = buyMsg;
    }

}
