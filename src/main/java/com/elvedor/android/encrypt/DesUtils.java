package com.elvedor.android.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES in CBC mode with PKCS5 padding, as the pay protocol encrypts user names, passwords
 * and tokens with the config's LocalKey.
 */
public class DesUtils {

	private static final byte[] ZERO_IV = new byte[8];

	/**
	 * Encrypts data with the 24-byte key; a null iv stands for eight zero bytes.
	 */
	public static byte[] des3EncodeCBC(byte[] iv, byte[] data, byte[] key) throws Exception {
		return des3CBC(Cipher.ENCRYPT_MODE, iv, data, key);
	}

	private static byte[] des3CBC(int mode, byte[] iv, byte[] data, byte[] key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESedeKeySpec(key)),
				new IvParameterSpec(iv != null ? iv : ZERO_IV));
		return cipher.doFinal(data);
	}
}
