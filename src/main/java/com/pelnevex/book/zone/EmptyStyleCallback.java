/*
 * Style data callback used by StyleViewManager whose load and failure hooks both do nothing; it
 * only keeps the manager it was given.
 */
package com.pelnevex.book.zone;

import com.pelnevex.netprotocol.NdStyleFormData;

/** style回调 */
final class EmptyStyleCallback implements com.pelnevex.book.zone.style.view.StyleDataCallback {
    /** 内部引用 */
    final StyleViewManager manager;
    /**
     * 构造函数
     * @param manager 内部引用
     */
    EmptyStyleCallback(StyleViewManager manager) {
	this.manager = manager;
    }

    @Override
    public final void onDataLoaded(NdStyleFormData data) {
    }

    @Override
    public final void onLoadFailed() {
	// 数据加载失败
    }
    
}
