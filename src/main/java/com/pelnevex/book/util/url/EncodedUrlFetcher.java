/*
 * Percent-encodes only the text after the last slash, turning the '+' that URLEncoder emits for
 * spaces into %20, and opens the result through NetworkState's GET instance.
 */
package com.pelnevex.book.util.url;

import android.util.Log;

import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * 对URL最后一个斜杠之后的部分做URL编码（空格编码为%20），
 * 然后以GET方式请求编码后的地址。
 */
public final class EncodedUrlFetcher {

	/**
	 * 读取给定URL地址的内容
	 * @param url - 请求地址
	 * @return 返回服务器的响应内容
	 */
	public static InputStream openUrl(String url) {
		Log.i("url", url);
		
		// 最后一个斜杠及之前的部分保持原样，之后的部分进行编码
		final int lposi = url.lastIndexOf("/");
		final String baseUrl = url.substring(0, lposi + 1);
		final String callUrl = url.substring(lposi + 1);
		
		final String name = URLEncoder.encode(callUrl);
		
		// 编码后的最后一段
		final StringBuffer sbuff = new StringBuffer(name.length() * 2);
		
		for (int i = 0; i < name.length(); i++) {
			final char c = name.charAt(i);
			
			// A literal '+' was already encoded as %2B, so each '+' here came from a space.
			if (c == '+') {
				// URLEncoder把空格编码为'+'，这里改为%20
				sbuff.append("%20");
				continue;
			}
			
			sbuff.append(c);
		}

		url = sbuff.toString();
		url = baseUrl + url;

		InputStream input = NetworkState.getInstance(HttpMethod.get)
				.openStream(url);
		return input;
	}
}
