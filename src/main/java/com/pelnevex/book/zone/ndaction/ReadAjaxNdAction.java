/*
 * For "readajax", reads an integer "pull_tag" parameter and passes it with the entity to the
 * registered ActionCheckListener. Nothing is forwarded unless setListener has been called before
 * handle.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.util.StringUtil;

public class ReadAjaxNdAction extends NdAction {
	private ActionCheckListener listener;

	@Override
	protected final int handle(NdActionUrl entity,
			ActionMessageHandler handler, boolean createNdl) {
		// The base step always receives createNdl false, whatever value the caller passed.
		super.handle(entity, handler, false);
		if (entity != null) {
			// -1 serves as the absent value. A missing or unparseable tag, or a literal -1, is
			// dropped, while "3" calls checkAction(3, entity).
			int pullTag = StringUtil.toInt(entity.getParam("pull_tag"), -1);
			if (pullTag != -1) {
				if (listener != null)
					listener.checkAction(pullTag, entity);
			}
		}
		return 0;
	}

	public final void setListener(ActionCheckListener listener) {
		this.listener = listener;
	}

	@Override
	public final String getActionName() {
		return "readajax";
	}

}
