/*
 * Converts strings to and from Base64 over their UTF-8 bytes, leaving padding off. CallUtil
 * encodes every outgoing number with encrypt and uses decrypt to undo it.
 */
package com.alvalia.tool;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 
 * @Description : a class which implements encryption and decryption using Base64
 */
public class EncryptionExtend {
	/**
	 * 
	 * the encoding of String
	 */
	private static String charset="UTF-8";

	/**
	 * 
	 * Encrypted method
	 * @param cleartext which is needed to be encrypted
	 * @return a Base64 string which is encrypted already
	 * @throws UnsupportedEncodingException 
	 */
	public static String encrypt(String cleartext) throws UnsupportedEncodingException
	{
		// Three bytes become four characters and trailing = signs are dropped, so 123 gives MTIz
		// and 10 gives MTA rather than MTA=.
		return Base64.encodeToString(cleartext.getBytes(EncryptionExtend.charset), Base64.NO_PADDING);
	}
	
	/**
	 * Decrypted method
	 * @param base64 which is needed to be decrypted
	 * @return the decrypted clear string
	 * @throws UnsupportedEncodingException
	 */
	public static String decrypt(String base64) throws UnsupportedEncodingException
	{
		// Reverses encrypt, so decrypt(encrypt(s)) returns s.
		byte[] base64Bytes=Base64.decode(base64, Base64.NO_PADDING);
		return new String(base64Bytes,EncryptionExtend.charset);
	}

}
