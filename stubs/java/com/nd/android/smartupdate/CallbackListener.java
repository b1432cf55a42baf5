// Stands in for the SmartUpdate SDK's listener of an update check.
package com.nd.android.smartupdate;

public interface CallbackListener {
    void a(Response response);
}
