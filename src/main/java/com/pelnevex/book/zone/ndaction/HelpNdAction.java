/*
 * For "help", asks HelpFileUtil for the help file path of the current activity and opens that file
 * when it reports it as available. Otherwise it shows a no-help toast.
 */
package com.pelnevex.book.zone.ndaction;

import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.help.HelpFileUtil;

public class HelpNdAction extends NdAction {
	@Override
	public final String getActionName() {
		return "help";
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {

		super.handleWebView(panel, entity, handler);

		// 查看帮助
		String helpFile = HelpFileUtil.getHelpFilePath(getActivity());
		// The availability check gets both the path and the activity, and its result alone decides
		// between opening the file and showing the toast.
		if (HelpFileUtil.isHelpFileAvailable(helpFile, getActivity())) {
			HelpFileUtil.openHelpFile(getActivity(), helpFile);
		} else {
			ToastUtil.show(R.string.common_notice_nohelp);
		}
		return 0;
	}
}
