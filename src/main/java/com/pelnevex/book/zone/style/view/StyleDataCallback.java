package com.pelnevex.book.zone.style.view;

import com.pelnevex.netprotocol.NdStyleFormData;

/**
 * Callbacks for the start of a style data load and for the form data it loaded.
 */
public interface StyleDataCallback {
    void onLoadStart();
    void onDataReady(NdStyleFormData data);
}
