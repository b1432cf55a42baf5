package com.pelnevex.book.config;

public final class ConfigManager {
    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }
}
