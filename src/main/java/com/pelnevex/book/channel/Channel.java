package com.pelnevex.book.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * A way out of the app for a text (its type; SMS: the messaging app), opened with the text.
 */
public final class Channel {
    private final Activity activity;
    private final ChannelType type;

    Channel(Activity activity, ChannelType type) {
        this.activity = activity;
        this.type = type;
    }

    private Intent intent(String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        if (text != null) {
            intent.putExtra("sms_body", text);
        }
        return intent;
    }

    /** Whether an app on the device takes this channel. */
    public boolean isAvailable() {
        return activity != null && intent(null).resolveActivity(activity.getPackageManager()) != null;
    }

    /** Opens the app of the channel with the listener's text. */
    public void open(ChannelListener listener) {
        if (isAvailable()) {
            activity.startActivity(intent(listener == null ? null : listener.getMessage()));
        }
    }
}
