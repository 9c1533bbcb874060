package com.valnonix.mockfakelocation.ui;

/**
 * This class holds the constant values that are used across the application
 * 
 *
 */
public class AppConstants {

	/**
	 * Key associated with operation Home/ MAIN
	 */
	public static int MODE_MAIN = 0;

	/**
	 * Key associated with operation FAVORITES
	 */
	public static int MODE_FAVORITES = 1;

	/**
	 * Key associated with operation HISTORY
	 */
	public static int MODE_HISTORY = 2;

	/**
	 * Null tag: passing it to FragmentUtils.findFragmentByTag always returns null.
	 */
	public static final String DEFAULT_TAG = null;

	/**
	 * Empty: the database lands in the app's default database folder.
	 */
	public static String DATABASE_DIRECTORY = "";
}
