package com.pelnevex.book.zone.style.view;

import com.pelnevex.netprotocol.NdStyleFormData;

/**
 * Callbacks for the start of a style data load and for the form data it loaded.
 * The layout reports the data as onDataChanged and a failure as onLoadFailed; the listeners
 * take them under several names, which these defaults hand on to one another.
 */
public interface StyleDataCallback {
    default void onLoadStart() {
    }

    default void onDataReady(NdStyleFormData data) {
    }

    default void onDataChanged(NdStyleFormData data) {
        onDataLoaded(data);
    }

    default void onDataLoaded(NdStyleFormData data) {
        onDataReceived(data);
    }

    default void onDataReceived(NdStyleFormData data) {
        onFormDataLoaded(data);
    }

    default void onFormDataLoaded(NdStyleFormData data) {
        onStyleDataReceived(data);
    }

    default void onStyleDataReceived(NdStyleFormData data) {
        onDataReady(data);
    }

    default void onLoadFailed() {
        onDataError();
    }

    default void onDataError() {
        onDataCleared();
    }

    default void onDataCleared() {
        onFormDataCleared();
    }

    default void onFormDataCleared() {
        onStyleCleared();
    }

    default void onStyleCleared() {
    }
}
