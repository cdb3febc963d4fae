package org.eclipse.mylyn.internal.gerrit.core.client;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.tasks.core.TaskRepository;

import standin.GerritServer;

/**
 * Stand-in for the Mylyn Gerrit connector's client.
 */
@SuppressWarnings("nls")
public class GerritClient {
	private final TaskRepository repository;

	public GerritClient(TaskRepository repository) {
		this.repository = repository;
	}

	public void refreshConfigOnce(IProgressMonitor monitor) throws GerritException {
		query();
	}

	public List<Object> queryMyReviews(IProgressMonitor monitor) throws GerritException {
		return query("status:open owner:self", "status:open reviewer:self");
	}

	public List<Object> queryWatchedReviews(IProgressMonitor monitor) throws GerritException {
		return query("status:open watchedby:self");
	}

	public List<Object> queryAllReviews(IProgressMonitor monitor) throws GerritException {
		return query("status:open");
	}

	public List<Object> executeQuery(IProgressMonitor monitor, String queryString) throws GerritException {
		return query(queryString);
	}

	/**
	 * Unlike Mylyn's client, which queries the server over HTTP, this stub asks an in-process
	 * GerritServer looked up by repository URL and ignores monitors.
	 */
	private List<Object> query(String... queries) throws GerritException {
		final GerritServer server = GerritServer.get(repository.getRepositoryUrl());
		if (server == null) {
			throw new GerritException("No Gerrit server at " + repository.getRepositoryUrl());
		}
		return server.query(repository.getUserName(), queries);
	}
}
