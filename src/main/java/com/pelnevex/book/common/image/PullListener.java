/*
 * Callback that receives a loaded drawable with its position and URL.
 */
package com.pelnevex.book.common.image;

import android.graphics.drawable.Drawable;

/**
 * @Title: 图片拉取的回调
 */
public interface PullListener {
	void onPulled(int position, Drawable drawable, String url);
}
