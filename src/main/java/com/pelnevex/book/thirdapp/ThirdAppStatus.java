/*
 * Exposes getappstatus to web page JavaScript. For each package name in a JSON array, it reports
 * whether that app is installed, downloaded but not installed, or neither. It first builds lookup
 * maps from the package manager's installed list and from DownloadStore's download records, then
 * checks each name in input order.
 */
package com.pelnevex.book.thirdapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.talvevik.support.webkit.JSAccessor;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ThirdAppStatus implements JSAccessor {
    
    public Context mContext;
    
    public ThirdAppStatus(Context context){
        mContext = context;
    }
    
    /**
     * state : 0 当前应用列表没有安装，1 表示安装，2 表示下载完成
     */
    @android.webkit.JavascriptInterface
    public String getappstatus(String jsonStr) {
        // Returns a JSON array of strings aligned with the input. For example, ["a","b","c"] with
        // a installed and b's download file present gives ["1","2","0"], and an installed app
        // reports 1 even when a download also exists. An empty array, or input that is not a JSON
        // array, returns an empty string.
        Logger.e("---jsonStr:" + jsonStr);
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int count = jsonArray.length();
            if (count > 0) {
                String[] states = new String[count];
                PackageManager pm = mContext.getPackageManager(); 
                List<PackageInfo> plist = pm.getInstalledPackages(0);
                HashMap<String, PackageInfo> pmap = new HashMap<String, PackageInfo>();
                for (PackageInfo pi : plist) {
                    pmap.put(pi.packageName, pi);
                }
                
                HashMap<String, DownloadData> dmap = new HashMap<String, DownloadData>();
                List<DownloadData> dlist = DownloadStore.getDownloads(mContext);
                if (dlist != null) {
                    for (DownloadData dd : dlist) {
                        // When several downloads share a package name, the one that comes last in
                        // the list is the one checked.
                        dmap.put(dd.getPackageName(), dd);
                    }
                }
                
                for (int i = 0; i < count; i++) {
                    String pkgName = jsonArray.getString(i);
                    if (pmap.containsKey(pkgName)) {
                        states[i] = "1";
                    } else if (dmap.containsKey(pkgName)) {
                        // A download record counts only while its file still exists at the path
                        // ViewUtils.getDownloadPath gives; otherwise the app reports 0.
                        String path = ViewUtils.getDownloadPath(dmap.get(pkgName));
                        File file = new File(path);
                        if (file.exists()) {
                            states[i] = "2";
                        } else {
                            states[i] = "0";
                        }
                    } else {
                        states[i] = "0";
                    } 
                }
                JSONArray resultArr = new JSONArray(Arrays.asList(states));
                return resultArr.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
