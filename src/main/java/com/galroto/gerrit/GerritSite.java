/*
 * Holds a Gerrit server's base URL together with its SourceForgeSite; GerritChangeSite forms a
 * change's address by appending a slash and the change number to this URL.
 */
package com.galroto.gerrit;

import com.galroto.ee.SourceForgeSite;

/**
 * A Gerrit server of a TeamForge site.
 */
public class GerritSite {
	private final SourceForgeSite sourceForgeSite;
	private final String siteUrl;

	public GerritSite(SourceForgeSite sourceForgeSite, String siteUrl) {
		this.sourceForgeSite = sourceForgeSite;
		this.siteUrl = siteUrl;
	}

	public SourceForgeSite getSourceForgeSite() {
		return sourceForgeSite;
	}

	public String getSiteUrl() {
		return siteUrl;
	}
}
