/*
 * Forwards error messages, with or without a throwable, to Android's Log at error level.
 */
package com.alvalia.tool;

import android.util.Log;

public class Logger {

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr)
	{
		Log.e(tag, msg, tr);
	}
}
