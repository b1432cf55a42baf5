/*
 * Gets the signal from ServerInitTask that asset preparation is done, hides the waiting indicator
 * if one was shown, and opens FileTransferActivity with the extras and request code stored in
 * ServerLauncher.
 */
package com.pelnevex.miniserver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.BaseActivity;

final class LaunchHandler extends Handler {
    final ServerLauncher owner;

    LaunchHandler(ServerLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // ServerInitTask sends 0; other codes are ignored.
        if (msg.what == 0) {
            if (owner.needsWaiting && owner.activity instanceof BaseActivity) {
                ((BaseActivity) owner.activity).hideWaiting();
            }

            Intent intent = new Intent(owner.activity, FileTransferActivity.class);
            if (owner.extras != null) {
                intent.putExtras(owner.extras);
            }

            // Only a positive request code asks for a result; 0 or below uses startActivity.
            if (owner.requestCode > 0) {
                owner.activity.startActivityForResult(intent, owner.requestCode);
            } else {
                owner.activity.startActivity(intent);
            }
        }
    }
}
