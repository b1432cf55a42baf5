/*
 * Turns JSON objects into the model objects ChargeInfo, ContentInfo, OrderInfo and SubscribeInfo,
 * one static method per type. Each method returns null for a null root. Otherwise it creates the
 * model first and then copies fields one key at a time, so a failure part way through is logged
 * and the partly filled object is still returned. Values are read with org.json optString, which
 * gives an empty string for a missing key, so absent fields end up as "" rather than null.
 */
package com.pelnevex.book.bookread.cmreader;

import com.pelnevex.book.bookread.cmreader.model.ChargeInfo;
import com.pelnevex.book.bookread.cmreader.model.ContentInfo;
import com.pelnevex.book.bookread.cmreader.model.OrderInfo;
import com.pelnevex.book.bookread.cmreader.model.SubscribeInfo;
import com.pelnevex.booklib.log.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser {
    
    /**
     * Copies the login-form and SMS fields into a ChargeInfo; the "CTCCSmsto" key is upper case
     * here while the setter is setCtccSmsto.
     */
    public static ChargeInfo parseLoginForm(JSONObject root) {
        ChargeInfo result = null;
        if (root != null) {
            try {
                // Created before any key is read, so once root is non-null the caller gets a
                // ChargeInfo even if a later step throws.
                result = new ChargeInfo();
                result.setLoginSubmitUrl(root.optString("loginSubmitUrl"));
                result.setUsernameField(root.optString("usernameField"));
                result.setPasswordField(root.optString("passwordField"));
                result.setRememberField(root.optString("rememberField"));
                result.setSmsTo(root.optString("smsTo"));
                result.setCmccContent(root.optString("cmccContent"));
                result.setCmccRm(root.optString("cmccRm"));
                result.setCtccSmsto(root.optString("CTCCSmsto"));
                result.setLtSmsto(root.optString("ltSmsto"));
                result.setNoCmccSmsto(root.optString("noCmccSmsto"));
                result.setNoCmccContent(root.optString("noCmccContent"));
                result.setNoCmccRm(root.optString("noCmccRm"));
                result.setErrorMsg(root.optString("errorMsg"));
            } catch (Exception e) {
                // Errors are only logged and not rethrown, so callers cannot tell a failed parse
                // from a complete one by the return value alone.
                Logger.e(e);
            }
        }
        return result;
    }
    
    /**
     * Copies the chapter fields as-is; the content string keeps any markup here, and stripping
     * happens only when ContentInfo.getContent is called.
     */
    public static ContentInfo parseChapter(JSONObject root) {
        ContentInfo result = null;
        if (root != null) {
            try {
                result = new ContentInfo();
                result.setContent(root.optString("content"));
                result.setName(root.optString("name"));
                result.setChapterSort(root.optString("chapterSort"));
                result.setPreChapterId(root.optString("preChapterId"));
                result.setNextChapterId(root.optString("nextChapterId"));
                result.setPreChapterUrl(root.optString("preChapterUrl"));
                result.setNextChapterUrl(root.optString("nextChapterUrl"));
                result.setPageType(root.optString("pageType"));
                result.setMarketPrice(root.optString("marketPrice"));
                result.setConsumePrice(root.optString("consumePrice"));
                result.setIsMember(root.optString("isMember"));
                result.setBookAttribute(root.optString("bookAttribute"));
                result.setOrderRelationShip(root.optString("orderRelationShip"));
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return result;
    }
    
    /**
     * Fills the common order fields first, then picks one of two branches: a verification-code
     * branch when "verifyCodePicUrl" is present, or a bulk-purchase branch otherwise. For example,
     * {"orderUrl":"u","tenPrice":"5"} takes the second branch, so verifyCodeRequired is false and
     * tenPrice is "5".
     */
    public static OrderInfo parseOrder(JSONObject root) {
        OrderInfo result = null;
        if (root != null) {
            try {
                result = new OrderInfo();
                result.setShowName(root.optString("showName"));
                result.setOrderMsg(root.optString("orderMsg"));
                result.setOrderUrl(root.optString("orderUrl"));
                result.setFascOrderMsg(root.optString("fascOrderMsg"));
                result.setFascOrderUrl(root.optString("fascOrderUrl"));
                result.setChargeUrl(root.optString("chargeUrl"));
                result.setMarketPrice(root.optString("marketPrice"));
                result.setPageType(root.optString("pageType"));
                result.setIsVip(root.optString("isVip"));
                result.setMonthId(root.optString("monthId"));
                // Only the presence of the key is tested, so an empty "verifyCodePicUrl" value
                // still selects this branch.
                if (root.has("verifyCodePicUrl")) {
                    result.setVerifyCodePicUrl(root.optString("verifyCodePicUrl"));
                    // The flag is set before answerList is read, so if getJSONArray throws because
                    // the key is missing or is not an array, the returned object still reports a
                    // verification code as required, but it has no answer slots.
                    result.setVerifyCodeRequired(true);
                    JSONArray answerList = root.getJSONArray("answerList");
                    if (answerList != null && answerList.length() > 0) {
                        // Each element goes to the first slot whose "submitUrlN" key it has,
                        // tested in the order 1 to 4. An element with none of these keys is
                        // ignored, and a later element with the same key overwrites an earlier
                        // one. A non-object element makes getJSONObject throw, which ends the loop
                        // and keeps the slots already filled.
                        for (int i = 0; i < answerList.length(); i++) {
                            JSONObject obj = answerList.getJSONObject(i);
                            if (obj != null) {
                                if (obj.has("submitUrl1")) {
                                    result.setSubmitUrl1(obj.optString("submitUrl1"));
                                    // The picture keys start with a capital P ("PicUrl1"), unlike
                                    // their submit-URL partners.
                                    result.setPicUrl1(obj.optString("PicUrl1"));
                                } else if (obj.has("submitUrl2")) {
                                    result.setSubmitUrl2(obj.optString("submitUrl2"));
                                    result.setPicUrl2(obj.optString("PicUrl2"));
                                } else if (obj.has("submitUrl3")) {
                                    result.setSubmitUrl3(obj.optString("submitUrl3"));
                                    result.setPicUrl3(obj.optString("PicUrl3"));
                                } else if (obj.has("submitUrl4")) {
                                    result.setSubmitUrl4(obj.optString("submitUrl4"));
                                    result.setPicUrl4(obj.optString("PicUrl4"));
                                }
                            }
                        }
                    }
                } else {
                    // The ten and twenty price and purchase fields are read only here, so they
                    // stay null whenever the verification branch is taken.
                    result.setVerifyCodeRequired(false);
                    result.setTenPrice(root.optString("tenPrice"));
                    result.setBuyTenMsg(root.optString("buyTenMsg"));
                    result.setBuyTenUrl(root.optString("buyTenUrl"));
                    result.setTwentyPrice(root.optString("twentyPrice"));
                    result.setBuyTwentyMsg(root.optString("buyTwentyMsg"));
                    result.setBuyTwentyUrl(root.optString("buyTwentyUrl"));
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return result;
    }
    
    /**
     * Reads just the display name and purchase message into a SubscribeInfo.
     */
    public static SubscribeInfo parseBuyPrompt(JSONObject root) {
        SubscribeInfo result = null;
        if (root != null) {
            try {
                result = new SubscribeInfo();
                result.setShowName(root.optString("showName"));
                result.setBuyMsg(root.optString("buyMsg"));
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return result;
    }
    
}
