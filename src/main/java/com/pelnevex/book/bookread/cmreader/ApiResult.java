/*
 * Carries a numeric status code, a BaseInfo payload and a message; all three are set once through
 * the constructor, and only getters are shown, so callers read them but cannot change them.
 */
package com.pelnevex.book.bookread.cmreader;

import com.pelnevex.book.bookread.cmreader.model.BaseInfo;
import java.io.Serializable;

/**
 * 数据返回封装类
 */
public final class ApiResult implements Serializable {
    private int code;
    private BaseInfo data;
    private String message;

    public ApiResult(int code, BaseInfo data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final BaseInfo getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

}
