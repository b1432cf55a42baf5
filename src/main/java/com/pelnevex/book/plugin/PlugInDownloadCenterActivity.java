/*
 * Lists downloadable plug-ins and themes and drives each one from download to install. onCreate
 * sets up the title bar, the pull-to-refresh group and the list. LoadPlugInThread then fetches the
 * catalogue off the UI thread and reports back through handler messages. showPlugInList or
 * showErrorPage displays the result. Each row's holder state (0 not started, 1 waiting, 2
 * downloading, 3 downloaded, 4 installed) decides what a tap does. The download service is bound
 * in onResume and unbound in onPause. Download records are matched to rows by a key made of a type
 * label and the plug-in name.
 */
package com.pelnevex.book.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.download.DownloadService;
import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.personal.MetaRefreshGroup;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdPlugInData;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlugInDownloadCenterActivity extends BaseActivity {

	/**
	 * Result of startAndBindService; onPause unbinds only when it is true.
	 */
	private boolean serviceBound;

	private String title;

	/**
	 * -1 shows every plug-in type. Another value, read from the intent, limits the list to that
	 * type.
	 */
	int onlyShowType = -1;

	ListView listView;

	MetaRefreshGroup refreshGroup;

	Handler handler = new ActivityMessageHandler(this);

	NdPlugInData plugInCenter;

	/**
	 * Written by LoadPlugInThread on its worker thread and handed to the adapter by
	 * showPlugInList.
	 */
	ArrayList<PlugInData> dataList;

	PlugInAdapter adapter;

	DrawableLoader imageLoader;

	/**
	 * Set by DownloadStateCallback once the service connects; null before that.
	 */
	DownloadService downloadService = null;

	private DownloadServiceConnection downloadCallback;
	DownloadCallback serviceListener = new DownloadCallbackAdapter(this);

	Map<String, Integer> downloadIdMap;

	Map<String, Boolean> checkedMap;

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plug_in_download_center);

		adapter = new PlugInAdapter(this);
		imageLoader = new DrawableLoader();
		title = getIntent().getStringExtra("title");
		// A missing extra falls back to -1, meaning no type filter.
		onlyShowType = getIntent().getIntExtra("onlyShowType", -1);

		downloadIdMap = new HashMap<String, Integer>();
		checkedMap = new HashMap<String, Boolean>();
		
		TranslucentBarHelper.init(this);
		TranslucentBarHelper.adjustTitleBar(findViewById(R.id.titleBar));
		TranslucentBarHelper.adjustContentView(findViewById(R.id.refreshGroup));

		if (!TextUtils.isEmpty(title)) {
			((TextView)findViewById(R.id.titlebar_title)).setText(title);
		}else {
			((TextView)findViewById(R.id.titlebar_title)).setText(R.string.pluginCenterTitle);
		}
		

		findViewById(R.id.leftBtn).setOnClickListener(new BackClickListener(this));

		refreshGroup = (MetaRefreshGroup)findViewById(R.id.refreshGroup);
		refreshGroup.setMode(1);
		// Starts with no footer and no error page; LoadPlugInThread's messages decide which view
		// appears later.
		refreshGroup.removeFooterView();
		refreshGroup.hideErrorPage();
		refreshGroup.setOnHeaderViewRefreshListener(new RefreshListener(this));

		listView = (ListView)findViewById(R.id.listView);
		// Stays hidden until showPlugInList has data to show.
		listView.setVisibility(View.GONE);
		listView.setCacheColorHint(getResources().getColor(R.color.alpha_light));
		listView.setSelector(getResources().getDrawable(R.color.alpha_light));
		listView.setDivider(getResources().getDrawable(R.color.alpha_light));
		listView.setDividerHeight(0);
		listView.setFooterDividersEnabled(true);
		listView.setFadingEdgeLength(0);
		listView.setOnItemClickListener(itemClickListener);

		// 加载插件下列列表
		loadPlugIns();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh callback each resume is the same object that onPause unbinds.
		downloadCallback = new DownloadStateCallback(this);
		serviceBound = ServiceManager.getInstance().startAndBindService(getApplicationContext(),
				DownloadManagerService.class, downloadCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (serviceBound) {
			// The last argument is true only when DownloadStore reports no download in progress.
			ServiceManager.getInstance().unbindService(getApplicationContext(), DownloadManagerService.class,
					downloadCallback, !DownloadStore.isDownloading());
		}
	}

	@Override
	public ActivityType getActivityType() {
		return ActivityType.plugin_detail;
	}

	final void loadPlugIns() {
		new LoadPlugInThread(this).start();
	}

	static void showErrorPage(PlugInDownloadCenterActivity activity) {
		if (activity.listView != null) {
			activity.listView.setVisibility(View.GONE);
		}
		if (activity.refreshGroup != null) {
			activity.refreshGroup.doHeaderViewRefreshComplete();
			activity.refreshGroup.hideLoadingView();
			activity.refreshGroup.hideErrorView();
			activity.refreshGroup.showErrorPage();
		}
	}

	static void showPlugInList(PlugInDownloadCenterActivity activity) {
		// Sends 1300 to the handler before the list is filled.
		activity.handler.sendEmptyMessage(1300);
		if (activity.adapter == null) {
			activity.adapter = new PlugInAdapter(activity);
		}
		if (activity.adapter != null) {
			activity.adapter.setItems(activity.dataList);
		}
		if (activity.listView != null) {
			activity.listView.setVisibility(View.VISIBLE);
			// The adapter is attached only once, and only when it has rows. Later calls just
			// refresh the data.
			if (activity.listView.getAdapter() == null && activity.adapter != null && !activity.adapter.isEmpty()) {
				activity.listView.setAdapter(activity.adapter);
			}
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	static void downloadPlugIn(PlugInDownloadCenterActivity activity, PlugInViewHolder viewHolder) {
		if (viewHolder != null && viewHolder.data != null) {
			DownloadData downloadData = new DownloadData();
			// The download URL serves as the task id. The value from getDownloadType (14 or 12) is
			// stored in the totalPages field.
			downloadData.setTaskId(viewHolder.data.getDownloadUrl());
			downloadData.setName(viewHolder.data.getName());
			downloadData.setTotalPages(getDownloadType(viewHolder.data.getType()));
			NdActionDispatcher.download(activity, downloadData);
			// The row shows waiting at once, without waiting for the service to report.
			activity.updateItemState(viewHolder, 1);
		}
	}

	static void installPlugIn(PlugInDownloadCenterActivity activity, PlugInViewHolder viewHolder) {
		if (viewHolder != null && viewHolder.data != null) {
			switch (viewHolder.data.getType()) {
				// The library file name comes from System.mapLibraryName, so on Android a package
				// name "foo" becomes "libfoo.so", looked up under "/download/". A missing file
				// does nothing.
				case 1: {// so
					String filename = System.mapLibraryName(viewHolder.data.getPackageName());
					String logicUrl = "/download/" + filename;

					File file = new File(StoragePaths.getPath(logicUrl, 20971520L));
					if (file.exists() && file.isFile()) {
						try {
							// The copy runs on its own thread, which marks the row installed
							// (state 4) when it finishes.
							new CopyPlugInThread(activity, file, filename, viewHolder).start();
						} catch (Exception e) {
							Logger.log(e);
						}
					}
					break;
				}
				case 3: {// Apk
					// APKs are installed from the fixed plug-in APK path, where onDownloadFinished
					// moves them. Other types do nothing.
					File apkFile = new File(PlugInFileHelper.getPlugInApkPath());
					if (apkFile.exists() && apkFile.isFile()) {
						ViewUtils.installApk(ApplicationInit.appContext, apkFile.getAbsolutePath());
					}
					break;
				}
				default:
					break;
			}
		}
	}

	static void postItemState(PlugInDownloadCenterActivity activity, PlugInViewHolder holder, int state) {
		// Each call creates a new handler on the main looper, so worker threads can update rows.
		// The message content is ignored.
		new ItemStateHandler(activity, Looper.getMainLooper(), holder, state).sendEmptyMessage(0);
	}

	/**
	 * Touches views, so it must run on the UI thread. Only state 0 resets progress to 0; states 3
	 * and 4 set it to 100, and states 1 and 2 leave it unchanged. Unknown states leave the holder
	 * unchanged.
	 */
	final void updateItemState(PlugInViewHolder holder, int state) {
		if (holder != null) {
			switch (state) {
				case 0:
					holder.statusView.setText(R.string.downloadNotStart);
					holder.statusView.setTextColor(getResources().getColor(R.color.lightred));
					holder.progressBar.setProgress(0);
					holder.state = state;
					break;
				case 1:
					holder.statusView.setText(R.string.downloadwaitting);
					holder.statusView.setTextColor(getResources().getColor(R.color.lightred));
					holder.state = state;
					break;
				case 2:
					holder.statusView.setText(R.string.downloading);
					holder.statusView.setTextColor(getResources().getColor(R.color.lightred));
					holder.state = state;
					break;
				case 3:
					holder.statusView.setText(R.string.downloadComplete);
					holder.state = state;
					holder.statusView.setTextColor(getResources().getColor(R.color.gray3));
					holder.progressBar.setProgress(100);
					break;
				case 4:
					holder.statusView.setText(R.string.installPlugIn);
					holder.state = state;
					holder.statusView.setTextColor(getResources().getColor(R.color.gray3));
					holder.progressBar.setProgress(100);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Types 1 and 3 map to 14 and type 2 to 12. Any other type gives 0.
	 */
	private static int getDownloadType(int type) {
		int downloadType = 0;
		switch (type) {
			case 1:
			case 3:
				downloadType = 14;
				break;
			case 2:
				downloadType = 12;
				break;
			default:
				break;
		}
		return downloadType;
	}

	static String downloadKeyOf(PlugInDownloadCenterActivity activity, PlugInData plugInData) {
		return activity.getDownloadKey(plugInData);
	}

	/**
	 * The key is a type label, an underscore and the name. For a type 2 entry named "Night" it is
	 * the theme string followed by "_Night". Unknown types give "_Night", and a null entry gives
	 * "".
	 */
	private String getDownloadKey(PlugInData plugInData) {
		String key = "";
		if (plugInData != null) {
			switch (plugInData.getType()) {
				case 1:
				case 3:
					key = getString(R.string.plug_in);
					break;
				case 2:
					key = getString(R.string.theme);
					break;
				default:
					break;
			}
			key = new StringBuilder(key).append("_").append(plugInData.getName()).toString();
		}
		return key;
	}

	/**
	 * Picks a row state in priority order: installed gives 4; a type 1 library already in the
	 * download folder gives 3; otherwise the download store's state decides.
	 */
	static void refreshItemState(PlugInDownloadCenterActivity activity, PlugInViewHolder holder) {
		if (holder != null && holder.data != null) {
			if (PlugInFileHelper.isInstalled(holder.data)) {
				activity.updateItemState(holder, 4);
			} else {
				boolean hasDownloaded = false;
				PlugInData plugInData = holder.data;
				if (plugInData != null) {
					switch (plugInData.getType()) {
						case 1:
							String filename = System.mapLibraryName(plugInData.getPackageName());
							File file = new File(StoragePaths.getPath("/download/" + filename, 20971520L));
							hasDownloaded = (file.exists() && file.isFile());
							break;
						default:
							break;
					}
				}

				if (hasDownloaded) {
					activity.updateItemState(holder, 3);
				} else {
					int state = -1;
					if (plugInData != null) {
						int downloadType = getDownloadType(plugInData.getType());
						String downloadKey = activity.getDownloadKey(plugInData);
						String localFile = DownloadStore.getLocalPath(activity, downloadType, downloadKey);
						state = DownloadStore.getDownloadState(activity, downloadType, downloadKey, localFile);
					}
					// download states 0 and 3 both show as waiting
					if (state != 0 && state != 3) {
						// Store state 1 shows as downloading and 2 as downloaded. Any other value,
						// including the -1 default, shows as not started.
						if (state == 1) {
							activity.updateItemState(holder, 2);
						} else if (state == 2) {
							activity.updateItemState(holder, 3);
						} else {
							activity.updateItemState(holder, 0);
						}
					} else {
						activity.updateItemState(holder, 1);
					}
				}
			}
		}
	}

	static void onDownloadingItemClick(PlugInDownloadCenterActivity activity, PlugInViewHolder viewHolder) {
		if (viewHolder != null && viewHolder.data != null) {
			// Deferred through a main-looper handler with the tapped holder.
			new DownloadMessageHandler(activity, Looper.getMainLooper(), viewHolder).sendEmptyMessage(0);
		}
	}

	static DownloadData findDownloadData(PlugInDownloadCenterActivity activity, String key) {
		ArrayList<DownloadData> list = DownloadStore.getDownloadList(activity);
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				// Download records are matched by comparing getLastError with the key from
				// getDownloadKey, and the first match wins.
				if (list.get(i).getLastError().equals(key)) {
					return list.get(i);
				}
			}
		}
		return null;
	}

	public final void onDownloadFinished(DownloadData downloadData) {
		// Proceeds only when getDownloadedCount equals 14, the value getDownloadType gives types 1
		// and 3, so theme downloads are skipped here.
		if (listView != null && downloadData != null && downloadData.getDownloadedCount() == 14) {
			// Only rows currently attached to the list are scanned, so an item scrolled out of
			// view is not processed here.
			int count = listView.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = listView.getChildAt(i);
				if (view != null && view.getTag() != null && view.getTag() instanceof PlugInViewHolder) {
					PlugInViewHolder viewHolder = (PlugInViewHolder)view.getTag();
					if (getDownloadKey(viewHolder.data).equals(downloadData.getLastError())) {
						switch (viewHolder.data.getType()) {
							case 1:
								// Library plug-ins are unpacked on a separate UnzipThread.
								new UnzipThread(this, downloadData, viewHolder).start();
								break;
							case 3://重新命名+安装
								// For APKs, getBookName holds the downloaded file path. The file
								// is moved to the plug-in APK path and the installer is launched.
								File file = new File(downloadData.getBookName());
								if (file.exists() && file.isFile()) {
									File apkFile = new File(PlugInFileHelper.getPlugInApkPath());
									file.renameTo(apkFile);
									ViewUtils.installApk(ApplicationInit.appContext, apkFile.getAbsolutePath());
								}
								break;
							default:
								break;
						}
						// Stops after the first row whose key matches.
						break;
					}

				}
			}
		}
	}

	public final void startDownload(DownloadData downloadData) {
		if (downloadData != null) {
			// Extraction runs on its own ExtractThread.
			new ExtractThread(PlugInDownloadCenterActivity.this, downloadData).start();
		}
	}

	@Override
	public void finish() {
		// Ends any loading or pull-to-refresh indicator before the activity closes.
		if (refreshGroup != null) {
			refreshGroup.hideLoadingView();
			refreshGroup.doHeaderViewRefreshComplete();
		}
		super.finish();
	}
}
