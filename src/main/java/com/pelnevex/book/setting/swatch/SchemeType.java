/*
 * Kind of a scheme, read from the numeric type text of a skin item.
 */
package com.pelnevex.book.setting.swatch;

import com.pelnevex.book.util.StringUtil;

public enum SchemeType {
    /**
     * 未知
     */
    unknown,
    /**
     * 矩阵色彩
     */
    matrix,
    /**
     * 引用drawable
     */
    drawable,
    /**
     * 自定义
     */
    custom;

    public static SchemeType parse(String index) {

        SchemeType type = SchemeType.unknown;
        // The numbers do not follow declaration order: 1 is custom, 2 is drawable and 3 is matrix,
        // so "3" yields matrix. Any other number, including the fallback 0 passed to
        // StringUtil.toInt, yields unknown.
        switch (StringUtil.toInt(index, 0)) {
            case 1:
                type = SchemeType.custom;
                break;
            case 2:
                type = SchemeType.drawable;
                break;
            case 3:
                type = SchemeType.matrix;
                break;
            default:
                break;
        }
        return type;
    }
}
