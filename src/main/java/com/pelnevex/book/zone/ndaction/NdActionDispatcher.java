/*
 * Turns action URLs and simple "about:blank?do" URLs from pages, favorites and other screens into
 * work: it parses them into NdActionUrl objects and runs the NdAction the name selects.
 * dispatchAction drops a repeat of the same action for 2 seconds, using a static Timer and
 * currentAction that ResetTimerTask clears. Those two fields are static, so this guard spans every
 * dispatcher instance. The static read/search/user helpers bypass that guard and dispatch their
 * action objects directly. Payment runs in three steps: check login through PayLoginCallback, fill
 * a RequestContent in pay, then hand it to i91pay with a PayResultCallback.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.AppConfig2;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.pay.RequestContent;

import java.util.Locale;
import java.util.Timer;

public final class NdActionDispatcher {
	/**
	 * The activity this dispatcher acts for; actions are created with it, and the callbacks read
	 * it through their owner.
	 */
	Activity activity;
	/**
	 * Last action let through by dispatchAction; ResetTimerTask sets it back to null 2 seconds
	 * later.
	 */
	static NdActionUrl currentAction = null;
	/**
	 * Non-null only while the 2-second repeat window is open; while it is null, any action passes
	 * the repeat check.
	 */
	private static Timer timer = null;
	private static boolean enabled = true;

	private NdActionDispatcher(Activity activity) {
		this.activity = activity;
	}

	public static NdActionDispatcher create(Activity activity) {
		return new NdActionDispatcher(activity);
	}

	/** Same as {@link #create(Activity)}; a dispatcher is bound to one activity. */
	/** A version string such as "2" as a number; 0 when it is not one. */
	static int parseVersion(String version) {
		// Surrounding spaces are trimmed first, so " 3 " gives 3; null also gives 0.
		try {
			return version == null ? 0 : Integer.parseInt(version.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Builds a new dispatcher on every call, like create; nothing is cached.
	 */
	public static NdActionDispatcher getInstance(Activity activity) {
		return new NdActionDispatcher(activity);
	}

	/** Starts a top-up of the user's balance (after login), as the "recharge" links do. */
	public final void execute() {
		// Passes no prepared request, so pay later builds a default RequestContent.
		startPayment();
	}
	public final boolean handleUrl(WebView webView, String url, UrlMatcher urlMatcher, ActionMessageHandler handler, boolean requireLogin) {
		// A click time of 0 is used, so the action gets clickId "0".
		return handleUrl(webView, url, urlMatcher, handler, requireLogin, 0L);
	}
	
	/**
	 * 处理通用action标准和不带http://的简单URL
	 *  先按action标准解析，解析不了再解析简单URL
	 */
	public final boolean handleUrl(WebView webView, String url, UrlMatcher urlMatcher, ActionMessageHandler handler, boolean requireLogin, long clickTime) {
		// Stays true unless a branch below fails to handle the URL.
		boolean handled = true;
		
		Logger.debug(url);
		
		// 按action标准解析
		NdActionUrl actionUrl = NdActionUrl.parse(url);
		// The action standard parsed, so dispatch it; the click time goes along as the clickId
		// parameter, e.g. 1700 becomes "1700".
		if (actionUrl != null) {// 获取到action内容
			actionUrl.putParam("clickId", clickTime + "");
			handled = dispatchAction(webView, actionUrl, handler, requireLogin);
		} else {
			// 解析不了再解析简单URL
			if (!TextUtils.isEmpty(url)) {
				// Lower-cased and trimmed only for the prefix and command tests; values are still
				// read from the original url.
				String lowerUrl = url.toLowerCase(Locale.getDefault()).trim();
				String prefix = "about:blank?do";
				if (lowerUrl.startsWith(prefix.toLowerCase(Locale.getDefault()))) {// 简单url，指定前缀

					String cmd = null;
					// The command is the text after the first '?', e.g.
					// "about:blank?do=smssend&spno=10&text=hi" gives "do=smssend&spno=10&text=hi",
					// which contains "smssend".
					if ((cmd = lowerUrl.substring(lowerUrl.indexOf("?") + 1)).contains("smssend")) {// 短信支付
						Activity activity = this.activity;
						// getUrlParam finds "&spno=" in any letter case but returns the value in
						// its original case, here "10".
						String spno = UrlUtil.parseValue(NdActionDispatcher.getUrlParam(url, "&spno="));
						String text = UrlUtil.parseValue(NdActionDispatcher.getUrlParam(url, "&text="));
						// Builds the action by hand and runs PaySmsSendNdAction directly, so the
						// 2-second repeat check in dispatchAction does not apply.
						NdActionUrl action = new NdActionUrl(null);
						action.setName("paysmssend");
						action.putParam("phone", spno);
						// The key is "conent"; the readUserDo path uses the same key, so it must
						// stay spelled this way.
						action.putParam("conent", text);
						NdAction ndAction = new PaySmsSendNdAction();
						ndAction.setActivity(activity);
						ndAction.dispatch(action);
					} else if (cmd.contains("backtoclient")) {//关闭窗口
						// A "backtoclient" command closes the dispatcher's activity.
						this.activity.finish();
					} else {
						handled = false;
					}
				} else {
					handled = false;
				}
			} else {
				handled = false;
			}
		}
		// As a last resort the matcher decides, but only when a WebView and a matcher were both
		// passed.
		if (!handled && null != webView && null != urlMatcher) {// 未处理成功
			handled = urlMatcher.matches(url);
		}
		return handled;
	}

	/**
	 * 处理通用action标准和不带http://的简单URL（没有handler）
	 *
	 * @param url
	 *            要处理的url
	 */
	public final boolean handleUrl(String url, boolean requireLogin) {
		return handleUrl(null, url, null, null, requireLogin);
	}

	/**
	 * @param favorite
	 *            BookmarkRecord对象
	 * @return action解析成功返回true，否则返回false
	 */
	public final boolean handleFavorite(BookmarkRecord favorite) {
		// A URL that does not parse as an action leaves this false and nothing runs.
		boolean handled = false;
		
		String url = favorite.getUrl();
		Logger.debug(url);
		
		NdActionUrl actionUrl = NdActionUrl.parse(url);
		if (actionUrl != null) { // 获取到action内容
			actionUrl.setFavorite(favorite);
			// Position records where the link came from: 0 for a bookmark record, 1 for a folder,
			// 2 for a favorite entry.
			actionUrl.setPosition(0);
			handled = handleAction(actionUrl);
		}
		
		return handled;
	}

	public final boolean handleFavorite(BookMark folder) {
		
		String url = folder.getUrl();
		Logger.debug(url);
		
		boolean handled = false;
		
		NdActionUrl actionUrl = NdActionUrl.parse(url);
		if (actionUrl != null) { // 获取到action内容
			actionUrl.setFavoriteFolder(folder);
			actionUrl.setPosition(1);
			handled = handleAction(actionUrl);
		}
		
		return handled;
	}

	public final boolean handleFavorite(FavoriteEntry pbi) {
		
		String url = pbi.getUrl();
		Logger.debug(url);
		
		boolean handled = false;
		
		NdActionUrl actionUrl = NdActionUrl.parse(url);
		if (actionUrl != null) { // 获取到action内容
			actionUrl.setFavoriteItem(pbi);
			actionUrl.setPosition(2);
			handled = handleAction(actionUrl);
		}
		
		return handled;
	}

	/**
	 *
	 * @param actionUrl
	 *            action url
	 * @return true前进到action内容，false返回。
	 */
	public final boolean handleAction(NdActionUrl actionUrl) {
		// Runs with no WebView or handler and without requiring login; a null action gives false.
		return actionUrl == null ? false : dispatchAction(null, actionUrl, null, false);
	}

	/**
	 * 跳转与业务逻辑实现
	 *
	 * @param actionUrl
	 */
	private boolean dispatchAction(WebView webView, NdActionUrl actionUrl, ActionMessageHandler handler, boolean requireLogin) {
		// The result is true when the action ran and returned 0, or when a repeat was dropped; it
		// is false when no action matched, the action returned non-zero, or something was thrown.
		boolean dispatched = true;
		// Reload skips the repeat check so a page can be refreshed again at once. Any other action
		// passes only if no window is open, or if it differs from the current action or has a
		// different index. An equal action with an equal index inside the window returns true
		// without running.
		if (actionUrl != null && actionUrl.getName() != null && actionUrl.getName().equals("reload")) {//reload刷新时不需要校验，可连续刷新
		} else if(timer == null || currentAction == null || (!currentAction.equals(actionUrl)) || !(currentAction.getIndex() == actionUrl.getIndex())) {// 2秒内同一action只dispatch一次
		} else {
			return true;
		}
		// The action becomes the current one and the window restarts: the old timer is cancelled,
		// and a new one clears the state after 2000 ms.
		currentAction = actionUrl;
		cancelTimer();
		timer = new Timer();
		timer.schedule(new ResetTimerTask(this), 2000);
		
		try {
			// An unknown name gives no action and so false. A non-zero result from execute counts
			// as not dispatched.
			NdAction action =  NdAction.create(activity, actionUrl.getName());
			if (null != action && action.execute(webView, actionUrl, handler, requireLogin) == 0) {
				dispatched = true;
			}else{
				dispatched = false;
			}

		} catch (Throwable e) {
			// Any error, including one thrown while creating the action, is logged and reported as
			// false, not passed to the caller.
			Logger.error(e);
			dispatched = false;
		}

		return dispatched;
	}

	/**
	 * Case-insensitive search for param, which must itself be lower case. The value runs to the
	 * next '&' or to the end, e.g. "a?x=1&Id=Ab&y=2" with "&id=" gives "Ab". An empty url or
	 * param, or a param not found, gives "".
	 */
	public static String getUrlParam(String url, String param) {
		String value = "";
		if (TextUtils.isEmpty(param) || TextUtils.isEmpty(url))
			return value;
		String lowerUrl = url.toLowerCase(Locale.getDefault());
		int index = lowerUrl.indexOf(param);
		if (index >= 0) {
			int endIndex = lowerUrl.indexOf("&", index + param.length());
			if (endIndex >= 0 && endIndex > index)
				value = url.substring(index + param.length(), endIndex)
						.trim();
			else
				value = url.substring(index + param.length()).trim();
		}
		return value;
	}

	/**
	 * 发起支付
	 */
	public final void startPayment() {
		// A null request makes pay build a default request with the user-info URL.
		startPaymentAfterLogin((RequestContent) null);
	}

	/**
	 * 登录后发起支付
	 */
	public final void startPaymentAfterLogin(RequestContent requestContent) {
		// PayLoginCallback calls pay with this dispatcher's activity once the user is logged in.
		LoginChecker.getInstance().checkLogin(activity, new PayLoginCallback(this, requestContent));
	}

	public final void pay(Activity activity, String postionType, RequestContent requestContent) {
		// Nickname and token stay empty when there is no session.
		LoginListener session = SessionManager.getSession();
		String nickName = "";
		String loginToken = "";
		if(session != null) {
		    nickName = session.getNickName();
		    loginToken = session.getLoginToken();
		}
		
        // Without a caller's request, a default one is built that asks for the user info URL.
        if(requestContent == null) {
            requestContent = new RequestContent();
            requestContent.RequestUserInfoUrl = UrlUtil.buildUrl(BookUrls.apiAct1017Url);
            requestContent.NickName = nickName;
        }
        // The user name is sent lower-cased and only while logged in.
        if(SessionManager.isLoggedIn()) {
            LoginListener session2 = SessionManager.getSession();
            if(session2 != null && session2.getUserName() != null)
                requestContent.UserName = session2.getUserName().toLowerCase(Locale.getDefault());
        }
        // A non-empty position type must be numeric, or Integer.valueOf throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(postionType))
            requestContent.PayType = Integer.valueOf(postionType);
        requestContent.LoginToken = loginToken;
        requestContent.ColorMatrix = SkinManager.getInstance().getColorMatrix();
        
        // From a TROChapterActivity the payment screen is opened on the activity at stack position
        // 1, not on the chapter screen.
        Activity payActivity = activity;
        if(activity != null && activity instanceof TROChapterActivity)
            payActivity = ActivityStack.getInstance().findActivityAt(1);
        if(requestContent != null) {
            // App, merchant, channel and version fields are filled on every request, including
            // requests the caller built. The activity must be non-null because ClientVer is read
            // from its resources.
            requestContent.AppID = BookUrls.readTimeout;
            requestContent.MerchantID = BookUrls.connectTimeout;
            requestContent.MerchandiseID = BookUrls.retryInterval;
            requestContent.MerchandiseName = BookUrls.appKey;
            requestContent.Chlid = ApplicationInit.deviceId;
            requestContent.Ver = AppConfig2.getInstance().version;
            requestContent.ParserVer = parseVersion(AppConfig2.getInstance().parserVersion);
            requestContent.ServerVer = BookUrls.entryVersion;
            requestContent.ClientVer = activity.getString(R.string.ClientVer); 
            requestContent.WeiXinKey = BookUrls.appSecret;
        }
        // The result comes back in PayResultCallback, which refreshes the UI on success.
        i91pay.pay(payActivity, requestContent, new PayResultCallback(this, payActivity));
	}

	/**
	 * 下载
	 *
	 * @param downloadData
	 */
	public static void download(Activity activity, DownloadData downloadData) {
		// A null DownloadData fails at once with a message. Otherwise login is required by
		// default.
		if (null == downloadData) {
			throw new NullPointerException("DownloadData is null");
		}

		download(activity, true, downloadData);
	}

	/**
	 * 下载
	 *
	 * @param downloadData
	 */
	public static void download(Activity activity, boolean requireLogin, DownloadData downloadData) {
		// Copies the download fields into DownloadNdAction parameters and dispatches directly,
		// without the repeat check.
		String isEncoding = downloadData.getEncoding();
		String version = downloadData.getVersion();
		int downloadedCount = downloadData.getDownloadedCount();
		String showCallBack = downloadData.getMessage();
		int showType = downloadData.getStatus();
		String title = downloadData.getPackageName();
		NdAction action = new DownloadNdAction();
		action.setActivity(activity);
		action.dispatch(DownloadNdAction.buildParams(requireLogin, isEncoding, version, downloadedCount, showCallBack, showType, title));
	}
	/**
	 * Shared by dispatchAction and ResetTimerTask; calling it with no timer does nothing.
	 */
	public static void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * Like the other static helpers here, returns true once the URL parses, whatever the action
	 * later does. No activity is set on the action.
	 */
	public static boolean readByte(String url, ActionConfirmListener listener) {
	    boolean handled = false;
        NdActionUrl actionUrl = NdActionUrl.parse(url);
        if (actionUrl != null) {
            ReadBtyeNdAction action = new ReadBtyeNdAction();
            action.setByteListener(listener);
            action.dispatch(actionUrl);
            handled = true;
        }
        return handled;
	}
	 /**
	  * Takes an already parsed action, so only a null action gives false.
	  */
	 public static boolean readAjax(NdActionUrl actionUrl, ActionCheckListener listener) {
	        boolean handled = false;

	        if (actionUrl != null) {
	            ReadAjaxNdAction action = new ReadAjaxNdAction();
	            action.setListener(listener);
	            action.dispatch(actionUrl);
	            handled = true;
	        }
	        return handled;
	    }
	public static boolean searchBook(String url, StringResultCallback listener) {
        boolean handled = false;
        NdActionUrl actionUrl = NdActionUrl.parse(url);
        if (actionUrl != null) {
            SearchBookNdAction action = new SearchBookNdAction();
            action.setListener(listener);
            action.dispatch(actionUrl);
            handled = true;
        }
        return handled;
    }
	/**
	 * 读取评论
	 */
	 public static boolean readComment(String url, ActionFilterListener listener) {
	        boolean handled = false;
	        NdActionUrl actionUrl = NdActionUrl.parse(url);
	        if (actionUrl != null) {
	            ReadCommentNdAction action = new ReadCommentNdAction();
	            action.setCommentListener(listener);
	            action.dispatch(actionUrl);
	            handled = true;
	        }
	        return handled;
	    }
	 public static boolean readUserDo(Activity activity,String url,String dialog_title,Bundle bundle,ReaduserdoNdCallback listener){
	      // No special title is passed, so "pyh_title" is not added.
	      return  readUserDo(activity, url,dialog_title,bundle, listener,null);
	 }
	 public static boolean readUserDo(Activity activity,String url,String dialog_title,Bundle bundle,ReaduserdoNdCallback listener,String pyhTitle) {
	        boolean handled = false;
	        NdActionUrl actionUrl = NdActionUrl.parse(url);
	        if (actionUrl != null) {
	            // The type comes from ReadUserDoParser; a non-numeric value makes Integer.parseInt
	            // throw NumberFormatException.
	            String acttype=actionUrl.getParam("readuserdo_type");
	            if(!TextUtils.isEmpty(acttype)){
	                // The dialog title is stored under a key picked by type: "state_type",
	                // "nick_name", "res_type", "conent" or "auto_action_url". A search filter
	                // attaches the bundle instead, and other types add nothing.
	                if(FrameUserDoType.FAVORITE.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.FLOWER.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.EGG.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.COMMEND.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.PYH_COMMEND.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.PRAISE.value==Integer.parseInt(acttype)){
	                    actionUrl.putParam("state_type", dialog_title);
	                }else if(FrameUserDoType.REVERT_COMMENT.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.REVERT_REVERT.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.PYH_COMMENT.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.TOPIC_REPLY.value==Integer.parseInt(acttype)){
	                    actionUrl.putParam("nick_name", dialog_title);
	                }else if(FrameUserDoType.TICKET.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.HASTEN.value==Integer.parseInt(acttype)){
	                    actionUrl.putParam("res_type", dialog_title);
	                }else if(FrameUserDoType.FEEDBACK.value==Integer.parseInt(acttype)
	                        ||FrameUserDoType.PYH.value==Integer.parseInt(acttype)){
	                    actionUrl.putParam("conent", dialog_title);
	                }else if(FrameUserDoType.AUTO_PAY.value==Integer.parseInt(acttype)){
	                    actionUrl.putParam("auto_action_url", dialog_title);
	                } else if(FrameUserDoType.SEARCH_FILTER.value==Integer.parseInt(acttype)) {
	                    actionUrl.setExtras(bundle);
	                }
	                // A comment or reward type also gets the special title when one is given, so a
	                // PYH comment carries both "nick_name" and "pyh_title".
	                if(!TextUtils.isEmpty(pyhTitle) && (FrameUserDoType.PYH_COMMENT.value==Integer.parseInt(acttype)
	                        || FrameUserDoType.PYH_REWARD.value==Integer.parseInt(acttype))){
	                    actionUrl.putParam("pyh_title", pyhTitle);
	                }
	            }
	            ReaduserdoNdAction action = new ReaduserdoNdAction();
	            action.setActivity(activity);
	            action.setListener(listener);
	            action.dispatch(actionUrl);
	            handled = true;
	        }
	        return handled;
	 }
	 //解析actionurl，用户信息界面
     public static  boolean readUserMessage(Activity activity,String url,String avatarUrl) {
         boolean handled = false;
         NdActionUrl actionUrl = NdActionUrl.parse(url);
         if (actionUrl != null) {
             // The avatar URL is stored on the action before it is dispatched.
             actionUrl.putParam("avatar_url", avatarUrl);
             ReaduserMessageNdAction action = new ReaduserMessageNdAction();
             action.setActivity(activity);
             action.dispatch(actionUrl);
             handled = true;
        }
         return handled;
    }
}
