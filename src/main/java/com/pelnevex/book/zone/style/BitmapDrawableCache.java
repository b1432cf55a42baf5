/*
 * Keeps drawables by string key behind soft references, so the garbage collector may reclaim them
 * under memory pressure and a lookup can then come back null. put, get and clearAll are
 * synchronized on the cache object, and the remaining public methods only forward to them under
 * other names. getInstance builds a new, empty cache on every call, so entries are shared only
 * among callers that hold the same object.
 */
package com.pelnevex.book.zone.style;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public final class BitmapDrawableCache {

	public static BitmapDrawableCache getInstance() {
		return new BitmapDrawableCache();
	}

	private Map<String, Reference<BitmapDrawable>> instance = new HashMap<>();

	private BitmapDrawableCache() {
	}

	public synchronized void put(String key, BitmapDrawable value) {
		// Null or empty keys are dropped, and an existing key is overwritten by the new reference.
		if (!TextUtils.isEmpty(key) && instance != null) {
			instance.put(key, new SoftReference<>(value));
		}
	}

	public synchronized BitmapDrawable get(String key) {
		// the soft reference may already have been cleared
		if (!TextUtils.isEmpty(key) && instance != null && instance.containsKey(key)) {
			Reference<BitmapDrawable> reference = instance.get(key);
			if (reference != null) {
				return reference.get();
			}
		}
		return null;
	}
	
	public synchronized void clearAll() {
		if (instance != null) {
			if (!instance.isEmpty()) {
				for (Map.Entry<String, Reference<BitmapDrawable>> entry : instance.entrySet()) {
					if (entry != null) {
						Reference<BitmapDrawable> ref = entry.getValue();
						if (ref != null) {
							BitmapDrawable bd = ref.get();
							if (bd != null) {
								Bitmap bitmap = bd.getBitmap();
								if (bitmap != null && !bitmap.isRecycled()) {
									// Recycling frees the pixel memory at once, so no drawable
									// obtained from this cache earlier may be drawn after
									// clearAll.
									bitmap.recycle();
								}
							}
							ref.clear();
						}
					}
				}
			}
			instance.clear();
			System.gc();
		}
	}

	// The callers reach the cache under these names too.

	public BitmapDrawable getCachedDrawable(String key) {
		return get(key);
	}

	public BitmapDrawable getDrawable(String key) {
		return get(key);
	}

	public void putDrawable(String key, BitmapDrawable value) {
		put(key, value);
	}

	public void update(String key, BitmapDrawable value) {
		put(key, value);
	}

	public void onDrawableReady(String key, BitmapDrawable value) {
		put(key, value);
	}

	public void release() {
		clearAll();
	}
}
