/*
 * Loads the style form configuration once and keeps it in a static field until clearCache is
 * called. The file download/pyh_tab/phy_config.cfg under StoragePaths is read when it is present
 * and non-empty; otherwise ensureConfigFile rebuilds it first. A file that fails to parse is
 * deleted so that the next call rebuilds it, and the result stays null until a parse succeeds.
 */
package com.pelnevex.book.zone.channel;

import android.content.Context;

import com.pelnevex.book.common.image.FileBytesUtils;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.File;
import java.io.IOException;

public final class StyleFormCache {

	private static NdStyleFormData formCache = null;

	public static NdStyleFormData loadStyleForm(Context context) {
		if (formCache != null) {
			return formCache;
		}

		NdStyleFormData zone = null;

		String formFilePath = StoragePaths.getPath("download/pyh_tab/phy_config.cfg");
		if (formFilePath != null) {
			File formFile = new File(formFilePath);
			if ((formFile.exists() && formFile.length() > 0)
					|| ensureConfigFile(context)) {
				File cacheFile = new File(StoragePaths.getPath("download/pyh_tab/phy_config.cfg"));

				byte[] bytes = FileBytesUtils.readBytes(cacheFile);
				if (bytes != null && bytes.length > 0) {
					zone = parseStyleForm(bytes);
				}
				if (zone != null) {
					formCache = zone;
				} else {
					formFile.delete();
				}
			}
		}

		return formCache;
	}

	public static void clearCache() {
		formCache = null;
	}

	private static boolean ensureConfigFile(Context context) {
		boolean result = false;
		try {
			final String path = StoragePaths.getPath("download/pyh_tab/phy_config.cfg");
			File file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			// The bundled asset phy_config.cfg is copied only when ConfigManager does not report a
			// new, valid config. The return value reports whether the file exists after this step.
			if (!(ConfigManager.getInstance().hasNewConfig() && ConfigManager.getInstance().isConfigValid())) {
				AssetCopier.copy(context, "phy_config.cfg", path);
			}
			file = new File(path);
			return file.exists();
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	private static NdStyleFormData parseStyleForm(byte[] data) {
		NdStyleFormData form = null;
		try {
			// Builds the form through its byte[] constructor by reflection. Any failure, including
			// an exception thrown by the constructor, is logged and yields null.
			form = NdStyleFormData.class.getConstructor(byte[].class)
					.newInstance(new Object[]{data});
		} catch (Exception e) {
			Logger.error(e);
		}

		return form;
	}

}
