/*
 * Wraps the caller's listener for the zone config action request. On success it stores the
 * received config as the global zone config before forwarding it. On error it forwards the failure
 * and then issues one URL request for the same cache path without a listener.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdZoneConfigData;

/**
 * ZoneConfig请求监听
 */
final class ZoneConfigCallback implements LoadListener {
    private final LoadListener callback;
    private final DataPullover requester;
    private final String cfgPath;
    
    ZoneConfigCallback(LoadListener callback, DataPullover requester, String path) {
        this.callback = callback;
        this.requester = requester;
        this.cfgPath = path;
    }

    @Override
    public final void onPulled(int requestCode, Object data, PullRequest result) {
        NdZoneConfigData zoneConfig = (NdZoneConfigData) data;
        // Stored before the caller is notified, so code run from the listener already sees the new
        // value; a null payload clears the global config.
        StyleZoneManager.setZoneConfig(zoneConfig);
        if (callback != null) {
            callback.onPulled(requestCode, zoneConfig, result);
        }
    }

    @Override
    public final void onError(int requestCode, int errorCode, PullRequest result) {
        // The caller hears the failure first. The URL retry that follows reports to no caller
        // through this object, so its outcome does not reach this listener.
        if (callback != null) {
            callback.onError(requestCode, errorCode, result);
        }
        // 如果请求zone.cfg文件失败，尝试一次url方式请求
        StyleZoneManager.requestZoneConfigUrl(requester, cfgPath, null);
    }
}
