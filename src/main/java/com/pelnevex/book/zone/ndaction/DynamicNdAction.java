/*
 * Handles the "__dynamic" action by fetching text from the action's URL and turning the reply into
 * a confirmation message, a follow-up action URL, or both. handleWebView parses the reply into the
 * message and actionUrl fields and keeps the WebView in webView. When a message is present it
 * posts message 4501 to a handler built on the activity's main looper with this instance.
 * Otherwise it runs dispatchAction at once. dispatchAction is package-private; it parses the
 * stored actionUrl with the "action:" prefix and executes the matching action.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;

public class DynamicNdAction extends NdAction {
	/**
	 * Equals 4, the length of "msg:", and is used to skip that prefix when cutting out the
	 * message.
	 */
	private final static int PREFIX_LENGTH = "msg:".length();
	private final static int SEPARATOR_LENGTH = "$$".length();

	String message = null;

	private String actionUrl = null;
	WebView webView;
	/**
	 * This runs during construction and calls getMainLooper() on getActivity(), so the activity
	 * must already be non-null when the action object is created.
	 */
	private Handler handler = new DynamicDialogHandler(DynamicNdAction.this,
			getActivity().getMainLooper());

	@Override
	public final String getActionName() {
		return "__dynamic";
	}

	@Override
	protected final int handleWebView(WebView webview, NdActionUrl actionUrl,
			ActionMessageHandler handler) {

		super.handleWebView(webview, actionUrl, handler);
		webView = webview;

		String url = actionUrl.getUrl();
		String webContent = NetworkState.create(HttpMethod.get).fetchString(url, -1);

		if (!TextUtils.isEmpty(webContent)) {
			// Example: the reply "msg:Confirm?$$action:foo()" has "$$" at index 12, so message
			// becomes "Confirm?" (from 4 to 12) and actionUrl becomes "action:foo()" (from 14 on).
			// A reply without "$$" becomes all message after the first four characters.
			if (webContent.startsWith("msg")) {
				int separatorIndex = webContent.indexOf("$$");

				if (separatorIndex < 0) {
					message = webContent.substring(PREFIX_LENGTH);
				} else if (separatorIndex >= PREFIX_LENGTH) {
					message = webContent.substring(PREFIX_LENGTH,
							separatorIndex);
					this.actionUrl = webContent.substring(separatorIndex
							+ SEPARATOR_LENGTH);
				} else {
					ToastUtil.show(R.string.common_parameter_error);
				}
			} else if (webContent.startsWith("action")) {
				// A reply that starts with "action" is kept whole as the URL to dispatch, with no
				// message.
				this.actionUrl = webContent;
			}
			// If the message is non-empty, dispatch waits for the main-thread handler. Otherwise
			// the stored actionUrl is dispatched right away on this thread.
			if (!TextUtils.isEmpty(message)) {
				// 通过主线程的 Handler 显示确认对话框
				this.handler.sendEmptyMessage(4501);
			} else {
				dispatchAction(webView);
			}
			// Any non-empty reply returns 0. A null or empty fetch result returns -1 and leaves
			// both fields unchanged.
			return 0;
		}
		return -1;
	}

	void dispatchAction(WebView webView) {
		try {
			// The nested action is created by name from the parsed URL and run on the same
			// activity and WebView. Its createNdl is false and no message handler is passed.
			NdActionUrl entity = NdActionUrl.parse(actionUrl, "action:");
			if (entity != null) {
				NdAction ndAction = NdAction.create(getActivity(),
						entity.getName());
				if (ndAction != null) {
					ndAction.setActivity(getActivity());
					ndAction.execute(webView, entity, null, false);
				}
			}
		} catch (Throwable e) {
			// Any Throwable from parsing, creating or running the nested action is logged and
			// swallowed, so the caller never sees it.
			Logger.e(e);
		}
	}
}
