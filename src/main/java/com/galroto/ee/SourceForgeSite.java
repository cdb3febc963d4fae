/*
 * Immutable holder of a TeamForge site URL and of the account and time zone used with it;
 * SoapClient reads the URL and the Gerrit code reads the rest.
 */
package com.galroto.ee;

/**
 * A TeamForge site and the account it is used with.
 */
public class SourceForgeSite {
	private final String url;
	private final String user;
	private final String password;
	private final String timeZone;

	public SourceForgeSite(String url, String user, String password, String timeZone) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.timeZone = timeZone;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getTimeZone() {
		return timeZone;
	}
}
