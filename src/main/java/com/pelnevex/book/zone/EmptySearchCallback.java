/*
 * Style data callback for the search activity whose success and failure hooks both do nothing; it
 * only keeps the activity it was given.
 */
package com.pelnevex.book.zone;

import com.pelnevex.netprotocol.NdStyleFormData;

/** style回调 */
final class EmptySearchCallback implements com.pelnevex.book.zone.style.view.StyleDataCallback {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     */
    EmptySearchCallback(SearchActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onDataLoaded(NdStyleFormData data) {
	// Do nothing
    }

    @Override
    public final void onLoadFailed() {
	// 数据加载失败
    }
}
