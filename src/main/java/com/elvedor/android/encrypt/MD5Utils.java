package com.elvedor.android.encrypt;

import java.security.MessageDigest;

/**
 * MD5 checksum of the pay web pages' parameters.
 */
public class MD5Utils {

	/**
	 * Lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public String MD5_Encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return RSAUtils.bytesToHexString(digest).toLowerCase(java.util.Locale.US);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
