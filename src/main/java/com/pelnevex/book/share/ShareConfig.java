/*
 * Holds share credentials as interface constants, copied from AppConfig2 once when the interface
 * is initialised, so later changes there are not seen. It also holds an authorization URL built
 * from tencentAppId that requests a token response.
 */
package com.pelnevex.book.share;

import com.pelnevex.book.AppConfig2;

public interface ShareConfig {
    static final String sinaAppKey = AppConfig2.getInstance().sinaAppKey;
    static final String sinaAppSecret = AppConfig2.getInstance().sinaAppSecret;
    static final long tencentAppId = AppConfig2.getInstance().tencentAppId;
    static final String tencentAppKey = AppConfig2.getInstance().tencentAppKey;
    static final String tencentAuthUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="
            + tencentAppId + "&response_type=token&redirect_uri=http://reader.example";
    static final String extraAppKey = AppConfig2.getInstance().extraAppKey;
}
