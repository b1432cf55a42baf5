/*
 * Selects which tip TipFactory creates, and NONE yields no tip.
 */
package com.pelnevex.book.permission;

/**
 * 帮助提示常量表
 *
 *
 */
public enum TipType {
    /** 没有类型（无用） */
    NONE(0),
    /** 基本权限提示 */
    NECESSARY(1),
    /** 短信权限提示 */
    SMS(2),
    /** 位置权限提示 */
    LOCATION(3),
    /** 后台权限提示  */
    POWER(4);

    /**
     * The codes follow declaration order starting at 0, so they match ordinal().
     */
    public final int value;

    TipType(int value) {
        this.value = value;
    }
}
