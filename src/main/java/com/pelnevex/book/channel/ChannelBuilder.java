package com.pelnevex.book.channel;

import android.app.Activity;

/**
 * Makes the Channel of a type for a screen.
 */
public final class ChannelBuilder {
    private final Activity activity;
    private ChannelType type = ChannelType.SMS;

    public ChannelBuilder(Activity activity) {
        this.activity = activity;
    }

    public ChannelBuilder setType(ChannelType type) {
        this.type = type;
        return this;
    }

    public Channel build() {
        return new Channel(activity, type);
    }
}
