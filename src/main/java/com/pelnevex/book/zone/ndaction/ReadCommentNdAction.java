/*
 * Like the byte-reading action, but for comments. handle reads the integer pull_tag and passes it
 * with the URL to the ActionFilterListener set through setCommentListener. With no listener, it
 * reflectively calls onByteReading on the current activity.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.util.StringUtil;
import com.pelnevex.booklib.log.Logger;

import java.lang.reflect.Method;

public class ReadCommentNdAction extends NdAction {
	private ActionFilterListener callback;

	@Override
	protected final int handle(NdActionUrl uri, ActionMessageHandler messageHandler, boolean flag) {
		super.handle(uri, messageHandler, false);
		do {
			if (uri == null)
				break;
			// A missing or unparsable pull_tag gives -1, which skips all dispatch.
			int pullTag = StringUtil.parseIntOrDefault(uri.getParam("pull_tag"),-1);
			if (pullTag != -1) {
				if (this.callback != null) {
					callback.filterAction(pullTag, uri);
				} else {
					try {
						Method method = ActionFilterListener.class.getMethod(
								"onByteReading", int.class, NdActionUrl.class);
						if (method != null) {
							method.invoke(getActivity(), pullTag, uri);
						}
					} catch (Exception e) {
						// Reflection failures, including an activity that does not implement the
						// interface, are only logged, and no fallback screen is opened.
						Logger.error(e);
					}
				}
			}

		} while (false);
		return 0;
	}

	public final void setCommentListener(ActionFilterListener callback) {
		this.callback = callback;
	}

	@Override
	public final String getActionName() {
		return "readcomment";
	}
}
