/*
 * Loads images for views by URL, optionally qualified by a file tag, through three tiers: a
 * soft-referenced in-memory map, an image file at the StoragePaths path Images/<key>, and a
 * network download, with a resource drawable as the last fallback. Blocking loads run as
 * DrawableTask on the shared drawable pool, and each result is posted back to this Handler, whose
 * thread calls the task's listener. For view holders, loadInto gathers the holders waiting on the
 * same key in pendingHolders so one task serves them all, and HolderUpdater later drains that
 * group and paints the views still showing that URL. The memory cache, the pending groups and the
 * cache file name are all keyed by makeKey, so a load and its callback must use the same file tag.
 */
package com.pelnevex.book.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bitmap.FileBitmapDrawable;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.executor.PriorityExecutors;
import com.pelnevex.book.common.executor.SequenceCounter;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.adapter.ViewHolder;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.StringUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 图片拉取加载器
 * 
 * 
 */
public final class DrawableLoader extends Handler {

	/**
	 * 软引用的图片缓存
	 */
	private HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * 等待拉取的holders
	 */
	HashMap<String, HashSet<ViewHolder>> pendingHolders = new HashMap<String, HashSet<ViewHolder>>();

	/**
	 * key cache
	 */
	private HashMap<String, String> keyCache = new HashMap<String, String>();

	/**
	 * 优先级计数器
	 */
	private final int cacheLimit;
	{
		// Taken once per loader from the shared SequenceCounter; the same value is given to each
		// DrawableTask as its priority and to cancelDrawable in unregister to cancel this loader's
		// background loads.
		cacheLimit = SequenceCounter.getInstance().nextSequence();
	}

	/**
	 * Set once a caller supplies its own cache map; clearCache then only drops its reference to
	 * that map instead of recycling the bitmaps in it.
	 */
	private boolean cacheReplaced = false;

	/**
	 * 设置Drawable缓存
	 * 
	 * @param map
	 */
	public final void setDrawableCache(HashMap<String, SoftReference<Drawable>> map) {
		// A null map is ignored and the current cache is kept; otherwise the bitmaps in the
		// current map are recycled and the map emptied before the new one is adopted.
		if (map != null) {
			cacheReplaced = true;

			// recycle drawable
			recycleDrawables(drawableCache);

			drawableCache = map;
		}
	}

	/**
	 * 释放资源
	 */
	public final void unregister() {
		// 取消后台线程
		PriorityExecutors.getInstance().cancelDrawable(cacheLimit);
	}

	public final void cancelPending() {
		// Removes results that DrawableTask posted with what 2220 but this handler has not yet
		// delivered, so their listeners are not called.
		removeMessages(2220);
	}

	/**
	 * 释放资源
	 */
	public final void clearCache() {
		// With a caller-supplied map nothing is recycled; drawableCache becomes null, and every
		// lookup and put checks for null, so memory caching stops from then on and only the file
		// tier is used.
		if (!cacheReplaced) {
			// recycle drawable
			recycleDrawables(drawableCache);
		} else {
			drawableCache = null;
		}
		if (keyCache != null) {
			keyCache.clear();
		}
	}

	/**
	 * Recycles the bitmap of each drawable its soft reference still holds, then empties the map; a
	 * null or empty map is left alone.
	 */
	private static void recycleDrawables(HashMap<String, SoftReference<Drawable>> cache) {
		if (cache != null && !cache.isEmpty()) {
			for (Map.Entry<String, SoftReference<Drawable>> entry : cache.entrySet()) {
				if (entry != null && entry.getValue() != null) {
					BitmapUtils.recycle(entry.getValue().get());
				}
			}

			cache.clear();
		}
	}

	/**
	 * Forgets every waiting holder; when those loads finish, HolderUpdater finds no group for the
	 * key and paints nothing.
	 */
	public final void clearPending() {
		if (pendingHolders != null && !pendingHolders.isEmpty()) {
			pendingHolders.clear();
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		// Runs on the thread whose looper this Handler was created on, so listeners, HolderUpdater
		// among them, touch views there; only what 2220 carrying a NetClient is handled.
		switch (msg.what) {
		case 2220:
			if (msg.obj != null && msg.obj instanceof NetClient) {
				NetClient client = (NetClient) msg.obj;
				if (client.listener != null) {
					client.listener.onPulled(client.position, client.drawable, client.url);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Queues a load with position -1, which is what the listener receives as its position.
	 */
	public final Future<Drawable> loadAsync(final String file, String url, int defaultId,
			PullListener listener) {
		return submitTask(-1, file, url, defaultId, listener);
	}

	/**
	 * The returned Future yields the same drawable that the listener later receives on this
	 * handler's thread.
	 */
	public final Future<Drawable> submitTask(final int positon, final String file, String url,
			int defaultId, PullListener listener) {
		return PriorityExecutors.getInstance().getDrawablePool()
				.submit(new DrawableTask(this, cacheLimit, listener, positon, file, url, defaultId));
	}

	/**
	 * Blocking load that DrawableTask runs on a pool thread: memory or cached file first, then a
	 * download to a temporary file renamed onto the cache path, then a direct bitmap fetch if the
	 * download reports failure. An empty url returns only what the cache lookup found.
	 */
	public final Drawable loadDrawable(final String file, String url, int defaultId) {
		Drawable drawable = getDrawableFromCache(file, url);

		if (BitmapUtils.isInvalid(drawable)) {
			if (!TextUtils.isEmpty(url)) {
				String path = cachePath(file, url);
				drawable = loadFromFile(path);
				if (BitmapUtils.isInvalid(drawable)) {
					if (!StringUtil.isEmpty(path)) {
						(new File(path)).deleteOnExit();
					}

					// The download goes to a separate name, <path>.<millis>.tmp, so a partly
					// written file is not read at the cache path.
					String tempPath = new StringBuilder(String.valueOf(path)).append(".")
							.append(System.currentTimeMillis()).append(".tmp").toString();
					File tempFile = new File(tempPath);

					// 拉拉流
					ResultMessage resultMsg = NetworkState.getInstance().download(url, tempPath);
					// Error code 0 with a missing or empty temp file matches neither branch, so
					// the result stays invalid and falls through to defaultId.
					if (resultMsg != null && resultMsg.getErrorCode() == 0) {
						if (tempFile.exists() && tempFile.length() > 0) {
							// 更名
							FileBitmapDrawable fileDrawable;
							try {
								tempFile.renameTo(new File(path));
								fileDrawable = new FileBitmapDrawable(path);
								// Target density is set from the display metrics, as in
								// getDrawableFromCache, so downloaded and cached bitmaps are
								// scaled alike.
								fileDrawable.setTargetDensity(ApplicationInit.appContext.getResources()
										.getDisplayMetrics());
								drawable = fileDrawable;
							} catch (Throwable e) {
								Logger.error(e);
							}
						}
					} else {
						// 下载失败，改由url直接取图
						Bitmap bitmap = ViewUtils.loadBitmap(url);
						if (!BitmapUtils.isInvalid(bitmap)) {
							drawable = new FileBitmapDrawable(bitmap);
						}
					}
				}

				if (!BitmapUtils.isInvalid(drawable)) {
					if (drawableCache != null) {
						// Stored under the key getDrawableFromCache reads, so the next lookup for
						// this file and url is served from memory.
						drawableCache.put(makeKey(file, url), new SoftReference<Drawable>(drawable));
					}
				} else if (defaultId != 0) {
					drawable = ApplicationInit.appContext.getResources().getDrawable(defaultId);
				}
			}
		}

		return drawable;
	}

	/**
	 * Returns null for an empty path or a missing or zero-length file, so an empty cache file
	 * counts as absent.
	 */
	public static Drawable loadFromFile(String path) {
		Drawable drawable = null;
		if (!StringUtil.isEmpty(path)) {
			boolean exists = false;
			File file = new File(path);
			if (file.exists() && file.length() > 0) {
				exists = true;
			}

			if (exists) {
				drawable = new FileBitmapDrawable(path);
			}
		}

		return drawable;
	}

	public final void showHolder(ViewHolder holder) {
		loadInto(null, holder, false);
	}

	/**
	 * 加载ViewHolder内的_Drawable
	 * 
	 * @param holder
	 */
	public final void loadInto(final String file, ViewHolder holder, final boolean isBackground) {
		// Holders already painted, without an ImageView or without a URL are skipped, so once
		// applyDrawable sets isDrawableShowed, further calls for that holder do nothing.
		if (holder != null && pendingHolders != null && !holder.isDrawableShowed
				&& holder.imageView != null && !TextUtils.isEmpty(holder.imageUrl)) {
			String key = makeKey(file, holder.imageUrl);
			// No group for the key means no load is in flight: a cache hit paints at once without
			// registering the holder, and a miss creates the group and submits one task whose
			// HolderUpdater gets the same file tag, so it rebuilds this key.
			if (!pendingHolders.containsKey(key)) {
				Drawable drawable = getDrawableFromCache(file, holder.imageUrl);
				if (BitmapUtils.isInvalid(drawable)) {
					pendingHolders.put(key, new HashSet<ViewHolder>());
					submitTask(holder.position, file, holder.imageUrl, 0, new HolderUpdater(this,
							file, isBackground));
				} else {
					applyDrawable(holder, drawable, isBackground);

				}
			}

			// The holder joins the group whenever the key is in flight, whether this call or an
			// earlier one started the load; for example, three rows with the same URL during one
			// load make one task and three holders in the set.
			HashSet<ViewHolder> pendings = pendingHolders.get(key);
			if (pendings != null) {
				pendings.add(holder);
			}
		}
	}

	/**
	 * Paints the drawable into the holder's view as image or background and sets isDrawableShowed;
	 * a null holder or an invalid drawable changes nothing.
	 */
	static void applyDrawable(ViewHolder holder, Drawable drawable, boolean isBackground) {
		if (holder != null && !BitmapUtils.isInvalid(drawable)) {
			ImageView imgView = holder.imageView;
			try {
				if (imgView != null) {

					// Shaped holders, imageType 1001 with a shape, need a BitmapDrawable here: its
					// bitmap is scaled to the shape's width and height, then shaped by BitmapUtils
					// before it is set.
					if (holder.imageType == 1001 && holder.imageShape != null) {
						// 异型图
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						bitmap = Bitmap.createScaledBitmap(bitmap, holder.imageShape.width,
								holder.imageShape.height, true);
						bitmap = BitmapUtils.createShapedBitmap(bitmap, holder.imageShape.width,
								holder.imageShape.height);

						if (isBackground) {
							holder.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							holder.imageView.setImageBitmap(bitmap);
						}
					} else {
						if (isBackground) {

							// mutate gives this view its own drawable state, so state changes made
							// through one view do not spread to other users of the cached
							// drawable.
							holder.imageView.setBackgroundDrawable(drawable.mutate());
						} else {
							holder.imageView.setImageDrawable(drawable.mutate());
						}
					}

					holder.isDrawableShowed = true;
				}
			} catch (OutOfMemoryError e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * ListView Item中加载Drawable
	 * 
	 * @param absListView
	 * @param position
	 * @param imageView
	 * @param imageUrl
	 */
	public final void bindImage(AbsListView absListView, final int position,
			final ImageView imageView, final String imageUrl) {
		// Builds a fresh holder tied to the list and row, so HolderUpdater paints it only while
		// that row is visible, and clears its extra listener.
		final ViewHolder holder = new ViewHolder(absListView, position, imageView, false, imageUrl);

		holder.pullDrawableListener = null;
		loadInto(null, holder, false);
	}

	/**
	 * ListView Item中加载Drawable
	 * 
	 * @param absListView
	 * @param position
	 * @param imageView
	 * @param imageUrl
	 */
	public final void bindShapedImage(AbsListView absListView, final int position,
			final ImageView imageView, String file, final String imageUrl, ScreenSize shape) {
		// Shaped variant: imageType 1001 with the given shape, keyed by file and url.
		final ViewHolder holder = new ViewHolder(absListView, position, imageView, false, imageUrl,
				1001, shape);

		holder.pullDrawableListener = null;
		loadInto(file, holder, false);
	}

	/**
	 * ListView Item中加载Drawable
	 * 
	 * @param absListView
	 * @param position
	 * @param imageView
	 * @param imageUrl
	 */
	public final void bindShapedBackground(AbsListView absListView, final int position,
			final ImageView imageView, String file, final String imageUrl, ScreenSize shape) {
		// Same as bindShapedImage, except that the shaped bitmap becomes the view's background.
		final ViewHolder holder = new ViewHolder(absListView, position, imageView, false, imageUrl,
				1001, shape);

		holder.pullDrawableListener = null;
		loadInto(file, holder, true);
	}

	/**
	 * Null for an empty url; otherwise the makeKey result placed under the Images folder of
	 * StoragePaths.
	 */
	private String cachePath(String file, String url) {
		return !TextUtils.isEmpty(url) ? StoragePaths.getPath(String.format("Images/%1$s",
				makeKey(file, url))) : null;
	}

	/**
	 * Public route to makeKey, which HolderUpdater uses to rebuild the pendingHolders key.
	 */
	public final String cacheKey(String file, String url) {
		return makeKey(file, url);
	}

	/**
	 * Joins file, an underscore and url, or uses the url alone when file is empty (file cover, url
	 * img1 gives cover_img1), converts that with BookFileUtils.toFileName and memoizes the result
	 * in keyCache; an exception is logged and null may be returned.
	 */
	private String makeKey(String file, String url) {
		String key = null;
		try {
			final String full = new StringBuilder(TextUtils.isEmpty(file) ? "" : file + "_")
					.append(url).append("").toString();

			if (keyCache != null) {
				key = keyCache.get(full);
			}

			if (TextUtils.isEmpty(key)) {
				key = BookFileUtils.toFileName(full);
				if (keyCache != null) {
					keyCache.put(full, key);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return key;
	}

	public final Drawable getDrawable2(String url) {
		return getDrawableFromCache(null, url);
	}

	/**
	 * 由缓存内获取Drawable<br/>
	 * 不保证一定返回Drawable
	 * 
	 * @param url
	 * @return
	 */
	public final Drawable getDrawableFromCache(String file, String url) {
		Drawable drawable = null;

		if (!TextUtils.isEmpty(url)) {
			// 缓存获得
			SoftReference<Drawable> drawableRef = null;
			String key = makeKey(file, url);
			if (drawableCache != null) {
				drawableRef = drawableCache.get(key);
			}
			// The garbage collector may already have cleared the reference, in which case the
			// lookup falls through to the file.
			if (drawableRef != null) {
				Drawable cached = drawableRef.get();
				if (!BitmapUtils.isInvalid(cached)) {
					drawable = cached.mutate();
				}
			}

			// Only existence is checked here, not size as in loadFromFile; any error while
			// building the drawable is logged and null is returned.
			if (BitmapUtils.isInvalid(drawable)) {
				// 文件获得
				String path = cachePath(file, url);
				File testFile = new File(path);
				if (testFile.exists()) {
					try {
						FileBitmapDrawable fileDrawable = new FileBitmapDrawable(path);
						fileDrawable.setTargetDensity(ApplicationInit.appContext.getResources()
								.getDisplayMetrics());
						drawable = fileDrawable.mutate();
						if (drawableCache != null) {
							drawableCache.put(makeKey(file, url), new SoftReference<Drawable>(
									drawable));
						}
					} catch (Throwable e) {
						// 不处理任何异常
						Logger.error(e);
					}
				}
			}
		}

		return drawable;
	}
	// The names below are the ones other screens call these loads by.

	public final Drawable getCachedDrawable(String url) {
		return getDrawableFromCache(null, url);
	}

	public final Drawable getDrawable(String url) {
		return getDrawableFromCache(null, url);
	}

	/**
	 * Unlike the three-argument loadDrawable, this overload does not block: it queues the load and
	 * returns its Future.
	 */
	public final Future<Drawable> loadDrawable(final String file, String url, int defaultId, PullListener listener) {
		return loadAsync(file, url, defaultId, listener);
	}

	public final void loadImage(AbsListView absListView, final int position, final ImageView imageView, String file,
			final String imageUrl, ScreenSize shape) {
		bindShapedImage(absListView, position, imageView, file, imageUrl, shape);
	}

	/**
	 * Blocks on disk and network, so it must be called off the thread that owns the views.
	 */
	public final Drawable pullDrawable(final String file, String url, int defaultId) {
		return loadDrawable(file, url, defaultId);
	}

	public final Future<Drawable> pullDrawable(final String file, String url, int defaultId, PullListener listener) {
		return loadAsync(file, url, defaultId, listener);
	}

	public final Future<Drawable> pullDrawable(final int position, final String file, String url, int defaultId,
			PullListener listener) {
		return submitTask(position, file, url, defaultId, listener);
	}

	public final void pullDrawable(final String file, ViewHolder holder, final boolean isBackground) {
		loadInto(file, holder, isBackground);
	}

	public final void pullDrawable(ViewHolder holder) {
		showHolder(holder);
	}

	/** Cancels this loader's background loads and drops results not yet delivered. */
	public final void cancelAll() {
		unregister();
		cancelPending();
	}

	public final void cancel() {
		cancelAll();
	}

	public final void cancelTasks() {
		cancelAll();
	}

	public final void stop() {
		cancelAll();
	}

	public final void clear() {
		clearPending();
	}

	/** Cancels the loads and frees the cached drawables. */
	public final void release() {
		// Cancelling first removes queued results before clearCache recycles the cached bitmaps
		// they may carry.
		cancelAll();
		clearPending();
		clearCache();
	}

	public final void destroy() {
		release();
	}
}
