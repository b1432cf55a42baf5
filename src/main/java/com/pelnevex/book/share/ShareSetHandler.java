/*
 * Updates the "sina" row of ShareSetActivity from messages. Message 0 shows the user name read
 * from SinaPrefs, and message 1 switches the icon and button text to the logged-in look. Each view
 * is checked for null before use.
 */
package com.pelnevex.book.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.share.account.SinaPrefs;

final class ShareSetHandler extends Handler {
    
    final ShareSetActivity activity;
    
    ShareSetHandler(ShareSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (null != activity.sinaName) {
                activity.sinaName.setText(SinaPrefs.loadUserName(activity));
                activity.sinaName.setVisibility(View.VISIBLE);
            }
            break;
        // The name and the look are set by separate messages, so a fully logged-in row needs both
        // 0 and 1.
        case 1:
            if (null != activity.sinaIcon) {
                activity.sinaIcon.setImageResource(R.drawable.sina_in_icon);
            }
            if (null != activity.sinaButton) {
                activity.sinaButton.setText(activity.getString(2131362593));
            }
            break;
        default:
            break;
        }
    }

}
