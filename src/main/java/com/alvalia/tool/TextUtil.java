/*
 * Small string and device checks: stripping a leading +86, removing all whitespace, and matching
 * the build model or manufacturer.
 */
package com.alvalia.tool;

import android.content.Context;
import android.os.Build;

public class TextUtil {

	private static final String HEAD_CN = "+86";

	public static String delPhoneNumberHeadCN(String number)
	{
		// Only a prefix at index 0 is cut: "+8613800138000" gives "13800138000", but "
		// +8613800138000" is returned whole.
		return number.startsWith(HEAD_CN) ? number.substring(HEAD_CN.length()) : number;
	}

	public static String trimAll(String text)
	{
		return text.replaceAll("\\s", "");
	}

	public static boolean isSpecial(Context context, String model)
	{
		return model.equals(Build.MODEL);
	}

	public static boolean isAcer(Context context)
	{
		return "Acer".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
