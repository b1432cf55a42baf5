/*
 * Base row holder for the state that image loading needs for one list row: the image view, the URL
 * to load, whether the real image is showing, and where the row sits in its list. Each constructor
 * fills a larger subset of these fields. Subclasses add their own text widgets.
 */
package com.pelnevex.book.zone.personal.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.image.PullListener;

public class ViewHolder {
	public static final int TYPE_AVATAR = 1001;
	
	public boolean isDrawableShowed;
	public String imageUrl;
	public ImageView imageView;
	public AbsListView absListView;
	public int position;
	/**
	 * imageType and imageShape are set only by the seven-argument constructor.
	 */
	public int imageType;
	public ScreenSize imageShape;
	public PullListener pullDrawableListener;
	
	public ViewHolder() {		
	}
	
	/**
	 * The bNeedRefresh argument is stored as isDrawableShowed.
	 */
	public ViewHolder(ImageView aImageView, boolean bNeedRefresh, String imageUrl) {
		this.imageView = aImageView;
		this.isDrawableShowed = bNeedRefresh;
		this.imageUrl = imageUrl;
	}
	public ViewHolder(AbsListView absListView, int position,
			ImageView aImageView, boolean bNeedRefresh, String imageUrl) {
		this.absListView = absListView;
		this.position = position;
		this.imageView = aImageView;
		this.isDrawableShowed = bNeedRefresh;
		this.imageUrl = imageUrl;
	}
	
	public ViewHolder(AbsListView absListView, int position,
			ImageView aImageView, boolean bNeedRefresh, String imageUrl,int imageType,ScreenSize size) {
		this.absListView = absListView;
		this.position = position;
		this.imageView = aImageView;
		this.isDrawableShowed = bNeedRefresh;
		this.imageUrl = imageUrl;
		this.imageType = imageType;
		this.imageShape = size;
	}
}
