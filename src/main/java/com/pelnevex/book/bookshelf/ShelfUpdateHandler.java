/*
 * Handles two shelf messages; any other message goes to the default Handler behaviour. Message
 * 1050, while the activity is in edit mode, clicks the tab manager view and removes dialogs 3200
 * and 0. Message 1060 redraws the sync label and icon from SyncManager's current state and starts
 * a sync when needed.
 */
package com.pelnevex.book.bookshelf;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.util.skin.SkinManager;

final class ShelfUpdateHandler extends Handler {
    final BookShelfActivity activity;

    ShelfUpdateHandler(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1050) {
            if (this.activity.editMode) {
                View findViewById = this.activity.findViewById(R.id.tab_manager);
                if (findViewById != null) {
                    findViewById.performClick();
                }
                this.activity.removeDialog(3200);
                this.activity.removeDialog(0);
            }
        } else if (message.what == 1060) {
            // The sync update is skipped until both the icon and the label views exist.
            if (this.activity.promoIcon != null && this.activity.syncLabel != null) {
                Drawable drawable;
                int syncState = SyncManager.getSyncState();
                // State 1 with an unfinished sync shows a hint. States 2 and 3 show the progress
                // as a percentage, so 42 becomes "42%", along with a matching icon. Every other
                // case, including state 1 once finished, shows the settings label and no drawable.
                if (syncState == 1 && !SyncManager.getSyncInfo().isFinished()) {
                    this.activity.syncLabel.setText(R.string.sync_hint, true);
                    drawable = null;
                } else if (syncState == 2 || syncState == 3) {
                    int syncProgress = SyncManager.getSyncProgress();
                    this.activity.syncLabel.setText(new StringBuilder(String.valueOf(syncProgress)).append("%").toString(), true);
                    drawable = SyncManager.getSyncIcon(syncProgress);
                } else {
                    this.activity.syncLabel.setText(R.string.sync_setting_label, false);
                    drawable = null;
                }
                this.activity.promoIcon.setImageDrawable(drawable);
                // The icon's tag records that startSync was called. State 0 clears the tag, and
                // any other state starts a sync only while the tag is null, so repeated 1060
                // messages start it once until the state returns to 0.
                if (syncState == 0) {
                    SyncManager.applySyncIcon(this.activity.promoIcon);
                    this.activity.promoIcon.setTag(null);
                } else if (this.activity.promoIcon.getTag() == null) {
                    SyncManager.startSync();
                    this.activity.promoIcon.setTag(Integer.valueOf(1));
                }
                // Skins are applied last, after the new drawable and text are set.
                SkinManager.getInstance().applySkin(this.activity.promoIcon, 24, false);
                SkinManager.getInstance().applyTextSkin(this.activity.syncLabel);
            }
        } else {
            super.handleMessage(message);
        }
    }
}
