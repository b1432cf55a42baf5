/*
 * Handles the "paypandacoin" action. It stores the incoming URL and branches on its
 * rechargepandacoin_pid parameter. An empty pid or "1" sends message 4010 to the
 * RechargePandaCoinHandler built with this action, while "2" and any other value send nothing. The
 * WebView path delegates to handle with no message handler. requestLogin runs a login check whose
 * listener receives this action.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.bookshelf.usergrade.UserGradeActivity;
import com.pelnevex.book.zone.account.LoginChecker;

/**
 * 购买熊猫币.
 */
public class RechargePandaCoinNdAction extends NdAction {
	/**
	 * Kept from the last handle call so the handler and listeners built with this action can reach
	 * it.
	 */
	NdActionUrl actionUrl;

	/** The clicklistner. */
	DialogInterface.OnClickListener clickListener = new RechargePandaCoinCancelListener(this);

	/** The handler. */
	private Handler handler = new RechargePandaCoinHandler(this);

	@Override
	public final String getActionName() {
		return "paypandacoin";
	}

	@Override
	protected final int handle(NdActionUrl actionUrl, ActionMessageHandler actionMessageHandler, boolean paramBoolean) {
		super.handle(actionUrl, actionMessageHandler, paramBoolean);
		this.actionUrl = actionUrl;
		// The handler is created at construction, so the null checks below pass unless it is
		// replaced.
		String pandaCoinPid = actionUrl.getParam("rechargepandacoin_pid");
		if (TextUtils.isEmpty(pandaCoinPid)) {
			if (this.handler != null) {
				this.handler.sendEmptyMessage(4010);
			}
		} else if ("1".equals(pandaCoinPid)) {
			if (this.handler != null) {
				this.handler.sendEmptyMessage(4010);
			}
		} else if ("2".equals(pandaCoinPid)) {
		}
		return 0;
	}

	@Override
	protected final int handleWebView(WebView webView, NdActionUrl actionUrl, ActionMessageHandler actionMessageHandler) {
		super.handleWebView(webView, actionUrl, actionMessageHandler);
		// Passes null instead of the given message handler, and returns 0 like handle.
		return handle(actionUrl, null, false);
	}

	/**
	 * 检查登录后继续处理.
	 *
	 * @param action the action
	 */
	static void requestLogin(RechargePandaCoinNdAction action) {
		// The login result goes to RechargePandaCoinLoginListener, which is built around this
		// action.
		LoginChecker.getInstance().checkLogin(action.getActivity(), new RechargePandaCoinLoginListener(action));
	}

	/**
	 * Show user grade.
	 */
	public static void showUserGrade() {
		UserGradeActivity.reloadBookshelf();
	}
}
