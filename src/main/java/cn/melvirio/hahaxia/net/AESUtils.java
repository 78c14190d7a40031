/*
 * Encrypts with whatever the public static key holds at the moment of the call, so a change to key
 * affects every later call from anywhere.
 */
package cn.melvirio.hahaxia.net;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（接口的Token和参数）：AES/ECB/PKCS5Padding，密钥为key的UTF-8字节（16、24或32位），结果Base64（不换行）
 */
public class AESUtils {

	/** 默认密钥 */
	public static final String default_key = "hahaxia_aes_key1";

	/** 当前密钥，加密前设置 */
	public static String key = default_key;

	/**
	 * @param content
	 *            需要加密的内容
	 * @return 用当前key加密后的Base64字符串
	 */
	public static String encode(String content) {
		try {
			// A key whose UTF-8 byte length is not 16, 24 or 32 makes cipher.init throw, which
			// ends in the IllegalStateException below.
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("AES加密失败", e);
		}
	}
}
