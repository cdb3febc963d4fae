/*
 * Connects query sites in the workbench to Mylyn's Gerrit support. getChanges resolves the server
 * URL for a query site and obtains a Mylyn GerritClient for it, registering a new task repository
 * with the site's credentials when none is found. It then wraps that client in a
 * GerritQueryClient, runs the query chosen by the site's type code, and returns the results the
 * site's include filter accepts. openChangeEditor hands a change's URL to Mylyn to open as a task.
 */
package com.galroto.gerrit.mylyn;

import com.galroto.ee.GitRepositorySite;
import com.galroto.ee.Messages;
import com.galroto.ee.SourceForgeSite;
import com.galroto.ee.webclient.SoapClient;
import com.galroto.gerrit.AbstractGerritConnector;
import com.galroto.gerrit.GerritChangeSite;
import com.galroto.gerrit.GerritQueryResultWrapper;
import com.galroto.gerrit.GerritQuerySite;
import com.galroto.gerrit.GerritSite;
import com.galroto.gerrit.IGerritChange;
import com.galroto.git.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.mylyn.internal.gerrit.core.GerritConnector;
import org.eclipse.mylyn.internal.gerrit.core.client.GerritClient;
import org.eclipse.mylyn.internal.gerrit.core.client.GerritException;
import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;
import org.eclipse.mylyn.internal.tasks.ui.TasksUiPlugin;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.mylyn.tasks.ui.TasksUiUtil;

/**
 * Mylyn with Gerrit connector implementation
 */
public class MylynGerritConnector extends AbstractGerritConnector {

    public void openChangeEditor(GerritChangeSite change) {
        TasksUiUtil.openTask(change.getSiteUrl());
    }

    public IGerritChange[] getChanges(GerritQuerySite querySite) throws Exception {
        final GerritSite site = querySite.getGerritSite();

        final List<IGerritChange> changes = new ArrayList<IGerritChange>();
        List<Object> gerritChanges = null;

        // Codes 0, 1 and 3 run the built-in my, watched and all reviews queries. Codes 2, 4 and 5
        // run executeQuery with a query string from the site, and 99 runs the site's own query
        // string. Any other code leaves gerritChanges null and yields an empty array.
        switch (querySite.getType()) {
            case 0:
                // Each branch builds a new query client, which looks up the repository and
                // refreshes the server config before the query runs.
                gerritChanges = getGerritQueryClient(querySite).queryMyReviews(new NullProgressMonitor());
                break;
            case 1:
                gerritChanges = getGerritQueryClient(querySite).queryWatchedReviews(new NullProgressMonitor());
                break;
            case 2:
                gerritChanges = getGerritQueryClient(querySite).executeQuery(new NullProgressMonitor(),
                        querySite.getMyOpenChangesQuery());
                break;
            case 3:
                gerritChanges = getGerritQueryClient(querySite).queryAllReviews(new NullProgressMonitor());
                break;
            case 4:
                gerritChanges = getGerritQueryClient(querySite).executeQuery(new NullProgressMonitor(),
                        querySite.getMyPullRequestsQuery());
                break;
            case 5:
            	gerritChanges = getGerritQueryClient(querySite).executeQuery(new NullProgressMonitor(),
            			querySite.getOpenReviewerQuery());
            	break;
            case 99:
                // custom query
                gerritChanges = getGerritQueryClient(querySite).executeQuery(new NullProgressMonitor(),
                        querySite.getQueryString());
                break;
            default:
                break;
        }

        if (gerritChanges != null) {
            for (Object gerritChange : gerritChanges) {
                // Each raw client result is wrapped so the site's include filter and callers see
                // it as an IGerritChange. Rejected results are dropped, and accepted ones keep the
                // client's order.
                final GerritQueryResultWrapper change = new GerritQueryResultWrapper(gerritChange);
                if (querySite.include(site, change)) {
                    changes.add(change);
                }
            }
        }

        // The array is sized to the list so toArray fills it in place; for example, three accepted
        // changes give a three-element array.
        final IGerritChange[] result = new IGerritChange[changes.size()];
        changes.toArray(result);
        return result;
    }

    public GerritClient getGerritClient(String gerritServer, SourceForgeSite teamForgeSite) throws Exception {

        // This throws when TasksUi has no connector of this kind. A connector of another class
        // would fail the cast with ClassCastException.
        final GerritConnector gerritConnector = (GerritConnector) TasksUi.getRepositoryConnector("org.eclipse.mylyn.gerrit"); //$NON-NLS-1$
        if (gerritConnector == null) {
            throw new Exception(Messages.GerritSite_4);
        }

        // A repository found for this URL is used as is, with its own credentials. Only on a miss
        // is a new one built from the site's user, password and time zone and then registered with
        // the manager.
        TaskRepository gerritRepository = TasksUiPlugin.getRepositoryManager().getRepository(gerritServer);
        if (gerritRepository == null) {
            gerritRepository = new TaskRepository("org.eclipse.mylyn.gerrit", //$NON-NLS-1$
                    TaskRepositoryManager.stripSlashes(gerritServer), "unknown", "UTF-8", ""); //$NON-NLS-1$
            gerritRepository.setRepositoryLabel(gerritServer);
            gerritRepository.setAuthenticationCredentials(teamForgeSite.getUser(), teamForgeSite.getPassword());
            // Marks the new repository as authenticated rather than anonymous, so the credentials
            // set above are used.
            gerritRepository.setProperty("org.eclipse.mylyn.tasklist.repositories.anonymous", "false"); //$NON-NLS-1$
            gerritRepository.setTimeZoneId(teamForgeSite.getTimeZone());
            // Places the repository in Mylyn's review category.
            gerritRepository.setProperty("category", "org.eclipse.mylyn.category.review"); //$NON-NLS-1$
            TasksUi.getRepositoryManager().addRepository(gerritRepository);
        }

        return gerritConnector.getClient(gerritRepository);
    }

    private GerritQueryClient getGerritQueryClient(GerritQuerySite site) throws Exception {

        String gerritServer;
        // Changes under a Git repository site take their server URL from the SCM viewer URL
        // fetched through the SOAP client; other sites use the Gerrit site URL.
        if (site.getParent() instanceof GitRepositorySite) {
            GitRepositorySite repositorySite = (GitRepositorySite) site.getParent();
            gerritServer = Activator.getScmViewerUrl(SoapClient.getSoapClient(repositorySite.getSourceForgeSite()),
                    repositorySite);
        } else {
            gerritServer = site.getGerritSite().getSiteUrl();
        }

        GerritClient gerritClient = getGerritClient(gerritServer, site.getSourceForgeSite());

        // A GerritException from the config refresh is reported through handleError and not
        // rethrown, so the query still proceeds with the client's current config.
        if (gerritClient != null) {
            try {
                gerritClient.refreshConfigOnce(new NullProgressMonitor());
            } catch (GerritException e) {
                com.galroto.desktop.Activator.handleError(e);
            }
        }
        return new GerritQueryClient(gerritClient);
    }
}
