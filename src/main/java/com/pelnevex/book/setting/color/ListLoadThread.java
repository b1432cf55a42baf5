/*
 * Loads a page of typefaces on its own thread and drives the screen through uiHandler messages. It
 * reads pageSize entries and copies the state and progress of matching downloads onto them. It
 * then either posts a direct rebind or decides from the result size whether more pages exist. Any
 * pending action recorded on the activity runs last, and all results are left in activity fields
 * that the handler and adapter read later.
 */
package com.pelnevex.book.setting.color;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.booklib.log.Logger;

final class ListLoadThread extends Thread {

    final TypefaceHandler handler;

    ListLoadThread(TypefaceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The waiting indicator (message 1300) is shown only when no refresh is already
            // running.
            if (!handler.activity.isRefreshing) {
                handler.activity.uiHandler.sendEmptyMessage(1300);
            }

            handler.activity.typefaceList = TypefaceUtils.loadTypefaces(handler.activity.pageSize, true);

            // copy the state of running typeface downloads into the list
            handler.activity.downloadList = DownloadStore.getDownloads(ApplicationInit.appContext);
            for (int i = 0; i < handler.activity.downloadList.size(); i++) {
                // Only downloads of type 12 are matched, keyed by the title string, an underscore
                // and the typeface name, the same key DownloadProgressListener compares. Every
                // matching entry is updated, not just the first.
                if (handler.activity.downloadList.get(i).getType() == 12) {
                    for (int j = 0; j < handler.activity.typefaceList.size(); j++) {
                        String name = ApplicationInit.appContext.getString(R.string.typeface_download_dialog_set_title)
                                + "_" + handler.activity.typefaceList.get(j).getName();
                        if (handler.activity.downloadList.get(i).getBookName().equals(name)) {
                            Logger.e("...... "
                                    + handler.activity.downloadList.get(i).getFilePath());
                            handler.activity.typefaceList
                                    .get(j)
                                    .setDownloadState(handler.activity.downloadList.get(i)
                                            .getState());
                            handler.activity.typefaceList
                                    .get(j)
                                    .setProgress(handler.activity.downloadList.get(i)
                                            .getProgress());
                        }
                    }
                }
            }

            // 设置ListView的加载项个数，通知ListAdapter进行change
            if (handler.activity.showDirectly) {
                // In direct mode the rebind is posted as a PostLoadRunnable and onDirectListShown
                // is called. The paging messages and the pending action below are skipped.
                handler.activity.uiHandler.post(new PostLoadRunnable(
                        this));
                handler.activity.onDirectListShown();
                return;
            }

            handler.activity.uiHandler.sendEmptyMessage(1700);
            // A page counts as full when more than pageSize - 10 entries arrive. With pageSize 30,
            // 25 entries send 1100 to rebind. With 18 entries, pageSize reverts to 20, the scroll
            // listener is removed (1900) and the waiting indicator is hidden (1400), without a
            // rebind.
            if (handler.activity.typefaceList.size() > handler.activity.pageSize - 10) {
                handler.activity.uiHandler
                        .sendEmptyMessage(1100);
            } else {
                // Undoes the 10 that ListScrollListener added before requesting this load.
                handler.activity.pageSize -= 10;
                handler.activity.isRefreshing = false;
                handler.activity.uiHandler.sendEmptyMessage(1900);
                handler.activity.uiHandler.sendEmptyMessage(1400);
            }

            // Both a non-zero action and a pending payment are needed. handlePendingAction runs
            // for any such action; for 7040, pendingPayment has already been cleared by then.
            if (handler.activity.pendingAction != 0
                    && handler.activity.pendingPayment != null) {
                if (handler.activity.pendingAction == 7040) {
                    TypefaceEntity ui = (TypefaceEntity) handler.activity.pendingPayment.getEntity();
                    if (ui != null) {
                        if (handler.activity.typefaceList != null
                                && !handler.activity.typefaceList.isEmpty()) {
                            for (TypefaceEntity t : handler.activity.typefaceList) {
                                if (t != null) {
                                    // Matching uses TypefaceEntity.equals, and only the first
                                    // equal entry's status is copied.
                                    if (t.equals(ui)) {
                                        ui.setStatus(t.getStatus());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    handler.activity.pendingPayment.clear();
                }
                handler.activity.handlePendingAction();
            }
        } catch (Exception e) {
            // Any failure during the load is logged and ends the thread without further messages.
            Logger.e(e);
        }
    }
}
