package com.pelnevex.book.channel;

/**
 * The ways a text can be sent out of the app.
 */
public enum ChannelType {
    SMS
}
