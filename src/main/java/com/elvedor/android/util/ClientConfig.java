/*
 * Holds a client version of 1.0 and a download URL built from PayConst.INNER_HOST, together with
 * the given configs.
 */
package com.elvedor.android.util;

import com.elvedor.android.protocol.base.PayConst;

public class ClientConfig
{
    final PayConfigs configs;
    
    public double Ver;
    public String DownloadUrl;

    public ClientConfig(PayConfigs configs){
    	this.configs = configs;
    	Ver = 1.0;
    	DownloadUrl = PayConst.INNER_HOST + "91Pay.apk";
    }
}
