package com.valnonix.mockfakelocation.util;

/**
 * Hook for logging errors. It does nothing at present.
 *
 */
public class ErrorLogger {
	
	/**
	 * 
	 * Accepts an error for logging; currently ignored.
	 * 
	 * @param ex - Throwable object
	 */
	public static void logError(Throwable ex)
	{
	}

}
