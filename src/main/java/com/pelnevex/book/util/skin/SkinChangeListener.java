package com.pelnevex.book.util.skin;

/**
 * 皮肤更换事件监听器接口
 *
 */
public interface SkinChangeListener {

    /**
     * 响应当前皮肤切换到了另外一个皮肤
     *
     * @param changed - 皮肤更换后，true表示切换
     */
    void onSkinChanged(boolean changed);
}
