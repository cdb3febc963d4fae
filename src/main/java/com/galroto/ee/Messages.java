package com.galroto.ee;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the TeamForge views, from messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.galroto.ee.messages"; //$NON-NLS-1$

	public static String GerritSite_4;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
