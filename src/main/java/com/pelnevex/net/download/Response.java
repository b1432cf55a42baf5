package com.pelnevex.net.download;

import com.pelnevex.download.ViewActionRepeatController;

/** Keeps the body the engine received for a session. */
public class Response extends ViewActionRepeatController {

    private byte[] data;

    @Override
    public void onReceived(int taskId, byte[] body) {
        data = body;
    }

    public byte[] getData() {
        return data;
    }
}
