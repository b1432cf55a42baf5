/*
 * Runs a task chosen by the numeric "task_id" parameter for "gotask". Both handle and
 * handleWebView first run the base-class step and then call runTask with the entity. Each task
 * either goes through login, opens the community, or sends a request to ShuCheng.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.pelnevex.book.home.CommunityManager;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.netprotocol.NdDataConst;

public class GoTaskNdAction extends NdAction implements NdDataConst.TaskItemConst {
	@Override
	public final String getActionName() {
		return "gotask";
	}

	@Override
	protected final int handle(NdActionUrl entity, ActionMessageHandler handler,boolean createNdl) {
		super.handle(entity, handler, createNdl);
		runTask(entity);
		return 0;
	}

	@Override
	protected final int handleWebView(WebView panel, NdActionUrl entity,
			ActionMessageHandler handler) {
		super.handleWebView(panel, entity, handler);
		runTask(entity);
		return 0;
	}

	private void runTask(NdActionUrl entity) {
		String taskId = entity.getParam("task_id");
		Activity activity = getActivity();
		// Precondition: "task_id" must be a decimal integer string, because Integer.parseInt
		// throws on null or non-numeric text.
		switch (Integer.parseInt(taskId)) {
		case 2:
			// Task 2 is handed to LoginChecker with a GoTaskLoginCallback holding this action and
			// the activity, so any follow-up runs only after the login check.
			LoginChecker.getInstance().checkLogin(activity,
					new GoTaskLoginCallback(this, activity));
			break;
		// Ids 3 and 4 both open the community. Ids 5, 7 and 8 request the store tab, with true
		// only for 5. Id 6 refreshes the secondary menu, and any other id does nothing.
		case 3:
			CommunityManager.getInstance().openCommunity(activity);
			break;
		case 4:
			CommunityManager.getInstance().openCommunity(activity);
			break;
		case 5:
			ShuCheng.requestStoreTab(true);
			break;
		case 6:
			ShuCheng.requestSecondaryMenuRefresh();
			break;
		case 7:
			ShuCheng.requestStoreTab(false);
			break;
		case 8:
			ShuCheng.requestStoreTab(false);
			break;
		default:
			break;
		}
	}
}
