/*
 * Looks up, by action name, the parser that fills an NdActionUrl from the action's parameter text.
 * Names the table does not know fall back to DefaultParser. The table is built once, on first use,
 * under a lock. parseParams is the shared step several parsers use to copy a URL's query pairs
 * onto the action.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class NdActionRegistry {

    /**
     * One shared instance per parser. Several names may map to one instance, e.g. readOnlineParser
     * serves six reading and listening names.
     */
    private static final ActionParamHandler readOnlineParser = new ReadOnlineParser();
    private static final ActionParamHandler downloadParser = new FileDownloadAction();
    private static final ActionParamHandler shareParser = new SingleValueAction();
    private static final ActionParamHandler getHistoryParser = new HistoryAmountAction();
    private static final ActionParamHandler installSoftParser = new SoftwareUrlAction();
    private static final ActionParamHandler payPandaCoinParser = new BookPurchaseAction();
    private static final ActionParamHandler rechargePandaCoinParser = new RechargeAction();
    private static final ActionParamHandler requestSmsCodeParser = new UnicomPayAction();
    private static final ActionParamHandler paySmsSendParser = new PhoneContentOptionalAction();
    private static final ActionParamHandler shareWeixinParser = new ShareWeixinParser();
    private static final ActionParamHandler defaultParser = new DefaultParser();
    private static final ActionParamHandler searchBookParser = new SearchBookParser();
    private static final ActionParamHandler readUserDoParser = new ReadUserDoParser();
    private static final ActionParamHandler readByteParser = new ReadByteParser();
    private static final ActionParamHandler readAjaxParser = new ReadAjaxParser();
    private static final ActionParamHandler readCommentParser = new ReadCommentParser();
    private static final ActionParamHandler feedbackParser = new FeedbackParser();
    private static final ActionParamHandler readUserMessageParser = new ReadUserMessageParser();
    private static final ActionParamHandler callSmsSendParser = new PhoneReturnAction();
    private static final ActionParamHandler callAlixPayParser = new ContentAction();
    private static final ActionParamHandler addShelfBookParser = new FileNameAction();
    private static final ActionParamHandler chatParser = new ContentTextAction();
    private static final ActionParamHandler activityShareParser = new ShareDataAction();
    private static final ActionParamHandler goTaskParser = new TaskIdAction();
    private static final ActionParamHandler showToastParser = new TypeContentAction();
    private static final ActionParamHandler thirdAppParser = new SoftwareAppAction();
    /**
     * volatile so the double-checked build in getActionMap publishes a fully filled map to other
     * threads.
     */
    private static volatile Map<String, ActionParamHandler> actionMap = null;// 多线程下需要加锁才能确保看到值

    public static void dispatch(NdActionUrl action, String actName, String actionValue) {
        Map<String, ActionParamHandler> map = getActionMap();
        // Lookup is exact and case-sensitive against the lower-case names below. A missing or null
        // name falls back to the default parser.
        ActionParamHandler handler = map.get(actName);
        if (handler == null) {//没找到默认
            handler = defaultParser;
        }
        handler.fillParams(action, actionValue);
    }

    private static Map<String, ActionParamHandler> getActionMap() {
        if (actionMap == null) {
            synchronized (NdActionRegistry.class) {
                if (actionMap == null) {
                    // Filled in a local map that shadows the field and published in one write, so
                    // no thread sees a partly built table.
                    Map<String, ActionParamHandler> actionMap = new HashMap<String, ActionParamHandler>();
                    actionMap.put(NdActionRegistry.SHARE, shareParser);//分享
                    actionMap.put(NdActionRegistry.DOWNLOAD, downloadParser);
                    actionMap.put(NdActionRegistry.GETHISTORY, getHistoryParser);
                    actionMap.put(NdActionRegistry.INSTALLSOFT, installSoftParser);
                    actionMap.put(NdActionRegistry.PAYPANDACOIN, payPandaCoinParser);
                    actionMap.put(NdActionRegistry.RECHARGEPANDACOIN, rechargePandaCoinParser);
                    actionMap.put(NdActionRegistry.REQUESTSMSCODE, requestSmsCodeParser);
                    actionMap.put(NdActionRegistry.PAYSMSSEND, paySmsSendParser);
                    actionMap.put(NdActionRegistry.SHAREWEIXIN, shareWeixinParser);//微信分享
                    actionMap.put(NdActionRegistry.READBYTE, readByteParser);
                    actionMap.put(NdActionRegistry.READCOMMENT, readCommentParser);//读取评论
                    actionMap.put(NdActionRegistry.READUSERMESSAGE, readUserMessageParser);//读取用户信息
                    actionMap.put(NdActionRegistry.READAJAX, readAjaxParser);
                    actionMap.put(NdActionRegistry.READONLINE, readOnlineParser);// 在线阅读
                    actionMap.put(NdActionRegistry.READBOOK, readOnlineParser);// 在线阅读(书籍)
                    actionMap.put(NdActionRegistry.LISTENONLINE, readOnlineParser);
                    actionMap.put(NdActionRegistry.LISTENBOOK, readOnlineParser);
                    actionMap.put(NdActionRegistry.READCOMIC, readOnlineParser);// 在线阅读(漫画)
                    actionMap.put(NdActionRegistry.READMAG, readOnlineParser);// 在线阅读(杂志)
                    actionMap.put(NdActionRegistry.READUSERDO, readUserDoParser);
                    actionMap.put(NdActionRegistry.SEARCHBOOK, searchBookParser);
                    actionMap.put(NdActionRegistry.READFEEDBACK, feedbackParser);//提交意见反馈
                    actionMap.put(NdActionRegistry.CALLSMSSEND, callSmsSendParser);
                    actionMap.put(NdActionRegistry.CALLALIXPAY, callAlixPayParser);
                    actionMap.put(NdActionRegistry.ADDSHELFBOOK, addShelfBookParser);// 添加图书到书架
                    actionMap.put(NdActionRegistry.CHAT, chatParser);
                    actionMap.put(NdActionRegistry.ACTIVITYSHARE, activityShareParser);
                    actionMap.put(NdActionRegistry.GOTASK, goTaskParser);// 前往完成任务
                    actionMap.put(NdActionRegistry.SHOWTOAST, showToastParser);// 显示提示信息
                    actionMap.put(NdActionRegistry.THIRDAPP, thirdAppParser);// 跳转到第三方应用
                    // Publish only after every entry is in place.
                    NdActionRegistry.actionMap = actionMap;
                }
            }
        }

        return actionMap;
    }

    /**
     * Action names used as keys in the table.
     */
    private static final String SHARE = "share";//分享
    private static final String DOWNLOAD = "download";
    private static final String GETHISTORY = "gethistory";
    private static final String INSTALLSOFT = "installsoft";
    private static final String PAYPANDACOIN = "paypandacoin";
    private static final String RECHARGEPANDACOIN = "rechargepandacoin";//充值
    private static final String REQUESTSMSCODE = "requestsmscode";
    private static final String SHAREWEIXIN = "shareweixin";//微信分享
    private static final String READBYTE = "readbyte";
    private static final String READCOMMENT = "readcomment";
    private static final String READUSERMESSAGE = "readusermessage";
    private static final String PAYSMSSEND = "paysmssend";//发送短信支付
    private static final String READAJAX = "readajax";
    private static final String READONLINE = "readonline";// 在线阅读(小说)
    private static final String READBOOK = "readbook";// 在线阅读(书籍)
    private static final String LISTENONLINE = "listenonline";// 在线阅读(小说有声书)
    private static final String LISTENBOOK = "listenbook";// 在线阅读(书籍有声书)
    private static final String READCOMIC = "readcomic";// 在线阅读(漫画)
    private static final String READMAG = "readmag";// 在线阅读(杂志)
    private static final String SEARCHBOOK = "searchbook";
    private static final String READUSERDO = "readuserdo";
    private static final String READFEEDBACK = "readfeedback";//提交意见反馈
    private static final String CALLSMSSEND = "callsmssend";
    private static final String CALLALIXPAY = "callalixpay";
    private static final String ADDSHELFBOOK = "addshelfbook";// 添加图书到书架
    private static final String CHAT = "chat";
    private static final String ACTIVITYSHARE = "activityshare";//分享
    private static final String GOTASK = "gotask";//前往完成任务
    private static final String SHOWTOAST = "showtoast";//显示提示信息
    private static final String THIRDAPP = "thirdapp";//跳转到第三方应用

    /**
     * The query pairs are stored on the action through putParam. The returned map is the one
     * created here and is not filled by this method.
     */
    public static HashMap<String, String> parseParams(NdActionUrl action, String strParams) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Empty text or a null action gives an empty map and stores nothing.
        if (TextUtils.isEmpty(strParams) || null == action) {
            return paramsMap;
        }

        int queryStart = strParams.indexOf("?");
        int lastIndex = strParams.length() - 1;
        if (queryStart > 0 && queryStart < lastIndex) {
            strParams = strParams.substring(queryStart + 1);
            String[] params = strParams.split("&");

            if (null != params && params.length > 0) {
                for (String param : params) {
                    if (TextUtils.isEmpty(param)) {
                        continue;
                    }
                    // Splits at the first '=' only, so "u=a=b" gives key "u" and value "a=b".
                    // Pairs without '=' or with an empty key are skipped.
                    String[] keyValue = param.split("=", 2);
                    if (null == keyValue || keyValue.length < 2 || TextUtils.isEmpty(keyValue[0])) {
                        continue;
                    }

                    // The key "act", in any case, is stored as "pull_tag". It and "formtype" keep
                    // their raw values. Other pairs are URL-decoded and keep the key as written.
                    if ("act".equalsIgnoreCase(keyValue[0])) {
                        action.putParam("pull_tag", keyValue[1]);
                    } else if ("formtype".equalsIgnoreCase(keyValue[0])) {
                        action.putParam("formtype", keyValue[1]);
                    } else {
                        action.putParam(keyValue[0], URLDecoder.decode(keyValue[1]));
                    }
                }
            }
        }

        return paramsMap;
    }
}
