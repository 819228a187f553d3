/*
 * Shifts each digit mod 10 by a key value, forward or back; non-digits pass through unchanged and
 * the length is kept.
 */
package com.alvalia.tool;

/**
 * The device-keyed cipher for phone numbers: each digit is shifted by a digit of the key made of IMEI and IMSI.
 */
public class Algorithm {

	public static String encryption(String number, String imei, String imsi)
	{
		return shift(number, imei + imsi, 1);
	}

	public static String decryption(String number, String imei, String imsi)
	{
		return shift(number, imei + imsi, 9);
	}

	private static String shift(String number, String key, int factor)
	{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < number.length(); i++)
		{
			char c = number.charAt(i);
			// k is the key char's code mod 10, not its digit value: '3' (code 51) gives 1, so '5'
			// becomes 6, and (6+9)%10 restores 5.
			int k = key.charAt(i % key.length()) % 10;
			out.append(c >= '0' && c <= '9' ? (char) ('0' + (c - '0' + factor * k) % 10) : c);
		}
		return out.toString();
	}
}
