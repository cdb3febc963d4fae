/*
 * Builds an in-memory Gerrit server holding five changes and a local TeamForge HTTP server whose
 * repository core maps to it. main then runs query types 0 to 5 and 99 through
 * MylynGerritConnector, once under a GerritSite and once under a GitRepositorySite, and prints
 * every change found. startServers must run first, because it registers the Gerrit connector kind
 * with TasksUi and puts the changes under GERRIT. main ends by opening the first change of query
 * type 0 and stopping the HTTP server.
 */
package com.galroto.gerrit.mylyn.example;

import com.galroto.ee.GitRepositorySite;
import com.galroto.ee.SourceForgeSite;
import com.galroto.gerrit.GerritChangeSite;
import com.galroto.gerrit.GerritQuerySite;
import com.galroto.gerrit.GerritSite;
import com.galroto.gerrit.IGerritChange;
import com.galroto.gerrit.mylyn.MylynGerritConnector;

import org.eclipse.mylyn.internal.gerrit.core.GerritConnector;
import org.eclipse.mylyn.tasks.ui.TasksUi;

import standin.GerritServer;
import standin.TeamForgeServer;

/**
 * The host's part: lists the changes of every query type under a Gerrit site and under a Git
 * repository of a TeamForge site, then opens one.
 * startServers gives a TeamForge server whose repository core is on the Gerrit server GERRIT.
 */
@SuppressWarnings("nls")
public class GerritChangesExample {
	/**
	 * This is the key under which the in-memory Gerrit server is registered, and it is also the
	 * GerritSite URL; the TeamForge entry for core uses it with a trailing slash.
	 */
	public static final String GERRIT = "http://localhost/gerrit";

	public static TeamForgeServer startServers() throws Exception {
		// The test expects the connector to fail with "not installed" when this kind has no
		// connector, so registration has to come before any query.
		TasksUi.addRepositoryConnector("org.eclipse.mylyn.gerrit", new GerritConnector());
		GerritServer gerrit = new GerritServer(GERRIT);
		// Terms are key:value tokens that queries match literally, so owner:alice satisfies
		// owner:self when alice is the querying user; change 4 is the only merged change.
		gerrit.addChange(1, "core", "Fix the build", "owner:alice", "status:open", "watchedby:alice");
		gerrit.addChange(2, "web", "New login page", "owner:bob", "status:open", "reviewer:alice");
		gerrit.addChange(3, "core", "Share the cache", "owner:alice", "status:open", "topic:pull-request");
		gerrit.addChange(4, "core", "Old cleanup", "owner:alice", "status:merged");
		gerrit.addChange(5, "web", "Dark theme", "owner:carol", "status:open");
		TeamForgeServer teamForge = new TeamForgeServer();
		// This is the value SoapClient.getScmViewerUrl returns for the path core.
		teamForge.addRepository("core", GERRIT + "/");
		return teamForge;
	}

	public static void main(String[] args) throws Exception {
		TeamForgeServer teamForge = startServers();
		// The user alice becomes "self" in queries, and the time zone is copied into the Mylyn
		// task repository.
		SourceForgeSite site = new SourceForgeSite(teamForge.getUrl(), "alice", "secret", "Europe/Paris");
		GerritSite gerritSite = new GerritSite(site, GERRIT);
		MylynGerritConnector connector = new MylynGerritConnector();
		for (Object parent : new Object[] { gerritSite, new GitRepositorySite(site, "core") }) {
			// The test shows that type 99 runs the query string itself, so here it lists merged
			// change 4, while type 6 lists nothing.
			for (int type : new int[] { 0, 1, 2, 3, 4, 5, 99 }) {
				System.out.println(parent.getClass().getSimpleName() + ", query type " + type + ":");
				// Under the GitRepositorySite only changes of project core remain; the test shows
				// type 3 giving 1 and 3 there, against 1, 2, 3 and 5 under the Gerrit site.
				for (IGerritChange change : connector.getChanges(new GerritQuerySite(parent, type, "status:merged"))) {
					System.out.println("  " + change.getNumber() + " " + change.getProject() + ": " + change.getSubject());
				}
			}
		}
		// For alice, type 0 lists changes 1, 2 and 3, so change 1 is the one opened.
		connector.openChangeEditor(new GerritChangeSite(gerritSite, connector.getChanges(new GerritQuerySite(gerritSite, 0, null))[0]));
		// Only the HTTP listener stops; the Gerrit server stays in its static map.
		teamForge.stop();
	}
}
