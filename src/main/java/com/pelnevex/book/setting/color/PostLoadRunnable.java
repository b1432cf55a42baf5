/*
 * Posted by ListLoadThread in direct mode: hides the waiting indicator and rebinds the adapter
 * with the current pageSize and typefaceList, without the refresh-state reset that message 1100
 * performs.
 */
package com.pelnevex.book.setting.color;

final class PostLoadRunnable implements Runnable {

    final ListLoadThread loadThread;

    PostLoadRunnable(ListLoadThread threadLoad) {
        loadThread = threadLoad;
    }

    @Override
    public void run() {
        loadThread.handler.activity.hideWaiting();
        loadThread.handler.activity.adapter.setPageSize(loadThread.handler.activity.pageSize);
        loadThread.handler.activity.adapter.setEntities(loadThread.handler.activity.typefaceList);
        loadThread.handler.activity.adapter.notifyDataSetChanged();
    }
}
