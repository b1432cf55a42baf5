/*
 * Holds the push API key, read from AppConfig2 once when this interface is initialized.
 */
package com.pelnevex.book.push;

import com.pelnevex.book.AppConfig2;

public interface PushSettings {
    public static final String serverUrl = AppConfig2.getInstance().pushApiKey;
}
