package com.pelnevex.book.common;

/**
 * The toasts under the name some screens use: the same as ToastUtil.
 */
public final class ToastUtils extends ToastUtil {
    private ToastUtils() {
    }
}
