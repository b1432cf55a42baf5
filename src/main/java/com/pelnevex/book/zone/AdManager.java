/*
 * Keeps the local ad bundle current in two network steps. checkUpdate runs one update at a time,
 * guarded by the static updating flag, and only on network type 2 when more than one interval has
 * passed since the saved update time. It then starts an AdDownloadTask. onAdDataLoaded reads the
 * version and zip URL from the XML reply and downloads the zip. onAdFilesDownloaded replaces the
 * ad directory with the zip contents and saves the version and time. adVersion carries the version
 * from the first callback to the second.
 */
package com.pelnevex.book.zone;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.ndb.AdRequestParams;
import com.pelnevex.book.bookread.ndb.view.AdFileFilter;
import com.pelnevex.book.bookread.ndb.view.AdPreferences;
import com.pelnevex.book.bookread.ndb.view.AdView;
import com.pelnevex.book.browser.compressfile.ZipExtractor;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.UrlBuilder;
import com.pelnevex.book.util.file.FileUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.NetworkUtils;
import com.pelnevex.booklib.util.XmlUtil;
import com.pelnevex.booklib.util.storage.ChapterPathInfo;
import com.pelnevex.booklib.util.storage.StoragePaths;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.util.Timer;

/**
 * 完成广告更新
 * 
 */
public final class AdManager
{
	/**
	 * Within this class, checkUpdate clears the flag only on its early returns, and
	 * onAdFilesDownloaded clears it only when extraction fails; this method is the other way to
	 * allow a new check.
	 */
	static void resetUpdating ()
	{
		updating = false;
	}
	
	public static synchronized void checkUpdate ()
	{
		if (updating)
			return;
		updating = true;
		// Any network type other than 2 drops the flag, so a later call can try again.
		if (NetworkUtils.getNetworkType(ApplicationInit.appContext) != 2)
		{
			updating = false;
			return;
		}
		// 获取上一次成功更新时间
		SharedPreferences pref = ApplicationInit.appContext.getSharedPreferences(
				"magazine_ad", Context.MODE_PRIVATE);
		long lastTime = pref.getLong("ad_update_time", 0L);
		// The interval is 24*60*60*1000 = 86,400,000 ms. A missing saved time defaults to 0, so
		// the first check on a device passes.
		if ((System.currentTimeMillis() - lastTime) <= updateIntervalMillis)
		{
			updating = false;
			return;
		}
		// 文件是否存在
		String cacheDir = null;
		// Uses the resolved storage path when it exists, otherwise the raw adDirPath.
		ChapterPathInfo cacheInfo = StoragePaths.getPathInfo(
				AdView.adDirPath, 0L);
		if (cacheInfo.exists)
		{
			cacheDir = cacheInfo.getPath();
		}
		if (null == cacheDir)
		{
			cacheDir = AdView.adDirPath;
		}
		boolean fileExist = false;
		File file = new File(cacheDir);
		// listFiles returns null for a missing directory, so both a missing and an empty directory
		// send version "0".
		File[] files = file.listFiles(new AdFileFilter());
		if (files != null && files.length > 0)
		{
			fileExist = true;
		}
		// 获取广告版本号
		String ver = "0";
		if (fileExist)
		{
			ver = ApplicationInit.appContext.getSharedPreferences("magazine_ad",
					Context.MODE_PRIVATE).getString("ad_version", "0");
		}
		// 获取广告数据
		String url = UrlBuilder.buildDeviceUrl(ver, AdRequestParams.width,
				AdRequestParams.height);
		// The updating flag stays true while the request is in flight.
		new AdDownloadTask(url).execute();
	}
	
	public static synchronized void stop ()
	{
		cancelTimer();
	}
	
	/**
	 * 解析广告数据，成功时下载广告文件
	 */
	static void onAdDataLoaded (Document document)
	{
		if (document != null)
		{
			Element root = document.getDocumentElement();
			// Code "0" marks success. Any other code, or a null document, does nothing further
			// here.
			if ("0".equals(XmlUtil.getText(root, "resultState/code")))
			{
				// Kept in the static field so onAdFilesDownloaded can save it after extraction.
				adVersion = XmlUtil.getText(root, "data/version");
				String filesUrl = XmlUtil.getText(root, "data/files");
				NetworkState.create(HttpMethod.get).download(filesUrl, AdView.adZipPath,
						new ZoneDownloadCallback());
			}
		}
	}
	
	/**
	 * 广告文件下载完成后解压并保存版本号及更新时间
	 */
	static void onAdFilesDownloaded (int result)
	{
		String zipPath = null;
		// Only result 0 is handled; other results leave everything unchanged.
		if (result == 0)
		{
			try
			{
				ChapterPathInfo dirInfo = StoragePaths.getPathInfo(AdView.adDirPath, 0L);
				String dir;
				if (dirInfo.exists)
				{
					dir = dirInfo.getPath();
				}
				else
				{
					dir = null;
				}
				String adDir = null == dir ? AdView.adDirPath : dir;
				// The old directory is removed before extraction, so files from an earlier bundle
				// do not remain.
				FileUtils.delete(new File(adDir));
				ChapterPathInfo zipInfo = StoragePaths.getPathInfo(AdView.adZipPath, 0L);
				if (zipInfo.exists)
				{
					zipPath = zipInfo.getPath();
				}
				new ZipExtractor(zipPath).extractTo(AdView.adDirPath);
				// Version and time are saved only after extraction returns, so a failure before
				// this point saves neither and the next check is not held back by the interval.
				AdPreferences.saveVersion(ApplicationInit.appContext, adVersion);
				AdPreferences.saveUpdateTime(ApplicationInit.appContext, System.currentTimeMillis());
				new File(zipPath).delete();
			}
			catch (Exception e)
			{
				// Clears the flag on any failure, so checkUpdate can start again.
				updating = false;
				Logger.e(e);
			}
		}
	}
	
	/**
	 * 启动定时任务
	 */
	static synchronized void startTimer ()
	{
		// Cancelling first keeps at most one pending timer.
		cancelTimer();
		timer = new Timer("ad_manager");
		long delay = updateIntervalMillis;
		// One run after a single interval (one day), not a repeating schedule.
		timer.schedule(new ScheduledCleanupTask(), delay);
	}
	
	/**
	 * 取消定时任务
	 */
	private static synchronized void cancelTimer ()
	{
		if (null != timer)
		{
			timer.cancel();
			timer = null;
		}
	}
	
	static String adVersion;
	static boolean updating;
	private static Timer timer;
	/**
	 * One day in milliseconds. It is used both as the minimum gap between updates and as the timer
	 * delay.
	 */
	private static long updateIntervalMillis = 24 * 60 * 60 * 1000;
}
