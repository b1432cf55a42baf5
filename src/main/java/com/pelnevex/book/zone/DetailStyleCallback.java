/*
 * Applies the outcome of a style data load to the detail activity. On success it takes the title
 * from the data, binds the mixed form and share data and enables the share button. On failure it
 * uses a string resource as the title and binds null share data. Both paths end by scheduling the
 * back-right guide on the root group.
 */
package com.pelnevex.book.zone;

import com.pelnevex.netprotocol.NdStyleFormData;

/** style回调 */
final class DetailStyleCallback implements com.pelnevex.book.zone.style.view.StyleDataCallback {
    /** 内部引用 */
    final PyhDetailActivity activity;
    /**
     * 构造函数
     * activity 内部引用
     */
    DetailStyleCallback(PyhDetailActivity activity) {
	this.activity = activity;
    }

    public final void onDataLoaded(NdStyleFormData data) {
	if (data != null) {
	    // 数据加载成功
	    activity.title = data.title;
	    activity.updateTitle();

	    PyhDetailActivity.bindWinMixForm(activity, data);

	    PyhDetailActivity.bindShareData(activity, data);

	    if (activity.shareButton != null) {
		activity.shareButton.setEnabled(true);
	    }

	    com.pelnevex.book.common.guide.GuideManager.showGuideDelayed(activity, activity.rootGroup, com.pelnevex.book.common.guide.GuidePage.back_right);
	}
    }

    public final void onLoadFailed() {
	// 数据加载失败
	activity.title = activity.getResources().getString(2131362627);
	activity.updateTitle();

	PyhDetailActivity.bindShareData(activity, null);
	com.pelnevex.book.common.guide.GuideManager.showGuideDelayed(activity, activity.rootGroup, com.pelnevex.book.common.guide.GuidePage.back_right);
    }
}
