package org.eclipse.mylyn.internal.gerrit.core.client;

/**
 * Stand-in for the Eclipse Mylyn Gerrit connector's GerritException.
 */
public class GerritException extends Exception {
	public GerritException(String message) {
		super(message);
	}
}
