/*
 * Provides static helpers that decide whether a plugin is installed or downloaded, install
 * plugins, load native plugin libraries, and show list thumbnails. Type 1 plugins are native
 * libraries in libDir, type 2 are fonts matched against the current typeface setting, and type 3
 * are installed apps. A thumbnail comes from a cache file, or PosterDownloadThread fetches it and
 * PluginThumbnailHandler applies it.
 */
package com.pelnevex.book.plugin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 插件文件操作的帮助类
 */
public final class PlugInFileHelper {

	/**
	 * 插件动态库的存放目录
	 */
	public static final String libDir = new StringBuilder(String.valueOf(StoragePaths.rootDir)).append(StoragePaths.getAppDirName()).append("/lib/").toString();

	/**
	 * 每个图片控件当前对应的缩略图加载标记
	 */
	private static final Map<ImageView, Object> sThumbnailTokens = new WeakHashMap<ImageView, Object>();
	
	/**
	 * <b>功能描述</b>：当前插件是否已安装
	 * @param data 插件数据
	 * @return 是否已安装
	 */
	public static boolean isInstalled(PlugInData data) {
		// Types other than 1, 2 and 3 are reported as not installed.
		boolean bIsInstalled = false;
		switch (data.getType()) {
		case 1:		//	PDF插件
			// System.mapLibraryName adds the platform's library prefix and suffix, so on Android a
			// package name foo becomes libfoo.so.
			File libFile = new File(libDir + System.mapLibraryName(data.getPackageName()));
			if (libFile.exists() && libFile.isFile())
				bIsInstalled = true;
			break;
		case 2:		//	字体包
			bIsInstalled = data.getName().equals(SettingManager.getInstance().getTypefaceName());
			break;
		case 3:		//	听书插件
			bIsInstalled = ViewUtils.isAppInstalled(ApplicationInit.appContext, data.getPackageName());
			break;
		}
		return bIsInstalled;
	}
	
	/**
	 * <b>功能描述</b> 获取插件下载路径
	 * @return PDF解析库的下载路径
	 */
	private static String getPdfParserDownloadPath(){
		return StoragePaths.getStoragePath("/download/" + System.mapLibraryName("pdfparser"), 20971520L);
	}
	
	/**
	 * @return 听书插件的下载路径
	 */
	public static String getPlugInApkPath() {
		final String fileName = "/download/听书插件.apk";
		return StoragePaths.getStoragePath(fileName, 20971520L);
	}
	
	/**
	 * <b>功能描述</b>：安装插件，PDF插件将下载的pdfparser库复制到库目录，听书插件则安装下载的apk
	 * @param plugin 插件类别
	 */
	public static void installPlugIn(int plugin) {
		switch (plugin) {
		case 1: {
			// Type 1 always installs under the fixed pdfparser library name; types other than 1
			// and 3 do nothing.
			String destPath = libDir + System.mapLibraryName("pdfparser");
			AssetCopier.copyFile(getPdfParserDownloadPath(), destPath);
			break;
		}
		case 3:
			ViewUtils.installApk(ApplicationInit.appContext ,getPlugInApkPath());
			break;
		}
	}
	
	/**
	 * 获取指定插件的当前状态
	 * @param plugInType 插件类型
	 * @param packageName 插件的包名信息
	 * @return 2为已安装，1为已下载未安装，0为未下载，取决于文件是否在应有的位置中
	 */
	public static int getPlugInStatus(int plugInType, String packageName) {
		int plugInStatus = 0;
		switch (plugInType) {
		case 1:
			File libFile = new File(libDir + System.mapLibraryName(packageName));
			if (libFile.exists() && libFile.isFile()) {
				plugInStatus = 2;
			} else {
				// For type 1, the downloaded check uses the fixed pdfparser download path, not the
				// package name.
				libFile = new File(getPdfParserDownloadPath());
				if (libFile.exists() && libFile.isFile())
					plugInStatus = 1;
			}
			break;
		case 3:
			boolean isInstall = ViewUtils.isAppInstalled(ApplicationInit.appContext,packageName);
			if(isInstall)
				plugInStatus = 2;
			else{
				File file = new File(getPlugInApkPath());
				if (file.exists() && file.isFile())
					plugInStatus = 1;
			}
			break;
		}
		return plugInStatus;
	}
	
	/**
	 * <b>功能描述</b>：加载缩略图，若存在本地文件的缓存则加载，否则下载
	 * @param data 插件数据
	 * @param view 图片控件
	 */
	public static void loadThumbnail(PlugInData data, ImageView view) {
		int type = data.getType();
		String name = data.getName();
		StringBuffer sbFilePath = new StringBuffer();
		sbFilePath.append("/temp");
		switch (type) {
		case 1:
			sbFilePath.append("/pdf");
			break;
		case 2:
			sbFilePath.append("/font");
			break;
		case 3:
			sbFilePath.append("/listen");
			break;
		}
		sbFilePath.append("/" + name + ".png");
		String storagePath = StoragePaths.getStoragePath(sbFilePath.toString(), 20971520L);
		File thumbnail = new File(storagePath);
		
		// A mutable RGB_565 copy of the default thumbnail serves as the placeholder and sets the
		// size every loaded image is scaled to.
		Bitmap blankBitmap = ((BitmapDrawable)ApplicationInit.appContext.getResources().getDrawable(R.drawable.default_thumb)).getBitmap().copy(Bitmap.Config.RGB_565, true);
		// A new token replaces any earlier one for this view. A later download applies its image
		// only if its token is still current, so a row recycled for another plugin is not
		// overwritten.
		final Object token = new Object();
		sThumbnailTokens.put(view, token);
		// The cache counts only as a non-empty file modified within 1000*60*60*24*3 = 259,200,000
		// ms, which is three days and still fits in an int.
		if (thumbnail.exists() && thumbnail.isFile() && thumbnail.length() > 0 && 
				System.currentTimeMillis() - thumbnail.lastModified() <= 1000 * 60 * 60 * 24 * 3) {
			BitmapDrawable bd = new BitmapDrawable(ApplicationInit.appContext.getResources(), thumbnail.getAbsolutePath());
			if (bd.getBitmap() != null && !BitmapUtils.isRecycled(blankBitmap)) {
				view.setImageBitmap(Bitmap.createScaledBitmap(bd.getBitmap(), blankBitmap.getWidth(), blankBitmap.getHeight(), true));
			}
		} else {
			view.setImageBitmap(blankBitmap);
			// A directory at the thumbnail path is emptied one level deep and then removed,
			// because File.delete fails on a non-empty directory; a stale file is deleted before
			// the download.
			if (thumbnail.isDirectory()) {
				File[] fileList = thumbnail.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					fileList[i].delete();
				}
				thumbnail.delete();
			} else {
				if (thumbnail.isFile()) {
					thumbnail.delete();
				}
			}
			
			final Handler thumbnailHandler = new PluginThumbnailHandler(thumbnail, blankBitmap, view);
			final ImageView targetView = view;
			// Handler() with no arguments binds to the calling thread's Looper, so loadThumbnail
			// must run on a thread that has one, as getView does on the UI thread.
			Handler refreshHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (sThumbnailTokens.get(targetView) == token) {
						thumbnailHandler.handleMessage(msg);
					}
				}
			};
			new PosterDownloadThread(data, storagePath, refreshHandler, thumbnail).start();
		}
	}
	
	/**
	 * <b>功能描述</b> 加载动态库
	 * @param packageName 包名
	 * @return 是否加载成功
	 */
	public static boolean loadNativeLibrary(String packageName) {
		boolean result = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				// System.load throws UnsatisfiedLinkError, an Error rather than an Exception,
				// hence the catch of Throwable; any failure yields false.
				System.load(libDir + System.mapLibraryName(packageName));
				result = true;
			} catch (Throwable e) {
				Logger.error(e);
			}
		}
		return result;
	}
}
