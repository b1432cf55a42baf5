/*
 * Applies the result of a next-page request for a paginated style form. A non-empty first form is
 * appended to the end of the pagination's FormView, and an empty or missing one fixes recordNum at
 * the pages already loaded. The StyleResultListener then hears success or failure. Both handlers
 * end by removing this request's key from the loader's pendingTasks.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdStyleFormData;

/**
 * 下拉加载更多使用的回调函数
 * 
 */
final class StyleNextPageCallback implements LoadListener {
    
    /**
     * Loader that tracks in-flight next-page requests; only its pendingTasks map is used here, to
     * drop this request's key once the result is handled.
     */
    final StyleFormLoader manager;
    private final StylePagination pagination;
    private final StyleResultListener listener;
    private final String requestKey;
    
	StyleNextPageCallback(StyleFormLoader loader, StylePagination pagination, StyleResultListener listener, String requestKey) {
	    this.manager = loader;
	    this.pagination = pagination;
	    this.listener = listener;
	    this.requestKey = requestKey;
	}
	
	@Override
    public final void onPulled(int requestCode, Object data, PullRequest result) {
		// The payload must be an NdStyleFormData or null; any other type makes this cast throw
		// before pendingTasks is cleaned up.
		handleStyleData((NdStyleFormData)data);
	}

	/**
	 * Synchronized on this callback, so a pulled result and an error delivered to the same
	 * instance never interleave. Only the first form of formList is read; later forms are ignored.
	 */
	private synchronized void handleStyleData(NdStyleFormData cacheData) {
		FormEntity formEntity = null;
		if(cacheData != null){
			if (cacheData.formList != null && !cacheData.formList.isEmpty()) {
				formEntity = cacheData.formList.get(0);
			}
			
			if (pagination != null) {
				if (formEntity == null || formEntity.dataItemList == null || formEntity.dataItemList.isEmpty()) {
                    // Caps the total at what has been loaded so far, e.g. pageIndex 3 and pageSize
                    // 20 give recordNum 60.
                    pagination.recordNum = pagination.pageIndex * pagination.pageSize;//置最大记录数
                    Logger.e("%%  page more dataItemList error!!!");
                } else {
                    // pageIndex advances only when items actually arrived, so an empty reply
                    // leaves the index where it was.
                    pagination.pageIndex++;
                    FormView formView = pagination.formView;
                    if (formView != null) {
                        formView.appendEntity(formEntity, EdgeType.END);
                        formView.refresh();
                        SkinManager.getInstance().applySkin(formView);
                    }
                }
				
				// Reported as success for both a filled and an empty page; with a null pagination
				// the listener hears nothing at all.
				if (listener != null) {
					listener.onSuccess(pagination);
				}
			}
		}else{
			// Only a null payload counts as failure in this path; transport errors arrive through
			// onError instead.
			if (listener != null) {
			    listener.onFailure(pagination);
			}
		}
		
        // Runs after the listener is notified, whatever the outcome, so the loader stops treating
        // this key as pending.
        if (manager.pendingTasks != null && manager.pendingTasks.containsKey(requestKey)) {
            manager.pendingTasks.remove(requestKey);
        }
	}
	
	@Override
	public final synchronized void onError(int requestCode, int errorCode, PullRequest result) {
        if (listener != null) {
            listener.onFailure(pagination);
        }
        if (manager.pendingTasks != null && manager.pendingTasks.containsKey(requestKey)) {
            manager.pendingTasks.remove(requestKey);
        }
	}
}
