/*
 * Turns Message objects posted to it into listener calls on the thread of its Looper, picking the
 * listener by msg.what and passing msg.arg1 as the task id. Each listener is held in a field set
 * by its setter, or assigned directly for the three public ones, and a null field means that event
 * is dropped. Complete and chunk events are delivered only while TaskRegistry still finds the
 * task, so events that arrive after a task has ended are ignored.
 */
package com.pelnevex.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息触发器
 */
public final class DownloadHandler extends Handler {
    /**
     * These three are public, so callers may assign them directly as well as through the setters;
     * the other listeners can only be set through their setters.
     */
    public CompleteListener completeListener;
    public ChunkListener chunkListener;
    public MessageListener messageListener;
    private StartListener startListener;
    private ResponseListener responseListener;
    private ProgressListener progressListener;
    private ErrorListener errorListener;
    private CancelListener cancelListener;

    /**
     * 构造一个處理器
     */
    public DownloadHandler() {
    }

    /**
     * 构造一個指定Looper的handler
     *
     * @param looper
     */
    public DownloadHandler(final Looper looper) {
        // Callbacks then run on the thread of looper; the no-argument constructor uses the calling
        // thread's Looper.
        super(looper);
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Codes are 0 start, 1 response, 2 complete, 3 progress, -1 error, -2 cancel, 4 chunk and
        // 5 message; arg2 carries the size, HTTP code or progress value, and obj carries any extra
        // payload. Any other code is ignored.
        switch (msg.what) {
            case 0:
                if (startListener != null) {
                    startListener.onStart(msg.arg1, msg.arg2);
                }
                break;
            case 1:
                if (responseListener != null) {
                    responseListener.onResponse(msg.arg1, msg.arg2);
                }
                break;
            case 2:
                if (completeListener != null) {
                    // 任务仍存在时才回调
                    TaskRegistry.getInstance();
                    // A null result means the task is no longer registered, so onComplete is not
                    // called.
                    Object task = TaskRegistry.findTask(msg.arg1);
                    if (task != null) {
                        completeListener.onComplete(msg.arg1, msg.arg2);
                    }
                }
                break;
            case 3:
                if (progressListener != null) {
                    progressListener.onProgress(msg.arg1, msg.arg2);
                }
                break;
            case -1:
                if (errorListener != null) {
                    // obj must hold an Exception here, because any other type fails the cast.
                    errorListener.onError(msg.arg1, msg.arg2,
                            (Exception) msg.obj);
                }
                break;
            case -2:
                if (cancelListener != null) {
                    cancelListener.onCancel(msg.arg1);
                }
                break;
            case 4: {
                if (chunkListener != null) {
                    TaskRegistry.getInstance();
                    Object task = TaskRegistry.findTask(msg.arg1);
                    if (task != null) {
                        // obj must be a two-element Long array holding the position and then the
                        // length; the elements are unboxed, so a null element would throw.
                        Long[] positionAndLength = (Long[]) msg.obj;
                        chunkListener.onChunk(msg.arg1, positionAndLength[0], positionAndLength[1]);
                    }
                }
            }
            break;
            case 5: {
                if (messageListener != null) {
                    // obj is passed on as the message text and may be null.
                    String message = (String) msg.obj;
                    messageListener.onMessage(msg.arg1, message);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 設置監聽者
     *
     * @param listener
     */
    public final void setStartListener(final StartListener listener) {
        startListener = listener;
    }

    /**
     * 設置監聽者
     */
    public final void setResponseListener(final ResponseListener listener) {
        responseListener = listener;
    }

    /**
     * 設置監聽者
     */
    public final void setCompleteListener(final CompleteListener listener) {
        completeListener = listener;
    }

    /**
     * 設置監聽者
     *
     * @param listener
     */
    public final void setProgressListener(final ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * 設置監聽者
     *
     * @param listener
     */
    public final void setErrorListener(final ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * 設置監聽者
     *
     * @param listener
     */
    public final void setCancelListener(final CancelListener listener) {
        cancelListener = listener;
    }

    /**
     * 設置分塊下載監聽者
     *
     * @param listener
     */
    public final void setChunkListener(final ChunkListener listener) {
        chunkListener = listener;
    }

    /**
     * 设置消息通道监听者
     *
     * @param listener
     */
    public final void setMessageListener(final MessageListener listener) {
        messageListener = listener;
    }
}
