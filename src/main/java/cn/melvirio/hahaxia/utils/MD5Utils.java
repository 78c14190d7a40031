/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters, two per byte with the high half first. Both checked exceptions are rethrown as
 * IllegalStateException.
 */
package cn.melvirio.hahaxia.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Utils {

	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
			'd', 'e', 'f' };

	/**
	 * @param str
	 *            需要加密的内容（UTF-8）
	 * @return 32位小写的MD5值
	 */
	public static String GetMD5Code(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Shifting and then masking with 0x0f keeps the sign bits of a negative byte out
				// of the index. For the byte 0xA7 this appends 'a' and then '7'.
				sb.append(HEX_DIGITS[(digest[i] >> 4) & 0x0f]);
				sb.append(HEX_DIGITS[digest[i] & 0x0f]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
