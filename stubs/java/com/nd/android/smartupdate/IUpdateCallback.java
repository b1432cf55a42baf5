// Stands in for the SmartUpdate SDK's listener of an update install.
package com.nd.android.smartupdate;

/** a: the new package is installed; c: the download failed; d: the download is done and installs. */
public interface IUpdateCallback {
    void a();

    void c();

    void d();
}
