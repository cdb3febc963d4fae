package com.galroto.desktop;

/**
 * The desktop part of the TeamForge views.
 */
public class Activator {

	/**
	 * Reports the error with its stack trace on standard error.
	 */
	public static void handleError(Throwable e) {
		e.printStackTrace();
	}
}
