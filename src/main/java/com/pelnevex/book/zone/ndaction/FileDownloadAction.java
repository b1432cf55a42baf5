/*
 * Turns a download action value of URL, extension, save name and book id into the NdActionUrl's
 * URL and parameters. Missing trailing fields get defaults: a time-based file name and, when only
 * a URL is given, the extension "0".
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.file.AssetCopier;

import java.net.URLDecoder;

final class FileDownloadAction implements ActionParamHandler {

	public void fillParams(NdActionUrl actionUrl,String actionValue) {
		final String[] strs = TextUtils.split(actionValue, ",");
		// With four or more fields, the URL is stored raw and the extension and file name are
		// decoded and normalized, with the name also passed through sanitize.
		if(strs != null && strs.length >= 4){
			actionUrl.setUrl(strs[0]);
			actionUrl.putParam("file_extension", UrlUtil.normalize(URLDecoder.decode(strs[1])));
			actionUrl.putParam("save_as_file_name", AssetCopier.sanitize(UrlUtil.normalize(URLDecoder.decode(strs[2]))));
			actionUrl.putParam("book_id", strs[3]);
		}else if (strs != null && strs.length >= 3){
			actionUrl.setUrl(strs[0]);
			actionUrl.putParam("file_extension", UrlUtil.normalize(URLDecoder.decode(strs[1])));
			actionUrl.putParam("save_as_file_name", AssetCopier.sanitize(UrlUtil.normalize(URLDecoder.decode(strs[2]))));
		}else if (strs != null && strs.length == 2){
			actionUrl.setUrl(strs[0]);
			actionUrl.putParam("file_extension", UrlUtil.normalize(URLDecoder.decode(strs[1])));
			actionUrl.putParam("save_as_file_name", Long.toString(System.currentTimeMillis()));
		}else if (strs != null && strs.length == 1){
			actionUrl.setUrl(strs[0]);
			actionUrl.putParam("file_extension", "0");
			actionUrl.putParam("save_as_file_name", Long.toString(System.currentTimeMillis()));
		}
	}

}
