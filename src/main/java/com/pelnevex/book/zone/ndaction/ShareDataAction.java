/*
 * Builds a ShareData from a flags,title,url,content,image value and hands it over in the
 * NdActionUrl extras as a serializable "share_data" Bundle entry.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.net.URLDecoder;

final class ShareDataAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		if(!TextUtils.isEmpty(actionValue)){
			String[] strs = TextUtils.split(actionValue, ",");

			// All five fields are needed. A non-numeric flags field such as "x" makes parseInt
			// throw, so the catch logs it and no extras are set.
			if (strs!=null&&strs.length>=5) {
				try {
					ShareData shareData = new ShareData();
					shareData.setFlags(Integer.parseInt(strs[0]));
					shareData.setTitle(URLDecoder.decode(strs[1]));
					shareData.setUrl(URLDecoder.decode(strs[2]));
					shareData.setContent(URLDecoder.decode(strs[3]));
					String imgUrl=URLDecoder.decode(strs[4]);
					// An empty image field leaves the image URL unset.
					if (!TextUtils.isEmpty(imgUrl)) {
						shareData.setImageUrl(ViewUtils.resolveUrl(imgUrl));
					}
					Bundle bundle=new Bundle();
					bundle.putSerializable("share_data", shareData);
					actionUrl.setExtras(bundle);
				} catch (Exception e) {
					Logger.error(e);
				}

			}
		}
	}

}
