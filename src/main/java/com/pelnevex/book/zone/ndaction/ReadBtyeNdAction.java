/*
 * Dispatches a "readbyte" action by its integer pull_tag parameter. If a listener was set via
 * setByteListener, it gets the tag and URL. If not, ActionConfirmListener's onByteReading is
 * invoked on the current activity by reflection. If that throws, the activity that ViewUtils maps
 * the URL to is started with the URL as code_visit_url.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.lang.reflect.Method;

public class ReadBtyeNdAction extends NdAction {
	private ActionConfirmListener callback;

	@Override
	protected final int handleWebView(WebView webView, NdActionUrl uri, ActionMessageHandler messageHandler) {
		return handle(uri, messageHandler, false);
	}

	@Override
	protected final int handle(NdActionUrl uri, ActionMessageHandler messageHandler, boolean fomWebView) {
		// The base handler is always told false here, whatever fomWebView holds.
		super.handle(uri, messageHandler, false);
		do {
			if (uri == null)
				break;
			// A missing or unparsable pull_tag gives -1, and then nothing is dispatched.
			int pullTag = StringUtil.parseIntOrDefault(uri.getParam("pull_tag"),-1);
			if (pullTag != -1) {
				if (this.callback != null) {
					callback.confirmAction(pullTag, uri);
				} else {
					// 没有设置callback, 就寻找默认的接口
					try {
						Method method = ActionConfirmListener.class.getMethod("onByteReading", int.class, NdActionUrl.class);
						if (method != null) {
							// Method.invoke throws when the activity does not implement
							// ActionConfirmListener, which leads into the fallback below.
							method.invoke(getActivity(), pullTag, uri);
						}
					} catch (Exception e) {
						Logger.error("$$  invoke default!!!");
						Bundle bundle = new Bundle();
						bundle.putString("code_visit_url", uri.getUrl());
						Intent intent = new Intent(getActivity(), ViewUtils.getTargetActivity(uri.getUrl()));
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(intent);
					}
				}
			}
		} while (false);
		// Always returns 0, whether or not anything was dispatched.
		return 0;
	}

	public final void setByteListener(ActionConfirmListener callback) {
		this.callback = callback;
	}

	@Override
	public final String getActionName() {
		return "readbyte";
	}
}
