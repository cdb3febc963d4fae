package com.galroto.gerrit;

/**
 * The node of one Gerrit change under its Gerrit site.
 */
public class GerritChangeSite {
	private final GerritSite gerritSite;
	private final IGerritChange change;

	public GerritChangeSite(GerritSite gerritSite, IGerritChange change) {
		this.gerritSite = gerritSite;
		this.change = change;
	}

	public String getSiteUrl() {
		return gerritSite.getSiteUrl() + "/" + change.getNumber(); //$NON-NLS-1$
	}
}
