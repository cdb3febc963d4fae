/*
 * Describes one query: the node it sits under, a type number, a free query string, and fixed query
 * texts for some types. getSourceForgeSite reaches the account through either parent kind. include
 * keeps only the changes whose project equals the repository path when the parent is a Git
 * repository.
 */
package com.galroto.gerrit;

import com.galroto.ee.GitRepositorySite;
import com.galroto.ee.SourceForgeSite;

/**
 * A Gerrit query, of a type that MylynGerritConnector.getChanges runs, under a GerritSite or a
 * GitRepositorySite.
 */
public class GerritQuerySite {
	private final Object parent;
	private final int type;
	private final String queryString;

	public GerritQuerySite(Object parent, int type, String queryString) {
		this.parent = parent;
		this.type = type;
		this.queryString = queryString;
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * The result is null under a GitRepositorySite, so callers that need the account must use
	 * getSourceForgeSite.
	 */
	public GerritSite getGerritSite() {
		return parent instanceof GerritSite ? (GerritSite) parent : null;
	}

	public SourceForgeSite getSourceForgeSite() {
		// A parent of any other kind gets null from getGerritSite, and the call on it throws
		// NullPointerException.
		return parent instanceof GitRepositorySite ? ((GitRepositorySite) parent).getSourceForgeSite() : getGerritSite().getSourceForgeSite();
	}

	public int getType() {
		return type;
	}

	public String getQueryString() {
		return queryString;
	}

	public String getMyOpenChangesQuery() {
		// In Gerrit queries, self stands for the user the query runs as.
		return "status:open owner:self"; //$NON-NLS-1$
	}

	public String getOpenReviewerQuery() {
		return "status:open reviewer:self"; //$NON-NLS-1$
	}

	public String getMyPullRequestsQuery() {
		return "status:open owner:self topic:pull-request"; //$NON-NLS-1$
	}

	public boolean include(GerritSite site, IGerritChange change) {
		// Under a GerritSite every change passes; under GitRepositorySite(site, "core") only
		// changes of project core pass, such as changes 1, 3 and 4 in the example.
		return !(parent instanceof GitRepositorySite) || ((GitRepositorySite) parent).getPath().equals(change.getProject());
	}
}
