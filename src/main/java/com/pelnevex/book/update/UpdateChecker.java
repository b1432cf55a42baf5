/*
 * Coordinates an app update check on the thread that created it, since it is a Handler. startCheck
 * posts the waiting box and starts CheckThread, which calls fetchUpdateInfo to build an UpdateInfo
 * from the server's XML and posts the results back here. promptDownload then prepares DownloadData
 * for the file URL and either opens the existing file, goes straight to the download panel, or
 * shows a prompt whose checkboxes and buttons are handled by the small listener classes. Those
 * helpers read the activity, showProgress and currentVersion fields directly, so they all share
 * this object's state.
 */
package com.pelnevex.book.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.bookread.ndb.store.NdbHelper;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.download.NewDownloadPanel;
import com.pelnevex.book.home.AdvCheck;
import com.pelnevex.book.login.ThirdLoginHelper;
import com.pelnevex.book.util.MusicUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.nd.android.smartupdate.IUpdateCallback;
import com.nd.android.smartupdate.Response;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 检查更新类
 * 
 */
public final class UpdateChecker extends Handler {
    
    /**
     * SmartUpdate更新回调
     */
    IUpdateCallback updateCallback = new CheckUpdateCallback(this);
    /**
     * SmartUpdate备用回调
     */
    IUpdateCallback fallbackCallback = new FallbackUpdateCallback(this);
    
    /**
     * 当前的应用版本号
     */
    String currentVersion;
    
    /**
     * 持有的容器
     */
    Activity activity;
    /**
     * 是否显示进度条
     */
    boolean showProgress;
    /**
     * 是否显示“无提示”复选框
     */
    private boolean showAssist;
    
    /**
     * 创建实例
     * @param activity 持有的容器
     * @param showProgress 是否显示进度条
     * @return UpdateChecker 实例对象
     */
    public static UpdateChecker newInstance(Activity activity, boolean showProgress, boolean showAssist) {
        // Returns null for a null activity, so callers must check the result before calling
        // startCheck.
        if (activity != null) {
            return new UpdateChecker(activity, showProgress, showAssist);
        }
        return null;
    }
    
    private UpdateChecker(Activity activity, boolean showProgress, boolean showAssist) {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so this
        // must be created on a thread that has one; every runnable posted here runs on that
        // thread.
        super();
        this.activity = activity;
        this.showProgress = showProgress;
        this.showAssist = showAssist;

        try {
            // A custom build takes its version string from ConfigManager; otherwise the installed
            // package's versionName is used.
            if (ConfigManager.getInstance().isCustomVersion()) {
                this.currentVersion = ConfigManager.getInstance().getVersionName();
            } else {
                PackageInfo pi = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                this.currentVersion = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, currentVersion stays null, and buildUpdateUrl then
            // appends the text "null" as the version, since StringBuffer appends a null String
            // that way.
            Logger.error(e);
        }
    }
    
    public static void doNothing(){}
    
    /**
     * 显示消息提示框
     * @param message 消息内容
     * @param showProgress 是否显示进度条
     */
    static void showMessage(String message, boolean showProgress) {
        // When progress display is off, the message is replaced with an empty string before the
        // toast call, so silent checks pass "" instead of the text.
        if (!showProgress) {
            message = "";
        }
        ToastUtil.show(message);
    }
    
    /**
     * 显示消息对话框
     * @param message 消息内容
     */
    final void showNoticeDialog(String message) {
        if (activity != null) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setTitle(R.string.update_title);
            builder.setMessage(message);
            
            // Update goes to DirectUpdateListener and cancel to DismissClickListener; without an
            // activity nothing is built or shown.
            builder.setPositiveButton(R.string.update_ok, new DirectUpdateListener(this));
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
            
            if (activity != null && !activity.isFinishing()) {
                builder.show();
            }
        }
        return;
    }
    
    /**
     * 显示更新提示对话框
     * @param message 消息内容
     */
    final void showUpdateDialog(String message) {
        if (activity != null) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setTitle(R.string.update_title);
            builder.setMessage(message);
            
            // Download goes to UpdateDownloadListener and cancel to UpdateCancelListener, both
            // built with this checker.
            builder.setPositiveButton(R.string.dl, new UpdateDownloadListener(this));
            builder.setNegativeButton(R.string.cancel, new UpdateCancelListener(this));
            
            if (activity != null && !activity.isFinishing()) {
                builder.show();
            }
        }
        return;
    }
    
    /**
     * 打开下载面板
     * @param data DownloadData
     */
    private void openDownloadPanel(DownloadData data) {
        // Called only when skipUpdatePrompt is set; it passes the data as a Parcelable extra under
        // "download_data", the same key UpdateActionListener uses.
        if (activity != null) {
            Intent intent = new Intent(activity, NewDownloadPanel.class);
            intent.putExtra("download_data", (Parcelable)data);
            activity.startActivity(intent);
        }
        return;
    }
    
    /**
     * 提示下载
     * @param info UpdateInfo
     */
    public final void promptDownload(UpdateInfo info) {
        // Storage is checked before info, so with no storage a toast appears even for a null info.
        if (!StoragePaths.isStorageAvailable()) {
            showMessage(ApplicationInit.appContext.getString(R.string.dl_no_sdcard), showProgress);
            return;
        }
        if (info == null) {
            return;
        }
        String fileUrl = info.getFileUrl();
        String content = info.getContent();
        Response response = info.getResponse();
        
        // An empty file URL ends the method with nothing shown.
        if (!TextUtils.isEmpty(fileUrl)) {
            DownloadData data = new DownloadData();
            // Both the book name and the task id come from the file URL, so the same URL yields
            // the same name and task id.
            String bookName = AssetCopier.buildFileName(fileUrl, "");
            data.setBookName(bookName);
            data.setTaskId(fileUrl);
            data.setTotalPages(1);
            // The count is read from a freshly built object, so the cover URL is set only if the
            // DownloadData constructor leaves that count at 1.
            if (data.getDownloadedCount() == 1) {
                data.setCoverUrl(ApplicationInit.appContext.getString(R.string.recommend_cover_url_update));
            }
            data.setState(1);
            
            // NdbHelper is initialised before computeSavePath and the DownloadStore lookup below
            // are used.
            NdbHelper.init(ApplicationInit.appContext);
            String defaultSavePath = data.computeSavePath();
            
            if (!TextUtils.isEmpty(fileUrl)) {
                int iterator = data.getDownloadedCount();
                String extension = NetworkState.getExtension(fileUrl, iterator);
                if (!TextUtils.isEmpty(extension)) {
                    // Adds the extension only when the path's last dot is missing or comes before
                    // the last separator. For "/a.b/c" the dot is at 2 and the separator at 4, so
                    // the extension is appended; "/a/c.apk" has the dot at 4 after the separator
                    // at 2 and stays as it is.
                    int dot = defaultSavePath.lastIndexOf('.');
                    int sp = defaultSavePath.lastIndexOf(File.separator);
                    if (dot < 0 || dot < sp) {
                        defaultSavePath = defaultSavePath + extension;
                    }
                }
            }
            // Joins "1_" with the data's version and the info's version with no separator, so
            // values "3" and "2.0" give "1_32.0".
            data.setFilePath("1_" + data.getVersion() + info.getVersion());
            
            // The state comes from the downloaded count, last error and book name. States 0, 1 and
            // 3 open the file and toast the dl_alreay_download string; any other state, such as 2,
            // goes on to the panel or the prompt.
            final int downloadState = DownloadStore.getDownloadState(
                    ApplicationInit.appContext, data.getDownloadedCount(), 
                    data.getLastError(), data.getBookName());
            
            if (downloadState == 0 || downloadState == 1 || downloadState == 3) {
                NetworkState.openFile(activity, data);
                showMessage(ApplicationInit.appContext.getString(R.string.dl_alreay_download), showProgress);
            } else {
                // skipUpdatePrompt works once: it is reset before the panel opens, so the next
                // check shows the prompt again.
                if (ApplicationInit.skipUpdatePrompt) {
                    ApplicationInit.skipUpdatePrompt = false;
                    openDownloadPanel(data);
                } else {
                    if (activity != null) {
                        DialogBuilder builder = new DialogBuilder(activity);
                        builder.setTitle(R.string.update_prompt_title);
                        
                        // The prompt body is inflated from a layout so its checkboxes and detail
                        // views can be wired up before it is set as the dialog view.
                        final View sv = View.inflate(activity, R.layout.updat_prompt_download, null);
                        TextView content_view = (TextView)sv.findViewById(R.id.content);
                        content_view.setScrollContainer(true);
                        // Falls back to the update_content string when the server sent no content.
                        content_view.setText(TextUtils.isEmpty(content) ? 
                                ApplicationInit.appContext.getString(R.string.update_content) : content);
                        // 无提示勾选
                        final View viewNoHint = sv.findViewById(R.id.chk_no_hint);
                        // The no-hint checkbox starts from the stored preference and is visible
                        // only when showAssist was passed as true.
                        viewNoHint.setSelected(UpdatePrefs.isNoHintEnabled());
                        viewNoHint.setOnClickListener(new NoHintToggleListener(this));
                        viewNoHint.setVisibility(showAssist ? View.VISIBLE : View.GONE);
                        SkinManager.getInstance().applySkin(viewNoHint, false);
                        // 启用SmartUpdate复选框，设置点击响应事件，并设置显示状态
                        final View viewAssist = sv.findViewById(R.id.chk_use_assist);
                        viewAssist.setSelected(UpdatePrefs.isAssistEnabled());
                        viewAssist.setOnClickListener(new AssistToggleListener(this));
                        // The assist checkbox is shown only when a response is attached, because
                        // UpdateActionListener reads the assist preference only together with a
                        // response.
                        viewAssist.setVisibility(response != null ? View.VISIBLE : View.GONE);
                        SkinManager.getInstance().applySkin(viewAssist, false);
                        
                        final View viewDetailPrompt = sv.findViewById(R.id.app_detail_ll);
                        final TextView viewDetailContent = (TextView) sv.findViewById(R.id.app_detail);
                        SkinManager.getInstance().applySkin(viewDetailContent, false);
                        // When an attachment needing an update was found, the version message is
                        // hidden, both preferences are reset to false, and the attachment
                        // description is shown with its own toggle.
                        if (info != null && info.isFound()) {
                            sv.findViewById(R.id.msg_find_version).setVisibility(View.GONE);
                            UpdatePrefs.setNoHintEnabled(false);
                            UpdatePrefs.setAssistEnabled(false);
                            viewDetailPrompt.setVisibility(View.VISIBLE);
                            viewDetailContent.setText(info.getDescription());
                            // 0 时默认选中；2 时仅在 isWifi() 为真时选中
                            if (info.getChecked() == 0 || info.getChecked() == 2 && NetworkState.isWifi()) {
                                viewDetailContent.setSelected(true);
                            }
                            viewDetailContent.setOnClickListener(new DetailToggleListener(this));
                        }
                        
                        builder.setView(sv);
                        // viewDetailContent is passed even when no attachment was found; in that
                        // case nothing here selects it, so the listener starts no service.
                        builder.setPositiveButton(R.string.dl, new UpdateActionListener(this, response, downloadState, defaultSavePath, data, viewDetailContent, info));
                        builder.setNegativeButton(R.string.dl_later, new CancelClickListener(this));
                        
                        if (activity != null && !activity.isFinishing()) {
                            builder.show();
                        }
                    }
                }
            }
        }
        return;
    }
    
    /**
     * 开始检测
     */
    public final void startCheck() {
        // The show step is posted before the thread starts, and the thread's hide step is posted
        // later to the same queue, so show runs first.
        post(new ShowWaitingRunnable(this, showProgress));
        final CheckThread thread = new CheckThread(this);
        thread.start();
    }
    
    /**
     * 获取更新信息
     * @param version String 当前的版本号
     * @return UpdateInfo
     */
    final UpdateInfo fetchUpdateInfo(String version) {
        // The object is returned rather than null on every path, which CheckThread relies on when
        // it reads the status and content.
        UpdateInfo info = new UpdateInfo();
        // 默认失败，解析成功后置 0
        info.setStatus(1);
        if (activity != null) {
            // Runs on CheckThread, which keeps this blocking network fetch off the handler's
            // thread.
            String url = UrlUtil.normalizeUrl(buildUpdateUrl(activity, version));
            Document doc = NetworkState.getClient(HttpMethod.get).fetchDocument(url);
            if (doc != null) {
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // 检查返回的是否成功
                    String result = XmlUtil.getText(root, "status/code");
                    // Only an exact status/code of "0" counts as success; any other code, or a
                    // missing one, leaves status 1 with no fields set.
                    if (!TextUtils.isEmpty(result) && result.equals("0")) {
                        try {
                            info.setFileUrl(XmlUtil.getText(root, "data/returndata/filelist/file"));
                            info.setContent(XmlUtil.getText(root, "data/returndata/content"));
                            info.setVersion(XmlUtil.getText(root, "data/returndata/version"));
                            // Only the first attachment that AdvCheck reports as needing an update
                            // is copied into info and marked found; the break skips any later
                            // ones.
                            final List<Element> attachments = XmlUtil.getElements(root, "data/returndata/attachments/attachment");
                            if (attachments != null && attachments.size() > 0) {
                                for (Element e : attachments) {
                                    if (e != null) {
                                        final String pkgName = XmlUtil.getText(e, "package");
                                        final String pkgVersion = XmlUtil.getText(e, "version");
                                        if (AdvCheck.needsUpdate(activity, pkgName, pkgVersion)) {
                                            // A missing or non-numeric id or checked value makes
                                            // Integer.valueOf throw NumberFormatException. The
                                            // catch below handles it and leaves status 1, even
                                            // though file URL, content and version were already
                                            // set.
                                            info.setId(Integer.valueOf(XmlUtil.getText(e, "id")));
                                            info.setName(XmlUtil.getText(e, "name"));
                                            info.setDescription(XmlUtil.getText(e, "description"));
                                            info.setPackageName(pkgName);
                                            info.setLink(XmlUtil.getText(e, "link"));
                                            info.setPackageVersion(pkgVersion);
                                            info.setChecked(Integer.valueOf(XmlUtil.getText(e, "checked")));
                                            info.markFound();
                                            break;
                                        }
                                    }
                                }
                            }
                            info.setStatus(0);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        }
        return info;
    }

    /**
     * 创建更新的超链接
     * @param context
     * @param version
     * @return
     */
    public static String buildUpdateUrl(Context context, String version) {
        // Each parameter follows the base URL with a leading "&"; only channelid is URL-encoded,
        // while version, package id and imsi are appended as they are.
        final StringBuffer sb = new StringBuffer(BookUrls.resourceConfig3002Url);
        sb.append("&version=").append(version)
            .append("&packageid=").append(context.getPackageName())
            .append("&channelid=").append(URLEncoder.encode(ApplicationInit.deviceId))
            .append("&output=xml")
            .append("")
            .append("&imsi=").append(MusicUtils.getImsi())
            .append("&user_id=");
        
        // With no logged-in user, the URL ends in "user_id=" with nothing after it.
        String userId = "";
        // A third-party login takes its id from the UID entry of the login map; otherwise the
        // session's user id is used when it is present.
        if (ThirdLoginHelper.getInstance().isThirdLogin()) {
            Map<String, String> map = ThirdLoginHelper.getInstance().getThirdLoginInfo();
            if (map != null && !map.isEmpty() && map.containsKey("UID")) {
                userId = map.get("UID");
            }
        } else {
            com.pelnevex.book.zone.sessionmanage.LoginListener l = SessionHelper.getLoginInfo(context);
            if (l != null && !TextUtils.isEmpty(l.getUserId())) {
                userId = l.getUserId();
            }
        }
        sb.append(userId);
        return sb.toString();
    }
}
