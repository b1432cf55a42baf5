/*
 * Applies a downloaded thumbnail to its ImageView, scaled to the placeholder bitmap's size;
 * loadThumbnail's token-checking handler calls handleMessage directly after PosterDownloadThread
 * succeeds.
 */
package com.pelnevex.book.plugin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.BitmapUtils;

import java.io.File;

/**
 * 插件缩略图的回调函数集合
 */
final class PluginThumbnailHandler extends Handler {

	private final File thumbnail;
	private final Bitmap blankBitmap;
	private final ImageView view;
	
	PluginThumbnailHandler(File thumbnail, Bitmap blankBitmap, ImageView view) {
		this.thumbnail = thumbnail;
		this.blankBitmap = blankBitmap;
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The message content is ignored. The file and placeholder are checked again because the
		// file may have been deleted, or the placeholder recycled, since the download began.
		if (thumbnail != null && thumbnail.exists() && thumbnail.isFile()
				&& !BitmapUtils.isRecycled(blankBitmap) && view != null) {
			BitmapDrawable bd = new BitmapDrawable(ApplicationInit.appContext.getResources(), thumbnail.getAbsolutePath());
			if (bd.getBitmap() != null && !BitmapUtils.isRecycled(blankBitmap)) {
				Bitmap bitmap = Bitmap.createScaledBitmap(bd.getBitmap(), blankBitmap.getWidth(), blankBitmap.getHeight(), true);
				view.setImageBitmap(bitmap);
			}
		}
	}
}
