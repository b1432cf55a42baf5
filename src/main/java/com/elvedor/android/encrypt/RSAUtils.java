package com.elvedor.android.encrypt;

import java.util.Locale;

/**
 * Hex conversions for the keys and cipher texts that the pay protocol sends as text.
 */
public class RSAUtils {

	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format(Locale.US, "%02X", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Reads pairs of hex digits; null or empty text gives null, an odd length or another
	 * character throws IllegalArgumentException.
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
