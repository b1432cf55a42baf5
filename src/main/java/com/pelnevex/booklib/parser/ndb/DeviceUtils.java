package com.pelnevex.booklib.parser.ndb;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelnevex.booklib.file.BookFile;
import com.pelnevex.booklib.parser.ndb.core.NdbParser;

import java.util.HashMap;

/**
 * Device identity for requests, and the opened NDB books, cached by path until cleared.
 */
public final class DeviceUtils {

	private static final HashMap<String, DeviceUtils> cache = new HashMap<String, DeviceUtils>();
	private static String imei;

	private final NdbParser parser;

	private DeviceUtils(NdbParser parser) {
		this.parser = parser;
	}

	public static synchronized void init() {
		cache.clear();
	}

	public static synchronized void clear() {
		cache.clear();
	}

	public static synchronized DeviceUtils open(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		DeviceUtils book = cache.get(path);
		if (book == null) {
			book = new DeviceUtils(new NdbParser(path));
			cache.put(path, book);
		}
		return book;
	}

	/** The reader mode of an NDB file: its type, or 0 when it is not a readable NDB book. */
	public static int getNdbMode(BookFile file) {
		if (file == null)
			return 0;
		DeviceUtils book = open(file.getPath());
		return book != null && book.isValid() ? book.getType() : 0;
	}

	public final boolean isValid() {
		return parser.isValid();
	}

	public final String getIdentifier() {
		return parser.getIdentifier();
	}

	public final NdbParser getParser() {
		return parser;
	}

	public final int getType() {
		return parser.getType();
	}

	/** A stable device id: the secure Android id, else the build serial fields. */
	public static synchronized String getImei(Context context) {
		if (imei == null) {
			String id = null;
			if (context != null)
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(id))
				id = Integer.toHexString((Build.BRAND + Build.MODEL + Build.DEVICE).hashCode());
			imei = id;
		}
		return imei;
	}

	/** The device id with the model, as the server keys a handset. */
	public static String getMobileKey(Context context) {
		return getImei(context) + "_" + Build.MODEL;
	}
}
