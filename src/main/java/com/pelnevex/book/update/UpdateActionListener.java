/*
 * Handles the download button of the prompt built by promptDownload, holding the values that
 * method computed. When a response is present and the assist preference is on, it branches on
 * response.a and response.b to show a notice dialog, an update dialog, or a dialog built here with
 * its own buttons, each using response.f as text. Otherwise it installs the package when the
 * download state is 2, or opens the download panel with the prepared data. After either branch it
 * starts PushAppDownloadService for the attachment if the detail view is selected.
 */
package com.pelnevex.book.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.PushAppDownloadService;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.NewDownloadPanel;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.nd.android.smartupdate.Response;

/**
 * 下载更新按钮监听器
 * 
 */
final class UpdateActionListener implements DialogInterface.OnClickListener {
    
    final UpdateChecker checker;
    
    private final Response response;
    /**
     * Download state that DownloadStore returned in promptDownload; this listener is only built
     * for states other than 0, 1 and 3, and only 2 is tested here.
     */
    private final int resultCode;
    /**
     * Save path computed in promptDownload; only its directory part is used, through
     * getInstallFileName.
     */
    private final String filePath;
    private final DownloadData data;
    /**
     * Attachment detail view from the prompt layout. Its selected state, preset from the checked
     * value or flipped by DetailToggleListener, decides whether the push service starts.
     */
    private final TextView detailView;
    private final UpdateInfo info;
    
    UpdateActionListener(UpdateChecker checker, Response response, int downloadState, String defaultSavePath, DownloadData data, TextView viewDetailContent, UpdateInfo info) {
        this.checker = checker;
        this.response = response;
        this.resultCode = downloadState;
        this.filePath = defaultSavePath;
        this.data = data;
        this.detailView = viewDetailContent;
        this.info = info;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The assist branch needs both a response and the assist preference. The response is null
        // after CheckThread's plain path or when the callback's response.a is neither 1 nor 2.
        // promptDownload clears the preference when an attachment is found, though the visible
        // checkbox can set it again before this click.
        if (response != null && UpdatePrefs.isAssistEnabled()) {
            if (response != null) {
    
                // response.a selects the group 1 or 2; any other value shows no dialog, and the
                // push service check below still runs.
                switch (response.a) {
                    case 1:
                        switch (response.b) {
                            case 0:
                                checker.showNoticeDialog(response.f);
                                break;
                            case 1:
                                // For response.b equal to 1, the version code of a fixed external
                                // package picks the dialog: 45 or above shows the update dialog,
                                // while a lower value such as 44 falls back to the notice dialog.
                                int versionCode = ViewUtils.getVersionCode("com.dragon.android.pandaspace");
                                Logger.error("versionCode: " + versionCode);
                                if (versionCode >= 45) {
                                    checker.showUpdateDialog(response.f);
                                } else {
                                    checker.showNoticeDialog(response.f);
                                }
                                break;
                            // Values 2 and 3 share the update dialog.
                            case 2:
                            case 3:
                                checker.showUpdateDialog(response.f);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (response.b) {
                            case 0:
                                checker.showNoticeDialog(response.f);
                                break;
                            case 1:
                                String text = response.f;
                                
                                // This dialog is built here rather than through the checker, so
                                // its buttons go to ErrorDownloadListener, ConfirmUpdateListener
                                // and SkipClickListener.
                                if (checker.activity != null) {
                                    DialogBuilder builder = new DialogBuilder(checker.activity);
                                    builder.setTitle(R.string.update_title);
                                    builder.setMessage(text);
                                    
                                    builder.setPositiveButton(R.string.dl, new ErrorDownloadListener(checker));
                                    builder.setNeutralButton(R.string.update_ok, new ConfirmUpdateListener(checker));
                                    builder.setNegativeButton(R.string.cancel, new SkipClickListener(checker));
                                    
                                    // Skips showing while the activity is finishing, the same
                                    // guard UpdateChecker uses before showing its own dialogs.
                                    if (checker.activity != null && !checker.activity.isFinishing()) {
                                        builder.show();
                                    }
                                }
                                break;
                            case 2:
                            case 3:
                                text = response.f;
                                
                                if (checker.activity != null) {
                                    DialogBuilder builder = new DialogBuilder(checker.activity);
                                    builder.setTitle(R.string.update_title);
                                    builder.setMessage(text);
                                    
                                    // Retry goes to RetryUpdateListener, which passes only
                                    // fallbackCallback to UpdateManager.
                                    builder.setPositiveButton(R.string.retry, new RetryUpdateListener(checker));
                                    builder.setNegativeButton(R.string.cancel, new LaterClickListener(checker));
                                    
                                    if (checker.activity != null && !checker.activity.isFinishing()) {
                                        builder.show();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // State 2 goes to install: the installer is launched for the path from
            // getInstallFileName, which is null when filePath is empty.
            if (resultCode == 2) {
                ViewUtils.installApk(checker.activity, getInstallFileName(checker, filePath));
            } else {
                // Replaces the book name that promptDownload built from the file URL with the
                // bookname string before the panel opens.
                data.setBookName(checker.activity.getString(R.string.bookname));
                if (checker.activity != null) {
                    Intent intent = new Intent(checker.activity, NewDownloadPanel.class);
                    intent.putExtra("download_data", (Parcelable)data);
                    checker.activity.startActivity(intent);
                }
            }
        }
        // 如果勾选了附带应用，则启动PushAppDownloadService下载
        if (detailView.isSelected() && info != null) {
            // Only reachable when an attachment was found, because promptDownload presets the
            // selection and attaches a toggle only in that case; the extras carry the id, link and
            // package name that fetchUpdateInfo parsed.
            Intent i = new Intent(checker.activity, PushAppDownloadService.class);
            i.putExtra("key_id", info.getId());
            i.putExtra("key_url", info.getLink());
            i.putExtra("key_package", info.getPackageName());
            checker.activity.startService(i);
        }
    }

    /**
     * 取路径中的目录部分，再拼上名称作为安装包文件名
     */
    private static String getInstallFileName(UpdateChecker checker, String fname) {
        // Keeps the path up to and including its last slash, so "/a/b/c.tmp" becomes "/a/b/"; with
        // no slash idx is -1, idx + 1 is 0, and the whole string is kept.
        if (!TextUtils.isEmpty(fname)) {
            final int idx = fname.lastIndexOf('/');
            if (idx + 1 > 0) {
                fname = fname.substring(0, idx + 1);
            }
        }
        if (TextUtils.isEmpty(fname)) {
            return null;
        } else {
            // Appends the bookname string and ".apk" to the directory, for example "/a/b/" plus
            // that name plus ".apk"; an empty or null path returns null instead.
            return fname + checker.activity.getString(R.string.bookname) + ".apk";
        }
    }

}
