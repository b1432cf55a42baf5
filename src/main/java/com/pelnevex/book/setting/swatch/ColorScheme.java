/*
 * Plain data holder for one scheme. SchemeRegistry fills every field from the child element of the
 * same name in an item, and ColorSchemeAdapter shows its title and icon.
 */
package com.pelnevex.book.setting.swatch;

public final class ColorScheme {
    public SchemeType type;
    /**
     * 颜色标识
     */
    public String     code;
    /**
     * 显示标题
     */
    public String     title;
    /**
     * 图标标识<br />
     * 矩阵色彩时为#ff0000类似的颜色值
     */
    public String     icon;
    /**
     * 预览信息
     */
    public String     preview;
    /**
     * 数据信息
     */
    public String     data;
    /**
     * 描述信息
     */
    public String     description;
}
