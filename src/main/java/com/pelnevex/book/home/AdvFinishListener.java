/*
 * Callback that AdvManager.finishAdv calls when the ad ends, once the manager is started.
 */
package com.pelnevex.book.home;

public interface AdvFinishListener {

	void onFinished();
}
