package com.galroto.gerrit;

/**
 * Lists the Gerrit changes of a query site and opens a change.
 */
public abstract class AbstractGerritConnector {

	public abstract void openChangeEditor(GerritChangeSite change);

	public abstract IGerritChange[] getChanges(GerritQuerySite querySite) throws Exception;
}
