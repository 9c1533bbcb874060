package com.valnonix.mockfakelocation.util;

import android.util.Log;

/**
 * Hook for logging errors: they go to the Android log.
 *
 */
public class ErrorLogger {
	
	/**
	 * 
	 * Logs the error and its stack trace at error level.
	 * 
	 * @param ex - Throwable object
	 */
	public static void logError(Throwable ex)
	{
		Log.e("ErrorLogger", ex.toString(), ex);
	}

}
