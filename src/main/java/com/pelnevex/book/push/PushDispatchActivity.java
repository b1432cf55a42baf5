/*
 * Opens the target of a tapped push notification and then finishes itself, whether started fresh
 * or given a new intent. The URL is the aps_args field of the JSON in the push_custom_content
 * extra, with zone marks replaced. A readbyte action opens the activity class that ViewUtils picks
 * for the URL. Any other ndaction URL goes to NdActionDispatcher with the download action handler
 * from DownloadHelper. Anything else opens ShowInfoBrowserActivity on the built URL. Each launch
 * goes through ActivityNavigator when the activity is inside the ShuCheng group, and through a
 * plain startActivity otherwise.
 */
package com.pelnevex.book.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.DownloadHelper;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatchActivity extends BaseActivity {

    private DownloadHelper downloadHelper = null;    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e("push:onCreate PushDispatchActivity");
        super.onCreate(savedInstanceState);       
        
        // The helper is created before dispatch so getNdActionHandler can return a download
        // handler for ndaction URLs.
        downloadHelper = new DownloadHelper(this);
        
        final Intent intent = getIntent();
        
        dispatch(intent);
    }
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        dispatch(intent);       
    }      

    /**
     * 处理Push（内容或数据）
     * 
     */
    private void dispatch(Intent intent) {
        // A null intent, empty content, bad JSON or missing aps_args opens nothing, but the
        // activity still finishes below.
        if (intent != null) {
            String customContent = intent.getStringExtra("push_custom_content");
            // 处理customContent
            if (!TextUtils.isEmpty(customContent)) {
            	String url = null;
                // 解析具体内容，打包自定义
                JSONObject pushObj = null;
                try {
                	// A JSONException leaves url null, which skips every launch branch.
                	pushObj = new JSONObject(customContent);
                    if((!pushObj.isNull("aps_args"))){
                    url = pushObj.getString("aps_args");
                }
                } catch (JSONException e) {
                    Logger.e(e);
                    
                }
               
                Logger.e("Push custom onclick url = " + url);
                // forward url
                if (!TextUtils.isEmpty(url)) {
                    url = StyleZoneManager.replaceZoneMark(url);
                    // The readbyte test has to come first, because those URLs also start with
                    // "ndaction:" and would otherwise go to the general dispatcher.
                    if(url.indexOf("ndaction:readbyte")==0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("code_visit_url", url);

                        Class<? extends android.app.Activity> cls = ViewUtils.getActivityClass(url);
                        if(isInShuChengActivityGroup()) {
                            ActivityNavigator.startActivity(this, cls, bundle);
                            // This key is set after the navigator has already been called with the
                            // bundle.
                            bundle.putString("activity_name", null);
                        } else {
                            Intent goReading = new Intent(this, cls);
                            goReading.putExtras(bundle);
                            startActivity(goReading);
                        }
                    } else if(url.indexOf("ndaction:") == 0) {
                        // 其他action
                        ActionMessageHandler handler = getNdActionHandler();
                        NdActionDispatcher ndActionDispatcher = NdActionDispatcher.create(this);
                        ndActionDispatcher.handleUrl(null, url, null, handler, true);
                    } else {// 其他
                        Bundle bundle = new Bundle();
                        // Plain URLs are passed through UrlUtil.buildUrl before they reach the
                        // browser; readbyte URLs are passed unchanged.
                        bundle.putString("code_visit_url", UrlUtil.buildUrl(url));
                        if (isInShuChengActivityGroup()) {
                            ActivityNavigator.startActivity(this,
                                    ShowInfoBrowserActivity.class,
                                    bundle);
                        } else {
                            Intent show = new Intent(this,
                                    ShowInfoBrowserActivity.class);
                            show.putExtras(bundle);
                            startActivity(show);
                        }
                    }
                }
            }
        }
        // The activity closes even when nothing was launched.
        finish();
    }

	public ActionMessageHandler getNdActionHandler() {
		// Returns null only if called before onCreate has created the helper.
		if (downloadHelper != null) {
			return downloadHelper.getDownloadAction();
		}
		return null;
	}
}
