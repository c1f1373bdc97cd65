/*
 * Logging facade in which every method has an empty body, so calls compile but produce no output
 * whatever TAG, DELIMITER or DEBUG hold. Each level offers a message-only form and an
 * object-plus-message form.
 */
package com.dordeza.gameframe;

public class YeLog {
	private static final String TAG = "Ye";
	private static final String DELIMITER = ": ";
	private static final boolean DEBUG = false;

	public static void i(final String message) {
	}

	public static void i(final Object object, final String message) {
	}

	public static void e(final String message) {
	}

	public static void e(final Object object, final String message) {
	}

	public static void d(final String message) {
	}

	public static void d(final Object object, final String message) {
	}

	public static void w(final String message) {
	}

	public static void w(final Object object, final String message) {
	}

	public static void v(final String message) {
	}

	public static void v(final Object object, final String message) {
	}
}
