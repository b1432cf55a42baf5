package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.bookread.ndb.store.NdbHelper;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.download.DownloadPanel;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.download.NewDownloadPanel;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.StringUtil;

import java.io.File;
import java.util.Locale;

public class DownloadNdAction extends NdAction {

    @Override
    protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
        super.handleWebView(webView, ndUrl, messageHandler);
        startDownload(ndUrl, messageHandler);
        return 0;
    }

    /* (non-Javadoc)
     * @see com.pelnevex.book.zone.ndaction.NdAction#handle(com.pelnevex.book.zone.ndaction.NdActionUrl, com.pelnevex.book.zone.ndaction.ActionMessageHandler, boolean)
     */
    @Override
    protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
        super.handle(ndUrl, messageHandler, globalMode);
        startDownload(ndUrl, messageHandler);
        return 0;
    }

    @Override
    public final String getActionName() {
        return "download";
    }
    
    /**
     * Builds the action url carrying the download parameters.
     * 
     * @return NdActionUrl named "download" only when needActionName is set
     */
    public static NdActionUrl buildParams(boolean needActionName, String fileUrl, String fileName, 
            int fileType, String userName, int sessionId, String packageName) {
        NdActionUrl requestAction = null;
        requestAction = new NdActionUrl("");
        if (needActionName) {
            requestAction.setName("download");
        }
        requestAction.putParam("save_as_file_name", fileName);
        requestAction.putParam("file_extension", Integer.toString(fileType));
        requestAction.putParam("book_id", userName);
        requestAction.setUrl(fileUrl);
        requestAction.setFlags(sessionId);
        requestAction.putParam("packagename", packageName);
        return requestAction;
    }

    public static DownloadData buildDownloadData(NdActionUrl requestAction) {
        DownloadData dd = new DownloadData();
        String savePath = "";
        String fileName = requestAction.getParam("save_as_file_name");
        dd.setBookName(fileName);
        dd.setVersion(fileName);
        dd.setTaskId(requestAction.getUrl());
        dd.setSessionId(requestAction.getFlags());
        dd.setPackageName(requestAction.getParam("packagename"));
        dd.setUserName(requestAction.getParam("book_id"));
        String fileType = requestAction.getParam("file_extension");
        if (StringUtil.isNumeric(fileType)) {
            int typeCode = Integer.parseInt(fileType);
            dd.setTotalPages(typeCode);
            savePath = DownloadData.typeName(typeCode);
        } else {
            dd.setTotalPages(DownloadData.typeOfName(fileType));
            savePath = fileType;
        }
        dd.setCoverUrl(savePath);
        dd.setFilePath(savePath + "_" + fileName);

        String fname = DownloadStore.findSavedPath(ApplicationInit.appContext, dd.getDownloadedCount(), dd.getLastError());
        if (TextUtils.isEmpty(fname)) {
            fname = dd.computeSavePath();
        }
        if (!TextUtils.isEmpty(requestAction.getUrl()) && TextUtils.isEmpty(requestAction.getName())) {
            String suffix = NetworkState.getFileSuffix(requestAction.getUrl(), dd.getDownloadedCount());
            if (!TextUtils.isEmpty(suffix)) {
                boolean hasSuffix = true;
                int lastDotPos = fname.lastIndexOf('.');
                int sepPos = fname.lastIndexOf(File.separator);
                if (lastDotPos < 0 || lastDotPos < sepPos) {
                    hasSuffix = false;
                }
                if (!hasSuffix) {
                    fname += suffix;
                } else if (lastDotPos < fname.length()) {
                    // append only when the current extension is not a known one and differs from the suffix
                    boolean needSuffix = false;
                    if (!TextUtils.isEmpty(fname) && !TextUtils.isEmpty(suffix)) {
                        int dotPos = fname.lastIndexOf('.');
                        if ((dotPos == -1 || !loadProperty(fname.substring(dotPos)))
                                && !fname.toLowerCase(Locale.getDefault()).endsWith(suffix.toLowerCase(Locale.getDefault()))) {
                            needSuffix = true;
                        }
                    }
                    if (needSuffix) {
                        fname += suffix;
                    }
                }
            }
        }

        dd.setTitle(fname);
        return dd;
    }

    
    private static boolean loadProperty(String fileSuffix) {
        boolean supported = false;
        if (!TextUtils.isEmpty(fileSuffix)) {
            String strArys[] = ApplicationInit.appContext.getResources().getStringArray(R.array.list_file);
            if ((null != strArys) && (strArys.length > 0)) {
                int len = strArys.length;
                for (int i = 1; i < len; i++) {
                    if (fileSuffix.toLowerCase(Locale.getDefault()).equals(strArys[i])) {
                        supported = true;
                        break;
                    }
                }
            }
        }
        return supported;
    }

    private void startDownload(NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
        DownloadData dd = buildDownloadData(ndUrl);
        String orgfilePath = dd.getBookName();
        File fb = new File(orgfilePath);
        NdbHelper.prepare(getActivity());
        int check = DownloadStore.checkBookState(getActivity(), dd.getDownloadedCount(), dd.getLastError(),dd.getBookName());
        if ((check == 0) || (check == 1) || (check == 3)) {
            NetworkState.handleExistingDownload(getActivity(), dd);
            ToastUtil.showToast(2131361992);
        } else if (check == 2 && fb.exists() && dd.getStatus() != 1) {
            if (dd.getDownloadedCount() == 17) {
                ToastUtil.showToast(2131363125);
            } else if (dd.getDownloadedCount() != 18) {
                DialogBuilder builder = new DialogBuilder(getActivity());
                builder.setTitle(2131361960);
                ScrollView scrv = new ScrollView(getActivity());
                TextView textView = new TextView(getActivity());
                textView.setTextColor(getActivity().getResources().getColor(R.color.common_black));
                textView.setTextSize(20.0f);
                textView.setPadding(10, 10, 10, 10);

                textView.setText(2131362066);
                textView.setScrollContainer(true);

                scrv.addView(textView);
                builder.setView(scrv);
                builder.setPositiveButton(2131362704, new DownloadOpenListener(this, messageHandler, dd, ndUrl));
                builder.setNegativeButton(2131362706, new DownloadCancelListener(this, dd));
                builder.show();
            }
        } else if (fb.exists() && dd.getStatus() != 1) {
            if (dd.getDownloadedCount() == 17) {
                ToastUtil.showToast(2131363125);
            } else if (dd.getDownloadedCount() != 18) {
                DialogBuilder builder = new DialogBuilder(getActivity());
                builder.setTitle(2131361960);
                ScrollView scrv = new ScrollView(getActivity());
                TextView textView = new TextView(getActivity());
                textView.setTextColor(getActivity().getResources().getColor(R.color.common_black));
                textView.setTextSize(20.0f);
                textView.setPadding(10, 10, 10, 10);

                textView.setText(2131362066);
                textView.setScrollContainer(true);

                scrv.addView(textView);
                builder.setView(scrv);
                builder.setPositiveButton(2131362704, new DownloadOpenListenerAlt(this, messageHandler, dd, ndUrl));
                builder.setNegativeButton(2131362706, new DownloadDiscardListener(this, dd));
                builder.show();
            }
        } else if ((null != messageHandler)) {
            Message message = new Message();
            message.what = 3100;
            message.obj = dd;
            messageHandler.sendMessage(message);
        } else if ((dd.getStatus() != 1)
                && !((StringUtil.isNumeric(ndUrl.getParam("file_extension"))) && ((Integer.parseInt(ndUrl.getParam("file_extension"))) == 12
                        || (Integer.parseInt(ndUrl.getParam("file_extension"))) == 14
                        || (Integer.parseInt(ndUrl.getParam("file_extension"))) == 15 || (Integer.parseInt(ndUrl
                        .getParam("file_extension"))) == 16))) {
            Intent intent = new Intent(getActivity(), DownloadPanel.class);
            intent.putExtra("download_data", (Parcelable) dd);
            getActivity().startActivity(intent);
        } else {
            if (getActivity() != null && getActivity() instanceof TextViewerActivity) {
                Intent intent = new Intent(getActivity(), NewDownloadPanel.class);
                intent.putExtra("download_data", (Parcelable) dd);
                getActivity().startActivity(intent);
            } else {
                DownloadRemoteTask task = new DownloadRemoteTask(this, dd);
                ServiceManager.getInstance().startAndBindService(getActivity().getApplicationContext(), DownloadManagerService.class, task);
            }
        }
    }

}
