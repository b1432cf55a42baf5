/*
 * Stores each pulled zone configuration in StyleZoneManager before forwarding it to the wrapped
 * listener, so that listener already sees the new value; errors are forwarded without touching the
 * stored configuration.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdZoneConfigData;

final class ZoneConfigPullWrapper implements LoadListener {

    private final LoadListener listener;

    ZoneConfigPullWrapper(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPulled(int id, Object data, PullRequest request) {
        NdZoneConfigData zoneConfig = (NdZoneConfigData) data;
        // A null result is stored as well.
        StyleZoneManager.setZoneConfig(zoneConfig);
        if (listener != null) {
            listener.onPulled(id, zoneConfig, request);
        }
    }

    @Override
    public final void onError(int id, int error, PullRequest request) {
        if (listener != null) {
            listener.onError(id, error, request);
        }
    }
}
