package com.pelnevex.download;

/** Takes the whole body of an answer the engine has read, before completion is reported. */
public abstract class ViewActionRepeatController {

    public abstract void onReceived(int taskId, byte[] body);
}
