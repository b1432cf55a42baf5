/*
 * Size-bounded map that evicts the least recently accessed entries once the total size exceeds
 * 2048 * 1024. An access-ordered LinkedHashMap keeps the eldest entry first. put adds the value's
 * size and then trims from the front. A Bitmap or BitmapDrawable weighs its byte count, and any
 * other value weighs 1. Counters and map changes happen under the instance lock, while
 * entryRemoved runs outside it.
 */
package com.pelnevex.book.bookshelf.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 功能：LRU 缓存，用于存储书架显示的图片资源。
 */
public final class LruCache<K, V> {

	/** 当前大小 */
	private int size;
	/** 存储统计 */
	private int putCount;
	private int evictionCount;

	/** 命中、缺失 */
	private int hitCount;
	private int missCount;

	/** 存储源 */
	private final LinkedHashMap<K, V> map;
	/** 存储阈值 */
	private long maxSize;

	/**
	 * size counts the bytes of the cached bitmaps (see sizeOf), so the limit is 2048 * 1024 bytes.
	 */
	public LruCache() {
		if (2048 * 1024 <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		this.maxSize = 2048 * 1024;
		// The true flag orders iteration from least to most recently accessed, which trimToSize
		// relies on; get also counts as an access.
		this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
	}

	/**
	 * 缓存命中返回值，否则返回空。
	 * 
	 * @param key
	 */
	public final V get(K key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		V mapValue;
		synchronized (this) {
			mapValue = map.get(key);
			if (mapValue != null) {
				hitCount++;
			} else {
				missCount++;
				mapValue = null;
			}
		}
		return mapValue;
	}

	/**
	 * 如果有旧值，则返回旧值。
	 * 
	 * @param key
	 * @param value
	 */
	public final V put(K key, V value) {
		if (key == null || value == null) {
			throw new NullPointerException("key == null || value == null");
		}
		V previous;
		synchronized (this) {
			this.putCount++;
			// size is raised by the new value before the put and lowered by a replaced value, so a
			// replacement counts only the new one.
			this.size += sizeOf(value);
			// Example: at size 1000, with key k holding a 400-byte bitmap, putting a 300-byte
			// bitmap for k gives 1300, then 900.
			previous = this.map.put(key, value);
			if (previous != null) {
				this.size -= sizeOf(previous);
			}
		}
		if (previous != null) {
			// A replaced value is passed with evicted false, so it is never recycled.
			entryRemoved(false, previous);
		}
		trimToSize(this.maxSize);
		return previous;
	}

	/**
	 * 删除最老的入口，直到缓存大小小于等于阈值。
	 * 
	 * @param maxSize
	 */
	private void trimToSize(long maxSize) {
		// Each pass takes the eldest entry under the lock and calls entryRemoved after releasing
		// it.
		while (true) {
			V value;
			synchronized (this) {
				// A negative size, or an empty map with a nonzero size, means the sizes added and
				// subtracted did not match.
				if (this.size < 0
						|| this.map.isEmpty()
						&& this.size != 0) {
					throw new IllegalStateException(getClass()
							.getName()
							+ ".sizeOf() is reporting inconsistent results!");
				}
				// Example: putting a 3,000,000-byte bitmap into an empty cache exceeds 2,097,152,
				// so the loop evicts that same entry and leaves size 0.
				if (this.size <= maxSize || this.map.isEmpty()) {
					break;
				}
				Map.Entry<K, V> toEvict = this.map.entrySet().iterator().next();
				K key = toEvict.getKey();
				value = toEvict.getValue();
				this.map.remove(key);
				this.size -= sizeOf(value);
				this.evictionCount++;
			}
			// 移除缓存项
			entryRemoved(true, value);
		}
	}

	/**
	 * 移除指定键的缓存项，返回被移除的值。
	 * 
	 * @param key
	 */
	public final V remove(K key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		V previous;
		synchronized (this) {
			previous = map.remove(key);
			if (previous != null) {
				size -= sizeOf(previous);
			}
		}
		if (previous != null) {
			entryRemoved(false, previous);
		}
		return previous;
	}

	/** 缓存项的大小：图片按字节计，其他每项计 1 */
	private static int sizeOf(Object value) {
		// A BitmapDrawable is weighed by its bitmap; a value of any other type counts 1, so a
		// cache of mixed types adds bytes to entry counts.
		if (value instanceof BitmapDrawable) {
			value = ((BitmapDrawable) value).getBitmap();
		}
		return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
	}

	/**
	 * 回收缓存的图片
	 * 
	 * @param evicted
	 * @param oldValue
	 */
	private static void entryRemoved(boolean evicted, Object oldValue) {
		// Only evictions from trimToSize recycle, and only BitmapDrawable values. A plain Bitmap
		// value, or a value removed by remove or replaced by put, is left as it is.
		if (evicted) {
			if (oldValue instanceof BitmapDrawable
					&& !((BitmapDrawable) oldValue).
                            getBitmap().isRecycled()) {
				((BitmapDrawable) oldValue).getBitmap().recycle();
			}
		}
	}

	/** 统计命中率 */
	@Override
	public final synchronized String toString() {
		int accesses = hitCount + missCount;
		// Integer division truncates: 2 hits in 3 accesses gives 66, and zero accesses gives 0.
		int hitPercent = accesses != 0 ? 100 * hitCount / accesses : 0;
		return String
				.format(Locale.getDefault(),
						"LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
						Long.valueOf(maxSize), Integer.valueOf(hitCount),
						Integer.valueOf(missCount), Integer.valueOf(hitPercent));
	}
}
