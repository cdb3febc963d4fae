package org.eclipse.mylyn.internal.gerrit.core;

import org.eclipse.mylyn.internal.gerrit.core.client.GerritClient;
import org.eclipse.mylyn.tasks.core.TaskRepository;

/**
 * Stand-in for the Eclipse Mylyn Gerrit connector.
 */
public class GerritConnector {

	public GerritClient getClient(TaskRepository repository) {
		return new GerritClient(repository);
	}
}
