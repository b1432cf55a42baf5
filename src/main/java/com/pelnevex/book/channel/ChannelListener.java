package com.pelnevex.book.channel;

/**
 * Gives a Channel the text it sends.
 */
public interface ChannelListener {
    String getMessage();
}
