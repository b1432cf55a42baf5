/*
 * Main-thread handler for ReadMetaNdAction that dispatches on message.what. Code 0 hides the
 * waiting indicator and code 1 shows it. Code 2 starts the Intent in message.obj. Code 3 hides the
 * indicator on a disabled SuperBookshelfActivity. Other codes go to the base Handler.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;

final class ReadMetaMessageHandler extends Handler {
    final ReadMetaNdAction action;

    ReadMetaMessageHandler(ReadMetaNdAction action) {
        this.action = action;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.action.hideWaiting();
                break;
            case 1:
                this.action.showWaiting();
                break;
            case 2:
                // Stale clicks are dropped, and a null payload or one that is not an Intent starts
                // nothing.
                if (this.action.isCurrentClick()) {
                    Object payload = message.obj;
                    if (payload != null && (payload instanceof Intent)) {
                        Intent openIntent = (Intent)payload;
                        // Only the "listenbook" and "listenonline" actions in web view mode get
                        // auto-scroll turned off and auto-play from the bookshop flagged.
                        if ((this.action.getActionName().equals("listenbook") || this.action.getActionName().equals("listenonline")) && this.action.webViewMode) {
                            openIntent.putExtra("key_auto_scroll", false);
                            openIntent.putExtra("key_auto_playbook_from_bookshop", 1);
                        }
                        this.action.getActivity().startActivity(openIntent);
                        break;
                    }
                }
                break;
            case 3:
                // The hide happens only when the activity is a SuperBookshelfActivity whose
                // isEnable returns false; other activities keep their waiting state.
                if (this.action.getActivity() != null && this.action.getActivity() instanceof SuperBookshelfActivity) {
                    BaseActivity baseActivity = (BaseActivity)this.action.getActivity();
                    if (!baseActivity.isEnable()) {
                        this.action.hideWaiting();
                    }
                }
                break;
            default:
                super.handleMessage(message);
        }
    }
}
