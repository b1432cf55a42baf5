/*
 * Downloads a package off the UI thread, then hands it to installation. doInBackground passes the
 * stored context, path, package name and both handlers to DownloadUtil.download. onPostExecute
 * runs on the main thread and casts the result to Boolean. On true it registers a LoadCallback as
 * UpdateManager.receiver for package-added broadcasts, launches the app if it is already
 * installed, installs, then calls the callback's d. On false it calls only c. Both calls are
 * skipped when the callback is null.
 */
package com.nd.android.smartupdate;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;

import com.nd.android.smartupdate.util.DownloadUtil;

class UpdateTask extends AsyncTask<Object, Void, Object>  
{  
    private final Context context;  
    private final String localPath;  
    private final String packageName;  
    private final Handler handler;  
    private final Handler callbackHandler;  
    private final String channelId;  
    private final IUpdateCallback callback;
	private final IUpdateCallback fallbackCallback;
	
    UpdateTask(Context context, String localPath, String packageName, Handler handler, Handler callbackHandler, String channelId, IUpdateCallback callback, IUpdateCallback fallbackCallback)  
    {  
        this.context = context;  
        this.localPath = localPath;  
        this.packageName = packageName;
        this.handler = handler;
        this.callbackHandler = callbackHandler;
        this.channelId = channelId;
        this.callback = callback;
        this.fallbackCallback = fallbackCallback;		
    }  
  
    @Override  
    protected Object doInBackground(Object... params)  
    {  
        return DownloadUtil.download(context, localPath, packageName, handler, callbackHandler);  
    }  
      
    @Override  
    protected void onPostExecute(Object result)  
    {  
        if ((Boolean)result)
        {
			// The receiver is stored statically and registered before installPackage, so the
			// package-added broadcast for this install is not missed. The "package" data scheme is
			// required because those broadcasts carry package URIs.
			UpdateManager.receiver = new LoadCallback(packageName, "com.dragon.android.pandaspace", channelId, callback, fallbackCallback);
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
	        intentFilter.addDataScheme("package");
	        context.registerReceiver(UpdateManager.receiver, intentFilter);
            // An installed app is launched first, but installPackage still runs afterwards.
            if (UpdateManager.isInstalled(context, packageName))
            {
                UpdateManager.launchApp(context, packageName);
            }

            UpdateManager.installPackage(context, packageName);
            if (callback != null)
            {
            	callback.d();
            }
        }
        else
        {
        	if (callback != null)
        	{
        		callback.c();
        	}        	
        }
    }	
}
